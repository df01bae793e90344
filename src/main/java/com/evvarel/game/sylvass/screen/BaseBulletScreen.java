/*
 * Sets up the shared 3D scene for Bullet-physics screens: one-time GL and Bullet native init,
 * skinned model and depth-shadow batches, a perspective camera, the physics world, a decal batch
 * and a particle system whose effects are all loaded synchronously during construction. Frame
 * drawing is split into beginRender, obtainVisibleEntities and renderWorld. obtainVisibleEntities
 * refills visibleEntities, and renderWorld reads that list for both the shadow pass and the main
 * pass, so the list has to be filled before renderWorld runs. dispose releases the world, every
 * registered Disposable and the four batches, nulling them so the screen cannot draw afterwards.
 */
package com.evvarel.game.sylvass.screen;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.BulletEntity;
import com.evvarel.game.sylvass.BulletWorld;
import com.evvarel.game.sylvass.CameraController;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.FoilageObject;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.view.CullingParticleSystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g3d.particles.ParticleShader;
import com.badlogic.gdx.graphics.g3d.particles.batches.BillboardParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.batches.ModelInstanceParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.shaders.DepthShader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.badlogic.gdx.physics.bullet.collision.LocalRayResult;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.linearmath.LinearMath;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;

public class BaseBulletScreen implements Screen {

    /**
     * Static, so the GL clear and Bullet.init in init run once per process, not once per screen
     * instance.
     */
    private static boolean initialized = false;
    public CullingParticleSystem particleSystem;
    public SpriteBatch spriteBatch;
    public CameraController cameraCtrl;
    public BulletWorld world;
    public SylvassGame game;
    /**
     * All five vectors are allocated in create; ownPlayerPos is also read through
     * game.gameWorldScreen to centre the shadow light in renderWorld.
     */
    public Vector3 ownPlayerPos, cameraOffset, targetPosLast, targetUp, targetBack;
    public ModelBatch modelBatch, shadowBatch;
    /**
     * Cleared and refilled by obtainVisibleEntities; renderWorld draws only the entities in this
     * list.
     */
    protected final Array<BulletEntity> visibleEntities = new Array<BulletEntity>();

    public PerspectiveCamera camera;
    private BillboardParticleBatch billboardParticleBatch;
    public PointSpriteParticleBatch pointSpriteBatch;
    private ModelInstanceParticleBatch modelInstanceParticleBatch;
    /**
     * Extra instances drawn in the main pass after the particle effects, lit by the shared
     * environment.
     */
    public Array<ModelInstance> modelInstances = new Array<ModelInstance>();
    public ArrayList<FoilageObject> foilageObjects = new ArrayList<FoilageObject>();
    public com.badlogic.gdx.graphics.g3d.decals.DecalBatch decalBatch;

    protected int foilageVisibleCount = 0;
    /**
     * Each entry is disposed and the list cleared in dispose.
     */
    public Array<Disposable> disposables = new Array<Disposable>();

    protected Matrix4 worldTrans = new Matrix4();

    /**
     * Holds the last mode passed to setDebugMode.
     */
    public int debugMode = 0;
    /**
     * create runs right away and reads game.editorMode, game.settings.cameraFar and the
     * CullingParticleSystem tied to game, so these must be ready before any screen is built.
     */
    public BaseBulletScreen(SylvassGame game) {
        this.game = game;
       create();
    }

    /**
     * Clears depth and colour, adding the NVIDIA coverage bit only when the buffer format reports
     * coverage sampling, then initialises Bullet and logs its version.
     */
    public static void init() {
        if (!initialized) {
            int glFlags = GL20.GL_DEPTH_BUFFER_BIT | GL20.GL_COLOR_BUFFER_BIT;
            if (Gdx.graphics.getBufferFormat().coverageSampling) // Coverage Sampling GL extension (NVIDIA only)
                glFlags = glFlags | GL20.GL_COVERAGE_BUFFER_BIT_NV;
            Gdx.gl.glClear(glFlags);
            // Bullet.init loads the native library and must precede any Bullet object, which is
            // why create calls init before createWorld.
            Bullet.init();
            Gdx.app.log("Bullet", "Version = " + LinearMath.btGetVersion());
            initialized = true;
        }
    }



    /**
     * Overridable hook called from create after the camera exists, so the world always receives a
     * constructed camera.
     */
    public BulletWorld createWorld() {
            return new BulletWorld(camera);
    }

    public void create () {
        init();

            DefaultShader.Config config = new DefaultShader.Config();
            // Both the colour shader and the depth shader use 20 bones, so skinned meshes animate
            // the same way in the shadow pass as in the main pass.
            config.numBones = 20;

            modelBatch = new ModelBatch(new DefaultShaderProvider(config));


        DepthShader.Config dConfig = new DepthShader.Config();
        dConfig.numBones = 20;
        shadowBatch = new ModelBatch(new DepthShaderProvider(dConfig));

        final float width = Gdx.graphics.getWidth();
        final float height = Gdx.graphics.getHeight();
        // The shorter screen side is fixed at 3 units and the longer one scaled to keep the aspect
        // ratio, e.g. 1920x1080 gives a 5.33 by 3 viewport and 1080x1920 gives 3 by 5.33.
        if (width > height)
            camera = new PerspectiveCamera(67, 3f * width / height, 3f);
        else
            camera = new PerspectiveCamera(67, 3f, 3f * height / width);
        camera.position.set(7f, 7f, 0f);
        camera.lookAt(0,0,0);
        camera.near = 0.1f;

        // The editor gets 1000 more units of view distance than the configured game value.
        if (game.editorMode)
            camera.far = game.settings.cameraFar +1000;
        else
            camera.far = game.settings.cameraFar;


        Gdx.app.log("INF", "Cam far=" + camera.far);
        camera.update();

        world = createWorld();
        spriteBatch = new SpriteBatch();
        ownPlayerPos = new Vector3();
        cameraOffset = new Vector3( 0,0,0);
        targetPosLast = new Vector3(0,0,0);
        targetUp = new Vector3(0,1,0);
        targetBack = new Vector3(0,0,0);

        // The decal group strategy sorts decals relative to this camera, so it must be built after
        // the camera.
        decalBatch = new DecalBatch(new CameraGroupStrategy(camera));

        // Particle batches take the camera via setCamera, so this must follow camera creation.
        createParticleSystem();

        cameraCtrl = new CameraController(camera, game);
        cameraCtrl.updateKeyBinds();
    }

    /**
     * The three batches are added to the particle system before loadParticleEffects runs, because
     * the load parameter captures getBatches() and effects are bound to the batches present at
     * that moment.
     */
    private void createParticleSystem() {
        particleSystem = CullingParticleSystem.get(game);
        pointSpriteBatch = new PointSpriteParticleBatch();
        pointSpriteBatch.setCamera(camera);
        billboardParticleBatch = new AdditiveParticleBatch(ParticleShader.AlignMode.Screen, true, 100);
        billboardParticleBatch.setCamera(camera);
        modelInstanceParticleBatch = new ModelInstanceParticleBatch();
        particleSystem = CullingParticleSystem.get(game);
        particleSystem.add(pointSpriteBatch);
        particleSystem.add(billboardParticleBatch);
        particleSystem.add(modelInstanceParticleBatch);
        loadParticleEffects();
    }

    private void loadParticleEffects() {
        // Every effect below is loaded against the batches held by particleSystem at this point.
        ParticleEffectLoader.ParticleEffectLoadParameter loadParam = new ParticleEffectLoader.ParticleEffectLoadParameter(particleSystem.getBatches());
        ParticleEffectLoader loader = new ParticleEffectLoader(new InternalFileHandleResolver());
        // Replaces the asset manager's loader for ParticleEffect with one that resolves internal
        // files.
        Assets.assetManager.setLoader(ParticleEffect.class, loader);

        Assets.assetManager.load("data/1_vampiric_roar.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/2_bull_rush.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/3_fireball.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/4_frostball.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/5_inferno.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/6_fireblast.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/7_telekinetic_storm.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/8_psyke_storm.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/9_warp.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/10_psyke_barrier.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/11_explosive_arrow.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/12_frost_arrow.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/14_charged_arrow.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/15_root_arrow.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/16_fire_trap.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/16_fire_trap_expl.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/17_ice_trap.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/17_ice_trap_expl.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/18_circle_of_healing.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/19_healing_touch.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/21_ice_expl.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/22_acid_expl.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/23_blood_expl.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/24_arcane_expl.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/25_focus_field.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/26_fire_field.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/27_acid_field.ef", ParticleEffect.class, loadParam);

        Assets.assetManager.load("data/28_cap_point.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/29_torch.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/30_bonfire.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/31_ambiance_green.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/32_ambiance_blue.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/33_ambiance_snow.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/34_ambiance_red.ef", ParticleEffect.class, loadParam);

        Assets.assetManager.load("data/35_pulse_ring_blue1.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/36_spark_ring_up_blue1.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/37_spark_ring_up_green2_5.ef", ParticleEffect.class, loadParam);

        Assets.assetManager.load("data/38_fire_field_10s.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/39_healingball.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/40_bolster_def.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/41_bolster_off.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/42_weaken_def.ef", ParticleEffect.class, loadParam);
        Assets.assetManager.load("data/43_weaken_off.ef", ParticleEffect.class, loadParam);

        Assets.assetManager.load("data/rainofarrows_m.ef", ParticleEffect.class, loadParam);

        // Blocks until the asset manager has loaded everything queued, not only these effects, so
        // constructing a screen stalls until then.
        Assets.assetManager.finishLoading();
    }

    /**
     * Updates with delta and its square (0.016 gives 0.000256), builds the particle renderables,
     * then queues them into modelBatch, so it must run between modelBatch.begin and end as
     * renderWorld does.
     */
    private void renderParticleEffects(float delta) {
        particleSystem.update(delta, delta * delta);
        particleSystem.begin();
        particleSystem.draw();
        particleSystem.end();
        modelBatch.render(particleSystem, game.envManager.environment);
    }


    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    /**
     * The world is disposed first, then registered disposables, then the batches; each field is
     * nulled, so render paths using them fail after this call.
     */
    @Override
    public void dispose() {
        world.dispose();
        world = null;

        for (Disposable disposable : disposables)
            disposable.dispose();
        disposables.clear();

        modelBatch.dispose();
        modelBatch = null;

        decalBatch.dispose();
        decalBatch = null;

        shadowBatch.dispose();
        shadowBatch = null;

        spriteBatch.dispose();
        spriteBatch = null;
    }

    /**
     * Sets the full-window viewport, clears to opaque black and updates the camera so its matrices
     * and frustum reflect any movement before culling and drawing.
     */
    protected void beginRender(boolean lighting) {
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        camera.update();
    }

    /**
     * Tests every world entity against the camera frustum with the detail distance and skydome
     * setting, records the result in each entity's isVisible flag and collects the visible ones.
     */
    public void obtainVisibleEntities() {
        visibleEntities.clear();
        for (BulletEntity e : world.entities) {
            if (world.isVisibleInFrustum(camera, e, game.settings.detailDistance, game.settings.useSkydome)) {
                visibleEntities.add(e);
                e.isVisible = true;
            } else
                e.isVisible = false;
        }
    }

    /**
     * Optional shadow pass into the shadow light, then a fresh clear and the main pass: world
     * entities, particles, extra instances and the skydome. Each visible entity's body userData
     * must be a GameObject, because the shadow loops cast it.
     */
    protected void renderWorld(float delta) {


        if (game.settings.useShadows && !game .envManager.skipShadows) {
            game.envManager.shadowLight.begin(game.gameWorldScreen.ownPlayerPos, camera.direction);
            shadowBatch.begin(game.envManager.shadowLight.getCamera());

            // With charShadowOnly only characters cast shadows; otherwise every visible entity
            // except ground objects does.
            if (game.settings.charShadowOnly) {
                for (final BulletEntity e : visibleEntities) {
                    if (((GameObject) e.body.userData).isCharacter)
                        shadowBatch.render(e.modelInstance);
                }
            } else {
                for (final BulletEntity e : visibleEntities) {
                        if (!((GameObject) e.body.userData).groundObject)
                            shadowBatch.render(e.modelInstance);
                }
            }

            shadowBatch.end();
            game.envManager.shadowLight.end();
        }



        // Clears again after the shadow pass so the main pass starts from empty colour and depth
        // buffers.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        modelBatch.begin(camera);


        world.render(modelBatch,game.envManager.environment, visibleEntities, game.settings.detailDistance);
        // Draws the world's queued instances now, so the particle renderables queued next are
        // sorted and drawn as a separate group.
        modelBatch.flush();
        renderParticleEffects(delta);

        for (int i=0;i<modelInstances.size;i++) {
            modelBatch.render(modelInstances.get(i), game.envManager.environment);
        }

        // The skydome is skipped in the editor even when enabled in settings.
        if (game.settings.useSkydome && !game.editorMode) {
            modelBatch.render(game.envManager.spaceSphereInstance);
        }

        modelBatch.end();
    }
    /**
     * Stores the mode and passes it to the world along with the camera's combined matrix as it is
     * at the time of this call.
     */
    public void setDebugMode(int mode) {
        world.setDebugMode(debugMode = mode, camera.combined);
    }

    /**
     * Starting from debug off with meshes shown, calls cycle through: debug mode 1, then meshes
     * hidden, then meshes shown and debug mode 0.
     */
    public void toggleDebugMode() {
        if (world.getDebugMode() == 0)
            setDebugMode(1);
        else {
            if (world.renderMeshes) {
                world.renderMeshes = false;
            }
            else {
                world.renderMeshes = true;
                setDebugMode(0);
            }
        }
    }

    /**
     * Closest-hit ray callback that ignores one given body, so a ray cast from a character does
     * not report the character itself.
     */
    public class ClosestNotMe extends ClosestRayResultCallback {
        protected btRigidBody m_me;
        public ClosestNotMe (btRigidBody character, Vector3 from, Vector3 to) {
            super(from, to);
            m_me = character;
        }

        @Override
        public float addSingleResult (LocalRayResult rayResult, boolean normalInWorldSpace) {
            // The return value is the hit fraction that bounds the ray; returning 1.0 leaves the
            // ray at full length, so the skipped body neither records a hit nor shortens the
            // search.
            if (rayResult.getCollisionObject() == m_me)
                return 1.0f;
            return super.addSingleResult(rayResult, normalInWorldSpace);
        }
    }

    /**
     * Nothing in this class assigns it, so it stays null unless set elsewhere.
     */
    protected ClosestNotMe rayCallback;
}
