/*
 * Reports an interaction with a game objective: startAction queues an interaction request of type
 * 7 for the parent object, and completeAction only logs.
 */
package com.evvarel.game.sylvass.interactionscripts;

import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.netcode.Network;
import com.badlogic.gdx.Gdx;

public class GameObjective extends InteractionScript {

	public GameObjective(SylvassGame game, GameObject parent) {
		// Not unique per client and without parameters, so the stored string is just ";false".
		super(7, game, parent, false, "");
		type = 7;
	}

	@Override
	public void startAction(int scriptId) {
		Gdx.app.log("DBG", "Starting Game Objective Interact ");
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
		Gdx.app.log("DBG", "Completing Game Objective Interact ");
	}
}
