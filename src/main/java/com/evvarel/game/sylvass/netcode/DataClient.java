/*
 * Connects to the data server with a Kryonet client and routes its traffic. The constructor starts
 * the client and a consumer thread that drains the TCP queue, registers the message classes, adds
 * a listener that hands each received message type to a DataNetMsgHandler method, connects, and
 * can then log in. Most handlers update game state and post UI changes to the render thread; login
 * also sets the loggedIn and loginFailed flags that callers read. close stops the client and puts
 * a PoisonPill on the queue so the consumer thread ends.
 */
package com.evvarel.game.sylvass.netcode;

import com.evvarel.game.sylvass.DebugPrint;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingDeque;

public class DataClient {

	/**
	 * Mode values tell a Consumer whether to send with sendTCP or sendUDP.
	 */
	private static final short TCP = 0;
	private static final short UDP = 1;
	
	private SylvassGame game;
	
	private Client 	client;
	private boolean loggedIn = false;
	private boolean connected = false;
	/**
	 * Reset at construction and on each login call, and set true when the server rejects a login.
	 */
	public  boolean loginFailed = false;
		
	/**
	 * Outgoing objects; the Consumer takes them in FIFO order and sends each with sendTCP.
	 */
	private LinkedBlockingDeque<Object> tcpQueue;
	private DataNetMsgHandler netMsgHandler;
			
	
	/**
	 * Create and connect the data client
	 * @param hostname the host to connect to
	 * @param timeout 
	 * @param autoLogin perform an automatic login
	 */
	public DataClient(SylvassGame game, String hostname, int timeout, boolean autoLogin){
				
		this.game = game;
		loginFailed = false;
		tcpQueue = new LinkedBlockingDeque<Object>();
		netMsgHandler = new DataNetMsgHandler(game);
		client = new Client();
		// start launches Kryonet's update thread, which services the connection and delivers
		// listener callbacks.
		client.start();

		// The consumer blocks on takeFirst until something is queued, so it can start before the
		// connection exists.
		new Thread(new Consumer(tcpQueue, TCP)).start();
		
		// Kryo must know the same classes as the server before any message is sent or received, so
		// this comes before connect.
		DataNetwork.register(client); // Class registration is very important!
		
		client.addListener(new SylvassClient.ProperThreadedListener(new Listener() {

			public void connected(Connection connection) {
			
				connected = true;
				Gdx.app.log("INF", "Connected to data server");
			}
			
			// Messages are matched by class; a type not listed below is ignored.
			public void received (Connection connection, Object object) {
	
				if (object instanceof DataNetwork.Login) {
					Gdx.app.log("DBG", "Login received");
					DataNetwork.Login msg = (DataNetwork.Login) object;
					netMsgHandler.login(msg);

				}else if (object instanceof DataNetwork.InventoryData) {
					Gdx.app.log("DBG", "InventoryData received");
					DataNetwork.InventoryData msg = (DataNetwork.InventoryData) object;
					netMsgHandler.inventoryData(msg);

				}else if (object instanceof DataNetwork.CharacterDataResult) {
					Gdx.app.log("DBG", "CharacterData received");
					DataNetwork.CharacterDataResult msg = (DataNetwork.CharacterDataResult) object;
					netMsgHandler.characterData(msg);

				}else if (object instanceof DataNetwork.RequestSkillReset) {
					Gdx.app.log("DBG", "RequestSkillReset received");
					DataNetwork.RequestSkillReset msg = (DataNetwork.RequestSkillReset) object;
					netMsgHandler.requestSkillResetResult(msg);
					
				}else if (object instanceof DataNetwork.RequestAttributesReset) {
					Gdx.app.log("DBG", "RequestAttributesReset received");
					DataNetwork.RequestAttributesReset msg = (DataNetwork.RequestAttributesReset) object;
					netMsgHandler.requestAttributesResetResult(msg);
					
				}else if (object instanceof DataNetwork.MakePurchase) {
					Gdx.app.log("DBG", "MakePurchase received");
					netMsgHandler.makePurchaseResult((DataNetwork.MakePurchase) object);
					
				}else if (object instanceof DataNetwork.UpdateCurrency) {
					Gdx.app.log("DBG", "UpdateCurrency received");
					netMsgHandler.updateCurrency((DataNetwork.UpdateCurrency) object);
					
				}else if (object instanceof DataNetwork.CreateAccount) {
					Gdx.app.log("DBG", "CreateAccount received");
					DataNetwork.CreateAccount msg = (DataNetwork.CreateAccount) object;
					netMsgHandler.createAccount(msg);
					
				}else if (object instanceof DataNetwork.VersionCheck) {
					Gdx.app.log("DBG", "VersionCheck received");
					netMsgHandler.versionCheckResult((DataNetwork.VersionCheck) object);
					
				}else if (object instanceof DataNetwork.LeaderboardDataResponse) {
					Gdx.app.log("DBG", "LeaderboardDataResponse received");
					netMsgHandler.leaderBoardDataResponse((DataNetwork.LeaderboardDataResponse) object);
					
				}else if (object instanceof DataNetwork.RequestLeaderBoardInfo) {
					Gdx.app.log("DBG", "RequestLeaderBoardInfo received");
					netMsgHandler.requestLeaderBoardInfo((DataNetwork.RequestLeaderBoardInfo) object);
					
				}else if (object instanceof DataNetwork.CreateCharacter) {
					Gdx.app.log("DBG", "CreateCharacter received");
					DataNetwork.CreateCharacter msg = (DataNetwork.CreateCharacter) object;
					netMsgHandler.createCharacter(msg);
				}
			}
			
			public void disconnected (Connection connection) {
				
				connected = false;
				Gdx.app.log("INF", "Disconnected from data server");
			}
		}));

		try {
			// Blocks up to timeout milliseconds; on IOException the stack trace is printed and
			// construction goes on with connected left false.
			client.connect(timeout, hostname, 50996, 50997);
			
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	
		
		if(autoLogin){
			this.login();
		}
	}
	
	
	public boolean isConnected(){
		return connected;
	}
	
	/**
	 * Login to data server
	 */
	public void login(){
		// Cleared first so a caller polling loginFailed sees only this attempt's result.
		loginFailed = false;
		DataNetwork.Login login = new DataNetwork.Login();
		// The login goes straight through client.sendTCP, not through tcpQueue.
		client.sendTCP(game.getUserCredentials(login));
	}
	
	public void close(){
		
		Gdx.app.log("DBG", "Closing Data client");
		// The client is shut down before the pill is queued; the pill wakes the consumer from
		// takeFirst.
		client.stop();
		client.close();
		
		// addLast puts the pill behind anything already queued, so the consumer takes those
		// earlier entries before it stops.
		tcpQueue.addLast(new Network.PoisonPill());
	}
	
	public boolean isLoggedIn(){
		return loggedIn;
	}
	
	public LinkedBlockingDeque<Object> getTcpQueue(){
		return tcpQueue;
	}
	
	public class Consumer implements Runnable {
	
		private short mode = 0;		
		protected LinkedBlockingDeque<Object> queue;
	
		public Consumer(LinkedBlockingDeque<Object> queue, short mode){
			this.queue = queue;
			this.mode = mode;
		}
	
		@Override
		public void run() {
			
			DebugPrint.debugPrint("THREAD", "Started Data Client Queue Consumer, mode=" + mode);
			Object obj;
		
			try {
				
				// Both loops are the same apart from the send method, and each ends on a
				// PoisonPill.
				if(mode == TCP){
					while (true) {
						obj = queue.takeFirst();
			        	if (obj instanceof Network.PoisonPill) break;
			        	client.sendTCP(obj);
			        }
					       								
				}else{
					while (true) {
						obj = queue.takeFirst();
			        	if (obj instanceof Network.PoisonPill) break;
			        	client.sendUDP(obj);
			        }								
				}
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
	
			// Drops anything queued after the pill.
			queue.clear();
		}
	
	}
	
	public class DataNetMsgHandler{
		
		private SylvassGame game;
		
		public DataNetMsgHandler(SylvassGame game){
			this.game = game;
		}

		/**
		 * The game fields are set directly on the calling thread, while the scene2d windows, which
		 * are only touched on the render thread, are changed inside postRunnable.
		 */
		public void login(final DataNetwork.Login msg) {
			if(msg.auth){
				
				Gdx.app.log("INF", "Logged in to data server, " + msg.characters.size + " characters available");

				loggedIn = true;
				game.passWord = msg.pass;
				game.userName = msg.userName;
				game.gems = msg.gems;
				game.characterSlots = msg.slots;
				game.showAds = msg.ads;
				game.confirmedEmail = msg.confirmed;
				game.premiumTimeLeft = msg.premium;
				game.xpBoost = msg.xpBoost;
				
				Gdx.app.log("INF", "Logged in to data server, " + msg.characters.size + " characters available" + 
				"\n" + game.gems + " gems\n" + 
				game.characterSlots + " slots\n" +
				game.showAds + " Ads\n" +
				game.confirmedEmail + " confirmed\n" +
				game.xpBoost + "% Xp boost\n" +
				game.premiumTimeLeft / (1000*60) + "min premium time left");

				// The menu is changed on the render thread; the flags above stay here, where
				// connectDataClientAndLogin polls them.
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						// With characters, the first one becomes the active characterDbId; with
						// none, the create-character window is opened.
						if(msg.characters.size > 0){
							game.characterDbId = msg.characters.first().dbId;
							
							game.mainMenuScreen.setCharacters(msg.characters);
							game.mainMenuScreen.loginWindow.loginSuccess();
							
						}else{
							game.mainMenuScreen.createCharacterWindow.setVisible(true);
							game.mainMenuScreen.loginWindow.loginSuccess();
						}
					}
				});
				
			}else{
				Gdx.app.log("ERR", "Could not log in to data server");
				loggedIn = false;
				loginFailed = true;
				// -1 marks that no character is selected after a failed login.
				game.characterDbId = -1;
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						game.mainMenuScreen.loginWindow.loginFailed();
					}
				});
			}
		}

		/**
		 * populateInventory runs on the render thread, with size and inventory taken as received.
		 */
		public void inventoryData(final DataNetwork.InventoryData msg) {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					game.gameWorldScreen.uiHUD.uiInventoryWindow.populateInventory(msg.size, msg.inventory);
				}
			});
		}

		public void characterData(DataNetwork.CharacterDataResult msg) {
		}
	
		public void requestSkillResetResult(final DataNetwork.RequestSkillReset msg) {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					game.gameWorldScreen.uiHUD.uiSkillWindow.skillResetResult(msg);
				}
			});
		}
		
		public void requestAttributesResetResult(final DataNetwork.RequestAttributesReset msg) {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					game.gameWorldScreen.uiHUD.uiCharacterWindow.attributesResetResult(msg);
				}
			});
		}

		public void createAccount(final DataNetwork.CreateAccount msg) {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					game.mainMenuScreen.accountWindow.creationResult(msg);
				}
			});
		}

		public void createCharacter(final DataNetwork.CreateCharacter msg) {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					game.mainMenuScreen.createCharacterWindow.creationResult(msg);
				}
			});
			
		}

		public void updateCurrency(final DataNetwork.UpdateCurrency msg) {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					game.updateCurrency(msg);
				}
			});
		}

		public void makePurchaseResult(final DataNetwork.MakePurchase msg) {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					game.purchaseResult(msg);
				}
			});
		}

		/**
		 * Runs on the listener's thread without postRunnable, setting game values directly.
		 */
		public void versionCheckResult(DataNetwork.VersionCheck msg) {

			game.setNews(msg.headline, msg.content);
			// Ping is now minus the echoed client time in milliseconds, e.g. 1180 - 1000 = 180.
			game.setPing(System.currentTimeMillis() - msg.clientTime);
			// Set last: performVersionCheck stops waiting on the version, then shows news and ping.
			game.setServerVersion(msg.version);
		}
		
		public void requestLeaderBoardInfo(final DataNetwork.RequestLeaderBoardInfo msg) {
			
			// update the LB window with any new info...
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					game.mainMenuScreen.menuLeaderboardWindow.handleLeaderBoardInfo(msg);
				}
			});

		}
		
		
		public void leaderBoardDataResponse(final DataNetwork.LeaderboardDataResponse object) {
			
			// Like the other menu handlers, this one hands the UI update to the application thread
			// through postRunnable.
			Gdx.app.postRunnable(new Runnable() {
				
				@Override
				public void run() {
					game.mainMenuScreen.menuLeaderboardWindow.handleLeaderBoardDataResponse(object);
				}
			});
						
		}
	}
}
