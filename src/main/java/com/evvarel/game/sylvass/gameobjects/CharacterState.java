/*
 * Holds a character's state code, selection and disabled flags, its target and a destination
 * point. CharacterObject sets state as animations start and end, and also uses DEATH as an index
 * into Globals.ANIMATIONS.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

public class CharacterState {

    /**
     * State codes. The values skip 7 to 9, and DEATH (4) also serves as an animation index.
     */
    public static final int IDLE = 0;
    public static final int WALK = 1;
    public static final int RUN = 2;
    public static final int DAMAGE = 3;
    public static final int DEATH = 4;
    public static final int ENRAGE = 5;
    public static final int ATTACK = 6;
    public static final int JUMP = 10;
    public static final int LAUGH = 11;
    public static final int TALK = 12;
    public static final int COVER = 13;
    public static final int EVADE = 14;

    public boolean disabled, selected;
    public int state;
    public GameObject targetObj;

    private Vector3 destPoint;
    private CharacterObject characterObject;

    public CharacterState( CharacterObject characterObj ) {
        this.characterObject = characterObj;
        destPoint = new Vector3( 0, 0, 0 );
        this.state = IDLE;
    }

    /**
     * Copies the point into the vector this object owns, so later changes to the caller's vector
     * have no effect.
     */
    public void setDestination( Vector3 pt ) {
        destPoint.set( pt );
        Gdx.app.log( "DBG", "Destinatin set:" + pt );
    }

    public Vector3 getDestination() {
        return destPoint;
    }

}
