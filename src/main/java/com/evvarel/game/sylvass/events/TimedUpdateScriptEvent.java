/*
 * ServerEvent carrying a timer with its initial value kept in startTime, an object event id, a
 * params string and an updateType.
 */
package com.evvarel.game.sylvass.events;

public class TimedUpdateScriptEvent extends ServerEvent {
	public float timer;
	public float startTime;
	public int objectEventId;
	public String params;
	public int updateType;

	/**
	 * Unlike TimedObjectSpawnEvent, updateType comes before timer in the argument order.
	 */
	public TimedUpdateScriptEvent(int type, int updateType, float timer, boolean removeSelf, int objectEventId, String params) {
		super(type, removeSelf);
		this.updateType = updateType;
		this.timer = timer;
		this.startTime = timer;
		this.objectEventId = objectEventId;
		this.params = params;
	}
}
