/*
 * Login panel built on InGameWindow: it collects a username and a masked password and hands them
 * to the game to connect and log in. The constructor takes the game from a MainMenuScreen parent,
 * and init builds the layout after the base window exists. loginFailed and loginSuccess are the
 * public ways to report the outcome: the first shows a retry dialog, the second hides the panel
 * and refreshes the menu. Escape hides the panel, the account button swaps to the menu's account
 * window, and the small "o" button takes a host address that replaces both server hosts.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.screen.MainMenuScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * This class is responsible for providing a graphical user interface for the login dialog and is based
 * on the scene UI framework.
 */

public class LoginWindow extends InGameWindow {
	
	/**
	 * Read from the MainMenuScreen parent; receives the credentials and the host overrides.
	 */
	private SylvassGame game;

	private static String loginStubText = "Username: ";
	private static String passwordStubText = "Password: ";
	public Label info;
	public boolean show = false;

	private Label userNameLabel;
	private Label passwordLabel;
	private TextField userNameField;
	private TextField passwordField;
	private TextButton loginButton;
	private TextButton accountButton;
	private TextButton overrideButton;

	/**
	 * The parent must be a MainMenuScreen, because the game, the account window, the login window
	 * and the input reset are all reached through that cast.
	 */
	public LoginWindow(Screen parent, Stage stage) {

		super(parent, stage);
		this.game = ((MainMenuScreen)parent).game;
		
	}
	
	/**
	 * initializes the actual window.
	 * 
	 * Attributes
	 * modal: if false, allows input events to be passed to the game, even when showing the window
	 */
	@Override
	public void init(boolean modal, String title, Rectangle rect, String skinFile) {

		// createContainer adds to window and uses skin, so it runs only after super.init.
		super.init(modal, title, rect, skinFile);
		createContainer(title);
		setVisible(false);

	}
	
	private void createContainer(String text) {

		window.getTitleLabel().setText(text);
		info = new Label("Login with your Username and Password\nOr create a new Account\n\n", skin);
		userNameLabel = new Label(loginStubText, skin);
		passwordLabel = new Label(passwordStubText, skin);
		userNameField = new TextField("", skin);
		passwordField = new TextField("", skin);
		passwordField.setPasswordMode(true);
		passwordField.setPasswordCharacter('*');
		loginButton = new TextButton("Login", skin);
		accountButton = new TextButton("Create Account", skin);
		overrideButton = new TextButton("o", skin);
		
		// do layout
		window.row();
		// The grid is 13 columns wide: 6 for the left field, 1 empty spacer label, and 6 for the
		// right field, so full rows span 13.
		window.add(info).colspan(13).padBottom(10).left();
		window.row();
		window.add(userNameLabel).colspan(6).left();
		window.add(new Label("", skin)).colspan(1);
		window.add(passwordLabel).colspan(6).left();
		window.row();
		window.add(userNameField).colspan(6).width(160).left();
		window.add(new Label("", skin)).colspan(1);
		window.add(passwordField).colspan(6).width(160).left();
		window.row();
		// An empty 100x32 label serves only as vertical space between the fields and the buttons.
		window.add(new Label("", skin)).size(100, 32).colspan(13).left();
		window.row();
		window.add(loginButton).colspan(6).size(160, 64).left();
		window.add(new Label("", skin)).colspan(1);
		window.add(accountButton).colspan(6).size(160, 64).left();
		window.row();
		window.add(overrideButton).colspan(13).right();
		
		// test listener for escape key
		stage.addListener(new InputListener() {

			public boolean keyDown(InputEvent event, int keycode) {
				
				// Escape hides the panel and gives input back to the main menu through
				// resetInputProcessor.
				if(keycode == Input.Keys.ESCAPE) {
					setVisible(false);		
					((MainMenuScreen)parent).resetInputProcessor();
				}
	            return true;
	        }
			
		});
		
		// add listener to actors
		loginButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				// Credentials are stored on the game before the connect-and-login call is made.
				game.setUserCredentials(userNameField.getText(), passwordField.getText());
				game.connectDataClientAndLogin();
			
			}

		});
		
		accountButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				
				setVisible(false);
				((MainMenuScreen)parent).accountWindow.setVisible(true);
				
			}

		});
		
		// override for connecting to a different host ip address
		overrideButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				
				// Opens the platform text prompt with "localhost" as the default; the answer
				// arrives later in MyTextInputListener.
				MyTextInputListener listener = new MyTextInputListener();
				Gdx.input.getTextInput(listener, "Host IP", "localhost", "");
				
			}

		});
		
	}
	
	public void loginFailed() {
	
		Gdx.app.log("DBG", "Login failed! Credentials are wrong");
		
		// Try Again returns true, which shows the menu's login window again and routes input to
		// that window's stage.
		Dialog dialog = new Dialog("Login", Assets.skin, "dialog") {
		    public void result (Object obj) {
		        if((boolean) obj) {		
					((MainMenuScreen)parent).loginWindow.setVisible(true);
					Gdx.input.setInputProcessor(((MainMenuScreen)parent).loginWindow.stage);
					setVisible(true);		
		        }
		    }
		};
		dialog.text("Login attempt failed!\nPlease make sure you entered the correct credentials\n\n");
		dialog.button("  Try Again  ", true);
		dialog.show(stage);
		
	}
	
	public void loginSuccess() {
	
		Gdx.app.log("DBG", "Login success!");
		// Shown in the info label if the panel is opened again after a successful login.
		info.setText("*** Login successful! ***\n\n");
		setVisible(false);
		((MainMenuScreen)parent).resetInputProcessor();
		((MainMenuScreen)parent).updateLoginInfo();
		
	}
	
	/**
	 * One host string sets both the data and game server overrides; cancelling leaves any earlier
	 * override as it was.
	 */
	public class MyTextInputListener implements Input.TextInputListener {
		
		@Override
		public void input (String text) {
			
			Gdx.app.log("DBG", "Host IP override input:" + text);
			game.overrideDataServerHostIP = true;
			game.overrideGameServerHostIP = true;
			game.overrideDataServerHostIPStr = text;
			game.overrideGameServerHostIPStr = text;
	
		}
		
		@Override
		public void canceled () {
			
			Gdx.app.log("DBG", "User Cancel Host IP input");
			// do nothing
	
		}
		
	}
	
}
