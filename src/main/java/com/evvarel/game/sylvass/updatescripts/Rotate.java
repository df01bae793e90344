/*
 * Spins the parent's transform each frame about the X, Y or Z axis at a rate given in degrees per
 * second.
 */
package com.evvarel.game.sylvass.updatescripts;

import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

public class Rotate extends UpdateScript {
	protected Vector3 axis = new Vector3();
	protected float degrees;
	
	public Rotate(int type, SylvassGame game, GameObject parent, String params) {
		super(type, game, parent, params);
        
		Gdx.app.log("DBG", "Rotate Params="+params);		
		String[] tmp = parameters.split(";");
		degrees = Float.parseFloat(tmp[2]);
		// Field 1 chooses the axis; any letter other than X or Y falls back to Z.
		if(tmp[1].equalsIgnoreCase("X")){
			axis = Vector3.X;
		}else if(tmp[1].equalsIgnoreCase("Y")){
			axis = Vector3.Y;
		}else{
			axis = Vector3.Z;
		}		
	}

	@Override
	public void updateAction(float delta) {
		// The step scales with frame time: 90 degrees per second with a delta of 0.5 turns the
		// parent 45 degrees.
		parent.bulletEntity.transform.rotate(axis, degrees * delta);
	}

}
