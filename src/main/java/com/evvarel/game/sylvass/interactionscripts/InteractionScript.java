/*
 * Base for object interactions: each subclass sends its request in startAction and applies its
 * client-side effect in completeAction, sharing the game, the parent object and one parameter
 * string.
 */
package com.evvarel.game.sylvass.interactionscripts;

import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.GameObject;

public abstract class InteractionScript {

	public int type = 0;
	public String parameters = "";

	public boolean clientUnique;

	protected SylvassGame game;
	protected GameObject parent;

	/**
	 * Leaves game and parent null.
	 */
	public InteractionScript() {

	}

	public InteractionScript(int type, SylvassGame game, GameObject go, boolean clientUnique, String parameters) {
		this.type = type;
		this.game = game;
		this.parent = go;
		// Appends the flag as an extra last field, so "5;7" with true becomes "5;7;true";
		// index-based splits in subclasses see that trailing field.
		this.parameters = parameters + ";" + clientUnique; 
		this.clientUnique = clientUnique;
	}

	public abstract void startAction(int scriptId);
	public abstract void completeAction();
}
