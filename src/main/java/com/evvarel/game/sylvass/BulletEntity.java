package com.evvarel.game.sylvass;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.linearmath.btMotionState;

/**
 * A model instance with its Bullet body. A rigid body gets a motion state of its own that writes
 * the simulated pose into transform, so the motion state in the construction info can be disposed
 * once the entity exists. Any other collision object is placed at transform once.
 */
public class BulletEntity extends BaseEntity
{
    private final static Matrix4 tmpM = new Matrix4();
    private final static BoundingBox bounds = new BoundingBox();
    private MotionState motionState;
    public btCollisionObject body;

    public boolean isTarget = false;
    /** The tint TargetPin gives a target (TargetPin.targetColor). */
    public Color targetColor = new Color(1f, 0.4f, 0.4f, 1f);
    private Color defaultColor = new Color(1f, 1f, 1f, 1f);
    /** Set each frame by the frustum test; only visible characters advance their animation. */
    public boolean isVisible = true;
    public boolean ownPlayerObject = false;
    public boolean characterObject = false;

    /** Centre of the bounds relative to transform, their size, and the radius of the enclosing sphere. */
    public final Vector3 center = new Vector3();
    public final Vector3 dimensions = new Vector3();
    public float radius;
    public float radius2;

    public BulletEntity(final Model model, final btRigidBody.btRigidBodyConstructionInfo bodyInfo, final float x, final float y, final float z)
    {
        this(model, bodyInfo == null ? null : new btRigidBody(bodyInfo), x, y, z);
    }

    public BulletEntity(final Model model, final btRigidBody.btRigidBodyConstructionInfo bodyInfo, final Matrix4 transform)
    {
        this(model, bodyInfo == null ? null : new btRigidBody(bodyInfo), transform);
    }

    public BulletEntity(final Model model, final btCollisionObject body, final float x, final float y, final float z)
    {
        this(model, body, tmpM.setToTranslation(x, y, z));
    }

    public BulletEntity(final Model model, final btCollisionObject body, final Matrix4 transform)
    {
        this(new ModelInstance(model, transform.cpy()), body);
    }

    public BulletEntity(final ModelInstance modelInstance, final btCollisionObject body)
    {
        this.modelInstance = modelInstance;
        this.transform = this.modelInstance.transform;
        this.body = body;
        initDimensions();

        if (body != null)
        {
            if (body instanceof btRigidBody)
            {
                this.motionState = new MotionState(this.modelInstance.transform);
                ((btRigidBody)this.body).setMotionState(motionState);
            }
            else
                body.setWorldTransform(transform);
        }
    }

    /**
     * Recomputes center, dimensions and radius from the instance's current node transforms. An
     * empty model leaves them non-finite, which no frustum test passes.
     */
    public void initDimensions()
    {
        modelInstance.calculateBoundingBox(bounds);
        bounds.getCenter(center);
        bounds.getDimensions(dimensions);
        radius = dimensions.len() / 2f;
        radius2 = radius * radius;
    }

    public Color getDefaultColor()
    {
        return defaultColor;
    }

    public void setDefaultColor(Color color)
    {
        defaultColor = color;
    }

    /**
     * Frees the body and the motion state; the model is not disposed. body is null afterwards.
     */
    @Override
    public void dispose()
    {
        if (motionState != null)
            motionState.dispose();
        if (body != null)
            body.dispose();
        motionState = null;
        body = null;
    }

    static class MotionState extends btMotionState
    {
        private final Matrix4 transform;

        public MotionState(final Matrix4 transform)
        {
            this.transform = transform;
        }

        @Override
        public void getWorldTransform(final Matrix4 worldTrans)
        {
            worldTrans.set(transform);
        }

        @Override
        public void setWorldTransform(final Matrix4 worldTrans)
        {
            transform.set(worldTrans);
        }
    }
}
