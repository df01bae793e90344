package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.BulletEntity;
import com.badlogic.gdx.physics.bullet.collision.btConvexShape;
import com.badlogic.gdx.physics.bullet.collision.btPairCachingGhostObject;
import com.badlogic.gdx.physics.bullet.dynamics.btKinematicCharacterController;

/**
 * Subclass of Bullet's kinematic character controller that passes the ghost object, convex shape
 * and step height straight to the library constructor.
 */
public class KinematicCharCtrl extends btKinematicCharacterController {
	public KinematicCharCtrl(btPairCachingGhostObject ghostObject,
							 btConvexShape convexShape, float stepHeight) {
		super(ghostObject, convexShape, stepHeight);
	}

	public BulletEntity setup(float height, float width) {
		return null;
	}
}
