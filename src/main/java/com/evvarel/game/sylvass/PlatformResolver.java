/*
 * Purchase hooks for platforms, each an empty default for subclasses to override.
 */
package com.evvarel.game.sylvass;

public abstract class PlatformResolver {

	public void requestPurchase(String productString){}
	public void processPurchases(){}
	public void requestPurchaseRestore(){}
	public void dispose(){}

}
