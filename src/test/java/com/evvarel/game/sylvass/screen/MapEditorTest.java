/*
 * Runs the real map editor in a desktop window and carries out its jobs as a user would, on the
 * render thread. startEditor starts StandInServers and the game in editor mode, presses Launch
 * Game on the splash, and swaps the window's Input for one that captures text prompts. It then
 * sets the mass field and builds a ground plane. All tests share that editor, and most begin with
 * clear(), which leaves only the ground. They add objects with HUD buttons, select them by
 * simulated drags or the Object List, answer prompts through answer(), and read private
 * MapEditorScreen fields by reflection. Files written under bin/units, bin/maps and the external
 * OnLoadMaps and OnSaveMaps folders are deleted in finally blocks.
 */
package com.evvarel.game.sylvass.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Array;
import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.DesktopHarness;
import com.evvarel.game.sylvass.EditorCameraController;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.interactionscripts.InteractionScript;
import com.evvarel.game.sylvass.standin.StandInServers;
import com.evvarel.game.sylvass.updatescripts.UpdateScript;

/** Runs the map editor (LWJGL3 under Xvfb) and does its jobs through its keys, HUD buttons and prompts. */
public class MapEditorTest {
	private static SylvassGame game;
	private static MapEditorScreen editor;
	private static Stage stage;
	/**
	 * The window's original Input, kept so a test can still reach the desktop start's own prompt.
	 */
	private static Input launcherInput;
	/**
	 * The listener of the latest prompt: it is set by the capturing input and cleared by answer().
	 * asked counts the prompts, and shown keeps the default text of the latest one.
	 */
	private static Input.TextInputListener prompt;
	private static int asked;
	private static String shown;

	@BeforeClass
	public static void startEditor() throws Exception {
		StandInServers.main(new String[0]);
		game = DesktopHarness.start("editor", "127.0.0.1");
		DesktopHarness.waitFor("splash", 60, new BooleanSupplier() {
			public boolean getAsBoolean() {
				// Waits until a Stage takes input on the splash and a server version above 0 has
				// arrived.
				return Gdx.input != null && Gdx.input.getInputProcessor() instanceof Stage && game.getServerVersion() > 0;
			}
		});
		on(new Callable<Object>() {
			public Object call() {
				TextButton launch = button((Stage) Gdx.input.getInputProcessor(), "Launch Game", 0);
				// toggle() fires the button's change listener, as a click does.
				launch.toggle();
				return null;
			}
		});
		DesktopHarness.waitFor("editor", 120, new BooleanSupplier() {
			public boolean getAsBoolean() {
				return game.getScreen() instanceof MapEditorScreen;
			}
		});
		// The screen check just above confirms this is a MapEditorScreen.
		editor = (MapEditorScreen) game.gameWorldScreen;
		on(new Callable<Object>() {
			public Object call() throws Exception {
				// Prompts are answered here instead of in a Swing dialog: the window's input hands the listener over.
				Lwjgl3Window window = ((Lwjgl3Graphics) Gdx.graphics).getWindow();
				// Lwjgl3Window keeps its Input in a private field, so it is replaced by
				// reflection. Both that field and Gdx.input are set, so events and prompts reach
				// the capture.
				Field input = Lwjgl3Window.class.getDeclaredField("input");
				input.setAccessible(true);
				DefaultLwjgl3Input capture = new DefaultLwjgl3Input(window) {
					@Override
					public void getTextInput(TextInputListener listener, String title, String text, String hint, OnscreenKeyboardType type) {
						prompt = listener;
						asked++;
						shown = text;
					}
				};
				// The current input processor is carried over, so keys and touches keep reaching
				// the editor.
				capture.setInputProcessor(Gdx.input.getInputProcessor());
				launcherInput = Gdx.input;
				input.set(window, capture);
				Gdx.input = capture;
				// The HUD stage is taken as processor 1 of the editor's multiplexer; button
				// lookups and hit tests use it.
				stage = (Stage) ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().get(1);
				return null;
			}
		});
		set("massValueField", "0");
		makeGround();
	}

	/**
	 * Every editor call goes through DesktopHarness.onRender, so it runs on the render thread.
	 */
	static <T> T on(Callable<T> call) {
		return DesktopHarness.onRender(call);
	}

	/** The n-th (0-based) text button with this label, in the order the stage holds them. */
	static TextButton button(Stage stage, String text, int n) {
		Array<TextButton> found = new Array<TextButton>();
		find(stage.getRoot(), text, found);
		return found.get(n);
	}

	/**
	 * The search is depth-first, so button()'s n counts in tree order; a matching TextButton's own
	 * children are not searched.
	 */
	private static void find(Group root, String text, Array<TextButton> found) {
		for (Actor a : root.getChildren()) {
			if (a instanceof TextButton && text.equals(((TextButton) a).getText().toString())) {
				found.add((TextButton) a);
			} else if (a instanceof Group) {
				find((Group) a, text, found);
			}
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T field(String name) {
		try {
			Field f = MapEditorScreen.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(editor);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void run(final Runnable r) {
		on(new Callable<Object>() {
			public Object call() {
				r.run();
				return null;
			}
		});
	}

	/** Lets the posted work and the next frames run. */
	static void frames() {
		// Each call waits for a turn of the render thread, so two in a row cover at least one full
		// frame after the caller's own work.
		run(new Runnable() { public void run() {} });
		run(new Runnable() { public void run() {} });
	}

	static void click(final String text, final int n) {
		run(new Runnable() {
			public void run() {
				button(stage, text, n).toggle();
			}
		});
	}

	static void press(final int key) {
		run(new Runnable() {
			public void run() {
				// keyDown and keyUp come in the same render call, so no key stays held into the
				// next frame.
				Gdx.input.getInputProcessor().keyDown(key);
				Gdx.input.getInputProcessor().keyUp(key);
			}
		});
	}

	/** Answers the open prompt, as the user's OK does. */
	static void answer(final String text) {
		run(new Runnable() {
			public void run() {
				// The prompt is cleared before input() runs, so a prompt opened from inside
				// input() is kept and not wiped out; frames() then lets the answer take effect.
				Input.TextInputListener listener = prompt;
				assertNotNull("no prompt open", listener);
				prompt = null;
				listener.input(text);
			}
		});
		frames();
	}

	static void set(final String fieldName, final String text) {
		run(new Runnable() {
			public void run() {
				TextField f = field(fieldName);
				f.setText(text);
			}
		});
	}

	static void choose(final String selectName, final String item) {
		run(new Runnable() {
			public void run() {
				// Items are matched by toString(); if no item matches, an AssertionError names the
				// box.
				SelectBox<Object> box = field(selectName);
				for (int i = 0; i < box.getItems().size; i++) {
					if (box.getItems().get(i).toString().equals(item)) {
						box.setSelectedIndex(i);
						return;
					}
				}
				throw new AssertionError(item + " not in " + selectName);
			}
		});
	}

	/** Where the body's origin shows on screen, in input coordinates (y down). */
	static Vector3 screenPos(GameObject go) {
		// project() measures y up from the bottom, so it is flipped to match touch coordinates.
		// The x check keeps the point left of 600, where the HUD does not cover the view.
		Vector3 v = go.bulletEntity.body.getWorldTransform().getTranslation(new Vector3());
		editor.camera.project(v);
		v.y = Gdx.graphics.getHeight() - v.y;
		assertTrue("object hidden by the HUD: " + v, v.x > 0 && v.x < 600);
		return v;
	}

	static void drag(final GameObject go, final int dx, final int dy, final int heldKey) {
		// Picking sees a moved body once the physics world has stepped (it updates the bounds).
		for (int i = 0; i < 3; i++) frames();
		run(new Runnable() {
			public void run() {
				Vector3 v = screenPos(go);
				InputProcessor in = Gdx.input.getInputProcessor();
				if (heldKey != 0) in.keyDown(heldKey);
				in.touchDown((int) v.x, (int) v.y, 0, Buttons.LEFT);
				// The drag moves in four quarter steps; for dx = 60 the x offsets are 15, 30, 45
				// and 60. A held key stays down for the whole gesture.
				for (int i = 1; i <= 4; i++) in.touchDragged((int) v.x + dx * i / 4, (int) v.y + dy * i / 4, 0);
				in.touchUp((int) v.x + dx, (int) v.y + dy, 0, Buttons.LEFT);
				if (heldKey != 0) in.keyUp(heldKey);
			}
		});
	}

	static void select(GameObject go) {
		// A drag of zero length acts as a click, after which this body must be the only one
		// selected.
		drag(go, 0, 0, 0);
		frames();
		assertEquals(1, ecc().selectedBodies.size());
		assertSame(go.bulletEntity.body, ecc().selectedBodies.get(0));
	}

	/** F11 opens the Object List; its "Select" button beside the object's row selects it; F11 closes it. */
	static void selectFromList(final GameObject go) {
		press(Keys.F11);
		assertTrue(editor.objectListWindow.isVisible());
		run(new Runnable() {
			public void run() {
				Table list = field("objectListTable");
				for (int i = 0; i < list.getChildren().size; i++) {
					Actor a = list.getChildren().get(i);
					// The row's Select button is taken as the table child right after the label
					// that starts with [id].
					if (a instanceof Label && ((Label) a).getText().toString().startsWith("[" + go.id + "]")) {
						((TextButton) list.getChildren().get(i + 1)).toggle();
					}
				}
			}
		});
		press(Keys.F11);
	}

	static EditorCameraController ecc() {
		return field("editorCameraCtrl");
	}

	/** Adds one object with the HUD and returns it (the newest object has the lowest id). */
	static GameObject add(String button, String selectName, String item) {
		if (selectName != null) choose(selectName, item);
		// Comparing the counts before and after the click proves exactly one object was added.
		int before = editor.gameObjects.size();
		click(button, 0);
		frames();
		assertEquals(before + 1, editor.gameObjects.size());
		return newest();
	}

	static GameObject newest() {
		return editor.gameObjects.get(Collections.min(editor.gameObjects.keySet()));
	}

	static Vector3 pos(GameObject go) {
		return go.bulletEntity.body.getWorldTransform().getTranslation(new Vector3());
	}

	/** Select all (A) and delete (R): leaves only the ground. */
	static void clear() {
		press(Keys.A);
		press(Keys.R);
		frames();
	}

	/** The ground plane, made as a user makes it: Add Model, select it in the Object List, scale it; then F9 over it. */
	static void makeGround() {
		GameObject ground = add("Add Model", "modelSelect", "Ground_Plane");
		press(Keys.F10);
		selectFromList(ground);
		// I before any click in the view: picks pass through the selection; a second I ends that.
		press(Keys.I);
		press(Keys.I);
		// S prompts for a scale, answered with three semicolon-separated values.
		press(Keys.S);
		answer("60;1;60");
		run(new Runnable() {
			public void run() {
				Gdx.input.getInputProcessor().mouseMoved(300, 360);
			}
		});
		press(Keys.F9);
		press(Keys.H);
		assertTrue(ground.groundObject);
	}

	static String describe(GameObject go) {
		// A fingerprint of all that clone, export and save must keep: type, name, event id, extra
		// properties, every script's fields, and event-exclusive membership. Positions are left
		// out, so copies in other places compare equal.
		String s = go.objectType + "|" + go.displayName + "|" + go.eventId + "|" + go.getExtraProperties() + "|";
		for (InteractionScript i : go.interactionScripts) s += i.type + ":" + i.clientUnique + ":" + i.parameters + ",";
		s += "|";
		for (UpdateScript u : go.updateScripts) s += u.type + ":" + u.parameters + ",";
		return s + "|" + editor.eventExclusiveObjects.contains(go.id);
	}

	static List<String> describeAll() {
		List<String> all = new ArrayList<String>();
		for (GameObject go : editor.gameObjects.values()) all.add(describe(go));
		// Sorting makes the comparison independent of map order and ids.
		Collections.sort(all);
		return all;
	}

	static void deleteUnit(String name) {
		// The path is relative to the working directory; a false result from delete(), such as for
		// a missing file, is ignored.
		new File("bin/units/" + name).delete();
	}

	static void deleteMap(String name) {
		new File("bin/maps/" + name).delete();
		for (String dir : new String[] {"OnLoadMaps", "OnSaveMaps"}) {
			for (FileHandle f : Gdx.files.external(dir).list()) {
				// Matches names that start with the map name with ".map" replaced by "_"; for
				// example, editortest-5.map matches files beginning editortest-5_.
				if (f.name().startsWith(name.replace(".map", "_"))) f.delete();
			}
		}
	}

	@Test
	public void placesEachKindOfObject() {
		clear();
		// Each add asserts the type number the editor gives to that kind of object.
		assertEquals(10, add("Add Primitive", "primitiveModelSelect", "Cube").objectType);
		assertEquals(610, add("Add Primitive", "primitiveModelSelect", "Spawn").objectType);
		assertEquals(500, add("Add Model", "modelSelect", Assets.getModelNames()[4].toString()).objectType);
		CharacterObject npc = (CharacterObject) add("Add NPC", null, null);
		assertEquals(102, npc.objectType);
		assertEquals(951, add("Add Foilage", "foilageSelect", Assets.getFoliageModelNames()[1].toString()).objectType);
		assertEquals(952, add("Add Foilage", "foilageSelect", "Water 16x16").objectType);
		assertEquals(601, add("Add Light", "lightsSelect", "Point Light").objectType);
		assertEquals(602, add("Add Light", "lightsSelect", "Directional Light").objectType);
		choose("lightsSelect", "Pulsing Light");
		click("Add Light", 0);
		answer("1;0.8;0.6;100;2.5");
		// The five answered values follow four fixed leading values. A two-value answer, 2;1.5,
		// fills all four middle fields with 2, giving 2.0;2.0;2.0;2.0;1.5.
		assertEquals("0.5;0.5;0.5;50.0;1.0;0.8;0.6;100.0;2.5", newest().getExtraProperties());
		click("Add Light", 0);
		answer("2;1.5");
		assertEquals("0.5;0.5;0.5;50.0;2.0;2.0;2.0;2.0;1.5", newest().getExtraProperties());
		clear();
		// After clear(), only the ground remains.
		assertEquals(1, editor.gameObjects.size());
		// A deleted NPC takes its name plate along and frees the plate's texture.
		assertFalse(editor.activeNameDecals.contains(npc.nameDecal, true));
		// A handle of 0 means the plate's texture has been disposed.
		assertEquals(0, npc.nameDecal.getDecal().getTextureRegion().getTexture().getTextureObjectHandle());
	}

	@Test
	public void selectsMovesRotatesScalesDropsAndDeletes() {
		clear();
		GameObject cube = add("Add Primitive", "primitiveModelSelect", "Cube");
		select(cube);
		Vector3 start = pos(cube);
		drag(cube, 60, 0, 0);
		// The cube must move more than one unit while its height stays within 0.01.
		assertTrue(pos(cube).dst(start) > 1f);
		assertEquals(start.y, pos(cube).y, 0.01f);

		Quaternion q = new Quaternion();
		// Held X/Y/Z turns by the ground-x change of the drag: with this camera, screen down is world +x.
		drag(cube, 0, 60, Keys.Y);
		// getAngleAround returns degrees, so more than 0.5 shows the drag with Y held turned the
		// cube.
		assertTrue(cube.bulletEntity.body.getWorldTransform().getRotation(q).getAngleAround(Vector3.Y) > 0.5f);
		choose("axisSelect", "Z");
		set("rotValueField", "90");
		click("Absolute", 0);
		// getRotation(q, true) normalizes the axes first, so the angle stays correct however the
		// transform is scaled. Absolute sets Z to 90, and Relative then adds 90 around Y.
		assertEquals(90f, cube.bulletEntity.body.getWorldTransform().getRotation(q, true).getAngleAround(Vector3.Z), 0.5f);
		choose("axisSelect", "Y");
		click("Relative", 0);
		assertEquals(90f, cube.bulletEntity.body.getWorldTransform().getRotation(q, true).getAngleAround(Vector3.Y), 0.5f);

		// T moves the body and the model that shows it.
		press(Keys.T);
		answer("3;9;4");
		// Vector3.equals is exact, so T must place the body exactly at 3, 9, 4.
		assertEquals(new Vector3(3, 9, 4), pos(cube));
		assertEquals(pos(cube), cube.bulletEntity.modelInstance.transform.getTranslation(new Vector3()));

		press(Keys.S);
		answer("2");
		// A single value scales all three axes alike.
		assertEquals(new Vector3(2, 2, 2), cube.axisScale);

		float before = pos(cube).y;
		press(Keys.D);
		// D must lower the body by more than 2 units.
		assertTrue(pos(cube).y < before - 2f);

		press(Keys.R);
		frames();
		assertFalse(editor.gameObjects.containsValue(cube));
		// With nothing selected, the animation keys do nothing.
		press(Keys.ALT_RIGHT);
		press(Keys.RIGHT);
		press(Keys.LEFT);
	}

	@Test
	public void appliesPropertiesTextureAndName() {
		clear();
		GameObject cube = add("Add Primitive", "primitiveModelSelect", "Cube");
		select(cube);
		set("confEventIdValueField", "7");
		set("confColorRedValueField", "0.25");
		set("confLifeValueField", "99");
		click("Apply Properties", 0);
		assertEquals(7, cube.eventId);
		assertEquals(0.25f, cube.color.r, 0f);
		assertEquals(99, cube.maxLife);
		String tex = Assets.getModelTextureNames()[1].toString();
		choose("texturesSelect", tex);
		click("Apply Texture", 0);
		assertEquals(tex, cube.appliedTextureName);
		set("displayNameField", "Gate");
		click("Apply", 0);
		assertEquals("Gate", cube.displayName);
	}

	/** Gives the selected object a Lootable interaction and a Rotate update script through the HUD. */
	static void addScripts() {
		choose("interactSelect", "Lootable");
		click("Add New", 0);
		// Each Add New opens a prompt whose answer holds the script's parameters; index 1 of Add
		// New is the update-script button.
		answer("5;2;true");
		choose("updateSelect", "Rotate");
		click("Add New", 1);
		answer("Y;45");
	}

	@Test
	public void clonesAndMakesAGrid() {
		clear();
		GameObject cube = add("Add Primitive", "primitiveModelSelect", "Cube");
		select(cube);
		addScripts();
		// F6 clones the selection with the offset 3;0;0. The clone, as the newest object, must
		// match the original in everything but position.
		press(Keys.F6);
		answer("3;0;0");
		frames();
		try {
			GameObject clone = newest();
			assertEquals(pos(cube).add(3, 0, 0), pos(clone));
			assertEquals(describe(cube), describe(clone));

			select(cube);
			press(Keys.F12);
			// A grid without rows clones nothing and keeps the originals.
			answer("0;2");
			assertTrue(editor.gameObjects.containsValue(cube));
			select(cube);
			press(Keys.F12);
			// A 2 by 2 grid replaces the original with four clones. Subtracting the clone's
			// position and adding back its offset of 3 gives offsets from where the original
			// stood, which must be (0,0,0), (0,0,1), (1,0,0) and (1,0,1).
			answer("2;2");
			frames();
			assertFalse(editor.gameObjects.containsValue(cube));
			List<Vector3> cells = new ArrayList<Vector3>();
			for (GameObject go : editor.gameObjects.values()) {
				if (go != clone && !go.groundObject) cells.add(pos(go).sub(pos(clone)).add(3, 0, 0));
			}
			assertEquals(4, cells.size());
			for (Vector3 cell : new Vector3[] {new Vector3(0, 0, 0), new Vector3(0, 0, 1), new Vector3(1, 0, 0), new Vector3(1, 0, 1)}) {
				boolean found = false;
				for (Vector3 c : cells) found |= c.epsilonEquals(cell, 0.01f);
				assertTrue("no clone at " + cell + " in " + cells, found);
			}
			// A selects everything before the Update Script interaction is added.
			press(Keys.A);
			choose("interactSelect", "Update Script");
			click("Add New", 0);
			int before = asked;
			answer("1;0;1;-1;true");
			// One script prompt, however many objects are selected.
			assertEquals(before + 1, asked);
			answer("Y;45");
		} finally {
			// The clone passes through a clone.temp unit file, which is removed here.
			deleteUnit("clone.temp");
		}
	}

	@Test
	public void savesAMapAndLoadsItBack() {
		clear();
		GameObject cube = add("Add Primitive", "primitiveModelSelect", "Cube");
		select(cube);
		addScripts();
		choose("interactSelect", "Instance");
		click("Add New", 0);
		answer("zone2.map");
		choose("interactSelect", "Animate");
		click("Add New", 0);
		answer("Take 001;1;0.0;0.8;0.5");
		choose("interactSelect", "Update Script");
		click("Add New", 0);
		answer("1;0;1;-1;true");
		answer("Y;45");
		choose("updateSelect", "Scale");
		click("Add New", 1);
		answer("1;1;1;2;2;2;1.5");
		choose("updateSelect", "Particle Effect");
		click("Add New", 1);
		// Answering with shown accepts the default text the prompt offered.
		answer(shown);
		set("displayNameField", "Crate");
		click("Apply", 0);
		add("Add Primitive", "primitiveModelSelect", "Spawn");
		choose("lightsSelect", "Pulsing Light");
		click("Add Light", 0);
		answer("1;0.8;0.6;100;2.5");
		selectFromList(add("Add Primitive", "primitiveModelSelect", "Sphere"));
		// The sphere is selected from the list first, so the toggle applies to it.
		click("Toggle Object Event Exclusive", 0);

		choose("gameModeSelect", "PvPTeamKills");
		choose("nrOfPlayersMinSelect", "2");
		choose("nrOfPlayersMaxSelect", "4");
		set("gameModeParamsValueField", "30");
		click("Set Mode", 0);
		click("Add Spawn", 0);
		answer(shown);
		set("objectiveIdValueField", "7");
		click("Add Objective", 0);
		click("Edit Server Events", 0);
		click("Add Event", 0);
		click("Save Events", 0);
		// Opened again after Save Events to count the events that were kept.
		click("Edit Server Events", 0);
		assertEquals(1, editor.serverEvents.size);

		List<String> saved = describeAll();
		// nanoTime keeps the map file name unique between runs.
		String name = "editortest-" + System.nanoTime() + ".map";
		try {
			// Pressed as F2 and then F1, each answered with the same name. The sorted descriptions
			// must match those taken before, and the mode, player count, params, spawn, objective
			// and events must come back as set.
			press(Keys.F2);
			answer(name);
			press(Keys.F1);
			answer(name);
			frames();
			assertEquals(saved, describeAll());
			assertEquals(2, (int) (Integer) field("gameModeType"));
			assertEquals(4, (int) (Integer) field("maxNrOfPlayers"));
			assertEquals("30", field("gameModeParams"));
			// The spawn added with the default prompt text is expected at (0, 1, 0).
			assertEquals(new Vector3(0, 1, 0), ((List<SpawnPointInfo>) field("spawnPoints")).get(0).pos);
			assertEquals(7, ((List<ObjectiveInfo>) field("objectives")).get(0).eventId);
			assertEquals(1, editor.serverEvents.size);
		} finally {
			deleteMap(name);
		}
	}

	@Test
	public void exportsAndImportsUnits() {
		clear();
		GameObject cube = add("Add Primitive", "primitiveModelSelect", "Cube");
		select(cube);
		addScripts();
		try {
			// F3 writes the selected cube to editortest.unit. Importing it with the offset 0;0;3
			// must give an identical copy 3 further along z.
			press(Keys.F3);
			answer("editortest.unit");
			choose("unitSelect", "./bin/units/editortest.unit");
			click("Import Unit", 0);
			answer("0;0;3");
			assertEquals(pos(cube).add(0, 0, 3), pos(newest()));
			assertEquals(describe(cube), describe(newest()));

			// Before F4, the editor holds the ground and two cubes. The import adds back only the
			// two cubes.
			press(Keys.F4);
			answer("editortest-all.unit");
			choose("unitSelect", "./bin/units/editortest-all.unit");
			int before = editor.gameObjects.size();
			click("Import Unit", 0);
			answer("0;0;6");
			// The ground is left out of Export All; the two cubes come back with their scripts.
			assertEquals(before + 2, editor.gameObjects.size());
			assertEquals(describe(cube), describe(newest()));

			// F5 asks for the offset first and then the unit name.
			press(Keys.F5);
			answer("0;0;9");
			answer("editortest.unit");
			assertEquals(pos(cube).add(0, 0, 9), pos(newest()));
		} finally {
			deleteUnit("editortest.unit");
			deleteUnit("editortest-all.unit");
		}
	}

	@Test
	public void showsObjectListAndLegendAndSelectsGround() {
		clear();
		final GameObject other = add("Add Primitive", "primitiveModelSelect", "Cube");
		select(other);
		set("confEventIdValueField", "7");
		click("Apply Properties", 0);
		final GameObject cube = add("Add Primitive", "primitiveModelSelect", "Cube");
		selectFromList(cube);
		assertEquals(Arrays.asList(cube.bulletEntity.body), ecc().selectedBodies);
		assertFalse(editor.objectListWindow.isVisible());
		// The panel shows the object chosen in the list, not the one selected before it.
		frames();
		// The field shows the event id of the cube chosen in the list, not the 7 applied to the
		// other cube.
		assertEquals("" + cube.eventId, ((TextField) field("confEventIdValueField")).getText());
		press(Keys.L);
		assertTrue(editor.legendWindow.isVisible());
		press(Keys.L);
		press(Keys.G);
		// G selects exactly one body, the ground.
		assertEquals(1, ecc().selectedBodies.size());
		assertTrue(((GameObject) ecc().selectedBodies.get(0).userData).groundObject);
		press(Keys.H);
	}

	/** The first showing Swing component of this type, in any window. */
	static <T> T swing(Class<T> type, java.awt.Container in) {
		// With no container given, every AWT window is searched depth-first, and the first showing
		// match is returned.
		for (java.awt.Component c : in == null ? java.awt.Window.getWindows() : in.getComponents()) {
			if (type.isInstance(c) && c.isShowing()) return type.cast(c);
			T found = c instanceof java.awt.Container ? swing(type, (java.awt.Container) c) : null;
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void aPromptOfTheDesktopStartAsksInASwingDialogAndTheProgramGoesOn() throws Exception {
		final String[] answer = new String[1];
		// launcherInput is the window's original Input, so this prompt opens a Swing dialog.
		run(() -> launcherInput.getTextInput(new Input.TextInputListener() {
			public void input(String text) { answer[0] = text; }
			public void canceled() { answer[0] = "canceled"; }
		}, "Save Map As..", "test1.map", ""));
		DesktopHarness.waitFor("Swing prompt", 20, () -> swing(JTextField.class, null) != null);
		// Swing components are only touched on the event dispatch thread. The OK button's text is
		// compared with the look and feel's OptionPane.okButtonText.
		SwingUtilities.invokeAndWait(() -> {
			swing(JTextField.class, null).setText("typed.map");
			JButton ok = swing(JButton.class, null);
			assertEquals(UIManager.getString("OptionPane.okButtonText"), ok.getText());
			ok.doClick();
		});
		DesktopHarness.waitFor("answer", 20, () -> answer[0] != null);
		assertEquals("typed.map", answer[0]);
		// LWJGL 3.3.1 ended the program here, about a second after the dialog closed.
		Thread.sleep(3000);
		frames();
	}

	/** The button's middle lies on the screen and a click there reaches the button. */
	static boolean clickable(Actor button) {
		Vector2 v = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
		Actor hit = stage.hit(v.x, v.y, true);
		// The point must lie within the stage's size, and the hit must land on the button or one
		// of its children, so a window drawn over it fails the check.
		return v.x < stage.getWidth() && v.y < stage.getHeight() && hit != null && hit.isDescendantOf(button);
	}

	@Test
	public void objectListServerEventsAndLegendOpenInFrontOfTheControls() {
		clear();
		final Window controls = field("editorControlWindow");
		// A click on the controls brings them to the front, as any click on one of their buttons does.
		final Runnable touchControls = () -> {
			// Touches 5 units below the top edge of the controls, centred across them. The point
			// is converted to screen coordinates because stage.touchDown takes screen coordinates.
			Vector2 v = stage.stageToScreenCoordinates(controls.localToStageCoordinates(new Vector2(controls.getWidth() / 2, controls.getHeight() - 5)));
			stage.touchDown((int) v.x, (int) v.y, 0, Buttons.LEFT);
			stage.touchUp((int) v.x, (int) v.y, 0, Buttons.LEFT);
		};
		// Each window is opened right after the controls were brought to the front, so the checks
		// show it still opens above them.
		run(touchControls);
		press(Keys.F11);
		run(() -> assertTrue(clickable(button(stage, "Update", 0)) && clickable(button(stage, "Select", 0))));
		press(Keys.F11);
		run(touchControls);
		click("Edit Server Events", 0);
		run(() -> assertTrue(clickable(button(stage, "Add Event", 0)) && clickable(button(stage, "Save Events", 0))));
		click("Edit Server Events", 0);
		run(touchControls);
		press(Keys.L);
		// For the legend, its z-index is compared with that of the controls.
		run(() -> assertTrue(editor.legendWindow.getZIndex() > controls.getZIndex()));
		press(Keys.L);
	}
}
