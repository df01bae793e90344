/*
 * A shield accessory: a sphere model enlarged 3.5 times, its texture coordinates multiplied by 3,
 * drawn alpha blended with the honey texture, that follows the own player. Each update the
 * accessory base allows places it 0.1 above the player's body and spins it further around Y and Z.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

public class ShieldObject extends CharacterAccessory {
	
	public ShieldObject(SylvassGame game) {
		super(game);
	}
	
	// Scale the uv's of every mesh of the model
    public void setUVRange(float u, float v, float w) {
    	// A new Matrix3 starts as identity, so writing the three diagonal entries makes a scaling
    	// matrix, and u and v multiply each texture coordinate. The mesh data itself is changed,
    	// so calls compound: two calls with 3 scale by 9, and anything else drawing these meshes
    	// sees the change.
    	Matrix3 matrix = new Matrix3();
        matrix.val[0] = u;
        matrix.val[4] = v;
        matrix.val[8] = w;
        
        for (int i = 0; i < modelInstance.model.meshes.size; i++) {
            Mesh mesh = modelInstance.model.meshes.get(i);
            mesh.transformUV(matrix);
        }
           
    }
    
	@Override
	public void create() {
		super.create();
		
		this.model = Assets.fetchNewPrimitiveModelFromList("sphere");
		this.modelInstance = new ModelInstance(model);
		
		
		for(int i = 0; i < modelInstance.nodes.size; i++){
			modelInstance.nodes.get(i).scale.set(3.5f,3.5f,3.5f);
		}
		// Node scale only reaches the node transforms once calculateTransforms runs.
		modelInstance.calculateTransforms();
		
		setUVRange(3f,3f, 3f);
		
		BlendingAttribute bl=new BlendingAttribute(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA, 1f);
		for(int i = 0; i < modelInstance.materials.size; i++){
			modelInstance.materials.get(i).set(bl);
			modelInstance.materials.get(i).set(TextureAttribute.createDiffuse(Assets.honeyTex));
		}
	}
	
	@Override
	public boolean update(float delta) {
		if(super.update(delta)){
			
			((btRigidBody) game.gameWorldScreen.ownPlayer.bulletEntity.body).getMotionState().getWorldTransform(ownPlayerTransform);
			ownPlayerTransform.getTranslation(characterPosition);
			// Lifted 0.1 above the player's body origin.
			this.position.set(characterPosition);
			this.position.y += 0.1f;
			
			// setTranslation replaces only the translation, so rotation built up over earlier
			// frames is kept and the two rotations below add to it: -36 degrees per second about Y
			// and 18 about Z.
			modelInstance.transform.setTranslation(position);
			
			//animate
			modelInstance.transform.rotate(Vector3.Y, -36 * delta);
			modelInstance.transform.rotate(Vector3.Z, 18 * delta);
			
			return true;
		}
		// Nothing is moved when the base update declines this frame.
		return false;
	}
}
