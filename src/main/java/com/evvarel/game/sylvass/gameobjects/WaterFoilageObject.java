/*
 * Builds a foliage object as a fresh cube model, not the named model, optionally textured and
 * alpha blended, scaled per node by u, v and w, and placed lower by half its scaled height. It
 * fills the inherited bounds, center, dimensions and radius fields, and its update does nothing
 * per frame.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.collision.BoundingBox;

public class WaterFoilageObject extends FoilageObject {


	public WaterFoilageObject(SylvassGame game, String modelName, String texName, float x, float y, float z, 
			float u, float v, float w, boolean anim, boolean alpha) {
		super(game, modelName, texName, x, y, z, u, v, w, anim, alpha);
	}
	
	@Override
	public void create(String modelName, String texName, float x, float y, float z, float u, float v, float w) {
		// An empty texName leaves the cube's own material texture in place.
		if(texName.length() > 0){
			appliedTexture = Assets.loadModelTexture(texName);
		} else {
			appliedTexture = null;
		}
		
		model =  Assets.fetchNewPrimitiveModelFromList("cube");
		
		modelInstance = new ModelInstance(model);
		
		
		Gdx.app.log("DBG", "Pos before="+pos);
		
		BoundingBox b = new BoundingBox();
        // Measured before the node scale is applied, hence the multiplication by v: a box of
        // height 1 with v = 4 moves pos.y down by 2.
        modelInstance.calculateBoundingBox(b);
        
        pos.y -= (b.getHeight() * v)/2f;
		startTransform = new Matrix4();
		startTransform.idt();
		// setToTranslation resets the whole matrix, so the start transform holds translation only;
		// the scale goes through the nodes instead.
		startTransform.setToTranslation(pos);
		modelInstance.transform.set(startTransform);
		
		if(appliedTexture != null)
			for(int i = 0; i < modelInstance.materials.size; i++){
				modelInstance.materials.get(i).set(TextureAttribute.createDiffuse(appliedTexture));
			}

		for(int i = 0; i < modelInstance.nodes.size; i++){
			modelInstance.nodes.get(i).scale.set(u, v, w);
		}
		modelInstance.calculateTransforms();
		// Bounds are taken after calculateTransforms, so they include the node scale.
		modelInstance.calculateBoundingBox(bounds);
		
		bounds.getCenter(center);
		bounds.getDimensions(dimensions);
		// Half the box diagonal: dimensions 2, 2 and 1 give length 3 and radius 1.5.
		radius = dimensions.len() / 2f;
		
		if(alpha){
			BlendingAttribute bl=new BlendingAttribute(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA, 1f);
			for(int i = 0; i < modelInstance.materials.size; i++){
				modelInstance.materials.get(i).set(bl);
				// The 0.2 alpha test discards nearly transparent fragments, while blending softens
				// the rest.
				modelInstance.materials.get(i).set(new FloatAttribute(FloatAttribute.AlphaTest, 0.2f));
			}
		}
		
		Gdx.app.log("DBG", "> Created Water Foilage");
		
		// Only animated objects get a controller, bound to the new instance built here.
		if(animated)
			animationCtrl = new AnimationController(modelInstance);
	}
	
	/**
	 * Overridden with no body, so the base per-frame update never runs for this object.
	 */
	@Override
	public void update(float delta){
	}
}
