/*
 * Adds a Bullet physics world to BaseWorld. Each added entity's collision object or rigid body is
 * registered with the Bullet world and gets its list index as user value. update steps the
 * simulation by the frame delta, and dispose removes the bodies before freeing the entities, the
 * constructors and the native Bullet parts in turn. It also offers culling by frustum and
 * distance, a ray occlusion test in which only ground objects block, and an optional debug drawer
 * that draws the physics shapes over the meshes.
 */
package com.evvarel.game.sylvass;

import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.DebugDrawer;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.badlogic.gdx.physics.bullet.collision.LocalRayResult;
import com.badlogic.gdx.physics.bullet.collision.btBroadphaseInterface;
import com.badlogic.gdx.physics.bullet.collision.btCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.collision.btCollisionDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionWorld;
import com.badlogic.gdx.physics.bullet.collision.btDbvtBroadphase;
import com.badlogic.gdx.physics.bullet.collision.btDefaultCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.collision.btGhostPairCallback;
import com.badlogic.gdx.physics.bullet.dynamics.btConstraintSolver;
import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.dynamics.btSequentialImpulseConstraintSolver;

public class BulletWorld extends BaseWorld<BulletEntity>
{
    public DebugDrawer debugDrawer = null;

    public boolean renderMeshes = true;

    private Vector3 entityPos = new Vector3();
    /**
     * Hides BaseWorld's camera field; only the camera-taking constructor sets this one.
     */
    protected PerspectiveCamera camera = null;

    private int visibleCount = 0;

    private Vector3 raySource = new Vector3();
    private Vector3 rayTarget = new Vector3();

    /**
     * With these values stepSimulation runs at most 8 fixed steps of 0.032 s per update, so frame
     * time beyond 0.256 s is dropped.
     */
    public int maxSubSteps = 8;
    public float fixedTimeStep = 0.032f;
    
    public final btCollisionConfiguration collisionConfiguration;
    public final btCollisionDispatcher dispatcher;
    public final btBroadphaseInterface broadphase;
    private btGhostPairCallback ghostPairCallback;
    private ClosestOccluder rayCallback;
    public final btConstraintSolver solver;
    public final btCollisionWorld collisionWorld;
    public final Vector3 gravity;


    public BulletWorld(final Vector3 gravity, final PerspectiveCamera camera)
    {
        collisionConfiguration = new btDefaultCollisionConfiguration();
        dispatcher = new btCollisionDispatcher(collisionConfiguration);
        broadphase = new btDbvtBroadphase();
        ghostPairCallback = new btGhostPairCallback();
        // Lets the pair cache track overlapping pairs for ghost objects.
        broadphase.getOverlappingPairCache().setInternalGhostPairCallback(ghostPairCallback);
        rayCallback = new ClosestOccluder();
        solver = new btSequentialImpulseConstraintSolver();
        // The world is built on the parts made above; dispose frees it before them.
        collisionWorld = new btDiscreteDynamicsWorld(dispatcher, broadphase, solver, collisionConfiguration);
        ((btDynamicsWorld)collisionWorld).setGravity(gravity);
        this.gravity = gravity;
        this.camera = camera;
    }

    public BulletWorld(final btCollisionConfiguration collisionConfiguration, final btCollisionDispatcher dispatcher,
            final btBroadphaseInterface broadphase, final btConstraintSolver solver, final btCollisionWorld collisionWorld, final Vector3 gravity)
    {
        this.collisionConfiguration = collisionConfiguration;
        this.dispatcher = dispatcher;
        this.broadphase = broadphase;
        this.solver = solver;
        this.collisionWorld = collisionWorld;
        // Gravity is applied only when the supplied world can simulate dynamics; a pure collision
        // world just keeps the vector.
        if (this.collisionWorld instanceof btDynamicsWorld)
            ((btDynamicsWorld)this.collisionWorld).setGravity(gravity);
        this.gravity = gravity;
    }

    public BulletWorld(final btCollisionConfiguration collisionConfiguration, final btCollisionDispatcher dispatcher,
            final btBroadphaseInterface broadphase, final btConstraintSolver solver, final btCollisionWorld collisionWorld)
    {
        // Defaults gravity to -10 on y; the camera constructor below uses -15.
        this(collisionConfiguration, dispatcher, broadphase, solver, collisionWorld, new Vector3(0f, -10f, 0f));
    }
    
    public BulletWorld(PerspectiveCamera cam)
    {
        this(new Vector3(0f, -15f, 0f), cam);
    }

    
    /**
     * Own player objects always pass. Other entities need their bounding sphere in the frustum.
     * Ground objects then pass outright, and all others must also be near the camera. extraDist2
     * is added to the squared radius, so with radius2 4 and extraDist2 96 the limit is a
     * distance of 10.
     */
    public boolean isVisibleInFrustum(Camera camera, BulletEntity entity, float extraDist2, boolean hideOccluded)
    {
        boolean inFrustum = false;
        if (entity.ownPlayerObject)
            inFrustum = true;
        else
        {
            entity.modelInstance.transform.getTranslation(entityPos);
            // Adds the entity's center offset to its translation to get the centre of the bounding
            // sphere.
            entityPos.add(entity.center);

            if (camera.frustum.sphereInFrustum(entityPos, entity.radius))
            {
                // Casts the body's userData to GameObject, so every non-own entity tested here
                // needs a body that carries a GameObject.
                if (((GameObject)entity.body.userData).groundObject)
                    inFrustum = true;
                else {
                    if (camera.position.dst2(entityPos) <= (entity.radius2 + extraDist2))
                        inFrustum = true;
                }
            }
        }
        return inFrustum;
    }

    private boolean isOccluded(Camera camera, Vector3 targetPosition)
    {
        // The ray runs from just above the target towards the camera; the hit fraction goes from 0
        // at the target to 1 at the camera.
        raySource.set(targetPosition);
        raySource.y += 0.1f;
        rayTarget.set(camera.position);
        // The same callback serves every query, so the previous hit is cleared first.
        rayCallback.setCollisionObject(null);
        rayCallback.setClosestHitFraction(1f);
        collisionWorld.rayTest(raySource, rayTarget, rayCallback);
       
        // Counts as occluded only when a ground object lies within the first 90% of the ray; on a
        // 20-unit ray a hit 19 units out (fraction 0.95) does not count.
        return rayCallback.getClosestHitFraction() < 0.9f;
    }
    
    public class ClosestOccluder extends ClosestRayResultCallback
    {
        public ClosestOccluder()
        {
            super(Globals.ORIGO, Globals.ORIGO);
        }

        @Override
        public float addSingleResult(LocalRayResult rayResult, boolean normalInWorldSpace)
        {
            // Objects without userData and non-ground objects return 1, the no-hit fraction, and
            // are not recorded, so only ground objects can become the closest hit.
            if (rayResult.getCollisionObject().userData != null && ((GameObject)rayResult.getCollisionObject().userData).groundObject)
                return super.addSingleResult(rayResult, normalInWorldSpace);
            else
                return 1f;
        }
    }
    @Override
    public void add(final BulletEntity instance)
    {
        super.add(instance);
        if (instance.body != null)
        {
            if (instance.body instanceof btRigidBody)
                ((btDiscreteDynamicsWorld)collisionWorld).addRigidBody((btRigidBody)instance.body);
            else
                collisionWorld.addCollisionObject(instance.body);
            
            // Stores the index the entity has just taken in entities, so a physics object can be
            // traced back to its entity.
            instance.body.setUserValue(entities.size - 1);
        }
    }

    @Override
    public void add(final BulletEntity instance, final short group, final short mask)
    {
        super.add(instance);
        if (instance.body != null)
        {
            if (instance.body instanceof btRigidBody)
                ((btDiscreteDynamicsWorld)collisionWorld).addRigidBody((btRigidBody)instance.body, group, mask);
            else
                collisionWorld.addCollisionObject(instance.body, group, mask);
            instance.body.setUserValue(entities.size - 1);
        }
    }

    /**
     * Meshes are drawn only while renderMeshes is set. With a debug mode on, the Bullet shapes are
     * drawn after them with the batch's camera.
     */
    @Override
    public void render(ModelBatch modelBatch, Environment env, Iterable<BulletEntity> visibleEntities, float delta)
    {
        if (renderMeshes)
            super.render(modelBatch, env, visibleEntities, delta);
        if (debugDrawer != null && debugDrawer.getDebugMode() > 0)
        {
            // Flushing draws the queued meshes first, so the debug lines land on top.
            modelBatch.flush();
            debugDrawer.begin(modelBatch.getCamera());
            collisionWorld.debugDrawWorld();
            debugDrawer.end();
        }
    }

    @Override
    public void update()
    {
        // A pure collision world has nothing to step; the step uses the frame time from Gdx rather
        // than a passed delta.
        if (collisionWorld instanceof btDynamicsWorld)
            ((btDynamicsWorld)collisionWorld).stepSimulation(Gdx.graphics.getDeltaTime(), maxSubSteps, fixedTimeStep);
    }
    
    @Override
    public void dispose()
    {
        // Bodies leave the Bullet world before super.dispose disposes the entities.
        for (int i = 0; i < entities.size; i++)
        {
            final btCollisionObject obj = entities.get(i).body;
            if (obj != null)
            {
                if (obj instanceof btRigidBody)
                    ((btDynamicsWorld)collisionWorld).removeRigidBody((btRigidBody)obj);
                else
                    collisionWorld.removeCollisionObject(obj);
            }
        }
        super.dispose();
        
        // The world is freed before the solver, broadphase, dispatcher and configuration it was
        // built on.
        collisionWorld.dispose();
        if (solver != null)
            solver.dispose();
        if (broadphase != null)
            broadphase.dispose();
        if (dispatcher != null)
            dispatcher.dispose();
        if (collisionConfiguration != null)
            collisionConfiguration.dispose();
        if (ghostPairCallback != null)
            ghostPairCallback.dispose();
        ghostPairCallback = null;
        if (rayCallback != null)
            rayCallback.dispose();
        rayCallback = null;
        if (debugDrawer != null)
            debugDrawer.dispose();
        debugDrawer = null;
    }
    
    public void setDebugMode(int mode, Matrix4 projectionMatrix)
    {
        // Mode 0 with no drawer yet does nothing. Otherwise the drawer is created once, attached
        // to the world, and given the projection and mode.
        if (mode != 0 || debugDrawer != null)
        {
            if (debugDrawer == null)
            {
                debugDrawer = new DebugDrawer();
                collisionWorld.setDebugDrawer(debugDrawer);
            }
            debugDrawer.getShapeRenderer().setProjectionMatrix(projectionMatrix);
            debugDrawer.setDebugMode(mode);
        }
    }
    
    public int getDebugMode()
    {
        // 0 when no drawer has been created.
        return debugDrawer == null ? 0 : debugDrawer.getDebugMode();
    }
}
