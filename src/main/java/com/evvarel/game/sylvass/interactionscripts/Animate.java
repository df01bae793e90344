/*
 * Plays a named animation on the parent object's model: startAction reads the animation settings
 * from the parameter string and queues an interaction request on the UDP queue, and completeAction
 * builds a fresh animation controller and starts that clip with them. completeAction reads fields
 * that only startAction fills, so startAction has to run first.
 */
package com.evvarel.game.sylvass.interactionscripts;

import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.netcode.Network;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.model.NodeAnimation;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;

public class Animate extends InteractionScript {

	protected String name;
	protected int repeat;
	/**
	 * Start offset, length and playback speed of the clip, parsed from the fourth to sixth
	 * parameter fields.
	 */
	protected float offset, duration, speed;

	public Animate(SylvassGame game, GameObject parent, String parameters) {
		super(11, game, parent, true, parameters);
	}

	@Override
	public void startAction(int scriptId) {

		// Fields are read from index 1 on, and the base constructor appended the clientUnique flag
		// as one more last field, so six given fields plus the flag make seven entries here.
		String[] tmp = parameters.split(";");
		name = tmp[1];
		repeat = Integer.parseInt(tmp[2]);
		offset = Float.parseFloat(tmp[3]);
		duration = Float.parseFloat(tmp[4]);
		speed =  Float.parseFloat(tmp[5]);

		Gdx.app.log("DBG", "Starting Animate");

		Network.RequestInteraction msg = new Network.RequestInteraction();
		msg.type = 11;
		msg.objId = parent.id;
		msg.scriptId = scriptId;
		msg.characterId = game.characterDbId;
		msg.playerSimId = game.gameWorldScreen.ownPlayer.id;
		game.netClient.getUdpQueue().addLast(msg);
	}

	@Override
	public void completeAction() {
		parent.animationCtrl = new AnimationController(parent.bulletEntity.modelInstance);
		Gdx.app.log("DBG", "NR ANIMS=" + parent.bulletEntity.modelInstance.animations.size);
		Gdx.app.log("DBG", "NR node anims=" + parent.bulletEntity.modelInstance.animations.first().nodeAnimations.size);
		// Blends in over 0.1 seconds; repeat is libGDX's loop count, where -1 loops forever.
		parent.animationCtrl.animate(name, offset, duration, repeat, speed, null, 0.1f);
		NodeAnimation animation = parent.bulletEntity.modelInstance.animations.first().nodeAnimations.first();
		parent.animated = true;
	}
}
