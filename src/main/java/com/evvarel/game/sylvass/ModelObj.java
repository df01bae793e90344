package com.evvarel.game.sylvass;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.collision.BoundingBox;

/**
 * Wrapper around the Model class which includes a name for the model and an extra BoundingBox
 */
public class ModelObj {

    /**
     * The model
     */
    public Model model;
    /**
     * THe name of the model
     */
    public String name;

    /**
     * A bounding box which can be used for various purposes
     */
    public BoundingBox box;

    /**
     * Constructs a new ModelObj
     * @param model the model
     * @param name the name of the model
     */
    public ModelObj(Model model, String name) {
        // box is not set here and stays null until assigned.
        this.model = model;
        this.name = name;
    }

}
