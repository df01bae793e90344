package com.evvarel.game.sylvass.standin;

import com.evvarel.game.sylvass.AssetInfo;
import com.evvarel.game.sylvass.Globals;
import com.evvarel.game.sylvass.netcode.DataNetwork;
import com.evvarel.game.sylvass.netcode.EnvironmentInfo;
import com.evvarel.game.sylvass.netcode.FoilageObjectData;
import com.evvarel.game.sylvass.netcode.GameManagerNetwork;
import com.evvarel.game.sylvass.netcode.LeaderBoardData;
import com.evvarel.game.sylvass.netcode.LeaderBoardInfo;
import com.evvarel.game.sylvass.netcode.NetNPCObject;
import com.evvarel.game.sylvass.netcode.NetObject;
import com.evvarel.game.sylvass.netcode.NetPCObject;
import com.evvarel.game.sylvass.netcode.Network;
import com.evvarel.game.sylvass.skills.SkillHandler;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the game's three servers, which are not part of this code: the data server
 * (DataNetwork, TCP/UDP 50996/50997), the game manager (GameManagerNetwork, 50995/50994) and the
 * game servers (Network, one per map, the first "start.map" on 59998/59999 and each further map on
 * the next two ports). All three run in this one process on all interfaces. Accounts and
 * characters live in memory only; every answer is computed from the request and that memory.
 */
public class StandInServers {

	/**
	 * The version the client accepts (LaunchWindow compares against 33).
	 */
	static final int SERVER_VERSION = 33;
	static final String START_MAP = "start.map";
	static final int RESET_COST = 5;
	static final String[] CLASS_MODELS = { "Skeleton Warrior", "Skeleton Mage", "Skeleton Archer" };
	static final int NPC_ID = 50;
	/**
	 * Focus given back every three seconds, the client's regeneration tick (NetPCObject.mp3).
	 */
	static final int FOCUS_PER_TICK = 1;
	/**
	 * The client's own skill table, for what each skill costs.
	 */
	static final SkillHandler SKILLS = new SkillHandler(true);
	/**
	 * The leaderboard mode that a queued match of each game mode (Globals.GAME_MODE_*) counts on;
	 * 0 for none.
	 */
	static final int[] BOARDS = { Globals.LEADERBOARD_ARENA_PIT, Globals.LEADERBOARD_BOSS_RUSH, Globals.LEADERBOARD_PVP_ARENA,
		Globals.LEADERBOARD_PVP_DEATH_MATCH, 0, 0, 0, Globals.LEADERBOARD_PVP_OBJECTIVES, Globals.LEADERBOARD_PVP_CAPTURE,
		Globals.LEADERBOARD_ARENA_PIT };

	/**
	 * Every handler of every server runs under this lock, so the in-memory data needs no other
	 * synchronisation.
	 */
	static final Object LOCK = new Object();
	static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	static final Map<Integer, PlayerCharacter> characters = new LinkedHashMap<Integer, PlayerCharacter>();
	static final Map<String, World> worlds = new HashMap<String, World>();
	static final Map<Integer, Match> matches = new HashMap<Integer, Match>();
	static final Map<String, List<Connection>> queues = new HashMap<String, List<Connection>>();
	static final Timer timer = new Timer(true);
	static int nextCharacterId = 1, nextSimId = 1000, nextMatchId = 1, nextPort = Network.tcpPort;

	static class Account {
		String userName, pass, email;
		// Gems are bought through billing, which never pays here.
		int gems, slots = 2, xpBoost;
		boolean ads = true;
		long premiumUntil;
		List<PlayerCharacter> characters = new ArrayList<PlayerCharacter>();
	}

	static class PlayerCharacter {
		int dbId, classId, level = 1, xp, gold;
		int usedAttribPoints, totalAttribPoints = 5, usedSkillPoints, totalSkillPoints = 1;
		int power, psyke, life, focus;
		String name, lastMap = START_MAP, skillIndices, skillRanks;
		Account account;
		Map<Integer, Integer> inventory = new LinkedHashMap<Integer, Integer>();
		/**
		 * The character's counts per leaderboard ("team size/mode" as the leaderboard window
		 * selects them), from the queued matches it played to the end.
		 */
		Map<String, LeaderBoardData> boards = new HashMap<String, LeaderBoardData>();

		void resetAttributes() {
			int[] a = classId == 0 ? Globals.DEFAULT_WARRIOR_ATTRIBUTES : classId == 1 ? Globals.DEFAULT_MAGE_ATTRIBUTES : Globals.DEFAULT_RANGER_ATTRIBUTES;
			power = a[0]; psyke = a[1]; life = a[2]; focus = a[3];
			usedAttribPoints = 0;
		}

		void resetSkills() {
			skillIndices = Globals.DEFAULT_CLASS_SKILL_STRING[classId];
			skillRanks = Globals.DEFAULT_SKILL_RANK_STRING;
			usedSkillPoints = 0;
		}
	}

	/**
	 * One game server connection; pc is the player's object in the world once logged in.
	 */
	static class Player extends Connection {
		PlayerCharacter character;
		NetPCObject pc;
		boolean inWorld;
		int kills, deaths, dmgDone, dmgTaken, objectives;
		long regenFrom;

		/**
		 * The focus, given back since the player came into the world at each three-second tick.
		 */
		int focus() {
			long ticks = (System.currentTimeMillis() - regenFrom) / 3000;
			regenFrom += ticks * 3000;
			return pc.focus = (int) Math.min(pc.maxFocus, pc.focus + ticks * pc.mp3);
		}

		/**
		 * -1 for the red team, 1 for the blue one, as GameEnd.teams has it.
		 */
		int team() {
			return pc.faction == Globals.FACTION_PC_2 ? 1 : -1;
		}
	}

	static class Match {
		int id;
		String key;
		int gameMode;
		List<Connection> members = new ArrayList<Connection>();
		List<Connection> accepted = new ArrayList<Connection>();
	}

	public static void main(String[] args) throws IOException {
		startDataServer();
		startGameManager();
		world(START_MAP, false);
		System.out.println("Stand-in servers up: data " + DataNetwork.tcpPort + "/" + DataNetwork.udpPort + ", game manager "
			+ GameManagerNetwork.tcpPort + "/" + GameManagerNetwork.udpPort + ", " + START_MAP + " " + Network.tcpPort + "/" + Network.udpPort);
	}

	// ---------------------------------------------------------------------------------- data server

	static void startDataServer() throws IOException {
		// Default buffers; the client reads at most 2048 bytes per object.
		Server server = new Server();
		DataNetwork.register(server);
		server.addListener(new Listener() {
			public void received(Connection c, Object o) {
				synchronized (LOCK) {
					data(c, o);
				}
			}
		});
		server.bind(DataNetwork.tcpPort, DataNetwork.udpPort);
		server.start();
	}

	static Account auth(String userName, String pass) {
		Account a = userName == null ? null : accounts.get(userName);
		return a != null && a.pass != null && a.pass.equals(pass) ? a : null;
	}

	static PlayerCharacter characterOf(Account a, int dbId) {
		PlayerCharacter ch = characters.get(dbId);
		return a != null && ch != null && ch.account == a ? ch : null;
	}

	static void data(Connection c, Object o) {
		if (o instanceof DataNetwork.VersionCheck) {
			DataNetwork.VersionCheck m = (DataNetwork.VersionCheck) o;
			m.version = SERVER_VERSION;
			m.headline = "Stand-in servers";
			m.content = accounts.size() + " accounts#" + characters.size() + " characters";
			c.sendTCP(m);

		} else if (o instanceof DataNetwork.CreateAccount) {
			DataNetwork.CreateAccount m = (DataNetwork.CreateAccount) o;
			m.result = 1;
			for (Account a : accounts.values()) {
				if (a.email != null && a.email.equalsIgnoreCase(m.email)) m.result = -1;
			}
			if (m.result == 1 && accounts.containsKey(m.userName)) m.result = -2;
			if (m.result == 1) {
				Account a = new Account();
				a.userName = m.userName;
				a.pass = m.pass;
				a.email = m.email;
				accounts.put(a.userName, a);
			}
			m.pass = null;
			c.sendTCP(m);

		} else if (o instanceof DataNetwork.Login) {
			DataNetwork.Login m = (DataNetwork.Login) o;
			Account a = auth(m.userName, m.pass);
			DataNetwork.Login r = new DataNetwork.Login();
			r.userName = m.userName;
			r.pass = m.pass;
			r.auth = a != null;
			if (a != null) {
				r.confirmed = true;
				r.gems = a.gems;
				r.slots = a.slots;
				r.ads = a.ads;
				r.xpBoost = a.xpBoost;
				r.premium = Math.max(0, a.premiumUntil - System.currentTimeMillis());
				r.characters = new Array<DataNetwork.CharacterSummary>();
				for (PlayerCharacter ch : a.characters) {
					DataNetwork.CharacterSummary cs = new DataNetwork.CharacterSummary();
					cs.dbId = ch.dbId;
					cs.name = ch.name;
					cs.level = ch.level;
					cs.classId = ch.classId;
					cs.lastMap = ch.lastMap;
					r.characters.add(cs);
				}
			}
			c.sendTCP(r);

		} else if (o instanceof DataNetwork.CreateCharacter) {
			DataNetwork.CreateCharacter m = (DataNetwork.CreateCharacter) o;
			Account a = auth(m.userName, m.pass);
			m.result = 1;
			if (a == null) m.result = -2;
			else if (m.name == null || m.name.isEmpty() || m.characterClass < 0 || m.characterClass > 2 || a.characters.size() >= a.slots) m.result = -1;
			else {
				for (PlayerCharacter ch : characters.values()) {
					if (ch.name.equalsIgnoreCase(m.name)) m.result = -3;
				}
			}
			if (m.result == 1) m.cId = newCharacter(a, m.name, m.characterClass).dbId;
			m.pass = null;
			c.sendTCP(m);

		} else if (o instanceof DataNetwork.RequestLeaderBoardInfo) {
			DataNetwork.RequestLeaderBoardInfo r = new DataNetwork.RequestLeaderBoardInfo();
			r.info = new Array<LeaderBoardInfo>();
			// One board per team size (select indices 1-4) and mode (1-6); arena and boss rush
			// (modes 1 and 2) are per map.
			for (int teamSize = 1; teamSize <= 4; teamSize++) {
				for (int mode = 1; mode <= 6; mode++) {
					LeaderBoardInfo info = new LeaderBoardInfo();
					info.teamSize = teamSize;
					info.mode = mode;
					info.name = mode <= 2 ? "arena" + mode + ".map" : "";
					info.displayName = mode <= 2 ? "Arena " + mode : "";
					r.info.add(info);
				}
			}
			c.sendTCP(r);

		} else if (o instanceof DataNetwork.RequestLeaderBoardData) {
			DataNetwork.RequestLeaderBoardData m = (DataNetwork.RequestLeaderBoardData) o;
			DataNetwork.LeaderboardDataResponse r = new DataNetwork.LeaderboardDataResponse();
			r.mode = m.mode;
			r.teamSize = m.teamSize;
			r.mapName = m.map;
			r.data = new Array<LeaderBoardData>();
			// The characters that played a match of the board, best score first; 30 rows keep the
			// reply under the client's 2048-byte object buffer.
			String board = m.teamSize + "/" + m.mode;
			List<PlayerCharacter> sorted = new ArrayList<PlayerCharacter>();
			for (PlayerCharacter ch : characters.values()) {
				if (ch.boards.containsKey(board)) sorted.add(ch);
			}
			sorted.sort((x, y) -> y.boards.get(board).score - x.boards.get(board).score);
			for (int i = 0; i < sorted.size() && i < 30; i++) {
				PlayerCharacter ch = sorted.get(i);
				LeaderBoardData row = ch.boards.get(board);
				row.rank = i + 1;
				row.cId = ch.dbId;
				row.name = ch.name.length() > 16 ? ch.name.substring(0, 16) : ch.name;
				row.classId = ch.classId;
				r.data.add(row);
			}
			c.sendTCP(r);

		} else if (o instanceof DataNetwork.MakePurchase) {
			DataNetwork.MakePurchase m = (DataNetwork.MakePurchase) o;
			Account a = auth(m.userName, m.passWord);
			DataNetwork.MakePurchase r = new DataNetwork.MakePurchase();
			r.itemId = m.itemId >= 1 && m.itemId < Globals.COST_GEM_STORE_ITEMS.length ? m.itemId : 0;
			r.success = a != null && r.itemId > 0 && a.gems >= Globals.COST_GEM_STORE_ITEMS[r.itemId];
			if (r.success) {
				a.gems -= Globals.COST_GEM_STORE_ITEMS[r.itemId];
				if (r.itemId == 1) a.slots++;
				else if (r.itemId == 2) a.premiumUntil = System.currentTimeMillis() + 2678400L * 1000L;
				else if (r.itemId == 3) a.ads = false;
				else if (r.itemId == 4) a.xpBoost += 10;
			}
			c.sendTCP(r);

		} else if (o instanceof DataNetwork.RequestAttributesReset) {
			DataNetwork.RequestAttributesReset m = (DataNetwork.RequestAttributesReset) o;
			Account a = auth(m.userName, m.passWord);
			PlayerCharacter ch = characterOf(a, m.characterDbId);
			m.success = ch != null && a.gems >= RESET_COST;
			if (m.success) {
				a.gems -= RESET_COST;
				ch.resetAttributes();
			}
			m.passWord = null;
			c.sendTCP(m);
			if (m.success) currency(c, a);

		} else if (o instanceof DataNetwork.RequestSkillReset) {
			DataNetwork.RequestSkillReset m = (DataNetwork.RequestSkillReset) o;
			Account a = auth(m.userName, m.passWord);
			PlayerCharacter ch = characterOf(a, m.characterDbId);
			m.success = ch != null && a.gems >= RESET_COST;
			if (m.success) {
				a.gems -= RESET_COST;
				ch.resetSkills();
			}
			m.passWord = null;
			c.sendTCP(m);
			if (m.success) currency(c, a);

		} else if (o instanceof DataNetwork.VerifyGooglePurchase) {
			// Purchases are never verified here (unpaid): the balance is answered unchanged.
			DataNetwork.VerifyGooglePurchase m = (DataNetwork.VerifyGooglePurchase) o;
			Account a = auth(m.userName, m.passWord);
			if (a != null) currency(c, a);

		} else if (o instanceof DataNetwork.RequestInventory) {
			DataNetwork.RequestInventory m = (DataNetwork.RequestInventory) o;
			PlayerCharacter ch = characterOf(auth(m.userName, m.passWord), m.characterId);
			if (ch != null) {
				DataNetwork.InventoryData r = new DataNetwork.InventoryData();
				r.characterId = ch.dbId;
				r.size = 20;
				r.inventory = "";
				for (Map.Entry<Integer, Integer> e : ch.inventory.entrySet()) {
					// The client reads "id:amount;" entries.
					r.inventory += e.getKey() + ":" + e.getValue() + ";";
				}
				c.sendTCP(r);
			}
		}
	}

	static void currency(Connection c, Account a) {
		DataNetwork.UpdateCurrency u = new DataNetwork.UpdateCurrency();
		u.gems = a.gems;
		c.sendTCP(u);
	}

	static PlayerCharacter newCharacter(Account a, String name, int classId) {
		PlayerCharacter ch = new PlayerCharacter();
		ch.dbId = nextCharacterId++;
		ch.name = name;
		ch.classId = classId;
		ch.account = a;
		ch.resetAttributes();
		ch.resetSkills();
		a.characters.add(ch);
		characters.put(ch.dbId, ch);
		return ch;
	}

	// --------------------------------------------------------------------------------- game manager

	static void startGameManager() throws IOException {
		Server server = new Server(12800, 12800);
		GameManagerNetwork.register(server);
		server.addListener(new Listener() {
			public void received(Connection c, Object o) {
				synchronized (LOCK) {
					gameManager(c, o);
				}
			}

			public void disconnected(Connection c) {
				synchronized (LOCK) {
					for (List<Connection> queue : queues.values()) queue.remove(c);
				}
			}
		});
		server.bind(GameManagerNetwork.tcpPort, GameManagerNetwork.udpPort);
		server.start();
	}

	static void gameManager(Connection c, Object o) {
		if (o instanceof GameManagerNetwork.RequestGameServer) {
			GameManagerNetwork.RequestGameServer m = (GameManagerNetwork.RequestGameServer) o;
			if ("ANY".equals(m.mapName)) {
				// Match queue: once as many players as asked for wait in the same mode, each is
				// asked to confirm.
				String key = m.gameMode + "/" + m.maxPlayers;
				List<Connection> queue = queues.get(key);
				if (queue == null) queues.put(key, queue = new ArrayList<Connection>());
				if (!queue.contains(c)) queue.add(c);
				if (queue.size() >= Math.max(1, m.minPlayers)) {
					Match match = new Match();
					match.id = nextMatchId++;
					match.key = key;
					match.gameMode = m.gameMode;
					match.members.addAll(queue);
					queue.clear();
					matches.put(match.id, match);
					GameManagerNetwork.QueueReady ready = new GameManagerNetwork.QueueReady();
					ready.id = match.id;
					for (Connection member : match.members) member.sendTCP(ready);
				}
				return;
			}
			String mapName = m.mapName == null || m.mapName.isEmpty() ? START_MAP : m.mapName;
			World w = world(mapName, m.isInstanceServer);
			if (m.maxPlayers > 0 && w.players().size() >= m.maxPlayers) {
				c.sendTCP(new GameManagerNetwork.AllServersFull());
				return;
			}
			GameManagerNetwork.GameServer r = new GameManagerNetwork.GameServer();
			r.hostname = "localhost";
			r.tcpPort = w.tcpPort;
			r.udpPort = w.udpPort;
			r.gameMode = m.gameMode;
			r.mapName = mapName;
			r.isInstance = m.isInstanceServer;
			c.sendTCP(r);

		} else if (o instanceof GameManagerNetwork.QueueReady) {
			GameManagerNetwork.QueueReady m = (GameManagerNetwork.QueueReady) o;
			Match match = matches.get(m.id);
			if (match == null || !match.members.contains(c)) return;
			if (!m.accept) {
				matches.remove(match.id);
				for (Connection member : match.members) member.sendTCP(new GameManagerNetwork.SomeoneDeclinedQueue());
				return;
			}
			if (!match.accepted.contains(c)) match.accepted.add(c);
			if (match.accepted.size() == match.members.size()) {
				matches.remove(match.id);
				World w = world("match" + match.id + ".map", true);
				w.gameMode = match.gameMode;
				// Solo, 2-man, 3-man or 5-man team, as the leaderboard window numbers them.
				int team = Arrays.asList(1, 2, 3, 5).indexOf(w.pvp() ? match.members.size() / 2 : match.members.size()) + 1;
				int board = match.gameMode >= 0 && match.gameMode < BOARDS.length ? BOARDS[match.gameMode] : 0;
				if (team > 0 && board > 0) w.board = team + "/" + board;
				GameManagerNetwork.QueuedGameServer r = new GameManagerNetwork.QueuedGameServer();
				r.hostname = "localhost";
				r.tcpPort = w.tcpPort;
				r.udpPort = w.udpPort;
				r.gameMode = match.gameMode;
				r.mapName = w.mapName;
				r.isInstance = true;
				for (Connection member : match.members) member.sendTCP(r);
			}
		}
		// LogOut: the connection stays open; nothing to answer.
	}

	// ---------------------------------------------------------------------------------- game server

	/**
	 * The game server for a map, started on the next free ports the first time the map is asked
	 * for.
	 */
	static World world(String mapName, boolean instance) {
		World w = worlds.get(mapName);
		if (w == null) {
			try {
				w = new World(mapName, instance, nextPort, nextPort + 1);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			nextPort += 2;
			worlds.put(mapName, w);
		}
		return w;
	}

	static class World {
		String mapName;
		boolean instance;
		int tcpPort, udpPort;
		Server server;
		Map<Integer, NetObject> objects = new LinkedHashMap<Integer, NetObject>();
		NetNPCObject npc, friend, zombie;
		Map<Integer, Integer> droppedLoot = new HashMap<Integer, Integer>();
		int redScore, blueScore;
		/**
		 * For a queued match: its game mode and the leaderboard it counts on.
		 */
		int gameMode = Globals.GAME_MODE_ANY;
		String board;
		long started = System.currentTimeMillis();

		World(String mapName, boolean instance, int tcpPort, int udpPort) throws IOException {
			this.mapName = mapName;
			this.instance = instance;
			this.tcpPort = tcpPort;
			this.udpPort = udpPort;

			// A small world: ground, a barrel that animates when used, one cube per interaction script and an NPC.
			object(1, 900, "ground_plane", 0, 0, 0, 20, 1, 20, "");
			// Models are in centimetres; the editor places them at scale 0.01.
			object(2, 500, "wb_barrel_01", 4, 1, 4, 0.01f, 0.01f, 0.01f, "11&0;Take 001;-1;0;-1;1%").interactable = 1;
			String zone = mapName.equals(START_MAP) ? "zone2.map" : START_MAP;
			String[] scripts = { "2&0", "1&" + (100 + mapName.length()) + ";1;false", "3&0;2;-8", "8&" + zone + ";0",
				"4&instance.map", "10&0", "9&2", "7&0" };
			for (int i = 0; i < scripts.length; i++) {
				object(10 + i, 10, "", -9 + 2.5f * i, 1, -4, 1, 1, 1, scripts[i] + "%").interactable = 1;
			}
			npc = new NetNPCObject();
			fill(npc, NPC_ID, 102, "Skeleton Warrior", 0, 1, 8, 1, 1, 1, "");
			npc.name = "Skeleton Guard";
			npc.level = 1;
			npc.mass = 50;
			npc.faction = Globals.FACTION_ENEMY_NPC_1;
			npc.respawn = true;
			npc.focus = npc.maxFocus = 50;
			npc.life = npc.maxLife = 100;
			npc.skillIndices = "0,1";
			npc.cFlag = Globals.CF_ENEMY_NPC;
			npc.cFilter = Globals.CF_ALL;
			npc.animated = true;
			// A guard of the players' own faction, for targeting a friend.
			friend = fill(new NetNPCObject(), NPC_ID + 1, 102, "Skeleton Archer", 3, 1, 3, 1, 1, 1, "");
			friend.name = "Friendly Guard";
			friend.level = 1;
			friend.mass = 50;
			friend.faction = 2;
			friend.life = friend.maxLife = friend.focus = friend.maxFocus = 100;
			friend.skillIndices = "0,1";
			friend.cFlag = Globals.CF_ENEMY_NPC;
			friend.cFilter = Globals.CF_ALL;
			friend.animated = true;
			// A neutral zombie that comes after the map; the map does not reserve its model.
			zombie = fill(new NetNPCObject(), NPC_ID + 2, 102, "Zombie", -8, 1, 8, 1, 1, 1, "");
			zombie.name = "Zombie";
			zombie.level = 1;
			zombie.mass = 50;
			zombie.faction = Globals.FACTION_NEUTRAL;
			zombie.life = zombie.maxLife = zombie.focus = zombie.maxFocus = 100;
			zombie.skillIndices = "0,1";
			zombie.cFlag = Globals.CF_ENEMY_NPC;
			zombie.cFilter = Globals.CF_ALL;
			zombie.animated = true;

			server = new Server(128000, 128000) {
				protected Connection newConnection() {
					return new Player();
				}
			};
			Network.register(server);
			server.addListener(new Listener() {
				public void received(Connection c, Object o) {
					synchronized (LOCK) {
						game((Player) c, o);
					}
				}

				public void disconnected(Connection c) {
					synchronized (LOCK) {
						leave((Player) c);
					}
				}
			});
			server.bind(tcpPort, udpPort);
			server.start();
			System.out.println("Game server for " + mapName + " on " + tcpPort + "/" + udpPort);
		}

		NetObject object(int id, int type, String model, float x, float y, float z, float sx, float sy, float sz, String interaction) {
			NetObject n = fill(new NetObject(), id, type, model, x, y, z, sx, sy, sz, interaction);
			objects.put(id, n);
			return n;
		}

		static <T extends NetObject> T fill(T n, int id, int type, String model, float x, float y, float z, float sx, float sy, float sz, String interaction) {
			n.id = id;
			n.type = type;
			n.modelName = model;
			n.texture = "";
			n.custom = "";
			n.skillIndices = "";
			n.interactionParameters = interaction;
			n.updateParameters = "";
			n.xForm = new Matrix4().setToTranslation(x, y, z);
			n.axisScale = new Vector3(sx, sy, sz);
			n.uvw = new Vector3(1, 1, 1);
			n.color = new Color(Color.WHITE);
			n.newObj = true;
			n.isGround = type == 900;
			n.speed = 1;
			return n;
		}

		boolean pvp() {
			return gameMode >= Globals.GAME_MODE_PVP_TEAM_KILLS && gameMode <= Globals.GAME_MODE_PVP_TEAM_CAPTURE;
		}

		List<Player> players() {
			List<Player> list = new ArrayList<Player>();
			for (Connection c : server.getConnections()) {
				if (((Player) c).inWorld) list.add((Player) c);
			}
			return list;
		}

		void sendToWorld(Object o, Player except, boolean tcp) {
			for (Player p : players()) {
				if (p == except) continue;
				if (tcp) p.sendTCP(o);
				else p.sendUDP(o);
			}
		}

		Network.AddSSOPC addPC(Player p, boolean own) {
			Network.AddSSOPC m = new Network.AddSSOPC();
			m.ssopc = p.pc;
			m.ownCharacter = own;
			return m;
		}

		void login(Player p, PlayerCharacter ch, int spawnPointId) {
			p.character = ch;
			p.pc = new NetPCObject();
			fill(p.pc, nextSimId++, 101, CLASS_MODELS[ch.classId], spawnPointId > 0 ? 4f * spawnPointId : 0, 2, 0, 1, 1, 1, "");
			p.pc.name = ch.name;
			p.pc.mass = 50;
			// In a PvP match each newcomer joins the smaller team (red first); elsewhere all are red.
			int redMore = 0;
			for (Connection c : server.getConnections()) {
				if (c != p && ((Player) c).pc != null) redMore += ((Player) c).team() < 0 ? 1 : -1;
			}
			p.pc.faction = pvp() && redMore > 0 ? Globals.FACTION_PC_2 : Globals.FACTION_PC_1;
			p.pc.spawnPointId = spawnPointId;
			p.pc.animated = true;
			// The others keep a dead player's body for RespawnPlayer.
			p.pc.respawn = true;
			p.pc.cFlag = 512;
			p.pc.cFilter = 7935;
			stats(p);

			Network.AddMap m = new Network.AddMap();
			m.eInfo = new EnvironmentInfo();
			m.eInfo.ambiancePath = "data/31_ambiance_green.ef";
			m.eInfo.ambientColor.set(0.5f, 0.5f, 0.5f, 1f);
			m.eInfo.sunColor.set(1f, 0.95f, 0.85f, 1f);
			m.eInfo.sunDirection.set(-0.5f, -1f, -0.3f);
			m.foilage = new Array<FoilageObjectData>();
			m.reservedAssets = new Array<AssetInfo>();
			m.reservedAssets.add(new AssetInfo("ground_plane", AssetInfo.G3DB_MODEL));
			m.reservedAssets.add(new AssetInfo("wb_barrel_01", AssetInfo.G3DB_MODEL));
			for (String model : CLASS_MODELS) m.reservedAssets.add(new AssetInfo(model, AssetInfo.CHARACTER_MODEL));
			m.netObjs = new Array<NetObject>();
			for (NetObject n : objects.values()) m.netObjs.add(n);
			m.netNPCObjs = new Array<NetNPCObject>();
			m.netNPCObjs.add(npc);
			m.netNPCObjs.add(friend);
			// The other players follow once the map is built (DoneAddingMap).
			m.netPCObjs = new Array<NetPCObject>();
			m.ownPlayerId = p.pc.id;
			p.sendTCP(m);

			Network.TimeSync sync = new Network.TimeSync();
			sync.serverTime = System.currentTimeMillis();
			p.sendTCP(sync);
			if (!instance) ch.lastMap = mapName;
		}

		/**
		 * Copies the character's values into the player's object, as addOwnCharacterToWorld reads
		 * them.
		 */
		void stats(Player p) {
			PlayerCharacter ch = p.character;
			p.pc.level = ch.level;
			p.pc.xp = ch.xp;
			p.pc.xpBoost = ch.account.xpBoost;
			p.pc.skillIndices = ch.skillIndices;
			p.pc.skillRanks = ch.skillRanks;
			p.pc.power = ch.power;
			p.pc.psyke = ch.psyke;
			p.pc.life = p.pc.maxLife = ch.life;
			p.pc.focus = p.pc.maxFocus = ch.focus;
			p.pc.mp3 = FOCUS_PER_TICK;
			p.pc.armor = Globals.BASE_ARMOR_VALUE;
			p.pc.crit = 0.05f;
			p.pc.deflect = 0.05f;
			p.pc.usedAttribPoints = ch.usedAttribPoints;
			p.pc.totalattribpoints = ch.totalAttribPoints;
			p.pc.usedSkillpoints = ch.usedSkillPoints;
			p.pc.totalskillpoints = ch.totalSkillPoints;
		}

		void leave(Player p) {
			if (!p.inWorld) return;
			p.inWorld = false;
			Network.RemoveDisconnectedPlayer m = new Network.RemoveDisconnectedPlayer();
			m.id = p.pc.id;
			sendToWorld(m, p, true);
		}

		void game(Player p, Object o) {
			if (o instanceof Network.Login) {
				Network.Login m = (Network.Login) o;
				PlayerCharacter ch = characterOf(auth(m.userName, m.passWord), m.characterDbId);
				if (ch == null) p.sendTCP(new Network.RegistrationRequired());
				else login(p, ch, m.spawnPointId);

			} else if (o instanceof Network.Register) {
				// A login for a character this server does not hold: the account gets a new
				// character with the skills the client sent.
				Network.Register m = (Network.Register) o;
				Account a = auth(m.userName, m.password);
				if (a == null) {
					p.close();
					return;
				}
				PlayerCharacter ch = newCharacter(a, m.userName + nextCharacterId, 0);
				if (m.ssopc != null && m.ssopc.skillIndices != null) ch.skillIndices = m.ssopc.skillIndices;
				login(p, ch, -1);

			} else if (p.pc == null) {
				return;

			} else if (o instanceof Network.DoneAddingMap) {
				p.sendTCP(addPC(p, true));
				// Everyone in the world now, also those who came while this player was loading.
				for (Player other : players()) p.sendTCP(addPC(other, false));
				sendToWorld(addPC(p, false), p, true);
				p.inWorld = true;
				p.regenFrom = System.currentTimeMillis();
				Network.AddSSONPC z = new Network.AddSSONPC();
				z.ssonpc = zombie;
				p.sendTCP(z);
				Network.Announce a = new Network.Announce();
				a.announceStrings = new Array<String>();
				a.announceStrings.add("Welcome to " + mapName + "!");
				a.durations = new Array<Float>();
				a.durations.add(3f);
				a.times = new Array<Long>();
				a.times.add(0L);
				p.sendTCP(a);

			} else if (o instanceof Network.TimeSync) {
				// The client's echo of the first TimeSync: the round trip goes back as diff.
				Network.TimeSync m = (Network.TimeSync) o;
				long now = System.currentTimeMillis();
				m.diff = now - m.serverTime;
				m.serverTime = now;
				p.sendTCP(m);

			} else if (o instanceof Network.CharacterInput) {
				Network.CharacterInput m = (Network.CharacterInput) o;
				p.pc.xForm.set(m.xForm);
				Network.UpdateCharacter u = new Network.UpdateCharacter();
				u.id = p.pc.id;
				u.state = m.state;
				u.serverTime = System.currentTimeMillis();
				u.focus = p.focus();
				u.xForm = m.xForm;
				u.linVel = m.linVel;
				u.angVel = m.angVel;
				u.speed = m.run ? 2f : 1f;
				u.left = m.left;
				u.right = m.right;
				u.forward = m.forward;
				u.back = m.back;
				u.autoMoveToPoint = m.autoMoveToPoint;
				u.targetPos = m.targetPos;
				u.ownPos = m.ownPos;
				sendToWorld(u, p, false);

			} else if (o instanceof Network.CharacterSkill) {
				Network.CharacterSkill m = (Network.CharacterSkill) o;
				// The skill in that slot of the bar costs its focus; without enough it is not cast.
				int cost = SKILLS.lookupSkill(Integer.parseInt(p.pc.skillIndices.split(",")[m.skillIndex])).focus;
				if (p.focus() < cost) return;
				m.id = p.pc.id;
				m.focus = p.pc.focus -= cost;
				sendToWorld(m, null, true);
				Network.PingPong ping = new Network.PingPong();
				ping.clientTime = m.clientTime;
				p.sendTCP(ping);
				if (m.targetId == NPC_ID && npc.life > 0 && p.pc.life > 0) attackNpc(p, m.skillIndex);

			} else if (o instanceof Network.RequestObjectLoad) {
				Network.RequestObjectLoad m = (Network.RequestObjectLoad) o;
				if (m.id >= NPC_ID && m.id <= NPC_ID + 2) {
					Network.AddSSONPC r = new Network.AddSSONPC();
					r.ssonpc = m.id == NPC_ID ? npc : m.id == NPC_ID + 1 ? friend : zombie;
					p.sendTCP(r);
				} else if (objects.containsKey(m.id)) {
					Network.AddSSO r = new Network.AddSSO();
					r.netObj = objects.get(m.id);
					p.sendTCP(r);
				} else {
					for (Player other : players()) {
						if (other.pc.id == m.id) p.sendTCP(addPC(other, false));
					}
				}

			} else if (o instanceof Network.RequestInteraction) {
				Network.RequestInteraction m = (Network.RequestInteraction) o;
				NetObject n = m.objId == NPC_ID ? npc : objects.get(m.objId);
				Network.InteractionResult r = new Network.InteractionResult();
				r.objId = m.objId;
				r.scriptId = m.scriptId;
				r.parameters = "";
				// Only a script the object really carries succeeds.
				r.success = n != null && ("%" + n.interactionParameters).contains("%" + m.type + "&");
				p.sendTCP(r);
				if (r.success && m.type == 1) {
					// Lootable "1&item;amount;unique": the item goes into the inventory.
					String[] args = n.interactionParameters.split("&")[1].split("%")[0].split(";");
					store(p, Integer.parseInt(args[0]), Integer.parseInt(args[1]));
				} else if (r.success && m.type == 7) {
					objective(p);
				}

			} else if (o instanceof Network.RequestDropLoot) {
				Network.RequestDropLoot m = (Network.RequestDropLoot) o;
				Integer left = droppedLoot.get(m.itemId);
				Network.DropLootResult r = new Network.DropLootResult();
				r.localId = m.localId;
				r.itemId = m.itemId;
				r.parameters = "";
				r.success = left != null && left > 0;
				if (r.success) {
					droppedLoot.put(m.itemId, left - 1);
					store(p, m.itemId, 1);
				}
				p.sendTCP(r);

			} else if (o instanceof Network.RequestAttribChange) {
				Network.RequestAttribChange m = (Network.RequestAttribChange) o;
				PlayerCharacter ch = p.character;
				int points = m.powerUpPoints + m.psykeUpPoints + m.lifeUpPoints + m.focusUpPoints;
				Network.AttribChangeResult r = new Network.AttribChangeResult();
				r.success = m.powerUpPoints >= 0 && m.psykeUpPoints >= 0 && m.lifeUpPoints >= 0 && m.focusUpPoints >= 0
					&& ch.usedAttribPoints + points <= ch.totalAttribPoints;
				if (r.success) {
					ch.usedAttribPoints += points;
					ch.power += m.powerUpPoints;
					ch.psyke += m.psykeUpPoints;
					ch.life += m.lifeUpPoints * Globals.LIFE_PER_POINT;
					ch.focus += m.focusUpPoints * Globals.FOCUS_PER_POINT;
					stats(p);
				}
				r.characterDbId = ch.dbId;
				r.characterSimId = p.pc.id;
				r.usedAttribPoints = ch.usedAttribPoints;
				r.totalAttribPoints = ch.totalAttribPoints;
				r.life = ch.life;
				r.focus = ch.focus;
				r.power = ch.power;
				r.psyke = ch.psyke;
				p.sendTCP(r);

			} else if (o instanceof Network.ResetAttributes) {
				p.character.resetAttributes();
				stats(p);

			} else if (o instanceof Network.RequestSkillsChange) {
				Network.RequestSkillsChange m = (Network.RequestSkillsChange) o;
				Network.SkillsChangeResult r = new Network.SkillsChangeResult();
				r.success = m.skillIdices != null && m.skillIdices.matches("(\\d+,?){1,4}");
				r.skillIndices = r.success ? m.skillIdices : p.character.skillIndices;
				if (r.success) p.character.skillIndices = p.pc.skillIndices = m.skillIdices;
				r.characterDbId = p.character.dbId;
				r.characterSimId = p.pc.id;
				p.sendTCP(r);

			} else if (o instanceof Network.RequestSkillRankUp) {
				Network.RequestSkillRankUp m = (Network.RequestSkillRankUp) o;
				PlayerCharacter ch = p.character;
				m.success = m.skillRanksStr != null && m.skillRanksStr.matches("\\d+=\\d+(,\\d+=\\d+)*") && ch.usedSkillPoints < ch.totalSkillPoints;
				if (m.success) {
					ch.skillRanks = p.pc.skillRanks = m.skillRanksStr;
					ch.usedSkillPoints++;
					p.pc.usedSkillpoints = ch.usedSkillPoints;
				}
				m.skillRanksStr = ch.skillRanks;
				m.passWord = null;
				p.sendTCP(m);

			} else if (o instanceof Network.RequestRespawn) {
				// Back at the spawn point with full life: a new own character for the player, the
				// old one revived for the others.
				p.pc.life = p.pc.maxLife;
				p.pc.focus = p.pc.maxFocus;
				p.regenFrom = System.currentTimeMillis();
				p.pc.xForm.setToTranslation(0, 2, 0);
				p.sendTCP(addPC(p, true));
				Network.RespawnPlayer r = new Network.RespawnPlayer();
				r.id = p.pc.id;
				r.worldTrans.set(p.pc.xForm);
				sendToWorld(r, p, true);

			} else if (o instanceof Network.Logout) {
				leave(p);
			}
		}

		void store(Player p, int itemId, int amount) {
			Integer had = p.character.inventory.get(itemId);
			p.character.inventory.put(itemId, (had == null ? 0 : had) + amount);
		}

		/**
		 * A skill on the NPC: damage from the caster's power, the NPC strikes back, and a kill
		 * gives xp, gold and loot, with the NPC back after ten seconds.
		 */
		void attackNpc(Player p, int skillIndex) {
			int damage = Math.min(npc.life, 10 + p.pc.power);
			npc.life -= damage;
			p.dmgDone += damage;
			sendToWorld(damage(NPC_ID, damage, npc.life, npc.maxLife), null, true);
			if (npc.life > 0) {
				Network.NPCSkill s = new Network.NPCSkill();
				s.id = NPC_ID;
				s.targetId = p.pc.id;
				s.serverTime = System.currentTimeMillis();
				p.pc.xForm.getTranslation(s.targetPos);
				npc.xForm.getTranslation(s.ownPos);
				sendToWorld(s, null, true);
				int hit = Math.min(p.pc.life, 8);
				p.pc.life -= hit;
				p.dmgTaken += hit;
				sendToWorld(damage(p.pc.id, hit, p.pc.life, p.pc.maxLife), null, true);
				if (p.pc.life <= 0) {
					p.deaths++;
					sendToWorld(remove(p.pc.id), null, true);
				}
				return;
			}
			p.kills++;
			sendToWorld(remove(NPC_ID), null, true);
			PlayerCharacter ch = p.character;
			ch.xp += 250 * (100 + ch.account.xpBoost) / 100;
			ch.gold += 10;
			p.pc.xp = ch.xp;
			Network.ApplyXP xp = new Network.ApplyXP();
			xp.id = p.pc.id;
			xp.xp = 250;
			xp.totalXp = ch.xp;
			p.sendTCP(xp);
			Network.ApplyGold gold = new Network.ApplyGold();
			gold.id = p.pc.id;
			gold.gold = 10;
			gold.totalGold = ch.gold;
			p.sendTCP(gold);
			if (ch.level < Globals.MAX_LEVEL && ch.xp >= Globals.XP_VECTOR[ch.level - 1]) {
				ch.level++;
				ch.totalAttribPoints += 5;
				ch.totalSkillPoints++;
				p.pc.level = ch.level;
				p.pc.totalattribpoints = ch.totalAttribPoints;
				p.pc.totalskillpoints = ch.totalSkillPoints;
				Network.LevelUp up = new Network.LevelUp();
				up.id = p.pc.id;
				up.newLevel = ch.level;
				up.totalAP = ch.totalAttribPoints;
				up.totalSP = ch.totalSkillPoints;
				up.usedAP = ch.usedAttribPoints;
				up.usedSP = ch.usedSkillPoints;
				p.sendTCP(up);
			}
			Network.AddLoot loot = new Network.AddLoot();
			npc.xForm.getTranslation(loot.pos);
			loot.itemId = 1;
			Integer left = droppedLoot.get(loot.itemId);
			droppedLoot.put(loot.itemId, (left == null ? 0 : left) + 1);
			sendToWorld(loot, null, true);
			timer.schedule(new TimerTask() {
				public void run() {
					synchronized (LOCK) {
						npc.life = npc.maxLife;
						Network.RespawnObject r = new Network.RespawnObject();
						r.id = NPC_ID;
						sendToWorld(r, null, true);
					}
				}
			}, 10000);
		}

		/**
		 * An objective scores for the player's team; at three the match ends with every player's
		 * numbers, which a queued match adds to its leaderboard.
		 */
		void objective(Player p) {
			p.objectives++;
			Network.ScoreChange s = new Network.ScoreChange();
			s.redScore = p.team() < 0 ? ++redScore : redScore;
			s.blueScore = p.team() > 0 ? ++blueScore : blueScore;
			sendToWorld(s, null, true);
			if (redScore < 3 && blueScore < 3) return;
			Network.GameEnd end = new Network.GameEnd();
			end.winner = p.team() < 0 ? "Red" : "Blue";
			end.team1Score = redScore;
			end.team2Score = blueScore;
			end.message = end.winner + " team wins!";
			end.names = new Array<String>();
			end.teams = new Array<Integer>();
			end.scores = new Array<Integer>();
			end.kills = new Array<Integer>();
			end.deaths = new Array<Integer>();
			end.objectives = new Array<Integer>();
			end.dmgDone = new Array<Integer>();
			end.dmgTaken = new Array<Integer>();
			end.healDone = new Array<Integer>();
			end.healTaken = new Array<Integer>();
			end.times = new Array<Float>();
			float time = (System.currentTimeMillis() - started) / 1000f;
			for (Player q : players()) {
				int score = q.objectives * 100 + q.kills * 10;
				end.names.add(q.pc.name);
				end.teams.add(q.team());
				end.scores.add(score);
				end.kills.add(q.kills);
				end.deaths.add(q.deaths);
				end.objectives.add(q.objectives);
				end.dmgDone.add(q.dmgDone);
				end.dmgTaken.add(q.dmgTaken);
				end.healDone.add(0);
				end.healTaken.add(0);
				end.times.add(0f);
				if (board != null) {
					LeaderBoardData row = q.character.boards.computeIfAbsent(board, k -> new LeaderBoardData());
					if (q.team() == p.team()) row.won++;
					row.completeTime = row.games++ == 0 ? time : Math.min(row.completeTime, time);
					row.score += score;
					row.kills += q.kills;
					row.deaths += q.deaths;
					row.objectives += q.objectives;
					row.dmgDone += q.dmgDone;
					row.dmgTaken += q.dmgTaken;
				}
				q.kills = q.deaths = q.objectives = q.dmgDone = q.dmgTaken = 0;
			}
			sendToWorld(end, null, true);
			redScore = blueScore = 0;
			started = System.currentTimeMillis();
		}

		static Network.ApplyDamage damage(int id, int damage, int life, int maxLife) {
			Network.ApplyDamage d = new Network.ApplyDamage();
			d.id = id;
			d.damage = damage;
			d.life = life;
			d.maxLife = maxLife;
			return d;
		}

		static Network.RemoveObject remove(int id) {
			Network.RemoveObject r = new Network.RemoveObject();
			r.id = id;
			r.respawn = true;
			return r;
		}
	}
}
