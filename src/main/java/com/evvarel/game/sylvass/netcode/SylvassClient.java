/*
 * Connects the game to its server over KryoNet, logs in, and turns each server message into
 * changes on the local game world. Outgoing messages go onto two blocking deques, and a Consumer
 * thread for each deque sends them over TCP or UDP. Incoming messages pass through a listener
 * backed by a one-thread executor to NetMsgHandler. The handler updates some fields directly and
 * posts scene, physics and UI work to the render thread with Gdx.app.postRunnable. Three maps
 * keyed by id (ssos, ssopcs, ssonpcs) record server descriptions beside
 * game.gameWorldScreen.gameObjects and decide how removals treat an id, while the time fields
 * drive getClientTime and syncFactor.
 */
package com.evvarel.game.sylvass.netcode;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.GameState;
import com.evvarel.game.sylvass.Globals;
import com.evvarel.game.sylvass.Settings;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.gameobjects.ConeObject;
import com.evvarel.game.sylvass.gameobjects.CubeObject;
import com.evvarel.game.sylvass.gameobjects.CylinderObject;
import com.evvarel.game.sylvass.gameobjects.FoilageObject;
import com.evvarel.game.sylvass.gameobjects.G3DModelObject;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.gameobjects.GroundObject;
import com.evvarel.game.sylvass.gameobjects.ItemObject;
import com.evvarel.game.sylvass.gameobjects.NPCObject;
import com.evvarel.game.sylvass.gameobjects.OwnPlayerObject;
import com.evvarel.game.sylvass.gameobjects.PointLightObject;
import com.evvarel.game.sylvass.gameobjects.PulsePointLightObject;
import com.evvarel.game.sylvass.gameobjects.SphereObject;
import com.evvarel.game.sylvass.gameobjects.WaterFoilageObject;
import com.evvarel.game.sylvass.interactionscripts.Animate;
import com.evvarel.game.sylvass.interactionscripts.Conversation;
import com.evvarel.game.sylvass.interactionscripts.DropLoot;
import com.evvarel.game.sylvass.interactionscripts.GameObjective;
import com.evvarel.game.sylvass.interactionscripts.Instance;
import com.evvarel.game.sylvass.interactionscripts.InteractionScript;
import com.evvarel.game.sylvass.interactionscripts.Lootable;
import com.evvarel.game.sylvass.interactionscripts.PvEMatchQueue;
import com.evvarel.game.sylvass.interactionscripts.PvPMatchQueue;
import com.evvarel.game.sylvass.interactionscripts.Teleport;
import com.evvarel.game.sylvass.interactionscripts.UpdateScriptStarter;
import com.evvarel.game.sylvass.interactionscripts.ZoneChange;
import com.evvarel.game.sylvass.skills.Skill;
import com.evvarel.game.sylvass.updatescripts.BlinkColor;
import com.evvarel.game.sylvass.updatescripts.Effect;
import com.evvarel.game.sylvass.updatescripts.Rotate;
import com.evvarel.game.sylvass.updatescripts.Scale;
import com.evvarel.game.sylvass.updatescripts.ScriptedSkill;
import com.evvarel.game.sylvass.updatescripts.Translate;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public class SylvassClient {

	/**
	 * Values for Consumer.mode: TCP makes a consumer call client.sendTCP and any other value makes
	 * it call client.sendUDP.
	 */
	private static final short TCP = 0, UDP = 1;
	/**
	 * A KryoNet QueuedListener whose queue step hands each wrapped callback to an executor instead
	 * of running it inline. With the one-argument constructor that executor has one thread, so
	 * received messages are handled one after another, in arrival order, away from the KryoNet
	 * update thread.
	 */
	public static class ProperThreadedListener extends Listener.QueuedListener {
		protected final ExecutorService threadPool;
		
		public ProperThreadedListener(Listener listener) {
			this(listener, Executors.newFixedThreadPool(1));
		}
		
		public ProperThreadedListener(Listener listener,ExecutorService threadPool) {
			super(listener);
			// Rejected here because queue() would otherwise fail on the first message rather than
			// at construction.
			if (threadPool == null) throw new IllegalArgumentException("threadPool cannot be null.");
			this.threadPool = threadPool;
		}
		
		@Override
		public void queue(Runnable runnable) {
			// Every listener callback (connected, received, disconnected) reaches the wrapped
			// listener only through this call.
			threadPool.execute(runnable);
		}
		
		/**
		 * shutdown lets callbacks that are already queued finish but refuses new ones, so messages
		 * that arrive after close are not dispatched.
		 */
		public void close () {
			threadPool.shutdown();
		}
	}

	/**
	 * Drains one deque on its own thread so that callers can queue messages without waiting on a
	 * network write. The outer client field must already be set before run() starts, because every
	 * send goes through it.
	 */
	public class Consumer implements Runnable
	{
		protected LinkedBlockingDeque<Object> queue;
		private short mode = TCP;
		/**
		 * mode is fixed for the life of the consumer; the constructor in SylvassClient builds one
		 * consumer per deque, one in each mode.
		 */
		public Consumer(LinkedBlockingDeque<Object> queue, short mode) {
			this.queue = queue;
			this.mode = mode;
		}
		@Override
		public void run() {
			try {
				Object obj;
				if(mode == TCP){
					// takeFirst blocks until an element arrives and never yields null, so the loop
					// ends only on a PoisonPill or an interrupt.
					while( (obj=queue.takeFirst()) != null) {
						// The pill itself is never sent; it only marks where this consumer stops.
						if (obj instanceof Network.PoisonPill) break;
						client.sendTCP(obj);
					}
				}
				else{
					while( (obj=queue.takeFirst()) != null) {
						if (obj instanceof Network.PoisonPill) break;
						client.sendUDP(obj);
					}
				}
			} 	
			catch (InterruptedException e) {
				// An interrupt ends the consumer just as a pill does, after the stack trace is
				// printed.
				e.printStackTrace();
			}
			// Anything queued behind the pill, or left by an interrupt, is dropped rather than
			// sent.
			queue.clear();
		}
	}
	
	/**
	 * Source of the game screen, settings, credentials and assets used when building the login and
	 * register messages.
	 */
	private SylvassGame game;
	
	private String displayName;

	private NetMsgHandler netMsgHandler;
	
	/**
	 * Estimated one-way delay in milliseconds, in half-round-trip form; timeSync and meassureLag
	 * write it and syncTimeStreams reads it.
	 */
	public long netLag = 0l;
	/**
	 * Fixed allowance in milliseconds added to netLag before the ratio in syncTimeStreams is
	 * taken.
	 */
	public long netJitter = 16l;
	
	/**
	 * Server clock value from the last TimeSync; startingTimeDiff below is the offset
	 * getClientTime actually uses.
	 */
	public long startingServerTime = 0l;
	public long startingTimeDiff = 0l;
	
	/**
	 * Server descriptions of NPCs by id. removeObject uses membership here to recognise an NPC,
	 * and addServerObjectToWorld adds an entry when it builds one.
	 */
	public ConcurrentHashMap<Integer, NetNPCObject> ssonpcs = new ConcurrentHashMap<Integer, NetNPCObject>();
	/**
	 * Server descriptions of player characters by id. Only ids found here are acted on by
	 * disconnectPlayer, and removeObject treats them as players.
	 */
	public ConcurrentHashMap<Integer, NetPCObject> ssopcs = new ConcurrentHashMap<Integer, NetPCObject>();
	/**
	 * Server descriptions of plain world objects by id, filled by addObject and
	 * addMapObjectsToWorld.
	 */
	public ConcurrentHashMap<Integer, NetObject> ssos = new ConcurrentHashMap<Integer, NetObject>();
	
	
	/**
	 * Clock-rate factor kept between 0.75 and 1.25 by syncTimeStreams for code elsewhere to scale
	 * time with.
	 */
	public float syncFactor = 1f;
	/**
	 * Milliseconds that getClientTime runs ahead of the synced server clock; it is also the
	 * divisor in syncTimeStreams.
	 */
	public long timeAhead = 50l;
	/**
	 * Scratch reference shared by updateNPC and updateCharacter for the animation playing when an
	 * update arrives.
	 */
	private Animation currentAnim;
	/**
	 * Scratch vector used when a point light takes its position from its start transform.
	 */
	private Vector3 tmpV1 = new Vector3();
	
	private Client client;
	private Consumer tcpConsumer;
	private Consumer udpConsumer;
	private ProperThreadedListener listener;
	private LinkedBlockingDeque<Object> tcpQueue;
	private LinkedBlockingDeque<Object> udpQueue;

	/**
	 * Callers append messages at the tail; the TCP Consumer sends them in order from the head.
	 */
	public BlockingDeque<Object> getTcpQueue()
	{
		return tcpQueue;
	}
	public BlockingDeque<Object> getUdpQueue()
	{
		return udpQueue;
	}
	
	/**
	 * Server-aligned time plus the lead: with currentTimeMillis 10 000, startingTimeDiff 4 000 and
	 * timeAhead 50 this returns 6 050.
	 */
	public long getClientTime()
	{
		return System.currentTimeMillis()-startingTimeDiff+timeAhead;
	}
	
	/**
	 * Compares expected delay with the lead time and clamps the ratio, so a slow link speeds the
	 * clock up and a fast one slows it down, within 25 percent either way.
	 */
	public void syncTimeStreams()
	{
		//0.75 - 1.25 Slower - Faster
		float diff = (float)(netLag+netJitter)/(timeAhead);
		// Ratios above 1 are capped at 1.25: with netLag 84 and netJitter 16 the ratio is 100/50 =
		// 2.0, so syncFactor becomes 1.25. If timeAhead is 0 the float division gives infinity,
		// which this branch also caps at 1.25.
		if(diff > 1 || diff < 0){
			syncFactor = (diff<1.25f?diff:1.25f);
		}
		else if(diff < 1){
			syncFactor =  (diff>.75f?diff:.75f);	
		}
		else{
			// Reached only when the ratio is exactly 1.
			syncFactor = 1f;
		}
	}
	
	/**
	 * Stops networking first, then the dispatch executor, and last queues one pill on each deque.
	 * Both consumer threads end once they reach their pill.
	 */
	public void close()
	{
		client.stop();
		client.close();
		listener.close();
		tcpQueue.addLast(new Network.PoisonPill());
		udpQueue.addLast(new Network.PoisonPill());
	}
	
	/**
	 * Builds the queues and handler, starts the KryoNet client and both sender threads, and
	 * registers the message classes. It then attaches the dispatch listener, connects, and sends
	 * the login. On a failed connect it returns early and posts a return to the main menu.
	 */
	public SylvassClient(SylvassGame game, String hostname, int tcp, int udp, int timeOut)
	{
		this.game = game;
		tcpQueue = new LinkedBlockingDeque<Object>();
		udpQueue = new LinkedBlockingDeque<Object>();
		netMsgHandler = new NetMsgHandler(game);
		
		// KryoNet write buffer and object buffer sizes in bytes; a single serialized message
		// larger than this cannot be sent or received.
		client = new Client(128000, 128000);
		// Starts KryoNet's own update thread, which reads the sockets and calls the listener.
		client.start();
		
		// The consumers start after client is assigned above, since their run() reads that field.
		tcpConsumer = new Consumer(tcpQueue, TCP);
		new Thread(tcpConsumer).start();
		udpConsumer = new Consumer(udpQueue, UDP);
		new Thread(udpConsumer).start();
		
		// The serialized classes must be registered before any message is sent or received, so
		// this runs before connect.
		Network.register(client);
		
		listener = new ProperThreadedListener(new Listener() {
			@Override
			public void connected (Connection connection) {
				Gdx.app.log("INF", "Connected to server");
			}

			@Override
			public void received (Connection connection, Object object) {
				if (object instanceof Network.UpdateCharacter) {
					netMsgHandler.updateCharacter((Network.UpdateCharacter)object);
	            }
				else if (object instanceof Network.UpdateNPC) {
					netMsgHandler.updateNPC((Network.UpdateNPC)object);
	            }
				else if (object instanceof Network.NPCSkill) {
					netMsgHandler.npcSkill((Network.NPCSkill)object);
	            }
				else if (object instanceof Network.CharacterSkill) {
					netMsgHandler.characterSkill((Network.CharacterSkill)object);
	        	}
				else if (object instanceof Network.ApplyDamage) {
					netMsgHandler.applyDamage((Network.ApplyDamage)object);
	        	}
				else if (object instanceof Network.ApplyHeal) {
					netMsgHandler.applyHealing((Network.ApplyHeal)object);
	        	}
				else if (object instanceof Network.ApplyFocus) {
					netMsgHandler.applyFocus((Network.ApplyFocus)object);
	        	}
				else if (object instanceof Network.ApplyXP) {
					netMsgHandler.applyXP((Network.ApplyXP)object);
	        	}
				else if (object instanceof Network.ApplyGold) {
					netMsgHandler.applyGold((Network.ApplyGold)object);
	        	}
				else if (object instanceof Network.ApplyImpulse) {
					netMsgHandler.applyImpulse((Network.ApplyImpulse)object);
	        	}
				else if (object instanceof Network.ScoreChange) {
					netMsgHandler.scoreChange((Network.ScoreChange)object);
	        	}
				else if (object instanceof Network.AddLoot) {
					netMsgHandler.addLoot((Network.AddLoot)object);
	        	}
				else if (object instanceof Network.DropLootResult) {
					netMsgHandler.dropLootResult((Network.DropLootResult)object);
	        	}
				else if (object instanceof Network.InteractionResult) {
					netMsgHandler.interactionResult((Network.InteractionResult)object);
	        	}
				else if (object instanceof Network.ChangeColor) {
					netMsgHandler.changeColor((Network.ChangeColor)object);
	        	}
				else if (object instanceof Network.PingPong) {
					netMsgHandler.meassureLag((Network.PingPong)object);
	        	}
				else if (object instanceof Network.AddScript) {
					netMsgHandler.addScript((Network.AddScript)object);
	        	}
				else if (object instanceof Network.Announce) {
					netMsgHandler.announce((Network.Announce)object);
	        	}
				else if (object instanceof Network.GameEnd) {
					netMsgHandler.gameEnd((Network.GameEnd)object);
	        	}
				else if (object instanceof Network.InstanceForceDisconnect) {
					netMsgHandler.instanceForceDisconnect((Network.InstanceForceDisconnect)object);
	        	}
				else if (object instanceof Network.SkillsChangeResult) {
					netMsgHandler.skillsChangeResult((Network.SkillsChangeResult)object);
	        	}
				else if (object instanceof Network.AttribChangeResult) {
					netMsgHandler.attribChangeResult((Network.AttribChangeResult)object);
	        	}
				else if (object instanceof Network.RequestSkillRankUp) {
					netMsgHandler.skillRankUpResult((Network.RequestSkillRankUp)object);
	        	}
				else if (object instanceof Network.LevelUp) {
					netMsgHandler.levelUp((Network.LevelUp)object);
	        	}
				else if (object instanceof Network.AddSSOPC) {
					// The ownCharacter flag decides whether the character becomes the local player
					// or an ordinary remote character.
					Network.AddSSOPC msg = (Network.AddSSOPC) object;
					netMsgHandler.addCharacter(msg.ssopc, msg.ownCharacter);
	        	}
				else if (object instanceof Network.RespawnObject) {
					Network.RespawnObject msg = (Network.RespawnObject) object;
					netMsgHandler.respawnObject(msg.id);
	        	}
				else if (object instanceof Network.RespawnPlayer) {
					netMsgHandler.respawnPlayer((Network.RespawnPlayer)object);
	        	}
				else if (object instanceof Network.TimeSync) {
					Network.TimeSync msg = (Network.TimeSync) object;
					// A TimeSync with a non-negative diff is applied as the clock offset. A
					// negative one is sent back to the server unchanged, straight through the
					// client rather than the UDP queue.
					if(msg.diff >= 0)
					{
						netMsgHandler.timeSync(msg);
					}
					else{
						client.sendUDP(msg);
					}
	        	}
				else if (object instanceof Network.AddSSONPC) {
					Network.AddSSONPC msg = (Network.AddSSONPC) object;
					netMsgHandler.addNPC(msg.ssonpc);
	        	}
				else if (object instanceof Network.AddSSO) {
					Network.AddSSO msg = (Network.AddSSO) object;
					netMsgHandler.addObject(msg.netObj);
	        	}
				else if (object instanceof Network.RemoveObject) {
					Network.RemoveObject msg = (Network.RemoveObject) object;
					netMsgHandler.removeObject(msg.id, msg.respawn);
	            }
				else if (object instanceof Network.RemoveDisconnectedPlayer) {
					Network.RemoveDisconnectedPlayer msg = (Network.RemoveDisconnectedPlayer) object;
					netMsgHandler.disconnectPlayer(msg.id);
	            }
				else if (object instanceof Network.AddFoilage) {
					Network.AddFoilage msg = (Network.AddFoilage) object;
					netMsgHandler.addFoilage(msg);
	            }
				else if (object instanceof Network.AddMap) {
					Network.AddMap msg = (Network.AddMap) object;
					netMsgHandler.addMap(msg);
	            }
				else if (object instanceof Network.RegistrationRequired) {
					// The server asks for an account, so a Register message is built from the
					// stored credentials with a fixed starting character and sent straight over
					// TCP.
					Network.Register register = new Network.Register();
					register.userName = game.userName;
					register.password = game.passWord;
					
					NetPCObject ssopc = new NetPCObject();
					ssopc.alpha = true;
					ssopc.animated = true;
					ssopc.skillIndices = "5,6,7,11";
	        		ssopc.axisScale = new Vector3(1f,1f,1f);
	        		ssopc.breakable = true;
	        		ssopc.ccd = true;
	        		ssopc.cFilter = 7935;
	        		ssopc.cFlag = 512;
	        		ssopc.custom = "";
	        		ssopc.mass = 50f;
	        		ssopc.modelName = "Skeleton";
	        		ssopc.newObj = true;
	        		ssopc.texture = "";
	        		// Type 101 is the value addServerObjectToWorld builds as a CharacterObject.
	        		ssopc.type = 101;
	        		ssopc.uvw = new Vector3(1f,1f,1f);
	        		// The identity transform puts the starting character at the origin with no
	        		// rotation.
	        		ssopc.xForm = new Matrix4().idt();
	        		ssopc.color = Color.WHITE;
					register.ssopc = ssopc;
					
					client.sendTCP(register);
					
				}
			}

			@Override
			public void disconnected (Connection connection) {
			}
		});
		// The listener is added before connecting so the connected callback and the first replies
		// are not missed.
		client.addListener(listener);

		try {
			// Blocks the calling thread for up to timeOut milliseconds while both TCP and UDP
			// connections are set up.
			client.connect(timeOut, hostname, tcp, udp);
		} catch (IOException ex) {
			ex.printStackTrace();
			// No login goes to a server that was not reached: the game returns to the main menu
			// and says so.
			Gdx.app.postRunnable(new Runnable(){ public void run() {
				// Posted because screens and dialogs may only be touched on the render thread.
				game.logOutToMainScreen();
				Dialog dialog = new Dialog("Connection Error", Assets.skin, "dialog");
				dialog.text(" Could not connect to the Game Server.\n Please make sure you are connected to the Internet.\n\n");
				dialog.button("  OK  ", true);
				dialog.show(game.mainMenuScreen.getStage());
			}});
			return;
		}
		
		// Only reached after a successful connect; the login goes straight through client.sendTCP
		// rather than the TCP queue.
		Network.Login login = new Network.Login();
		login.characterDbId = game.characterDbId;
	    login.userName = game.userName;
	    login.passWord = game.passWord;
	    // spawnPointId tells the server where the character should appear.
	    login.spawnPointId = game.spawnPointId;

	    client.sendTCP(login);
	}
	
	/**
	 * Records every object in a map message under its id and builds it at once with asynch false.
	 * Models that are not yet loaded are therefore loaded blocking, inside this call. Foliage
	 * follows, and only then is DoneAddingMap queued.
	 */
	public void addMapObjectsToWorld(Network.AddMap amMsg)
	{
		int i = 0;
		// The single counter i is reset by each of the three loops in turn.
		for(i = 0; i < amMsg.netObjs.size; i++)
		{
			ssos.put(amMsg.netObjs.get(i).id, amMsg.netObjs.get(i));
			// With asynch false, addServerObjectToWorld never defers a build, so each object
			// exists locally when the loop moves on.
			netMsgHandler.addServerObjectToWorld(amMsg.netObjs.get(i), false);
		}
		for(i = 0; i < amMsg.netNPCObjs.size; i++)
		{
			ssonpcs.put(amMsg.netNPCObjs.get(i).id, amMsg.netNPCObjs.get(i));
			netMsgHandler.addServerObjectToWorld(amMsg.netNPCObjs.get(i), false);
		}
		for(i = 0; i < amMsg.netPCObjs.size; i++)
		{
			ssopcs.put(amMsg.netPCObjs.get(i).id, amMsg.netPCObjs.get(i));
			netMsgHandler.addServerObjectToWorld(amMsg.netPCObjs.get(i), false);
		}
		// Foliage is built after the server objects; it is not recorded in any of the three maps.
		netMsgHandler.addFoilageObjectsToWorld(amMsg.foilage);
		Network.DoneAddingMap damMsg = new Network.DoneAddingMap();
		// Queued last, so it follows any RequestObjectLoad that the object builds put on the TCP
		// queue earlier.
		tcpQueue.addLast(damMsg);
	}
	
	/**
	 * Receives each dispatched message on the listener thread. Field writes that the render loop
	 * only reads happen at once. Anything that creates, moves or animates objects is posted to the
	 * render thread.
	 */
	public class NetMsgHandler
	{
		private SylvassGame game;
		/**
		 * Scratch transform reused by addItemObjectToWorld on every loot drop.
		 */
		private Matrix4 transform = new Matrix4().idt();
		/**
		 * Scratch vector reused by addServerObjectToWorld to hold the spawn translation for
		 * constructors.
		 */
		private Vector3 startPos = new Vector3();
		
		public NetMsgHandler(SylvassGame game)
		{
			this.game = game;
		}
		
		public void scoreChange(final Network.ScoreChange object) {
			// Hands the whole score message to the HUD; nothing is kept here.
			game.gameWorldScreen.uiHUD.updateScore(object);
		}
	
		public void changeColor(final Network.ChangeColor msg) {
			// Updates for ids not in gameObjects are ignored.
			if(game.gameWorldScreen.gameObjects.containsKey(msg.objId)){
				game.gameWorldScreen.gameObjects.get(msg.objId).bulletEntity.setColor(msg.r, msg.g, msg.b, msg.a);
			}
		}
		
		public void skillRankUpResult(final Network.RequestSkillRankUp object) {
			// Confirms a rank-up: announces it and plays a sound, applies the server's rank
			// string, and counts one more used skill point. It then refreshes the skill and
			// character windows.
			game.announcer.makeAnnounce("Rank Up!", 2.5f, .25f, .3f);
        	game.playSFX(Assets.sfxLevelUp03);
    		((OwnPlayerObject)game.gameWorldScreen.ownPlayer).setSkillRanks(object.skillRanksStr);
    		((OwnPlayerObject)game.gameWorldScreen.ownPlayer).usedSkillPoints = ((OwnPlayerObject)game.gameWorldScreen.ownPlayer).usedSkillPoints + 1;
    		
    		game.gameWorldScreen.uiHUD.uiSkillWindow.updateProperties();
			game.gameWorldScreen.uiHUD.uiCharacterWindow.updateProperties();
			game.gameWorldScreen.uiHUD.uiSkillWindow.updateGlow();
		}
		
		public void attribChangeResult(final Network.AttribChangeResult object) {
			// The server's reply is applied to the player's attributes by the world screen.
			game.gameWorldScreen.changeAttribsForPC(object);
		}
	
		public void instanceForceDisconnect(final Network.InstanceForceDisconnect object) {
			// Hides the scoreboard and respawn windows before leaving the instance, on the render
			// thread.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					game.gameWorldScreen.uiHUD.scoreBoardWindow.setVisible(false);
					game.gameWorldScreen.uiHUD.respawnWindow.setVisible(false);
					game.logOutToLastWorldMap();
				}
			});
		}
	
		public void gameEnd(final Network.GameEnd msg) {
			// The end-of-game scoreboard is built by the HUD from this message.
			game.gameWorldScreen.uiHUD.showGameEndScoreBoard(msg);
		}
    	
		public void announce(final Network.Announce msg) {
			// With several strings a background thread sleeps times[i] milliseconds before each
			// one, so each delay counts from the previous announcement. For times [0, 1500] the
			// first shows at once and the second 1.5 s later.
			if(msg.announceStrings.size > 1){
				Thread t = new Thread(){
					public void run() {
						for(int i = 0; i < msg.announceStrings.size; i++)
						{
							try {
								sleep(msg.times.get(i));
							} 
							catch (InterruptedException e) {
								e.printStackTrace();
							}
							game.announcer.makeAnnounce(msg.announceStrings.get(i), msg.durations.get(i), .3f, .3f);
						}
					}
				};
				t.start();
			}
			else{
				// A single string is shown at once and its time entry is not used.
				game.announcer.makeAnnounce(msg.announceStrings.get(0), msg.durations.get(0), .3f, .3f);
			}
    	}
    	
    	/**
    	 * Brings a waiting player back on the render thread. Nothing happens if the id is already
    	 * live or is not waiting in respawnObjects. The physics body takes the server-sent
    	 * transform while the model instance is reset to the stored start transform. The object is
    	 * then re-added to the world and moved from respawnObjects to gameObjects.
    	 */
    	public void respawnPlayer(final Network.RespawnPlayer msg) {
    		Gdx.app.postRunnable(new Runnable(){ public void run() {
    		if(game.gameWorldScreen.gameObjects.containsKey(msg.id) 
    			|| !game.gameWorldScreen.respawnObjects.containsKey(msg.id)) return;	
    		
			final GameObject go = game.gameWorldScreen.respawnObjects.get(msg.id);
			// Restores full health before the object becomes visible again.
			go.life = go.maxLife;
			
			go.bulletEntity.body.setWorldTransform(msg.worldTrans);
			go.bulletEntity.body.activate(true);
			go.bulletEntity.modelInstance.transform.set(go.startTransform);
			go.bulletEntity.modelInstance.calculateTransforms();
			
			// Re-adding uses the object's own collision flag and filter, so it collides as it did
			// before removal.
			game.gameWorldScreen.world.add(go.bulletEntity, go.collisionFlag, go.collisionFilter);
			game.gameWorldScreen.gameObjects.put(go.id, go);
			game.gameWorldScreen.respawnObjects.remove(go.id);
			
			((CharacterObject)go).characterState.state = 0;
			((CharacterObject)go).focus = ((CharacterObject)go).max_focus;

			// The animation runs as a separate render-thread task posted after this one. The
			// object is cast to CharacterObject without a type check, so a player id must map to a
			// CharacterObject.
			Gdx.app.postRunnable(new Runnable(){
				public void run() {
					((CharacterObject)go).animationCtrl.animate(Globals.ANIMATIONS[0], -1, null, .5f);
				}
			});
    		}});
    	}
    	
    	/**
    	 * Same as respawnPlayer, except that both body and model take the stored start transform.
    	 * Only CharacterObject instances have their state, focus and idle animation reset.
    	 */
    	public void respawnObject(final int id) {
    		Gdx.app.postRunnable(new Runnable(){ public void run() {
    		if(game.gameWorldScreen.gameObjects.containsKey(id) 
        			|| !game.gameWorldScreen.respawnObjects.containsKey(id)) return;	
        		
    			final GameObject go = game.gameWorldScreen.respawnObjects.get(id);
    			go.life = go.maxLife;
    			
    			go.bulletEntity.body.setWorldTransform(go.startTransform);
    			go.bulletEntity.body.activate(true);
    			go.bulletEntity.modelInstance.transform.set(go.startTransform);
				go.bulletEntity.modelInstance.calculateTransforms();
    			
    			game.gameWorldScreen.world.add(go.bulletEntity, go.collisionFlag, go.collisionFilter);
    			game.gameWorldScreen.gameObjects.put(go.id, go);
    			game.gameWorldScreen.respawnObjects.remove(go.id);
    			
    			if(go instanceof CharacterObject){
            		((CharacterObject)go).characterState.state = 0;
            		((CharacterObject)go).focus = ((CharacterObject)go).max_focus;

        			Gdx.app.postRunnable(new Runnable(){
            			public void run() {
        					((CharacterObject)go).animationCtrl.animate(Globals.ANIMATIONS[0], -1, null, .5f);
            			}
            		});
            	}
    		}});
        }
    	
    	public void addMap(final Network.AddMap msg) {
    		Gdx.app.postRunnable(new Runnable(){
    			public void run() {
    				// The environment is updated first, so lighting and ambiance match before the
    				// loading screen builds the map.
    				game.envManager.updateEnvironment(msg.eInfo.ambientColor, msg.eInfo.sunColor, msg.eInfo.sunDirection, msg.eInfo.ambiancePath);
    				game.loadingScreen.loadMap(msg);
    			}
    		});
        }
    	
    	public void applyGold(final Network.ApplyGold msg) {
    		if(game.gameWorldScreen.ownPlayer != null){
    			// XP and gold messages carry totals, not deltas, so each one simply replaces the
    			// value. They are ignored while ownPlayer is null, which removeObject causes for
    			// the local player until respawn.
    			game.gameWorldScreen.ownPlayer.gold = msg.totalGold;
    		}
        }
    	
    	public void addScript(final Network.AddScript msg){
    		Gdx.app.postRunnable(new Runnable(){
    			public void run() {
    				// Deferred to the render thread because it changes an object's updateScripts
    				// list.
    				addScriptToObject(msg);
    			}
    		});
        }
    	
    	/**
    	 * Adds one update script of the message's type to an existing object. Unknown ids and
    	 * unrecognised types do nothing. This set of types has no UPDATEACTION_SCALE, which
    	 * addServerObjectToWorld does accept.
    	 */
    	protected void addScriptToObject(Network.AddScript msg) {
        	final GameObject go = game.gameWorldScreen.gameObjects.get(msg.id);
    		if(go != null){
        		if(msg.type == Globals.UPDATEACTION_ROTATE)
        			go.updateScripts.add(new Rotate(Globals.UPDATEACTION_ROTATE, game, go, msg.params));
        		else if(msg.type == Globals.UPDATEACTION_TRANSLATE)
        			go.updateScripts.add(new Translate(Globals.UPDATEACTION_TRANSLATE, game, go, msg.params));
        		else if(msg.type == Globals.UPDATEACTION_BLINK)
        			go.updateScripts.add(new BlinkColor(Globals.UPDATEACTION_BLINK, game, go, msg.params));
        		else if(msg.type == Globals.UPDATEACTION_EFFECT)
        			go.updateScripts.add(new Effect(Globals.UPDATEACTION_EFFECT, game, go, msg.params));
        		else if(msg.type == Globals.UPDATEACTION_SKILL){
        			go.updateScripts.add(new ScriptedSkill(Globals.UPDATEACTION_SKILL, game, go, msg.params));
        		}
    		}
		}
    	
    	public void addLoot(final Network.AddLoot msg){
    		Gdx.app.postRunnable(new Runnable(){
    			public void run() {
    				addItemObjectToWorld(msg);
    			}
    		});
        }
    	
    	protected void addItemObjectToWorld(Network.AddLoot msg) {
    		// The item is built at the server position, and that same vector is then raised by 1.5
    		// in place, so the message's pos changes too. A drop at (2, 0, 3) ends up at (2, 1.5,
    		// 3).
    		ItemObject go = new ItemObject(game, msg.itemId, msg.pos);
    		msg.pos.add(0, 1.5f, 0);
		    transform.setToTranslation(msg.pos);
			
			go.bulletEntity.body.setWorldTransform(transform);
			go.bulletEntity.body.activate(true);
			
			go.startTransform.set(transform);
			
			go.bulletEntity.modelInstance.transform.set(transform);
			go.bulletEntity.modelInstance.calculateTransforms();
			// The item gets a locally issued id rather than a server id; dropLootResult finds it
			// again through msg.localId.
			go.id = game.getLocalId();
			game.gameWorldScreen.gameObjects.put(go.id, go);
		}
        
    	public void skillsChangeResult(final Network.SkillsChangeResult msg) {
    		game.gameWorldScreen.changeSkillsForPC(msg);
    	}
    	
    	public void interactionResult(final Network.InteractionResult msg){
    		// A failed interaction is ignored. On success, scriptId is used as an index into the
    		// object's interactionScripts list, so it must match the order in which
    		// addServerObjectToWorld added them.
    		if(msg.success){
    			Gdx.app.log("DBG", "Interaction with obj id "+msg.objId+" was a success, params="+msg.parameters);
    			GameObject go = game.gameWorldScreen.gameObjects.get(msg.objId);
    			if(go != null){
    				go.interactionScripts.get(msg.scriptId).completeAction();
    			}
    		}
    	}
    	
    	public void dropLootResult(final Network.DropLootResult msg){
    		// On success every interaction script of the local loot object is completed, then the
    		// object is queued for destruction.
    		if(msg.success){
    			GameObject go = game.gameWorldScreen.gameObjects.get(msg.localId);
    			if(go != null){
	    			for(InteractionScript script:go.interactionScripts)
	    			{
	    				script.completeAction();
	    			}
    				game.gameWorldScreen.addGameObjectForDestruction(go);
    			}
    		}
    	}
    	
    	public void addFoilage(final Network.AddFoilage msg) {
			Gdx.app.postRunnable(new Runnable(){
    			public void run() {
    		    	// Deferred because foliage construction loads models and adds scene objects.
    		    	addFoilageObjectsToWorld(msg.foilage);
    			}
    		});
		}
    	
    	public void applyFocus(final Network.ApplyFocus msg) {
    		// Focus is written at once on the listener thread; only the floating number is posted.
    		// The id must belong to a CharacterObject or the cast fails.
    		final CharacterObject go = (CharacterObject)game.gameWorldScreen.gameObjects.get(msg.id);
    		if(go != null){
    			go.focus = msg.focus;
    			Gdx.app.postRunnable(new Runnable(){
        			public void run() {
        	    		game.gameWorldScreen.addDamageNumbers(go, msg.recovery, true, msg.crit, true);
        			}
        		});
    		}
    	}
    	
    	public void applyImpulse(final Network.ApplyImpulse msg) {
    		final CharacterObject go = (CharacterObject)game.gameWorldScreen.gameObjects.get(msg.id);
    		if(go != null){
    			Gdx.app.postRunnable(new Runnable(){
        			public void run() {
        				((btRigidBody)go.bulletEntity.body).applyCentralImpulse(msg.direction.scl(msg.impulse));
        			}
        		});
    		}
    	}
    	
    	public void applyHealing(final Network.ApplyHeal msg) {
    		final GameObject go = game.gameWorldScreen.gameObjects.get(msg.id);
    		if(go != null){
    			// life and maxLife are replaced with the server's values, not increased by
    			// msg.heal; heal is only shown as a number.
    			go.life = msg.life;
    			go.maxLife = msg.maxLife;
    			
    			Gdx.app.postRunnable(new Runnable(){
        			public void run() {
        	    		game.gameWorldScreen.addDamageNumbers(go, msg.heal, true, msg.crit, false);
        			}
        		});
    		}
    	}
    	
    	public void applyXP(final Network.ApplyXP msg) {
    		if(game.gameWorldScreen.ownPlayer != null){
    			game.gameWorldScreen.ownPlayer.xp = msg.totalXp;
    		}
        }
    	
    	public void levelUp(final Network.LevelUp msg) {
    		// The announcement, sound and button glows happen even if ownPlayer is null. The level
    		// and point totals are only stored when there is a live player.
    		game.announcer.makeAnnounce("LEVEL UP!", 5f, .2f, .2f);
    		game.playSFX(Assets.sfxLevelUp01);
    		game.gameWorldScreen.uiHUD.setCharacterButtonGlow(true);
    		game.gameWorldScreen.uiHUD.setSkillsButtonGlow(true);
    		if(game.gameWorldScreen.ownPlayer != null){
    			game.gameWorldScreen.ownPlayer.level = msg.newLevel;
    			
    			((OwnPlayerObject)game.gameWorldScreen.ownPlayer).totalAttribPoints = msg.totalAP;
    			((OwnPlayerObject)game.gameWorldScreen.ownPlayer).totalSkillPoints = msg.totalSP;
    			
    			((OwnPlayerObject)game.gameWorldScreen.ownPlayer).usedAttribPoints = msg.usedAP;
    			((OwnPlayerObject)game.gameWorldScreen.ownPlayer).usedSkillPoints = msg.usedSP;
    			
    			game.gameWorldScreen.uiHUD.setPlayerInfo();
    		}
        }
    	
    	public void characterSkill(final Network.CharacterSkill msg) {
    		// A negative skillIndex only resets currentSkillIndex to -1 and leaves every other
    		// field unchanged. Otherwise focus, target and state are taken from the message and
    		// the skill animation is started on the render thread.
    		final GameObject go = game.gameWorldScreen.gameObjects.get(msg.id);
			if(go != null){
				if(msg.skillIndex < 0){
					((CharacterObject)go).currentSkillIndex = -1;
				}
				else{
					((CharacterObject)go).focus = msg.focus;
					((CharacterObject)go).targetPos.set(msg.targetPos);
					((CharacterObject)go).warpPos.set(msg.targetPos);
					// The local player keeps its own locally driven ownPos; only remote characters
					// take the server position.
					if(game.gameWorldScreen.ownPlayer == null || go.id != game.gameWorldScreen.ownPlayer.id){
						((CharacterObject)go).ownPos.set(msg.ownPos);
					}
					((CharacterObject)go).characterState.state = msg.state;
					// A negative targetId clears the target. An id not in gameObjects also yields
					// null from the map.
					if(msg.targetId >= 0) 
						((CharacterObject)go).targetObject = (CharacterObject)game.gameWorldScreen.gameObjects.get(msg.targetId);
					else
						((CharacterObject)go).targetObject = null;
					
					Gdx.app.postRunnable(new Runnable(){
						public void run() {
							((CharacterObject)go).startSkillAnimation(msg.skillIndex);
						}
					});
				}
			}
		}
    	
    	public void npcSkill(final Network.NPCSkill msg) {
    		// Unlike characterSkill, a negative targetId leaves the previous targetObject as it
    		// is.
    		final GameObject go = game.gameWorldScreen.gameObjects.get(msg.id);
			if(go != null){
				((CharacterObject)go).targetPos.set(msg.targetPos);
				if(msg.targetId >= 0) 
					((CharacterObject)go).targetObject = (CharacterObject)game.gameWorldScreen.gameObjects.get(msg.targetId);
				
				Gdx.app.postRunnable(new Runnable(){
					public void run() {
						((CharacterObject)go).startSkillAnimation(msg.skillIndex);
					}
				});
			}
		}
    	
    	public void applyDamage(final Network.ApplyDamage msg) {
    		// Applies server life values, flashes the object and shows the number. For characters
    		// it plays a hit sound, non-positional for the local player and at ownPos for others.
    		// It then may play animation index 3 once with the queued-animation listener.
    		final GameObject go = game.gameWorldScreen.gameObjects.get(msg.id);
    		if(go != null){
    			go.life = msg.life;
    			go.maxLife = msg.maxLife;
    			go.applyDamageFlash();
    			Gdx.app.postRunnable(new Runnable(){
        			public void run() {
        				game.gameWorldScreen.addDamageNumbers(go, msg.damage, false, msg.crit, msg.deflect);
        			}
        		});
    			if(go instanceof CharacterObject){
    				// The local player's hit sound is not positional; other characters' sounds use
    				// their position.
    				if(go == game.gameWorldScreen.ownPlayer)
    	    			game.playHitSFX(msg.sourceType);
    	    		else
    	    			game.playHitSFX(((CharacterObject)go).ownPos, msg.sourceType);
    				
    				// If the current animation is not one of indices 0 to 2, index 3 is replayed
    				// only when it is already playing. allowSameAnimation is turned on just for
    				// that call so the controller restarts it, and turned off again afterwards.
    				// Any other current animation is left alone.
    				if(	!((CharacterObject)go).animationCtrl.current.animation.equals(((CharacterObject)go).bulletEntity.modelInstance.animations.get(0)) &&
    					!((CharacterObject)go).animationCtrl.current.animation.equals(((CharacterObject)go).bulletEntity.modelInstance.animations.get(1)) &&
    					!((CharacterObject)go).animationCtrl.current.animation.equals(((CharacterObject)go).bulletEntity.modelInstance.animations.get(2))
    					){
    					if(((CharacterObject)go).animationCtrl.current.animation.equals(((CharacterObject)go).bulletEntity.modelInstance.animations.get(3))){
    						Gdx.app.postRunnable(new Runnable(){
            	    			public void run() {
            	    				// Logs whatever animation is waiting in the controller's queue
            	    				// before it is replaced.
            	    				if(((CharacterObject)go).animationCtrl.queued != null)
            	    					Gdx.app.log("QUEUED", "2Anim queue:"+((CharacterObject)go).animationCtrl.queued.animation.id);
            	    				((CharacterObject)go).animationCtrl.allowSameAnimation = true;
            	    				((CharacterObject)go).animationCtrl.animate(Globals.ANIMATIONS[3], 1, ((CharacterObject)go).queuedAnimListener, .15f);
            	    				((CharacterObject)go).animationCtrl.allowSameAnimation = false;
            	    			}
            	    		});
    					}
    				}
    				else{
    					// From indices 0 to 2 the switch to index 3 uses a 0.3 s blend instead of
    					// 0.15 s.
    					Gdx.app.postRunnable(new Runnable(){
        	    			public void run() {
        	    				if(((CharacterObject)go).animationCtrl.queued != null)
        	    					Gdx.app.log("QUEUED", "Anim queue:"+((CharacterObject)go).animationCtrl.queued.animation.id);
            	    			((CharacterObject)go).animationCtrl.animate(Globals.ANIMATIONS[3], 1, ((CharacterObject)go).queuedAnimListener, .3f);
        	    			}
        	    		});
    				}
    			}
    		}
        }
    	
    	public void timeSync(final Network.TimeSync msg) {
    		// The offset assumes the message took half the round trip. With serverTime 1 000 000,
    		// local time 1 004 000 and diff 60, startingTimeDiff is 4 000 + 30 = 4 030 and netLag
    		// is 30. Integer division makes a diff of 61 also give 30.
    		startingServerTime = msg.serverTime;
    		long clientT = System.currentTimeMillis();
    		startingTimeDiff = clientT-startingServerTime + (msg.diff/2);

    		Gdx.app.log("INF", "TimeSync received. Server time="+msg.serverTime+", Client time="+clientT+", Starting Diff="+startingTimeDiff+" msg.diff="+msg.diff);
    		netLag = msg.diff/2;
    	}
    	
    	public void meassureLag(final Network.PingPong msg) {
    		// The server echoes the clientTime it was sent; half the elapsed client time is the
    		// new one-way lag. Sent at 6 050 and received at 6 150, that gives 50.
    		netLag = (getClientTime()-msg.clientTime)/2;
    	}
    	
    	public void updateNPC(final Network.UpdateNPC msg) {
    		
    		// An unknown id triggers one RequestObjectLoad. The id is recorded in
    		// Assets.requestedObjectIDs so later updates do not ask again. While the object is
    		// requested but not yet built, updates fall into the else branch, find nothing and are
    		// dropped.
    		if(!game.gameWorldScreen.gameObjects.containsKey(msg.id) && !Assets.requestedObjectIDs.contains(msg.id)){
    			Network.RequestObjectLoad roLoad = new Network.RequestObjectLoad();
        		roLoad.id = msg.id;
				
				getTcpQueue().addLast(roLoad);
    			
        		Assets.requestedObjectIDs.add(msg.id);
    		}
    		else{
    			final GameObject go = game.gameWorldScreen.gameObjects.get(msg.id);
	    		if(go != null){
	    			
					// Server rotation, translation and velocities go into the *Server fields, not
					// the physics body, so the character's own update decides how to apply them.
					msg.xForm.getRotation(((CharacterObject)go).quatServer);
					msg.xForm.getTranslation(((CharacterObject)go).transServer);
				
	    			((CharacterObject)go).linVelServer.set(msg.linVel);
	        		((CharacterObject)go).angVelServer.set(msg.angVel);

	        		((NPCObject)go).targetPos.set(msg.targetPos);
	        		((NPCObject)go).ownPos.set(msg.ownPos);
	        		
	        		((NPCObject)go).currentSkillIndex = msg.desiredSkillIndex;
	        		
	        		((CharacterObject)go).characterState.state = msg.state;
	        		((CharacterObject)go).targetObject = (CharacterObject)game.gameWorldScreen.gameObjects.get(msg.targetId);
	        		
	        		currentAnim = ((CharacterObject)go).animationCtrl.current.animation;
	        		
	        		// msg.state is both a state code and an index into the model's animations and
	        		// Globals.ANIMATIONS. Nothing changes for states 6 and 4, when animation
	        		// indices 6 to 9 are playing, or when the animation at index msg.state is
	        		// already playing.
	        		if(
	            			msg.state != 6 && 
	        				msg.state != 4 && 
	            			!currentAnim.equals(((CharacterObject)go).bulletEntity.modelInstance.animations.get(6)) && 	
	            			!currentAnim.equals(((CharacterObject)go).bulletEntity.modelInstance.animations.get(7)) && 	
	            			!currentAnim.equals(((CharacterObject)go).bulletEntity.modelInstance.animations.get(8)) && 	
	            			!currentAnim.equals(((CharacterObject)go).bulletEntity.modelInstance.animations.get(9)) && 	
	        				!currentAnim.equals(((CharacterObject)go).bulletEntity.modelInstance.animations.get(msg.state))
	        			){
	            			// From animation indices 0, 1 or 2, states 3 and 10 play once with the
	            			// queued-animation listener and every other state loops (-1) with no
	            			// listener, all with a 0.2 s blend. The same rule is repeated for each
	            			// of the three indices.
	            			if(currentAnim.equals(((CharacterObject)go).bulletEntity.modelInstance.animations.get(0))){
	        					if(msg.state == 3 || msg.state == 10)
	        					{
	        						Gdx.app.postRunnable(new Runnable(){
	            	        			public void run() {
	            	        				((CharacterObject)go).animationCtrl.animate(Globals.ANIMATIONS[msg.state], 1, ((CharacterObject)go).queuedAnimListener, .2f);
	            	        			}
	            	        		});
	        					}	
	        					else
	        					{
	        						Gdx.app.postRunnable(new Runnable(){
	            	        			public void run() {
	            	        				((CharacterObject)go).animationCtrl.animate(Globals.ANIMATIONS[msg.state], -1, null, .2f);
	            	        			}
	            	        		});
	        					}	
	        				}
	            			else if(currentAnim.equals(((CharacterObject)go).bulletEntity.modelInstance.animations.get(1))){
	        					if(msg.state == 3 || msg.state == 10)
	        					{
	        						Gdx.app.postRunnable(new Runnable(){
	            	        			public void run() {
            	        				((CharacterObject)go).animationCtrl.animate(Globals.ANIMATIONS[msg.state], 1, ((CharacterObject)go).queuedAnimListener, .2f);
	            	        			}
	            	        		});
	        					}	
	        					else
	        					{
	        						Gdx.app.postRunnable(new Runnable(){
	            	        			public void run() {
	            	        				((CharacterObject)go).animationCtrl.animate(Globals.ANIMATIONS[msg.state], -1, null, .2f);
	            	        			}
	            	        		});
	        					}	
	        				}
	            			else if(currentAnim.equals(((CharacterObject)go).bulletEntity.modelInstance.animations.get(2))){
	        					if(msg.state == 3 || msg.state == 10)
	        					{
	        						Gdx.app.postRunnable(new Runnable(){
	            	        			public void run() {
            	        				((CharacterObject)go).animationCtrl.animate(Globals.ANIMATIONS[msg.state], 1, ((CharacterObject)go).queuedAnimListener, .2f);
	            	        			}
	            	        		});
	        					}	
	        					else
	        					{
	        						Gdx.app.postRunnable(new Runnable(){
	            	        			public void run() {
	            	        				((CharacterObject)go).animationCtrl.animate(Globals.ANIMATIONS[msg.state], -1, null, .2f);
	            	        			}
	            	        		});
	        					}	
	        				}
	            			else if(currentAnim.equals(((CharacterObject)go).bulletEntity.modelInstance.animations.get(3))){
	            				// While index 3 plays, only state 10 replaces it, with a slower
	            				// 0.5 s blend; any other state waits.
	            				if(msg.state == 10){
	            					Gdx.app.postRunnable(new Runnable(){
	        	        				public void run() {
		        	        				((CharacterObject)go).animationCtrl.animate(Globals.ANIMATIONS[msg.state], 1, ((CharacterObject)go).queuedAnimListener, .5f);
	        	        				}
	            					});
	            				}
	        				}
	            			else if(currentAnim.equals(((CharacterObject)go).bulletEntity.modelInstance.animations.get(4))){
	            				
	        				}
	            		}
	    		}
    		}
    	}
    	
    	//fixme
    	public String getCharacterName()
    	{
    		return "fixme"+MathUtils.random(100)+"-"+MathUtils.random(100);
    	}
    	
    	/**
    	 * Builds the local player from its server description unless the id already exists. It
    	 * loads the animated model blocking if needed and copies every base stat, then applies
    	 * passives and runes. After that it fills life and focus, places the object, makes it the
    	 * own player and only then puts it into gameObjects.
    	 */
    	private void addOwnCharacterToWorld(final NetPCObject netObj) {	
    		
			if(!game.gameWorldScreen.gameObjects.containsKey(netObj.id)){
				
				if(!Assets.isAnimatedModelLoaded(netObj.modelName)){
					// Loads blocking, so the render thread waits; the animations loaded are chosen
					// from the character's skill indices.
					Assets.loadCharacterModel(netObj.modelName, game.gameWorldScreen.getAnimationIndexes(netObj.skillIndices));
				}
				
				// The constructor position (0, 5, 0) and collision size 0.45 × 1.75 × 0.45 are
				// placeholders; the real placement comes from netObj.xForm below.
				final GameObject go = new OwnPlayerObject(game, 0, 5, 0, .45f, 1.75f, .45f, netObj.mass, 0, netObj.modelName, netObj.name, netObj.skillRanks);
				((CharacterObject)go).attachSkills(netObj.skillIndices);
				// The array is sized to the skill list so toArray fills it instead of allocating
				// another.
				Skill[] skills = new Skill[go.activeSkills.size()];
				game.gameWorldScreen.uiHUD.updateSKills(go.activeSkills.toArray(skills));
		
				
				if(go != null){
					go.faction = netObj.faction;
					go.id = netObj.id;
					
					((OwnPlayerObject)go).baseLife = ((OwnPlayerObject)go).maxLife = netObj.maxLife;
					
					go.skillIndexes = netObj.skillIndices;
					
					((OwnPlayerObject)go).baseFocus = ((OwnPlayerObject)go).max_focus = netObj.maxFocus;
					((OwnPlayerObject)go).focus = netObj.maxFocus;
					((OwnPlayerObject)go).baseArmor = ((OwnPlayerObject)go).armor = netObj.armor;
					((OwnPlayerObject)go).baseAura = ((OwnPlayerObject)go).aura = netObj.aura;
					((OwnPlayerObject)go).baseCrit = ((OwnPlayerObject)go).crit_chance = netObj.crit;
					((OwnPlayerObject)go).baseDeflect = ((OwnPlayerObject)go).deflect_chance = netObj.deflect;
					((OwnPlayerObject)go).basePower = ((OwnPlayerObject)go).p_power = netObj.power;
					((OwnPlayerObject)go).basePsyke = ((OwnPlayerObject)go).m_power = netObj.psyke;
					((OwnPlayerObject)go).xp = netObj.xp;
					((OwnPlayerObject)go).baseHp3 = ((OwnPlayerObject)go).hp3 = netObj.hp3;
					((OwnPlayerObject)go).baseMp3 = ((OwnPlayerObject)go).mp3 = netObj.mp3;
					
					((OwnPlayerObject)go).level = netObj.level;
					((OwnPlayerObject)go).usedAttribPoints = netObj.usedAttribPoints;
					((OwnPlayerObject)go).usedSkillPoints = netObj.usedSkillpoints;
					((OwnPlayerObject)go).totalAttribPoints = netObj.totalattribpoints;
					((OwnPlayerObject)go).totalSkillPoints = netObj.totalskillpoints;
					((OwnPlayerObject)go).baseSpeedFactor = ((OwnPlayerObject)go).speed = netObj.speed;
					
					((OwnPlayerObject)go).applyPassivesAndRunes();
					
		    		((OwnPlayerObject)go).life = ((OwnPlayerObject)go).maxLife; //Full health on start/respawn.
		    		((OwnPlayerObject)go).focus = ((OwnPlayerObject)go).max_focus; 
					
					// Body, start transform, spawn point and model instance all take the same
					// server transform, so a later respawnObject returns the player here.
					go.bulletEntity.body.setWorldTransform(netObj.xForm);
					go.bulletEntity.body.activate(true);
					go.startTransform.set(netObj.xForm);
					
					if(go instanceof CharacterObject)
						netObj.xForm.getTranslation(((CharacterObject)go).spawnPoint);
					
					go.bulletEntity.modelInstance.transform.set(netObj.xForm);
					go.bulletEntity.modelInstance.calculateTransforms();

					// initOwnPlayer runs before the object is published in gameObjects, so code
					// that finds it there sees a set-up player.
					game.gameWorldScreen.initOwnPlayer(go);
					
					game.gameWorldScreen.gameObjects.put(go.id, go);
					
					game.gameWorldScreen.popupMenu.reset();
					
					game.gameWorldScreen.uiHUD.uiCharacterWindow.updateProperties();
					game.gameWorldScreen.uiHUD.setPlayerInfo();

					// Switches the camera to mode 1 once a player exists to follow.
					game.gameWorldScreen.cameraCtrl.cameraMode = 1;
				}
			}
		}
    	
    	
    	/**
    	 * Builds one foliage object per entry. Type 952 becomes a WaterFoilageObject with no model
    	 * load. Other types load "data/" plus the lower-cased model name plus ".g3db" if needed,
    	 * so "Fern" loads data/fern.g3db.
    	 */
    	private void addFoilageObjectsToWorld(final Array<FoilageObjectData> data) {									      
    		Iterator<FoilageObjectData> itr = data.iterator();
    		while(itr.hasNext()){
    			FoilageObjectData fod = itr.next();
    			if(fod.type == 952){
    				game.gameWorldScreen.foilageObjects.add(new WaterFoilageObject(game, fod.modelName, fod.texName, fod.x, fod.y, fod.z, fod.u, fod.v, fod.w, fod.anim, fod.alpha ));
    			}
    			else{
    				if(!Assets.assetManager.isLoaded(fod.modelName)){
    					Assets.assetManager.load("data/"+fod.modelName.toLowerCase()+".g3db", Model.class);
    					// finishLoading blocks the calling thread until every queued asset is
    					// loaded, not just this model.
    					Assets.assetManager.finishLoading();
    				}
    				game.gameWorldScreen.foilageObjects.add(new FoilageObject(game, fod.modelName, fod.texName, fod.x, fod.y, fod.z, fod.u, fod.v, fod.w, fod.anim, fod.alpha ));
    			}
    		}
    	}
    	
    	/**
    	 * Builds a GameObject from a server description unless the id already exists; netObj.type
    	 * picks the class. When asynch is true and a model for types 500, 101 or 102 is not loaded
    	 * yet, only a background load starts. go then stays null, so nothing is added in this
    	 * call.
    	 */
    	private void addServerObjectToWorld(final NetObject netObj, boolean asynch) {									      
    		if(!game.gameWorldScreen.gameObjects.containsKey(netObj.id)){   
    			GameObject go = null;
    			boolean isModelAlreadyLoaded = false;
    			
    			// Constructors take a plain position; rotation arrives later when the full xForm
    			// is set on body and model.
    			netObj.xForm.getTranslation(startPos);
    			
    			if(netObj.type==10){
        			go = new CubeObject(game, startPos.x, startPos.y, startPos.z, netObj.axisScale.x, netObj.axisScale.y, netObj.axisScale.z, netObj.mass, netObj.breakable, netObj.animated, netObj.ccd, netObj.alpha, netObj.newObj, netObj.isGround, netObj.color);
        		}
        		else if(netObj.type==900){
        			
        			// Type 900 always loads its model in this call; isModelAlreadyLoaded records
        			// whether it was already cached, which decides the UV step below.
        			if(!Assets.isG3DBModelLoaded(netObj.modelName)){
    					Assets.loadG3DBModel(netObj.modelName);
    				}
    				else isModelAlreadyLoaded = true;
        			
        			go = new GroundObject(game, netObj.modelName, netObj.texture, startPos.x, startPos.y, startPos.z, netObj.axisScale.x, netObj.axisScale.y, netObj.axisScale.z, netObj.color);
        		}
        		else if(netObj.type==11){
        			go = new SphereObject(game, startPos.x, startPos.y, startPos.z, netObj.axisScale.x, netObj.axisScale.y, netObj.axisScale.z, netObj.mass, netObj.breakable, netObj.animated, netObj.ccd, netObj.alpha, netObj.newObj, netObj.isGround, netObj.color);
        		}
        		else if(netObj.type==14){
        			go = new ConeObject(game, startPos.x, startPos.y, startPos.z, netObj.axisScale.x, netObj.axisScale.y, netObj.axisScale.z, netObj.mass, netObj.breakable, netObj.animated, netObj.ccd, netObj.alpha, netObj.newObj, netObj.isGround, netObj.color);
        		}
        		else if(netObj.type==13){
        			go = new CylinderObject(game, startPos.x, startPos.y, startPos.z, netObj.axisScale.x, netObj.axisScale.y, netObj.axisScale.z, netObj.mass, netObj.breakable, netObj.animated, netObj.ccd, netObj.alpha, netObj.newObj, netObj.isGround, netObj.color);
        		}
        		else if(netObj.type==500){
        			// Type 500 with asynch and no loaded model hands the whole description to
        			// Assets and builds nothing here.
        			if(asynch && !Assets.isG3DBModelLoaded(netObj.modelName)){
    					Assets.loadG3DBModelAsynch(netObj);
    				}
    				else{
    					if(!Assets.isG3DBModelLoaded(netObj.modelName)){
    						Assets.loadG3DBModel(netObj.modelName);
    					}
    					else isModelAlreadyLoaded = true;
	        			go = new G3DModelObject(game, netObj.modelName, netObj.shapeFromModel, startPos.x, startPos.y, startPos.z, netObj.axisScale.x, netObj.axisScale.y, netObj.axisScale.z, netObj.mass, netObj.breakable, netObj.animated, netObj.ccd, netObj.alpha, netObj.newObj, netObj.isGround, netObj.color);
    				}
        		}
        		else if(netObj.type==101){
        			if(asynch && !Assets.isAnimatedModelLoaded(netObj.modelName)){
        				// The id is marked as requested so that movement updates arriving during
        				// the background load do not send another RequestObjectLoad.
        				Assets.requestedObjectIDs.add(netObj.id);
    					Assets.loadCharacterModelAsynch(netObj);
    				}
    				else{
    					if(!Assets.isAnimatedModelLoaded(netObj.modelName)){
    						Assets.loadCharacterModel(netObj.modelName, game.gameWorldScreen.getAnimationIndexes(netObj.skillIndices));
    					}
    					
    					// Recording the description here lets removeObject and disconnectPlayer
    					// treat this id as a player.
    					ssopcs.put(netObj.id, (NetPCObject)netObj);
    				
	        			go = new CharacterObject(game, startPos.x, startPos.y, startPos.z, netObj.axisScale.x, netObj.axisScale.y, netObj.axisScale.z, netObj.mass, netObj.id, netObj.cFlag, netObj.cFilter, netObj.modelName, ((NetPCObject)netObj).name, netObj.color);
	        			go.attachSkills(netObj.skillIndices);
    				}
        		}
        		else if(netObj.type==102){
        			if(asynch && !Assets.isAnimatedModelLoaded(netObj.modelName)){
        				Assets.requestedObjectIDs.add(netObj.id);
    					Assets.loadCharacterModelAsynch(netObj);
    				}
    				else{
    					if(!Assets.isAnimatedModelLoaded(netObj.modelName)){
    						Assets.loadCharacterModel(netObj.modelName, game.gameWorldScreen.getAnimationIndexes(netObj.skillIndices));
    					}
    					
    					ssonpcs.put(netObj.id, (NetNPCObject)netObj);
    				
	        			// NPCs are built with a 0.01 scale and id -1; the real id is set below
	        			// from netObj.
	        			go = new NPCObject(game, startPos.x, startPos.y, startPos.z, .01f, .01f, .01f, netObj.mass, -1, netObj.cFlag, netObj.cFilter, netObj.modelName, ((NetNPCObject)netObj).name, netObj.color);
	        			
	        			go.attachSkills(netObj.skillIndices);
	        			 
	        			// The server rotation and translation are seeded at once, and the
	        			// controller is advanced by 0.032 s once on creation.
	        			netObj.xForm.getRotation(((CharacterObject)go).quatServer);
	        			netObj.xForm.getTranslation(((CharacterObject)go).transServer);
	        			 
	        			 ((CharacterObject)go).animationCtrl.update(0.032f);
	        			
    				}
        		}
        		else if(netObj.type==601){
        			// custom holds ';'-separated numbers: the first three are the light's colour
        			// and the fourth its intensity, so "1;0.8;0.5;20" gives that colour at
        			// intensity 20. The position given here is replaced from the start transform
        			// further down.
        			final String[] values = netObj.custom.split(";");
        			PointLight light = new PointLight().set(Float.parseFloat(values[0]), Float.parseFloat(values[1]), Float.parseFloat(values[2]), 0f, 5f, 0f, Float.parseFloat(values[3]));
        			go = new PointLightObject(game, startPos.x, startPos.y, startPos.z, light, false);
        		}
        		else if(netObj.type==603){
        			// custom must hold at least nine ';'-separated numbers; they go to
        			// PulsePointLightObject in the same order.
        			final String[] values = netObj.custom.split(";");
        			
        			go = new PulsePointLightObject(game, startPos.x, startPos.y, startPos.z, 
        					Float.parseFloat(values[0]), 
        					Float.parseFloat(values[1]), 
        					Float.parseFloat(values[2]), 
        					Float.parseFloat(values[3]), 
        					Float.parseFloat(values[4]), 
        					Float.parseFloat(values[5]),
        					Float.parseFloat(values[6]), 
        					Float.parseFloat(values[7]), 
        					Float.parseFloat(values[8]), 
        					false);
        		}
        			
        		// Shared setup for every built object: ids, textures, interaction and update
        		// scripts, life, transforms. The object is inserted into gameObjects only at the
        		// end.
        		if(go != null){
        			go.id = netObj.id;
        			go.faction = netObj.faction;
        			go.respawn = netObj.respawn;
        			
        			// UVs are rescaled only when the model was loaded in this call and some
        			// component of uvw differs from 1; uvw (2, 1, 1) calls setUVRange(2, 1, 1).
        			if(!isModelAlreadyLoaded && (netObj.uvw.x != 1 || netObj.uvw.y != 1 | netObj.uvw.z != 1)) 
        				go.setUVRange(netObj.uvw.x, netObj.uvw.y, netObj.uvw.z);
        			
        			// A non-empty texture name replaces the diffuse texture on every material of
        			// the instance.
        			if(netObj.texture != null && netObj.texture.length()>0){
        				go.appliedTexture = Assets.loadModelTexture(netObj.texture); 
        				go.appliedTextureName = netObj.texture;
        				for(int i=0; i < go.bulletEntity.modelInstance.materials.size; i++)
        					go.bulletEntity.modelInstance.materials.get(i).set(TextureAttribute.createDiffuse(go.appliedTexture));
        				
        				// Only objects whose type is not 500, 100, 102, 101 or 900 get their
        				// filters from settings. Row 0 of TEXTURE_QUALITY_VALUES gives the min
        				// filter and row 1 the mag filter, both picked by envTexFilterValue.
        				if(go.objectType != 500 && 
        				   go.objectType != 100 && 
        				   go.objectType != 102 && 
        				   go.objectType != 101 && 
        				   go.objectType != 900
        				   ){
            				for(int i=0; i < go.bulletEntity.modelInstance.materials.size; i++){
            					TextureAttribute textureAttribute = (TextureAttribute)go.bulletEntity.modelInstance.materials.get(i).get(TextureAttribute.Diffuse);
            					textureAttribute.textureDescription.minFilter = Settings.TEXTURE_QUALITY_VALUES[0][game.settings.envTexFilterValue];
            					textureAttribute.textureDescription.magFilter = Settings.TEXTURE_QUALITY_VALUES[1][game.settings.envTexFilterValue];
            					go.bulletEntity.modelInstance.materials.get(i).set(textureAttribute);
            				}
            			}
        			}
        				
        			
        			go.interactable = netObj.interactable;
        			
        			// The format is entries separated by '%', each "type&args" with args separated
        			// by ';'. A string with no '%' adds no scripts, so even a single entry needs
        			// one; "3&0;42%" yields type 3 with args "0;42". An entry without '&' throws
        			// when typeAndArgs[1] is read.
        			if(netObj.interactionParameters != null && netObj.interactionParameters.indexOf("%") >= 0){
        				String[] entries = netObj.interactionParameters.split("%");
        				for(int k=0; k < entries.length; k++){
        					String[] typeAndArgs = entries[k].split("&");
        					String[] argValues = typeAndArgs[1].split(";");
        					
        					int interactionType = Integer.parseInt(typeAndArgs[0]);
        					
        					if(interactionType == Globals.INTERACTION_ANIMATE){
        						go.interactionScripts.add(new Animate(game, go, typeAndArgs[1]));
        					}
        					else if(interactionType == Globals.INTERACTION_CONVERSATION){
        						go.interactionScripts.add(new Conversation(game, go, typeAndArgs[1]));
        					}
        					else if(interactionType == Globals.INTERACTION_DROP_LOOT){
        						// Some scripts get the raw argument string and others parsed
        						// values: DropLoot takes the second value, Lootable the first
        						// three and UpdateScriptStarter the first five.
        						go.interactionScripts.add(new DropLoot(game, go, Integer.parseInt(argValues[1])));
        					}
        					else if(interactionType == Globals.INTERACTION_GAME_OBJECTIVE){
        						go.interactionScripts.add(new GameObjective(game, go));
        					}
        					else if(interactionType == Globals.INTERACTION_INSTANCE){
        						go.interactionScripts.add(new Instance(game, go, typeAndArgs[1]));
        					}
        					else if(interactionType == Globals.INTERACTION_LOOTABLE){
        						go.interactionScripts.add(new Lootable(game, go, Integer.parseInt(argValues[0]), Integer.parseInt(argValues[1]), Boolean.parseBoolean(argValues[2])));
        					}
        					else if(interactionType == Globals.INTERACTION_PVE_MATCH_QUEUE){
        						go.interactionScripts.add(new PvEMatchQueue(game, go, typeAndArgs[1]));
        					}
        					else if(interactionType == Globals.INTERACTION_PVP_MATCH_QUEUE){
        						go.interactionScripts.add(new PvPMatchQueue(game, go, typeAndArgs[1]));
        					}
        					else if(interactionType == Globals.INTERACTION_TELEPORT){
        						go.interactionScripts.add(new Teleport(game, go, typeAndArgs[1]));
        					}
        					else if(interactionType == Globals.INTERACTION_UPDATE_SCRIPT){
        						go.interactionScripts.add(new UpdateScriptStarter(game, go, Integer.parseInt(argValues[0]), Float.parseFloat(argValues[1]), Integer.parseInt(argValues[2]),
                        				Integer.parseInt(argValues[3]), Boolean.parseBoolean(argValues[4]), typeAndArgs[1]));
        					}
        					else if(interactionType == Globals.INTERACTION_ZONE_CHANGE){
        						go.interactionScripts.add(new ZoneChange(game, go, typeAndArgs[1]));
        					}
        				}
        			}
        			
        			go.life = netObj.life;
    				go.maxLife = netObj.maxLife;
    				
    				// Body, start transform and model instance all take the server transform; the
    				// start transform is what respawnObject restores later.
    				go.bulletEntity.body.setWorldTransform(netObj.xForm);
    				go.bulletEntity.body.activate(true);
    				go.startTransform.set(netObj.xForm);
    				
    				if(go instanceof CharacterObject){
    					((CharacterObject)go).focus = netObj.focus;
    					((CharacterObject)go).max_focus = netObj.maxFocus;
    					// The spawn point is the translation of the server transform.
    					netObj.xForm.getTranslation(((CharacterObject)go).spawnPoint);
    				}
    				// Point lights were built with a placeholder position, so the light is moved
    				// to the translation of the start transform.
    				if(netObj.type==601){
    					go.startTransform.getTranslation(tmpV1);
    					((PointLightObject)go).light.position.set(tmpV1);
    				}
    				go.bulletEntity.modelInstance.transform.set(netObj.xForm);
    				go.bulletEntity.modelInstance.calculateTransforms();
    				
    				// updateParameters holds entries separated by '#', each starting with its type
    				// number followed by ';'. The whole entry, type included, is passed to the
    				// script. As with '%' above, a string with no '#' adds no scripts.
    				if(netObj.updateParameters != null && netObj.updateParameters.indexOf("#") >= 0){
    					String[] entries = netObj.updateParameters.split("#");
    					for(int k=0; k < entries.length; k++){
    						int type = Integer.parseInt(entries[k].split(";")[0]);
    						if(type == Globals.UPDATEACTION_ROTATE)
    							go.updateScripts.add(new Rotate(Globals.UPDATEACTION_ROTATE, game, go,entries[k]));
        					else if(type == Globals.UPDATEACTION_BLINK)
        						go.updateScripts.add(new BlinkColor(Globals.UPDATEACTION_BLINK, game, go, entries[k]));
        					else if(type == Globals.UPDATEACTION_SCALE)
        						go.updateScripts.add(new Scale(Globals.UPDATEACTION_SCALE, game, go, entries[k]));
        					else if(type == Globals.UPDATEACTION_TRANSLATE)
        						go.updateScripts.add(new Translate(Globals.UPDATEACTION_TRANSLATE, game, go, entries[k]));
        					else if(type == Globals.UPDATEACTION_EFFECT)
        						go.updateScripts.add(new Effect(Globals.UPDATEACTION_EFFECT, game, go, entries[k]));
        					else if(type == Globals.UPDATEACTION_SKILL){
            					go.updateScripts.add(new ScriptedSkill(Globals.UPDATEACTION_SKILL, game, go, entries[k]));
            				}
    					}
    				}
    				
    				// Inserted only after all setup, so the render loop never sees a
    				// half-configured object.
    				game.gameWorldScreen.gameObjects.put(go.id, go);
        		}
    		}
    	}
    	
    	
    	public void addCharacter(final NetPCObject ssopc, final boolean ownCharacter) {
			Gdx.app.postRunnable(new Runnable(){
				public void run() {
			      	// A character goes down the generic remote path unless it is flagged as own or
			      	// its id matches the current ownPlayer. A match covers a re-sent description
			      	// of the player already in play.
			      	if(!ownCharacter && (game.gameWorldScreen.ownPlayer == null || ssopc.id != game.gameWorldScreen.ownPlayer.id))
			      	{
			      		// Remote characters use the asynchronous path; addServerObjectToWorld
			      		// records them in ssopcs once they are built.
			      		addServerObjectToWorld(ssopc, true);
			      	}
			      	else{
			      		addOwnCharacterToWorld(ssopc);
			      		// The own character is recorded in ssopcs here, because
			      		// addOwnCharacterToWorld does not do it.
			      		ssopcs.put(ssopc.id, ssopc);
			      	}	
			      	System.out.println(ssopc.name+" (PC) added, id "+ssopc.id);
				}
			});
        }
    	
    	public void addNPC(final NetNPCObject ssonpc) {
    		Gdx.app.postRunnable(new Runnable(){
    			public void run() {	
    				// ssonpcs gets this NPC only when addServerObjectToWorld builds it, not when
    				// the message arrives.
    				addServerObjectToWorld(ssonpc, true);
    				System.out.println(ssonpc.type+" (NPC) added, id: "+ssonpc.id);
    			}
    		});
		}
    	
    	public void addObject(final NetObject sso) {
			
			// Plain objects are recorded at once on the listener thread, before the render thread
			// builds them.
			ssos.put(sso.id, sso);
			
			Gdx.app.postRunnable(new Runnable(){
				public void run() {	
					addServerObjectToWorld(sso, true);
			      	System.out.println(sso.type+" (OBJ) added, id: "+sso.id+", Axis scale="+sso.axisScale);
				}
			});
		}
    	
    	public void updateCharacter(final Network.UpdateCharacter msg){
    		
    		// Requests an unknown character once, exactly as updateNPC does.
    		if(!game.gameWorldScreen.gameObjects.containsKey(msg.id) && !Assets.requestedObjectIDs.contains(msg.id)){
        		Network.RequestObjectLoad roLoad = new Network.RequestObjectLoad();
        		roLoad.id = msg.id;
				
				getTcpQueue().addLast(roLoad);
    			
        		Assets.requestedObjectIDs.add(msg.id);
    		}
    		else{
        		final CharacterObject go = (CharacterObject)game.gameWorldScreen.gameObjects.get(msg.id);
        		if(go != null){	
        			// For the local player only speed and focus are taken from the server;
        			// position, inputs and state stay under local control.
        			if(game.gameWorldScreen.ownPlayer != null && go.id == game.gameWorldScreen.ownPlayer.id){
            			go.speed = msg.speed;
            			go.focus = msg.focus;
            		}
        			else{
		    			// Remote characters take the server transform, velocities, movement flags
		    			// and state. The same animation rules as updateNPC follow, with longer
		    			// blends.
		    			msg.xForm.getRotation(go.quatServer);
						msg.xForm.getTranslation(go.transServer);
		    			
		    			go.linVelServer.set(msg.linVel);
		        		go.angVelServer.set(msg.angVel);

		        		go.autoMoveToPoint = msg.autoMoveToPoint;
		        		go.targetPos.set(msg.targetPos);
		        		go.ownPos.set(msg.ownPos);

		        		// The four direction flags carry the remote character's movement input.
		        		go.left = msg.left;
		        		go.right = msg.right;
		        		go.forward = msg.forward;
		        		go.back = msg.back;
		        		
		        		go.speed = msg.speed;
            			go.focus = msg.focus;
            			
		        		go.characterState.state = msg.state;
		        		
		        		currentAnim = go.animationCtrl.current.animation;
		        		
		        		// The same skip rules as in updateNPC: states 6 and 4, animation indices 6
		        		// to 9 already playing, or the animation for msg.state already playing.
		        		if(
		            			msg.state != 6 && 
		        				msg.state != 4 && 
		            			!currentAnim.equals(go.bulletEntity.modelInstance.animations.get(6)) && 	
		            			!currentAnim.equals(go.bulletEntity.modelInstance.animations.get(7)) && 	
		            			!currentAnim.equals(go.bulletEntity.modelInstance.animations.get(8)) && 	
		            			!currentAnim.equals(go.bulletEntity.modelInstance.animations.get(9)) && 	
		        				!currentAnim.equals(go.bulletEntity.modelInstance.animations.get(msg.state))
		        			){
		            			if(currentAnim.equals(go.bulletEntity.modelInstance.animations.get(0))){
		        					if(msg.state == 3 || msg.state == 10)
		        					{
		        						Gdx.app.postRunnable(new Runnable(){
			            	        			public void run() {
			            	        				// From animation indices 0 to 2, state 10 also
			            	        				// applies Globals.JUMP_VECTOR as a central impulse
			            	        				// before the one-shot animation. Looping states
			            	        				// blend in 0.25 s and one-shot ones in 0.3 s.
			            	        				if(msg.state == 10)
			            	        					((btRigidBody)go.bulletEntity.body).applyCentralImpulse(Globals.JUMP_VECTOR);
			            	        				go.animationCtrl.animate(Globals.ANIMATIONS[msg.state], 1, go.queuedAnimListener, .3f);
			            	        			}
			            	        		});
		        					}	
		        					else
		        					{
		        						Gdx.app.postRunnable(new Runnable(){
			            	        			public void run() {
			            	        				go.animationCtrl.animate(Globals.ANIMATIONS[msg.state], -1, null, .25f);
			            	        			}
			            	        		});
		        					}	
		        				}
		            			else if(currentAnim.equals(go.bulletEntity.modelInstance.animations.get(1))){
		        					if(msg.state == 3 || msg.state == 10)
		        					{
		        						Gdx.app.postRunnable(new Runnable(){
			            	        			public void run() {
			            	        				if(msg.state == 10)
			            	        					((btRigidBody)go.bulletEntity.body).applyCentralImpulse(Globals.JUMP_VECTOR);
			            	        				go.animationCtrl.animate(Globals.ANIMATIONS[msg.state], 1, go.queuedAnimListener, .3f);
			            	        			}
			            	        		});
		        					}	
		        					else
		        					{
		        						Gdx.app.postRunnable(new Runnable(){
			            	        			public void run() {
			            	        				go.animationCtrl.animate(Globals.ANIMATIONS[msg.state], -1, null, .25f);
			            	        			}
			            	        		});
		        					}	
		        				}
		            			else if(currentAnim.equals(go.bulletEntity.modelInstance.animations.get(2))){
		        					if(msg.state == 3 || msg.state == 10)
		        					{
		        						Gdx.app.postRunnable(new Runnable(){
			            	        			public void run() {
			            	        				if(msg.state == 10)
			            	        					((btRigidBody)go.bulletEntity.body).applyCentralImpulse(Globals.JUMP_VECTOR);
			            	        				go.animationCtrl.animate(Globals.ANIMATIONS[msg.state], 1, go.queuedAnimListener, .3f);
			            	        			}
			            	        		});
		        					}	
		        					else
		        					{
		        						Gdx.app.postRunnable(new Runnable(){
			            	        			public void run() {
			            	        				go.animationCtrl.animate(Globals.ANIMATIONS[msg.state], -1, null, .25f);
			            	        			}
			            	        		});
		        					}	
		        				}
		            			else if(currentAnim.equals(go.bulletEntity.modelInstance.animations.get(3))){
		            				// While index 3 plays, only state 10 interrupts it, with the
		            				// same impulse; while index 4 or 10 plays, nothing changes.
		            				if(msg.state == 10)
		            				{
		            					Gdx.app.postRunnable(new Runnable(){
		        	        				public void run() {
			        	        				((btRigidBody)go.bulletEntity.body).applyCentralImpulse(Globals.JUMP_VECTOR);
			        	        				go.animationCtrl.animate(Globals.ANIMATIONS[msg.state], 1, go.queuedAnimListener, .3f);
		        	        				}
		            					});
		            				}
		        				}
		            			else if(currentAnim.equals(go.bulletEntity.modelInstance.animations.get(4))){
		            				
		        				}
		            			else if(currentAnim.equals(go.bulletEntity.modelInstance.animations.get(10))){
		        					
		        				}
		        			}
        			}
        		}
    		}
    	}
    	
    	/**
    	 * Runs on the render thread. With respawn set, the object's life becomes -1 and it stays
    	 * in gameObjects; for the local player the target pin is removed, ownPlayer cleared and
    	 * the game put in RESPAWN. Without respawn, the id's map entry is removed and life becomes
    	 * -1. Only the local player is also removed from gameObjects and queued for destruction.
    	 */
    	public void removeObject(final int id, final boolean respawn) {
    		
			Gdx.app.postRunnable(new Runnable(){
	      		public void run() {
					GameObject go = game.gameWorldScreen.gameObjects.get(id);
					
					if(go != null){
						if(respawn){
							go.life = -1;
							if(game.gameWorldScreen.ownPlayer != null && go.id == game.gameWorldScreen.ownPlayer.id){
								((OwnPlayerObject)game.gameWorldScreen.ownPlayer).targetPin.remove();
								game.gameWorldScreen.ownPlayer = null;
								game.gameState.state = GameState.RESPAWN;
							}
						}
						else{
							// The order of checks means an id is handled as a player first, then
							// as an NPC, then as a plain object; an id in none of the maps is left
							// untouched.
							if(ssopcs.containsKey(id)){
								ssopcs.remove(id);
								go.life = -1;
								if(game.gameWorldScreen.ownPlayer != null && go.id == game.gameWorldScreen.ownPlayer.id){
									((OwnPlayerObject)game.gameWorldScreen.ownPlayer).targetPin.remove();
									game.gameWorldScreen.gameObjects.remove(go.id);
									game.gameWorldScreen.ownPlayer = null;
									game.gameState.state = GameState.RESPAWN;
									game.gameWorldScreen.addGameObjectForDestruction(go);
								}
							}
							else if(ssonpcs.containsKey(id)){
								ssonpcs.remove(id);
								go.life = -1;
							}
							else if(ssos.containsKey(id)){
								ssos.remove(id);
								go.life = -1;
							}
						}
					}
	      		}
			});
    	}
    	
    	/**
    	 * Runs on the render thread. Only ids in ssopcs are removed.
    	 */
    	public void disconnectPlayer(final int id) {
			// Other entries are left for removeObject; the object is queued for destruction, not
			// removed at once.
			Gdx.app.postRunnable(new Runnable(){ public void run() {
			GameObject go = game.gameWorldScreen.gameObjects.get(id);
			if(go != null){
				if(ssopcs.containsKey(id)){
					ssopcs.remove(id);
					game.gameWorldScreen.addGameObjectForDestruction(go);
					if(go instanceof CharacterObject){
						// removeValue with true compares by identity, so only this character's own
						// decal is taken out.
						game.gameWorldScreen.activeNameDecals.removeValue(((CharacterObject)go).nameDecal, true);
					}
					// If the leaving player was the current target, the local player's target pin
					// is reset; this is skipped while ownPlayer is null.
					if(go.bulletEntity.isTarget)
						if(game.gameWorldScreen.ownPlayer != null){
							((OwnPlayerObject)game.gameWorldScreen.ownPlayer).targetPin.resetTargetObject();
					}
				}
			}
			}});
		}
    	
    }
	
}
