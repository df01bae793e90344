/*
 * Shows the loading screen. show loads its background synchronously and builds a fresh Stage with
 * the background, progress label, random tip and launcher window. It then connects the data
 * client, blocks on a version check and starts loading game assets. While game.isLaunch() is true,
 * render polls the AssetManager and calls game.load() once loading completes; it refreshes the
 * percentage label every frame.
 */
package com.evvarel.game.sylvass.screen;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.netcode.DataNetwork;
import com.evvarel.game.sylvass.view.LaunchWindow;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.FillViewport;

import java.text.DecimalFormat;
import java.util.Random;

public class SplashScreen implements Screen {

	public SylvassGame game;
	private Stage stage;
	private Image screenBg;
	private LaunchWindow launchWindow;
	private Skin skin;
	private Label progressLabel;
	private Container<Label> progressCont;
	/**
	 * Gives one decimal place: progress 0.4567 becomes 45.67 and displays as 45.7.
	 */
	private DecimalFormat df = new DecimalFormat("#0.0");
	private Label tipsLabel;
	private Container<Label> tipsCont;
	private String[] tips = {
			"Take time to prepare: Set up the Controls in the Options. You can change size and position of the Joypad.",
			"Take time to prepare: Set up the Camera in the Options. You can turn Automatic Camera movement ON/OFF.",
			"Game modes: All game modes are available once you get to Skellitown, click on one of the Skeleton Managers to start a game.",
			"Passive Skills: Don't forget about the Passive Skills, they can boost your Prowess by a large amount.",
			"Take time to prepare: If you use a keyboard you can set the Key Bindings in the Options."
	};
	
	public SplashScreen(SylvassGame game){
		this.game = game;
		create();
	}
	
	/**
	 * Called from the constructor, so the labels exist before show adds them to each new stage.
	 * The tip is picked once per instance, not once per show.
	 */
	private void create() {
		skin = new Skin(Gdx.files.internal("data/uiskin.json"));
		progressLabel = new Label("Progress: ", skin);
		progressCont = new Container<Label>(progressLabel);
		progressCont.size(640f, 64f).fill(true);
		progressCont.setPosition(340f, 600f);
		
		Random rng = new Random();
		tipsLabel = new Label(tips[rng.nextInt(tips.length)], skin);
		tipsCont = new Container<Label>(tipsLabel);
		tipsCont.setPosition(500f, 40f);
	}
	
	@Override
	public void show() {
		Assets.assetManager.load("textures/Loadingscreen2.png", Texture.class);
		// finishLoading blocks until the texture is ready, because the texture is fetched from the
		// manager a few lines below.
		Assets.assetManager.finishLoading();

		// show can run again after hide, so the old stage is disposed before a new one replaces
		// it.
		if(stage != null){
			stage.dispose();
		}
		stage = new Stage();
		// This fixes a 1000 by 625 virtual area; resize centres the camera on its midpoint.
		stage.setViewport(new FillViewport(1000, 625, stage.getCamera()));
		Texture loadScreenTex = Assets.assetManager.get("textures/Loadingscreen2.png", Texture.class);
		loadScreenTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// The region takes only the top-left 597 by 399 pixels of the texture.
		screenBg = new Image(new TextureRegion(loadScreenTex, 597, 399));
		screenBg.setPosition(201, 150);
		stage.addActor(screenBg);
		stage.addActor(progressCont);
		stage.addActor(tipsCont);
		// The launcher window must exist before connectAndVerify runs, because that method hides
		// and shows it.
		createLaunchWindow();	
		connectAndVerify();
		game.loadAssets();
	}
	
	/** Connects the data client and asks the data server for its version */
	public void connectAndVerify(){
		launchWindow.setVisible(false);
		game.connectDataClient();

		performVersionCheck();
		launchWindow.updateStatus();
		launchWindow.setVisible(true);
	}
	
	/** Resets the known server version and asks the data server for it again */
	public void ping(){
		launchWindow.setVisible(false);
		// Zeroing the version forces performVersionCheck to wait for a fresh reply instead of
		// returning at once on the old value.
		game.setServerVersion(0);
		performVersionCheck();
		launchWindow.updateStatus();
		launchWindow.setVisible(true);
	}

	/**
	 * Queues a VersionCheck on the data client's TCP queue and polls getServerVersion every 100 ms
	 * on the calling thread, up to 100 times. Any positive version counts as an answer. Nothing
	 * happens when dataClient is null.
	 */
	public void performVersionCheck(){
		if(game.dataClient != null){
			DataNetwork.VersionCheck msg = new DataNetwork.VersionCheck();
			msg.version = 0;
			msg.clientTime =  System.currentTimeMillis();
			game.dataClient.getTcpQueue().addLast(msg);
			int cnt = 0;
			// Waits up to about 10 seconds for the server's answer
			do{
				cnt++;
				if(game.getServerVersion() > 0){
					Gdx.app.log("INF", "Server version retrived");
					return;
				}
				else{
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						// An interrupt only prints the trace, and polling continues.
						e.printStackTrace();
					}
				}
			}while(cnt < 100);

			Gdx.app.log("INF", "Version check timed out");
			// On timeout, a dialog with a single OK button is shown on the stage; its result
			// handler does nothing.
			Dialog dialog = new Dialog("Connection Error", skin, "dialog"){
				public void result(Object obj) {}
			};
			dialog.text(" Could not obtain version info from the Data Server.\n"+
						" Please make sure you are connected to the Internet.\n\n");
			dialog.button("  OK  ", true);
			dialog.show(stage);
		}
	}
	
	private void createLaunchWindow() {
		launchWindow = new LaunchWindow(this, stage);
		launchWindow.init(true, "Skellitown Launcher", new Rectangle(160, 60.5f, 680, 504), skin, stage);
	}
	
	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
		// After the viewport update, this recentres the camera on the middle of the 1000 by 625
		// area.
		stage.getCamera().position.set(500, 312.5f, 0);
	}
	
	@Override
	public void render(float delta) {
		if(game.isLaunch()){
			// update returns true once the queue is empty, so game.load runs on every frame after
			// loading finishes for as long as isLaunch stays true.
			if(Assets.assetManager.update()){
				game.load();
			}
		}
		progressLabel.setText("Progress: " + df.format(100 * Assets.assetManager.getProgress()) + "%");
		stage.act();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.draw();
	}
	
	@Override
	public void hide() {
		// Only the background texture is unloaded; assets queued by game.loadAssets stay in the
		// manager.
		Assets.assetManager.unload("textures/Loadingscreen2.png");
	}

	@Override
	public void dispose() {
		if(stage != null){
			stage.dispose();
		}
		skin.dispose();
	}
	
	@Override
	public void pause() { }

	@Override
	public void resume() { }
}
