/*
 * Queues the player for a PvP match picked in a dialog: startAction sweeps the camera, reads a
 * starting game mode and offers game modes and team sizes; a valid answer calls continueAction,
 * which queues the interaction request; completeAction announces the queueing and posts a
 * match-queue request from the saved size and mode. Both fields are overwritten by the dialog's
 * answer, so completeAction expects that answer to have arrived first.
 */
package com.evvarel.game.sylvass.interactionscripts;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.netcode.Network;
import com.evvarel.game.sylvass.view.UiPvPManagerDialog;
import com.badlogic.gdx.Gdx;

public class PvPMatchQueue extends InteractionScript {

	private int maxPlayers;
	private int gameMode;

	private String[] gameModeStrings = new String[] {
		"PvE",
		"PvE Boss Rush",
		"PvP Team Kill Limit",
		"PvP Team Time Limit",
		"PvP FFA Kill Limit",
		"PvP FFA Time Limit",
		"PvP Boss Rush"
	};

	public PvPMatchQueue(SylvassGame game, GameObject parent, String parameters) {
		super(9, game, parent, true, parameters);
		type = 9;
	}

	@Override
	public void startAction(int scriptId) {

		game.cameraSweepToObject(parent);

		Gdx.app.log("DBG", "Requesting Instance Match Queue");

		// Starting mode from the first parameter field; a valid dialog answer replaces it.
		gameMode = Integer.parseInt(parameters.split(";")[0]);

		final int id = scriptId;
		UiPvPManagerDialog dialog = new UiPvPManagerDialog("PvP Match Maker", Assets.skin, 490, 606) {
			@Override
			public void result(int[] options) {
				game.resetCameraSweep();

				// The dialog hands back an int array whose entry 0 becomes maxPlayers and entry 1
				// becomes gameMode; a negative entry 0 means no choice, the fields stay as they
				// were and nothing is sent.
				if (options[0] >= 0) {
					maxPlayers = options[0];
					gameMode = options[1];
					Gdx.app.log("DBG", "Queue options=" + maxPlayers + ", " + gameMode);

					if (maxPlayers >= 0) {
						continueAction(id);
					}
				}
			}
		};

		dialog.text("\nGreetings brave adventurer!\n\nAre you interested in some Player versus Player\n"
			+ "action? If you want to test your fighting skills\n" + "against other Players simply select the game\n"
			+ "mode you wish to queue for below:\n\n");

		// Each call registers a label and a game-mode value with the dialog.
		dialog.addGameModeButton("Arena", 2);
		dialog.addGameModeButton("Death Match", 3);
		dialog.addGameModeButton("Capture", 8);
		dialog.addGameModeButton("Objectives", 7);

		// Each team size button carries the total player count, twice one side, so "3 vs. 3"
		// yields 6 and "6 vs. 6" yields 12.
		dialog.addTeamSizeButton("  1 vs. 1  ", 2);
		dialog.addTeamSizeButton("  2 vs. 2  ", 4);
		dialog.addTeamSizeButton("  3 vs. 3  ", 6);
		dialog.addTeamSizeButton("  5 vs. 5  ", 10);
		dialog.addTeamSizeButton("  6 vs. 6  ", 12);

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
		Gdx.app.log("DBG", "Completing PvP Queue");
		game.announcer.makeAnnounce("Queued for PvP!", 2.5f, 0.25f, 0.25f);

		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// Both bounds are the total count, so a 2 vs. 2 pick asks for exactly four
				// players.
				game.requestMatchQueue("ANY", true, maxPlayers, maxPlayers, gameMode);
			}
		});
	}
}
