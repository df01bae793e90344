package com.evvarel.game.sylvass;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

/**
 * Desktop start, run from the asset folder. Arguments: "editor" starts the map editor instead of the
 * client; any other word is the host of the data server and game manager.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		boolean editor = false;
		String host = null;
		for (String arg : args) {
			if (arg.equals("editor")) {
				editor = true;
			} else {
				host = arg;
			}
		}
		final SylvassGame game = new SylvassGame(editor);
		SylvassGame.setPlatformResolver(new DesktopResolver(game));
		if (host != null) {
			game.overrideDataServerHostIP = true;
			game.overrideDataServerHostIPStr = host;
			game.overrideGameServerHostIP = true;
			game.overrideGameServerHostIPStr = host;
		}
		// The editor's prompts ask through Swing; touching AWT before GLFW starts keeps the two apart.
		java.awt.Toolkit.getDefaultToolkit();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Sylvass");
		config.setWindowedMode(1280, 720);
		new Lwjgl3Application(game, config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					@Override
					public void getTextInput(final TextInputListener listener, final String title, final String text, final String hint, OnscreenKeyboardType type) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								final String answer = JOptionPane.showInputDialog(null, title, text);
								Gdx.app.postRunnable(new Runnable() {
									public void run() {
										if (answer != null) {
											listener.input(answer);
										} else {
											listener.canceled();
										}
									}
								});
							}
						});
					}
				};
			}
		};
	}
}
