/*
 * Animation controller tied to one character: each time an animation is started through the
 * five-argument animate, it resets the character's deltaAcc to zero and then delegates to the full
 * overload.
 */
package com.evvarel.game.sylvass.animations;

import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;

public class CullingCharacterAnimationController extends AnimationController {
	private CharacterObject parentCharacterObject;

	public CullingCharacterAnimationController(final ModelInstance target, CharacterObject parent) {
		super(target);
		this.parentCharacterObject = parent;
	}

	@Override
	public AnimationController.AnimationDesc animate (final String id, final int loopCount, final float speed, final AnimationController.AnimationListener listener, final float transitionTime) {
		parentCharacterObject.deltaAcc = 0f;
		// Offset 0 starts the clip from its beginning, and duration -1 plays it through to the end
		// of the animation.
		return super.animate(id, 0f, -1f, loopCount, speed, listener, transitionTime);
	}
}
