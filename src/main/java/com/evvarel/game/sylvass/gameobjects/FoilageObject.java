/*
 * Loads a foliage model straight into a ModelInstance with no physics body. The constructor stores
 * position, scale and flags and then calls create. create loads an optional texture file and the
 * model at "data/<name>.g3db", sinks the position by half the scaled height, scales every node,
 * and caches center, dimensions and a bounding radius. With alpha set, materials get blending and
 * an alpha-test cutoff. With animated set an AnimationController is created, otherwise
 * animationCtrl stays null.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

public class FoilageObject {
	/**
	 * One static box is shared by all instances; each create overwrites it and reads it right
	 * away.
	 */
	protected static final BoundingBox bounds = new BoundingBox();
	public AnimationController animationCtrl;
	public Texture appliedTexture;
	public int objectType;
	public boolean animated;
	public boolean alpha;
	public int id = -1;
	public boolean newInstance = false;
	public String modelName = "";
	protected Model model;
	public ModelInstance modelInstance;
	private Vector3 tmpV3 = new Vector3();
	public Vector3 axisScale = new Vector3();
	public Matrix4 startTransform = new Matrix4();
	public String appliedTextureName = "";
	public Vector3 pos = new Vector3();
	public final Vector3 center = new Vector3();
	public final Vector3 dimensions = new Vector3();
	public float radius = 1f;
	private boolean isWater = false;
	private SylvassGame game;

	public FoilageObject(SylvassGame game, String modelName, String appliedTexture, float x, float y, float z, float scaleX, float scaleY, float scaleZ, boolean animated, boolean alpha) {
		this.game = game;
		this.objectType = 951;
		this.appliedTextureName = appliedTexture;
		this.modelName = modelName;
		pos.set(x, y, z);
		this.axisScale.set(scaleX, scaleY, scaleZ);
		this.animated = animated;
		this.alpha = alpha;
		create(modelName, appliedTexture, x, y, z, scaleX, scaleY, scaleZ);
	}

	public void create(String modelName, String appliedTexture, float x, float y, float z, float scaleX, float scaleY, float scaleZ) {


		// An empty name leaves appliedTexture null, so the model keeps its own materials'
		// textures.
		if (appliedTexture.length() > 0) this.appliedTexture = new Texture(appliedTexture);
		else this.appliedTexture = null;

		// The name is lower-cased into a path, so "Tree" loads "data/tree.g3db".
		model = Assets.getModel("data/" + modelName.toLowerCase() + ".g3db");
		modelInstance = new ModelInstance(model);
		Gdx.app.log("DBG", "Pos before=" + pos);
		// lower the position by half the scaled model height
		BoundingBox bb = new BoundingBox();
		modelInstance.calculateBoundingBox(bb);
		// Worked case: y 10, unscaled height 2 and scaleY 3 give 10 - 2*3/2 = 7; the height is
		// measured before node scaling, so scaleY is applied here by hand.
		pos.y = pos.y - (bb.getHeight() * scaleY / 2f);
		startTransform = new Matrix4();
		startTransform.idt();
		startTransform.setToTranslation(pos);
		modelInstance.transform.set(startTransform);
		if (this.appliedTexture != null) {
			for (int i = 0; i < modelInstance.materials.size; i++)
				modelInstance.materials.get(i).set(TextureAttribute.createDiffuse(this.appliedTexture));
		}
		// Scale goes on the nodes, not on the instance transform, so startTransform stays a pure
		// translation.
		for (int a = 0; a < modelInstance.nodes.size; a++)
			modelInstance.nodes.get(a).scale.set(scaleX, scaleY, scaleZ);

		modelInstance.calculateTransforms();
		modelInstance.calculateBoundingBox(bounds);
		bounds.getCenter(center);
		bounds.getDimensions(dimensions);
		// radius is half the box diagonal: dimensions (2, 4, 4) have length 6, which gives radius
		// 3.
		radius = dimensions.len() / 2f;


		if (alpha) {
			BlendingAttribute blendingAttribute = new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 1f);
			for (int i = 0; i < modelInstance.materials.size; i++) {
				modelInstance.materials.get(i).set(blendingAttribute);
				modelInstance.materials.get(i).set(new FloatAttribute(FloatAttribute.AlphaTest, 0.2f));
			}
		}

		Gdx.app.log("DBG", "> Created Foilage");
		if (animated) animationCtrl = new AnimationController(modelInstance);


	}

	public void update(float deltaTime) {
	}
}
