/*
 * Shows a modal window with a 5-second countdown and a respawn button, like the respawn window but
 * with the text "Respawn in". update takes the frame delta, hides the button and shows the seconds
 * left until the timer reaches zero, then shows the button and returns true. The button hides the
 * window, respawns the own player, resets the timer, input processor and camera controller, and
 * sets the game state to play.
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

public class UiScoreWindow {

	private SylvassGame game;
	private Label info;
	private TextButton okButton;
	public Window window;
	public Stage stage;
	public Skin skin;
	private float timer;
	private String timerStr = "";
	
	public UiScoreWindow(Stage stage, Skin skin, SylvassGame game) {
		this.stage = stage;
		this.skin = skin;
		this.game = game;
		this.timer = 5;
	}
	
	public void init(String title, Rectangle rect) {
		Window.WindowStyle windowStyle = new Window.WindowStyle();
		windowStyle.background = skin.getDrawable("window-round");
		windowStyle.titleFont = Assets.titleFont;
		window = new Window(title, windowStyle);
		window.layout();
		// Modal is set once here. The window is later hidden with window.setVisible only, which
		// leaves this flag unchanged.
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
		window.setVisible(false);
		game.gameWorldScreen.respawnOwnPlayer();
		// Without this reset, the next update would report ready at once.
		timer = 5; //reset next time
		game.gameWorldScreen.resetInputProcessor();
		game.gameWorldScreen.cameraCtrl.resetState();
		game.gameWorldScreen.game.gameState.state = GameState.GAME_PLAY;
	}

	public boolean update(float delta) { //returns true if timer has elapsed
		boolean ready = true;
		timer -= delta;
		// At zero or below the method returns true on every call until triggerRespawn runs.
		if (timer <= 0) {
			okButton.setVisible(true);
			info.setText("Press Button to Respawn now");
		} else {
			okButton.setVisible(false);
			timerStr = "" + timer;
			// Cuts the float text to one decimal without rounding, so 2.987 shows as "2.9".
			if (timerStr.indexOf(".") >= 0) {
				timerStr = timerStr.substring(0, timerStr.indexOf(".") + 2);
			}
			info.setText("Respawn in " + timerStr + " seconds");
			ready = false;
		}
		return ready;
	}
	
}
