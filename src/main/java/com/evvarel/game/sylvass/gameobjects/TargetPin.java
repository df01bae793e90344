/*
 * Holds the owner character's current target: either another character, highlighted by tinting its
 * entity with targetColor, or a ground point marked by a cube model instance. The cube sits in the
 * world's model instance list only while there is no object target and ground targeting is on, and
 * active tracks whether it is there. setTargetObject keeps the owner's targetObject in step,
 * update keeps the owner's targetPos on the target character, and getTargetPosistion picks the aim
 * point.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;

public class TargetPin {

	public static final Color targetColor = new Color(1f,0.4f,0.4f,1);
	public boolean active = false;

	private Vector3 position = new Vector3();
	public GameObject targetObject = null;
	private Vector3 targetForward = new Vector3();
	
	private SylvassGame game;
	private ModelInstance pinInstance;
	private CharacterObject ownerObject;
	private ModelInstance mInstance;
	
	public TargetPin(SylvassGame game, CharacterObject ownerObject) {
		this.game = game;
		this.ownerObject = ownerObject;
		pinInstance = new ModelInstance(Assets.getPrimitiveModelByName("cube"));
		// Both fields refer to the same cube instance.
		mInstance = pinInstance;		
	}
	
	public void setTargetPosition(Vector3 pos) {
		position.set(pos);
		// With ground targeting off, the marker is taken out of the scene instead of being moved.
		if(game.settings.useGroundTargeting)
			mInstance.transform.setTranslation(position);
		else
			remove();
	}
	
	public void remove() {
		// Removal is by identity, and active is cleared even when the instance was not in the
		// list.
		game.gameWorldScreen.modelInstances.removeValue(mInstance, true);
		active = false;
	}
	
	public void update(float delta) {
		if(targetObject != null){
			// The target is read as a CharacterObject here, as setTargetObject requires.
			position.set(((CharacterObject)targetObject).ownPos);
			mInstance.transform.setTranslation(position);
	        
			ownerObject.targetPos.set(position);
		}
	}
	
	public void resetTargetObject() {
		if(targetObject != null){
			targetObject.bulletEntity.isTarget = false;
			targetObject.bulletEntity.setColor(targetObject.bulletEntity.getDefaultColor());
		}
		targetObject = null;
	}
	
	public void setTargetObject(GameObject gameObject) {
		
		if(gameObject == null){
			if(targetObject != null){
				targetObject.bulletEntity.isTarget = false;
				targetObject.bulletEntity.setColor(targetObject.bulletEntity.getDefaultColor());
			}
			// The active check keeps the marker from being added twice, since the list accepts
			// duplicates.
			if(!active && game.settings.useGroundTargeting){
				game.gameWorldScreen.modelInstances.add(mInstance);
				active = true;
			}
		}else{
			
			if(targetObject != null){
				targetObject.bulletEntity.isTarget = false;
				targetObject.bulletEntity.setColor(targetObject.bulletEntity.getDefaultColor());
			}
			// An object target hides the ground marker.
			game.gameWorldScreen.modelInstances.removeValue(mInstance, true);
			active = false;
			
			gameObject.bulletEntity.isTarget = true;
			gameObject.bulletEntity.setColor(targetColor);
		}

		this.targetObject = gameObject;
		
		// Any non-null gameObject must be a CharacterObject, or this cast throws
		// ClassCastException.
		ownerObject.targetObject = (CharacterObject)gameObject;
	}
	
	public Vector3 getTargetPosistion() {
		if(this.targetObject != null)
			return ((CharacterObject)this.targetObject).ownPos;
		
		// Priority: a target character's position, then the ground point, then a point ahead of
		// the owner.
		if(game.settings.useGroundTargeting)
			return position;
		
		// without a target, aim 3 units ahead of the owner on the ground plane
		position.set(ownerObject.ownPos);
		// libgdx matrices are column-major, so val[8..10] is the owner's local Z axis; an axis of
		// (0,0,1) gives ownPos + (0, 0, 3), at the owner's own height because y is not added.
		targetForward.set(
				ownerObject.worldTrans.val[8],
				ownerObject.worldTrans.val[9],
				ownerObject.worldTrans.val[10]);
		targetForward.nor().scl(3);
		position.add(targetForward.x, 0, targetForward.z);
		// The returned vector is this pin's own field, so the next call or setTargetPosition
		// changes it under the caller.
		return position;
		
	}
	
	public GameObject getTargetObject(){
		return this.targetObject;
	}
}
