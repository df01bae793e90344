/*
 * A second JUnit suite on the same harness: it starts the StandInServers and the client once,
 * creates an account with no gems, enters the world and then taps map objects by id to trigger
 * their interactions on the shared screen. Some tests open their own kryonet clients that log the
 * same character in, either directly to a world's game server or through the GameManagerNetwork
 * queue, so that another player appears, dies or fills a PvP match. Server-side player objects are
 * found and changed by reflection on the worlds map of StandInServers. Tests that leave a map wait
 * for the screen to come back with a new ownPlayer before going on.
 */
package com.evvarel.game.sylvass;

import static com.evvarel.game.sylvass.DesktopHarness.onRender;
import static com.evvarel.game.sylvass.DesktopHarness.waitFor;
import static com.evvarel.game.sylvass.InGame.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.netcode.GameManagerNetwork;
import com.evvarel.game.sylvass.netcode.NetPCObject;
import com.evvarel.game.sylvass.netcode.Network;
import com.evvarel.game.sylvass.gameobjects.OwnPlayerObject;
import com.evvarel.game.sylvass.screen.GameWorldScreen;
import com.evvarel.game.sylvass.view.MenuLeaderboardWindow;
import com.evvarel.game.sylvass.standin.StandInServers;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

/** Interacting with the world's objects, dying and respawning, and the end of a match. */
public class InteractTest {
	static SylvassGame game;
	static GameWorldScreen world;

	@BeforeClass
	public static void enter() throws Exception {
		StandInServers.main(new String[0]);
		game = DesktopHarness.start("127.0.0.1");
		// No gems are needed for the interactions tested here.
		world = InGame.enterWorld(game, "interact1", 0);
	}

	/**
	 * Read afresh each time, because death, matches and zone changes replace world.ownPlayer.
	 */
	static OwnPlayerObject own() {
		return (OwnPlayerObject) world.ownPlayer;
	}

	static void tap(int id) {
		// Stands 3 units along z from the object and taps its centre.
		InGame.tap(world, id, 3f, 0f);
	}

	static Actor hudButton(String text) {
		return InGame.hudButton(world, text);
	}

	@Test
	public void conversationAndTeleport() {
		tap(10);
		// Object 10 opens a conversation; dismissing it must return the camera to the first-person
		// mode.
		InGame.pressOnRender(hudButton("Got it"));
		assertEquals(Globals.CAMERA_MODE_FPS, world.cameraCtrl.cameraMode);
		tap(12);
		// Object 12 moves the player to x 0, z -8; the check ignores height and allows 0.5.
		waitFor("teleported", 20, () -> onRender(() -> world.ownPlayerPos.dst(0, world.ownPlayerPos.y, -8) < 0.5f));
	}

	@Test
	public void animateInteractionPlaysTheClip() {
		tap(2);
		final GameObject barrel = world.gameObjects.get(2);
		// The clip must be the one named "Take 001", and its time must have advanced past 0, so it
		// is actually playing.
		waitFor("clip playing", 20, () -> onRender(() -> barrel.animationCtrl.current != null && "Take 001".equals(barrel.animationCtrl.current.animation.id)
			&& barrel.animationCtrl.current.time > 0));
	}

	@Test
	public void objectivesEndTheMatchWithTheBoard() {
		// Object 17 is tapped three times; the score board's appearance then shows that the match
		// has ended.
		for (int i = 0; i < 3; i++) {
			tap(17);
		}
		waitFor("score board", 20, () -> world.uiHUD.scoreBoardWindow.isVisible());
		// A row per player after the header's ten cells: team, name, ...
		final Table board = InGame.get(world.uiHUD, "scoreBoardTable");
		// Cells 10 and 11 are the first player row's team and name, which follow the header's ten
		// cells.
		assertEquals("Red " + ((CharacterObject) world.ownPlayer).displayName, onRender(() -> ((Label) board.getCells().get(10).getActor()).getText()
			+ " " + ((Label) board.getCells().get(11).getActor()).getText()));
		// Exit goes back to the last world map.
		final Object before = world.ownPlayer;
		InGame.touchOnRender(hudButton("Exit"));
		waitFor("back in the world", 60, () -> game.getScreen() == world && world.ownPlayer != null && world.ownPlayer != before);
	}

	@Test
	public void deathAndRespawn() throws Exception {
		// Previous tests may have left another map loaded, so guard 50 has to be present before
		// going on.
		waitFor("in the world with the guard", 60, () -> game.getScreen() == world && world.ownPlayer != null && world.gameObjects.containsKey(50));
		// The server's copy of the player is left with one point of life; the guard strikes back.
		{
			// The static worlds field is read directly, so get(null) needs no instance. Every
			// connected player on every world is set to 1 life.
			java.lang.reflect.Field worlds = StandInServers.class.getDeclaredField("worlds");
			worlds.setAccessible(true);
			for (Object w : ((java.util.Map<?, ?>) worlds.get(null)).values()) {
				for (Object p : InGame.<com.esotericsoftware.kryonet.Server>get(w, "server").getConnections()) {
					Object pc = InGame.get(p, "pc");
					if (pc != null) ((com.evvarel.game.sylvass.netcode.NetPCObject) pc).life = 1;
				}
			}
		}
		onRender(() -> {
			// setToTranslation puts the player at (0, 1, 6.5) and resets its rotation; action 0
			// against the guard draws its strike.
			own().bulletEntity.body.setWorldTransform(own().bulletEntity.body.getWorldTransform().setToTranslation(0, 1f, 6.5f));
			own().targetPin.setTargetObject(world.gameObjects.get(50));
			own().execSelectedAction(0);
			return null;
		});
		// While dead, the client has no own player and shows the respawn window.
		waitFor("death", 20, () -> world.ownPlayer == null && world.uiHUD.respawnWindow.window.isVisible());
		InGame.pressOnRender(hudButton("Respawn Now"));
		waitFor("respawned", 20, () -> world.ownPlayer != null && world.ownPlayer.life > 0 && !world.uiHUD.respawnWindow.window.isVisible());
		// The new body does not block a tap: the conversation behind the player's head opens.
		InGame.tap(world, 10, -1f, -0.4f);
		waitFor("conversation", 20, () -> world.cameraCtrl.cameraMode == Globals.CAMERA_MODE_FOCUS_OBJECT);
		InGame.pressOnRender(hudButton("Got it"));
	}

	@Test
	public void anotherPlayerDiesAndRespawns() throws Exception {
		waitFor("in the world", 60, () -> game.getScreen() == world && world.ownPlayer != null);
		// A second connection logs the same character in: another player in the client's world.
		Object standIn = null;
		// Finds the world whose server has a connection for the client's own player; if none
		// matches, standIn stays null and the connect below fails.
		for (Object w : InGame.<java.util.Map<?, ?>>get(new StandInServers(), "worlds").values()) {
			for (Connection c : InGame.<Server>get(w, "server").getConnections()) {
				if (InGame.get(c, "pc") != null && InGame.<NetPCObject>get(c, "pc").id == world.ownPlayer.id) standIn = w;
			}
		}
		final int[] otherId = { -1 };
		Client other = new Client(128000, 128000);
		Network.register(other);
		other.addListener(new Listener() {
			public void received(Connection c, Object o) {
				// otherId is an array so the listener can write to it; it is set only from the
				// AddSSOPC that marks the second connection's own character.
				if (o instanceof Network.AddSSOPC && ((Network.AddSSOPC) o).ownCharacter) otherId[0] = ((Network.AddSSOPC) o).ssopc.id;
			}
		});
		other.start();
		try {
			// The game server's ports are read from the world object's private fields.
			other.connect(5000, "127.0.0.1", InGame.<Integer>get(standIn, "tcpPort"), InGame.<Integer>get(standIn, "udpPort"));
			Network.Login login = new Network.Login();
			// The client's own credentials and character, so both connections play the same
			// character.
			login.userName = game.userName;
			login.passWord = game.passWord;
			login.characterDbId = game.characterDbId;
			other.sendTCP(login);
			other.sendTCP(new Network.DoneAddingMap());
			waitFor("the other player", 30, () -> otherId[0] >= 0 && world.gameObjects.containsKey(otherId[0]));
			// The guard kills it: the client keeps the body until the server respawns it.
			for (Connection c : InGame.<Server>get(standIn, "server").getConnections()) {
				// Only the second player's server copy is left with 1 life, so the guard's answer
				// kills that one and not the client.
				if (InGame.get(c, "pc") != null && InGame.<NetPCObject>get(c, "pc").id == otherId[0]) InGame.<NetPCObject>get(c, "pc").life = 1;
			}
			Network.CharacterSkill skill = new Network.CharacterSkill();
			// A skill aimed at guard 50 provokes its strike back.
			skill.targetId = 50;
			other.sendTCP(skill);
			// A dead other player sits in respawnObjects, not in gameObjects.
			waitFor("the other player dead", 30, () -> world.respawnObjects.containsKey(otherId[0]));
			other.sendTCP(new Network.RequestRespawn());
			waitFor("the other player respawned", 30, () -> world.gameObjects.containsKey(otherId[0]) && world.gameObjects.get(otherId[0]).life > 0);
		} finally {
			// Closed in finally, so the extra connection does not carry over into later tests.
			other.close();
		}
	}

	@Test
	public void zoneChangeAndInstance() {
		tap(13);
		// The target map's name is read from the first interaction script of object 13 before the
		// zone change replaces the objects.
		final String zone = InGame.get(world.gameObjects.get(13).interactionScripts.first(), "mapName");
		InGame.pressOnRender(hudButton("Yes"));
		waitFor("in the zone", 60, () -> zone.equals(game.lastMap) && game.getScreen() == world && world.ownPlayer != null);
		tap(14);
		final Object before = world.ownPlayer;
		InGame.pressOnRender(hudButton("Yes"));
		waitFor("in the instance", 60, () -> game.getScreen() == world && world.ownPlayer != null && world.ownPlayer != before);
		// The instance entered through object 14 leaves lastMap at the zone's name.
		assertEquals(zone, game.lastMap);
	}

	@Test
	public void pveQueueEntersTheMatch() {
		tap(15);
		InGame.pressOnRender(hudButton("Solo"));
		final Object before = world.ownPlayer;
		InGame.pressOnRender(hudButton("I'm Ready"));
		waitFor("in the match", 60, () -> game.getScreen() == world && world.ownPlayer != null && world.ownPlayer != before);
	}

	@Test
	public void pvpMatchHasTwoSidesAndCountsOnTheLeaderboard() throws Exception {
		tap(16);
		// Object 16 opens the PvP queue; the choices queue the client for a one-against-one death
		// match.
		InGame.pressOnRender(hudButton("Death Match"));
		InGame.pressOnRender(hudButton("1 vs. 1"));
		waitFor("queued", 20, () -> "Queued for PvP!".equals(game.announcer.msg));
		// A second player queues for the same match and accepts it.
		final GameManagerNetwork.QueuedGameServer[] match = { null };
		// Filled on the kryonet client's thread and read by waitFor on the test thread, hence a
		// concurrent set.
		final java.util.Set<Integer> seen = java.util.concurrent.ConcurrentHashMap.newKeySet();
		final int[] otherId = { -1 };
		final boolean[] reached = { false };
		// The manager connection gets smaller buffers than the game connection.
		Client manager = new Client(12800, 12800), other = new Client(128000, 128000);
		GameManagerNetwork.register(manager);
		Network.register(other);
		manager.addListener(new Listener() {
			public void received(Connection c, Object o) {
				if (o instanceof GameManagerNetwork.QueueReady) {
					((GameManagerNetwork.QueueReady) o).accept = true;
					c.sendTCP(o);
				} else if (o instanceof GameManagerNetwork.QueuedGameServer) {
					match[0] = (GameManagerNetwork.QueuedGameServer) o;
				}
			}
		});
		other.addListener(new Listener() {
			public void received(Connection c, Object o) {
				if (o instanceof Network.AddMap) reached[0] = true;
				if (o instanceof Network.AddSSOPC && ((Network.AddSSOPC) o).ownCharacter) otherId[0] = ((Network.AddSSOPC) o).ssopc.id;
				else if (o instanceof Network.AddSSOPC) seen.add(((Network.AddSSOPC) o).ssopc.id);
			}
		});
		manager.start();
		other.start();
		final java.util.concurrent.CountDownLatch loggedIn = new java.util.concurrent.CountDownLatch(1);
		try {
			manager.connect(5000, "127.0.0.1", GameManagerNetwork.tcpPort, GameManagerNetwork.udpPort);
			// Asks for a two-player instance match on any map in the timed PvP team mode.
			GameManagerNetwork.RequestGameServer queue = new GameManagerNetwork.RequestGameServer();
			queue.mapName = "ANY";
			queue.isInstanceServer = true;
			queue.minPlayers = queue.maxPlayers = 2;
			queue.gameMode = Globals.GAME_MODE_PVP_TEAM_TIMER;
			manager.sendTCP(queue);
			final Object before = world.ownPlayer;
			InGame.pressOnRender(hudButton("I'm Ready"));
			// The client waits on its render thread until the second player has reached the match map.
			Gdx.app.postRunnable(() -> {
				try {
					loggedIn.await(30, java.util.concurrent.TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			});
			waitFor("the match", 20, () -> match[0] != null);
			other.connect(5000, "127.0.0.1", match[0].tcpPort, match[0].udpPort);
			Network.Login login = new Network.Login();
			login.userName = game.userName;
			login.passWord = game.passWord;
			login.characterDbId = game.characterDbId;
			other.sendTCP(login);
			waitFor("the second player's map", 20, () -> reached[0]);
			// Releases the render thread once the second player has reached the match map.
			loggedIn.countDown();
			waitFor("in the match", 60, () -> game.getScreen() == world && world.ownPlayer != null && world.ownPlayer != before);
			// The second player builds its map last, and still sees the client, who came meanwhile.
			other.sendTCP(new Network.DoneAddingMap());
			waitFor("each sees the other", 30, () -> seen.contains(world.ownPlayer.id) && world.gameObjects.containsKey(otherId[0]));
			// The two players must belong to different factions.
			assertNotEquals(world.clientFaction, world.gameObjects.get(otherId[0]).faction);
			for (int i = 0; i < 3; i++) {
				tap(17);
			}
			waitFor("score board", 20, () -> world.uiHUD.scoreBoardWindow.isVisible());
			// The board's first cell of each player's row is the team.
			final Table board = InGame.get(world.uiHUD, "scoreBoardTable");
			// Rows have ten cells, so cells 10 and 20 are the teams of the first and second player
			// rows.
			assertNotEquals(onRender(() -> ((Label) board.getCells().get(10).getActor()).getText().toString()),
				onRender(() -> ((Label) board.getCells().get(20).getActor()).getText().toString()));
		} finally {
			loggedIn.countDown();
			other.close();
			manager.close();
		}
		// Both were the same character: two games, one won, on the solo death match board.
		final MenuLeaderboardWindow leaderboard = game.mainMenuScreen.menuLeaderboardWindow;
		onRender(() -> {
			// Picks the board with team-size index 1 and the PvP death match mode, then presses
			// Search.
			InGame.<SelectBox<?>>get(leaderboard, "teamSizeSelect").setSelectedIndex(1);
			InGame.<SelectBox<?>>get(leaderboard, "modeSelect").setSelectedIndex(Globals.LEADERBOARD_PVP_DEATH_MATCH);
			return InGame.press(InGame.find(leaderboard.window, "Search"));
		});
		final Table table = InGame.get(leaderboard, "leaderBoardTable");
		// The table is complete at exactly 22 cells; cells 14 and 21 then hold one win out of two
		// games, 50.0, and the game count, 2.
		waitFor("leaderboard row", 20, () -> onRender(() -> table.getCells().size == 22));
		assertEquals("50.0 2", onRender(() -> ((Label) table.getCells().get(14).getActor()).getText() + " " + ((Label) table.getCells().get(21).getActor()).getText()));
		final Object inMatch = world.ownPlayer;
		InGame.touchOnRender(hudButton("Exit"));
		// Exit must leave the match for a map with a new own player.
		waitFor("back in the world", 60, () -> game.getScreen() == world && world.ownPlayer != null && world.ownPlayer != inMatch);
	}
}
