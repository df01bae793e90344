/*
 * Gives the player an item from the parent object: startAction queues an interaction request, and
 * completeAction stores the item and amount in the HUD inventory window.
 */
package com.evvarel.game.sylvass.interactionscripts;

import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.netcode.Network;
import com.badlogic.gdx.Gdx;

public class Lootable extends InteractionScript {

	protected int itemId;
	protected int amount;

	public Lootable(SylvassGame game, GameObject parent, int itemId, int amount, boolean clientUnique) {
		// Stored as "itemId;amount;flag", e.g. item 12, amount 3, unique gives "12;3;true".
		super(1, game, parent, clientUnique, "" + itemId + ";" + amount);
		this.itemId = itemId;
		this.amount = amount;
		type = 1;
	}

	@Override
	public void startAction(int scriptId) {
		Gdx.app.log("DBG", "Starting Looting item " + itemId);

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
		Gdx.app.log("DBG", "Completing Looting item " + itemId);
		game.gameWorldScreen.uiHUD.uiInventoryWindow.store(itemId, amount);
	}

}
