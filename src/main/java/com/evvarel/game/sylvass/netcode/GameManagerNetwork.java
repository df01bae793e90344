/*
 * Defines the ports and message classes for the link to the game manager server: game server
 * requests and answers, queue signals, logout and server close. register must be called on both
 * ends with the same classes in the same order so their Kryo ids line up.
 */
package com.evvarel.game.sylvass.netcode;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.EndPoint;

public class GameManagerNetwork
    {
    /**
     * These ports differ from DataNetwork's 50996 and 50997, so both services can run on one host.
     */
    static final public int tcpPort = 50995;
    static final public int udpPort = 50994;


    // This registers objects that are going to be sent over the network.
    static public void register (EndPoint endPoint) {
        Kryo kryo = endPoint.getKryo();
        kryo.register(Array.class);
        kryo.register(GameServer.class);
        kryo.register(RequestGameServer.class);
        kryo.register(QueueReady.class);
        kryo.register(CloseServer.class);
        kryo.register(QueuedGameServer.class);
        kryo.register(SomeoneDeclinedQueue.class);
        kryo.register(AllServersFull.class);
        kryo.register(LogOut.class);
    }

    /**
     * GameServer and QueuedGameServer have identical fields but are separate classes; receivers
     * dispatch by type, and GameManagerClient passes the first to connectToGameServer and the
     * second to connectToQueuedGameServer.
     */
    static public class GameServer
    {
        public String hostname;
        public int tcpPort;
        public int udpPort;
        public int gameMode;
        public String mapName;
        public boolean isInstance;
    }

    static public class QueuedGameServer
    {
        public String hostname;
        public int tcpPort;
        public int udpPort;
        public int gameMode;
        public String mapName;
        public boolean isInstance;
    }

    static public class LogOut {

    }

    static public class CloseServer {

    }

    static public class RequestGameServer
    {

        public int gameMode;
        public String mapName;
        public int minPlayers;
        public int maxPlayers;
        public int level;
        public boolean isInstanceServer;
    }

    static public class ServerReady {

    }

    static public class SomeoneDeclinedQueue {

    }

    static public class AllServersFull {

    }

    static public class QueueReady {
        public boolean accept;
        public int id;
    }

}
