/*
 * Starts an update script on the parent object a limited number of times: startAction queues a
 * request while the repeat limit allows, and completeAction counts each finished interaction.
 */
package com.evvarel.game.sylvass.interactionscripts;

import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.netcode.Network;
import com.evvarel.game.sylvass.updatescripts.UpdateScript;
import com.badlogic.gdx.Gdx;

public class UpdateScriptStarter extends InteractionScript {

	private int updateScriptId;
	private float cooldown;
	private int repeat;
	private int eventObjId = -1;
	private String usParameters;

	private UpdateScript script;
	/**
	 *	The total number of interacts on the script done so far
	 */
	private int interactCnt = 0;

	public UpdateScriptStarter(SylvassGame game, GameObject parent, int updateScriptId,
		float cooldown, int repeat, int eventObjId, boolean clientUnique, String parameters) {
		// Stored as "updateScriptId;cooldown;repeat;eventObjId;flag#extra", e.g. script 4,
		// cooldown 2, repeat 3, event -1, unique and extra "x" give "4;2.0;3;-1;true#x".
		super(5, game, parent, clientUnique, 
			updateScriptId + ";" + cooldown + ";" + repeat + ";" + eventObjId );
		this.updateScriptId = updateScriptId;
		this.cooldown = cooldown;
		this.repeat = repeat;
		this.eventObjId = eventObjId;
		// The extra parameters prefixed only by the script id, e.g. "4;x".
		this.usParameters = updateScriptId + ";" + parameters;
		this.parameters += "#" + parameters;
		type = 5;
	}

	@Override
	public void startAction(int scriptId) {
		Gdx.app.log("DBG", "Starting add update script " + updateScriptId);
		// repeat 0 means no limit; with repeat 3, requests go out while 0, 1 or 2 completions are
		// counted. The counter only rises in completeAction, so requests that never complete do
		// not count.
		if (repeat == 0 || interactCnt < repeat) {
			Network.RequestInteraction msg = new Network.RequestInteraction();
			msg.type = 5;
			msg.objId = parent.id;
			msg.scriptId = scriptId;
			msg.characterId = game.characterDbId;
			msg.playerSimId = game.gameWorldScreen.ownPlayer.id;
			game.netClient.getUdpQueue().addLast(msg);
		}
	}

	@Override
	public void completeAction() {
		Gdx.app.log("DBG", "Completing add update script " + updateScriptId);
		interactCnt ++;
	}
}
