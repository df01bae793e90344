/*
 * Extends NetObject with a spawn point id, destination and target vectors, a name and level,
 * xpBoost, the skillRanks string, attribute and skill point totals and used counts, and mp3 and
 * hp3.
 */
package com.evvarel.game.sylvass.netcode;

import com.badlogic.gdx.math.Vector3;

public class NetPCObject extends NetObject
    {
    public int spawnPointId;
    public Vector3 destination = new Vector3();
    public Vector3 target = new Vector3();
    public String name;
    public int level;
    public int xpBoost;
    public String skillRanks;
    public int totalattribpoints;
    public int usedAttribPoints;
    public int usedSkillpoints;
    public int totalskillpoints;

    public int mp3;
    public int hp3;
    }
