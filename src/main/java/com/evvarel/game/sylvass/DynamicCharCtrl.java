/*
 * Drives the local player's Bullet rigid body from the on-screen touchpad and sends its input
 * state to the server. setup must run first, because it binds the body and creates the ray
 * callback that every later call uses. Each frame, preStep casts a short ray down from the body
 * and stores the hit fraction. One of the two step methods then reads that fraction for ground
 * contact, steers the body and sets its velocity, and plays walk, run or jump animations. When at
 * least 50 ms have passed and something has changed, it refills one reused CharacterInput object
 * and appends it to the UDP queue.
 */
package com.evvarel.game.sylvass;

import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.gameobjects.CharacterState;
import com.evvarel.game.sylvass.gameobjects.OwnPlayerObject;
import com.evvarel.game.sylvass.netcode.Network;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.badlogic.gdx.physics.bullet.collision.Collision;
import com.badlogic.gdx.physics.bullet.collision.LocalRayResult;
import com.badlogic.gdx.physics.bullet.collision.btCollisionDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionWorld;
import com.badlogic.gdx.physics.bullet.collision.btOverlappingPairCache;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

public class DynamicCharCtrl {
	
	/***** Control Data *****/
	
	float padX, padY, oldPadX, oldPadY;
	/**
	 * Vertical speed read from the body at the start of a step and written back, so horizontal
	 * steering never overrides falling or jumping speed.
	 */
	private float prevVelocityY;
	/**
	 * Movement flags reported in the message. The third-person step only ever sets pForward.
	 */
	boolean pForward, pBack;
	/**
	 * Cleared whenever the touchpad is moved and copied into each sent message.
	 */
	public boolean autoMoveToPoint;
	public float height;
	public float width;
	public float stepHeight;
	protected float maxLinearVelocity;
	/**
	 * Time of the last queued message. Together with the 50 ms minimum, this allows at most about
	 * 20 messages per second.
	 */
	private long lastUpdate;
	private static final long MIN_UPDATE_TIME = 50L;
	
	private Vector3 linearVelocity;
	
	/**
	 * Set to 0.5 in setup. The ground ray starts this far above the body origin and reaches 1.1
	 * times this distance.
	 */
	protected  float radius;
	Vector3 vx, vy, vz;
	Matrix4 m;
	protected Vector3 raySource;
	protected Vector3 rayTarget;
	/**
	 * 1 means the ground ray hit nothing. Any value below 1 means ground lies within reach and
	 * makes the character count as on ground.
	 */
	protected float rayFractionDown;
	protected float rayFractionForward;
	protected Vector3 rayNormal;
	protected float turnAngle;
	
    
    /**
     * Body translation cached during a step. faceTarget relies on it being current.
     */
    private Vector3 position;
    /**
     * Taken from the body's rotation columns in preStep. After preStep, down is left scaled by the
     * ray length rather than unit length.
     */
    private Vector3 down;
    private Vector3 forward;
    
    /** The collision object representing this character. */
    protected btRigidBody rigidBody;
    private boolean onGround;
    private Vector3 tmpVec3;
    
    private boolean oldAnimationLock;
    
    /**
     * Reduced by dt every step and reset to the cooldown by jump. A jump is allowed only once it
     * is at or below zero.
     */
    private float jumpTimer;
    
    


	private SylvassGame game;
	/**
	 * One message object reused for every send. Its fields also hold the last sent values that the
	 * change checks compare against.
	 */
	private Network.CharacterInput msg;
	private ClosestNotMe rayCallback;
	private Vector3 prevPos;
	private Matrix4 worldTrans;
	private Vector3 walkDirection;

	/**
	 * Allocates every scratch vector and matrix once, so the per-frame methods create no objects.
	 * rigidBody stays null until setup is called.
	 */
	public DynamicCharCtrl(SylvassGame game) {
		
		this.vx = new Vector3();
		this.vy = new Vector3();
		this.vz = new Vector3();
		this.m = new Matrix4();
		this.raySource = new Vector3();
		this.rayTarget = new Vector3();
		this.rayNormal = new Vector3();
		this.rayFractionDown = 1f;
		this.rayFractionForward = 1f;
		this.position = new Vector3();
		this.down = new Vector3();
		this.forward = new Vector3();
		this.onGround = false;
		this.tmpVec3 = new Vector3();
		autoMoveToPoint = false;
		oldAnimationLock = false;
		jumpTimer = 0f;
		this.game = game;
		msg = new Network.CharacterInput();
		turnAngle = 0f;
		
		prevPos = new Vector3();
		worldTrans = new Matrix4();
		walkDirection = new Vector3();

		this.rigidBody = null;
	}
	
	
	
	/**
	 * The null checks let this run even if setup was never called. It disposes the body taken from
	 * the BulletEntity as well as the ray callback.
	 */
	public void dispose () {
		if (rigidBody != null)
			rigidBody.dispose();
		if (rayCallback != null)
			rayCallback.dispose();
	}

	/**
	 * Only stepHeight is stored from the arguments. Disabling deactivation keeps Bullet from
	 * putting the body to sleep while it stands still.
	 */
	public void setup (BulletEntity bEntity, float width, float height, float stepHeight) {
		this.stepHeight = stepHeight;
		radius = 0.5f;
		prevVelocityY = 0f;
		
		rigidBody = (btRigidBody)bEntity.body;
		rigidBody.setActivationState(Collision.DISABLE_DEACTIVATION);

		rayCallback = new ClosestNotMe(rigidBody);
	}
	

	public void destroy () {
	}

	/** Closest ray hit that ignores the character's own body. */
	public class ClosestNotMe extends ClosestRayResultCallback {
		
		protected btRigidBody m_me;
		

		public ClosestNotMe (btRigidBody character) {
			super(Globals.ORIGO, Globals.ORIGO);
			m_me = character;
		}

		@Override
		public float addSingleResult (LocalRayResult rayResult, boolean normalInWorldSpace) {
			// Returning the full fraction 1 ignores hits on the character's own body, so the
			// closest hit found is always another object.
			if (rayResult.getCollisionObject() == m_me) return 1f;
			return super.addSingleResult(rayResult, normalInWorldSpace);
		}
	}



	public void reset () {
	}
	
	public void registerPairCacheAndDispatcher (btOverlappingPairCache pairCache, btCollisionDispatcher dispatcher) {
	}

	public btCollisionObject getCollisionObject () {
		return rigidBody;
	}
	
	public void preStep (btCollisionWorld collisionWorld) {

		rigidBody.getWorldTransform(worldTrans);
		// The negated Y column of the rotation is the body's local down, and the Z column is its
		// local forward.
		down.set(-worldTrans.val[Matrix4.M01], -worldTrans.val[Matrix4.M11], -worldTrans.val[Matrix4.M21]);
		forward.set(worldTrans.val[Matrix4.M02], worldTrans.val[Matrix4.M12], worldTrans.val[Matrix4.M22]);
		down.nor();
		forward.nor();

		//Check ground
		worldTrans.getTranslation(raySource);
		// Example: with the body upright at y = 0, the ray runs from y = 0.5 to y = -0.05. Ground
		// is therefore found only within 0.05 below the origin.
		raySource.y += radius;
		rayTarget.set(raySource);

		rayTarget.add(down.scl(radius*1.1f));

		// Clears the previous frame's hit so that hasHit reflects only this ray.
		rayCallback.setCollisionObject(null);
		rayCallback.setClosestHitFraction(1f);
		collisionWorld.rayTest(raySource, rayTarget, rayCallback);
		
		
		if (rayCallback.hasHit()) {
			rayFractionDown = rayCallback.getClosestHitFraction();
		} else {
			rayFractionDown = 1f;
		}

	}
	
	// Third person	
	public void playerStepTDV (btCollisionWorld collisionWorld, boolean jump, boolean skill, boolean run, float dt) {	
		
		// Does nothing but count down the jump timer while no own player exists.
		jumpTimer -= dt;
		if (game.gameWorldScreen.ownPlayer != null)
		{
			padX = game.gameWorldScreen.uiHUD.touchpad.getKnobPercentX();
			padY = game.gameWorldScreen.uiHUD.touchpad.getKnobPercentY();
		
			float splitAngle;
		
			rigidBody.getWorldTransform(worldTrans);
			
			linearVelocity = rigidBody.getLinearVelocity();
			prevVelocityY = linearVelocity.y;
			rigidBody.activate(true);
			
			//Direction for movement and direction
			tmpVec3.set(game.gameWorldScreen.camera.direction);
			tmpVec3.nor();
			// The walk direction is the camera view flattened onto the XZ plane, then turned by
			// the angle between the pad vector (padX, 0, padY) and +Z. Example: pad (0, 1) gives
			// angle 0, straight ahead. Pad (1, 0) gives -π/2, and pad (-1, 0) gives +π/2.
			walkDirection.set(tmpVec3.x, 0, tmpVec3.z).nor();
			tmpVec3.set(padX, 0, padY).nor();
			if (padX <= 0f) splitAngle = (float)Math.acos(tmpVec3.dot(0, 0, 1));
			else splitAngle = -1f * (float)Math.acos(tmpVec3.dot(0, 0, 1));
			walkDirection.rotateRad(Vector3.Y, splitAngle);
			
			// forward backward?
			if (padX == 0 && padY == 0) {
				pForward = false;
				pBack = false;
				if (!(game.gameWorldScreen.cameraCtrl.cameraMode == 3) && game.settings.autoFocus &&  !game.gameWorldScreen.uiHUD.touchpad.isTouched()) game.gameWorldScreen.cameraCtrl.cameraMode = 1;
				
				
			} else {
				autoMoveToPoint = false;
				pForward = true;
				pBack = false;
				if (!(game.gameWorldScreen.cameraCtrl.cameraMode == 3))  game.gameWorldScreen.cameraCtrl.cameraMode = 2;
			}
			
			
			
			// Running needs no active skill, a state other than 6, a run request and canRun.
			// Otherwise run is forced to false so the message reports it correctly.
			if (!skill && ((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state != 6 && run && canRun()) run();
			else run = false;
			
		    // Idle: the horizontal velocity stays as read from the body. A walking or running
		    // state (1 or 2) drops to state 0 with the idle animation.
		    if (padX == 0 && padY  == 0)
		    {
		    	linearVelocity.y = prevVelocityY;
		    	if (((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state == 1 || ((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state == 2)
		    	{
		    		((CharacterObject)game.gameWorldScreen.ownPlayer).animationCtrl.animate(Globals.ANIMATIONS[0], -1, null, 0.3f);
		    		((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state = 0;
		    	}
		    }
		    else
		    {
		    	// While an animation lock is held, neither the orientation nor the velocity is
		    	// touched.
		    	if (!((CharacterObject)game.gameWorldScreen.ownPlayer).animationLock) {
		    		
			    	//position
			    	worldTrans.getTranslation(position);
			    	//orientation
			    	tmpVec3.set(walkDirection);
					// setToRotation maps local +Z onto the walk direction and drops the
					// translation, so trn must restore the position.
					worldTrans.setToRotation(Vector3.Z, tmpVec3);
					
					//plus position
			    	worldTrans.trn(position);
			    	
			    	
			    	//transfer
				    linearVelocity.set(walkDirection).scl(((CharacterObject)game.gameWorldScreen.ownPlayer).speed);
				    linearVelocity.y = prevVelocityY;
				   
				    
					// && binds tighter than ||, so this reads as state 0, or state 2 without
					// running. Either case switches to walking, state 1.
					if (((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state == 0 
						|| ((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state == 2 && !run)
					{
						((CharacterObject)game.gameWorldScreen.ownPlayer).animationCtrl.animate(Globals.ANIMATIONS[1], -1, null, 0.3f);
						((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state = 1;
					}
		    	}
			    
		    }
			
			worldTrans.getTranslation(position);
		
			// Full friction on the ground and none in the air.
			if (rayFractionDown < 1f) {
				setOnGround(true);
				rigidBody.setFriction(1f);
			} else {
				setOnGround(false);
				rigidBody.setFriction(0f);
				
			}
			
			// During a locked homing skill, the facing is turned toward the target pin.
			if (((OwnPlayerObject)game.gameWorldScreen.ownPlayer).currentSkillIndex > 0 && ((OwnPlayerObject)game.gameWorldScreen.ownPlayer).animationLock && ((OwnPlayerObject)game.gameWorldScreen.ownPlayer).activeSkills.get(((OwnPlayerObject)game.gameWorldScreen.ownPlayer).currentSkillIndex).skillInfo.homing)
			{
				faceTarget();
			}
			
			// The transform goes to both the body and the player object. Velocity is written only
			// when unlocked, so locked animations keep the body's own velocity.
			rigidBody.setWorldTransform(worldTrans);
			((CharacterObject)game.gameWorldScreen.ownPlayer).worldTrans.set(worldTrans);
			if (!((CharacterObject)game.gameWorldScreen.ownPlayer).animationLock) rigidBody.setLinearVelocity(linearVelocity);
			worldTrans.getTranslation(prevPos);
			
			
			// The jump comes after setLinearVelocity. The impulse then adds to the new velocity
			// instead of being overwritten by it.
			if (jump && canJump()) {
				jump();
			}
			
			// Sends only when 50 ms have passed and something has changed: lock, skill press,
			// flags, state, pad or position. epsilonEquals checks each axis, so a move from x = 10
			// to 14.5 since the last send exceeds 4 and triggers a send.
			if (System.currentTimeMillis() - lastUpdate >= MIN_UPDATE_TIME &&
			(oldAnimationLock != ((CharacterObject)game.gameWorldScreen.ownPlayer).animationLock || 
			game.gameWorldScreen.cameraCtrl.skillPressed ||
			pForward != msg.forward  ||
			pBack != msg.back ||
			jump != msg.jump  ||
			run != msg.run  ||
			msg.state != ((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state  ||
			oldPadX != padX || 
			oldPadY != padY || 
			!prevPos.epsilonEquals(msg.ownPos, 4f))
			)  
			
			{
				// The pad values are stored for the next comparison. skillPressed is cleared so
				// that one press causes one send.
				oldPadX = padX;
				oldPadY = padY;
				game.gameWorldScreen.cameraCtrl.skillPressed = false;
				
				msg.autoMoveToPoint = autoMoveToPoint;
				msg.animationLock = ((CharacterObject)game.gameWorldScreen.ownPlayer).animationLock;
				msg.ownPos.set(prevPos);
				msg.targetPos.set(((OwnPlayerObject)game.gameWorldScreen.ownPlayer).targetPin.getTargetPosistion());
				msg.xForm.set(worldTrans);
				msg.linVel.set(linearVelocity);
				msg.angVel.set(rigidBody.getAngularVelocity());
				msg.left = false;
				msg.right = false;
				msg.forward = pForward;
				msg.back = pBack;
				msg.jump = jump;
				msg.run = run;
				msg.state = ((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state ;
				msg.id = game.gameWorldScreen.ownPlayer.id;
				msg.clientTime = game.netClient.getClientTime();
				lastUpdate = System.currentTimeMillis();
				// The same message object is appended on every send.
				game.netClient.getUdpQueue().addLast(msg);
				oldAnimationLock = ((CharacterObject)game.gameWorldScreen.ownPlayer).animationLock;
				}
			}
		
	}
	
	//First person
	public void playerStepFPS (btCollisionWorld collisionWorld, boolean jump, boolean skill, boolean run, float dt) {
		
		jumpTimer -= dt;
		if (game.gameWorldScreen.ownPlayer != null)
		{
		// Scaling padX by 0.03 makes the sideways input turn only slightly. Example: pad (-0.5,
		// 0.5) gives about atan(0.015 / 0.5) ≈ 0.03 rad.
		padX = game.gameWorldScreen.uiHUD.touchpad.getKnobPercentX() * 0.03f;
		padY = game.gameWorldScreen.uiHUD.touchpad.getKnobPercentY();
		
		float splitAngle;
		
		rigidBody.getWorldTransform(worldTrans);
		
		linearVelocity = rigidBody.getLinearVelocity();
		prevVelocityY = linearVelocity.y;
		rigidBody.activate(true);
		
		//Direction for movement and direction
		tmpVec3.set(worldTrans.val[Matrix4.M02], worldTrans.val[Matrix4.M12], worldTrans.val[Matrix4.M22]);
		tmpVec3.nor();
		walkDirection.set(tmpVec3.x, 0, tmpVec3.z).nor();
		// Taking the absolute value of padY makes backward input steer like forward input.
		if (padY < 0) tmpVec3.set(padX, 0, -padY).nor();
		else tmpVec3.set(padX, 0, padY).nor();
		
		if (padX <= 0f) splitAngle = (float)Math.acos(tmpVec3.dot(0, 0, 1));
		else splitAngle = -1f * (float)Math.acos(tmpVec3.dot(0, 0, 1));
		
		// limit turning per step
		splitAngle = MathUtils.clamp(splitAngle, -0.08f , 0.08f);
		
		walkDirection.rotateRad(Vector3.Y, splitAngle);
		
		// forward backward?
		if (padX == 0 && padY == 0)
		{
			pForward = false;
			pBack = false;
		}
		else
		{
			// Pure sideways input, with padY = 0, counts as forward.
			if (padY >= 0)
			{
				autoMoveToPoint = false;
				pForward = true;
				pBack = false;
			}
			else if (padY < 0)
			{
				autoMoveToPoint = false;
				pForward = false;
				pBack = true;
			}
		}
		
		
					
		if (!skill && ((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state != 6 && run && canRun()) run();
		else run = false;
			
	    if (padX == 0 && padY  == 0)
	    {
	    	linearVelocity.y = prevVelocityY;
	    	if (((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state == 1 || ((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state == 2)
	    	{
	    		((CharacterObject)game.gameWorldScreen.ownPlayer).animationCtrl.animate(Globals.ANIMATIONS[0], -1, null, 0.3f);
	    		((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state = 0;
	    	}
	    }
	    else
	    {
	    	//position
	    	worldTrans.getTranslation(position);
	    	//orientation
	    	tmpVec3.set(walkDirection);
			worldTrans.setToRotation(Vector3.Z, tmpVec3);
			
			//plus position
	    	worldTrans.trn(position);
	    	
	    	
	    	//transfer
	    	
	    	
	    	if (pForward) linearVelocity.set(walkDirection).scl(((CharacterObject)game.gameWorldScreen.ownPlayer).speed);
	    	else linearVelocity.set(0, 0, 0);
		    linearVelocity.y = prevVelocityY;
		   
		    
			if (((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state == 0 
				|| ((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state == 2 && !run)
			{
				((CharacterObject)game.gameWorldScreen.ownPlayer).animationCtrl.animate(Globals.ANIMATIONS[1], -1, null, 0.3f);
				((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state = 1;
			}
		    
	    }
		
		worldTrans.getTranslation(position);
		
		// Any animation lock faces the target, not just a homing skill, and cancels auto-move.
		if (((CharacterObject)game.gameWorldScreen.ownPlayer).animationLock) {
			faceTarget();
			autoMoveToPoint = false;
		}
		
	
		// Unlike the third-person step, this leaves friction unchanged.
		if (rayFractionDown < 1f) {
			setOnGround(true);
		} else {
			setOnGround(false);
		}
		
		rigidBody.setWorldTransform(worldTrans);
		((CharacterObject)game.gameWorldScreen.ownPlayer).worldTrans.set(worldTrans);
		if (!((CharacterObject)game.gameWorldScreen.ownPlayer).animationLock) rigidBody.setLinearVelocity(linearVelocity);
		worldTrans.getTranslation(prevPos);
		
		
		if (jump && canJump()) {
			jump();
		}
		
		// Holding forward or back sends every 50 ms. Pad changes alone do not trigger a send here.
		if (System.currentTimeMillis() - lastUpdate >= MIN_UPDATE_TIME &&
		(oldAnimationLock != ((CharacterObject)game.gameWorldScreen.ownPlayer).animationLock || 
		game.gameWorldScreen.cameraCtrl.skillPressed ||
		pForward  ||
		pBack  ||
		jump != msg.jump  ||
		run != msg.run  ||
		msg.state != ((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state  ||
		!prevPos.epsilonEquals(msg.ownPos, 4f))
		)  
		
		{
			oldPadX = padX;
			oldPadY = padY;
			game.gameWorldScreen.cameraCtrl.skillPressed = false;
			
			msg.autoMoveToPoint = autoMoveToPoint;
			msg.animationLock = ((CharacterObject)game.gameWorldScreen.ownPlayer).animationLock;
			msg.ownPos.set(prevPos);
			msg.targetPos.set(((OwnPlayerObject)game.gameWorldScreen.ownPlayer).targetPin.getTargetPosistion());
			msg.xForm.set(worldTrans);
			msg.linVel.set(linearVelocity);
			msg.angVel.set(rigidBody.getAngularVelocity());
			msg.left = false;
			msg.right = false;
			msg.forward = pForward;
			msg.back = pBack;
			msg.jump = jump;
			msg.run = run;
			msg.state = ((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state ;
			msg.id = game.gameWorldScreen.ownPlayer.id;
			msg.clientTime = game.netClient.getClientTime();
			lastUpdate = System.currentTimeMillis();
			game.netClient.getUdpQueue().addLast(msg);
			oldAnimationLock = ((CharacterObject)game.gameWorldScreen.ownPlayer).animationLock;
			}
		}
	}
	

	
	/**
	 * Faces the horizontal direction from the cached position to the target pin. The Y component
	 * is zeroed after normalising, so the vector is shorter than 1 when the heights differ.
	 */
	private void faceTarget() {
		tmpVec3.set(((OwnPlayerObject)game.gameWorldScreen.ownPlayer).targetPin.getTargetPosistion());
		tmpVec3.sub(position).nor();
		tmpVec3.y = 0;
		worldTrans.setToRotation(Vector3.Z, tmpVec3);
		worldTrans.trn(position);
	}
	
	public boolean canJump () {
		// The ground flag comes from the ray fraction of the latest preStep, so preStep must run
		// before each step.
		return jumpTimer <= 0 && isOnGround();
	}
	
	public boolean canRun () {
		// Needs the pad off centre and focus above 4.
		return (padX != 0 || padY !=0) && ((CharacterObject)game.gameWorldScreen.ownPlayer).focus > 4;
	}
	
	public void jump () {
		jumpTimer = Globals.JUMP_COOLDOWN;
		game.gameWorldScreen.cameraCtrl.jumpPressed = false;
		// Zero friction and cleared forces let the full impulse lift the body.
		rigidBody.setFriction(0f);
		rigidBody.clearForces();
		rigidBody.applyCentralImpulse(Globals.JUMP_VECTOR);
		// A jump while already jumping leaves the current animation running.
		if (((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state != CharacterState.JUMP)
		{
		((CharacterObject)game.gameWorldScreen.ownPlayer).animationCtrl.animate(Globals.ANIMATIONS[CharacterState.JUMP], 1, 1.25f, ((CharacterObject)game.gameWorldScreen.ownPlayer).queuedAnimListener, 0.5f);
		((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state = CharacterState.JUMP;
		}
		
	}
	
	
	
	public void run () {
		
		// Switching only from another state keeps the run animation from restarting every frame.
		if (((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state != 2)
		{
			((CharacterObject)game.gameWorldScreen.ownPlayer).animationCtrl.animate(Globals.ANIMATIONS[2], -1, 1.0f, null, 0.3f);
			((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state = 2;
		}
	}



	public boolean isOnGround() {
		return onGround;
	}



	public void setOnGround(boolean onGround) {
		this.onGround = onGround;
	}
	
	/**
	 * Returns the field itself. Each preStep overwrites it.
	 */
	public Vector3 getForwardDirection () {
		return forward;
	}

	
	
}
