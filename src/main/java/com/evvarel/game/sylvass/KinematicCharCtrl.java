/*
 * Drives the player's rigid body each frame from keyboard flags or a touchpad and reports input
 * changes to the server. preStep casts a ray down from the body and stores the closest hit
 * fraction in rayLambda. One of the two playerStep overloads then turns and moves the body by
 * editing worldTrans and the linear velocity, switches the character's animation state, may apply
 * a jump impulse, and queues msg on the network client's UDP queue when the input differs from
 * what msg last carried. The constructor runs first, then setup must attach a body before any
 * step, and preStep must precede playerStep in each frame because the ground test depends on
 * rayLambda.
 */
package com.evvarel.game.sylvass;

import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.netcode.Network;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.badlogic.gdx.physics.bullet.collision.LocalRayResult;
import com.badlogic.gdx.physics.bullet.collision.btCollisionDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionWorld;
import com.badlogic.gdx.physics.bullet.collision.btOverlappingPairCache;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

/**
 * Character controller driving a rigid body from player input and sending the input to the server.
 */

public class KinematicCharCtrl {

    public float height;
    public float width;

    // height above the ground
    public float stepHeight;

    protected float maxLinearVelocity;

    // the half height, used by the ray test to determine if
    // we are standing on the ground/some object
    protected float halfHeight;

    protected Vector3 raySource = new Vector3();
    protected Vector3 rayTarget = new Vector3();
    /**
     * Fraction of the ray length at which the closest ground hit lies, where 1 means no hit; the
     * steps treat any value below 1 as standing on ground.
     */
    protected float rayLambda = 1.0f;
    protected Vector3 rayNormal = new Vector3();


    /**
     * Set true on steps with no movement input, while the velocity decays instead of being driven.
     */
    private boolean sliding = false;
    // to regain the old velocity

    private float prevVelocityY;
    /**
     * Holds the vector read from the body at the start of a step; it is scaled and edited, then
     * written back with setLinearVelocity.
     */
    private Vector3 linearVelocity;

    private Vector3 forwardDir = new Vector3();

    // ============================================
    // Vectors needed here to avoid recreating
    // said vectors each frame, lowering GC
    // ============================================
    private Vector3 position = new Vector3();

    private Vector3 down = new Vector3();
    /**
     * Zero vector used to stop spinning and as placeholder ray ends when the callback is built.
     */
    private final Vector3 origo = new Vector3(0, 0, 0);

    private final Vector3 gravityVector = new Vector3(0, -10, 0);

    private boolean onGround = false;

    private ClosestNotMe rayCallback;
    /**
     * Jumps made since ground was last detected; it is reset only on steps where rayLambda is
     * below 1, so with maxJumpCombo at 1 there is one jump per ground contact.
     */
    private int jumpCounter;
    private int maxJumpCombo = 1;

    /**
     * Applied as an impulse, so the resulting change in upward speed is this value divided by the
     * body's mass.
     */
    private final Vector3 jumpVector = new Vector3(0, 500f, 0);

    // the rigid body of the controlled character
    protected btRigidBody rigidBody;

    private Vector3 tmpVec3 = new Vector3();
    /**
     * Point used by auto-movement and faceTarget, and sent to the server as targetPos.
     */
    public Vector3 destination = new Vector3();
    public boolean autoMoveToPoint = false;
    private SylvassGame game;
    /**
     * Reused for every send, and its fields double as the record of the last sent input that each
     * step compares against.
     */
    private com.evvarel.game.sylvass.netcode.Network.CharacterInput msg;
    /**
     * Frees the native Bullet objects held by this controller; the controller must not be stepped
     * afterwards.
     */
    public void dispose() {

        if (rigidBody != null)
            rigidBody.dispose();

        if (rayCallback != null)
            rayCallback.dispose();


    }

    /**
     * Must run before preStep or playerStep, which use rigidBody and rayCallback; entity.body has
     * to be a btRigidBody or the cast fails. For example height 2 gives halfHeight 1.
     */
    public void setup(BulletEntity entity, float width, float height, float stepHeight) {

        this.stepHeight = stepHeight;

        halfHeight = height / 2;
        prevVelocityY = 0f;

        rigidBody = (btRigidBody) entity.body;
        // A zero angular factor keeps collisions from rotating the body, so turning only happens
        // through the transform writes in playerStep.
        rigidBody.setAngularFactor(Vector3.Zero);

        // keep the body from being deactivated
        rigidBody.setActivationState(4);

        // The ray starts inside the character, so its own body has to be filtered out or it would
        // always be hit.
        rayCallback = new ClosestNotMe(rigidBody);

    }

    public void destroy() {
    }

    public void reset() {
    }

    /**
     * Only the translation of worldTrans is replaced, so the body keeps the rotation read during
     * the last step; velocity and forces are cleared before both transforms are written.
     */
    public void warp(Vector3 origin) {
        // move the character to the given position and stop it

        worldTrans.setTranslation(origin);
        rigidBody.setLinearVelocity(new Vector3(0f, 0f, 0f));
        rigidBody.clearForces();
        rigidBody.setWorldTransform(worldTrans);
        rigidBody.setCenterOfMassTransform(worldTrans);
    }

    public void registerPairCacheAndDispatcher(btOverlappingPairCache pairCache, btCollisionDispatcher dispatcher) {


    }

    /**
     * Null until setup has run.
     */
    public btCollisionObject getCollisionObject() {

        return rigidBody;
    }

    /**
     * This is used to determine ray lambda and any other things needed each frame (before step)
     */
    public void preStep(btCollisionWorld collisionWorld) {

        // set the ray pointing downward to test for ground

        rigidBody.getMotionState().getWorldTransform(worldTrans);
        // Negated local Y column of the body transform, so the ray follows the body's own down
        // direction.
        down.set(-worldTrans.val[Matrix4.M01], -worldTrans.val[Matrix4.M11], -worldTrans.val[Matrix4.M21]);
        down.nor();
        worldTrans.getTranslation(raySource);

        // Worked example: origin y 0 and halfHeight 1 put the source at y 1 and, once upright, the
        // target at y -0.1, so a hit needs a surface within 0.1 below the origin.
        raySource.y += halfHeight;

        // set the target a bit further down than the half height
        rayTarget.set(raySource);

        rayTarget.add(down.scl((halfHeight) * 1.1f));


        // Only hits closer than this fraction are taken, so it is reset to the full ray length
        // before each test or the last frame's hit would limit this one.
        rayCallback.setClosestHitFraction(1f);
        collisionWorld.rayTest(raySource, rayTarget, rayCallback);

        // if we hit something within range set the ray lambda to that range value
        if (rayCallback.hasHit()) {
            rayLambda = rayCallback.getClosestHitFraction();

        } else {
            rayLambda = 1f;
        }

    }

    /**
     * Walk direction at the last touchpad send, compared to decide whether to send again.
     */
    Vector3 oldWalkDirection = new Vector3();

    /**
     * Touchpad knob offsets, each from -1 to 1.
     */
    float padX;
    float padY;

    boolean pForward, pBack;

    /**
     * Keyboard variant: left and right turn the body, forward and backward move along its facing,
     * and autoMoveToPoint walks it toward destination.
     */
    public void playerStep(btCollisionWorld collisionWorld, float dt, boolean forward, boolean backward, boolean left, boolean right, boolean jump, boolean skill) {
        // Does nothing until the screen has an own player.
        if (game.gameWorldScreen.ownPlayer != null) {
            rigidBody.getWorldTransform(worldTrans);
            linearVelocity = rigidBody.getLinearVelocity();
            // get prev y velocity
            prevVelocityY = linearVelocity.y;

            rigidBody.activate(true);

            if (left) {
                // Adds 30 × dt degrees each step a key is held, so at dt 1/60 the turn grows by
                // 0.5 degrees per frame until the clamp below caps it at 6.
                turnAngle -= ((5f * dt) * 6f);
                autoMoveToPoint = false;
            }

            if (right) {
                turnAngle += ((5f * dt) * 6f);
                autoMoveToPoint = false;
            }
            // Because either key clears autoMoveToPoint above, holding both always reaches this
            // reset too.
            if ((!left && !right) || (left && right && !autoMoveToPoint)) {
                turnAngle = 0f;
                rigidBody.setAngularVelocity(origo);
            }
            if (Math.abs(turnAngle) > 6f) {
                turnAngle = Math.signum(turnAngle) * 6f;
            }

            // change actual world transfroms Z and X -facing vector directions
            worldTrans.rotate(Vector3.Y, turnAngle);
            // Local Z column after the rotation, taken as the facing direction.
            forwardDir.set(worldTrans.val[Matrix4.M02], worldTrans.val[Matrix4.M12],
                    worldTrans.val[Matrix4.M22]);
            forwardDir.nor();

            if (autoMoveToPoint) {
                // Arrival radius of 1.5 units; until then the Z column of the transform is pointed
                // at destination with no vertical part.
                if (destination.dst(game.gameWorldScreen.ownPlayerPos) > 1.5f) {
                    tmpVec3.set(destination);
                    tmpVec3.sub(game.gameWorldScreen.ownPlayerPos).nor();
                    worldTrans.val[Matrix4.M02] = tmpVec3.x;
                    worldTrans.val[Matrix4.M12] = 0;
                    worldTrans.val[Matrix4.M22] = tmpVec3.z;
                    tmpVec3.y = game.gameWorldScreen.ownPlayerPos.y;

                    walkDirection.set(tmpVec3);
                } else {
                    autoMoveToPoint = false;
                    // On arrival, animation 1 switches back to animation 0 and state becomes 0.
                    if (((CharacterObject) game.gameWorldScreen.ownPlayer).animationCtrl.current.animation.equals(((CharacterObject) game.gameWorldScreen.ownPlayer).bulletEntity.modelInstance.animations.get(1))) {
                        ((CharacterObject) game.gameWorldScreen.ownPlayer).animationCtrl.animate(((CharacterObject) game.gameWorldScreen.ownPlayer).bulletEntity.modelInstance.animations.get(0).id, -1, null, 0.3f);
                        ((CharacterObject) game.gameWorldScreen.ownPlayer).characterState.state = 0;
                    }

                }
            }

            // Holding both keys stops the walk direction unless auto-moving; with neither held the
            // old direction is kept but unused, since the sliding branch ignores it.
            if (forward && backward && !autoMoveToPoint) walkDirection.set(0, 0, 0);
            else if (forward) {
                walkDirection.set(forwardDir);
                autoMoveToPoint = false;
            } else if (backward) {
                // scl flips forwardDir in place; it is rebuilt from the transform on the next
                // step.
                walkDirection.set(forwardDir.scl(-1));
                autoMoveToPoint = false;
            }

            // Without input the horizontal speed shrinks by a quarter each step, for example 4, 3,
            // 2.25, while the vertical speed is kept.
            if (!forward && !backward && !autoMoveToPoint) {
                sliding = true;
                // we need to reset the linear velocity
                linearVelocity.scl(0.75f);
                linearVelocity.y = prevVelocityY;
                if (((CharacterObject) game.gameWorldScreen.ownPlayer).characterState.state == 1) {
                    ((CharacterObject) game.gameWorldScreen.ownPlayer).animationCtrl.animate(((CharacterObject) game.gameWorldScreen.ownPlayer).bulletEntity.modelInstance.animations.get(0).id,
                            -1, null, 0.3f);
                    ((CharacterObject) game.gameWorldScreen.ownPlayer).characterState.state = 0;
                }

            } else {
                sliding = false;
                // walkDirection is a unit vector, so speed 2 gives a horizontal speed of 10; the y
                // part is overwritten on the next line.
                linearVelocity.set(walkDirection).scl(((CharacterObject) game.gameWorldScreen.ownPlayer).speed * 5f);
                // reset the y velocity so we wont get any weird y velocities when
                // walking up hill
                linearVelocity.y = prevVelocityY;
                // State 0 with animation 0 and state 1 with animation 1 are switched together.
                if (((CharacterObject) game.gameWorldScreen.ownPlayer).characterState.state == 0) {
                    Gdx.app.log("DBG", "walking");
                    ((CharacterObject) game.gameWorldScreen.ownPlayer).animationCtrl.animate(
                            ((CharacterObject) game.gameWorldScreen.ownPlayer).bulletEntity.modelInstance.animations.get(1).id, -1, null, 0.3f);
                    ((CharacterObject) game.gameWorldScreen.ownPlayer).characterState.state = 1;
                }
            }

            // Read by faceTarget.
            worldTrans.getTranslation(position);

            // State 6 persists once set, so the body keeps turning to destination every step until
            // something else changes the state.
            if (skill || ((CharacterObject) game.gameWorldScreen.ownPlayer).characterState.state == 6) {
                Gdx.app.log("DBG", "Skill");
                faceTarget();

                ((CharacterObject) game.gameWorldScreen.ownPlayer).characterState.state = 6;

                autoMoveToPoint = false;
            }


            // Ground is decided from the ray result of this frame's preStep.
            if (rayLambda < 1f) {
                // the ray test was a hit
                setOnGround(true);
                jumpCounter = 0;
                // keep a small upward velocity while staying on the floor
                linearVelocity.y = 0.2f;

            } else {
                // The air damping applies after the driven velocity is built, so with input a
                // speed of 10 becomes 8 in the air; without input it compounds with the 0.75 above
                // to 0.6 per step.
                setOnGround(false);

                // damp the horizontal velocity while in the air
                linearVelocity.x *= 0.8f;
                linearVelocity.z *= 0.8f;

            }


            // apply our translation to our world values
            rigidBody.setWorldTransform(worldTrans);

            rigidBody.setLinearVelocity(linearVelocity);


            // The position after this step's transform edits is what gets sent as ownPos.
            worldTrans.getTranslation(prevPos);

            // is the player trying to jump?
            if(jump && canJump()) {
                jump();
            }

            // Sends on a skill press or when any flag, the state, auto-move or destination differs
            // from the last sent values; epsilonEquals checks each axis within 0.05. Clearing
            // skillPressed makes a press trigger one send.
            if ((game.gameWorldScreen.cameraCtrl.skillPressed || left != msg.left || right != msg.right || forward != msg.forward || backward != msg.back || jump != msg.jump || msg.state != ((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state || msg.autoMoveToPoint != autoMoveToPoint || !msg.targetPos.epsilonEquals(destination, 0.05f))) {
                game.gameWorldScreen.cameraCtrl.skillPressed = false;
                msg.autoMoveToPoint = autoMoveToPoint;
                msg.ownPos.set(prevPos);
                msg.targetPos.set(destination);
                msg.xForm.set(worldTrans);
                msg.linVel.set(linearVelocity);
                msg.angVel.set(rigidBody.getAngularVelocity());
                msg.left = left;
                msg.right = right;
                msg.forward = forward;
                msg.back = backward;
                msg.jump = jump;
                msg.state = ((CharacterObject) game.gameWorldScreen.ownPlayer).characterState.state;
                msg.id = game.gameWorldScreen.ownPlayer.id;
                msg.clientTime = game.netClient.getClientTime();
                // The same msg instance is queued on every send.
                game.netClient.getUdpQueue().addLast(msg);


            }
        }

    }

    /**
     * Touchpad variant: moves along the camera direction flattened onto the XZ plane, rotated by
     * the knob's angle, and faces the body that way.
     */
    public void playerStep(btCollisionWorld collisionWorld, float dt, boolean jump, boolean skill) {
        if (game.gameWorldScreen.ownPlayer != null) {
            padX = game.gameWorldScreen.uiHUD.touchpad.getKnobPercentX();
            padY = game.gameWorldScreen.uiHUD.touchpad.getKnobPercentY();
            rigidBody.getWorldTransform(worldTrans);
            linearVelocity = rigidBody.getLinearVelocity();
            // get prev y velocity
            prevVelocityY = linearVelocity.y;

            rigidBody.activate(true);

            tmpVec3.set(game.gameWorldScreen.camera.direction);
            tmpVec3.nor();

            walkDirection.set(tmpVec3.x, 0f, tmpVec3.z).nor();

            // rotate the camera direction by the touchpad angle
            tmpVec3.set(padX, 0f, padY).nor();
            float angle;
		    // acos of the dot with +Z gives 0 to π and padX picks the sign: knob up gives 0, right
		    // gives -π/2, left π/2, down π. A centred knob gives π/2, but then the sliding branch
		    // leaves the direction unused.
		    if(padX <= 0.0f){
                angle = (float) Math.acos(tmpVec3.dot(0f, 0f, 1f));
            }else{
                angle = (-1f*(float) Math.acos(tmpVec3.dot(0f, 0f, 1f)));
            }

            walkDirection.rotateRad(Vector3.Y, angle);


		    // Any nonzero knob Y, including pulling down, marks forward, and pBack is never set
		    // true; a purely sideways knob sets neither flag and keeps autoMoveToPoint.
		    if (padY == 0.0f) {
                pForward = false;
                pBack = false;
            } else {
                autoMoveToPoint = false;
                pForward = true;
                pBack = false;
            }

            // Sliding starts only once the knob is fully centred.
            if (padX == 0.0f && padY == 0.0f) {
                sliding = true;
                // we need to reset the linear velocity
                linearVelocity.scl(0.75f);
                linearVelocity.y = prevVelocityY;
                if (((CharacterObject) game.gameWorldScreen.ownPlayer).characterState.state == 1) {
                    ((CharacterObject) game.gameWorldScreen.ownPlayer).animationCtrl.animate(((CharacterObject) game.gameWorldScreen.ownPlayer).bulletEntity.modelInstance.animations.get(0).id,
                            -1, null, 0.3f);
                    ((CharacterObject) game.gameWorldScreen.ownPlayer).characterState.state = 0;
                }

            } else {
                // Points the body's Z column along the walk direction.
                worldTrans.val[Matrix4.M02] = walkDirection.x;
                worldTrans.val[Matrix4.M12] = 0;
                worldTrans.val[Matrix4.M22] = walkDirection.z;
                sliding = false;
                linearVelocity.set(walkDirection).scl(((CharacterObject) game.gameWorldScreen.ownPlayer).speed * 5f);
                // reset the y velocity so we wont get any weird y velocities when
                // walking up hill
                linearVelocity.y = prevVelocityY;
                if (((CharacterObject) game.gameWorldScreen.ownPlayer).characterState.state == 0) {
                    Gdx.app.log("DBG", "walking");
                    ((CharacterObject) game.gameWorldScreen.ownPlayer).animationCtrl.animate(
                            ((CharacterObject) game.gameWorldScreen.ownPlayer).bulletEntity.modelInstance.animations.get(1).id, -1, null, 0.3f);
                    ((CharacterObject) game.gameWorldScreen.ownPlayer).characterState.state = 1;
                }
            }

            worldTrans.getTranslation(position);

            if (skill || ((CharacterObject) game.gameWorldScreen.ownPlayer).characterState.state == 6) {
                Gdx.app.log("DBG", "Skill");
                faceTarget();

                ((CharacterObject) game.gameWorldScreen.ownPlayer).characterState.state = 6;

                autoMoveToPoint = false;
            }


            // Unlike the keyboard step, the vertical speed is left as the body had it while on
            // ground.
            if (rayLambda < 1f) {
                // the ray test was a hit
                setOnGround(true);
                jumpCounter = 0;

            } else {
                setOnGround(false);

                // damp the horizontal velocity while in the air
                linearVelocity.x *= 0.8f;
                linearVelocity.z *= 0.8f;

            }


            // apply our translation to our world values
            rigidBody.setWorldTransform(worldTrans);

            rigidBody.setLinearVelocity(linearVelocity);


            worldTrans.getTranslation(prevPos);

            // is the player trying to jump?
            if(jump && canJump()) {
                jump();
            }

            // Sends on a skill press, a flag or state change, or a walk direction differing from
            // oldWalkDirection by more than 0.05 on any axis; auto-move and destination are not
            // compared here.
            if (game.gameWorldScreen.cameraCtrl.skillPressed || pForward != msg.forward || pBack != msg.back || jump != msg.jump || msg.state != ((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state || !oldWalkDirection.epsilonEquals(walkDirection, 0.05f)) {
                Gdx.app.log("DBG", "send change");
                game.gameWorldScreen.cameraCtrl.skillPressed = false;
                msg.autoMoveToPoint = autoMoveToPoint;
                msg.ownPos.set(prevPos);
                msg.targetPos.set(destination);
                msg.xForm.set(worldTrans);
                msg.linVel.set(linearVelocity);
                msg.angVel.set(rigidBody.getAngularVelocity());
                // Turning comes from the knob angle, so no left or right flags are sent.
                msg.left = false;
                msg.right = false;
                msg.forward = pForward;
                msg.back = pBack;
                msg.jump = jump;
                msg.state = ((CharacterObject) game.gameWorldScreen.ownPlayer).characterState.state;
                msg.id = game.gameWorldScreen.ownPlayer.id;
                msg.clientTime = game.netClient.getClientTime();
                game.netClient.getUdpQueue().addLast(msg);
                oldWalkDirection.set(walkDirection);

            }
        }

    }

    /**
     * Uses position captured earlier in the step; the direction's x and z go into the Z column
     * with y zero. If destination equals position, normalising leaves a zero vector.
     */
    private void faceTarget() {
        tmpVec3.set(destination);

        tmpVec3.sub(position).nor();
        worldTrans.val[Matrix4.M02] = tmpVec3.x;
        worldTrans.val[Matrix4.M12] = 0;
        worldTrans.val[Matrix4.M22] = tmpVec3.z;
        Gdx.app.log("DBG", "FACING=" + worldTrans.val[Matrix4.M02] + "," +
                worldTrans.val[Matrix4.M12] + "," + worldTrans.val[Matrix4.M22] + " | " +
                tmpVec3.x + ",0.0," + tmpVec3.z);
    }

    /**
     * Needs both a jump left in the combo and ground under the body.
     */
    public boolean canJump() {
        return jumpCounter < maxJumpCombo && isOnGround();
    }

    /**
     * The impulse applies every time, but animation 10 is started once, with one loop at speed
     * 0.9, and is not restarted while state is already 10.
     */
    public void jump() {
        jumpCounter++;
        rigidBody.applyCentralImpulse(jumpVector);
        if(((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state != 10) {
            ((CharacterObject)game.gameWorldScreen.ownPlayer).animationCtrl.animate(((CharacterObject)game.gameWorldScreen.ownPlayer).bulletEntity.modelInstance.animations.get(10).id, 1, 0.9f, ((CharacterObject)game.gameWorldScreen.ownPlayer).queuedAnimListener, 0.3f);
            ((CharacterObject)game.gameWorldScreen.ownPlayer).characterState.state = 10;
        }
    }

    public boolean isOnGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    /**
     * Inner class, as it reads origo from the enclosing controller.
     */
    public class ClosestNotMe extends ClosestRayResultCallback {

        protected btRigidBody m_me;

        public ClosestNotMe(btRigidBody character) {
            // The real ray ends are passed to rayTest.
            super(origo, origo);
            m_me = character;
        }

        @Override
        public float addSingleResult(LocalRayResult rayResult,
                                     boolean normalInWorldSpace) {

            // The character's own body is skipped without being recorded as a hit.
            if (rayResult.getCollisionObject() == m_me) {
                return 1.0f;
            }

            return super.addSingleResult(rayResult, normalInWorldSpace);
        }
    }

    /**
     * Degrees added to the facing each keyboard step, clamped to ±6.
     */
    protected float turnAngle;

    private Vector3 prevPos;
    private Vector3 walkDirection;
    /**
     * Scratch matrix shared by all methods; each step fills it from the body before editing it.
     */
    private Matrix4 worldTrans;

    /**
     * The body stays null until setup.
     */
    public KinematicCharCtrl(SylvassGame game) {
        this.game = game;
        this.msg = new com.evvarel.game.sylvass.netcode.Network.CharacterInput();
        turnAngle = 0f;
        prevPos = new Vector3();
        worldTrans = new Matrix4();
        walkDirection = new Vector3();
        rigidBody = null;

    }


}
