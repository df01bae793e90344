/*
 * Moves the player into a new instance of a map after a confirmation dialog: startAction reads the
 * map name and opens a Yes/No dialog, continueAction queues the interaction request, and
 * completeAction asks the game to change server. completeAction uses mapName and maxPlayers set in
 * startAction, so it relies on that call having happened first.
 */
package com.evvarel.game.sylvass.interactionscripts;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.netcode.Network;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

public class Instance extends InteractionScript {

	private int maxPlayers;
	private String mapName;

	public Instance(SylvassGame game, GameObject parent, String parameters) {
		super(4, game, parent, true, parameters);
	}

	@Override
	public void startAction(int scriptId) {
		Gdx.app.log("DBG", "Requesting Instance Entry");
		String[] tmp = parameters.split(";");
		mapName = tmp[0];
		// Fixed at two whatever the parameters say.
		maxPlayers = 2;
		final int id = scriptId;
		Dialog dialog = new Dialog("\nConfirm Travel\n\n", Assets.skin, "dialog") {
			@Override
			public void result(Object obj) {
				// Yes carries true and No false; choosing No sends nothing.
				if ((Boolean) obj) {
					continueAction(id);
				}
			}
		};
		dialog.text(" Do you want to travel to a new instance? ");
		dialog.button("  Yes  ", true);
		dialog.button("  No  ", false);
		dialog.show(game.gameWorldScreen.uiHUD.stage);
	}

	private void continueAction(int scriptId) {
		Network.RequestInteraction msg = new Network.RequestInteraction();
		msg.type = 4;
		msg.objId = parent.id;
		msg.scriptId = scriptId;
		msg.characterId = game.characterDbId;
		msg.playerSimId = game.gameWorldScreen.ownPlayer.id;
		game.netClient.getUdpQueue().addLast(msg);
	}

	@Override
	public void completeAction() {

		Gdx.app.log("DBG", "Completing Instance Entry");

		// Deferred with postRunnable so the server change runs on the libGDX application thread
		// instead of the caller's thread.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				game.changeGameServerRequest(mapName, true, -1, 0, maxPlayers, -1);
			}
		});
	}
}
