/*
 * Extends NetObject with destination and target vectors, a name, a level and a linVel vector
 * declared in this class.
 */
package com.evvarel.game.sylvass.netcode;

import com.badlogic.gdx.math.Vector3;

public class NetNPCObject extends NetObject
    {
    public Vector3 destination = new Vector3();
    public Vector3 target = new Vector3();
    public String name;
    public int level;
    public Vector3 linVel = new Vector3();

    public NetNPCObject() {

        }
    }
