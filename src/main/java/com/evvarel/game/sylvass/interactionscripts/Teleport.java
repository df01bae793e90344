/*
 * Moves the local player, not the parent object, to a fixed position: startAction parses the
 * destination and queues the interaction request, and completeAction relocates the player's
 * physics body there.
 */
package com.evvarel.game.sylvass.interactionscripts;

import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.netcode.Network;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

public class Teleport extends InteractionScript {

	/**
	 * Scratch matrix filled on each completeAction call.
	 */
	protected Matrix4 worldTrans = new Matrix4();
	protected Vector3 destinationPos = new Vector3();

	public Teleport(SylvassGame game, GameObject parent, String parameters) {
		super(3, game, parent, true, parameters);
		type = 3;
	}

	@Override
	public void startAction(int scriptId) {

		String[] tmp = parameters.split(";");
		// The first three fields are x, y and z; the appended flag follows them.
		destinationPos.set(	Float.parseFloat(tmp[0]), Float.parseFloat(tmp[1]), Float.parseFloat(tmp[2]));

		Gdx.app.log("DBG", "Starting Teleport");

		Network.RequestInteraction msg = new Network.RequestInteraction();
		msg.type = type;
		msg.objId = parent.id;
		msg.scriptId = scriptId;
		msg.characterId = game.characterDbId;
		msg.playerSimId = game.gameWorldScreen.ownPlayer.id;
		game.netClient.getUdpQueue().addLast(msg);
	}

	/**
	 * Reads the player's rigid-body transform, swaps in the destination, zeroes velocity and
	 * clears forces so no earlier motion carries over, then writes the same matrix through both
	 * the world and centre-of-mass setters so those two transforms agree.
	 */
	@Override
	public void completeAction() {
		((btRigidBody) game.gameWorldScreen.ownPlayer.bulletEntity.body).getWorldTransform(worldTrans);
		// Only the translation changes; the rotation read from the body stays as it was.
		worldTrans.setTranslation(destinationPos);
		((btRigidBody) game.gameWorldScreen.ownPlayer.bulletEntity.body).setLinearVelocity(new Vector3(0, 0, 0));
		((btRigidBody) game.gameWorldScreen.ownPlayer.bulletEntity.body).clearForces();
		((btRigidBody) game.gameWorldScreen.ownPlayer.bulletEntity.body).setWorldTransform(worldTrans);
		((btRigidBody) game.gameWorldScreen.ownPlayer.bulletEntity.body).setCenterOfMassTransform(worldTrans);
	}
}
