/*
 * Base for per-frame behaviors owned by a game object. Subclasses read their settings from
 * parameters, split on semicolons, from field 1 onward.
 */
package com.evvarel.game.sylvass.updatescripts;

import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.GameObject;

public abstract class UpdateScript {	
	protected SylvassGame game;
	protected GameObject parent;
	public String parameters = "";
	public int type;
	
	public UpdateScript(int type, SylvassGame game, GameObject go, String parameters){
		this.game = game;
		this.parent = go;
		this.parameters = parameters;
		this.type = type;
	}
	
	public UpdateScript(){}
	
	/**
	 * Called with the elapsed frame time in seconds.
	 */
	public abstract void updateAction(float delta);

}
