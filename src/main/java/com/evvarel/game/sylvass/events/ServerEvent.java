/*
 * Carries a type code and a removeSelf flag. requireServerStateGamePlay defaults to true.
 */
package com.evvarel.game.sylvass.events;

/**
 *	Base class for server events
 */
public class ServerEvent {
	public int type;
	public boolean requireServerStateGamePlay = true;
	public boolean removeSelf;

	public ServerEvent(int type, boolean removeSelf) {
		this.type = type;
		this.removeSelf = removeSelf;
	}

	/**
	 * No-op by default; subclasses may override it.
	 */
	public void update(float dt) {

	}
}
