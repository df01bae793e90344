package com.evvarel.game.sylvass;

import static com.evvarel.game.sylvass.DesktopHarness.onRender;
import static com.evvarel.game.sylvass.DesktopHarness.waitFor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.evvarel.game.sylvass.gameobjects.OwnPlayerObject;
import com.evvarel.game.sylvass.netcode.NetPCObject;
import com.evvarel.game.sylvass.screen.GameWorldScreen;
import com.evvarel.game.sylvass.standin.StandInServers;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Server;

/** Test support: the way into the world through the program's own windows, and user input on actors. */
public class InGame {

	/** Launch, create an account with these gems, log in, create a character and enter the world. */
	static GameWorldScreen enterWorld(final SylvassGame game, final String user, int gems) {
		logIn(game, user, gems);
		return enterWorld(game);
	}

	/** Launch, create an account with these gems, log in and create a character, up to the main menu's character list. */
	static void logIn(final SylvassGame game, final String user, int gems) {
		waitFor("launch window", 60, () -> Gdx.input != null && Gdx.input.getInputProcessor() instanceof Stage
			&& find(((Stage) Gdx.input.getInputProcessor()).getRoot(), "Launch Game") != null);
		onRender(() -> press(find(((Stage) Gdx.input.getInputProcessor()).getRoot(), "Launch Game")));
		waitFor("main menu", 120, () -> game.mainMenuScreen != null && game.getScreen() == game.mainMenuScreen);
		onRender(() -> {
			Group account = game.mainMenuScreen.accountWindow.window;
			game.mainMenuScreen.accountWindow.setVisible(true);
			List<TextField> fields = fields(account);
			fields.get(0).setText(user);
			fields.get(1).setText(user + "@example.org");
			fields.get(2).setText("secret1");
			fields.get(3).setText("secret1");
			return press(find(account, "Create Account"));
		});
		waitFor("account", 20, () -> !game.mainMenuScreen.accountWindow.window.isVisible());
		setGems(user, gems);
		onRender(() -> {
			List<TextField> fields = fields(game.mainMenuScreen.loginWindow.window);
			fields.get(0).setText(user);
			fields.get(1).setText("secret1");
			return null;
		});
		onRender(() -> press(find(game.mainMenuScreen.loginWindow.window, "Login")));
		waitFor("create character window", 30, () -> game.mainMenuScreen.createCharacterWindow.window.isVisible());
		onRender(() -> {
			Group create = game.mainMenuScreen.createCharacterWindow.window;
			fields(create).get(0).setText(user + "Char");
			return press(find(create, "Create Character"));
		});
		waitFor("character", 30, () -> game.mainMenuScreen.getCharacters() != null && game.mainMenuScreen.getCharacters().size > 0);
	}

	/** Enter World on the main menu, with a character selected. */
	static GameWorldScreen enterWorld(final SylvassGame game) {
		onRender(() -> touch(find(game.mainMenuScreen.getStage().getRoot(), "Enter World")));
		final GameWorldScreen world = (GameWorldScreen) game.gameWorldScreen;
		waitFor("own player in the world", 120, () -> game.getScreen() == world && world.ownPlayer != null);
		return world;
	}

	static List<TextField> fields(Group group) {
		List<TextField> list = new ArrayList<TextField>();
		for (Actor a : group.getChildren()) {
			if (a instanceof TextField) list.add((TextField) a);
			else if (a instanceof Group) list.addAll(fields((Group) a));
		}
		return list;
	}

	/** The visible text button with this text (trimmed), searched depth first from the top-most actor. */
	static Actor find(Group group, String text) {
		for (int i = group.getChildren().size - 1; i >= 0; i--) {
			Actor a = group.getChildren().get(i);
			if (!a.isVisible()) continue;
			if (a instanceof TextButton && ((TextButton) a).getText().toString().trim().equals(text)) return a;
			if (a instanceof Group) {
				Actor found = find((Group) a, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Fires the button's change listeners, as a click does. */
	static boolean press(Actor button) {
		((TextButton) button).toggle();
		return true;
	}

	static void pressOnRender(final Actor button) {
		onRender(() -> press(button));
	}

	static void touchOnRender(final Actor actor) {
		onRender(() -> touch(actor));
	}

	/** A press and release on the actor, as a tap delivers it. */
	static boolean touch(Actor actor) {
		touch(actor, InputEvent.Type.touchDown, 1, 1);
		touch(actor, InputEvent.Type.touchUp, 1, 1);
		return true;
	}

	/** A touch event of this type at the actor's local point. */
	static void touch(Actor actor, InputEvent.Type type, float x, float y) {
		Vector2 stagePos = actor.localToStageCoordinates(new Vector2(x, y));
		InputEvent event = new InputEvent();
		event.setType(type);
		event.setStage(actor.getStage());
		event.setStageX(stagePos.x);
		event.setStageY(stagePos.y);
		event.setPointer(0);
		event.setButton(0);
		actor.fire(event);
	}

	/** Drags the source actor onto the middle of the target, held longer than DragAndDrop's drag time, and drops it. */
	static void drag(final Actor source, final Actor target) {
		final Vector2 local = onRender(() -> source.stageToLocalCoordinates(target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2))));
		onRender(() -> {
			touch(source, InputEvent.Type.touchDown, 5, 5);
			touch(source, InputEvent.Type.touchDragged, local.x, local.y);
			return null;
		});
		try {
			Thread.sleep(400);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		onRender(() -> {
			touch(source, InputEvent.Type.touchDragged, local.x, local.y);
			touch(source, InputEvent.Type.touchUp, local.x, local.y);
			return null;
		});
	}

	/** The account's balance in the stand-in data server's memory: gems are bought through billing, which never pays. */
	static void setGems(String user, int gems) {
		Object account = InGame.<java.util.Map<?, ?>>get(new StandInServers(), "accounts").get(user);
		try {
			Field f = account.getClass().getDeclaredField("gems");
			f.setAccessible(true);
			f.setInt(account, gems);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The stand-in game server's object of the player with this id, as it holds it in memory. */
	static NetPCObject standInPlayer(int id) {
		for (Object w : InGame.<java.util.Map<?, ?>>get(new StandInServers(), "worlds").values()) {
			for (Connection c : InGame.<Server>get(w, "server").getConnections()) {
				NetPCObject pc = get(c, "pc");
				if (pc != null && pc.id == id) return pc;
			}
		}
		throw new AssertionError("no player " + id);
	}

	/** A field the program keeps package-private or private. */
	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Stands dz from the object along z, waits for the camera to settle behind, and taps the point dy above its centre. */
	static void tap(final GameWorldScreen world, final int id, final float dz, final float dy) {
		waitFor("in the world with object " + id, 60, () -> world.game.getScreen() == world && world.ownPlayer != null && world.gameObjects.containsKey(id));
		final Vector3 pos = onRender(() -> world.gameObjects.get(id).bulletEntity.transform.getTranslation(new Vector3()));
		onRender(() -> {
			((OwnPlayerObject) world.ownPlayer).bulletEntity.body.setWorldTransform(((OwnPlayerObject) world.ownPlayer).bulletEntity.body.getWorldTransform().setToTranslation(pos.x, 1f, pos.z + dz));
			return null;
		});
		waitFor("camera behind the player", 20, () -> onRender(() -> world.ownPlayerPos.dst(pos.x, world.ownPlayerPos.y, pos.z + dz) < 0.5f
			&& Math.abs(world.camera.position.dst(world.ownPlayerPos) - world.cameraCtrl.actualCamDist) < 0.05f));
		onRender(() -> {
			Vector3 screen = world.camera.project(pos.cpy().add(0, dy, 0));
			int x = (int) screen.x, y = Gdx.graphics.getHeight() - (int) screen.y;
			world.cameraCtrl.touchDown(x, y, 0, 0);
			return world.cameraCtrl.touchUp(x, y, 0, 0);
		});
	}

	/** The top-most visible button with this text on the HUD, once it is there. */
	static Actor hudButton(final GameWorldScreen world, final String text) {
		waitFor("button " + text, 20, () -> onRender(() -> find(world.uiHUD.stage.getRoot(), text) != null));
		return onRender(() -> find(world.uiHUD.stage.getRoot(), text));
	}

	/** Presses OK on every result dialog open on the HUD (modal dialogs keep the keys) and waits until they are gone. */
	static void closeDialogs(final GameWorldScreen world) {
		onRender(() -> {
			for (Actor ok = find(world.uiHUD.stage.getRoot(), "OK"); ok != null; ok = find(world.uiHUD.stage.getRoot(), "OK")) {
				press(ok);
				// The dialog fades out; it is hidden for the search meanwhile.
				ok.getParent().getParent().setVisible(false);
			}
			return null;
		});
	}
}
