/*
 * Shows a hidden menu window with a column of six buttons. Most buttons hide the menu after
 * opening another HUD window or running a game action, and Resume only hides it. toggleVisible
 * flips the menu between shown and hidden.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class UiMenuWindow {

	private SylvassGame game;
	public Window window;
	public Stage stage;
	public Skin skin;
	
	public UiMenuWindow(Stage stage, Skin skin, SylvassGame game) {
		this.stage = stage;
		this.skin = skin;
		this.game = game;
	}
	
	public void init(String title, Rectangle rect) {
		Window.WindowStyle windowStyle = new Window.WindowStyle();
		// The skin must define a drawable named "window-round", or getDrawable throws.
		windowStyle.background = skin.getDrawable("window-round");
		windowStyle.titleFont = Assets.titleFont;
		window = new Window(title, windowStyle);
		window.layout();
		window.setSize(rect.width, rect.height);
		window.setPosition(rect.x, rect.y);
		stage.addActor(window);
		window.setVisible(false);
		createGUI(title);
	}
	
	public void createGUI(String text) {
		window.getTitleLabel().setText(text);
		TextButton logoutButton = new TextButton("          Log Out          ", skin);
		TextButton quitButton = new TextButton("Quit", skin);
		TextButton shopButton = new TextButton("Gem Store", skin);
		TextButton resumeButton = new TextButton("Resume", skin);
		TextButton optionsButton = new TextButton("Options", skin);
		TextButton tutorialButton = new TextButton("Tutorial", skin);
		// Rows give the top-to-bottom order Options, Tutorial, Gem Store, Log Out, Quit, Resume.
		// Each gets a fixed 220 by 64 cell, and only the last gets bottom padding.
		window.row();
		window.add(optionsButton).size(220.0f, 64.0f).padTop(10.0f);
		window.row();
		window.add(tutorialButton).size(220.0f, 64.0f).padTop(10.0f);
		window.row();
		window.add(shopButton).size(220.0f, 64.0f).padTop(10.0f);
		window.row();
		window.add(logoutButton).size(220.0f, 64.0f).padTop(10.0f);
		window.row();
		window.add(quitButton).size(220.0f, 64.0f).padTop(10.0f);
		window.row();
		window.add(resumeButton).size(220.0f, 64.0f).padTop(10.0f).padBottom(10.0f);
		optionsButton.addListener(
				new ChangeListener() {
					public void changed (ChangeEvent arg0, Actor arg1) {
						// These handlers reach other windows through game.gameWorldScreen.uiHUD,
						// so it must be set by the time a button is pressed.
						game.gameWorldScreen.uiHUD.uiSettingsWindow.window.setVisible(true);
						window.setVisible(false);
					}
				});
		tutorialButton.addListener(
				new ChangeListener() {
					public void changed (ChangeEvent arg0, Actor arg1) {
						game.gameWorldScreen.uiHUD.uiTutorialWindow.show(true);
						window.setVisible(false);
					}
				});
		shopButton.addListener(
			new ChangeListener() {
				public void changed (ChangeEvent arg0, Actor arg1) {
					game.gameWorldScreen.uiHUD.uiGemStoreWindow.window.setVisible(true);
					// toFront draws the gem store above the stage's other actors.
					game.gameWorldScreen.uiHUD.uiGemStoreWindow.window.toFront();
					window.setVisible(false);
				}
			});
		logoutButton.addListener(
				new ChangeListener() {
					public void changed (ChangeEvent arg0, Actor arg1) {
						game.logOutToMainScreen();
						window.setVisible(false);
					}
				});
		resumeButton.addListener(
				new ChangeListener() {
					public void changed (ChangeEvent arg0, Actor arg1) {
						window.setVisible(false);
					}
				});
		quitButton.addListener(new ChangeListener() {
					public void changed (ChangeEvent arg0, Actor arg1) {
						// Logs out before asking the application to exit, so the logout steps
						// still run on quit.
						game.logOutToMainScreen();
						window.setVisible(false);
						Gdx.app.exit();
					}
				});
		
	}
	
	public void toggleVisible() {
		if (window.isVisible()) window.setVisible(false);
		else {
			window.setVisible(true);
		}
	}
}
