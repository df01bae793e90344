/*
 * Describes one placed object by model and texture name, position x, y, z, a second triple u, v,
 * w, alpha and animation flags and a type.
 */
package com.evvarel.game.sylvass.netcode;

public class FoilageObjectData
    {
    public String modelName;
    public String texName;
    public float x,y,z,u,v,w;
    public boolean alpha;
    public boolean anim;
    public int type;

    /**
     * init takes anim before alpha, the reverse of the field order, so callers must pass them that
     * way; because it overwrites every field, one instance can be refilled.
     */
    public void init( String modelName, String texName, float x, float y, float z, float u, float v, float w, boolean anim, boolean alpha, int type )
        {
        this.modelName = modelName;
        this.alpha = alpha;
        this.anim = anim;
        this.texName = texName;
        this.u = u;
        this.v = v;
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
        this.type = type;
        }
    }
