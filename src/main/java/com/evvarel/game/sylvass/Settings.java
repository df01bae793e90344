/*
 * Settings keeps the game's options in a libGDX Preferences store and pushes changes into the
 * running game. The constructor prints the stored keys and then calls load, which writes first-run
 * defaults when the "init" marker is missing and copies every stored value into the public fields.
 * save clears the store, rewrites every key from its arguments, copies them into the fields and
 * calls applySettings. applySettings always refreshes key binds, compares each other option with
 * its old* snapshot, notifies the camera, environment or HUD only for values that differ, and then
 * refreshes the snapshot.
 */
package com.evvarel.game.sylvass;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

import java.util.Iterator;
import java.util.Set;

public class Settings {

    /**
     * Texture sizes indexed by the stored "shadow" level; index 0 goes with useShadows being
     * false, and the default level 2 gives a shadowSampling of 1024. Stored levels above 6 throw
     * ArrayIndexOutOfBoundsException where this table is read.
     */
    public static final int[] SHADOW_QUALITY_VALUES = {0, 512, 1024, 1536, 2048, 3072, 4096};
    /**
     * Particle amounts indexed by the stored "ambiance" level; the first-run level 1 resolves to
     * 10.
     */
    public static final int[] AMBIANCE_EFFECT_VALUES = {0, 10, 25, 50, 75, 125};
    public static final Texture.TextureFilter[][] TEXTURE_QUALITY_VALUES = {
            {Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear},
            {Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear, Texture.TextureFilter.Linear}
    };

    /**
     * Index into SHADOW_QUALITY_VALUES, not a pixel size; any value above 0 turns useShadows on.
     */
    public int shadowQuality;
    /**
     * Overwritten by load from "supersampling", so this initializer only holds until the
     * constructor finishes.
     */
    public int superSampling = 2;
    public boolean profiling = true;
    public float cameraFar;
    public float detailDistance;
    public float animationDistance;
    public float sfxVolume;
    public float musicVolume;
    /**
     * Resolved amount from AMBIANCE_EFFECT_VALUES, while ambienceEffectsValue holds the index that
     * is stored.
     */
    int ambienceEffects;
    public boolean useShadows;
    public boolean useFog;
    public int shadowSampling;
    public float shadowWidth, shadowHeight;
    int charTexFilter, envTexFilter, groundTexFilter;
    public boolean useSkydome;
    public boolean showTutorial;
    public boolean charShadowOnly;
    public boolean showTeamTargeting = true;
    public boolean autoFocus = true;
    public boolean useGroundTargeting;
    public float uiScale;
    public int ambienceEffectsValue;
    public int charTexFilterValue;
    public int envTexFilterValue;
    public int groundTexFilterValue;

    private int oldGamePadSize;
    /**
     * Replaced in load by the stored "gamepadsize", which is seeded as 200 on first run.
     */
    public int gamePadSize = 128;
    public  boolean gamePadRight = false;
    private boolean oldGamePadRight = false;

    /**
     * Store named "skelli"; load, save and setTutorialShown all read and write this one instance.
     */
    public Preferences prefs;
    private SylvassGame game;
    /**
     * The old* fields are the snapshot applySettings diffs against; load sets some of them, and
     * the rest start at their Java defaults until the first applySettings.
     */
    private float oldCameraFar;
    private boolean oldUseFog;
    private int oldAmbienceEffects;
    private float oldUiScale;
    private int oldShadowQuality;
    private int oldSuperSampling;

    // camera + touchpad settings
    public boolean cameraFollow;
    /**
     * Not set by load, so it stays false until applySettings runs; a stored "touchpad" of true
     * therefore counts as a change on the first call.
     */
    private boolean oldCameraFollow;
    /**
     * Written to "cameraspeed" by save and read back in load. This initializer is used while no
     * value is stored.
     */
    public float cameraFollowSpeed = 0.05f;

    // Bindings
    public int skill1Key,
            skill2Key,
            skill3Key,
            skill4Key,
            runKey,
            jumpKey,
            targetEnemyKey,
            targetFirendlyKey,
            centerKey;

    /**
     * game is assigned before load because load reads game.editorMode, and prefs must exist before
     * printPrefs and load use it.
     */
    public Settings(SylvassGame game) {
        this.game = game;
        prefs = Gdx.app.getPreferences("skelli");
        printPrefs();
        this.load();
    }

    /**
     * Prints every stored key with its value to standard output, one line per key.
     */
    private void printPrefs() {
        Set<String> s = prefs.get().keySet();
        Iterator<String> it = s.iterator();
        String tmp;
        while (it.hasNext()) {
            tmp = it.next();
            System.out.println("key: " + tmp + "=" + prefs.get().get(tmp));
        }
    }

    public void load() {
        // libGDX getString returns an empty string for a missing key, so a fresh store takes the
        // else branch and gets seeded.
        if (prefs.getString("init").equalsIgnoreCase("y")) {
            System.out.println("Settings already present on this system");
        } else {
            // set default values
            prefs.putString("init", "y");
            prefs.putBoolean("showtutorial", true);
            prefs.putFloat("camfar", 128f);
            prefs.putFloat("detaildistance", 3025f);
            prefs.putFloat("animationdistance", 2025f);
            prefs.putFloat("music", 0.5f);
            prefs.putFloat("sfx", 0.5f);
            prefs.putBoolean("touchpad", false);
            prefs.putBoolean("profiling", false);
            // Touch platforms start with the game pad on the left and desktop on the right.
            if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS) {
                prefs.putBoolean("gamepadright", false);
            } else {
                prefs.putBoolean("gamepadright", true);
            }
            prefs.putFloat("uiscale", 1f);
            prefs.putInteger("gamepadsize", 200);
            prefs.putBoolean("teamtargeting", false);
            prefs.putBoolean("fog", false);
            prefs.putBoolean("charshadowonly", false);
            prefs.putBoolean("useskydome", true);
            prefs.putInteger("shadow", 2);
            prefs.putInteger("chartexfilter", 1);
            prefs.putInteger("envtexfilter", 1);
            prefs.putInteger("groundtexfilter", 1);
            prefs.putInteger("supersampling", 2);
            prefs.putInteger("ambiance", 1);
            prefs.putBoolean("usegroundtargeting", false);
            prefs.putBoolean("autofocus", true);
            prefs.putInteger("targetfirendlykey", Keys.Q);
            prefs.putInteger("skill1key", Keys.A);
            prefs.putInteger("skill2key", Keys.S);
            prefs.putInteger("skill3key", Keys.D);
            prefs.putInteger("skill4key", Keys.W);
            prefs.putInteger("targetenemykey", Keys.E);
            prefs.putInteger("jumpkey", Keys.SPACE);
            prefs.putInteger("runkey", Keys.SHIFT_LEFT);
            prefs.putInteger("centerkey", Keys.F);
            // Flushing before the reads below means the defaults persist even if save is never
            // called.
            prefs.flush();
            System.out.println("Setting first start-up default values");
        }

        // load options
        cameraFar = prefs.getFloat("camfar");
        oldCameraFar = cameraFar;
        detailDistance = prefs.getFloat("detaildistance");
        animationDistance = prefs.getFloat("animationdistance");
        // These editor overrides change only the fields; the stored distances are left as they
        // are.
        if(game.editorMode) {
            // always show every detail in editor mode
            detailDistance = 1000000;
            animationDistance = 100000;
        }
        showTeamTargeting = prefs.getBoolean("teamtargeting");
        charShadowOnly = prefs.getBoolean("charshadowonly");
        cameraFollow = prefs.getBoolean("touchpad");
        // "cameraspeed" is not seeded with the defaults, so until save writes it the field
        // initializer of 0.05 is used.
        cameraFollowSpeed = prefs.getFloat("cameraspeed", cameraFollowSpeed);
        useGroundTargeting = prefs.getBoolean("usegroundtargeting");
        uiScale = prefs.getFloat("uiscale");
        oldUiScale = uiScale;
        gamePadSize =  prefs.getInteger("gamepadsize");
        oldGamePadSize = gamePadSize;
        useFog = prefs.getBoolean("fog");
        profiling = prefs.getBoolean("profiling");
        gamePadRight = prefs.getBoolean("gamepadright");
        oldGamePadRight = gamePadRight;
        useSkydome = prefs.getBoolean("useskydome");
        showTutorial = prefs.getBoolean("showtutorial");
        autoFocus = prefs.getBoolean("autofocus");
        oldUseFog = useFog;
        superSampling = prefs.getInteger("supersampling");
        sfxVolume = prefs.getFloat("sfx");
        musicVolume = prefs.getFloat("music");
        ambienceEffectsValue = prefs.getInteger("ambiance");
        // The stored index is used directly, so a value outside 0..5 throws here.
        ambienceEffects = AMBIANCE_EFFECT_VALUES[ambienceEffectsValue];
        charTexFilterValue = prefs.getInteger("chartexfilter");
        envTexFilterValue = prefs.getInteger("envtexfilter");
        groundTexFilterValue = prefs.getInteger("groundtexfilter");
        shadowQuality = prefs.getInteger("shadow");
        // Editor mode disables shadows whatever the stored level is; save sets useShadows from the
        // level alone.
        if (shadowQuality > 0 && !game.editorMode) {
            useShadows = true;
        } else {
            useShadows = false;
        }
        shadowSampling = SHADOW_QUALITY_VALUES[shadowQuality];
        // The shadow viewport is fixed at 64 by 64 whatever the map size is.
        shadowWidth = 64f;
        shadowHeight = 64f;

        // load bindings
        skill1Key = prefs.getInteger("skill1key");
        skill2Key = prefs.getInteger("skill2key");
        skill3Key = prefs.getInteger("skill3key");
        skill4Key = prefs.getInteger("skill4key");
        runKey = prefs.getInteger("runkey");
        jumpKey = prefs.getInteger("jumpkey");
        targetEnemyKey = prefs.getInteger("targetenemykey");
        targetFirendlyKey = prefs.getInteger("targetfirendlykey");
        centerKey = prefs.getInteger("centerkey");
    }

    /**
     * Each argument replaces one stored key and one field; the order is store, then fields, then
     * applySettings, so the diff sees the new values against the old snapshot.
     */
    public void save(float detail, float animation,
                     boolean charShadow,
                     boolean skydome, boolean profiling,
                     boolean gamePadRight,
                     boolean cameraFollow, float camFar,
                     float uiScale,
                     boolean fog,
                     int gamepadSize,
                     int supersampling,
                     float sfx, float music,
                     int ambiance,
                     int shadow,
                     int charTexFilter, int envTexFilter, int groundTexFilter,
                     boolean autoFocus, boolean teamTargeting, float camSpeed,
                     boolean useGroundTargeting, int targetFirendlyKey,
                     int skill1Key, int skill2Key, int skill3Key, int skill4Key,
                     int targetEnemyKey, int jumpKey, int runKey, int centerKey){

        // clear removes every key, including "init", so each key has to be written again below or
        // load would find it missing.
        prefs.clear();
        prefs.putString("init", "y");
        // Camera
        prefs.putFloat("camfar", camFar);
        // UI
        prefs.putFloat("uiscale", uiScale);
        prefs.putInteger("gamepadsize", gamepadSize);
        prefs.putBoolean("fog", fog);
        prefs.putBoolean("profiling", profiling);
        prefs.putBoolean("gamepadright", gamePadRight);
        prefs.putBoolean("touchpad", cameraFollow);
        // Performance
        prefs.putInteger("supersampling", supersampling);
        // Sound
        prefs.putFloat("sfx", sfx);
        prefs.putFloat("music", music);
        // Graphics
        prefs.putInteger("ambiance", ambiance);
        prefs.putInteger("shadow", shadow);
        prefs.putInteger("chartexfilter", charTexFilter);
        prefs.putInteger("envtexfilter", envTexFilter);
        prefs.putInteger("groundtexfilter", groundTexFilter);
        prefs.putBoolean("useskydome", skydome);
        // The tutorial flag comes from the current field rather than an argument, so this call
        // keeps whatever setTutorialShown last set.
        prefs.putBoolean("showtutorial", showTutorial);
        prefs.putFloat("detaildistance", detail);
        prefs.putFloat("animationdistance", animation);
        prefs.putBoolean("charshadowonly", charShadow);
        // Gameplay
        prefs.putBoolean("autofocus", autoFocus);
        prefs.putBoolean("teamtargeting", teamTargeting);
        prefs.putBoolean("usegroundtargeting", useGroundTargeting);
        prefs.putFloat("cameraspeed", camSpeed);
        // Binding
        prefs.putInteger("targetfirendlykey", targetFirendlyKey);
        prefs.putInteger("skill1key", skill1Key);
        prefs.putInteger("skill2key", skill2Key);
        prefs.putInteger("skill3key", skill3Key);
        prefs.putInteger("skill4key", skill4Key);
        prefs.putInteger("targetenemykey", targetEnemyKey);
        prefs.putInteger("jumpkey", jumpKey);
        prefs.putInteger("runkey", runKey);
        prefs.putInteger("centerkey", centerKey);
        prefs.flush();

        // apply settings to screen
        this.cameraFar = camFar;
        this.cameraFollowSpeed = camSpeed;
        this.autoFocus = autoFocus;
        this.showTeamTargeting = teamTargeting;
        // The center control is visible only while autoFocus is off; both lines need
        // gameWorldScreen and its uiHUD to exist already.
        this.game.gameWorldScreen.uiHUD.centerCont.setVisible(!autoFocus);
        this.game.gameWorldScreen.uiHUD.teamTargetCont.setVisible(showTeamTargeting);
        this.uiScale = uiScale;
        this.gamePadSize = gamepadSize;
        this.useFog = fog;
        this.profiling = profiling;
        game.setGLProfiling(profiling);
        this.gamePadRight = gamePadRight;
        this.cameraFollow = cameraFollow;
        this.superSampling = supersampling;
        this.sfxVolume = sfx;
        this.musicVolume = music;
        // Music volume is pushed to the manager at once, while sfx is only stored in the field.
        game.musicManager.updateVolume(music);
        this.ambienceEffectsValue = ambiance;
        // Kept in step with the index just stored, so applySettings can compare resolved amounts.
        this.ambienceEffects = AMBIANCE_EFFECT_VALUES[ambiance];
        this.detailDistance = detail;
        this.animationDistance = animation;
        this.charShadowOnly = charShadow;
        this.charTexFilterValue = charTexFilter;
        this.envTexFilterValue = envTexFilter;
        this.groundTexFilterValue = groundTexFilter;
        this.useSkydome = skydome;
        this.useGroundTargeting = useGroundTargeting;
        this.shadowQuality = shadow;
        // shadowSampling is not recomputed here; applySettings does that only when shadowQuality
        // differs from its snapshot.
        if( shadow > 0 ) {
            useShadows = true;
        } else {
            useShadows = false;
        }
        this.skill1Key = skill1Key;
        this.skill2Key = skill2Key;
        this.skill3Key = skill3Key;
        this.skill4Key = skill4Key;
        this.runKey = runKey;
        this.jumpKey = jumpKey;
        this.targetEnemyKey = targetEnemyKey;
        this.targetFirendlyKey = targetFirendlyKey;
        this.centerKey = centerKey;
        applySettings();
    }

    /**
     * Apart from key binds, each block runs only when its field differs from the snapshot, and the
     * snapshot is updated at the end, so calling this twice in a row does the work once.
     */
    public void applySettings() {

        // change Key binds
        game.gameWorldScreen.cameraCtrl.updateKeyBinds();

        // *** CAMERA FAR *** //
        if (oldCameraFar != cameraFar) {
            Gdx.app.log("INF", "Settings> Changed Camera Far to:" + cameraFar);
            game.gameWorldScreen.camera.far = cameraFar;
            game.gameWorldScreen.camera.update(true);
            // resize the sphere
            BoundingBox box = new BoundingBox();
            game.envManager.spaceSphereInstance.calculateBoundingBox(box);
            Gdx.app.log("DBG", "BEFORE SCALE SPACE DOME SIZE:" + box.max + "; " + box.min + ", SCALE=" + game.envManager.spaceSphereInstance.transform.getScale(new Vector3()));
            Gdx.app.log("DBG", "XFORM:" + game.envManager.spaceSphereInstance.transform);
            for (int i = 0; i < game.envManager.spaceSphereInstance.nodes.size; i++) {
                // Every node gets a uniform scale of (far - 12) / 11; with the default far of 128
                // that is 116 / 11, about 10.55.
                game.envManager.spaceSphereInstance.nodes.get(i)
                        .scale
                        .set((cameraFar - 12f) / 11f, (cameraFar - 12f) / 11f, (cameraFar - 12f) / 11f);
            }
            // Node scales only reach the world transforms after calculateTransforms, so the second
            // bounding box reflects the new size.
            game.envManager.spaceSphereInstance.calculateTransforms();
            BoundingBox box2 = new BoundingBox();
            game.envManager.spaceSphereInstance.calculateBoundingBox(box2);
            Gdx.app.log("DBG", "NEW SPACE DOME SIZE:" + box2.max + "; " + box2.min + ", SCALE=" + game.envManager.spaceSphereInstance.transform.getScale(new Vector3()));
            Gdx.app.log("DBG", "XFORM:" + game.envManager.spaceSphereInstance.transform);
        }

        // A new level maps through the table again, for example level 3 gives 1536, and the shadow
        // light is rebuilt through the environment manager.
        if (oldShadowQuality != shadowQuality) {
            shadowSampling = SHADOW_QUALITY_VALUES[shadowQuality];
            if (shadowQuality > 0) {
                useShadows = true;
            } else {
                useShadows = false;
            }
            game.envManager.updateShadowLight();
        }

        // *** AMBIANCE PARTICLES EFFECTS AMOUNT
        if (oldAmbienceEffects != ambienceEffects) {
            game.envManager.updateAmbienceParticleEffect();
        }

        if (oldUseFog != useFog) {
            game.envManager.updateFog();
        }

        // Camera follow selects mode 1, and turning it off selects mode 2.
        if (oldCameraFollow != cameraFollow) {
            if (cameraFollow) {
                game.gameWorldScreen.cameraCtrl.cameraMode = 1;
            } else {
                game.gameWorldScreen.cameraCtrl.cameraMode = 2;
            }
        }

        if (oldUiScale != uiScale) {
            updateUiScale();
        }

        if (oldGamePadSize != gamePadSize) {
            updateGamePadSize();
        }
        // updateGamePadSize puts the pad on the left, so a new size re-applies the side too.
        if (oldGamePadRight != gamePadRight || (oldGamePadSize != gamePadSize && gamePadRight)) {
            updateGamePadRight(gamePadRight);
        }

        // set old property
        oldUseFog = useFog;
        oldCameraFar = cameraFar;
        oldGamePadRight = gamePadRight;
        oldAmbienceEffects = ambienceEffects;
        oldCameraFollow = cameraFollow;
        oldUiScale = uiScale;
        oldGamePadSize = gamePadSize;
        oldSuperSampling = superSampling;
        oldShadowQuality = shadowQuality;
    }

    private void updateGamePadRight(boolean right) {
        // Before the HUD is initialized the call is skipped, yet applySettings still records the
        // new value, so it is not pushed again until it changes once more.
        if( game.uiHUDInitialized) {
            game.gameWorldScreen.uiHUD.updateGamePadRight(right);
        }
    }

    private void updateGamePadSize() {
        if( game.uiHUDInitialized) {
            game.gameWorldScreen.uiHUD.updateGamePadSize(gamePadSize);
        }
    }

    private void updateUiScale() {
    }

    /**
     * Only the tutorial key is written and flushed, without clearing the store, so the other
     * options keep their stored values.
     */
    public void setTutorialShown() {
        showTutorial = false;
        prefs.putBoolean("showtutorial", showTutorial);
        prefs.flush();
    }

}
