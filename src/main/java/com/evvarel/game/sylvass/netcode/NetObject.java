/*
 * Holds the state of one networked world object: identity, model and texture, transform and
 * motion, physics and collision settings, and life, focus, power, armor and other stats.
 * connectionId starts at -1, and life and maxLife start at 50. The vectors and matrix are created
 * up front, while color and the strings stay null until set. cFlag and cFilter are shorts here but
 * ints in DataNetwork's character messages, so copying a value outside -32768 to 32767 needs a
 * cast that changes it.
 */
package com.evvarel.game.sylvass.netcode;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class NetObject
    {
    public int id;
    public int connectionId = -1;
    public String modelName;
    public String texture;
    public Matrix4 xForm = new Matrix4();
    public Vector3 linVel = new Vector3();
    public Vector3 axisScale = new Vector3();
    public Vector3 uvw = new Vector3();
    public float mass;
    public int type;
    public String custom;
    public boolean alpha;
    public boolean animated;
    public boolean respawn;
    public boolean ccd;
    public Color color;
    public boolean newObj;
    public boolean shapeFromModel;
    public int interactable;
    public int life = 50;
    public int maxLife = 50;
    public int faction;
    public int focus;
    public String interactionParameters;
    public String updateParameters;
    public boolean isGround;
    public boolean breakable;
    public int psyke;
    public int power;
    public int armor;
    public int aura;
    public int maxFocus;
    public int xp;
    public String skillIndices;
    public float crit;
    public float deflect;
    public float speed;
    public short cFlag;
    public short cFilter;

    public NetObject() {
        super();
        }
    }
