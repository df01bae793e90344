/*
 * Builds and drives the launcher panel: a news area, a server picker, ping, version and online
 * indicators, and a launch button, all inside one scene2d Window on a shared Stage. The
 * constructor takes the game from the SplashScreen parent, and init must run next because it
 * creates the window and every label that updateStatus later writes. updateStatus copies ping,
 * versions, news and connection state from the game into those labels. The launch button runs
 * launch, which checks connection, version and ping in that order and either opens a dialog or
 * flags the game to launch.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.screen.SplashScreen;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * This class is responsible for providing a graphical user interface for the launcher window and is based
 * on the scene UI framework.
 */

public class LaunchWindow {
	
	/**
	 * Taken from the parent SplashScreen; it is the source of ping, server version, news and the
	 * data client that this window reads.
	 */
	private SylvassGame game;

	public Window window;
	public boolean show = false;
	public Label serverInfo;

	protected Skin skin;
	public Stage stage;
	protected Screen parent;
	
	private SelectBox<String> serverSelect;
	private TextButton launchButton;
	private Label newsHeadlineLabel;
	private Label newsContentLabel;
	private Label pingValueLabel;
	private Label pingInfoLabel;
	private Label statusVersionInfo;
	private Label clientVersionInfo;
	private Label serverVersionInfo;

	/**
	 * The parent must be a SplashScreen, since the cast needs it for the game here and for the
	 * retry and ping calls made from dialogs.
	 */
	public LaunchWindow(Screen parent, Stage stage) {

		this.parent = parent;  																					// set the parent for window interaction.
		this.stage = stage;
		this.game = ((SplashScreen)parent).game;
		
	}
	
	/**
	 * initializes the actual window.
	 * 
	 * Attributes
	 * modal: if false, allows input events to be passed to the game, even when showing the window
	 */
	public void init(boolean modal, String title, Rectangle rect, Skin skin, Stage stage) {

		this.skin = skin;
		// Linear filtering on the default font texture smooths text that is drawn at a scaled
		// size.
		this.skin.getFont("default-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		this.stage = stage;
		
		window = new Window("", skin);
		window.layout();
		window.setMovable(false);
		window.setSize(rect.width, rect.height);
		window.setPosition(rect.x, rect.y);
		window.setModal(modal);
		// The window must be on the stage before createContainer fills it, and the stage is acted
		// once so the window is laid out.
		stage.addActor(window);
		
		stage.act();
		
		createContainer("");

		// The window starts hidden; callers show it with setVisible(true) once it should take
		// input.
		setVisible(false);

	}
	
	/**
	 * Showing routes all input to this stage, but hiding does not hand input back, so the caller
	 * must restore its own input processor.
	 */
	public void setVisible(boolean visible) {
		
		window.setVisible(visible);
		if(visible) {
			Gdx.input.setInputProcessor(stage);
		}
		
	}

	public Window getWindow() {
		return window;
	}

	/**
	 * Must only run after init, because every label it writes is created in createContainer. The
	 * offline block runs last so that, with no data client, it overwrites the server version and
	 * status text set just above.
	 */
	public void updateStatus() {
		
		System.out.println("Ping=" + game.getPing());
		
		// ping
		pingValueLabel.setText((game.getPing()) + " ms");

		// Ping colour bands: 85 ms is green, 150 yellow, 250 orange, and 300 or more red.
		if(game.getPing() < 100) {
			pingValueLabel.setColor(Color.GREEN);
		} else if(game.getPing() < 200) {
			pingValueLabel.setColor(Color.YELLOW);
		} else if(game.getPing() < 300) {
			pingValueLabel.setColor(Color.ORANGE);
		} else {
			pingValueLabel.setColor(Color.RED);
		}
	
		// version info (client version is 33)
		clientVersionInfo.setText("Client ver: " + createVersionString(33));
		serverVersionInfo.setText("Server ver: " + createVersionString(game.getServerVersion()));
		
		// news
		newsHeadlineLabel.setText(game.newsHeadline);
		newsContentLabel.setText(parseNewsContent(game.newsContent));
		
		// status
		if(33 == game.getServerVersion()) {
			statusVersionInfo.setText("OK");
			statusVersionInfo.setColor(Color.GREEN);
		} else {
			statusVersionInfo.setText("UPDATE");
			statusVersionInfo.setColor(Color.RED);
		}
		
		if(game.dataClient == null) {
			serverInfo.setText("OFFLINE");
			serverInfo.setColor(Color.RED);
			serverVersionInfo.setText("Server ver: N/A");
			statusVersionInfo.setText("N/A");
			statusVersionInfo.setColor(Color.GRAY);

		} else {
			serverInfo.setText("ONLINE");
			serverInfo.setColor(Color.GREEN);
		}
		
	}
	
	/**
	 * Converts the news content to plain text, splitting at # as line break.
	 */
	private String parseNewsContent(String newsContent) {
		
		// Each '#'-separated piece becomes one line, so "Title#Body" yields "Title\nBody\n" with a
		// trailing newline; String.split drops trailing empty pieces, so "A##" gives only "A\n". A
		// null input gives an empty string.
		String ret = "";
		
		if(newsContent == null) {
			return ret;
		}
		
		String[] tmp = newsContent.split("#");
		for(int i=0; i<tmp.length; i++) {
			ret += tmp[i] + "\n";
		}
		
		return ret;
		
	}
	
	/**
	 * Lays the window out as a grid whose full-width rows use colspan 10, then wires the two
	 * listeners; the text argument becomes the window title.
	 */
	private void createContainer(String text) {

		window.getTitleLabel().setText(text);
		
		// info components
		serverInfo = new Label("Online", skin);
		serverInfo.setColor(Color.GREEN);
		pingValueLabel = new Label("--- ms", skin);
		pingInfoLabel = new Label("Ping: ", skin);
		clientVersionInfo = new Label("Client ver: " + createVersionString(33), skin);
		serverVersionInfo = new Label("Server ver: ", skin);
		statusVersionInfo = new Label("OK", skin);
		
		newsHeadlineLabel = new Label("", skin);
		newsHeadlineLabel.setColor(Color.ORANGE);
		newsContentLabel = new Label("", skin);
		newsContentLabel.setWrap(true);
		Table newContentTable = new Table();
		// A fixed 520 width lets the wrapping label break lines at that width.
		newContentTable.add(newsContentLabel).width(520f).top().align(Align.topLeft);
		newContentTable.align(Align.topLeft);
				
		// server select components
		Label serverLabel = new Label("Server location:", skin);
		Array<String> serversStr = new Array<String>();
		serversStr.add("North America");
		serversStr.add("Europe");
		serverSelect = new SelectBox<String>(skin);
		serverSelect.setItems(serversStr);
		// Europe is selected before the change listener is attached, so this default does not run
		// setServerLocation.
		serverSelect.setSelected("Europe");
		
		// launch button
		launchButton = new TextButton("Launch Game", skin);
		
		// layout
		window.row();
		window.add(newsHeadlineLabel).colspan(10).left().top();
		window.row();
		window.add(newContentTable).colspan(10).size(520, 180).padTop(5).align(Align.topLeft);
		
		window.row();
		window.add(serverLabel).padRight(10).left();
		window.add(serverSelect).size(120, 28).padRight(10).left();
		window.add(serverInfo).left();
		window.add(pingInfoLabel).padLeft(20).left();
		window.add(pingValueLabel).left();
		
		window.row();
		window.add(clientVersionInfo).padTop(10).padRight(10).left();
		window.add(serverVersionInfo).padTop(10).size(120, 28).padRight(10).left();
		window.add(statusVersionInfo).padTop(10).left();		

		window.row();
		window.add(launchButton).padTop(30).colspan(10).size(240, 72);
		
		// add listener to actors
		serverSelect.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				
				Gdx.app.log("DBG", "serverSelect changed");
				setServerLocation(serverSelect.getSelectedIndex());
				
			}

		});
		
		launchButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				
				Gdx.app.log("DBG", "loginButton changed");
				
				launch();
				
			}

		});
		
	}
	
	// formats a version number digit by digit, e.g. 33 as "0.3.3"
	private String createVersionString(int version) {
		
		String str = version + "";
		
		if(str.length() >= 3) {
			return (str.substring(0, 1) + "." + str.substring(1, 2) +  "." + str.substring(2, str.length()));
		}
		else if(str.length() >= 2) {
			return ("0." + str.substring(0, 1) +  "." + str.substring(1, 2));
		}
		else {
			return ("0.0." + str.substring(0, 1));
		}
	
	}
	
	/**
	 * Only index 0 is handled: picking it opens a dialog whose OK button returns true and moves
	 * the selection back to index 1; any other index does nothing.
	 */
	protected void setServerLocation(int index) {
		
		// the North American server is not available, switch back to Europe
		if(index == 0) {
			
			Dialog dialog = new Dialog("Server Location", skin, "dialog") {
			    public void result (Object obj) {
			    	boolean result = (boolean) obj;
			        if(result) {
			        	serverSelect.setSelectedIndex(1);
			        }
			    }
			};
			dialog.text("North American server is currently not available.\nPlease select an other server.\n\n");
			dialog.button("  OK  ", true);
			dialog.show(stage);
		}
		
	}
	
	/**
	 * The checks run in a fixed order, so a missing data client is reported before a version
	 * mismatch, and a version mismatch before a slow ping. Only when all three pass does the game
	 * get the launch flag at once.
	 */
	protected void launch() {
		
		if(game.dataClient == null) {
			
			Dialog dialog = new Dialog("Connection Issue", skin, "dialog") {
			    public void result (Object obj) {
			    	boolean result = (boolean) obj;
			        if(result) {
			        	// Exit Launcher returns true and ends the process; Try Again returns false
			        	// and asks the SplashScreen to reconnect and verify.
			        	System.exit(0);
			        } else {
			        	((SplashScreen)parent).connectAndVerify();
			        }
			    }
			};
			dialog.text("Connection to Server not available!\nEither you are not connected to the internet\nor the Skellitown Servers are temporarily unavailable.\n\n");
			dialog.button("  Try Again  ", false);
			dialog.button("  Exit Launcher  ", true);
			dialog.show(stage);
			
		} else if(33 != game.getServerVersion()) {
			
			Dialog dialog = new Dialog("Update Required", skin, "dialog") {
			    public void result (Object obj) {
			    	boolean result = (boolean) obj;
			        if(result) {
			    		// The download page differs by platform; either button ends the process,
			    		// so the launcher never continues with a mismatched version.
			    		if(Gdx.app.getType() == Application.ApplicationType.Android) {
			    			Gdx.net.openURI("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
			    		} else {
			    			Gdx.net.openURI("http://www.game-maker.example/downloads.html");
			    		}
			    		System.exit(0);
			        } else {
			        	System.exit(0);
			        }
			    }
			};
			dialog.text("\nUpdate Required!\nPlease download and install the latest version.\n\n");
			dialog.button("    Download    ", true);
			dialog.button("         Exit         ", false);
			dialog.show(stage);
					
		} else if(game.getPing() > 200) {
			
			// Reached only when ping is above 200: 250 ms shows POOR and 450 ms VERY POOR; exactly
			// 200 skips this dialog and launches directly.
			String conStatusStr = "POOR";
			if(game.getPing() > 400) {
				conStatusStr = "VERY POOR";
			} 
			
			Dialog dialog = new Dialog("Connection Warning", skin, "dialog") {
			    public void result (Object obj) {
			    	// The button values 0, 1 and 2 map to play anyway, re-ping through the
			    	// SplashScreen, and exit.
			    	if((int) obj == 2) {
			        	System.exit(0);
			        } else if((int) obj == 0) {
			        	game.setLaunch(true);
			        	window.setVisible(false);
			        } else {
			        	((SplashScreen)parent).ping();
			        }
			    }
		
			};
			dialog.text("Your connection quality is " + conStatusStr + ". \nThis might cause the game to become un-responsive.\nTry to establish a better connection before playing.\n\n");
			dialog.button("  Play anyway  ", 0);
			dialog.button("  Try again  ", 1);
			dialog.button("  Exit  ", 2);
			dialog.show(stage);
 
		} else {
			
			// Launching sets the game's flag and hides the window; the input processor is left on
			// this stage.
			game.setLaunch(true);
			window.setVisible(false);
			
		}
		
	}
	
}
