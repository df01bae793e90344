/*
 * One leaderboard row with rank, medal, cId, classId, name and match totals; rows travel in
 * LeaderboardDataResponse.data, so DataNetwork registers this class.
 */
package com.evvarel.game.sylvass.netcode;

public class LeaderBoardData {
    public int rank;
    public int medal;
    public int cId;
    public int classId;
    public String name;
    public int won;
    public int games;
    public int deaths;
    public int kills;
    public int score;
    public float completeTime;
    public int dmgDone;
    public int dmgTaken;
    public int healTaken;
    public int healDone;
    public int objectives;
}
