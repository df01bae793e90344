/*
 * Builds a modal tutorial window holding help text and one confirm button, adds it to the given
 * stage hidden, and lets show switch it on or off. Pressing the button hides the window and then
 * records in the game's settings that the tutorial was shown, so the game's settings must exist by
 * the time the button is pressed.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Short help on the controls, hidden until show(true). Closing it marks the tutorial as shown.
 */
public class UiTutorialWindow {

	/**
	 * Kept only for the settings call made when the button is pressed.
	 */
	private SylvassGame game;
	public Window window;
	public Stage stage;
	public Skin skin;

	public UiTutorialWindow(Stage stage, Skin skin, SylvassGame game) {
		this.stage = stage;
		this.skin = skin;
		this.game = game;
		Window.WindowStyle windowStyle = new Window.WindowStyle();
		windowStyle.background = skin.getDrawable("window-round");
		windowStyle.titleFont = Assets.titleFont;
		window = new Window("Tutorial", windowStyle);
		window.setModal(true);
		addContent();
		// Pack must come before setPosition, which reads the packed size to centre the window on
		// the point (500, 312.5) of the stage.
		window.pack();
		window.setPosition(500.0f - window.getWidth() * 0.5f, 312.5f - window.getHeight() * 0.5f);
		// The window joins the stage once, here, and stays on it; show only toggles visibility.
		stage.addActor(window);
		window.setVisible(false);
	}

	private void addContent() {
		Label info = new Label("Move with the touch pad, jump and run with the buttons beside it.\n"
			+ "Tap an enemy or a friend to target it, tap an object to interact with it.\n"
			+ "Use your skills with the four skill buttons. Open the skill window to learn\n"
			+ "skills and drag them onto the skill buttons.\n"
			+ "Spend attribute points in the character window.\n"
			+ "Zoom and center the camera with the camera buttons.\n"
			+ "The menu holds the options, this tutorial, the gem store and log out.", skin);
		TextButton okButton = new TextButton("  Got it  ", skin);
		window.row();
		window.add(info).pad(10.0f);
		window.row();
		window.add(okButton).size(220.0f, 64.0f).padBottom(10.0f);
		okButton.addListener(
			new ChangeListener() {
				public void changed (ChangeEvent arg0, Actor arg1) {
					// Hide first, then record the flag, so the window is gone even if the settings
					// call fails.
					show(false);
					game.settings.setTutorialShown();
				}
			});
	}

	public void show(boolean visible) {
		window.setVisible(visible);
		// Brought to the front on every call so it draws above actors added to the stage after it.
		window.toFront();
		// Window.draw gives the keyboard focus to a window when the stage has none. Hidden, this
		// modal window would keep it and take every key from the world.
		if (!visible)
			stage.unfocus(window);
	}

}
