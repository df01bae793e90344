/*
 * Drives a game character that has Bullet physics and animation. The constructor sets the stats
 * and calls create, which builds a rigid body from two spheres, sets up the model's materials and
 * animations, and adds a name decal. Each frame, update runs skill timers, scripts, the
 * damage-flash tint, regeneration every three seconds and accessories. It then calls
 * updateMovement, which blends local steering with the server's position and rotation and writes
 * the transform and velocity back to the body. Once life is gone, update plays the death
 * animation, fades the colour and queues the object for destruction. startSkillAnimation locks
 * animation and faces the target, and a skill whose update returns true triggers startSkillEffect,
 * which places an effect taken from a pool according to the skill's category.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.BulletEntity;
import com.evvarel.game.sylvass.Globals;
import com.evvarel.game.sylvass.Settings;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.animations.CullingCharacterAnimationController;
import com.evvarel.game.sylvass.animations.QueuedAnimationListener;
import com.evvarel.game.sylvass.skills.Skill;
import com.evvarel.game.sylvass.skills.SkillEffect;
import com.evvarel.game.sylvass.skills.SkillInfo;
import com.evvarel.game.sylvass.view.NameDecal;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.Collision;
import com.badlogic.gdx.physics.bullet.collision.btMultiSphereShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.linearmath.btDefaultMotionState;

import java.util.ArrayList;

public class CharacterObject extends GameObject {

    protected static float TWO_PI = ((float) Math.PI) * 2.0f;
    protected static float PI = (float) Math.PI;

    /**
     * Seconds left before animationLock is released in update; set from the duration of the skill
     * animation.
     */
    private float animationLockTimer = 0f;

    public boolean freezeColor = false;

    public boolean forward;
    public boolean back;
    public boolean left;
    public boolean right;

    public int m_power;
    public int p_power;

    public boolean animationLock = false;

    /**
     * Yaw step in degrees added to the body transform each frame, built up while one turn key is
     * held and kept within plus or minus 6.
     */
    private float turnAngle = 0;

    /**
     * Amounts added to life and focus once every three seconds of regeneration.
     */
    public int hp3 = 0;
    public int mp3 = 0;

    /**
     * Squared distance between the server and client positions, recomputed each movement update.
     */
    protected float serverClientDist = 0;

    public Matrix4 worldTrans = new Matrix4();
    public Vector3 linVelocity = new Vector3();

    protected Vector3 forwardDir = new Vector3();
    protected Vector3 walkDirection = new Vector3();
    Vector3 vx = new Vector3(), vy = new Vector3(), vz = new Vector3();
    Matrix4 m = new Matrix4();

    public Vector3 targetPos = new Vector3();
    public CharacterObject targetObject = null;
    public boolean autoMoveToPoint = false;
    public Vector3 ownPos = new Vector3();

    /**
     * Server-side position, rotation and velocities; transServer is pushed forward each frame by
     * linVelServer so the client can predict between server updates.
     */
    public Vector3 transServer = new Vector3();
    public Quaternion quatServer = new Quaternion();

    public Quaternion quatClient = new Quaternion();
    public Vector3 transClient = new Vector3();

    public Vector3 linVelServer = new Vector3();
    public Vector3 angVelServer = new Vector3();

    protected float deathDecayTimer = 0;
    protected float prevVelocityY = 0;

    public int currentSkillIndex = -1;
    public int desiredSkillIndex = 0;
    public int max_focus = 75;
    public int armor = 50;
    public int aura = 50;
    public float speed = 1f;
    public float crit_chance = 5f;
    public float deflect_chance = 5f;

    public float speedFactor = 1f;
    protected float regenTimer = 0f;

    public int playerId;
    public CharacterState characterState;
    public Vector3 spawnPoint;
    public Vector3 warpPos;
    public Vector3 velocity;
    public Vector3 tmpVec3;

    public NameDecal nameDecal;
    private AnimationController.AnimationListener animListener;

    public QueuedAnimationListener queuedAnimListener;

    public ArrayList<CharacterAccessory> accessories;

    public float threat;
    /**
     * Unit scale used when the transform is rebuilt from translation and rotation.
     */
    protected Vector3 idtVec = new Vector3(1, 1, 1);

	public float height;

    public int healing;
	public int focus;

    public CharacterObject( SylvassGame game, float x, float y, float z, float w, float h, float d,
                            float mass, int playerId, short cfFlag, short cfFilter, String modelName, String name, Color color ) {

        super( game, false, color );

        this.isCharacter = true;
        this.objectType = 100;
        this.playerId = playerId;

        characterState = new CharacterState( this );
        // An empty or null name falls back to the model name, so the decal always has text.
        if ( name != null && name.length() > 0 ) displayName = name;
        else displayName = modelName;

        this.modelName = modelName;
        this.breakable = true;
        this.animated = true;
        this.alpha = true;

        this.spawnPoint = new Vector3( 10f, 0f, 0f );
        this.warpPos = new Vector3( 0f, 5f, 0f );
        this.velocity = new Vector3( 0f, 0f, 0f );
        this.tmpVec3 = new Vector3( 0f, 0f, 0f );

        this.accessories = new ArrayList<CharacterAccessory>(  );

        create( modelName, x, y, z, w, h, d, mass, cfFlag, cfFilter );
    }

    /**
     * Builds the body only when Assets has shape data for the model; otherwise it logs an error
     * and creates nothing, so it has to run before any update that touches bulletEntity.
     */
    public void create( String modelName, float x, float y, float z, float w, float h, float d, float mass, short cfFlag, short cfFilter ) {

        this.collisionFlag = cfFlag;
        this.collisionFilter = cfFilter;

        model = Assets.getCharaterModelByName( modelName );

        Vector3[] spherePositions = new Vector3[2];
        float[] sphereRadii = new float[2];

        if ( Assets.modelShapeOffsets.containsKey( modelName ) ) {
            ModelInfo mi = Assets.modelShapeOffsets.get(modelName);

            float xOffset = mi.x;
            float yOffset = mi.y;
            float zOffset = mi.z;
            float radius = mi.r;
            height = mi.h;

            sphereRadii[0] = radius;
            sphereRadii[1] = radius;

            // The two sphere centres sit one radius in from each end of the height. For example,
            // height 2 and radius 0.5 put them at y 0.5 and -0.5 before offsets, giving a capsule
            // of total height 2.
            spherePositions[0] = new Vector3(0.0f + xOffset, (height/2) - radius + yOffset, 0.0f + zOffset);
            spherePositions[1] = new Vector3(0.0f + xOffset, -(height/2) + radius + yOffset, 0.0f + zOffset);

            this.mass = mass;

            shape = new btMultiSphereShape(spherePositions, sphereRadii, 2);

            nameDecal = new NameDecal();
            // The decal floats 0.3 above the shape height.
            nameDecal.init(this, game.gameWorldScreen.camera, displayName, 0, 0.3f + height );
            game.gameWorldScreen.activeNameDecals.add(nameDecal);

            Matrix4 startTransform = new Matrix4();
            startTransform.idt();
            startTransform.setToTranslation(x, y, z);

            btDefaultMotionState myMotionState = new btDefaultMotionState(startTransform);
            Vector3 inertia = new Vector3();
            shape.calculateLocalInertia(mass, inertia);
            btRigidBody.btRigidBodyConstructionInfo cInfo = new btRigidBody.btRigidBodyConstructionInfo(mass, myMotionState, shape, inertia);
            cInfo.setFriction(1f);
            cInfo.setLinearDamping(0.7f);
            cInfo.setAngularDamping(0.9f);

            bulletEntity = new BulletEntity(model, cInfo, startTransform);
            bulletEntity.characterObject = true;
            // The construction info and motion state are released right after the entity is built
            // from them.
            cInfo.dispose();
            myMotionState.dispose();

            bulletEntity.setColor(color);
            bulletEntity.setDefaultColor(color);

            ((btRigidBody) bulletEntity.body).setAngularFactor(Vector3.Zero);
            game.gameWorldScreen.world.add(bulletEntity, cfFlag, cfFilter);
            bulletEntity.body.userData = this;

            // RESIZE
            if ( modelName.toLowerCase().contains("zombie")) {
                for (int i = 0; i < bulletEntity.modelInstance.nodes.size; i++) {
                    bulletEntity.modelInstance.nodes.get(i).scale.set(1.6f * w, 1.6f * h, 1.6f * d);
                }
            }

            // Transforms are recalculated after any rescale so that initDimensions measures the
            // scaled model.
            bulletEntity.modelInstance.calculateTransforms();
            bulletEntity.initDimensions();

            ((btRigidBody) bulletEntity.body).forceActivationState(Collision.DISABLE_DEACTIVATION);
            ((btRigidBody) bulletEntity.body).setActivationState(Collision.DISABLE_DEACTIVATION);

            for ( int i = 0; i < bulletEntity.modelInstance.materials.size; i++ ) {
                TextureAttribute textureAttribute = (TextureAttribute) bulletEntity.modelInstance.materials.get( i ).get( TextureAttribute.Diffuse );
                // Filters are looked up in the settings table, with row 0 for minification and row
                // 1 for magnification, using the player's chosen filter level.
                textureAttribute.textureDescription.minFilter = Settings.TEXTURE_QUALITY_VALUES[0][game.settings.charTexFilterValue];
                textureAttribute.textureDescription.magFilter = Settings.TEXTURE_QUALITY_VALUES[1][game.settings.charTexFilterValue];
                bulletEntity.modelInstance.materials.get( i ).set( textureAttribute );
            }

            if ( animated ) {
                animationCtrl = new CullingCharacterAnimationController( bulletEntity.modelInstance, this );
            }

            if ( alpha ) {
                if ( modelName.contains( "Mage" ) ) {
                    // Mage models also get an alpha test at 0.25, which drops nearly transparent
                    // texels, on top of the usual alpha blending.
                    FloatAttribute floatAttribute = new FloatAttribute( FloatAttribute.AlphaTest, 0.25f );
                    BlendingAttribute blendingAttribute = new BlendingAttribute( GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 1f );
                    for ( int i = 0; i < bulletEntity.modelInstance.materials.size; i++ ) {
                        bulletEntity.modelInstance.materials.get( i ).set( blendingAttribute );
                        bulletEntity.modelInstance.materials.get( i ).set( floatAttribute );
                    }
                } else {
                    BlendingAttribute blendingAttribute = new BlendingAttribute( GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 1f );
                    for ( int i = 0; i < bulletEntity.modelInstance.materials.size; i++ ) {
                        bulletEntity.modelInstance.materials.get( i ).set( blendingAttribute );
                    }
                }
            }

            if ( bulletEntity.modelInstance.animations.size > 0 ) {
                for ( int i = 0; i < bulletEntity.modelInstance.animations.size; i++ ) {
                    // Animations are renamed by position, so the model's first clip becomes
                    // Globals.ANIMATIONS[0], which the code treats as idle, and the second becomes
                    // index 1, used for walking.
                    bulletEntity.modelInstance.animations.get( i ).id = Globals.ANIMATIONS[i];
                }
                animationCtrl.setAnimation( Globals.ANIMATIONS[0], -1 );
            }

            queuedAnimListener = new QueuedAnimationListener( this );

            // Used for skills with a single animation: when the clip ends or loops, the character
            // goes back to idle, and onEnd also releases the animation lock.
            animListener = new AnimationController.AnimationListener() {
                @Override
                public void onEnd(AnimationController.AnimationDesc animation) {
                    animationCtrl.animate( Globals.ANIMATIONS[0], -1, 1f, null, 0.3f) ;
                    characterState.state = CharacterState.IDLE;
                    animationLock = false;
                }

                @Override
                public void onLoop(AnimationController.AnimationDesc animation) {
                    Gdx.app.log("DBG", "OnLoop");
                    animationCtrl.animate(Globals.ANIMATIONS[0], -1, 1f, null, 0.3f);
                    characterState.state = CharacterState.IDLE;
                }
            };

        } else {
            Gdx.app.log("ERR", "Model Info not found for [" + modelName + "]");
        }
    }

	@Override
	public void initAssets() {
	}

    /**
     * Steering, prediction and animation choice for one frame; the physics body's transform and
     * linear velocity are overwritten at the end.
     */
    public void updateMovement( float delta ) {

        // While one key is held, the angle grows by 30*delta degrees per frame. At delta 0.016
        // that is 0.48 per frame, so it reaches the cap of 6 after about 13 frames.
        if ( left ) turnAngle -= 5f * delta * 6f;
        if ( right ) turnAngle += 5f * delta * 6f;

        // With neither or both turn keys held, turning stops at once and any residual spin is
        // cleared.
        if ( (!left && !right) || (left && right) ) {
            turnAngle = 0;
            ((btRigidBody) bulletEntity.body).setAngularVelocity( Vector3.Zero );
        }
        if ( Math.abs(turnAngle) > 6f ) turnAngle = Math.signum(turnAngle)*6f;

        ((btRigidBody) bulletEntity.body).getWorldTransform( worldTrans );
        worldTrans.rotate( Vector3.Y, turnAngle );
        linVelocity.set( ((btRigidBody) bulletEntity.body).getLinearVelocity() );
        prevVelocityY = linVelocity.y;
        // The forward direction is the transform's Z axis, the third column of the matrix.
        forwardDir.set( worldTrans.val[8], worldTrans.val[9], worldTrans.val[10] );
        forwardDir.nor();

        // Opposite keys cancel out. With no key held, walkDirection keeps its last value, which
        // matters only when autoMoveToPoint is set.
        if ( forward && back && !autoMoveToPoint) {
            walkDirection.set( 0, 0, 0 );
        } else if ( forward ) {
            walkDirection.set( forwardDir );
            autoMoveToPoint = false;
        } else if ( back ) {
            // scl changes forwardDir in place, so after this line it points backwards.
            walkDirection.set( forwardDir.scl( -1f ) );
            autoMoveToPoint = false;
        }

        worldTrans.getRotation( quatClient );
        worldTrans.getTranslation( transClient );

        // Dead reckoning: the last server position is advanced by the server velocity times delta.
        transServer.add( linVelServer.cpy().scl( delta ) );

        serverClientDist = transServer.cpy().sub( transClient ).len2();

        // A squared gap above 20 (about 4.5 units) or a height gap above 1.25 snaps the client to
        // the server. Smaller gaps above 0.1 squared (about 0.32 units) close by 2% per frame, but
        // not while an animation lock holds.
        if ( serverClientDist > 20f || Math.abs(transServer.y - transClient.y) > 1.25f ) {
            transClient.set( transServer );
        } else {
            if ( serverClientDist > 0.1f && !animationLock ) {
                transClient.lerp( transServer, 0.02f );
            }
        }

        // Rotation moves 90% of the way to the server's each frame, so the local turn mostly
        // serves to give the forward direction used for walking.
        quatClient.slerp( quatServer, 0.9f );
        worldTrans.set( transClient, quatClient, idtVec );

        if ( !forward && !back && !autoMoveToPoint ) {
            // Idle
            if ( characterState.state == CharacterState.WALK ) {
                animationCtrl.animate( Globals.ANIMATIONS[0], -1, null, 0.3f );
                characterState.state = CharacterState.IDLE;
            }

        } else {

            // Walking or running
            if ( !animationLock ) {

                linVelocity.set(walkDirection).scl(speed);

                // Walking starts only from the idle clip, so a running attack clip is not
                // replaced.
                if (animationCtrl.current.animation.equals(bulletEntity.modelInstance.animations.get(0))) {
                    animationCtrl.animate(Globals.ANIMATIONS[1], -1, null, 0.3f);
                    characterState.state = CharacterState.WALK;

                }

            }
        }

        // The vertical velocity from physics is kept so that gravity and falling still work while
        // walking is applied.
        linVelocity.y = prevVelocityY;
        ((btRigidBody)bulletEntity.body).setWorldTransform( worldTrans );
        ((btRigidBody)bulletEntity.body).setLinearVelocity( linVelocity );

    }

    public float deltaAcc = 0;

    @Override
    public void updateAnimation(float delta) {
        // The controller advances only when the camera is within the squared distance set in
        // settings. The decal is shown only on frames where this method runs, because update hides
        // it first.
        if ( game.gameWorldScreen.camera.position.dst2(ownPos) <= game.settings.animationDistance ) {
            animationCtrl.update(delta);
        } else {
            deltaAcc = delta;
        }

        nameDecal.visible = true;
    }

    @Override
    public void update(float delta) {

        // The timer keeps falling below zero; the lock clears on the first frame it reaches zero
        // or less.
        animationLockTimer -= delta;
        if ( animationLockTimer <= 0 ) {
            animationLock = false;
        }

        nameDecal.visible = false;

        if (life > 0) {

            updateActiveSkills(delta);

            for (int i = 0; i < updateScripts.size; i++) {
                updateScripts.get(i).updateAction(delta);
            }

            if ( dmgFlashTimer >= 0 ) {
                dmgFlashTimer -= delta;
            }

            // The flash tints green and blue by dmgFlashTimer/0.48 and then by 1 minus that. From
            // 0.48 it fades from white to (1, 0.5, 0.5) at 0.24, then back towards white as it
            // nears 0.
            if ( dmgFlashTimer >= 0.24f ) {
                changeColor(1f, dmgFlashTimer/0.48f, dmgFlashTimer/0.48f, 1f);
            } else if ( dmgFlashTimer > 0 ) {
                changeColor(1f, 1f - dmgFlashTimer/0.48f, 1f - dmgFlashTimer/0.48f, 1f);
            } else if ( dmgFlashTimer <= 0 && bulletEntity.isTarget ) {
                bulletEntity.setColor( bulletEntity.targetColor );
            }

            regenTimer += delta;
            // Subtracting 3 instead of resetting keeps the overshoot. For example, 3.1 seconds
            // leaves 0.1 towards the next tick. Life and focus are capped at maxLife and
            // max_focus.
            if ( regenTimer >= 3.0f ) {
                life += hp3;
                if ( life > maxLife ) life = maxLife;
                focus += mp3;
                if ( focus > max_focus ) focus = max_focus;
                regenTimer -= 3.0f;
            }

            for ( int i = 0; i < accessories.size(); i++ ) {
                accessories.get( i ).update(delta);
            }

            bulletEntity.transform.getTranslation( ownPos );

            updateMovement( delta );

        } else {
            // Runs once, on the first frame after life drops to zero or below: it starts the
            // five-second decay, plays the death clip once, clears the target and sets the DEATH
            // state.
            if ( characterState.state != CharacterState.DEATH ) {
                deathDecayTimer = 5.0f;
                animationCtrl.animate( Globals.ANIMATIONS[CharacterState.DEATH], 1, 1f, null, 0.3f );
                Gdx.app.log("DBG", "started death");
                nameDecal.visible = false;
                if (objectType != 102) {
                    game.gameWorldScreen.activeNameDecals.removeValue(nameDecal, true);
                }
                if (bulletEntity.isTarget && game.gameWorldScreen.ownPlayer != null ) {
                    ((OwnPlayerObject)game.gameWorldScreen.ownPlayer).targetPin.resetTargetObject();
                }
                targetObject = null;
                characterState.state = CharacterState.DEATH;
            }
            deathDecayTimer -= delta;
            if ( deathDecayTimer <= 0 ) {
                game.gameWorldScreen.addGameObjectForDestruction(this);
                Gdx.app.log("DBG", ">>> CLIENT ADD DESTROY");
            } else if ( deathDecayTimer <= 3 ) {
                // Over the last 3 seconds the colour and alpha fade in proportion to the time
                // left. At 1.5 seconds left, fac is 0.5, giving (0.5, 0.5, 1, 0.5).
                float fac = deathDecayTimer / 3f;
                changeColor( fac, fac, 1f, fac );
                bulletEntity.transform.getTranslation( ownPos );
            }
        }

        // Time adds up while the entity is not visible, and the next visible frame passes the
        // whole sum to updateAnimation.
        deltaAcc += delta;
        if ( bulletEntity.isVisible ) {
            updateAnimation( deltaAcc );
            deltaAcc = 0;
        }

    }

    /**
     * A skill whose update returns true starts its effect; each skill is told whether it is the
     * current one.
     */
    protected void updateActiveSkills( float delta ) {
        for ( int i = 0; i < activeSkills.size(); i++ ) {
            if ( activeSkills.get(i).update( currentSkillIndex == i, delta ) ) {
                startSkillEffect( i );
            }
        }
    }

    /**
     * Wraps an angle in radians into the range from -PI up to but not including PI. For example, 4
     * gives 4 - 2PI, about -2.28, and -4 gives about 2.28.
     */
    public float getRelativeAngle(float angle) {
        angle = angle % TWO_PI;
        if (angle >= 0) {
            if ( !(angle < PI) ) angle -= TWO_PI;
        } else {
            if ( !(angle >= -PI) ) angle += TWO_PI;
        }
        return angle;
    }

    @Override
    public void startContact() {

    }

    @Override
    public void endContact() {
    }

    @Override
    public void onDestroy() {
        // Starts the respawn countdown from the configured respawn time.
        respawnTimer = respawnTime;
    }

    /**
     * The name plate goes with the character, and its texture is freed.
     */
    @Override
    public void dispose() {
        // The decal is taken off the active list before it is disposed.
        game.gameWorldScreen.activeNameDecals.removeValue( nameDecal, true );
        nameDecal.dispose();
        super.dispose();
    }

    @Override
    public String getExtraProperties() {
        return "";
    }

    /**
     * True while any active skill has a cast timer of zero or more.
     */
    protected boolean isCasting() {
        boolean isCasting = false;
        for ( int i = 0; i < activeSkills.size(); i++ ) {
            if ( activeSkills.get(i).castTimer >= 0 ) {
                isCasting = true;
                break;
            }
        }
        return isCasting;
    }

    public ArrayList<Skill> getActiveSkills() {
        return activeSkills;
    }

    /**
     * Starts a skill: locks movement animation, faces the target unless the category is 150, plays
     * the animation, sets the ATTACK state and current skill, starts the skill's cooldown and
     * plays its sound.
     */
    public void startSkillAnimation( int index ) {

        animationLock = true;

        if ( activeSkills.get( index ).skillInfo.category != 150 ) {
            faceTarget();
        }

        // Skills with several animation offsets loop the first clip with the queued listener and
        // queue the rest. The lock lasts the first clip's duration divided by haste plus the
        // queue's total; for example, 1.2 s at haste 1.5 gives 0.8 s plus the queue.
        if ( activeSkills.get( index ).skillInfo.animationIndexOffset.length > 1 ) {
            queuedAnimListener.setHaste( activeSkills.get( index ).skillInfo.haste );
            queuedAnimListener.resetQueue();
            for ( int i = 1; i <  activeSkills.get( index ).skillInfo.animationIndexOffset.length; i++ ) {
                queuedAnimListener.queue( activeSkills.get( index ).skillInfo.animationIndexOffset[i] );
            }
            animationLockTimer = animationCtrl.animate( Globals.ANIMATIONS[activeSkills.get(index).skillInfo.animationIndexOffset[0]], -1, activeSkills.get( index ).skillInfo.haste, queuedAnimListener, 0.3f ).duration / activeSkills.get( index ).skillInfo.haste;
            animationLockTimer += queuedAnimListener.getTotalAnimationDuration();
        } else {
            // A single clip plays once; animListener returns the character to idle when it ends.
            animationLockTimer = animationCtrl.animate( Globals.ANIMATIONS[activeSkills.get(index).skillInfo.animationIndexOffset[0]], 1, activeSkills.get( index ).skillInfo.haste, animListener, 0.3f ).duration / activeSkills.get( index ).skillInfo.haste;
        }


        characterState.state = CharacterState.ATTACK;
        currentSkillIndex = index;
        activeSkills.get(index).startCooldownAndTimers();
        // The player's own character plays the sound without a position; other characters play it
        // at their own position.
        if ( this == game.gameWorldScreen.ownPlayer ) {
            game.playSFX( activeSkills.get(index).skillInfo.sfx );
        } else {
            game.playSFX( ownPos, activeSkills.get(index).skillInfo.sfx );
        }
    }

    /**
     * Turns to face targetPos on the horizontal plane. Y is zeroed and the vector normalised
     * again, so facing never tilts, and the Z axis is rotated onto that direction to match
     * forwardDir. It is skipped when the character targets itself.
     */
    private void faceTarget() {
        if ( targetObject != this ) {
            tmpVec3.set(targetPos);
            tmpVec3.sub(ownPos).nor();
            tmpVec3.y = 0;
            tmpVec3.nor();
            worldTrans.setToRotation(Vector3.Z, tmpVec3);
            worldTrans.trn( ownPos );
            ((btRigidBody) bulletEntity.body).setWorldTransform(worldTrans);
        }
    }


    public void startSkillEffect( int index ) {

        // The current skill is cleared first, so it is cleared even if the effect pool is empty
        // and the method returns early.
        resetSkillFlags( index );

        // Now start effect
        SkillInfo skillInfo = activeSkills.get(index).skillInfo;
        SkillEffect skillEffect = game.gameWorldScreen.obtainSkillEffect();
        if ( skillEffect == null ) {
            Gdx.app.log("WARN", ">>> No more effects in pool can not start effect for attack:" + (index + 6) + " index=" + index + " skill ID=" + activeSkills.get( index ).skillInfo.id );
            return;
        }

        // Categories 3, 4, 5, 6, 100 and 151 start at the caster, 0 and 1 at the target object or
        // else targetPos, and 2 at targetPos. Category 150 moves the caster to warpPos, keeps its
        // rotation and plays the landing clip.
        if ( skillInfo.category == 4
            || skillInfo.category == 5
            || skillInfo.category == 3
            || skillInfo.category == 6
            || skillInfo.category == 151
            || skillInfo.category == 100 ) {
            skillEffect.worldTrans.setToTranslation( ownPos );
        } else if ( skillInfo.category == 1
            || skillInfo.category == 0 ) {
            if ( targetObject != null ) {
                skillEffect.worldTrans.set( targetObject.worldTrans );
            } else {
                skillEffect.worldTrans.setToTranslation( targetPos );
            }
        } else if ( skillInfo.category == 2 ) {
            skillEffect.worldTrans.setToTranslation( targetPos );
        } else if ( skillInfo.category == 150 ) {
            Quaternion q = new Quaternion();
            worldTrans.getRotation( q );
            skillEffect.worldTrans.setToTranslation( warpPos );
            worldTrans.setToTranslation( warpPos );
            worldTrans.rotate( q );
            bulletEntity.body.setWorldTransform( worldTrans );
            // Start land animation
            animationCtrl.animate( Globals.ANIMATIONS[10], 1, 1.5f, animListener, 0.3f );
        }

        // Moving effects, and categories 3 and 100, aim from the caster towards the target
        // object's position, or towards targetPos when there is no target object.
        if ( skillInfo.velocity != 0 || skillInfo.category == 3 || skillInfo.category == 100 ) {
            if ( targetObject != null ) {
                skillEffect.direction.set( targetObject.ownPos.cpy().sub( ownPos ) ).nor();
            } else {
                skillEffect.direction.set( targetPos.cpy().sub( ownPos ) ).nor();
            }
        }

        if ( skillInfo.category == 3 ) {

            // Builds a basis with Z along the effect direction, X as Z crossed with up, and Y as Z
            // crossed with X. These are written as the rows of the rotation part.
            vz.set( skillEffect.direction ).nor();
            vx.set(vz).crs( 0, 1, 0 ).nor();
            vy.set(vz).crs( vx ).nor();
            m.idt();
            m.val[Matrix4.M00] = vx.x;
            m.val[Matrix4.M01] = vx.y;
            m.val[Matrix4.M02] = vx.z;

            m.val[Matrix4.M10] = vy.x;
            m.val[Matrix4.M11] = vy.y;
            m.val[Matrix4.M12] = vy.z;

            m.val[Matrix4.M20] = vz.x;
            m.val[Matrix4.M21] = vz.y;
            m.val[Matrix4.M22] = vz.z;

            // The effect starts skillInfo.height units along its direction from the caster. For
            // example, direction (0,0,1) and height 2 put it 2 units ahead on Z.
            m.trn( ownPos.cpy().add( skillEffect.direction.cpy().scl( skillInfo.height ) ) );
            skillEffect.worldTrans.set( m );

        } else if ( skillInfo.category == 100 ) {

            vz.set( skillEffect.direction ).nor();
            vx.set(vz).crs( 0, 1, 0 ).nor();
            vy.set(vz).crs( vx ).nor();
            m.idt();
            m.val[Matrix4.M00] = vx.x;
            m.val[Matrix4.M01] = vx.y;
            m.val[Matrix4.M02] = vx.z;

            m.val[Matrix4.M10] = vy.x;
            m.val[Matrix4.M11] = vy.y;
            m.val[Matrix4.M12] = vy.z;

            m.val[Matrix4.M20] = vz.x;
            m.val[Matrix4.M21] = vz.y;
            m.val[Matrix4.M22] = vz.z;

            Vector3 t = new Vector3();
            // Category 100 is offset forward by skillInfo.width instead, and raised by twice
            // skillInfo.yOffset.
            t.set(ownPos.cpy().add( skillEffect.direction.cpy().scl( skillInfo.width ) ) );
            t.y += skillInfo.yOffset * 2;
            m.trn( t );
            skillEffect.worldTrans.set( m );
        }

        // The effect is initialised with the caster and skill data, then added to the active list
        // that the game world updates.
        skillEffect.init( this, skillInfo );
        game.gameWorldScreen.activeSkillEffects.add( skillEffect );
    }

    /**
     * The index is not used; the method always clears the current skill.
     */
    public void resetSkillFlags( int index ) {
        currentSkillIndex = -1;
    }



}
