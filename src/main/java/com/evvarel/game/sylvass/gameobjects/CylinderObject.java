/*
 * Builds a cylinder game object from the "cylinder" primitive, with a fixed collision flag of 64
 * and filter of 8191 whatever its mass. The constructor records breakable, animated, ccd, mass,
 * alpha and the instance choice before create runs, since create branches on ccd and animated.
 * onDestroy logs the body's projected screen position, and the other callbacks do nothing.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Vector3;

public class CylinderObject extends GameObject {
	public CylinderObject(SylvassGame game, float x, float y, float z, float scaleX, float scaleY, float scaleZ, float mass, boolean breakable,
	                    boolean animated, boolean ccd, boolean alpha, boolean newModelInstance, boolean isGround, Color defaultColor) {
		super(game, isGround, defaultColor);
		this.breakable = breakable;
		this.animated = animated;
		this.ccd = ccd;
		this.mass = mass;
		this.alpha = alpha;
		this.objectType = 13;
		newInstance = newModelInstance;
		create(x, y, z, scaleX, scaleY, scaleZ, mass, newModelInstance);
	}

	public void create(float x, float y, float z, float scaleX, float scaleY, float scaleZ, float mass, boolean newModelInstance) {

		// newModelInstance picks fetchNewPrimitiveModelFromList over getPrimitiveModelByName, and
		// every other argument is the same in both calls.
		if (newModelInstance)
			super.create(Assets.fetchNewPrimitiveModelFromList("cylinder"), "MB_CYLINDER", mass, x, y, z, scaleX, scaleY, scaleZ, (short) 64, (short) 8191);
		else
			super.create(Assets.getPrimitiveModelByName("cylinder"), "MB_CYLINDER", mass, x, y, z, scaleX, scaleY, scaleZ, (short) 64, (short) 8191);

		// Continuous collision starts once motion in a step passes 0.00001, using a swept sphere
		// of radius 0.1.
		if (ccd) {
			bulletEntity.body.setCcdMotionThreshold(0.00001f);
			bulletEntity.body.setCcdSweptSphereRadius(0.1f);
		}

		// The clip plays once first, then the onEnd handler queues the same clip with loop count
		// -1, so from then on it loops forever.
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
		Vector3 tmp = new Vector3();
		bulletEntity.body.getWorldTransform().getTranslation(tmp);
		game.gameWorldScreen.camera.project(tmp);
		Gdx.app.log("DBG", "> Cube DESTROYED x=" + tmp.x + " y=" + tmp.y + " z=" + tmp.z);
	}

	@Override
	public String getExtraProperties() {
		return "";
	}
}
