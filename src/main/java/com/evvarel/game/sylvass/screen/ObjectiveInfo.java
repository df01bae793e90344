/*
 * Plain data holder bundling an objective's type, event id, group, score, final-objective flag and
 * message, all public and set together by the single constructor.
 */
package com.evvarel.game.sylvass.screen;

public class ObjectiveInfo {
    public int type, eventId, group, score;
    public boolean finalObjective;
    public String message = "";

    public ObjectiveInfo(int type, boolean finalObjective, int eventId, int group, int score, String message) {
        this.type = type;
        this.finalObjective = finalObjective;
        this.eventId = eventId;
        this.group = group;
        this.score = score;
        this.message = message;
    }
}
