package com.evvarel.game.sylvass;

import static com.evvarel.game.sylvass.DesktopHarness.onRender;
import static com.evvarel.game.sylvass.DesktopHarness.waitFor;
import static com.evvarel.game.sylvass.InGame.find;
import static com.evvarel.game.sylvass.InGame.get;
import static com.evvarel.game.sylvass.InGame.pressOnRender;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evvarel.game.sylvass.items.InventorySlot;
import com.evvarel.game.sylvass.items.SlotActor;
import com.evvarel.game.sylvass.netcode.GameManagerNetwork;
import com.evvarel.game.sylvass.screen.GameWorldScreen;
import com.evvarel.game.sylvass.standin.StandInServers;
import com.evvarel.game.sylvass.view.LoginWindow;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.utils.Array;

/** The menu, settings, tutorial, gem store, inventory and log out, and the connection errors on the way in. */
public class MenuTest {
	/**
	 * The single game instance that every test and the class setup act on.
	 */
	static SylvassGame game;
	static GameWorldScreen world;
	static String welcome;
	/**
	 * Holds whatever the connection-error steps threw, so enter() still goes on into the world and
	 * only the test that checks these steps fails.
	 */
	static Throwable beforeAnyGameServer;
	/**
	 * Results of the three connection-error checks, computed on the render thread in enter() and
	 * asserted later by connectionErrorsBeforeAnyGameServerReturnToTheMenu.
	 */
	static boolean fullShown, unreachableShown, disconnectShown;

	@BeforeClass
	public static void enter() throws Exception {
		StandInServers.main(new String[0]);
		game = DesktopHarness.start("127.0.0.1");
		InGame.logIn(game, "menu1", 500);
		// The game manager answers "all servers full", then drops, before any game server was joined.
		try {
			// A fresh GameManagerClient is installed before the call, as a live session would have
			// one; an OK button anywhere on the main-menu stage counts as the dialog having
			// appeared.
			fullShown = onRender(() -> {
				game.gameManagerClient = new com.evvarel.game.sylvass.netcode.GameManagerClient(game);
				game.allServersAreFull();
				return find(game.mainMenuScreen.getStage().getRoot(), "OK") != null;
			});
			// The game server it names cannot be reached: no login, back to the menu with an error.
			final GameManagerNetwork.GameServer unreachable = new GameManagerNetwork.GameServer();
			// Binding port 0 lets the operating system pick a free port, and closing the socket at
			// the end of the try leaves no listener on it, so the connect fails.
			try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
				// TCP and UDP both point at the same port, which now has no listener.
				unreachable.tcpPort = unreachable.udpPort = free.getLocalPort();
			}
			unreachable.mapName = "start.map";
			onRender(() -> {
				// The loading screen is set first, so waitFor can observe the switch back to
				// mainMenuScreen that the failure causes.
				game.setScreen(game.loadingScreen);
				game.connectToGameServer(unreachable);
				return null;
			});
			waitFor("the menu after the failed connect", 20, () -> game.getScreen() == game.mainMenuScreen);
			unreachableShown = onRender(() -> {
				// Only the top-level actors of the menu stage are scanned, because a shown Dialog
				// sits there; the dialog is matched by its title text.
				for (Actor a : game.mainMenuScreen.getStage().getActors())
					if (a instanceof Dialog && ((Dialog) a).getTitleLabel().getText().toString().equals("Connection Error")) return true;
				return false;
			});
			// Calls disconnectedFromGameServer directly. The check passes only if all three hold:
			// an OK dialog is shown, the game manager client is cleared, and the main menu is
			// still the current screen.
			disconnectShown = onRender(() -> {
				game.disconnectedFromGameServer();
				return find(game.mainMenuScreen.getStage().getRoot(), "OK") != null && game.gameManagerClient == null
					&& game.getScreen() == game.mainMenuScreen;
			});
		} catch (Throwable e) {
			beforeAnyGameServer = e;
		}
		// As on a first start, whatever the machine's saved settings: the tutorial opens in the world.
		game.settings.showTutorial = true;
		// enterWorld returns the GameWorldScreen that the remaining tests use. The tutorial opened
		// because of showTutorial must be closed with Got it before the welcome is awaited.
		world = InGame.enterWorld(game);
		pressOnRender(InGame.hudButton(world, "Got it"));
		waitFor("welcome", 20, () -> game.announcer.msg.startsWith("Welcome"));
		// The announcement is captured now, because later tests replace the announcer and its
		// message can change.
		welcome = game.announcer.msg;
	}

	/**
	 * Opens the HUD menu by touching the actor held in uiHUD's menu field, then returns the menu
	 * entry with the given text; callers press it themselves.
	 */
	static Actor menuButton(String text) {
		InGame.touchOnRender(get(world.uiHUD, "menu"));
		return InGame.hudButton(world, text);
	}

	@Test
	public void connectionErrorsBeforeAnyGameServerReturnToTheMenu() {
		// Wraps the setup's failure in an AssertionError, so it is reported as this test's failure
		// with its cause attached.
		if (beforeAnyGameServer != null) throw new AssertionError(beforeAnyGameServer);
		assertTrue(fullShown);
		assertTrue(unreachableShown);
		assertTrue(disconnectShown);
	}

	@Test
	public void welcomeIsAnnouncedAndCharactersHaveNamePlates() {
		assertEquals("Welcome to start.map!", welcome);
		// Characters arrive after the welcome, so the test waits for object id 50 first. The
		// object is then cast to CharacterObject, and any other type fails with
		// ClassCastException.
		waitFor("guard", 30, () -> world.gameObjects.containsKey(50));
		// The name plate counts as shown only while its nameDecal is in activeNameDecals; contains
		// with true compares by identity.
		assertTrue(onRender(() -> world.activeNameDecals.contains(((com.evvarel.game.sylvass.gameobjects.CharacterObject) world.gameObjects.get(50)).nameDecal, true)));
	}

	@Test
	public void settingsAreSavedAndApplied() {
		pressOnRender(menuButton("Options"));
		assertTrue(world.uiHUD.uiSettingsWindow.window.isVisible());
		final Button fog = get(world.uiHUD.uiSettingsWindow, "fogButton");
		final Button follow = get(world.uiHUD.uiSettingsWindow, "useTouchPadButton");
		final Button profiling = get(world.uiHUD.uiSettingsWindow, "profilingButton");
		final Slider music = get(world.uiHUD.uiSettingsWindow, "musicSlider");
		final Slider cameraSpeed = get(world.uiHUD.uiSettingsWindow, "cameraSpeedSlider");
		final Slider shadows = get(world.uiHUD.uiSettingsWindow, "shadowSlider");
		// The speed and the slider value are read before any change, so they can be restored at
		// the end for the other tests.
		final float speedBefore = game.settings.cameraFollowSpeed;
		final float shadowsBefore = shadows.getValue();
		// This is the current shadow map's texture. libGDX sets a Texture's handle to 0 when it is
		// disposed, which the check after the save relies on.
		final Texture shadowMap = game.envManager.shadowLight.getFrameBuffer().getColorBufferTexture();
		// Every option sits on a page of the window.
		assertNotNull(fog.getParent());
		assertNotNull(follow.getParent());
		final boolean fogBefore = game.settings.useFog;
		// All changes are made in one render-thread call and are checked only after Save Settings
		// is pressed.
		onRender(() -> {
			fog.toggle();
			profiling.setChecked(true);
			music.setValue(0.3f);
			cameraSpeed.setValue(0.08f);
			shadows.setValue(shadowsBefore + 1);
			return null;
		});
		pressOnRender(InGame.hudButton(world, "Save Settings"));
		assertEquals(!fogBefore, game.settings.useFog);
		// The new shadow quality builds a new shadow map and frees the old one.
		assertEquals(0, shadowMap.getTextureObjectHandle());
		// The next start reads the camera speed back.
		onRender(() -> {
			// Zeroing the speed before load() proves that the 0.08 read afterwards came from the
			// saved settings and not from memory.
			game.settings.cameraFollowSpeed = 0;
			game.settings.load();
			return null;
		});
		assertEquals(0.08f, game.settings.cameraFollowSpeed, 0.001f);
		// The volume is read from the music manager's own defaultVolumeLevel, so this shows the
		// slider value reached the manager and not only the settings.
		assertEquals(0.3f, (float) InGame.<Float>get(game.musicManager, "defaultVolumeLevel"), 0.001f);
		assertTrue(game.useGLProfiler);
		// Back to what the other tests start with.
		onRender(() -> {
			fog.toggle();
			profiling.setChecked(false);
			cameraSpeed.setValue(speedBefore);
			shadows.setValue(shadowsBefore);
			return null;
		});
		pressOnRender(InGame.hudButton(world, "Save Settings"));
		// Unchecking profiling and saving turns useGLProfiler off again.
		assertFalse(game.useGLProfiler);
		pressOnRender(InGame.hudButton(world, "Close"));
	}

	@Test
	public void gamePadKeepsItsSideWhenResized() {
		// The controls are looked up before the window opens; the same instances are used after it
		// is shown.
		final Button right = get(world.uiHUD.uiSettingsWindow, "gamePadRightButton");
		final Slider size = get(world.uiHUD.uiSettingsWindow, "gamePadSizeSlider");
		pressOnRender(menuButton("Options"));
		onRender(() -> {
			right.setChecked(true);
			return null;
		});
		pressOnRender(InGame.hudButton(world, "Save Settings"));
		// A second save with a larger pad size checks that the resize keeps the right-side choice
		// saved just before.
		onRender(() -> {
			size.setValue(size.getValue() + 25);
			return null;
		});
		pressOnRender(InGame.hudButton(world, "Save Settings"));
		Actor pad = InGame.get(world.uiHUD, "padCont");
		// Checked after the resize save rather than the first one, so it covers the pad side
		// surviving a change of size.
		assertTrue("pad on the right", pad.getX() > 500);
		// Unchecks right and shrinks the pad by the same 25, then saves, so later tests see the
		// earlier layout.
		onRender(() -> {
			right.setChecked(false);
			size.setValue(size.getValue() - 25);
			return null;
		});
		pressOnRender(InGame.hudButton(world, "Save Settings"));
		pressOnRender(InGame.hudButton(world, "Close"));
	}

	@Test
	public void tutorialOpensFromTheMenu() {
		// The Tutorial entry shows the same tutorial window that enter() closed, and Got it hides
		// it again.
		pressOnRender(menuButton("Tutorial"));
		assertTrue(world.uiHUD.uiTutorialWindow.window.isVisible());
		pressOnRender(InGame.hudButton(world, "Got it"));
		assertFalse(world.uiHUD.uiTutorialWindow.window.isVisible());
	}

	@Test
	public void escapeOpensAndClosesTheMenu() {
		// The key goes straight to the screen's input multiplexer. The same ESCAPE key both opens
		// and closes the menu window.
		onRender(() -> world.inputMultiplexer.keyDown(Input.Keys.ESCAPE));
		assertTrue(world.uiHUD.uiMenuWindow.window.isVisible());
		onRender(() -> world.inputMultiplexer.keyDown(Input.Keys.ESCAPE));
		assertFalse(world.uiHUD.uiMenuWindow.window.isVisible());
	}

	@Test
	public void announcementsAreDrawnOverTheHud() {
		// A CopyOnWriteArrayList is used because the draw callbacks add entries on the render
		// thread while the test thread reads the size in waitFor.
		final java.util.List<String> order = new java.util.concurrent.CopyOnWriteArrayList<String>();
		final Announcer announcer = game.announcer;
		// A bare Actor on the HUD stage records when the HUD is drawn, and the replacement
		// Announcer records its own draw. Whichever entry comes second was drawn on top.
		final Actor hud = new Actor() {
			public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
				order.add("hud");
			}
		};
		onRender(() -> {
			// The announcer is swapped and the probe added inside one render call, so no frame
			// sees only half of the change.
			game.announcer = new Announcer() {
				public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, float delta) {
					order.add("announcer");
				}
			};
			world.uiHUD.stage.addActor(hud);
			return null;
		});
		// Later frames keep appending, so only the first two entries are compared.
		waitFor("a frame", 10, () -> order.size() >= 2);
		// The real announcer is restored and the probe removed before the assertion, so a failure
		// still leaves the world as other tests need it.
		onRender(() -> {
			game.announcer = announcer;
			return hud.remove();
		});
		assertEquals(java.util.Arrays.asList("hud", "announcer"), order.subList(0, 2));
	}

	@Test
	public void gemStoreBuysWhatTheGemsCover() {
		pressOnRender(menuButton("Gem Store"));
		// The store is drawn over the HUD's buttons.
		assertSame(world.uiHUD.uiGemStoreWindow.window, world.uiHUD.stage.getRoot().getChildren().peek());
		final int gems = game.gems;
		// The fourth Buy is the XP boost (200 gems); in the world it adds the zone-change notice.
		onRender(() -> InGame.press(buyButtons().get(3)));
		pressOnRender(InGame.hudButton(world, "Yes"));
		// The wait needs both the OK notice and the gems reduced by exactly
		// COST_GEM_STORE_ITEMS[4].
		waitFor("XP boost notice", 20, () -> onRender(() -> find(world.uiHUD.stage.getRoot(), "OK") != null)
			&& game.gems == gems - Globals.COST_GEM_STORE_ITEMS[4]);
		assertEquals(10, game.xpBoost);
		closeDialogs();
		// Buying until the gems run short: the store answers with a failure and nothing changes.
		while (game.gems >= Globals.COST_GEM_STORE_ITEMS[1]) {
			final int before = game.gems;
			onRender(() -> InGame.press(buyButtons().get(2)));
			pressOnRender(InGame.hudButton(world, "Yes"));
			waitFor("slot bought", 20, () -> game.gems == before - Globals.COST_GEM_STORE_ITEMS[1]);
			waitFor("result shown", 20, () -> onRender(() -> find(world.uiHUD.stage.getRoot(), "OK") != null));
			closeDialogs();
		}
		// A snapshot taken after the loop: the one further purchase must change neither the slots
		// nor the gems.
		final int slots = game.characterSlots, left = game.gems;
		onRender(() -> InGame.press(buyButtons().get(2)));
		pressOnRender(InGame.hudButton(world, "Yes"));
		// Only an OK dialog is awaited; the unchanged counts are what show the purchase failed.
		waitFor("failure shown", 20, () -> onRender(() -> find(world.uiHUD.stage.getRoot(), "OK") != null));
		assertEquals(slots, game.characterSlots);
		assertEquals(left, game.gems);
		closeDialogs();
		pressOnRender(InGame.hudButton(world, "Close"));
	}

	static void closeDialogs() {
		InGame.closeDialogs(world);
	}

	/**
	 * Walks the store window's tree depth-first, so the list order is the order of the Buy buttons
	 * among the children, which the indices 2 and 3 rely on.
	 */
	static java.util.List<Button> buyButtons() {
		java.util.List<Button> buttons = new java.util.ArrayList<Button>();
		for (Actor a : world.uiHUD.uiGemStoreWindow.window.getChildren()) {
			collectBuy(a, buttons);
		}
		return buttons;
	}

	static void collectBuy(Actor a, java.util.List<Button> buttons) {
		// The text is trimmed before comparing, so a label padded with spaces still matches. A
		// TextButton is itself a Group, but a matching button's children are not searched.
		if (a instanceof com.badlogic.gdx.scenes.scene2d.ui.TextButton && ((com.badlogic.gdx.scenes.scene2d.ui.TextButton) a).getText().toString().trim().equals("Buy")) {
			buttons.add((Button) a);
		} else if (a instanceof com.badlogic.gdx.scenes.scene2d.Group) {
			for (Actor c : ((com.badlogic.gdx.scenes.scene2d.Group) a).getChildren()) collectBuy(c, buttons);
		}
	}

	@Test
	public void lootLandsInTheInventoryOpenedWithB() {
		// The loot item id comes from the map name: 100 + "start.map".length() = 100 + 9 = 109, so
		// the info label must show "=109 (1)".
		InGame.tap(world, 11, 3f, 0f);
		final Label info = get(world.uiHUD.uiInventoryWindow, "info");
		waitFor("loot in the inventory", 20, () -> onRender(() -> info.getText().toString().contains("=" + (100 + "start.map".length()) + " (1)")));
		// B toggles the inventory window; it is asserted open here and closed by the last B at the
		// end.
		onRender(() -> world.inputMultiplexer.keyDown(Input.Keys.B));
		assertTrue(world.uiHUD.uiInventoryWindow.window.isVisible());
		// The loot dragged onto an empty slot moves there; a click on it uses it.
		final Array<InventorySlot> slots = get(world.uiHUD.uiInventoryWindow, "slots");
		final int item = 100 + "start.map".length();
		// from becomes the first slot holding item 109 and to the first empty slot; Array.get
		// throws if either search runs past the end.
		int from = 0, to = 0;
		while (slots.get(from).getItem().id != item) from++;
		while (!slots.get(to).isEmpty()) to++;
		InGame.drag(slotActor(slots.get(from)), slotActor(slots.get(to)));
		assertTrue(slots.get(from).isEmpty());
		assertEquals(item, slots.get(to).getItem().id);
		// A one-element array lets the anonymous logger store the message it sees.
		final String[] used = { null };
		final ApplicationLogger logger = Gdx.app.getApplicationLogger();
		// The application logger is replaced by one that keeps only a message starting with "using
		// item", and it is put back right after the touch.
		Gdx.app.setApplicationLogger(new com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationLogger() {
			public void log(String tag, String message) {
				if (message.startsWith("using item")) used[0] = message;
			}
		});
		final Actor target = slotActor(slots.get(to));
		onRender(() -> InGame.touch(target));
		Gdx.app.setApplicationLogger(logger);
		assertEquals("using item with id=" + item, used[0]);
		// Other keys still reach the camera controller while the inventory is open.
		onRender(() -> world.inputMultiplexer.keyDown(Input.Keys.K));
		assertTrue(world.uiHUD.uiSkillWindow.window.isVisible());
		onRender(() -> world.inputMultiplexer.keyDown(Input.Keys.K));
		onRender(() -> world.inputMultiplexer.keyDown(Input.Keys.B));
		assertFalse(world.uiHUD.uiInventoryWindow.window.isVisible());
	}

	/** The inventory window's actor for the slot. */
	static Actor slotActor(InventorySlot slot) {
		// Only the window's direct children are searched, and the slot is matched by identity.
		for (Actor a : world.uiHUD.uiInventoryWindow.window.getChildren()) {
			if (a instanceof SlotActor && ((SlotActor) a).getSlot() == slot) return a;
		}
		throw new AssertionError("no actor for the slot");
	}

	@Test
	public void logOutReturnsToTheMenuAndTheWorldCanBeEnteredAgain() {
		pressOnRender(menuButton("Log Out"));
		waitFor("main menu", 20, () -> game.getScreen() == game.mainMenuScreen);
		// The login window's host button is on the window; its answer sets both hosts.
		LoginWindow login = game.mainMenuScreen.loginWindow;
		assertNotNull(InGame.<Actor>get(login, "overrideButton").getParent());
		onRender(() -> {
			// login.new creates the inner MyTextInputListener bound to this login window; calling
			// input() gives the answer a text prompt would give.
			login.new MyTextInputListener().input("127.0.0.1");
			return null;
		});
		assertEquals("127.0.0.1", game.overrideDataServerHostIPStr);
		// Entering the world again leaves the game in the world, where quitClosesTheGame needs the
		// menu.
		InGame.enterWorld(game);
	}

	/** Pressed after every test, Quit logs out and closes the game: the desktop start returns. */
	@AfterClass
	public static void quitClosesTheGame() {
		pressOnRender(menuButton("Quit"));
		// The game counts as closed once no thread with the exact name desktop-start remains.
		waitFor("the game to close", 20, () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("desktop-start")));
	}
}
