/*
 * Queues the player for a PvE match picked in a dialog: startAction sweeps the camera to the
 * object, reads the game mode and offers party sizes; a chosen size calls continueAction, which
 * queues the interaction request; completeAction announces the queueing and posts a match-queue
 * request from the saved size and mode. maxPlayers is only set once the dialog has answered, so
 * completeAction depends on that order.
 */
package com.evvarel.game.sylvass.interactionscripts;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.netcode.Network;
import com.evvarel.game.sylvass.view.UiDialog;
import com.badlogic.gdx.Gdx;

public class PvEMatchQueue extends InteractionScript {

	private int maxPlayers;
	private int gameMode;

	public PvEMatchQueue(SylvassGame game, GameObject parent, String parameters) {
		super(10, game, parent, true, parameters);
		type = 10;
	}

	@Override
	public void startAction(int scriptId) {

		game.cameraSweepToObject(parent);

		Gdx.app.log("DBG", "Requesting Instance Match Queue");

		// The first parameter field is the game mode; the appended flag is ignored.
		gameMode = Integer.parseInt(parameters.split(";")[0]);

		final int id = scriptId;
		UiDialog dialog = new UiDialog("PvE Match Maker", Assets.skin, 490, 586, true) {
			@Override
			public void result(Object obj) {
				game.resetCameraSweep();
				// Each button returns its party size as an Integer; Cancel returns -1, which
				// leaves maxPlayers at -1 and sends no request.
				maxPlayers = ((Integer) obj).intValue();
				if (maxPlayers >= 0) {
					continueAction(id);
				}
			}
		};

		dialog.text("\nGreetings brave adventurer!\n\nAre you interested in some Monster wacking\n"
			+ "action? If you want to test your fighting skills\n" + "against some scary monsters simply select the\n"
			+ "game mode you wish to queue for below:\n\n");

		dialog.button("  Solo  ", 1);
		dialog.button("  2-man Team  ", 2);
		dialog.button("  3-man Team  ", 3);

		// With game mode 9 the five-player option is left out, so only 1, 2 and 3 are offered.
		if (gameMode != 9) {
			dialog.button("  5-man Team  ", 5);
		}

		dialog.button("  Cancel  ", -1);
		dialog.show(game.gameWorldScreen.uiHUD.stage);

		dialog.defaults().space(20.0f);
		dialog.getContentTable().defaults().space(20.0f);
		// Placed after show so it overrides the default centring, centring the dialog vertically
		// on y = 312.5.
		dialog.setPosition(500.0f, 312.5f - dialog.getHeight() * 0.5f);

	}

	private void continueAction(int scriptId) {
		Network.RequestInteraction msg = new Network.RequestInteraction();
		msg.type = type;
		msg.objId = parent.id;
		msg.scriptId = scriptId;
		msg.characterId = game.characterDbId;
		msg.playerSimId = game.gameWorldScreen.ownPlayer.id;
		game.netClient.getUdpQueue().addLast(msg);
	}

	@Override
	public void completeAction() {
		Gdx.app.log("DBG", "Completing PvE Queue request: ANY, nr=" + maxPlayers + ", mode=" + gameMode);
		game.announcer.makeAnnounce("Queued for PvE!", 2.5f, 0.25f, 0.25f);

		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// Passes maxPlayers as both bounds, so choosing 3 asks for exactly three players.
				game.requestMatchQueue("ANY", true, maxPlayers, maxPlayers, gameMode);
			}
		});
	}
}
