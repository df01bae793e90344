/*
 * Keeps a KryoNet client connected to the game manager server and bridges it to the game in both
 * directions. Callers put outgoing messages on tcpQueue or udpQueue through the getters, and one
 * Consumer thread per queue takes them in order and sends them. Incoming messages reach the
 * listener, which picks a NetMsgHandler method by type; that method posts the matching SylvassGame
 * call to the render thread. The constructor starts the client and consumers, then registers
 * classes and adds the listener before connecting, and it tears down the client and consumers if
 * the connection fails.
 */
package com.evvarel.game.sylvass.netcode;

import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import java.io.IOException;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class GameManagerClient
    {
    private Client client;
    /**
     * Each queue is unbounded and is drained from its head by its one Consumer, so messages added
     * at the tail go out in the order they were added.
     */
    private LinkedBlockingDeque<Object> tcpQueue;
    private LinkedBlockingDeque<Object> udpQueue;
    private NetMsgHandler netMsgHandler;
    private SylvassGame game;
    /**
     * Mode values handed to Consumer to choose between sendTCP and sendUDP.
     */
    private static final short TCP = 0;
    private static final short UDP = 1;

    public GameManagerClient( final SylvassGame game) throws IOException
        {
        this.game = game;
        tcpQueue = new LinkedBlockingDeque<Object>();
        udpQueue = new LinkedBlockingDeque<Object>();
        netMsgHandler = new NetMsgHandler(game);
        // The write and object buffers are 12800 bytes each, so a message whose serialized form
        // needs more cannot be sent on this client.
        client = new Client(12800,12800);
        client.start();

        // The consumers start before the connection exists and block in takeFirst until something
        // is queued.
        Thread tcpConsumer = new Thread(new Consumer(tcpQueue,TCP));
        Thread udpConsumer = new Thread(new Consumer(udpQueue,UDP));
        tcpConsumer.start();
        udpConsumer.start();

        // Register the same classes that the server registers
        GameManagerNetwork.register(client);
        // ThreadedListener runs these callbacks on its own thread instead of the client's update
        // thread, so handling a message does not hold up network reading.
        client.addListener(new Listener.ThreadedListener(new Listener() {
            public void connected (Connection connection)
                {
                Gdx.app.log("INF","Connected to Game Manager Server");
                }
            public void received (Connection connection, Object object) {


                // Dispatch is by concrete type, and objects of any type not tested here are
                // ignored.
                if (object instanceof GameManagerNetwork.GameServer){
                    GameManagerNetwork.GameServer msg = (GameManagerNetwork.GameServer)object;
                    netMsgHandler.gameServerResponse(msg);
                } else if (object instanceof GameManagerNetwork.QueueReady){
                    GameManagerNetwork.QueueReady msg = (GameManagerNetwork.QueueReady)object;
                    netMsgHandler.queueReady(msg);
                }  else if (object instanceof GameManagerNetwork.QueuedGameServer){
                    GameManagerNetwork.QueuedGameServer msg = (GameManagerNetwork.QueuedGameServer)object;
                    netMsgHandler.queuedGameServerResponse(msg);
                } else if (object instanceof GameManagerNetwork.SomeoneDeclinedQueue){
                    GameManagerNetwork.SomeoneDeclinedQueue msg = (GameManagerNetwork.SomeoneDeclinedQueue)object;
                    netMsgHandler.someoneDeclinedQueue(msg);
                } else if (object instanceof GameManagerNetwork.AllServersFull){
                    GameManagerNetwork.AllServersFull msg = (GameManagerNetwork.AllServersFull)object;
                    netMsgHandler.allServersFull(msg);
                }

                }
            public void disconnected (Connection connection)
                {
                Gdx.app.log("INF","Disconnected from Game Manager Server");
                netMsgHandler.disconnected();
                }
        }));

        // If connecting fails or takes longer than 10000 ms, the client is stopped and both
        // consumers are interrupted, ending their takeFirst wait, before the exception goes to the
        // caller.
        try {
            client.connect(10000, game.getGameServerHostIP(), GameManagerNetwork.tcpPort, GameManagerNetwork.udpPort);
        } catch (IOException e) {
            client.stop();
            tcpConsumer.interrupt();
            udpConsumer.interrupt();
            throw e;
        }

        }

    /**
     * Each method wraps its SylvassGame call in Gdx.app.postRunnable, so the call runs on the
     * render thread rather than the listener thread; the parameters are final so the Runnables can
     * capture them.
     */
    public class NetMsgHandler {
        private SylvassGame game;

        public NetMsgHandler(SylvassGame game) {
            this.game = game;
        }

        public void allServersFull(final GameManagerNetwork.AllServersFull object) {
            Gdx.app.postRunnable(new Runnable() {
                public void run () {
                    game.allServersAreFull();
                }
            });
        }

        public void someoneDeclinedQueue(final GameManagerNetwork.SomeoneDeclinedQueue object) {
            Gdx.app.postRunnable(new Runnable() {
                public void run () {
                    game.someoneDeclinedQueue();
                }
            });
        }

        public void queueReady(final GameManagerNetwork.QueueReady object) {
            Gdx.app.postRunnable(new Runnable() {
                public void run () {
                    game.queueReady(object);
                }
            });
        }

        public void disconnected() {
            Gdx.app.postRunnable(new Runnable() {
                public void run () {
                    game.disconnectedFromGameServer();
                }
            });
        }

        public void gameServerResponse(final GameManagerNetwork.GameServer object) {
        Gdx.app.postRunnable(new Runnable() {
            public void run () {
                game.connectToGameServer(object);
            }
        });
        }

        public void queuedGameServerResponse(final GameManagerNetwork.QueuedGameServer object) {
            Gdx.app.postRunnable(new Runnable() {
                public void run () {
                    game.connectToQueuedGameServer(object);
                }
            });
        }
    }

    public BlockingDeque<Object> getTcpQueue() {
        return tcpQueue;
    }

    public BlockingDeque<Object> getUdpQueue() {
        return udpQueue;
    }

    /**
     * Sends each message from one queue in a loop until its thread is interrupted; takeFirst then
     * throws InterruptedException, the stack trace is printed and run returns.
     */
    public class Consumer implements Runnable {
        private short mode = 0;
        protected LinkedBlockingDeque<Object> queue;
        public Consumer( LinkedBlockingDeque<Object> queue,  short mode)
            {
                this.queue = queue;
                this.mode = mode;
            }

        @Override
        public void run() {
            Gdx.app.log("DBG","Started Queue Consumer, mode="+mode);
                try {
                    if (mode == GameManagerClient.TCP )
                        {
                            while (true) {
                                client.sendTCP(queue.takeFirst());
                            }
                        }
                    else
                        {
                            while (true) {
                                client.sendUDP(queue.takeFirst());
                            }
                        }
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
        }
    }
}
