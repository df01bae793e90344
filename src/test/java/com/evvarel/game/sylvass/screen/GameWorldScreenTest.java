/*
 * Exercises GameWorldScreen without a window: setUp builds a SylvassGame and a screen whose
 * create() only makes a BulletWorld with no camera and sets ownPlayerPos to the origin. The
 * helpers put objects straight into gameObjects: plain GameObjects with real Bullet rigid bodies
 * added to the world, or CharacterObjects with no body. The tests then queue destruction and run
 * removeDestroyedObjects, or ask for enemy and team targets. Bullet.init() must run once before
 * any shape or body is built.
 */
package com.evvarel.game.sylvass.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evvarel.game.sylvass.BulletEntity;
import com.evvarel.game.sylvass.BulletWorld;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.collision.btSphereShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

/** Runs the screen without GL: create() only builds the physics world. */
public class GameWorldScreenTest {
	private SylvassGame game;
	private GameWorldScreen screen;

	@BeforeClass
	public static void initBullet() {
		// Loads the native Bullet library; building a btSphereShape or btRigidBody before this
		// fails.
		Bullet.init();
	}

	@Before
	public void setUp() {
		game = new SylvassGame(false);
		// 1000 by 625 is the size passed to the screen; the anonymous create() replaces the
		// screen's own setup.
		screen = new GameWorldScreen(game, 1000f, 625f) {
			@Override
			public void create() {
				// The cast picks the BulletWorld constructor that takes a PerspectiveCamera when
				// null is passed.
				world = new BulletWorld((PerspectiveCamera) null);
				ownPlayerPos = new Vector3();
			}
		};
		// Links the screen back into the game, so code reached through game finds this screen.
		game.gameWorldScreen = screen;
	}

	private GameObject addBody(int id) {
		// The anonymous subclass stubs out asset loading, destruction and the contact callbacks,
		// so nothing graphical is touched.
		GameObject go = new GameObject(game, false, Color.WHITE) {
			public void initAssets() {}
			public void onDestroy() {}
			public String getExtraProperties() { return ""; }
			public void startContact() {}
			public void endContact() {}
		};
		go.id = id;
		go.newInstance = true;
		// A sphere body of mass 1 and radius 0.5 is added to the world, so its later removal shows
		// in the collision world's object count.
		go.bulletEntity = new BulletEntity(new ModelInstance(new Model()), new btRigidBody(1f, null, new btSphereShape(0.5f)));
		screen.world.add(go.bulletEntity);
		// userData links the body back to its GameObject.
		go.bulletEntity.body.userData = go;
		screen.gameObjects.put(id, go);
		return go;
	}

	@Test
	public void queuingTwiceRemovesAndDisposesOnce() {
		// Queued twice before one removal and once more after it. The object must be removed once,
		// its body freed (set to null), and both the entities and the collision world left empty.
		GameObject go = addBody(7);
		screen.addGameObjectForDestruction(go);
		screen.addGameObjectForDestruction(go);
		screen.removeDestroyedObjects();
		screen.addGameObjectForDestruction(go);
		screen.removeDestroyedObjects();

		assertNull(go.bulletEntity.body);
		assertFalse(screen.gameObjects.containsKey(7));
		assertEquals(0, screen.world.entities.size);
		assertEquals(0, screen.world.collisionWorld.getNumCollisionObjects());
	}

	@Test
	public void respawnableObjectIsParkedWithItsBody() {
		// With respawn set, removal takes the body out of the collision world but keeps it, and
		// the object moves from gameObjects to respawnObjects under the same id.
		GameObject go = addBody(8);
		go.respawn = true;
		screen.addGameObjectForDestruction(go);
		screen.removeDestroyedObjects();

		assertSame(go, screen.respawnObjects.get(8));
		assertNotNull(go.bulletEntity.body);
		assertFalse(screen.gameObjects.containsKey(8));
		assertEquals(0, screen.world.collisionWorld.getNumCollisionObjects());
	}

	private CharacterObject addCharacter(int id, int faction, float x, int life) {
		// The overridden create builds nothing, and the entity gets a null body; that is enough
		// for the targeting calls in this test.
		CharacterObject c = new CharacterObject(game, 0, 0, 0, 1, 1, 1, 1, id, (short) 0, (short) 0, "m", "n", Color.WHITE) {
			@Override
			public void create(String modelName, float x, float y, float z, float w, float h, float d, float mass, short cfFlag, short cfFilter) {
			}
		};
		c.id = id;
		c.faction = faction;
		c.life = life;
		c.ownPos.set(x, 0, 0);
		c.bulletEntity = new BulletEntity(new ModelInstance(new Model()), null);
		screen.gameObjects.put(id, c);
		return c;
	}

	@Test
	public void enemyTargetingCyclesThroughLivingEnemiesInRange() {
		// With client faction 2 and the player at the origin, ids 3 (life 0) and 4 (x = 40) are
		// skipped. This leaves id 5 at x = 5 and id 6 at x = 10. With no target, the nearer one
		// comes first; with near marked isTarget the next is far; with far marked it wraps back to
		// near.
		screen.clientFaction = 2;
		CharacterObject ally = addCharacter(1, 2, 1, 50);
		addCharacter(2, 1, 2, 50);    // neutral
		addCharacter(3, 3, 1, 0);     // dead
		addCharacter(4, 3, 40, 50);   // out of range
		CharacterObject near = addCharacter(5, 3, 5, 50);
		CharacterObject far = addCharacter(6, 4, 10, 50);

		assertSame(near, screen.getNewEnemyTarget());
		near.bulletEntity.isTarget = true;
		assertSame(far, screen.getNewEnemyTarget());
		near.bulletEntity.isTarget = false;
		far.bulletEntity.isTarget = true;
		assertSame(near, screen.getNewEnemyTarget());
		// The nearest team target is the faction-2 character at x = 1.
		assertSame(ally, screen.getNearestTeamTarget());
	}
}
