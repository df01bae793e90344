package com.evvarel.game.sylvass;

import static com.evvarel.game.sylvass.DesktopHarness.onRender;
import static com.evvarel.game.sylvass.DesktopHarness.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.screen.GameWorldScreen;
import com.evvarel.game.sylvass.screen.MainMenuScreen;
import com.evvarel.game.sylvass.standin.StandInServers;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * The client from its start as a new user meets it, against the stand-in servers: splash, account,
 * login, characters, leaderboards, stores, and the way into the world. Each step builds on the one
 * before, so the methods run in name order. Clicks go through the current input processor at the
 * button's place on the screen, as a mouse click does.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClientStartTest {
	static SylvassGame game;
	static MainMenuScreen menu;

	@BeforeClass
	public static void start() throws Exception {
		StandInServers.main(new String[0]);
		game = DesktopHarness.start("127.0.0.1");
	}

	@Test
	public void a_splashShowsNewsVersionAndPingThenLaunchOpensTheMainMenu() {
		waitFor("launch window", 90, () -> Gdx.input != null && Gdx.input.getInputProcessor() instanceof Stage
			&& onRender(() -> find(Gdx.input.getInputProcessor(), "Launch Game")) != null);
		onRender(() -> {
			InputProcessor splash = Gdx.input.getInputProcessor();
			assertNotNull(find(splash, "Stand-in servers"));
			assertNotNull(find(splash, "Server ver: 0.3.3"));
			assertNotNull(find(splash, "ONLINE"));
			return assertEquals(game.getPing() + " ms", text(find(splash, " ms")));
		});
		click(() -> button(Gdx.input.getInputProcessor(), "Launch Game"));
		waitFor("main menu", 180, () -> game.getScreen() != null && game.getScreen() == game.mainMenuScreen);
		menu = game.mainMenuScreen;
		onRender(() -> {
			assertSame(menu.getStage(), Gdx.input.getInputProcessor());
			return assertTrue(menu.loginWindow.getWindow().isVisible());
		});
	}

	@Test
	public void b_createAccountRefusesAShortPasswordThenCreatesIt() {
		click(() -> button(menu.loginWindow.window, "Create Account"));
		click(() -> type(menu.accountWindow.window, "Create Account", "newuser", "newuser@example.org", "short", "short"));
		onRender(() -> assertNotNull(find(menu.accountWindow.window, "at least 6 characters ***")));
		click(() -> type(menu.accountWindow.window, "Create Account", "newuser", "newuser@example.org", "secret1", "secret1"));
		clickInDialog("Account creation was Successfull", "OK");
		onRender(() -> {
			assertSame(menu.getStage(), Gdx.input.getInputProcessor());
			return assertTrue(menu.loginWindow.window.isVisible());
		});
	}

	@Test
	public void c_loginRefusesAWrongPasswordThenShowsTheAccount() {
		click(() -> type(menu.loginWindow.window, "Login", "newuser", "wrong12"));
		clickInDialog("Login attempt failed", "Try Again");
		click(() -> type(menu.loginWindow.window, "Login", "newuser", "secret1"));
		// no character yet: the create character window opens over the account's info
		waitFor("create character window", 30, () -> onRender(() -> menu.createCharacterWindow.window.isVisible()));
		onRender(() -> {
			assertFalse(menu.loginWindow.window.isVisible());
			assertEquals("0", text(menu.gemsLabel));
			assertEquals("0 / 2", text(menu.slotsStateLabel));
			assertEquals("Inactive", text(menu.premiumStateLabel));
			return assertEquals("0%", text(menu.xpBoostStateLabel));
		});
	}

	@Test
	public void d_createCharactersUntilTheSlotsAreFull() {
		click(() -> type(menu.createCharacterWindow.window, "Create Character", "Al"));
		onRender(() -> assertNotNull(find(menu.createCharacterWindow.window, "at least 3 characters")));
		click(() -> type(menu.createCharacterWindow.window, "Create Character", "Hero"));
		waitFor("first character", 30, () -> onRender(() -> menu.getCharacters().size == 1 && !menu.createCharacterWindow.window.isVisible()));
		click(() -> button(menu.getStage(), "Create New"));
		click(() -> images(menu.createCharacterWindow.window).get(1));
		click(() -> type(menu.createCharacterWindow.window, "Create Character", "Magus"));
		waitFor("second character", 30, () -> onRender(() -> menu.getCharacters().size == 2 && !menu.createCharacterWindow.window.isVisible()));
		onRender(() -> {
			assertNotNull(find(menu.getStage(), "Magus\nL1 Mage"));
			// The new character is the one shown selected.
			assertEquals(1, menu.characterGrp.getCheckedIndex());
			return assertEquals("2 / 2", text(menu.slotsStateLabel));
		});
		click(() -> button(menu.getStage(), "Create New"));
		clickInDialog("not have enough Character Slots", "Gem Store");
		onRender(() -> {
			assertFalse(menu.createCharacterWindow.window.isVisible());
			return assertTrue(menu.menuGemStoreWindow.window.isVisible());
		});
		// a new account has no gems: the slot is refused
		buy(2, "Transaction Failed!");
		onRender(() -> assertEquals("2 / 2", text(menu.slotsStateLabel)));
		click(() -> button(menu.menuGemStoreWindow.window, "Close"));
	}

	@Test
	public void e_leaderboardSearchShowsTheTableOfThoseWhoPlayed() {
		click(() -> button(menu.getStage(), "Leaderboards"));
		onRender(() -> {
			selectBox(menu.menuLeaderboardWindow.window, 0).setSelectedIndex(1);
			return null;
		});
		onRender(() -> {
			selectBox(menu.menuLeaderboardWindow.window, 1).setSelectedIndex(1);
			return null;
		});
		onRender(() -> assertEquals("Arena 1", selectBox(menu.menuLeaderboardWindow.window, 2).getSelected()));
		click(() -> button(menu.menuLeaderboardWindow.window, "Search"));
		waitFor("leaderboard table", 30, () -> onRender(() -> find(menu.menuLeaderboardWindow.window, "Rank") != null));
		// no match played yet: no rows
		onRender(() -> assertEquals(null, find(menu.menuLeaderboardWindow.window, "Hero")));
		click(() -> button(menu.menuLeaderboardWindow.window, "Close"));
	}

	@Test
	public void f_gemStoreBuysWhatTheGemsCoverAndTheCashStoreIsNotAvailable() {
		// the test gives the account 500 gems; logging in again shows them
		InGame.setGems("newuser", 500);
		onRender(() -> {
			game.connectDataClientAndLogin();
			return null;
		});
		waitFor("gems", 30, () -> onRender(() -> text(menu.gemsLabel).equals("500")));
		click(() -> button(menu.getStage(), "Gem Store"));
		// rows: premium, ads, slot, xp boost; 500 gems cover the slot (150) and premium (300), the boost (200) not
		buy(2, "Transaction completed Successfully");
		buy(0, "Transaction completed Successfully");
		buy(3, "Transaction Failed!");
		onRender(() -> {
			assertEquals("50", text(menu.gemsLabel));
			assertEquals("2 / 3", text(menu.slotsStateLabel));
			assertEquals("Active", text(menu.premiumStateLabel));
			return assertEquals("0%", text(menu.xpBoostStateLabel));
		});
		click(() -> button(menu.menuGemStoreWindow.window, "Get More Gems"));
		click(() -> button(menu.getStage(), "Buy"));
		clickInDialog("purchase 100 Gems", "Yes");
		clickInDialog("In-app purchase not implemented", "OK");
		click(() -> button(menu.getStage(), "Close"));
		// logging in again shows what the data server holds: the characters and the purchases
		onRender(() -> {
			menu.gemsLabel.setText("");
			game.connectDataClientAndLogin();
			return null;
		});
		waitFor("account again", 30, () -> onRender(() -> text(menu.gemsLabel).equals("50")));
		onRender(() -> {
			assertNotNull(find(menu.getStage(), "Hero\nL1 Warrior"));
			assertNotNull(find(menu.getStage(), "Magus\nL1 Mage"));
			assertEquals("2 / 3", text(menu.slotsStateLabel));
			return assertEquals("Active", text(menu.premiumStateLabel));
		});
	}

	@Test
	public void g_selectACharacterAndEnterTheWorld() {
		click(() -> images(menu.getStage().getRoot()).get(0));
		onRender(() -> assertEquals(0, menu.selectedCharacterIndex));
		click(() -> button(menu.getStage(), "Enter World"));
		final GameWorldScreen world = (GameWorldScreen) game.gameWorldScreen;
		waitFor("loading screen", 30, () -> game.getScreen() == game.loadingScreen || game.getScreen() == world);
		waitFor("own player in the world", 180, () -> onRender(() -> game.getScreen() == world && world.ownPlayer != null));
		onRender(() -> {
			assertEquals("Hero", ((CharacterObject) world.ownPlayer).displayName);
			assertSame(world.inputMultiplexer, Gdx.input.getInputProcessor());
			assertTrue(world.uiHUD.stage.getRoot().isVisible());
			return assertEquals(1, world.cameraCtrl.cameraMode);
		});
	}

	/** Opens the confirmation for the store row's Buy button, answers Yes and closes the result. */
	static void buy(final int row, String result) {
		click(() -> {
			List<Actor> buttons = new ArrayList<Actor>();
			collect(menu.menuGemStoreWindow.window, buttons, a -> a instanceof TextButton && text(a).trim().equals("Buy"));
			return buttons.get(row);
		});
		clickInDialog("Are you sure", "Yes");
		clickInDialog(result, "OK");
	}

	/** Waits for a shown dialog with the text, then clicks its button once the dialog has faded in. */
	static void clickInDialog(final String text, final String button) {
		waitFor("dialog " + text, 30, () -> onRender(() -> {
			Actor label = find(menu.getStage(), text);
			Dialog dialog = label == null ? null : (Dialog) label.firstAscendant(Dialog.class);
			return dialog != null && !dialog.hasActions();
		}));
		final Dialog dialog = onRender(() -> (Dialog) find(menu.getStage(), text).firstAscendant(Dialog.class));
		click(() -> button(dialog, button));
		// a modal dialog takes every click until it has faded out
		waitFor("dialog closed", 30, () -> onRender(() -> dialog.getStage() == null));
	}

	/** Sets the text fields of the group in their order and returns its button with the text. */
	static Actor type(Group group, String button, String... texts) {
		List<Actor> fields = new ArrayList<Actor>();
		collect(group, fields, a -> a instanceof TextField);
		for (int i = 0; i < texts.length; i++) {
			((TextField) fields.get(i)).setText(texts[i]);
		}
		return button(group, button);
	}

	static List<Actor> images(Group group) {
		List<Actor> list = new ArrayList<Actor>();
		collect(group, list, a -> a instanceof ImageButton);
		return list;
	}

	/** The i-th visible select box of the group. */
	static SelectBox<?> selectBox(Group group, int i) {
		List<Actor> list = new ArrayList<Actor>();
		collect(group, list, a -> a instanceof SelectBox);
		return (SelectBox<?>) list.get(i);
	}

	/** The visible text button with this text. */
	static Actor button(Object where, final String text) {
		Group group = where instanceof Stage ? ((Stage) where).getRoot() : (Group) where;
		List<Actor> list = new ArrayList<Actor>();
		collect(group, list, a -> a instanceof TextButton && text(a).trim().equals(text));
		return list.get(0);
	}

	/** The first visible label or text button whose text contains the text. */
	static Actor find(Object where, final String text) {
		Group group = where instanceof Stage ? ((Stage) where).getRoot() : (Group) where;
		List<Actor> list = new ArrayList<Actor>();
		collect(group, list, a -> (a instanceof Label || a instanceof TextButton) && text(a).contains(text));
		return list.isEmpty() ? null : list.get(0);
	}

	static String text(Actor a) {
		return a instanceof Label ? ((Label) a).getText().toString() : ((TextButton) a).getText().toString();
	}

	static void collect(Group group, List<Actor> list, java.util.function.Predicate<Actor> match) {
		for (Actor a : group.getChildren()) {
			if (!a.isVisible()) continue;
			if (match.test(a)) list.add(a);
			if (a instanceof Group) collect((Group) a, list, match);
		}
	}

	/** A left click at the centre of the actor the call finds, handed to the current input processor. */
	static void click(final Callable<Actor> find) {
		onRender(() -> {
			Actor actor = find.call();
			Vector2 p = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
			InputProcessor input = Gdx.input.getInputProcessor();
			input.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
			return input.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
		});
	}

	/** Assertions as values, so that a lambda handed to onRender can end with one. */
	static boolean assertEquals(Object expected, Object actual) {
		org.junit.Assert.assertEquals(expected, actual);
		return true;
	}

	static boolean assertTrue(boolean condition) {
		org.junit.Assert.assertTrue(condition);
		return true;
	}

	static boolean assertNotNull(Object object) {
		org.junit.Assert.assertNotNull(object);
		return true;
	}
}
