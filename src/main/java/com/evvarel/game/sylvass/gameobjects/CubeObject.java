/*
 * Builds a cube game object from the "cube" primitive and picks its collision flag from its mass.
 * The constructor fills the inherited flag fields first, because create reads ccd and animated.
 * create must also set collisionFlag and collisionFilter before super.create receives them. ccd
 * and animated then add continuous collision and a looping clip.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;

public class CubeObject extends GameObject {
	ParticleEffect effect;

	public CubeObject(SylvassGame game, float x, float y, float z, float scaleX, float scaleY, float scaleZ, float mass, boolean breakable, boolean animated, boolean ccd, boolean alpha, boolean newModelInstance, boolean isGround, Color defaultColor) {
		super(game, isGround, defaultColor);
		this.breakable = breakable;
		this.animated = animated;
		this.ccd = ccd;
		this.mass = mass;
		this.alpha = alpha;
		this.objectType = 10;
		newInstance = newModelInstance;
		create(x, y, z, scaleX, scaleY, scaleZ, mass, newModelInstance);
	}

	public void create(float x, float y, float z, float scaleX, float scaleY, float scaleZ, float mass, boolean newModelInstance) {

		// dynamic cubes and static cubes use different collision groups
		if (mass > 0) {
			// Any positive mass gets flag 64, and zero or negative mass gets 128: mass 5 gives 64
			// and mass 0 gives 128, while the filter is 8191 in both cases.
			collisionFlag = 64;
			collisionFilter = 8191;
		} else {
			collisionFlag = 128;
			collisionFilter = 8191;
		}

		if (newModelInstance) super.create(Assets.fetchNewPrimitiveModelFromList("cube"), "MB_CUBE", mass, x, y, z, scaleX, scaleY, scaleZ, collisionFlag, collisionFilter);
		else super.create(Assets.getPrimitiveModelByName("cube"), "MB_CUBE", mass, x, y, z, scaleX, scaleY, scaleZ, collisionFlag, collisionFilter);
		// With ccd set, motion above 0.00001 per step is swept by a 0.1-radius sphere, which keeps
		// a fast cube from skipping through thin bodies.
		if (ccd) {
			bulletEntity.body.setCcdMotionThreshold(0.00001f);
			bulletEntity.body.setCcdSweptSphereRadius(0.1f);
		}

		// Plays the clip once, then onEnd requeues it with loop count -1 so it loops without end.
		if (animated) animationCtrl.setAnimation("Take 001", 1, new AnimationController.AnimationListener() {
			@Override
			public void onEnd(AnimationController.AnimationDesc animation) {
				animationCtrl.queue("Take 001", -1, 1.0f, null, 0f);
			}

			@Override
			public void onLoop(AnimationController.AnimationDesc animation) {
			}
		});
	}

	@Override
	public void initAssets() {
	}

	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
	}

	@Override
	public void startContact() {
	}

	@Override
	public void endContact() {
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public String getExtraProperties() {
		return "";
	}
}
