package com.evvarel.game.sylvass;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;

/**
 * A model instance that can be tinted. transform is the instance's own transform, so moving one
 * moves the other.
 */
public abstract class BaseEntity implements Disposable
{
    public Matrix4 transform;
    public ModelInstance modelInstance;

    public void setColor(Color color)
    {
        setColor(color.r, color.g, color.b, color.a);
    }

    /**
     * Sets the diffuse colour of every material of this instance; the model's materials are not
     * touched.
     */
    public void setColor(float r, float g, float b, float a)
    {
        for (Material m : modelInstance.materials)
        {
            ColorAttribute ca = (ColorAttribute)m.get(ColorAttribute.Diffuse);
            if (ca != null)
                ca.color.set(r, g, b, a);
            else
                m.set(ColorAttribute.createDiffuse(r, g, b, a));
        }
    }
}
