/*
 * Places an editor water patch: a cube primitive with mass 0, collision flag 64 and filter 8191,
 * with "Water 1A" set as the texture on every material. The modelName argument is only recorded in
 * the inherited field. Like the foliage version, it lowers each node by half the box height and
 * points the body's userData at this object. Unlike it, update advances the animation controller
 * each frame when animated.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

public class EditorWaterFoilageObject extends GameObject {
    public ModelInstance modelInstance;
    private Vector3 tmpV3 = new Vector3();
    /**
     * pos holds the requested spawn point and is not changed by the node shift.
     */
    public Vector3 pos = new Vector3();

    public EditorWaterFoilageObject(SylvassGame game, String modelName, float x, float y, float z, float scaleX, float scaleY, float scaleZ, boolean animated, boolean alpha, Color defaultColor) {
        super(game, false, defaultColor);
        this.game = game;
        this.objectType = 952;
        this.modelName = modelName;
        this.pos.set(x, y, z);
        this.mass = 0f;
        this.animated = animated;
        this.alpha = alpha;
        create(modelName, x, y, z, scaleX, scaleY, scaleZ);
    }

    public void create(String modelName, float x, float y, float z, float scaleX, float scaleY, float scaleZ) {
        collisionFlag = 64;
        collisionFilter = 8191;

        // water is a textured cube, the model name is not used
        super.create(Assets.fetchNewPrimitiveModelFromList("cube"), "MB_CUBE", mass, x, y, z, scaleX, scaleY, scaleZ, collisionFlag, collisionFilter);
        // The texture replaces the diffuse attribute of each material, and appliedTextureName
        // keeps the same name alongside it.
        for (int i = 0; i < bulletEntity.modelInstance.materials.size; i++)
            bulletEntity.modelInstance.materials.get(i).set(TextureAttribute.createDiffuse(Assets.loadModelTexture("Water 1A")));
        appliedTextureName = "Water 1A";

        BoundingBox bb = new BoundingBox();
        bulletEntity.modelInstance.calculateBoundingBox(bb);
        // A cube whose box is 2 units tall ends with every node translated to (0, -1, 0); the
        // translations are overwritten, and calculateTransforms then refreshes the node
        // transforms.
        for (int a = 0; a < bulletEntity.modelInstance.nodes.size; a++)
            bulletEntity.modelInstance.nodes.get(a).translation.set(0, -bb.getHeight() / 2, 0);
        bulletEntity.modelInstance.calculateTransforms();
        bulletEntity.body.userData = this;

        // Blending is applied after texturing and on every material, so the water texture's alpha
        // can show through.
        if (alpha) {
            System.out.println("Foilage Alpha" + alpha);
            BlendingAttribute blendingAttribute = new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 1f);
            for (int i = 0; i < bulletEntity.modelInstance.materials.size; i++) {
                bulletEntity.modelInstance.materials.get(i).set(blendingAttribute);
            }

        }
        if (animated) animationCtrl.setAnimation("Take 001", 1, new AnimationController.AnimationListener() {
            @Override
            public void onEnd(AnimationController.AnimationDesc animation) {
                animationCtrl.queue("Take 001", -1, 1.0f, null, 0f);
            }

            @Override
            public void onLoop(AnimationController.AnimationDesc animation) {
            }
        });
    }

    @Override
    public void update(float deltaTime) {
        // Without this call the looping clip set up in create would not progress, since nothing
        // else in this class drives animationCtrl.
        if (animated) animationCtrl.update(deltaTime);
    }

    @Override
    public void initAssets() {
    }

    @Override
    public String getExtraProperties() {
        return "";
    }

    @Override
    public void startContact() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void endContact() {

    }

}
