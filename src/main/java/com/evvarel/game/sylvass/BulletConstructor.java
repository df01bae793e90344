/*
 * Builds BulletEntity instances for a BaseWorld from one Model and its physics settings. The
 * constructors pick the shape: a box sized from the model's bounding box or from given dimensions,
 * a supplied shape, or none. When there is a shape and a mass of zero or more, one shared
 * rigid-body construction info is prepared. A negative mass, the default, leaves that info null,
 * so construct wraps the shape in a plain collision object instead. dispose frees the shared info
 * and the shape.
 */
package com.evvarel.game.sylvass;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

public class BulletConstructor extends BaseWorld.Constructor<BulletEntity>
{
    public btRigidBody.btRigidBodyConstructionInfo bodyInfo = null;
    public btCollisionShape shape = null;
    private float mass = 0f;
    private Vector3 tmpVec3a = new Vector3();
    private Vector3 tmpVec3b = new Vector3();
    private Vector3 tmpVec3c = new Vector3();
    
    /**
     * The box takes the model's full bounding-box size; create halves it because btBoxShape takes
     * half extents, so bounds 2 x 4 x 6 give half extents 1, 2, 3.
     */
    public BulletConstructor(final Model model, final float mass)
    {
        BoundingBox bounds = new BoundingBox();
        model.calculateBoundingBox(bounds);
        Vector3 dim = bounds.getDimensions(new Vector3());
        create(model, mass, dim.x, dim.y, dim.z);
    }

    public BulletConstructor(final Model model, final float mass, final float width, final float height, final float depth)
    {
        create(model, mass, width, height, depth);
    }

    public BulletConstructor(final Model model, final float mass, final btCollisionShape shape)
    {
        create(model, mass, shape);
    }

    /**
     * Stores the mass and leaves shape and bodyInfo null; a body info is then built only by
     * construct with a per-call shape.
     */
    public BulletConstructor(final Model model, final float mass, boolean unique)
    {
        create(model, mass);
    }
    
    /**
     * Mass -1 means no body info is made, so each entity gets a plain collision object carrying
     * this shape.
     */
    public BulletConstructor(final Model model, final btCollisionShape shape)
    {
        this(model, -1, shape);
    }

    public BulletConstructor(final Model model, final float width, final float height, final float depth)
    {
        this(model, -1, width, height, depth);
    }

    public BulletConstructor(final Model model)
    {
        this(model, -1);
    }

    private void create(final Model model, final float mass, final float width, final float height, final float depth)
    {
        btCollisionShape shape = new btBoxShape(tmpVec3a.set(width * 0.5f, height * 0.5f, depth * 0.5f));
        create(model, mass, shape);
    }

    private void create(final Model model, final float mass, final btCollisionShape shape)
    {
        this.model = model;
        this.shape = shape;
        // A negative mass skips the body info; mass 0 gives a static rigid body with zero inertia;
        // a positive mass computes the inertia from the shape.
        if (shape != null && mass >= 0f)
        {
            final Vector3 localInertia;
            if (mass > 0f)
            {
                shape.calculateLocalInertia(mass, tmpVec3b);
                localInertia = tmpVec3b;
            }
            else
                localInertia = Vector3.Zero;
            bodyInfo = new btRigidBody.btRigidBodyConstructionInfo(mass, null, shape, localInertia);
        }
    }
    
    private void create(final Model model, final float mass)
    {
        this.model = model;
        this.mass = mass;
    }
    
    @Override
    public void dispose()
    {
        // These are native Bullet objects; entities built here share the shape, which is why
        // BaseWorld disposes entities before constructors.
        if (bodyInfo != null) 
            bodyInfo.dispose();
        if (shape != null)
            shape.dispose();
        bodyInfo = null;
        shape = null;
    }

    @Override
    public BulletEntity construct(float x, float y, float z)
    {
        final BulletEntity result;
        // Reached only when the mass was negative: each entity gets its own btCollisionObject
        // sharing the constructor's shape. Otherwise bodyInfo is passed on, and it is null on the
        // mass-only path.
        if (bodyInfo == null && shape != null)
        {
            btCollisionObject obj = new btCollisionObject();
            obj.setCollisionShape(shape);
            result = new BulletEntity(this.model, obj, x, y, z);
        }
        else
        {
            result = new BulletEntity(this.model, this.bodyInfo, x, y, z);
        }
        return result;
    }
    
    @Override
    public BulletEntity construct(float x, float y, float z, btCollisionShape uniqueshape)
    {
        // Each call disposes the previous bodyInfo and builds a new one for uniqueshape. The mass
        // field is set only by the mass-only constructor and is 0 on other paths, which gives a
        // zero-mass body. A null shape or negative mass reuses the current bodyInfo.
        if (uniqueshape != null && mass >= 0f)
        {
            final Vector3 localInertia;
            if (mass > 0f)
            {
                uniqueshape.calculateLocalInertia(mass, tmpVec3c);
                localInertia = tmpVec3c;
            }
            else
                localInertia = Vector3.Zero;
            if (bodyInfo != null)
                bodyInfo.dispose();
            bodyInfo = new btRigidBody.btRigidBodyConstructionInfo(mass, null, uniqueshape, localInertia);
        }
        return new BulletEntity(this.model, this.bodyInfo, x, y, z);
    }

    @Override
    public BulletEntity construct(Matrix4 transform)
    {
        // Makes the same choice as the positional construct but places the entity by the full
        // transform.
        final BulletEntity result;
        if (bodyInfo == null && shape != null)
        {
            btCollisionObject obj = new btCollisionObject();
            obj.setCollisionShape(shape);
            result = new BulletEntity(this.model, obj, transform);
        }
        else
        {
            result = new BulletEntity(this.model, this.bodyInfo, transform);
        }
        return result;
    }
}
