/*
 * Places a foliage model in the editor as a static GameObject, using the named G3DB model with
 * mass 0, collision flag 64 and filter 8191. create drops every node by half the model's height
 * and ties the body back to this object through userData. It can also apply alpha blending and a
 * looping animation. update is overridden with no work, so nothing here advances the animation
 * controller.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

public class EditorFoilageObject extends GameObject {
	public ModelInstance modelInstance;
	private Vector3 tmpV3 = new Vector3();
	/**
	 * pos keeps the spawn coordinates as given, before the downward node shift.
	 */
	public Vector3 pos = new Vector3();

	public EditorFoilageObject(SylvassGame game, String modelName, float x, float y, float z, float scaleX, float scaleY, float scaleZ, boolean animated, boolean alpha, Color defaultColor) {
		super(game, false, defaultColor);
		this.game = game;
		this.objectType = 951;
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

		super.create(Assets.getG3DBModelByName(modelName), modelName, mass, x, y, z, scaleX, scaleY, scaleZ, collisionFlag, collisionFilter);
		// shift the model down by half its height
		BoundingBox bb = new BoundingBox();
		bulletEntity.modelInstance.calculateBoundingBox(bb);
		// Each node's translation is overwritten, not offset: a model 4 units tall gets every node
		// at (0, -2, 0), and calculateTransforms must follow for the change to reach the rendered
		// instance.
		for (int a = 0; a < bulletEntity.modelInstance.nodes.size; a++)
			bulletEntity.modelInstance.nodes.get(a).translation.set(0, -bb.getHeight() / 2, 0);
		bulletEntity.modelInstance.calculateTransforms();
		bulletEntity.body.userData = this;

		if (alpha) {
			System.out.println("Foilage Alpha" + alpha);
			BlendingAttribute blendingAttribute = new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 1f);
			// Every material gets the same blend attribute, so all parts of the model use
			// source-alpha blending.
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
