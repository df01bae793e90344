/*
 * Picks up a dropped item: startAction queues a drop-loot request naming the item and the parent's
 * id, and completeAction only logs, so nothing is added to the inventory here.
 */
package com.evvarel.game.sylvass.interactionscripts;

import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.netcode.Network;
import com.badlogic.gdx.Gdx;

public class DropLoot extends InteractionScript {

	protected int itemId;

	public DropLoot(SylvassGame game, GameObject parent, int itemId) {
		// The stored parameters become the item id plus the appended flag, e.g. item 42 gives
		// "42;true".
		super(101, game, parent, true, "" + itemId);
		this.itemId = itemId;
		type = 101;
	}

	@Override
	public void startAction(int scriptId) {
		Gdx.app.log("DBG", "Starting Looting dropped item " + itemId);

		Network.RequestDropLoot msg = new Network.RequestDropLoot();
		msg.itemId = itemId;
		msg.localId = parent.id;
		msg.characterId = game.characterDbId;
		msg.playerSimId = game.gameWorldScreen.ownPlayer.id;
		game.netClient.getUdpQueue().addLast(msg);
	}

	@Override
	public void completeAction() {
		Gdx.app.log("DBG", "Completing Looting dropped item " + itemId);
	}

}
