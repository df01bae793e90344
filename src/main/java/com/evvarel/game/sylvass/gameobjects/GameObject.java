/*
 * Forms the shared base for game entities, combining a model instance, a Bullet collision shape
 * and body, and gameplay state such as life, level, skills, and interaction and update scripts.
 * Subclasses call one of the create overloads. These place the model, derive a collision shape
 * from the model name or scale, and choose a kinematic, static or dynamic body from the mass
 * before registering it with the world and linking the body back through userData. Each frame,
 * update queues dead objects for destruction, animates the damage flash and runs update scripts.
 * Dispose releases the entity and shape and hands the model to the screen's disposal list.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.BulletEntity;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.interactionscripts.InteractionScript;
import com.evvarel.game.sylvass.skills.Skill;
import com.evvarel.game.sylvass.updatescripts.UpdateScript;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.collision.Collision;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.collision.btConeShape;
import com.badlogic.gdx.physics.bullet.collision.btCylinderShape;
import com.badlogic.gdx.physics.bullet.collision.btSphereShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.linearmath.btDefaultMotionState;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

/**
 * Subclasses supply the asset, destruction, contact and extra-property hooks, while this class
 * owns construction of the physics body.
 */
public abstract class GameObject {
    /**
     * These type codes are stored in objectType, which the constructor sets to -1 until a subclass
     * assigns one.
     */
    public static final int CUBE_OBJ = 10;
    public static final int SPHERE_OBJ = 11;
    public static final int CYLINDER_OBJ = 13;
    public static final int CONE_OBJ = 14;
    public static final int RAMP_OBJ = 12;
    public static final int CHARACTER_OBJ = 100;
    public static final int PLAYER_OBJ = 101;
    public static final int NPC_OBJ = 102;
    public static final int ITEM_OBJ = 800;
    public static final int FOILAGE_OBJ = 951;
    public static final int PROJECTILE_OBJ = 200;
    public static final int SHIELD_OBJ = 300;
    public static final int LUMINOUS_OBJ = 400;
    public static final int G3DMODEL_OBJ = 500;
    public static final int CUBE_SCALABLE_OBJ = 50;
    public static final int SPHERE_SCALABLE_OBJ = 51;
    public static final int LIGHT_OBJ = 600;
    public static final int POINT_LIGHT_OBJ = 601;
    public static final int DIRECTIONAL_LIGHT_OBJ = 602;
    public static final int PULSE_POINT_LIGHT_OBJ = 603;
    public static final int SPAWN_POINT_OBJ = 610;
    public static final int GROUND_OBJ = 900;
    public static final int STATIC_OBJ = 950;
    public static final int SKY_OBJ = 901;

    public static final int SENSOR_OBJ = 700;

    /**
     * These lifecycle codes are meant for the state field.
     */
    public static final int INVULNERABLE = 3;
    public static final int DESTROYED = 2;
    public static final int ACTIVE = 1;
    public static final int INACTIVE = -1;
    public static final int WAITING = -2;
    public static final int DISCARDED = -3;

    public boolean isStaticObject() {
        return staticObject;
    }

    public void setStaticObject(boolean staticObject) {
        this.staticObject = staticObject;
    }

    public static final int WATER_OBJ = 952;

    public float startTime;
    public float stateTime = 0;
    public float density;
    public float friction;
    public float mass;
    public int life;
    public int maxLife;
    public int level;
    public int score;
    public boolean breakable;
    public boolean animated;
    public boolean ccd;
    public boolean alpha;
    public boolean staticObject;
    public int interactable;
    protected Model model;

    public AnimationController animationCtrl;

    public btCollisionShape shape;

    public int id = -1;
    public int eventId = -1;
    public int objectType;
    public int state;

    public Array<InteractionScript> interactionScripts = new Array<InteractionScript>();
    public Array<UpdateScript> updateScripts = new Array<UpdateScript>();

    public short collisionFilter;
    public short collisionFlag;

    /**
     * These hold the current UV range of the meshes, starting at 1, and setUVRange scales relative
     * to them.
     */
    public float u2, v2, w2;

    private float blastRadius;

    public float damageThreshold;

    public BulletEntity bulletEntity;
    public SylvassGame game;

    public boolean newInstance = false;
    public boolean groundObject = false;
    public String skillIndexes = "6,7";
    public String modelName = "";
    public String displayName = "";
    public int faction = 1;

    protected ModelInstance modelInstance;

    Vector3 tmpV3 = new Vector3();

    public Vector3 axisScale = new Vector3();

    public ArrayList<Skill> activeSkills;

    public Matrix4 startTransform = new Matrix4();

    public Color color;

    public String appliedTextureName = "";

    public int xp = 0;

    /**
     * Counts down from 0.48 after applyDamageFlash, and update tints the object while it stays at
     * or above zero.
     */
    public float dmgFlashTimer = 0;

    private Vector3 tmpVec3 = new Vector3();

    public boolean shapeFromModel = false;

    public int gold = 0;
    public boolean isCharacter = false;

    public Texture appliedTexture;

    public float respawnTime;
    protected float respawnTimer;
    public boolean respawn;

    public GameObject(SylvassGame game, boolean groundObject, Color color) {
        this.color = color;
        this.game = game;
        this.groundObject = groundObject;
        activeSkills = new ArrayList<Skill>();
        objectType = -1;
        density = 1;
        friction = 0.5f;
        score = 50;
        breakable = false;
        animated = false;
        ccd = false;
        alpha = false;
        staticObject = false;
        interactable = 0;
        mass = 1f;
        life = 50;
        maxLife = 50;
        level = 1;
        appliedTexture = null;
        u2 = 1;
        v2 = 1;
        w2 = 1;
        respawnTime = 30;
        respawnTimer = 0;
        respawn = false;
    }

    public abstract void initAssets();
    public abstract void onDestroy();
    public abstract String getExtraProperties();

    public abstract void startContact();
    public abstract void endContact();

    /**
     * This overload always builds a zero-mass rigid body, which makes it static, from a sphere
     * shape at the given position. The construction info and motion state are disposed right after
     * the entity is built and added to the world.
     */
    public void create(Model model, btSphereShape shape, float x, float y, float z, short collisionFlag, short collisionFilter) {
        this.shape = shape;
        this.collisionFlag = collisionFlag;
        this.collisionFilter = collisionFilter;

        Matrix4 startTransform = new Matrix4();
        startTransform.idt();
        startTransform.setToTranslation(x, y, z);
        btDefaultMotionState myMotionState = new btDefaultMotionState(startTransform);

        btRigidBody.btRigidBodyConstructionInfo cInfo = new btRigidBody.btRigidBodyConstructionInfo(0, myMotionState, this.shape, Vector3.Zero);
        cInfo.setFriction(1f);
        cInfo.setLinearDamping(0.7f);
        cInfo.setAngularDamping(0.9f);

        bulletEntity = new BulletEntity(model, cInfo, startTransform);
        game.gameWorldScreen.world.add(bulletEntity, collisionFlag, collisionFilter);
        bulletEntity.body.userData = this;

        cInfo.dispose();
        myMotionState.dispose();

        if (animated) animationCtrl = new AnimationController(bulletEntity.modelInstance);
    }

    /**
     * Picks a shape by testing the name in a fixed order, and the first match wins. For example,
     * "tree_section" takes the trimmed box branch rather than the tree cylinder. The bounding box
     * comes from modelInstance, so it must already exist and be scaled. A 10 x 4 x 6 box that
     * matches no branch gives half extents 5, 2, 3.
     */
    public btCollisionShape createShape(String name) {
        btCollisionShape shape;
        BoundingBox bbox = new BoundingBox();
        modelInstance.calculateBoundingBox(bbox);

        // "section" and "cluster" are matched case-sensitively, but "tree" is matched in
        // lowercase. The width and depth half extents shrink by 120 times the axis scale.
        if ((name.contains("section") || name.contains("cluster")) && (name.toLowerCase().indexOf("tree") >= 0)) {
            shape = new btBoxShape(new Vector3(bbox.getWidth()/2 - 120*this.axisScale.x, bbox.getHeight()/2, bbox.getDepth()/2 - 120*this.axisScale.z));
        } else if (name.contains("wood_wall")) {
            // The half width is at least 0.6, and the half height is 0.4 of the full height. A
            // wall 0.8 wide and 5 tall gives half extents 0.6 and 2.
            shape = new btBoxShape(new Vector3(Math.max(bbox.getWidth()*0.5f, 0.6f), bbox.getHeight()*0.4f, bbox.getDepth()*0.5f));
        } else if (name.contains("brick_wall") || name.contains("rock_wall")) {
            shape = new btBoxShape(new Vector3(bbox.getWidth()*0.5f, bbox.getHeight()*0.4f, bbox.getDepth()*0.5f));
        } else if(name.contains("_fence") || name.contains("_spikes")) {
            shape = new btBoxShape(new Vector3(bbox.getWidth()*0.5f, bbox.getHeight()*0.5f, Math.max(bbox.getDepth()*0.5f, 0.6f)));
        } else if(name.toLowerCase().indexOf("tree") >= 0 || name.toLowerCase().indexOf("bush") >= 0 ) {
            // The cylinder radius is an eighth of the bounding width, so only the trunk core
            // collides.
            shape = new btCylinderShape(new Vector3(bbox.getWidth()/8, bbox.getHeight()/2, bbox.getDepth()/8));
        } else if(name.toLowerCase().indexOf("plinth")>= 0) {
            shape = new btCylinderShape(new Vector3(bbox.getWidth()/2.5f, bbox.getHeight()/2*0.7f, bbox.getDepth()/2.5f));
        } else if(name.indexOf("MB_CUBE") >= 0) {
            // Primitive models use the axis scale as their full size, not the bounding box. A
            // scale of (2, 4, 2) gives half extents (1, 2, 1). The shared tmpV3 is reused here.
            shape = new btBoxShape(tmpV3.set(axisScale.x*0.5f, axisScale.y*0.5f, axisScale.z*0.5f));
        } else if(name.indexOf("MB_CYLINDER") >= 0) {
            shape = new btCylinderShape(tmpV3.set(axisScale.x*0.5f, axisScale.y*0.5f, axisScale.z*0.5f));
        } else if(name.indexOf("MB_SPHERE") >= 0) {
            shape = new btSphereShape(axisScale.x*0.5f);
        } else if(name.indexOf("MB_CONE") >= 0) {
            // The cone radius is half of scale x, and its height is the full scale y.
            shape = new btConeShape(axisScale.x*0.5f, axisScale.y*1f);
        } else if(name.toLowerCase().indexOf("plane") >= 0) {
            Gdx.app.log("DBG", "plane:"+bbox.getWidth()+", "+bbox.getHeight()+", "+bbox.getDepth());
            // Planes collide as slabs 1 unit thick, with their footprint taken from the bounding
            // box.
            shape = new btBoxShape(new Vector3(bbox.getWidth()/2, 0.5f, bbox.getDepth()/2));
        } else if(name.toLowerCase().indexOf("terrain") >= 0) {
            // Terrain builds a static shape from the source model's nodes rather than from the
            // scaled instance.
            shape = Bullet.obtainStaticNodeShape(model.nodes);
        } else if(name.toLowerCase().indexOf("hill") >= 0) {
            shape = new btBoxShape(new Vector3(bbox.getWidth()/2-95*this.axisScale.x, bbox.getHeight()/2, bbox.getDepth()/2-95*this.axisScale.z));
        } else {
            shape = new btBoxShape(new Vector3(bbox.getWidth()/2, bbox.getHeight()/2, bbox.getDepth()/2));
        }

        return shape;
    }

    private void scaleChildrenNodes(Node node, Vector3 scale) {
        Iterable<Node> children = node.getChildren();

        for (Node child : children) {
            Gdx.app.log("DBG", "Node id=" + child.id + ", scale=" + child.scale.x);
            child.scale.set(scale);

            Iterable<Node> grandChildren = child.getChildren();
            for (Node grandChild : grandChildren) {
                scaleChildrenNodes(grandChild, scale);
            }
        }
    }

    /**
     * The order matters here: node scales are set and transforms recalculated before createShape,
     * so the bounding box it measures includes the scale. The mass and editor mode then choose the
     * body type. In editor mode every object takes the last branch.
     */
    public void create(Model model, String name, float mass, float x, float y, float z, float scaleX, float scaleY, float scaleZ, short collisionFlag, short collisionFilter) {
        this.model = model;
        axisScale.set(scaleX, scaleY, scaleZ);

        this.collisionFlag = collisionFlag;
        this.collisionFilter = collisionFilter;

        Matrix4 startTransform = new Matrix4();
        startTransform.idt();
        startTransform.setToTranslation(x, y, z);
        modelInstance = new ModelInstance(model, startTransform);

        // Only top-level nodes receive the scale.
        for(int i=0; i<modelInstance.nodes.size; i++) {
            modelInstance.nodes.get(i).scale.set(axisScale);
        }
        modelInstance.calculateTransforms();

        shape = createShape(name);

        // A negative mass outside the editor makes a zero-mass body flagged kinematic.
        // Deactivation is disabled so the body stays active while its transform is driven from
        // outside.
        if (mass<0 && game.editorMode == false) { //kinematic collider
            setStaticObject(false);
            btDefaultMotionState myMotionState = new btDefaultMotionState(startTransform);
            Vector3 inertia = new Vector3(0, 0, 0);

            btRigidBody.btRigidBodyConstructionInfo cInfo = new btRigidBody.btRigidBodyConstructionInfo(0, myMotionState, shape, inertia);
            cInfo.setFriction(1f);
            cInfo.setLinearDamping(0.7f);
            cInfo.setAngularDamping(0.9f);

            bulletEntity = new BulletEntity(modelInstance, new btRigidBody(cInfo));
            bulletEntity.body.setCollisionFlags(bulletEntity.body.getCollisionFlags() | btCollisionObject.CollisionFlags.CF_KINEMATIC_OBJECT);
            bulletEntity.body.setActivationState(Collision.DISABLE_DEACTIVATION);
            cInfo.dispose();
            myMotionState.dispose();
            Gdx.app.log("DBG", "Creating Kinematic, flags=" + bulletEntity.body.getCollisionFlags());
        } else if (mass == 0 && game.editorMode == false) { //static collision object
            setStaticObject(true);
            btCollisionObject co = new btCollisionObject();
            co.setCollisionFlags(btCollisionObject.CollisionFlags.CF_STATIC_OBJECT);
            this.collisionFlag = 2;
            this.collisionFilter = -3;
            co.setCollisionShape(shape);
            co.setActivationState(Collision.ISLAND_SLEEPING);

            bulletEntity = new BulletEntity(modelInstance, co);
        } else { //real static or dynamic object
            setStaticObject(false);
            btDefaultMotionState myMotionState = new btDefaultMotionState(startTransform);
            Vector3 inertia = new Vector3();
            // Inertia is derived from the shape and the mass, so a dynamic body rotates according
            // to its collision geometry.
            shape.calculateLocalInertia(mass, inertia);

            btRigidBody.btRigidBodyConstructionInfo cInfo = new btRigidBody.btRigidBodyConstructionInfo(mass, myMotionState, this.shape, inertia);
            cInfo.setFriction(1f);
            cInfo.setLinearDamping(0.7f);
            cInfo.setAngularDamping(0.9f);

            bulletEntity = new BulletEntity(modelInstance, new btRigidBody(cInfo));
            cInfo.dispose();
            myMotionState.dispose();
        }

        bulletEntity.setColor(color);
        bulletEntity.setDefaultColor(color);

        // This friction applies to every branch, including the plain static collision object.
        bulletEntity.body.setFriction(1f);

        // The stored group and mask are used, which may be the ones overridden in the static
        // branch. userData lets code holding the body get back to this object.
        game.gameWorldScreen.world.add(bulletEntity, this.collisionFlag, this.collisionFilter);
        bulletEntity.body.userData = this;

        // Transparent objects receive both source-alpha blending and a 0.25 alpha-test cutoff on
        // every material.
        if (alpha) {
            BlendingAttribute blendingAttribute = new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 1f);

            for(int i=0; i<bulletEntity.modelInstance.materials.size; i++) {
                bulletEntity.modelInstance.materials.get(i).set(blendingAttribute);
                bulletEntity.modelInstance.materials.get(i).set(new FloatAttribute(FloatAttribute.AlphaTest, 0.25f));
            }
        }

        // The controller is created after the entity exists, so it drives bulletEntity's model
        // instance.
        if (animated) animationCtrl = new AnimationController(bulletEntity.modelInstance);
    }

    public float getBlastRadius() {
        return blastRadius;
    }

    public void setBlastRadius(float blastRadius) {
        this.blastRadius = blastRadius;
    }

    /**
     * The model itself is not disposed here. Unless newInstance is set, it is added once to the
     * screen's disposal list, which is checked by equality rather than identity.
     */
    public void dispose() {
        bulletEntity.dispose();
        if (this.shape!=null) this.shape.dispose();
        if (!newInstance) {
            if (!game.gameWorldScreen.disposables.contains(model, false)) game.gameWorldScreen.disposables.add(model);
        }
    }

    /**
     * Each script starts with its own index as the argument, and the return value reports whether
     * any script exists.
     */
    public boolean onInteract() {
        Gdx.app.log("DBG", "Trying interact: "+this.interactionScripts.size);
        if (interactionScripts.size > 0) {

            for(int i=0; i<interactionScripts.size; i++) {
                interactionScripts.get(i).startAction(i);
            }

            return true;
        } else {
            return false;
        }
    }

    public void updateAnimation(float deltaTime) {
        if (animated) this.animationCtrl.update(deltaTime);
    }

    /**
     * Life at or below zero queues the object for destruction on each update where that holds. The
     * flash runs from timer 0.48 down to 0.24 with green and blue falling from 1 to 0.5. It then
     * runs from 0.24 down to 0 with them rising back from 0.5 to 1, giving a red pulse that ends
     * near white.
     */
    public void update(float deltaTime) {
        if (life<=0) {
            game.gameWorldScreen.addGameObjectForDestruction(this);
            Gdx.app.log("DBG", ">>> CLIENT ADD DESTROY");
        }

        // The countdown stops once the timer goes negative. From its initial 0, the first update
        // pushes it below zero, so no tint is applied.
        if (dmgFlashTimer>=0) dmgFlashTimer -= deltaTime;

        if (dmgFlashTimer>=0.24f) {
            changeColor(1f, dmgFlashTimer/0.48f, dmgFlashTimer/0.48f, 1);
        } else if (dmgFlashTimer>=0) {
            changeColor(1f, 1f - dmgFlashTimer/0.48f, 1f - dmgFlashTimer/0.48f, 1);
        }

        for(int i=0; i<updateScripts.size; i++) {
            updateScripts.get(i).updateAction(deltaTime);
        }
    }

    /**
     * Parses a comma-separated index list, replacing all current skills and skipping negative
     * indices. "6,-1,7" yields skills 6 and 7. A non-numeric entry throws NumberFormatException.
     */
    public void attachSkillsForEditor(String skillIndexes) {
        String[] tmp = skillIndexes.split(",");

        activeSkills.clear();

        for(int i=0; i<tmp.length; i++) {
            int ind = Integer.parseInt(tmp[i]);
            if (ind>=0) activeSkills.add(new Skill(game.skillHandler, ind));
        }
    }

    public void attachSkills(String skillIndexes) {
        String[] tmp = skillIndexes.split(",");

        activeSkills.clear();

        for(int i=0; i<tmp.length; i++) {
            int ind = Integer.parseInt(tmp[i]);
            if (ind>=0) activeSkills.add(new Skill(game.skillHandler, ind));
        }
    }

    /**
     * Replaces the skill at position target in place, so target must be an existing index.
     */
    public void changeSkill(int target, int index) {
        activeSkills.remove(target);
        activeSkills.add(target, new Skill(game.skillHandler, index));
    }

    public void makeGhost() {
        // Tints the object translucent blue at 0.3 alpha.
        changeColor(0.2f, 0.5f, 1f, 0.3f);
    }

    public void changeColor(float r, float g, float b, float a) {
        bulletEntity.setColor(r, g, b, a);
    }

    /**
     * Only the first material receives the diffuse texture.
     */
    public void applyTexture(Texture texture) {
        appliedTexture = texture;
        bulletEntity.modelInstance.materials.first().set(TextureAttribute.createDiffuse(texture));
    }

    /**
     * transformUV rewrites mesh vertex data in place, so each call scales by the ratio of the new
     * range to the stored one. Going from 1 to 3 scales by 3, and a later 6 scales by 2. The
     * meshes belong to the model, so every instance sharing it changes.
     */
    public void setUVRange(float u2, float v2, float w2) {
        float scaleU = u2 / this.u2;
        float scaleV = v2 / this.v2;
        float scaleW = w2 / this.w2;
        Gdx.app.log("DBG", "Setting UV to:"+u2+", scaleU="+scaleU);

        this.u2 = u2;
        this.v2 = v2;
        this.w2 = w2;
        Matrix3 transform;

        transform = new Matrix3();
        transform.val[0] = scaleU;
        transform.val[4] = scaleV;
        transform.val[8] = scaleW;

        for(int i=0; i<bulletEntity.modelInstance.model.meshes.size; i++) {
            bulletEntity.modelInstance.model.meshes.get(i).transformUV(transform);
        }
    }

    /**
     * The result uses integer division. Level 2 with maxLife 50 gives (1000 + 150) / 20 = 57.
     */
    public int getXpValue() {
        return (this.level*500 + this.maxLife*3)/20;
    }

    public int getLife() {
        return life;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public int getMaxLife() {
        return maxLife;
    }

    public void setMaxLife(int maxLife) {
        this.maxLife = maxLife;
    }

    public boolean isBreakable() {
        return breakable;
    }

    public void setBreakable(boolean breakable) {
        this.breakable = breakable;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public boolean isCcd() {
        return ccd;
    }

    public void setCcd(boolean ccd) {
        this.ccd = ccd;
    }

    public boolean isAlpha() {
        return alpha;
    }

    public void setAlpha(boolean alpha) {
        this.alpha = alpha;
    }

    public boolean isNewInstance() {
        return newInstance;
    }

    public void setNewInstance(boolean newInstance) {
        this.newInstance = newInstance;
    }

    /**
     * Restarts the red flash that update plays out over the next 0.48 seconds.
     */
    public void applyDamageFlash() {
        dmgFlashTimer = 0.48f;
    }
}
