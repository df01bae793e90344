/*
 * Holds a list of entities and a registry of named constructors that build them. Callers register
 * a Constructor under a string id and then add entities by id with a position, shape or transform.
 * The id is looked up, that constructor builds the entity, and the entity is appended to entities.
 * Rendering sends each entity's model instance to a ModelBatch, and dispose releases the entities
 * and then the constructors.
 */
package com.evvarel.game.sylvass;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

public class BaseWorld<T extends BaseEntity> implements Disposable
{
    private final ObjectMap<String, Constructor<T>> constructors = new ObjectMap<String, Constructor<T>>();
    public final Array<T> entities = new Array<T>();
    private final Array<Model> models = new Array<Model>();
    protected PerspectiveCamera camera = null;

    public void addConstructor(String id, Constructor<T> constructor)
    {
        constructors.put(id, constructor);
        // Identity comparison (true) keeps one entry per Model object even when several
        // constructors share it; null models are not collected.
        if (constructor.model != null && models.contains(constructor.model, true) == false)
                models.add(constructor.model);
    }

    public Constructor<T> getConstructor(String id)
    {
        return constructors.get(id);
    }

    public void add(final T instance)
    {
        entities.add(instance);
    }
    
    /**
     * Group and mask are not used here; BulletWorld overrides this to pass them to its collision
     * filter.
     */
    public void add(final T instance, final short group, final short mask)
    {
        entities.add(instance);
    }

    public T add(final String type, final float x, final float y, final float z)
    {
        // ObjectMap.get returns null for an unregistered type, so the construct call then throws a
        // NullPointerException.
        final T result = constructors.get(type).construct(x, y, z);
        add(result);
        return result;
    }

    public T add(final String type, final float x, final float y, final float z, final short group, final short mask)
    {
        final T result = constructors.get(type).construct(x, y, z);
        add(result, group, mask);
        return result;
    }
    
    public T add(final String type, final float x, final float y, final float z, final short group, final short mask, final btCollisionShape shape)
    {
        final T result = constructors.get(type).construct(x, y, z, shape);
        add(result, group, mask);
        return result;
    }

    public T add(final String type, final Matrix4 transform)
    {
        final T result = constructors.get(type).construct(transform);
        add(result);
        return result;
    }

    public void render(ModelBatch modelBatch, Environment env, float delta)
    {
        // Renders every entity, with no visibility culling.
        render(modelBatch, env, entities, delta);
    }

    public void render(ModelBatch modelBatch, Environment env, Iterable<T> visibleEntities, float delta)
    {
        for (final T instance : visibleEntities)
            modelBatch.render(instance.modelInstance, env);
    }
    
    public void render(ModelBatch modelBatch, Environment env, T item)
    {
        modelBatch.render(item.modelInstance, env);
    }

    /**
     * No-op hook; BulletWorld overrides it to step the physics.
     */
    public void update() { }

    @Override
    public void dispose()
    {
        // Entities go first, then the constructors, which may still own data the entities were
        // built from, such as BulletConstructor's shape.
        for (int i = 0; i < entities.size; i++)
            entities.get(i).dispose();
        entities.clear();
        for (Constructor<T> ctor : constructors.values())
            ctor.dispose();
        constructors.clear();
        models.clear();
    }

    /**
     * Factory for one kind of entity; model is the Model it builds from and stays null until a
     * subclass sets it.
     */
    public static abstract class Constructor<T extends BaseEntity> implements Disposable
    {
        public Model model;
        public Constructor() { model = null; }
        public abstract T construct(float x, float y, float z);
        public abstract T construct(float x, float y, float z, btCollisionShape uniqueshape);
        public abstract T construct(Matrix4 transform);
    }
}
