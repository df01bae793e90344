/*
 * Wraps a named model asset as a physics-backed world object. The constructor stores the render
 * and physics flags and then calls create, which asks the base class to build the model instance,
 * collision shape and body. It then adjusts that instance in place: it drops non-terrain meshes by
 * half their height, sets texture filters from the settings, adds alpha testing, tunes continuous
 * collision and starts a looping animation. Contact, asset and extra-property hooks are left
 * empty, and destruction only logs the object's projected position.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.Settings;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

public class G3DModelObject extends GameObject {

    public String name;

    /**
     * The flags are assigned before create runs because both this create and the base create read
     * alpha, animated and ccd to decide what to set up.
     */
    public G3DModelObject(SylvassGame game, String name, boolean shapeFromModel, float x, float y, float z, float scaleX, float scaleY, float scaleZ, float mass, boolean breakable, boolean animated, boolean ccd, boolean alpha, boolean newInstance, boolean groundObject, com.badlogic.gdx.graphics.Color color) {
        super(game, groundObject, color);

        this.name = name;
        modelName = name;

        this.shapeFromModel = shapeFromModel;
        this.breakable = breakable;
        this.animated = animated;
        this.ccd = ccd;
        this.mass = mass;
        this.alpha = alpha;
        this.objectType = G3DMODEL_OBJ;
        this.newInstance = newInstance;

        this.create(x, y, z, scaleX, scaleY, scaleZ, mass, newInstance);
    }

    public void create(float x, float y, float z, float scaleX, float scaleY, float scaleZ, float mass, boolean newInstance) {
        // Collision group 64 with mask 8191 is passed, but the base class replaces both with 2 and
        // -3 when mass is exactly zero outside editor mode.
        super.create(Assets.getG3DBModelByName(name), name, mass, x, y, z, scaleX, scaleY, scaleZ, (short) 64, (short) 8191);

        // Every non-terrain model has each top-level node's translation replaced, not offset, by
        // minus half the bounding height. A model 4 units tall is shifted down 2, so its mesh
        // lines up with the body's centered box. calculateTransforms then rebuilds the node
        // matrices.
        if (name.toLowerCase().indexOf("terrain")<0) {
            BoundingBox bbox = new BoundingBox();
            bulletEntity.modelInstance.calculateBoundingBox(bbox);

            for(int i=0; i<bulletEntity.modelInstance.nodes.size; i++) {
                bulletEntity.modelInstance.nodes.get(i).translation.set(0, -bbox.getHeight()/2, 0);
            }
            bulletEntity.modelInstance.calculateTransforms();
        }

        for(int i=0; i<bulletEntity.modelInstance.materials.size; i++) {
            // Every material is expected to carry a Diffuse texture attribute, because the result
            // of the cast is used without a check.
            TextureAttribute textureAttribute = (TextureAttribute)bulletEntity.modelInstance.materials.get(i).get(TextureAttribute.Diffuse);
            // Row 0 of the table holds minification filters and row 1 holds magnification filters,
            // both indexed by the environment texture quality setting.
            textureAttribute.textureDescription.minFilter = Settings.TEXTURE_QUALITY_VALUES[0][game.settings.envTexFilterValue];
            textureAttribute.textureDescription.magFilter = Settings.TEXTURE_QUALITY_VALUES[1][game.settings.envTexFilterValue];

            bulletEntity.modelInstance.materials.get(i).set(textureAttribute);
        }

        // An alpha-test cutoff of 0.25 is added, so fragments below that alpha are discarded.
        if (alpha) {
            FloatAttribute alphaAttribute = new FloatAttribute(FloatAttribute.AlphaTest, 0.25f);
            for(int i=0; i<bulletEntity.modelInstance.materials.size; i++) {
                bulletEntity.modelInstance.materials.get(i).set(alphaAttribute);
            }
        }

        // A very small motion threshold turns continuous collision on for almost any movement,
        // sweeping a sphere of radius 0.1.
        if (ccd) {
            bulletEntity.body.setCcdMotionThreshold(0.00001f);
            bulletEntity.body.setCcdSweptSphereRadius(0.1f);
        }

        // The controller exists only because the base create builds one when animated is true. The
        // clip plays once, and onEnd queues the same clip with loop count -1 so it repeats without
        // end.
        if (animated) {
            animationCtrl.setAnimation("Take 001", 1, new AnimationController.AnimationListener() {
                public void onEnd (final AnimationController.AnimationDesc animation) {
                    animationCtrl.queue("Take 001", -1, 1.0f, null, 0);
                }

                public void onLoop (final AnimationController.AnimationDesc animation) { }
            });
        }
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

    /**
     * The body's world position is projected through the camera, so the logged x and y are screen
     * coordinates rather than world coordinates.
     */
    @Override
    public void onDestroy() {
        Vector3 position = new Vector3();
        bulletEntity.body.getWorldTransform().getTranslation(position);
        game.gameWorldScreen.camera.project(position);
        Gdx.app.log("DBG", "> Cube DESTROYED x="+position.x+" y="+position.y+" z="+position.z);
    }

    @Override
    public String getExtraProperties() {
        String extra = "";

        return extra;
    }
}
