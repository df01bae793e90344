/*
 * Shows one line of conversation text for the parent object: the constructor fixes the text index,
 * startAction only queues an interaction request, and completeAction sweeps the camera to the
 * object and opens a dialog whose dismissal resets the camera.
 */
package com.evvarel.game.sylvass.interactionscripts;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.ConversationManager;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.netcode.Network;
import com.evvarel.game.sylvass.view.UiDialog;
import com.badlogic.gdx.Gdx;

/**
 * An interaction that shows a dialog with the conversation text at the given index.
 */
public class Conversation extends InteractionScript {

	protected int index = 0;

	public Conversation(SylvassGame game, GameObject parent, String parameters) {
		super(2, game, parent, true, parameters);
		type = 2;
		String[] tmp = parameters.split(";");
		// Parsed from the raw constructor argument, before the base class appended its flag, so
		// the index is the first field.
		index = Integer.parseInt(tmp[0]);
	}

	@Override
	public void startAction(int scriptId) {
		Gdx.app.log("DBG", "Starting Conversation");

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
		game.cameraSweepToObject(parent);
		UiDialog dialog = new UiDialog("Conversation", Assets.skin, 470, 492, true) {
			@Override
			public void result(Object obj) {
				// Any button closes the conversation, so the camera is reset whatever value comes
				// back.
				game.resetCameraSweep();
			}
		};
		dialog.text(ConversationManager.english[index]);
		dialog.button("  Got it  ", 1);
		dialog.show(game.gameWorldScreen.uiHUD.stage);
		dialog.defaults().space(20.0f);
		dialog.getContentTable().defaults().space(20.0f);
		// Set after show, which in libGDX packs and centres the dialog, so this overrides that
		// centring: x is 500 and the dialog is centred on y = 312.5, e.g. a height of 492 puts its
		// bottom at 66.5.
		dialog.setPosition(500.0f, 312.5f - dialog.getHeight() * 0.5f);
	}
}
