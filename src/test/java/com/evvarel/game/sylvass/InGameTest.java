/*
 * A JUnit suite that starts the StandInServers and the desktop client in this JVM once, logs in
 * through the menus and then drives the live world screen from each test. All tests share the
 * static game and world, so whatever one test leaves behind (position, skills, open windows,
 * camera mode) is what the next one finds; several tests therefore call placeOwn first. Input is
 * fired at HUD actors or at the camera controller on the render thread through onRender. Results
 * are polled with waitFor, because client and server answer asynchronously. Server-side values are
 * read and set by reflection on the maps that StandInServers keeps.
 */
package com.evvarel.game.sylvass;

import static com.evvarel.game.sylvass.DesktopHarness.onRender;
import static com.evvarel.game.sylvass.DesktopHarness.waitFor;
import static com.evvarel.game.sylvass.InGame.get;
import static com.evvarel.game.sylvass.InGame.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.gameobjects.ItemObject;
import com.evvarel.game.sylvass.gameobjects.OwnPlayerObject;
import com.evvarel.game.sylvass.netcode.NetPCObject;
import com.evvarel.game.sylvass.netcode.Network;
import com.evvarel.game.sylvass.screen.GameWorldScreen;
import com.evvarel.game.sylvass.skills.Skill;
import com.evvarel.game.sylvass.standin.StandInServers;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;

/** Moving, the camera, targeting and skills in the world, entered from the program's start. */
public class InGameTest {
	/**
	 * Set once by enter and shared by every test in the class.
	 */
	static SylvassGame game;
	static GameWorldScreen world;

	@BeforeClass
	public static void enter() throws Exception {
		StandInServers.main(new String[0]);
		game = DesktopHarness.start("127.0.0.1");
		// Twice the reset cost in gems, so the skill reset in skillWindowRanksUpAppliesAndResets
		// has gems to spend.
		InGame.logIn(game, "ingame1", 2 * Globals.COST_SKILL_RESET);
		// As on a first start, whatever the machine's saved settings: the tutorial opens in the world.
		game.settings.showTutorial = true;
		world = InGame.enterWorld(game);
		// The tutorial's dialog is dismissed here so it does not sit over the HUD while the tests
		// run.
		InGame.pressOnRender(InGame.hudButton(world, "Got it"));
	}

	/**
	 * Read from world.ownPlayer on every call rather than cached, since the screen owns and sets
	 * that field.
	 */
	static OwnPlayerObject own() {
		return (OwnPlayerObject) world.ownPlayer;
	}

	static Vector3 ownPos() {
		// Copied on the render thread so the caller gets a snapshot, not the vector the game keeps
		// updating.
		return onRender(() -> world.ownPlayerPos.cpy());
	}

	@Test
	public void touchpadMovesJumpLiftsRunRuns() {
		final Vector3 start = ownPos();
		final Actor pad = world.uiHUD.touchpad;
		onRender(() -> {
			// Touching the top middle of the pad pushes the knob fully forward; no touchUp follows
			// yet, so the pad and run stay held across frames while the waits below poll.
			touch(pad, InputEvent.Type.touchDown, pad.getWidth() / 2, pad.getHeight());
			touch(InGame.<Actor>get(world.uiHUD, "run"), InputEvent.Type.touchDown, 1, 1);
			return null;
		});
		waitFor("running", 20, () -> own().characterState.state == 2);
		waitFor("moved", 20, () -> ownPos().dst(start) > 2f);
		onRender(() -> {
			touch(pad, InputEvent.Type.touchUp, pad.getWidth() / 2, pad.getHeight());
			touch(InGame.<Actor>get(world.uiHUD, "run"), InputEvent.Type.touchUp, 1, 1);
			return null;
		});
		waitFor("stopped", 20, () -> own().characterState.state == 0);
		// The vertical speed must also drop below 0.1, so the jump starts from rest and the 0.3
		// rise below cannot come from the body still falling or bouncing.
		waitFor("on the ground", 20, () -> own().characterControl.isOnGround() && Math.abs(onRender(() -> ((com.badlogic.gdx.physics.bullet.dynamics.btRigidBody) own().bulletEntity.body).getLinearVelocity().y)) < 0.1f);
		final float groundY = ownPos().y;
		final Actor jump = get(world.uiHUD, "jump");
		onRender(() -> { touch(jump, InputEvent.Type.touchDown, 1, 1); return null; });
		// The ground height is taken after settling, so a rise of more than 0.3 above it can only
		// come from the jump.
		waitFor("in the air", 10, () -> ownPos().y > groundY + 0.3f);
		onRender(() -> { touch(jump, InputEvent.Type.touchUp, 1, 1); return null; });
	}

	/** Puts the own player on the ground at x, z and lets the body settle. */
	static void placeOwn(final float x, final float z) {
		onRender(() -> {
			// setTranslation moves the body and keeps its rotation, so the facing left by an
			// earlier test stays as it was.
			own().bulletEntity.body.setWorldTransform(own().bulletEntity.body.getWorldTransform().setTranslation(x, 1f, z));
			return null;
		});
		// For example, placeOwn(0, 6.5f) returns once the body is on the ground within 1 unit of
		// (0, 0.5, 6.5).
		waitFor("own player placed", 20, () -> own().characterControl.isOnGround() && ownPos().dst(x, 0.5f, z) < 1f);
	}

	@Test
	public void cameraZoomsRotatesAndCenters() {
		placeOwn(0, 0);
		// The camera must first settle at its actual distance, so the zoom below starts from a
		// steady desiredCamDist.
		waitFor("camera behind the player", 20, () -> onRender(() -> Math.abs(world.camera.position.dst(world.ownPlayerPos) - world.cameraCtrl.actualCamDist) < 0.05f));
		final float far = world.cameraCtrl.desiredCamDist;
		// onRender returns only after the touch has run, so desiredCamDist can be checked right
		// away. One plus and then two minus presses must end farther away than the start.
		onRender(() -> touch(get(world.uiHUD, "plus")));
		assertTrue(world.cameraCtrl.desiredCamDist < far);
		onRender(() -> touch(get(world.uiHUD, "minus")));
		onRender(() -> touch(get(world.uiHUD, "minus")));
		assertTrue(world.cameraCtrl.desiredCamDist > far);

		// Hold the camera button and drag across the screen: the view turns around the player.
		Vector3 turned = onRender(() -> {
			Vector3 before = world.camera.direction.cpy();
			touch(world.uiHUD.camera, InputEvent.Type.touchDown, 1, 1);
			world.cameraCtrl.touchDown(100, 300, 0, 0);
			world.cameraCtrl.touchDragged(400, 300, 0);
			world.cameraCtrl.touchUp(400, 300, 0, 0);
			touch(world.uiHUD.camera, InputEvent.Type.touchUp, 1, 1);
			return before.sub(world.camera.direction);
		});
		assertTrue(turned.len() > 0.5f);

		// The mode is read only when keyDown returns false; a true result gives -1, and the
		// comparison fails.
		assertEquals(Globals.CAMERA_MODE_TDV, (int) onRender(() -> world.cameraCtrl.keyDown(92) ? -1 : world.cameraCtrl.cameraMode));
		// touch always returns true, so this always yields the mode set by the center button.
		assertEquals(Globals.CAMERA_MODE_FPS, (int) onRender(() -> touch(get(world.uiHUD, "center")) ? world.cameraCtrl.cameraMode : -1));
	}

	@Test
	public void targetsEnemyAndFriend() {
		placeOwn(0, 0);
		// Guard 50 must also be alive, because killedGuardDropsLootThatIsPickedUp kills it and the
		// test order is not fixed.
		waitFor("guards", 30, () -> world.gameObjects.containsKey(50) && world.gameObjects.get(50).life > 0 && world.gameObjects.containsKey(51));
		onRender(() -> touch(get(world.uiHUD, "target")));
		// The target button picks 50; releasing Q moves the target to 51 and releasing E moves it
		// back.
		assertEquals(50, own().targetPin.getTargetObject().id);
		onRender(() -> world.cameraCtrl.keyUp(Input.Keys.Q));
		assertEquals(51, own().targetPin.getTargetObject().id);
		onRender(() -> world.cameraCtrl.keyUp(Input.Keys.E));
		assertEquals(50, own().targetPin.getTargetObject().id);
	}

	@Test
	public void skillHitsTheEnemyAndNeedsFocus() {
		placeOwn(0, 6.5f);
		waitFor("guard", 30, () -> world.gameObjects.containsKey(50) && world.gameObjects.get(50).life > 0);
		final GameObject guard = world.gameObjects.get(50);
		final int life = guard.life;
		// The server's character has just the second skill's focus left (the client's own skill
		// table gives it); casting it spends that, and a regeneration tick gives back less.
		final NetPCObject pc = InGame.standInPlayer(own().id);
		final Skill bash = own().activeSkills.get(1);
		// Both are set on the server's copy, so a regeneration tick cannot raise focus above one
		// cast's cost.
		pc.focus = pc.maxFocus = bash.skillInfo.focus;
		onRender(() -> {
			touch(get(world.uiHUD, "target"));
			return touch(get(world.uiHUD, "skill2"));
		});
		waitFor("damage on the guard", 20, () -> guard.life < life);
		// The screen's private list of damage decals, read by reflection; at least one entry shows
		// that a damage number was spawned.
		waitFor("damage number", 20, () -> InGame.<Array<?>>get(world, "activeDamageDecals").size > 0);
		// Waiting for the cast to end means the second press is not refused because the skill is
		// still casting.
		waitFor("cast", 20, () -> bash.castTimer <= 0);
		onRender(() -> touch(get(world.uiHUD, "skill2")));
		// Asserted without waiting, so the refusal message is set during the touch itself.
		assertEquals("Not enough focus!", game.announcer.msg);
		waitFor("focus regained", 10, () -> own().focus > 0);
		// The empty slots 3 and 4 do nothing.
		onRender(() -> touch(get(world.uiHUD, "skill3")) && touch(get(world.uiHUD, "skill4")));
	}

	@Test
	public void skillWindowRanksUpAppliesAndResets() {
		onRender(() -> touch(get(world.uiHUD, "skillset")));
		assertTrue(world.uiHUD.uiSkillWindow.window.isVisible());
		// An unlearnt class skill dragged onto the third slot is refused.
		final Array<Actor> buttons = get(world.uiHUD.uiSkillWindow, "classSkillButtons");
		InGame.drag(buttons.get(2), InGame.<Actor>get(world.uiHUD, "skill3"));
		assertEquals("You have not learnt that Skill yet!", game.announcer.msg);
		// The refused drop leaves the bar with its two skills.
		assertEquals(2, own().activeSkills.size());
		// Rank it up with the one skill point; then it goes onto the bar.
		onRender(() -> {
			((Button) buttons.get(2)).toggle();
			return null;
		});
		InGame.pressOnRender(InGame.hudButton(world, "Rank Up"));
		InGame.pressOnRender(InGame.hudButton(world, "Yes"));
		// Both the spent point and the announcer's message are awaited, so the server's answer has
		// reached the client.
		waitFor("ranked up", 20, () -> own().usedSkillPoints == 1 && "Rank Up!".equals(game.announcer.msg));
		// The modal confirmation takes every drop until it has faded out.
		waitFor("confirmation closed", 20, () -> onRender(() -> InGame.find(world.uiHUD.stage.getRoot(), "Yes") == null));
		final int id = InGame.<com.evvarel.game.sylvass.skills.SkillInfo>get(world.uiHUD.uiSkillWindow, "currentSkillInfo").id;
		assertEquals(1, own().getSkillRank(id));
		InGame.drag(buttons.get(2), InGame.<Actor>get(world.uiHUD, "skill3"));
		// Slot index 2 is the third bar slot, the one the drop targeted.
		assertEquals(id, own().activeSkills.get(2).skillInfo.id);
		InGame.pressOnRender(InGame.hudButton(world, "Apply"));
		waitFor("applied", 20, () -> onRender(() -> InGame.find(world.uiHUD.stage.getRoot(), "OK") != null));
		// skillIndexes begins with the bar's ids joined by commas, for example "a,b,id" for the
		// two old skills and the new one.
		assertTrue(own().skillIndexes.startsWith(own().activeSkills.get(0).skillInfo.id + "," + own().activeSkills.get(1).skillInfo.id + "," + id));
		// The OK dialog reporting Apply is modal and would take the next presses.
		InGame.closeDialogs(world);
		// Read before the reset, so the wait below can expect exactly 5 gems fewer.
		final int gems = game.gems;
		InGame.pressOnRender(InGame.hudButton(world, "Reset Skills"));
		InGame.pressOnRender(InGame.hudButton(world, "Yes"));
		waitFor("reset", 20, () -> own().usedSkillPoints == 0 && game.gems == gems - 5);
		assertEquals(0, own().getSkillRank(id));
		InGame.closeDialogs(world);
		// Closing the window leaves the HUD free for whichever test runs next.
		InGame.pressOnRender(InGame.hudButton(world, "Close"));
	}

	@Test
	public void characterAddedWhilePlayingLoadsInTheBackground() {
		// The zombie's model is not among the map's reserved assets.
		waitFor("zombie", 60, () -> world.gameObjects.containsKey(52));
		// The character's model must be the very model object that Assets holds for Zombie.
		assertSame(Assets.getCharaterModelByName("Zombie"), world.gameObjects.get(52).bulletEntity.modelInstance.model);
		// Its body is drawn at the height of its capsule.
		assertEquals(Assets.modelShapeOffsets.get("Zombie").h, world.gameObjects.get(52).bulletEntity.dimensions.y, 0.1f);
	}

	@Test
	public void killedGuardDropsLootThatIsPickedUp() {
		placeOwn(0, 6.5f);
		waitFor("guard", 30, () -> world.gameObjects.containsKey(50) && world.gameObjects.get(50).life > 0);
		final GameObject guard = world.gameObjects.get(50);
		// Each poll retargets the guard and runs action 0 again until its life is 0 or less; the
		// inner call returns false, so attacking alone never ends the wait.
		waitFor("guard killed", 60, () -> guard.life <= 0 || onRender(() -> {
			own().targetPin.setTargetObject(guard);
			own().execSelectedAction(0);
			return false;
		}));
		waitFor("loot", 20, () -> loot(null) != null);
		final ItemObject loot = loot(null);
		// The dropped item's first material must have a loaded diffuse texture.
		assertNotNull(((TextureAttribute) loot.bulletEntity.modelInstance.materials.first().get(TextureAttribute.Diffuse)).textureDescription.texture);
		// A second drop lands at its own place, 1.5 above the drop point, not shifted by the first.
		final Network.AddLoot again = new Network.AddLoot();
		// Sent to every connection of every world's server; the drop point (15, 1, 15) is expected
		// to land at (15, 2.5, 15).
		again.pos.set(15, 1, 15);
		for (Object w : InGame.<java.util.Map<?, ?>>get(new StandInServers(), "worlds").values()) {
			InGame.<com.esotericsoftware.kryonet.Server>get(w, "server").sendToAllTCP(again);
		}
		waitFor("second loot", 20, () -> loot(loot) != null);
		assertEquals(0f, onRender(() -> loot(loot).bulletEntity.transform.getTranslation(new Vector3()).dst(15, 2.5f, 15)), 0.01f);
		// Frames that draw them go on; a tap picks the first up.
		InGame.tap(world, loot.id, 3f, 0f);
		waitFor("picked up", 20, () -> !world.gameObjects.containsKey(loot.id));
	}

	/** A loot object other than the given one. */
	static ItemObject loot(ItemObject other) {
		// Returns the first item object in the map's iteration order that is not other, or null
		// when there is none.
		for (GameObject go : world.gameObjects.values()) {
			if (go instanceof ItemObject && go != other) return (ItemObject) go;
		}
		return null;
	}

	@Test
	public void characterSheetAddsAppliesAndResets() {
		onRender(() -> touch(get(world.uiHUD, "character")));
		assertTrue(world.uiHUD.uiCharacterWindow.window.isVisible());
		final int maxLife = own().maxLife;
		// The life button is pressed directly through the private field, without a tap.
		onRender(() -> InGame.press(get(world.uiHUD.uiCharacterWindow, "lifeUpButton")));
		InGame.pressOnRender(InGame.hudButton(world, "Apply"));
		// Apply has run when one attribute point is used and max life has grown.
		waitFor("applied", 20, () -> own().usedAttribPoints == 1 && own().maxLife > maxLife);
		InGame.closeDialogs(world);
		// A point added but not applied is dropped by the reset, so there is nothing left to undo.
		onRender(() -> InGame.press(get(world.uiHUD.uiCharacterWindow, "lifeUpButton")));
		InGame.pressOnRender(InGame.hudButton(world, "Reset Attributes"));
		InGame.pressOnRender(InGame.hudButton(world, "Yes"));
		waitFor("reset", 20, () -> own().usedAttribPoints == 0);
		InGame.closeDialogs(world);
		// The undo button is hidden after the reset, since nothing unapplied remains.
		assertFalse(InGame.<Actor>get(world.uiHUD.uiCharacterWindow, "undoChangesButton").isVisible());
		InGame.pressOnRender(InGame.hudButton(world, "Close"));
	}
}
