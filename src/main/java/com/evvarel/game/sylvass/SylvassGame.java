package com.evvarel.game.sylvass;

import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.netcode.DataClient;
import com.evvarel.game.sylvass.netcode.DataNetwork;
import com.evvarel.game.sylvass.netcode.GameManagerClient;
import com.evvarel.game.sylvass.netcode.GameManagerNetwork;
import com.evvarel.game.sylvass.netcode.Network;
import com.evvarel.game.sylvass.netcode.SylvassClient;
import com.evvarel.game.sylvass.screen.GameWorldScreen;
import com.evvarel.game.sylvass.screen.LoadingScreen;
import com.evvarel.game.sylvass.screen.MainMenuScreen;
import com.evvarel.game.sylvass.screen.MapEditorScreen;
import com.evvarel.game.sylvass.screen.ScreenTransition;
import com.evvarel.game.sylvass.screen.SplashScreen;
import com.evvarel.game.sylvass.skills.SkillHandler;
import com.evvarel.game.sylvass.sound.MusicManager;
import com.evvarel.game.sylvass.view.UiHUD;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

import java.io.IOException;

/**
 * Root libGDX Game: builds the screens and managers in load(), owns the data, game manager and
 * game server clients, and turns server callbacks into dialogs and screen changes.
 */
public class SylvassGame extends Game {
	private boolean launch = false;
	private int serverVersion = 0;
	/**
	 * Next value returned by getLocalId; it only ever decreases.
	 */
	private int localId = -2;
	public Screen lastScreen;
	public SplashScreen splashScreen;
	public LoadingScreen loadingScreen;
	public ScreenTransition transitionScreen;
	public int currentClass = 0;
	public Preferences prefs;
	public float w;
	public float h;
	public float factorX;
	public float factorY;
	public GameState gameState;
	static PlatformResolver platformResolver;

	public SkillHandler skillHandler;
	// client
	public SylvassClient netClient;
	public DataClient dataClient;
	public GameManagerClient gameManagerClient = null;
	// game managers
	public MainMenuScreen mainMenuScreen;
	public GameWorldScreen gameWorldScreen;
	public MapEditorScreen mapEditorScreen;
	public Announcer announcer;
	public MusicManager musicManager;
	public EnvironmentManager envManager;
	public Screen testScreen;
	public Settings settings;
	public int currentGameMode = 0;
	public boolean editorMode = true;
	private boolean fastLogin = false;
	private boolean directConnect = false;
	public String userName = "na";
	public String playerName;
	public boolean confirmedEmail;
	public int characterDbId = -1;
	public int spawnPointId = -1;
	public String passWord = "na";
	public boolean useGLProfiler = false;
	public GLProfiler glProfiler;

	public boolean uiHUDInitialized = false;

	public boolean overrideDataServerHostIP;
	public String overrideDataServerHostIPStr;
	public boolean overrideGameServerHostIP;
	public String overrideGameServerHostIPStr;
	public String lastMap;

	public Vector3 cameraFocusTargetForward = new Vector3();
	public Vector3 cameraFocusTargetPosition = new Vector3();

	public String newsHeadline = "";
	public String newsContent = "";
	private int queueId;
	private Dialog queueReadyDialog;
	private long ping;

	public SylvassGame(boolean editorMode) {
		this.editorMode = editorMode;
	}

	@Override
	public void create() {
		glProfiler = new GLProfiler(Gdx.graphics);
		splashScreen = new SplashScreen(this);
		setScreen(splashScreen);
	}

	public void loadAssets() {
		if (editorMode) {
			Assets.loadAssetsForEditor();
		} else {
			Assets.loadPersistentAssetsForClient();
		}
	}

	public void load() {
		// Bullet's native library has to be loaded before any physics object exists, so this stays
		// ahead of the screens built below.
		Bullet.init();
		Gdx.app.log("INF", "LibGDX version: ");

		w = Gdx.graphics.getWidth();
		h = Gdx.graphics.getHeight();
		// Scale against a 1280 x 720 reference; a 1920 x 1080 window gives 1.5 on both axes.
		factorX = w / 1280f;
		factorY = h / 720f;

		// set up game managers
		announcer = new Announcer();
		transitionScreen = new ScreenTransition(this);
		loadingScreen = new LoadingScreen(this);
		settings = new Settings(this);

		Gdx.graphics.setVSync(false);
		gameState = new GameState(this, 1, 0);
		musicManager = new MusicManager(this, 20000L, 8000L);
		if (editorMode) {
			skillHandler = new SkillHandler(false);
			gameWorldScreen = new MapEditorScreen(this, 200f, 112.5f);
			((GameWorldScreen) gameWorldScreen).loadEditorWorld();
			setScreen(gameWorldScreen);
		} else {
			Assets.addPersistentAsset();
			skillHandler = new SkillHandler(false);
			gameWorldScreen = new GameWorldScreen(this, 1000f, 625f);

			((GameWorldScreen) gameWorldScreen).uiHUD = new UiHUD(this);

			mainMenuScreen = new MainMenuScreen(this);
			mainMenuScreen.menuLeaderboardWindow.requestLeaderBoardInfo();

			((GameWorldScreen) gameWorldScreen).inputMultiplexer = new InputMultiplexer();
			((GameWorldScreen) gameWorldScreen).inputMultiplexer.addProcessor(0, ((GameWorldScreen) gameWorldScreen).uiHUD.stage);
			((GameWorldScreen) gameWorldScreen).inputMultiplexer.addProcessor(1, ((GameWorldScreen) gameWorldScreen).cameraCtrl);
			// The HUD stage sits at index 0, ahead of cameraCtrl, so the UI gets each event first
			// and an event it handles never reaches the camera.
			Gdx.input.setInputProcessor(((GameWorldScreen) gameWorldScreen).inputMultiplexer);

			if (fastLogin) {
				setScreen(gameWorldScreen);
				setUserCredentials("test_user", "PASSWORD_PLACEHOLDER");
				currentClass = 1;
				connectDataClientAndLogin();
				connectToGameManager();
			} else {
				setScreen(mainMenuScreen);
				// setPlatformResolver must have been called before this; the resolver is static
				// and has no default.
				getPlatformResolver().processPurchases();
				mainMenuScreen.loginWindow.setVisible(true);
			}
		}
		envManager = new EnvironmentManager(this);
		// The two buttons pass Boolean true or false to result(), which answers the game manager
		// with the stored queueId.
		queueReadyDialog = new Dialog("Your Game is Ready!", Assets.skin, "dialog") {
			public void result(java.lang.Object obj) {
				confirmQueueReady((Boolean)obj);
			}
		};
		queueReadyDialog.text("\n Your match is waiting for you \n\n");
		queueReadyDialog.button("  I'm Ready  ", true); // will returns the object to result()
		queueReadyDialog.button("  Leave Queue  ", false); // will returns the object to result()
		// Profiling starts disabled on every load.
		setGLProfiling(false);
	}

	public void setGLProfiling(boolean enabled) {
		useGLProfiler = enabled;
		if (enabled) {
			glProfiler.enable();
		} else {
			glProfiler.disable();
		}
	}

	/**
	 * Creates the data client and waits for login; when a client already exists, it only repeats
	 * the login.
	 */
	public void connectDataClientAndLogin() {
		Gdx.app.log("INF", "In create DataClientAndLogin, dataClient=" + dataClient);
		if (dataClient == null) {
			dataClient = new DataClient(this, getDataServerHostIP(), 10000, true);
			int cnt = 0;
			// Polls every 100 ms for at most 100 tries, so the calling thread blocks for about 10
			// seconds before giving up.
			do {
				cnt++;
				if (dataClient.isLoggedIn()) {
					Gdx.app.log("INF", "Data server ready!");
					return;
				} else {
					if (dataClient.isConnected() && dataClient.loginFailed) {
						Gdx.app.log("INF", "Login to Data server failed!");
						return;
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (cnt < 100);
			// Only reached when all tries ran out, since both success and a reported login failure
			// return early.
			if (cnt == 100) {
				Gdx.app.log("INF", "Data server timed out");
				Dialog dialog = new Dialog("Connection Error", Assets.skin, "dialog") {
					public void result(java.lang.Object obj) {

					}
				};
				dialog.text(" Could not connect to the Skellitown Data Server.\n Please make sure you are connected to the Internet.\n\n");
				dialog.button("  OK  ", true); // will returns the object to result()
				dialog.show(mainMenuScreen.getStage());
				// Cleared so the next call builds a fresh client instead of calling login() on one
				// that never connected.
				dataClient = null;
			}
		} else {
			// An existing client is reused; only the login is repeated.
			dataClient.login();
		}
	}

	public void connectDataClient() {
		Gdx.app.log("INF", "In connectDataClient, dataClient=" + dataClient);
		if (dataClient == null) {
			dataClient = new DataClient(this, getDataServerHostIP(), 10000, false);
			int cnt = 0;
			// Waits for a connection only, not a login, with the same 10-second limit as
			// connectDataClientAndLogin.
			do {
				cnt++;
				if (dataClient.isConnected()) {
					Gdx.app.log("INF", "Data server connected");
					return;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (cnt < 100);
			if (cnt == 100) {
				Gdx.app.log("INF", "Data server timed out");
				dataClient = null;
			}
		}
	}

	public void connectToGameManager() {
		// Skips the game manager and joins a server on localhost with fixed ports, using lastMap
		// as its map.
		if (directConnect) {
			GameManagerNetwork.GameServer mockServer = new GameManagerNetwork.GameServer();
			mockServer.hostname = "localhost";
			mockServer.isInstance = false;
			mockServer.mapName = lastMap;
			mockServer.tcpPort = 59998;
			mockServer.udpPort = 59999;
			connectToGameServer(mockServer);
		} else {
			// Editor mode never contacts the game manager.
			if (!editorMode) {
				if (gameManagerClient == null) {
					try {
						gameManagerClient = new GameManagerClient(this);
					} catch (IOException e) {
						gameManagerClient = null;
						e.printStackTrace();
					}
				}
				if (gameManagerClient == null) {
					Dialog dialog = new Dialog("Connection Error", Assets.skin, "dialog") {
						public void result(java.lang.Object obj) {

						}
					};
					dialog.text(" Could not connect to the Skellitown Game Server.\n Please make sure you are connected to the Internet.\n\n");
					dialog.button("  OK  ", true); // will returns the object to result()
					dialog.show(mainMenuScreen.getStage());
				} else {
					spawnPointId = -1;
					GameManagerNetwork.RequestGameServer rgs = new GameManagerNetwork.RequestGameServer();
					rgs.gameMode = 0;
					rgs.isInstanceServer = false;
					// Without a loaded character list no request is queued and the method ends
					// without a message.
					if (mainMenuScreen.characters != null && mainMenuScreen.characters.size > 0) {
						rgs.level = mainMenuScreen.characters.get(mainMenuScreen.selectedCharacterIndex).level;
						rgs.mapName = mainMenuScreen.characters.get(mainMenuScreen.selectedCharacterIndex).lastMap;
						rgs.minPlayers = 0;
						rgs.maxPlayers = 20;
						gameManagerClient.getTcpQueue().addLast(rgs);
						Gdx.app.log("DBG", "connectToGameManager, map=" + lastMap + ", level" + rgs.level);
					}
				}
			}
		}

	}

	public void changeGameServerRequest(String mapName, boolean instance, int spId, int minPly, int maxPly, int gameMode) {
		logOutGameServerChange();
		// Kept for the server that answers this request; connectToGameManager and
		// logOutToLastWorldMap reset it to -1.
		spawnPointId = spId;
		GameManagerNetwork.RequestGameServer rgs = new GameManagerNetwork.RequestGameServer();
		rgs.gameMode = gameMode;
		rgs.isInstanceServer = instance;
		// Assumes characters is loaded and selectedCharacterIndex is valid; unlike
		// connectToGameManager there is no check.
		rgs.level = mainMenuScreen.characters.get(mainMenuScreen.selectedCharacterIndex).level;
		rgs.mapName = mapName;
		rgs.minPlayers = minPly;
		rgs.maxPlayers = maxPly;
		gameManagerClient.getTcpQueue().addLast(rgs);
		Gdx.app.log("DBG", "changeGameServerRequest, lastMap=" + lastMap + ", level" + rgs.level + ", map=" + mapName);
	}

	/**
	 * Unlike changeGameServerRequest, this does not log out; the current server stays connected
	 * while queued.
	 */
	public void requestMatchQueue(String mapName, boolean instance, int minPly, int maxPly, int gameMode) {
		GameManagerNetwork.RequestGameServer rgs = new GameManagerNetwork.RequestGameServer();
		rgs.gameMode = gameMode;
		rgs.isInstanceServer = instance;
		rgs.level = mainMenuScreen.characters.get(mainMenuScreen.selectedCharacterIndex).level;
		rgs.mapName = mapName;
		rgs.minPlayers = minPly;
		rgs.maxPlayers = maxPly;
		gameManagerClient.getTcpQueue().addLast(rgs);
		Gdx.app.log("DBG", "requestMatchQueue, lastMap=" + lastMap + ", level" + rgs.level + ", map=" + mapName + ", mode=" + rgs.gameMode);
	}

	public void cameraSweepToObject(GameObject tempObject) {
		Matrix4 transform = new Matrix4();
		// Reads the physics body's current transform, so the object must have a bulletEntity with
		// a body.
		tempObject.bulletEntity.body.getWorldTransform(transform);
		cameraSweepTo(transform);
	}

	public void cameraSweepTo(Matrix4 transform) {

		// Mode 3 stays in place until resetCameraSweep sets mode 1.
		gameWorldScreen.cameraCtrl.cameraMode = 3;
		transform.getTranslation(cameraFocusTargetPosition);
		// Third column of the rotation part: the transform's local Z axis in world coordinates,
		// stored as the focus forward direction.
		cameraFocusTargetForward.set(transform.val[Matrix4.M02], transform.val[Matrix4.M12], transform.val[Matrix4.M22]);
	}

	public void resetCameraSweep() {
		gameWorldScreen.cameraCtrl.cameraMode = 1;
	}

	/**
	 * Fills and returns the caller's object rather than a new one.
	 */
	public DataNetwork.Login getUserCredentials(DataNetwork.Login login) {
		login.userName = userName;
		login.pass = passWord;
		return login;
	}

	public void setUserCredentials(String name, String pass) {
		userName = name;
		passWord = pass;
	}

	public int getLocalId() {
		// Post-decrement, so calls return -2, -3, -4 and so on; every value handed out is negative
		// and differs from all earlier ones.
		return localId--;
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}

	public void playMusic(Music music) {
		music.setLooping(true);
		music.play();
	}

	public void playSFX(Sound sfx) {
		// A null sound is ignored.
		if (sfx != null) {
			sfx.play(settings.sfxVolume);
		}
	}

	public void playSFX(Vector3 emissionPos, Sound sfx) {
		if (sfx != null && gameWorldScreen.ownPlayer != null) {
			// dst2 gives the squared distance, so 625 is a 25-unit radius and the volume falls off
			// linearly in squared distance. At 15 units, 1 - 225/625 leaves a factor of 0.64; at
			// 25 units or more the sound is skipped.
			float factor = emissionPos.dst2(((CharacterObject) gameWorldScreen.ownPlayer).ownPos);
			if (factor > 625f) {
				return;
			}
			factor = 1f - factor / 625f;
			sfx.play(settings.sfxVolume * factor);
		}
	}

	public void playHitSFX(int sourceType) {
		// sourceType indexes Assets.sfxHits without a range check.
		Assets.sfxHits[sourceType].play(settings.sfxVolume);
	}

	public void playHitSFX(Vector3 emissionPos, int sourceType) {
		if (gameWorldScreen.ownPlayer != null) {
			// Same falloff as the positional playSFX: full volume at the listener, silent beyond
			// 25 units (squared distance 625).
			float factor = emissionPos.dst2(((CharacterObject) gameWorldScreen.ownPlayer).ownPos);
			if (factor > 625f) {
				return;
			}
			factor = 1f - factor / 625f;
			Assets.sfxHits[sourceType].play(settings.sfxVolume * factor);
		}
	}

	public void logOutToMainScreen() {
		// Requires gameManagerClient: the Logout goes to the game server, if one was joined, the
		// LogOut to the game manager.
		Network.Logout msg = new Network.Logout();
		if (netClient != null)
			netClient.getTcpQueue().addLast(msg);
		GameManagerNetwork.LogOut logoutMsg = new GameManagerNetwork.LogOut();
		gameManagerClient.getTcpQueue().addLast(logoutMsg);
		setScreen(mainMenuScreen);
		gameWorldScreen.clearGameWorld();
		gameWorldScreen.particleSystem.removeAll();
		Assets.unloadTemporaryAssets();
		// Restores main menu input after the game world's multiplexer had been set as the input
		// processor in load().
		mainMenuScreen.resetInputProcessor();
	}

	public void logOutGameServerChange() {
		Network.Logout msg = new Network.Logout();
		netClient.getTcpQueue().addLast(msg);
		setScreen(loadingScreen);
		gameWorldScreen.clearGameWorld();
		gameWorldScreen.particleSystem.removeAll();
	}

	public void logOutToLastWorldMap() {
		Network.Logout msg = new Network.Logout();
		netClient.getTcpQueue().addLast(msg);
		setScreen(loadingScreen);
		gameWorldScreen.clearGameWorld();
		gameWorldScreen.particleSystem.removeAll();
		// Always requests level 1 with no spawn point for lastMap, whatever the selected character
		// is.
		spawnPointId = -1;
		GameManagerNetwork.RequestGameServer rgs = new GameManagerNetwork.RequestGameServer();
		rgs.gameMode = 0;
		rgs.isInstanceServer = false;
		rgs.level = 1;
		rgs.mapName = lastMap;
		rgs.minPlayers = 0;
		rgs.maxPlayers = 20;
		gameManagerClient.getTcpQueue().addLast(rgs);
	}

	/**
	 * Replaces the game server client with one for the given server, after the old client's queue
	 * has drained.
	 */
	public void connectToGameServer(GameManagerNetwork.GameServer server) {
		Gdx.app.log("NET", "Game server ready!");
		// HUD windows are laid out once per run; later server changes skip this block.
		if (!uiHUDInitialized) {
			((GameWorldScreen) gameWorldScreen).uiHUD.uiSettingsWindow.init("Settings", new Rectangle(130f, 42.5f, 740f, 540f));
			((GameWorldScreen) gameWorldScreen).uiHUD.uiMenuWindow.init("Menu", new Rectangle(330f, 72.5f, 340f, 480f));
			((GameWorldScreen) gameWorldScreen).uiHUD.uiCharacterWindow.init("Character", new Rectangle(250f, 198f, 500f, 605f));
			((GameWorldScreen) gameWorldScreen).uiHUD.uiSkillWindow.init("Skill Set", new Rectangle(0f, 0f, 740f, 625f), currentClass);
			((GameWorldScreen) gameWorldScreen).uiHUD.respawnWindow.init("Respawn", new Rectangle(320f, 408.75f, 360f, 220f));
			((GameWorldScreen) gameWorldScreen).uiHUD.uiInventoryWindow.init("Inventory", new Rectangle(330f, 112.5f, 340f, 400f));
			uiHUDInitialized = true;
		}
		if (netClient != null) {
			// Blocks the calling thread, with no time limit, until every queued message has left
			// the old client, including a Logout queued just before; closing first would drop
			// them.
			while (netClient.getTcpQueue().size() > 0) {
				try {
					Gdx.app.log("INF", "Waiting for queue to empty");
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			netClient.close();
			netClient = null;
		}
		netClient = new SylvassClient(this, overrideGameServerHostIP ? getGameServerHostIP() : server.hostname, server.tcpPort, server.udpPort, 5000);
		gameState.state = GameState.GAME_PLAY;
		currentGameMode = server.gameMode;
		// Instance servers leave lastMap unchanged, so logOutToLastWorldMap returns to the last
		// non-instance map.
		if (!server.isInstance) {
			setLastMap(server.mapName);
		}
	}

	public void connectToQueuedGameServer(GameManagerNetwork.QueuedGameServer server) {
		Gdx.app.log("NET", "Queued Game server ready!");
		// This dereferences netClient, so a game server connection must already exist when a
		// queued server arrives.
		logOutGameServerChange();
		// Windows are centred on (500, 312.5), half of the 1000 x 625 size the client world screen
		// is built with, and scaled by uiScale. At uiScale 1 the settings window spans x 180 to
		// 820.
		if (!uiHUDInitialized) {
			((GameWorldScreen) gameWorldScreen).uiHUD.uiSettingsWindow.init("Settings", new Rectangle(500f - 640f * settings.uiScale * 0.5f, 312.5f - settings.uiScale * 480f * 0.5f, 640f * settings.uiScale, settings.uiScale * 480f));
			((GameWorldScreen) gameWorldScreen).uiHUD.uiMenuWindow.init("Menu", new Rectangle(340f, 112.5f, 320f, 400f));
			((GameWorldScreen) gameWorldScreen).uiHUD.uiCharacterWindow.init("Character", new Rectangle(340f, 340f, 320f, 320f));
			((GameWorldScreen) gameWorldScreen).uiHUD.uiSkillWindow.init("Skill Set", new Rectangle(10f, 10f, 720f * settings.uiScale, 600f * settings.uiScale), currentClass);
			((GameWorldScreen) gameWorldScreen).uiHUD.respawnWindow.init("Respawn", new Rectangle(500f - 240f * settings.uiScale * 0.5f, 468.75f - 120f * settings.uiScale * 0.5f, 280f * settings.uiScale, 140f * settings.uiScale));
			uiHUDInitialized = true;
		}
		if (netClient != null) {
			// Same drain as in connectToGameServer; it also flushes the Logout that
			// logOutGameServerChange has just queued.
			while (netClient.getTcpQueue().size() > 0) {
				try {
					Gdx.app.log("INF", "Waiting for queue to empty");
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			netClient.close();
			netClient = null;
		}
		netClient = new SylvassClient(this, overrideGameServerHostIP ? getGameServerHostIP() : server.hostname, server.tcpPort, server.udpPort, 5000);
		gameState.state = GameState.GAME_PLAY;
		currentGameMode = server.gameMode;
		if (!server.isInstance) {
			setLastMap(server.mapName);
		}
	}

	private void setLastMap(String mapName) {
		mainMenuScreen.characters.get(mainMenuScreen.selectedCharacterIndex).lastMap = mapName;
		this.lastMap = mapName;
		Gdx.app.log("DBG", "setLastMap, lastMap=" + lastMap);
	}

	public void queueReady(GameManagerNetwork.QueueReady object) {
		// Kept for confirmQueueReady; a newer QueueReady overwrites it, so the answer always
		// carries the latest id.
		queueId = object.id;
		queueReadyDialog.show(((GameWorldScreen) gameWorldScreen).uiHUD.stage);
	}

	protected void confirmQueueReady(Boolean ready) {
		GameManagerNetwork.QueueReady object = new GameManagerNetwork.QueueReady();
		object.accept = ready;
		object.id = queueId;
		gameManagerClient.getTcpQueue().addLast(object);
	}

	public void someoneDeclinedQueue() {
		Dialog dialog = new Dialog("Game Aborted", Assets.skin, "dialog") {
			public void result(java.lang.Object obj) {

			}
		};
		dialog.text(" Someone Declined the Game ");
		dialog.button("  OK  ", true); // will returns the object to result()
		queueReadyDialog.hide();
		dialog.show(((GameWorldScreen) gameWorldScreen).uiHUD.stage);
	}

	private String getDataServerHostIP() {
		String ip = overrideDataServerHostIP ? overrideDataServerHostIPStr : "203.0.113.17";
		return ip;
	}

	public String getGameServerHostIP() {
		String ip = overrideGameServerHostIP ? overrideGameServerHostIPStr : "203.0.113.17";
		return ip;
	}

	public String getDefaultClassSkill() {
		// currentClass indexes DEFAULT_CLASS_SKILL_STRING, so it must stay within that array.
		return Globals.DEFAULT_CLASS_SKILL_STRING[currentClass];
	}

	public int gems;
	public int characterSlots;
	public long premiumTimeLeft;
	public boolean showAds;
	public int xpBoost;

	public void purchaseResult(DataNetwork.MakePurchase msg) {
		if (msg.success) {
			// Cost is looked up by itemId, so itemId must be a valid index into
			// COST_GEM_STORE_ITEMS; gems only drop on success.
			gems -= Globals.COST_GEM_STORE_ITEMS[msg.itemId];
			if (msg.itemId == 1) {
				characterSlots++;
			} else if (msg.itemId == 2) {
				// 2678400 s is exactly 31 days. The expiry is set from now and does not add to any
				// premium time already left.
				premiumTimeLeft = System.currentTimeMillis() + 2678400l * 1000l; // add about 31 days
			} else if (msg.itemId == 3) {
				showAds = false;
			} else if (msg.itemId == 4) {
				xpBoost += 10;
			}
			mainMenuScreen.updateLoginInfo();
		}

		if (getScreen() == mainMenuScreen) {
			mainMenuScreen.menuGemStoreWindow.purchaseResult(msg);
		} else {
			((GameWorldScreen) gameWorldScreen).uiHUD.uiGemStoreWindow.purchaseResult(msg);
			// Only items 2 and 4 get the zone-change notice, and only in the game world; on the
			// main menu the store window reports the result alone.
			if (msg.itemId == 2 || msg.itemId == 4) {
				Dialog dialog = new Dialog("XP Boost", Assets.skin, "dialog") {
					public void result(java.lang.Object obj) {

					}
				};
				dialog.text(" For the new XP boost to take effect you need to \n" + " enter a new zone or instance or re-log your character.\n\n");
				dialog.button("  OK  ", true); // will returns the object to result()
				dialog.show(((GameWorldScreen) gameWorldScreen).uiHUD.stage);
			}
		}
	}

	public void disconnectedFromGameServer() {
		logOutToMainScreen();
		Dialog dialog = new Dialog("Connection Error", Assets.skin, "dialog") {
			public void result(java.lang.Object obj) {

			}
		};
		dialog.text(" Disconnected from the Game Server.\n Please make sure you are connected to the Internet.\n\n");
		dialog.button("  OK  ", true); // will returns the object to result()
		dialog.show(mainMenuScreen.getStage());
		// Cleared after logOutToMainScreen, which still queues a LogOut on it; the next
		// connectToGameManager then creates a new client.
		gameManagerClient = null;
	}

	public boolean isLaunch() {
		return launch;
	}

	public void setLaunch(boolean launch) {
		this.launch = launch;
	}

	public int getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(int serverVersion) {
		this.serverVersion = serverVersion;
	}

	public static PlatformResolver getPlatformResolver() {
		return platformResolver;
	}

	public static void setPlatformResolver(PlatformResolver resolver) {
		platformResolver = resolver;
	}

	public void updateCurrency(DataNetwork.UpdateCurrency msg) {
		gems = msg.gems;
		mainMenuScreen.updateLoginInfo();
	}

	public void purchaseCurrencyResult(boolean status, String message, int index, String token, String sig, String id, String key, String data) {
		if (status) {
			// The verify request goes out only on success; the result dialog is shown either way
			// with the given message.
			DataNetwork.VerifyGooglePurchase msg = new DataNetwork.VerifyGooglePurchase();
			msg.userName = this.userName;
			msg.passWord = this.passWord;
			msg.index = index;
			msg.key = key;
			msg.data = data;
			msg.orderId = id;
			msg.signature = sig;
			dataClient.getTcpQueue().addLast(msg);
		}
		Gdx.app.log("IAB", "Status=" + status + ", sig=" + sig + ", id=" + id);

		Dialog dialog = new Dialog("Purchase Result", Assets.skin, "dialog") {
			public void result(java.lang.Object obj) {

			}
		};
		dialog.text(message);
		dialog.button("  OK  ", true); // will returns the object to result()
		dialog.show(mainMenuScreen.getStage());

	}

	public void allServersAreFull() {
		Stage stage = null;
		// Only the main menu, the loading screen and the game world get a dialog; on any other
		// screen nothing happens.
		if (getScreen().equals(mainMenuScreen) || getScreen().equals(loadingScreen)) {
			stage = mainMenuScreen.getStage();
			Dialog dialog = new Dialog("Servers Are Full", Assets.skin, "dialog") {
				public void result(java.lang.Object obj) {

				}
			};
			dialog.text(" All Game Servers are currently full! \n Please try again later. \n\n");
			dialog.button("  OK  ", true); // will returns the object to result()
			queueReadyDialog.hide();
			dialog.show(stage);
			// Logout comes after the dialog is shown; the dialog sits on the main menu stage,
			// which logOutToMainScreen switches to.
			logOutToMainScreen();
		} else if (getScreen().equals(gameWorldScreen)) {
			stage = ((GameWorldScreen) gameWorldScreen).uiHUD.stage;
			Dialog dialog = new Dialog("Servers Are Full", Assets.skin, "dialog") {
				public void result(java.lang.Object obj) {

				}
			};
			dialog.text(" All Game Queues are currently full! \n Please try again later. \n" + " You could also try an other Game Mode. \n\n");
			dialog.button("  OK  ", true); // will returns the object to result()
			queueReadyDialog.hide();
			// In the game world no logout happens; the player stays on the current server.
			dialog.show(stage);
		}
	}

	public void setNews(String headline, String content) {
		newsHeadline = headline;
		newsContent = content;
	}
	
	public void setPing(long ping) {
		this.ping = ping;
	}
	
	public long getPing() {
		return ping;
	}
}
