/*
 * ServerEvent carrying a timer, an object event id and startTime, which keeps a copy of the
 * initial timer value.
 */
package com.evvarel.game.sylvass.events;

public class TimedObjectSpawnEvent extends ServerEvent {
	public float timer;
	public float startTime;
	public int objectEventId;

	public TimedObjectSpawnEvent(int type, float timer, boolean removeSelf, int objectEventId) {
		super(type, removeSelf);
		this.timer = timer;
		this.startTime = timer;
		this.objectEventId = objectEventId;
	}
}
