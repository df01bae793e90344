/*
 * Describes one leaderboard by name, display name, team size and mode.
 */
package com.evvarel.game.sylvass.netcode;

public class LeaderBoardInfo {
    public String name;
    public String displayName;
    public int teamSize;
    public int mode;
}
