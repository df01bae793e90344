/*
 * Runs one live use of a skill. init reads a SkillInfo and sets up optional parts: a
 * model-instance behaviour, a particle effect and a bullet ghost object for hit detection, all
 * placed from worldTrans, which must already hold the start pose. update counts the visible timer
 * down, moves worldTrans (homing if set) while velocity is non-zero, and keeps the parts on it.
 * After that it runs down lingerTimer and calls end. onHitEvent spawns a second, particle-only
 * effect through initOnHitEffect.
 */
package com.evvarel.game.sylvass.skills;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.Globals;
import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.badlogic.gdx.graphics.g3d.particles.ParticleController;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.influencers.DynamicsInfluencer;
import com.badlogic.gdx.graphics.g3d.particles.influencers.DynamicsModifier;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btConeShape;
import com.badlogic.gdx.physics.bullet.collision.btCylinderShape;
import com.badlogic.gdx.physics.bullet.collision.btGhostObject;
import com.badlogic.gdx.physics.bullet.collision.btSphereShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

public class SkillEffect {
	public SkillInfo skillInfo;
	public float timer;
	public Matrix4 worldTrans = new Matrix4();
	public Vector3 direction = new Vector3();
	public Vector3 ownPos = new Vector3();
	public GameObject parent;
	private CharacterObject targetObj;
		// the target object to home in on
	public boolean available = true;
	private Vector3 tmpVec3 = new Vector3();
	public ParticleEffect particleEffect;
	public btGhostObject ghostObject = null;
	public float velocity = 0.0f;
	/**
	 * Taken from the SkillInfo in init and forced to 2 for on-hit effects. Only 151 changes
	 * behaviour here, tying update and onHitEvent to the parent's rigid body and animation.
	 */
	private int category = 2;
	public ModelInstanceEffect mie;
	public float lingerTimer; // timer to see how much longer the skill should "persist"
	public int id; // used as the user value of the ghost object

	/**
	 * When skillInfo is null, as after initOnHitEffect, only the on-hit particle effect and the
	 * ghost object are handled. The ghost is queued for destruction, not freed here.
	 */
	public void end() {
		timer = 0;
		if (skillInfo!=null && skillInfo.mie != null) {
			parent.game.gameWorldScreen.modelInstances.removeValue(skillInfo.mi, true);
		}
		if (skillInfo != null ? skillInfo.skillEffect != null : particleEffect != null) {
			particleEffect.end();
			parent.game.gameWorldScreen.particleSystem.remove(particleEffect);
		}
		if( ghostObject != null ) {
			timer = 0;
			parent.game.gameWorldScreen.addCollisionObjectForDestruction(ghostObject);
		}
	}
	
	/**
	 * worldTrans takes the transform that the behaviour's init gave skillInfo.mi, so the parts
	 * placed later start where the model is drawn.
	 */
	private void initModelInstanceEffect() {
		mie.init(this);
		
		worldTrans.set( skillInfo.mi.transform );
		parent.game.gameWorldScreen.modelInstances.add(skillInfo.mi);
	}

	/**
	 * Angle in degrees from +X to the reversed horizontal part of vec, signed by vec.z: (0,0,-1)
	 * gives 90, (0,0,1) gives -90 and (-1,0,0) gives 0.
	 */
	private float getAngleAroundY(Vector3 vec) {
		float angle;
		tmpVec3.set(-vec.x, 0, -vec.z).nor();
		if( vec.z <= 0.0f)
			angle = (float)Math.acos(tmpVec3.dot(1, 0, 0)) * MathUtils.radiansToDegrees;
		else
			angle = (float)Math.acos(tmpVec3.dot(1, 0, 0)) * -MathUtils.radiansToDegrees;
		return angle;
	}
	
	/**
	 * For attached effects, each PolarAcceleration keeps the width of its phi and theta high
	 * ranges but is recentred, phi on 90 and theta on the flight angle. For example, phi 30..70
	 * becomes 70..110, and theta 0..20 with direction (0,0,-1) becomes 80..100.
	 */
	private void initParticleEffect() {
		particleEffect = Assets.assetManager.get(skillInfo.skillEffect, ParticleEffect.class).copy();

		for( int i = 0; i < particleEffect.getControllers().size ; i++ ) {
			if( skillInfo.attached ) {
				DynamicsInfluencer di = ((ParticleController) particleEffect.getControllers().get(i)).findInfluencer(DynamicsInfluencer.class);

				if( di != null ) {
					for( int j = 0 ; j < di.velocities.size ; j++ ) {
						DynamicsModifier dm = di.velocities.get(j);
						if( dm instanceof DynamicsModifier.PolarAcceleration ) {
							float phiSpread = Math.abs(((DynamicsModifier.PolarAcceleration) dm).phiValue.getHighMax() - ((DynamicsModifier.PolarAcceleration) dm).phiValue.getHighMin());
							((DynamicsModifier.PolarAcceleration) dm).phiValue.setHigh( 90.0f - 0.5f * phiSpread, 90.0f + 0.5f * phiSpread);

							float angle = getAngleAroundY(direction);
							float thetaSpread = Math.abs(((DynamicsModifier.PolarAcceleration) dm).thetaValue.getHighMax() - ((DynamicsModifier.PolarAcceleration) dm).thetaValue.getHighMin());
							((DynamicsModifier.PolarAcceleration) dm).thetaValue.setHigh(angle - thetaSpread*0.5f, angle + thetaSpread*0.5f);
						}
					}
				}
			}
		}
		
		particleEffect.setTransform( worldTrans );
		particleEffect.init();
		parent.game.gameWorldScreen.particleSystem.add(particleEffect);
		particleEffect.start();
	}
	
	public void init(GameObject parent, SkillInfo skillinfo) {
		this.parent = parent;
		
		// A target is taken only for a homing skill aimed at another faction. If a character's
		// target fails these checks, targetObj keeps its earlier value, which reset clears.
		if( parent instanceof CharacterObject ) {
			if( ((CharacterObject)parent).targetObject != null &&
				skillinfo.homing == true &&
				((CharacterObject)parent).targetObject.faction != parent.faction ) {
			this.targetObj = ((CharacterObject)parent).targetObject;
			}
		} else {
			this.targetObj = null;	
		}
		
		this.skillInfo = skillinfo;
		this.velocity = skillInfo.velocity;
		this.category = skillInfo.category;
		this.ghostObject = null;
		this.lingerTimer = skillInfo.lingerTime;
		
		timer = skillInfo.visualDuration;
		if( timer <= 0 ) {
			// a non-positive visual duration lasts until the last tick
			timer = skillInfo.totalTicks * skillInfo.tickTime;
		}
		
		mie = skillInfo.mie;

		// Modify with relative position Y from parent
		worldTrans.translate(0, skillInfo.yOffset, 0);
		// The model behaviour must run first because it overwrites worldTrans, which the particle
		// effect and ghost object then read.
		if( mie != null) {
			initModelInstanceEffect();
		}

		if( skillInfo.skillEffect != null) {
			initParticleEffect();
		}
		
		if( skillInfo.onHitInfo != null ) {
			// The shape is built once and kept on the SkillInfo for later init calls. Bullet takes
			// half extents, so the box spans 2*width by 2*width by 2*height with height along Z,
			// and the cylinder has radius width along Y. Unknown indexes give a box.
			if( skillInfo.shape == null ) {
				// build the shape from the skill's shape index and dimensions
				if( skillInfo.shapeIndex == 2 ) {
					skillInfo.shape = new btBoxShape(new Vector3( skillInfo.width, skillInfo.width, skillInfo.height ));
				} else if( skillInfo.shapeIndex == 0 ) {
					skillInfo.shape = new btSphereShape(skillInfo.width);		
				} else if( skillInfo.shapeIndex == 3 ) {
					skillInfo.shape = new btCylinderShape(tmpVec3.set( skillInfo.width, skillInfo.height, skillInfo.width ));
				} else if( skillInfo.shapeIndex == 1 ) {
					skillInfo.shape = new btConeShape( skillInfo.width, skillInfo.height );
				} else {
					skillInfo.shape = new btBoxShape(new Vector3( skillInfo.width, skillInfo.width, skillInfo.height ));
				}
			}
			ghostObject = new btGhostObject();
			ghostObject.setCollisionShape(skillInfo.shape);
			ghostObject.setWorldTransform(worldTrans);
			ghostObject.setContactCallbackFlag(0);
			ghostObject.setUserValue(id);
			ghostObject.setCollisionFlags(btCollisionObject.CollisionFlags.CF_NO_CONTACT_RESPONSE);
			// As a short, -17 has every bit set except 16, so the mask leaves out group 16 and
			// this ghost is not tested against other objects in that group.
			parent.game.gameWorldScreen.world.collisionWorld.addCollisionObject(ghostObject, (short)16, (short)-17);
		}

	}

	/**
	 * Velocity 0 keeps update from moving this effect, and a null skillInfo skips the model and
	 * SkillInfo steps. The default OnHitInfo lasts 2.0 seconds; a non-positive duration would give
	 * totalTicks 1 times tickTime 0.01, which is 0.01 seconds.
	 */
	public void initOnHitEffect(GameObject parent, OnHitInfo info) {
		this.velocity = 0.0f; // Never move OnHit
		this.category = 2;

		this.parent = parent;
		
		timer = info.visualDuration;
		skillInfo = null;
		mie = null;
		particleEffect = null;
		
		if( timer <= 0 ) {
			// a non-positive visual duration lasts until the last tick
			timer = info.totalTicks * info.tickTime;
		}
		
		if( info.effectName != null) {
			particleEffect = Assets.assetManager.get(info.effectName, ParticleEffect.class).copy();
			worldTrans.set( info.worldTrans );
			
			particleEffect.setTransform( worldTrans );
			particleEffect.init();
			parent.game.gameWorldScreen.particleSystem.add(particleEffect);
			particleEffect.start();
		}
		
	}

	/**
	 * Returns true only on the call that ends the effect. With visualDuration 1.0, lingerTime 0.5
	 * and delta 0.25, the timer reaches 0 on the fourth call, which also takes lingerTimer to
	 * 0.25, and the fifth call ends the effect.
	 */
	public boolean update(float delta) {
		boolean endReached = false;
		
		timer -= delta;
		
		if( this.velocity != 0 && timer > 0 ) {
			
			// Homing re-aims direction each frame. updateRotation then rebuilds the projectile's
			// transform and resets direction to local +Z, because the translate below works in
			// worldTrans's rotated frame.
			if( targetObj != null ) {
				worldTrans.getTranslation(ownPos);
				ownPos.y = ownPos.y - skillInfo.yOffset; // To get the real 0-y, compensate for the Y offset in the skill when straight aiming the projectile
				direction.set(targetObj.ownPos.cpy().sub(ownPos)).nor();
				if( mie != null && mie instanceof ProjectileMIEffect ) {
					((ProjectileMIEffect)mie).updateRotation(delta);
				}
			}
			worldTrans.translate( direction.cpy().scl(velocity * delta));
			
			// Moves the parent's rigid body horizontally at the same speed and copies its
			// transform into worldTrans, so the effect rides with the body.
			if( category == 151 ) {
				if( parent.bulletEntity.body != null ) {
					tmpVec3.set(direction);
					tmpVec3.y = 0;
					((btRigidBody)parent.bulletEntity.body).setLinearVelocity(tmpVec3.scl(velocity));
					worldTrans.set(((btRigidBody)parent.bulletEntity.body).getWorldTransform());
				}
			}
		}
		
		// Once the timer expires nothing is moved again, and the model, particles and ghost stay
		// put until lingerTimer runs out.
		if( timer <= 0 ) {
			
			lingerTimer -= delta;
			if( lingerTimer <= 0.0f ) {
				this.end();
				endReached = true;
			}
		} else {
			if( mie != null ) {
				mie.update(delta);
			}
			if( skillInfo != null && skillInfo.skillEffect != null ) {
				particleEffect.setTransform(worldTrans);
			}
			if( ghostObject != null ) {
				ghostObject.setWorldTransform(worldTrans);
			}
		}
		return endReached;
	}

	/**
	 * Needs skillInfo.onHitInfo. Every SkillInfo.getInstance copy shares that OnHitInfo, so its
	 * worldTrans is overwritten per hit and read at once by initOnHitEffect. If obtainSkillEffect
	 * returns null nothing is spawned, but category 151 still releases the parent.
	 */
	public void onHitEvent(Matrix4 transform) {
		SkillEffect skillEffect = parent.game.gameWorldScreen.obtainSkillEffect();
		
		if( skillEffect != null ) {
			skillInfo.onHitInfo.worldTrans.set( transform );
			skillEffect.initOnHitEffect( parent, skillInfo.onHitInfo );
			parent.game.gameWorldScreen.activeSkillEffects.add( skillEffect );
		}
		// The parent must be a CharacterObject; its animation lock is dropped, its state set to 0
		// and the first animation played.
		if( category == 151 ) {
			((CharacterObject)parent).animationLock = false;
			((CharacterObject)parent).characterState.state = 0;
			parent.animationCtrl.animate( Globals.ANIMATIONS[0], -1, null, 0.8f);
		}
	}
	
	public void reset() {
		// Make sure this object is not used by the GhostObject when free:ed
		// Seems like removing this object from bullet world will
		// cause this object to be "double freed"
		this.ghostObject = null;
		this.targetObj = null;
	}
}
