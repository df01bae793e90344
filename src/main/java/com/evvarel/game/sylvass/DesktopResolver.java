/*
 * Desktop purchase handling: every purchase request reports failure to the game at once, with a
 * message, -1 and empty strings for the remaining result fields.
 */
package com.evvarel.game.sylvass;

public class DesktopResolver extends PlatformResolver {
	
	public SylvassGame game;

	public DesktopResolver(SylvassGame g) {
		this.game = g;
	}

	@Override
	public void requestPurchase(String iapItemId) {
		game.purchaseCurrencyResult(false, "In-app purchase not implemented for this platform.\nYou must purchase Gems from the Skellitown website:\nhttp://www.studio.example/skellitown/gems" , -1, "", "", "", "", "");
	}

	
}
