/*
 * Uses native Bullet to check that a BulletEntity's transform keeps following its rigid body. This
 * must hold even after the caller disposes the construction info and motion state it built the
 * body with. After one simulated second, the entity's matrix must be the one its model instance
 * draws with, and it must have moved down.
 */
package com.evvarel.game.sylvass;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.collision.btSphereShape;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.linearmath.btDefaultMotionState;

public class BulletEntityTest {

	@BeforeClass
	public static void initBullet() {
		// Loads the native Bullet library; it has to run before any bt object is created.
		Bullet.init();
	}

	/** Callers dispose the motion state they built the body with; the entity's transform must still follow the simulation. */
	@Test
	public void rigidBodyMovesTheEntityTransformAfterCallersMotionStateIsDisposed() {
		// No camera is given; the world is only stepped here, never drawn.
		BulletWorld world = new BulletWorld((PerspectiveCamera) null);
		btSphereShape shape = new btSphereShape(0.5f);
		Matrix4 start = new Matrix4().setToTranslation(0, 10, 0);
		btDefaultMotionState motionState = new btDefaultMotionState(start);
		Vector3 inertia = new Vector3();
		// Fills inertia for a mass of 1, the mass the construction info is given.
		shape.calculateLocalInertia(1f, inertia);
		btRigidBody.btRigidBodyConstructionInfo info = new btRigidBody.btRigidBodyConstructionInfo(1f, motionState, shape, inertia);
		BulletEntity entity = new BulletEntity(new Model(), info, start);
		info.dispose();
		motionState.dispose();
		world.add(entity);

		// 30 steps of 1/30 s make one simulated second, each split into at most 2 substeps of 1/60
		// s.
		for (int i = 0; i < 30; i++)
			((btDynamicsWorld) world.collisionWorld).stepSimulation(1f / 30f, 2, 1f / 60f);

		assertSame(entity.modelInstance.transform, entity.transform);
		// Starting at y = 10, the body must have fallen by more than one unit.
		assertTrue(entity.transform.getTranslation(new Vector3()).y < 9f);
		world.dispose();
		// The shape is disposed last, after the world that holds the body using it.
		shape.dispose();
	}
}
