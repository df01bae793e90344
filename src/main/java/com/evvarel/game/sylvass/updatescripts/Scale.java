/*
 * Pulses the scale of every node in the parent's model between a minimum and a maximum vector. It
 * uses the same reversing countdown as the color blink.
 */
package com.evvarel.game.sylvass.updatescripts;

import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

public class Scale extends UpdateScript {
	
	protected Vector3 minScale = new Vector3();
	protected Vector3 maxScale = new Vector3();
	
	private boolean inc = true;
	
	protected float cycleTime;
	
	private float timer;

	public Scale(int type, SylvassGame game, GameObject parent, String params) {
		super(type, game, parent, params);
		Gdx.app.log("DBG", "Scale Params="+params);		
		// Fields 1 to 3 are the minimum scale, 4 to 6 the maximum and 7 the cycle length in
		// seconds.
		String[] tmp = parameters.split(";");		
		minScale.set(Float.parseFloat(tmp[1]), Float.parseFloat(tmp[2]), Float.parseFloat(tmp[3]));
		maxScale.set(Float.parseFloat(tmp[4]), Float.parseFloat(tmp[5]), Float.parseFloat(tmp[6]));
		cycleTime = Float.parseFloat(tmp[7]);
		timer = cycleTime;
		inc = true;
	}

	@Override
	public void updateAction(float delta) {
		if(timer <=0){
			timer = cycleTime;
			inc = !inc;
		}
		if(inc){
			timer -= delta;
			for(int i =0;i<parent.bulletEntity.modelInstance.nodes.size;i++){
				// The first phase shrinks from max towards min. With min 1, max 2 and cycleTime 1,
				// timer 0.25 gives 1.25, and the mirror phase gives 1.75.
				parent.bulletEntity.modelInstance.nodes.get(i).scale.set(minScale.x+((maxScale.x-minScale.x)/cycleTime)*timer, minScale.y+((maxScale.y-minScale.y)/cycleTime)*timer, minScale.z+((maxScale.z-minScale.z)/cycleTime)*timer);
			}
			// Node scales only reach the rendered node transforms after calculateTransforms
			// recomputes them.
			parent.bulletEntity.modelInstance.calculateTransforms();
		}else{
			timer -= delta;
			for(int i =0;i<parent.bulletEntity.modelInstance.nodes.size;i++){
				parent.bulletEntity.modelInstance.nodes.get(i).scale.set(maxScale.x-((maxScale.x-minScale.x)/cycleTime)*timer, maxScale.y-((maxScale.y-minScale.y)/cycleTime)*timer, maxScale.z-((maxScale.z-minScale.z)/cycleTime)*timer);
			}
			parent.bulletEntity.modelInstance.calculateTransforms();
		}
		
	}

}
