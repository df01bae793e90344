/*
 * Hands its arguments to the base constructor; its per-frame update performs no action.
 */
package com.evvarel.game.sylvass.updatescripts;

import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.GameObject;

public class OnDeathSpawn extends UpdateScript {

	public OnDeathSpawn(int type, SylvassGame game, GameObject parent, String params) {
		super(type, game, parent,params);
	}

	@Override
	public void updateAction(float delta) {
	}

}
