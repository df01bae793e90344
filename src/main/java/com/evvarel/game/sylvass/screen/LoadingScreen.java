/*
 * Shows a loading page with a background image, a progress percentage and a random tip while a
 * map's assets load through the shared asset manager. loadMap records the map, unloads temporary
 * assets the new map does not reserve, queues the reserved assets and starts zone music. After
 * that, render drives a small state machine. Each time the manager's queue drains it advances from
 * ASSETS to ANIMATIONS, then attaches animations and adds map objects in one frame, and finally
 * switches to the game world screen. show resets the state to WAITING, so loadMap has to be called
 * after the screen is shown or render never advances.
 */
package com.evvarel.game.sylvass.screen;

import com.evvarel.game.sylvass.AssetInfo;
import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.netcode.Network;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FillViewport;

import java.text.DecimalFormat;
import java.util.Random;

public class LoadingScreen implements Screen {

    private Stage stage;
    private SylvassGame game;
    private Container<Label> progressCont, tipsCont;
    private Label progressLabel, tipsLabel;
    private Random rng;
    private Image screenBg;
    /**
     * Result of the latest assetManager.update() call, true once nothing remains queued.
     */
    private boolean update;
    private int state;
    /**
     * ATTACH and OBJECTS are set inside a single render call and never tested, so render only
     * branches on ASSETS, ANIMATIONS and COMPLETE.
     */
    private static final int WAITING=0, ASSETS=1, ANIMATIONS=2, ATTACH=3, OBJECTS=4, COMPLETE=5;

    private Network.AddMap map;
    /**
     * One decimal place, e.g. a progress of 0.4567 is shown as "45.7".
     */
    private DecimalFormat df = new DecimalFormat("#0.0");

    private String[] tips = {
            "Take time to prepare: Set up the Controls in the Options. You can change size and position of the Joypad.",
            "Take time to prepare: Set up the Camera in the Options. You can turn Automatic Camera movement ON/OFF.",
            "Game modes: All game modes are available once you get to Skellitown, click on one of the Skeleton Managers to start a game.",
            "Passive Skills: Don't forget about the Passive Skills, they can boost your Prowess by a large amount.",
            "Take time to prepare: If you use a keyboard you can set the Key Bindings in the Options."
    };

    public LoadingScreen(SylvassGame game) {
        this.game = game;
        create();
    }

    private void create() {
        progressLabel = new Label("Progress: ", Assets.skin);
        progressCont = new Container<>(progressLabel).size(640f,64f).fill(true);
        progressCont.setPosition(340f,600f);
        rng = new Random();

        // A tip is picked here and picked again on each show, so repeated loads can show different
        // tips.
        tipsLabel = new Label(tips[rng.nextInt(tips.length)],Assets.skin);
        tipsCont = new Container<>(tipsLabel);
        tipsCont.setPosition(500f,40f);
    }

    @Override
    public void show() {
        state = WAITING;
        // The background is loaded synchronously so it can be fetched with get a few lines below.
        Assets.assetManager.load("textures/Loadingscreen2.png", Texture.class);
        Assets.assetManager.finishLoading();
        // Each show builds a fresh stage; the label containers are reused and re-added to the new
        // one.
        if (stage != null) stage.dispose();
        this.stage = new Stage();
        // Virtual area of 1000x625 that fills the window, keeping aspect ratio and cropping
        // whatever overflows.
        stage.setViewport(new FillViewport(1000f, 625f, stage.getCamera()));
        Texture loadScreenTex = Assets.assetManager.get("textures/Loadingscreen2.png", Texture.class);
        loadScreenTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Uses the 597x399 top-left region of the texture; x = 201 leaves about 201 units on
        // either side of the 1000-wide area, centring it horizontally.
        screenBg = new Image(new TextureRegion(loadScreenTex, 597, 399));
        screenBg.setPosition(201f,150f);
        tipsLabel.setText(tips[rng.nextInt(tips.length)]);
        stage.addActor(screenBg);
        stage.addActor(progressCont);
        stage.addActor(tipsCont);
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
        // Re-centres the camera on the middle of the 1000x625 virtual area after the viewport
        // update.
        stage.getCamera().position.set(500, 312.5f, 0);
    }

    @Override
    public void render(float delta) {
        // Each state acts only on a frame where the queue has drained: ASSETS queues animations,
        // then ANIMATIONS attaches, adds objects and marks COMPLETE, and a later drained frame
        // switches screens.
        update = Assets.assetManager.update();
        if (update && state == ASSETS) {
            loadModelAnimations();
        } else if (update && state == ANIMATIONS) {
            attachAnimations();
            addObjectsToWorld();
            completeMapLoad();
        } else if (update && state == COMPLETE) {
            game.setScreen(game.gameWorldScreen);
        }
        progressLabel.setText("Progress: " + df.format(Assets.assetManager.getProgress()*100) + "%");
        stage.act();
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    private void completeMapLoad() {
        state = COMPLETE;
    }

    private void addObjectsToWorld() {
        state = OBJECTS;
        game.netClient.addMapObjectsToWorld(map);
    }

    private void attachAnimations() {
        long start = System.currentTimeMillis();
        state = ATTACH;

        for (AssetInfo as : map.reservedAssets) {
            if (as.type == AssetInfo.CHARACTER_MODEL) {
                Assets.attachAnimationAssets(as.name);
            }
        }
    }

    /**
     * Queues animation assets only for character models whose animations are not already loaded,
     * so models kept from the previous map are not loaded twice.
     */
    private void loadModelAnimations() {
        long start = System.currentTimeMillis();
        state = ANIMATIONS;

        for (AssetInfo as : map.reservedAssets) {
            if (as.type == AssetInfo.CHARACTER_MODEL) {
                if (!Assets.isAnimatedModelLoaded(as.name))
                    Assets.loadAnimationAssets(as.name);
            }
        }
    }

    @Override
    public void hide() {
        // Unloads the background so it is reloaded by the next show.
        Assets.assetManager.unload("textures/Loadingscreen2.png");
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        if (stage != null) {
            stage.dispose();
            stage = null;
        }
    }

    /**
     * The map is stored first because unloadOldMap decides what to keep from its reserved assets.
     */
    public void loadMap(Network.AddMap map) {
        this.map = map;
        unloadOldMap();
        loadMapAssets();
        game.musicManager.setPlayList(Assets.MUSIC_ZONE_PLAYLIST);
        game.musicManager.playFirstFadeIn();
    }

    /**
     * Temporary assets not reserved by the new map are unloaded by type-specific path, with G3DB
     * model names lower-cased and character names used as given. Character models are also dropped
     * from loadedAnimatedModels so their animations are loaded again if needed later.
     */
    private void unloadOldMap() {
        Array<AssetInfo> assetsToRemove = new Array<>();

        Gdx.app.log("ASSETS", "Loaded assets before unload=" + Assets.assetManager.getLoadedAssets());

        for (AssetInfo ai : Assets.temporaryMapAssets) {

            if (canUnloadAsset(ai.name)) {
                if (ai.type == AssetInfo.CHARACTER_MODEL) {
                    Assets.loadedAnimatedModels.remove(ai.name);
                    Assets.assetManager.unload("data/" + ai.name + ".g3db");
                } else if (ai.type == AssetInfo.G3DB_MODEL) {
                    Assets.assetManager.unload("data/" + ai.name.toLowerCase() + ".g3db");
                } else if (ai.type == AssetInfo.TEXTURE) {
                    Assets.assetManager.unload("textures/" + ai.name);
                }
                // Collected here and removed after the loop, by identity, so temporaryMapAssets is
                // not changed while it is being iterated.
                assetsToRemove.add(ai);
            }
        }

        Gdx.app.log("ASSETS", "Loaded assets after unload=" + Assets.assetManager.getLoadedAssets());
        Gdx.app.log("ASSETS", "Assets to unload=" + assetsToRemove.size + ", temp size before remove=" + Assets.temporaryMapAssets.size);

        Assets.temporaryMapAssets.removeAll(assetsToRemove, true);

        Gdx.app.log("ASSETS", "Assets after remove=" + Assets.temporaryMapAssets.size);
    }

    /**
     * Linear, case-sensitive name scan over the new map's reserved assets; any match keeps the
     * asset loaded.
     */
    private boolean canUnloadAsset(String name) {
        for (AssetInfo ai : map.reservedAssets) {
            if (ai.name.equals(name)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hands each reserved asset name to Assets.loadModelAsset and sets ASSETS, so render's polling
     * moves on once the manager's queue is empty.
     */
    private void loadMapAssets() {
        long start = System.currentTimeMillis();
        state = ASSETS;

        Gdx.app.log("ASSETS", "reserved model count=" + map.reservedAssets.size);

        for (AssetInfo as : map.reservedAssets) {
            Assets.loadModelAsset(as.name);
        }
    }

    public Stage getStage() {
        return stage;
    }
}
