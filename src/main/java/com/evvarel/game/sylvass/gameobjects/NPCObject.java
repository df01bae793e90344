/*
 * A computer-controlled character whose movement is steered each frame and reconciled with a
 * server position. updateMovement picks a walk direction and facing from the character state, the
 * target object or the target position, compared with the desired skill's maximum range. It then
 * blends the client transform toward the server transform. Finally it writes the transform and
 * velocity back to the rigid body. The other overrides only forward to the base class or do
 * nothing.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.Globals;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

public class NPCObject extends CharacterObject {
	private Vector3 distServer = new Vector3();
	private Vector3 distClient = new Vector3();

	public NPCObject(SylvassGame newGame, float x, float y, float z, float sizeX, float sizeY, float sizeZ, float massX, int newId, short cFlag, short cFilter, String newModelName, String newDsiplayName, Color newColor) {
		super(newGame, x, y, z, sizeX, sizeY, sizeZ, massX, newId, cFlag, cFilter, newModelName, newDsiplayName, newColor);
		objectType = 102;
		respawn = true;
	}
	
	@Override
	public void create(String newModelName, float x, float y, float z, float sizeX, float sizeY, float sizeZ, float massX, short newCollisionFlag, short newColliionFilter) {
		super.create(newModelName, x, y, z, sizeX, sizeY, sizeZ, massX, newCollisionFlag, newColliionFilter);
	}
	
	@Override
	public void initAssets() {
	}

	@Override
	public void update(float delta) {
		super.update(delta);
	}

	@Override
	public void updateMovement(float delta) {
		((btRigidBody) bulletEntity.body).getWorldTransform(worldTrans); 
		linVelocity = ((btRigidBody) bulletEntity.body).getLinearVelocity();
		// The vertical speed is saved so it can be restored at the end, letting gravity carry on
		// while the horizontal velocity is overwritten.
		prevVelocityY = linVelocity.y;
		
		// State 0 stops all movement and switches off auto movement.
		if (characterState.state == 0) {
			autoMoveToPoint = false;
			linVelocity.set(Vector3.Zero);			
		} else if ((targetObject != null) && (targetObject.ownPos.dst(ownPos) > activeSkills.get(desiredSkillIndex).skillInfo.maxRange)) {
// out of range 
			if (!animationLock) {
				// While an animation is locked, the character still turns toward the target but
				// does not start walking.
				autoMoveToPoint = true;
			} else {
				autoMoveToPoint = false;
			}
			tmpVec3.set(targetObject.ownPos);
			// The direction is normalised before its Y is cleared, so facing and walking stay in
			// the horizontal plane.
			tmpVec3.sub(ownPos).nor();
			tmpVec3.y = 0f;
			walkDirection.set(tmpVec3);
			// Rotates the model's Z axis onto the direction, then moves it back to the current
			// position, because setToRotation drops the translation.
			worldTrans.setToRotation(Vector3.Z, tmpVec3);
			worldTrans.trn(ownPos);
		} else if (((characterState.state == 1) || (characterState.state == 2)) && (targetPos.dst(ownPos) > activeSkills.get(desiredSkillIndex).skillInfo.maxRange)) {
// out of range
			autoMoveToPoint = true;
			tmpVec3.set(targetPos);
			tmpVec3.sub(ownPos).nor();
			tmpVec3.y = 0f;
			walkDirection.set(tmpVec3);
			worldTrans.setToRotation(Vector3.Z, tmpVec3);
			worldTrans.trn(ownPos);
		} else {
// not moving or target in range of action
			autoMoveToPoint = false;
			if (targetObject != null) {
				tmpVec3.set(targetObject.ownPos);
				tmpVec3.sub(ownPos).nor();
				tmpVec3.y = 0f;
				worldTrans.setToRotation(Vector3.Z, tmpVec3);
				worldTrans.trn(ownPos);
			}
		}
		worldTrans.getRotation(quatClient);
		worldTrans.getTranslation(transClient);

		// Advances the server position by velocity times delta, so it keeps moving between server
		// updates.
		transServer.add(linVelocity.cpy().scl(delta));
		distServer.set(transServer);
		distServer.y = 0f;
		distClient.set(transClient);
		distClient.y = 0f;
		// Squared horizontal distance between the server and client positions. For example, a
		// 5-unit gap gives 25 and a 2-unit gap gives 4.
		serverClientDist = distServer.sub(distClient).len2();

		// A squared gap above 20 (about 4.5 units) snaps straight to the server position. A
		// smaller gap above 0.1 closes by roughly a tenth per call, so the 4 from a 2-unit gap
		// shrinks gradually.
		if (serverClientDist > 20f) {
			transClient.set(transServer);
		} else if (serverClientDist > 0.1f) {
			transClient.lerp(transServer, 0.099999994f);
		}
		// Rotation always closes 10% of the gap to the server rotation each call, independent of
		// frame time.
		quatClient.slerp(quatServer, 0.1f);
		worldTrans.set(transClient, quatClient, idtVec);

		if (autoMoveToPoint) {
			// Auto movement walks along the chosen direction at a speed of 5.
			linVelocity.set(walkDirection).scl(5.0f);
			if (characterState.state == 0) {
				animationCtrl.animate(Globals.ANIMATIONS[1], -1, null, 0.3f);
				characterState.state = 1;
			}
		}
		// Restores the vertical speed saved at the start.
		linVelocity.y = prevVelocityY;

		((btRigidBody) bulletEntity.body).activate(true);
		((btRigidBody) bulletEntity.body).setWorldTransform(worldTrans);
		((btRigidBody) bulletEntity.body).setLinearVelocity(linVelocity);
	}

	@Override
	public void startContact() {
	}

	@Override
	public void endContact() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public String getExtraProperties() {
		// NPCs report their display name as their extra properties.
		return displayName;
	}
}
