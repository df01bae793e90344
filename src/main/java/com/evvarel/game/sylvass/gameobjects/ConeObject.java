/*
 * Builds a cone game object from the "cone" primitive and sets it up from the constructor flags.
 * The constructor stores ccd and animated before calling create, which reads them to turn on
 * continuous collision and a looping animation. The contact callbacks do nothing, and onDestroy
 * only logs where the cone appears on screen.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Vector3;

public class ConeObject extends GameObject {

	public ConeObject(SylvassGame game, float x, float y, float z, float scaleX, float scaleY, float scaleZ, float mass, boolean breakable, boolean animated, boolean ccd, boolean alpha, boolean newModelInstance, boolean isGround, Color defaultColor) {
		super(game, isGround, defaultColor);
		this.breakable = breakable;
		this.animated = animated;
		this.ccd = ccd;
		this.mass = mass;
		this.alpha = alpha;
		this.objectType = 14;
		this.newInstance = newModelInstance;
		create(x, y, z, scaleX, scaleY, scaleZ, mass, newModelInstance);
	}

	public void create(float x, float y, float z, float scaleX, float scaleY, float scaleZ, float mass, boolean newModelInstance) {
		if (newModelInstance) super.create(Assets.fetchNewPrimitiveModelFromList("cone"), "MB_CONE", mass, x, y, z, scaleX, scaleY, scaleZ, (short) 64, (short) 8191);
		else super.create(Assets.getPrimitiveModelByName("cone"), "MB_CONE", mass, x, y, z, scaleX, scaleY, scaleZ, (short) 64, (short) 8191);
		// A motion threshold of 0.00001 makes Bullet sweep almost any movement with a 0.1-radius
		// sphere, so a fast cone does not pass through thin bodies between steps.
		if (ccd) {
			bulletEntity.body.setCcdMotionThreshold(0.00001f);
			bulletEntity.body.setCcdSweptSphereRadius(0.1f);
		}

		// The clip plays once at first, then its onEnd queues it again with loop count -1, so from
		// then on it repeats forever at speed 1 with no blend time.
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
		// project rewrites tmp in place from world to screen coordinates, so the log shows where
		// the body sits on screen.
		game.gameWorldScreen.camera.project(tmp);
		Gdx.app.log("DBG", "> Cube DESTROYED x=" + tmp.x + " y=" + tmp.y + " z=" + tmp.z);
	}

	@Override
	public String getExtraProperties() {
		return "";
	}
}
