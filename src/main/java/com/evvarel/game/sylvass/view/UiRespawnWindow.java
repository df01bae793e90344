/*
 * Shows a modal respawn window that counts down from 5 seconds. update is called with each frame's
 * delta. While time remains it hides the button and shows the seconds left to one decimal, and at
 * zero it shows the button and returns true. Pressing the button hides the window, respawns the
 * own player, resets the timer, input processor and camera controller, and sets the game state to
 * play.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.GameState;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class UiRespawnWindow {

	private SylvassGame game;
	private Label info;
	private TextButton okButton;
	public Window window;
	public Stage stage;
	public Skin skin;
	private float timer;
	private String timerStr = "";
	
	public UiRespawnWindow(Stage stage, Skin skin, SylvassGame game) {
		this.stage = stage;
		this.skin = skin;
		this.game = game;
		// Countdown length in seconds. triggerRespawn puts it back to 5 for the next death.
		this.timer = 5;
	}
	
	public void init(String title, Rectangle rect) {
		Window.WindowStyle windowStyle = new Window.WindowStyle();
		windowStyle.background = skin.getDrawable("window-round");
		windowStyle.titleFont = Assets.titleFont;
		window = new Window(title, windowStyle);
		window.layout();
		// A modal window keeps stage input from reaching the actors behind it while it is shown.
		window.setModal(true);
		window.setSize(rect.width, rect.height);
		window.setPosition(rect.x, rect.y);
		stage.addActor(window);
		window.setVisible(false);
		addContent("Respawn Now");
	}
	
	public void addContent(String text) {
		okButton = new TextButton(text, skin);
		info = new Label("", skin);
		window.row();
		window.add(info);
		window.row();
		window.add(okButton);
		okButton.addListener(
			new ChangeListener() {
				public void changed (ChangeEvent arg0, Actor arg1) {
					triggerRespawn();
				}
			});
	}
	
	protected void triggerRespawn() {
		setVisible(false);
		game.gameWorldScreen.respawnOwnPlayer();
		timer = 5; //reset for next time
		game.gameWorldScreen.resetInputProcessor();
		game.gameWorldScreen.cameraCtrl.resetState();
		game.gameWorldScreen.game.gameState.state = GameState.GAME_PLAY;
	}

	public void setVisible(boolean b) {
		window.setVisible(b);
		// Modality follows visibility, so a hidden window does not hold on to input.
		window.setModal(b);
	}

	public boolean update(float delta) { //returns true if timer has elapsed
		boolean ready = true;
		timer -= delta;
		// The timer keeps falling below zero on later calls, and the window stays in the ready
		// state until triggerRespawn resets it.
		if (timer <= 0) {
			okButton.setVisible(true);
			info.setText("Press Button to Respawn now");
		} else {
			okButton.setVisible(false);
			timerStr = "" + timer;
			// Cuts to one decimal without rounding, so 3.4567 shows as "3.4".
			if (timerStr.indexOf(".") >= 0) {
				timerStr = timerStr.substring(0, timerStr.indexOf(".") + 2);
			}
			info.setText("Respawn available in " + timerStr + " seconds");
			ready = false;
		}
		return ready;
	}
	
}
