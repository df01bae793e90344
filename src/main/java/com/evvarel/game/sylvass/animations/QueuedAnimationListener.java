/*
 * Plays a chain of queued animation ids on the parent character's controller. The queue holds
 * indices into Globals.ANIMATIONS, and haste scales the playback speed. When the queue is empty,
 * the listener returns the character to animation 0, looping, resets its state to 0 and clears
 * animationLock.
 */
package com.evvarel.game.sylvass.animations;

import com.evvarel.game.sylvass.Globals;
import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.utils.Array;

public class QueuedAnimationListener implements AnimationController.AnimationListener {
	public Array<Integer> queuedIds;
	private CharacterObject parent;
	private float haste;
	public QueuedAnimationListener(CharacterObject parent) {
		this.parent = parent;
		queuedIds = new Array<Integer>();
		haste = 1.0f;
	}
	public void resetQueue() {
		queuedIds.clear();
	}
	public void queue(int id) {
		queuedIds.add(id);
	}
	@Override
	public void onEnd(AnimationController.AnimationDesc animation) {
		if(queuedIds.size > 0) {
			// Plays once with this listener attached, so that clip's end fires onEnd again. The
			// head is read before it is removed.
			parent.animationCtrl.animate(Globals.ANIMATIONS[queuedIds.first()], 1, haste, this, 0.3f);
			queuedIds.removeIndex(0);
		} else {
			// The idle loop gets a null listener, which ends the chain.
			parent.animationCtrl.animate(Globals.ANIMATIONS[0], -1, 1f, null, 0.2f);
			parent.characterState.state = 0;
			parent.animationLock = false;
		}
	}

	@Override
	public void onLoop(AnimationController.AnimationDesc animation) {
		Gdx.app.log("DBG", "Queued OnLoop, size=" + queuedIds.size);
		if(queuedIds.size > 0) {
			Gdx.app.log("DBG", "Queuing next");
			// The looping variant keeps cycling until the next loop boundary triggers onLoop.
			parent.animationCtrl.animate(Globals.ANIMATIONS[queuedIds.first()], -1, haste, this, 0.3f);
			queuedIds.removeIndex(0);
		} else {
			parent.animationCtrl.animate(Globals.ANIMATIONS[0], -1, 1f, null, 0.3f);
			parent.characterState.state = 0;
			parent.animationLock = false;
		}
	}

	public void setHaste(float haste) {
		this.haste = haste;
	}

	public float getTotalAnimationDuration(){
		float duration = 0f;
		for(int i = 0; i < queuedIds.size; i++) {
			// For example, queued clips of 1.2 s and 0.8 s with haste 2 sum to 1.0.
			duration += parent.bulletEntity.modelInstance.animations.get(queuedIds.get(i)).duration / haste;
		}
		return duration;
	}
}
