package com.evvarel.game.sylvass.screen;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.DynamicCharCtrl;
import com.evvarel.game.sylvass.GameState;
import com.evvarel.game.sylvass.Globals;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.gameobjects.FoilageObject;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.gameobjects.OwnPlayerObject;
import com.evvarel.game.sylvass.netcode.NetObject;
import com.evvarel.game.sylvass.netcode.Network;
import com.evvarel.game.sylvass.popupmenu.PopupMenu;
import com.evvarel.game.sylvass.skills.SkillEffect;
import com.evvarel.game.sylvass.view.DamageDecal;
import com.evvarel.game.sylvass.view.NameDecal;
import com.evvarel.game.sylvass.view.UiHUD;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The world screen of the client and the base of the map editor. BaseBulletScreen's constructor
 * runs create() before the field initialisers below, so nothing here may be needed by create().
 */
public class GameWorldScreen extends BaseBulletScreen {

    private static final int MAX_SKILL_EFFECTS = 100;
    private static final float DAMAGE_NUMBER_DURATION = 1.5f;

    /**
     * Keyed by GameObject.id. The network thread reads and writes both maps while render walks
     * gameObjects.
     */
    public ConcurrentHashMap<Integer, GameObject> gameObjects = new ConcurrentHashMap<Integer, GameObject>();
    /**
     * Dead objects with respawn set, kept out of the world until the server respawns them.
     */
    public ConcurrentHashMap<Integer, GameObject> respawnObjects = new ConcurrentHashMap<Integer, GameObject>();
    /**
     * Objects waiting to leave the world. A set, so an object queued on every frame while it is
     * dead is still removed once.
     */
    public Set<GameObject> removeObjects = ConcurrentHashMap.newKeySet();
    private final Array<btCollisionObject> removeCollisionObjects = new Array<btCollisionObject>();

    /** Null while dead or not logged in. */
    public GameObject ownPlayer;
    /** Client only; null in the editor. */
    public UiHUD uiHUD;
    public InputMultiplexer inputMultiplexer;
    public float aspectRatio;
    public int clientFaction;
    public BoundingBox groundBoundingBox = new BoundingBox();
    public GameObject groundObject;
    public PopupMenu popupMenu = new PopupMenu();
    public Array<NameDecal> activeNameDecals = new Array<NameDecal>();
    public Array<SkillEffect> activeSkillEffects = new Array<SkillEffect>();

    private final SkillEffect[] skillEffects = new SkillEffect[MAX_SKILL_EFFECTS];
    private final Array<DamageDecal> activeDamageDecals = new Array<DamageDecal>();
    private final Pool<DamageDecal> damageDecalPool = new Pool<DamageDecal>() {
        @Override
        protected DamageDecal newObject() {
            return new DamageDecal();
        }
    };
    private final Vector3 tmpV = new Vector3();
    private final Vector3 tmpV2 = new Vector3();

    /**
     * width and height are the virtual size of the screen; only their ratio is kept.
     */
    public GameWorldScreen(SylvassGame game, float width, float height) {
        super(game);
        aspectRatio = width / height;
        for (int i = 0; i < skillEffects.length; i++)
            skillEffects[i] = new SkillEffect();
    }

    @Override
    public void show() {
        resetInputProcessor();
    }

    @Override
    public void render(float delta) {
        // The own player's input moves its body before the step. preStep must come first, because
        // the player step reads the ground ray it casts.
        if (ownPlayer != null) {
            DynamicCharCtrl characterControl = ((OwnPlayerObject) ownPlayer).characterControl;
            characterControl.preStep(world.collisionWorld);
            characterControl.playerStepTDV(world.collisionWorld, cameraCtrl.jumpPressed, cameraCtrl.skillPressed, cameraCtrl.runPressed, delta);
        }
        world.update();
        updateAsynchLoads();

        for (GameObject go : gameObjects.values()) {
            go.update(delta);
            // Characters advance their clips in update; other objects' clips (Animate) here.
            if (!(go instanceof CharacterObject))
                go.updateAnimation(delta);
        }
        for (FoilageObject fo : foilageObjects)
            fo.update(delta);
        for (int i = activeSkillEffects.size - 1; i >= 0; i--) {
            SkillEffect se = activeSkillEffects.get(i);
            if (se.update(delta)) {
                activeSkillEffects.removeIndex(i);
                se.reset();
                se.available = true;
            }
        }
        removeDestroyedObjects();

        if (ownPlayer != null)
            ownPlayer.bulletEntity.transform.getTranslation(ownPlayerPos);
        updateCamera();
        game.envManager.update(delta);

        beginRender(true);
        obtainVisibleEntities();
        renderWorld(delta);
        renderFoilage();

        for (int i = 0; i < activeNameDecals.size; i++) {
            if (activeNameDecals.get(i).update(delta))
                decalBatch.add(activeNameDecals.get(i).getDecal());
        }
        for (int i = activeDamageDecals.size - 1; i >= 0; i--) {
            DamageDecal dd = activeDamageDecals.get(i);
            if (dd.update(delta))
                freeDamageDecal(i);
            else
                decalBatch.add(dd.getDecal());
        }
        decalBatch.flush();

        if (game.gameState.state == GameState.RESPAWN) {
            uiHUD.respawnWindow.setVisible(true);
            uiHUD.respawnWindow.update(delta);
        }
        uiHUD.update(delta);

        // Pixel-space projection with its origin at the bottom left.
        spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        spriteBatch.begin();
        game.announcer.draw(spriteBatch, delta);
        if (popupMenu.isVisible())
            popupMenu.draw(spriteBatch, delta);
        spriteBatch.end();
    }

    /**
     * Models queued by Assets.load*Asynch load a piece each frame. Once all are in, the clips are
     * attached and the objects are requested again: the server's answer then builds them from the
     * loaded models.
     */
    private void updateAsynchLoads() {
        if (Assets.assetManager.update() && Assets.loadingAsynch) {
            Assets.loadingAsynch = false;
            for (NetObject netObj : Assets.asynchCharacterObjects.values()) {
                Assets.attachAnimationAssets(netObj.modelName);
                requestObjectLoad(netObj.id);
            }
            Assets.asynchCharacterObjects.clear();
            for (NetObject netObj : Assets.asynchG3DBObjects)
                requestObjectLoad(netObj.id);
            Assets.asynchG3DBObjects.clear();
        }
    }

    private void requestObjectLoad(int id) {
        Network.RequestObjectLoad roLoad = new Network.RequestObjectLoad();
        roLoad.id = id;
        game.netClient.getTcpQueue().addLast(roLoad);
        Assets.requestedObjectIDs.add(id);
    }

    /**
     * Mode 1 swings the camera behind the player, kept clear of large objects. Mode 2 keeps the
     * camera's offset and follows the player. Mode 3 moves in front of the focus target. Each
     * frame covers cameraFollowSpeed of the way.
     */
    private void updateCamera() {
        if (cameraCtrl.cameraMode == Globals.CAMERA_MODE_FOCUS_OBJECT) {
            tmpV.set(game.cameraFocusTargetForward).nor();
            tmpV2.set(tmpV).crs(Vector3.Y).scl(Globals.CAMERA_FOCUS_SIDE_DIST);
            tmpV2.add(game.cameraFocusTargetPosition).mulAdd(tmpV, Globals.CAMERA_FOCUS_BACK_DIST).add(0, Globals.CAMERA_FOCUS_UP_DIST, 0);
            camera.position.lerp(tmpV2, game.settings.cameraFollowSpeed);
            camera.up.set(Vector3.Y);
            camera.lookAt(tmpV.set(game.cameraFocusTargetPosition).add(0, Globals.CAMERA_FOCUS_LOOK_AT_UP_DIST, 0));
        } else if (ownPlayer != null) {
            if (cameraCtrl.cameraMode == Globals.CAMERA_MODE_FPS) {
                // A positive obstLen means something blocks the view: the camera jumps in front of
                // it. A negative one is room to back out toward the desired distance.
                boolean move = cameraCtrl.handleCameraObstruction();
                if (move)
                    cameraCtrl.actualCamDist -= cameraCtrl.obstLen;
                cameraCtrl.actualCamDist = MathUtils.clamp(cameraCtrl.actualCamDist, 1f, cameraCtrl.desiredCamDist);
                placeCameraBehindPlayer(move && cameraCtrl.obstLen > 0 ? 1f : game.settings.cameraFollowSpeed);
            } else {
                camera.position.add(tmpV.set(ownPlayerPos).sub(targetPosLast));
            }
            camera.up.set(Vector3.Y);
            camera.lookAt(tmpV.set(ownPlayerPos).add(0, 1.5f, 0));
        }
        targetPosLast.set(ownPlayerPos);
        camera.update();
    }

    /**
     * Moves alpha of the way to the point actualCamDist from the player, opposite its facing, at
     * the controller's up-to-back slope.
     */
    private void placeCameraBehindPlayer(float alpha) {
        Matrix4 transform = ownPlayer.bulletEntity.transform;
        targetBack.set(transform.val[Matrix4.M02], 0, transform.val[Matrix4.M22]).nor().scl(-cameraCtrl.getBackDist());
        targetUp.set(0, cameraCtrl.getUpDist(), 0);
        cameraOffset.set(targetBack).add(targetUp).nor().scl(cameraCtrl.actualCamDist);
        camera.position.lerp(tmpV2.set(ownPlayerPos).add(cameraOffset), alpha);
    }

    /**
     * Same test as BulletWorld.isVisibleInFrustum: the bounding sphere must be in the frustum and
     * near the camera.
     */
    private void renderFoilage() {
        foilageVisibleCount = 0;
        modelBatch.begin(camera);
        for (FoilageObject fo : foilageObjects) {
            tmpV.set(fo.pos).add(fo.center);
            if (camera.frustum.sphereInFrustum(tmpV, fo.radius)
                    && camera.position.dst2(tmpV) <= fo.radius * fo.radius + game.settings.detailDistance) {
                modelBatch.render(fo.modelInstance, game.envManager.environment);
                foilageVisibleCount++;
            }
        }
        modelBatch.end();
    }

    @Override
    public void resize(int width, int height) {
        // Same split as in create(): the shorter side gets viewport size 3.
        if (width > height) {
            camera.viewportWidth = 3f * width / height;
            camera.viewportHeight = 3f;
        } else {
            camera.viewportWidth = 3f;
            camera.viewportHeight = 3f * height / width;
        }
        camera.update();
        uiHUD.stage.getViewport().update(width, height, true);
        uiHUD.stage.getCamera().position.set(500, 312.5f, 0);
    }

    @Override
    public void dispose() {
        super.dispose();
        if (uiHUD != null)
            uiHUD.stage.dispose();
    }

    /**
     * The editor sets up its ground box here; the client has nothing to load.
     */
    public void loadEditorWorld() {
    }

    /**
     * Empties the world for a logout or a server change.
     */
    public void clearGameWorld() {
        for (int i = 0; i < activeSkillEffects.size; i++) {
            activeSkillEffects.get(i).end();
            activeSkillEffects.get(i).reset();
            activeSkillEffects.get(i).available = true;
        }
        activeSkillEffects.clear();
        // Drains what is queued, the skill ghosts included, before the rest goes.
        removeDestroyedObjects();
        for (GameObject go : gameObjects.values()) {
            removeFromWorld(go);
            go.dispose();
        }
        gameObjects.clear();
        for (GameObject go : respawnObjects.values())
            go.dispose();
        respawnObjects.clear();
        activeNameDecals.clear();
        for (int i = activeDamageDecals.size - 1; i >= 0; i--)
            freeDamageDecal(i);
        foilageObjects.clear();
        modelInstances.clear();
        ownPlayer = null;
        ownPlayerPos.setZero();
    }

    /**
     * Runs before the object is put in gameObjects.
     */
    public void initOwnPlayer(GameObject go) {
        ownPlayer = go;
        clientFaction = go.faction;
        go.bulletEntity.transform.getTranslation(ownPlayerPos);
        targetPosLast.set(ownPlayerPos);
        cameraCtrl.initOwnPlayer();
        placeCameraBehindPlayer(1f);
        camera.up.set(Vector3.Y);
        camera.lookAt(tmpV.set(ownPlayerPos).add(0, 1.5f, 0));
        camera.update();
        if (game.settings.showTutorial)
            uiHUD.uiTutorialWindow.show(true);
    }

    /**
     * Asks the server for the own character again. The dead one is dropped first, because a new
     * own character is only built for an id that is not in gameObjects.
     */
    public void respawnOwnPlayer() {
        for (GameObject go : gameObjects.values()) {
            if (go instanceof OwnPlayerObject && go.life <= 0) {
                go.respawn = false;
                addGameObjectForDestruction(go);
            }
        }
        removeDestroyedObjects();
        for (GameObject go : respawnObjects.values()) {
            if (go instanceof OwnPlayerObject) {
                respawnObjects.remove(go.id);
                go.dispose();
            }
        }
        game.netClient.getTcpQueue().addLast(new Network.RequestRespawn());
    }

    public void resetInputProcessor() {
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    /**
     * May be called from any thread and any number of times; removeDestroyedObjects does the
     * work.
     */
    public void addGameObjectForDestruction(GameObject go) {
        removeObjects.add(go);
    }

    /**
     * Queues a skill ghost, so it is not freed inside a simulation step or twice.
     */
    public void addCollisionObjectForDestruction(btCollisionObject collisionObject) {
        if (!removeCollisionObjects.contains(collisionObject, true))
            removeCollisionObjects.add(collisionObject);
    }

    /**
     * Takes every queued object out of the physics world and gameObjects. Objects with respawn set
     * are kept in respawnObjects (in the client) with their body; all others are disposed. An
     * object disposed earlier is skipped.
     */
    public void removeDestroyedObjects() {
        for (GameObject go : removeObjects) {
            removeObjects.remove(go);
            if (go.bulletEntity.body == null)
                continue;
            removeFromWorld(go);
            gameObjects.remove(go.id, go);
            if (go == ownPlayer)
                ownPlayer = null;
            if (go.respawn && !game.editorMode)
                respawnObjects.put(go.id, go);
            else
                go.dispose();
        }
        for (int i = 0; i < removeCollisionObjects.size; i++) {
            world.collisionWorld.removeCollisionObject(removeCollisionObjects.get(i));
            removeCollisionObjects.get(i).dispose();
        }
        removeCollisionObjects.clear();
    }

    /**
     * Unlinks the body from the physics world and the entity from the render list; nothing is
     * freed.
     */
    private void removeFromWorld(GameObject go) {
        if (go.bulletEntity.body instanceof btRigidBody)
            ((btDynamicsWorld) world.collisionWorld).removeRigidBody((btRigidBody) go.bulletEntity.body);
        else
            world.collisionWorld.removeCollisionObject(go.bulletEntity.body);
        world.entities.removeValue(go.bulletEntity, true);
    }

    /**
     * Returns a free effect from the fixed pool, or null when all are in use. render puts an
     * effect back once its update reports the end.
     */
    public SkillEffect obtainSkillEffect() {
        for (int i = 0; i < skillEffects.length; i++) {
            if (skillEffects[i].available) {
                skillEffects[i].available = false;
                skillEffects[i].id = i;
                return skillEffects[i];
            }
        }
        return null;
    }

    /**
     * Shows a floating number over the object; render draws it until it expires.
     */
    public void addDamageNumbers(GameObject go, int amount, boolean heal, boolean crit, boolean deflect) {
        DamageDecal dd = damageDecalPool.obtain();
        dd.init(go, camera, amount, 0, DAMAGE_NUMBER_DURATION, heal, crit, deflect, go == ownPlayer);
        activeDamageDecals.add(dd);
    }

    /**
     * Each decal gets a texture of its own in init, so it is freed with the decal.
     */
    private void freeDamageDecal(int index) {
        DamageDecal dd = activeDamageDecals.removeIndex(index);
        dd.getDecal().getTextureRegion().getTexture().dispose();
        damageDecalPool.free(dd);
    }

    /**
     * The animation indexes the given comma-separated skill indexes play, in the same format.
     * Negative skill indexes are skipped, as attachSkills does.
     */
    public String getAnimationIndexes(String skillIndices) {
        String animationIndexes = "";
        for (String index : skillIndices.split(",")) {
            int id = Integer.parseInt(index);
            if (id < 0)
                continue;
            for (int offset : game.skillHandler.lookupSkill(id).animationIndexOffset)
                animationIndexes += (animationIndexes.length() > 0 ? "," : "") + offset;
        }
        return animationIndexes;
    }

    /**
     * Each call moves to the nearest living enemy in targeting range other than the current
     * target; the current target comes back only when no other enemy is in range. Neutral
     * characters are not enemies.
     */
    public CharacterObject getNewEnemyTarget() {
        return getNearestTarget(true);
    }

    /**
     * The nearest living character of the player's own faction in targeting range.
     */
    public CharacterObject getNearestTeamTarget() {
        return getNearestTarget(false);
    }

    private CharacterObject getNearestTarget(boolean enemy) {
        CharacterObject nearest = null;
        float nearestDist2 = 0;
        for (GameObject go : gameObjects.values()) {
            if (!(go instanceof CharacterObject) || go == ownPlayer || go.life <= 0)
                continue;
            if (enemy ? go.faction == clientFaction || go.faction == Globals.FACTION_NEUTRAL : go.faction != clientFaction)
                continue;
            float dist2 = ((CharacterObject) go).ownPos.dst2(ownPlayerPos);
            if (dist2 > Globals.MAX_TARGETING_DIST2)
                continue;
            if (enemy && go.bulletEntity.isTarget)
                dist2 = Globals.MAX_TARGETING_DIST2;
            if (nearest == null || dist2 < nearestDist2) {
                nearest = (CharacterObject) go;
                nearestDist2 = dist2;
            }
        }
        return nearest;
    }

    /**
     * Server replies arrive on the network thread; the windows are changed on the render thread.
     */
    public void changeAttribsForPC(final Network.AttribChangeResult msg) {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                uiHUD.uiCharacterWindow.applyChanges(msg);
            }
        });
    }

    public void changeSkillsForPC(final Network.SkillsChangeResult msg) {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                uiHUD.uiSkillWindow.applySkillChangeResultFromServer(msg);
            }
        });
    }
}
