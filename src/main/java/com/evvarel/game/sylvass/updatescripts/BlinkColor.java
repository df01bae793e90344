/*
 * Swings the parent entity's RGBA color back and forth between a start and an end color. The
 * direction reverses each time a countdown of cycleTime seconds runs out.
 */
package com.evvarel.game.sylvass.updatescripts;

import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.badlogic.gdx.Gdx;

public class BlinkColor extends UpdateScript {
	
	private boolean inc = true;
	
	protected float startR;
	protected float startG;
	protected float startB;
	protected float startAlpha;
	
	protected float endR;
	protected float endG;
	protected float endB;
	protected float endAlpha;
	
	protected float cycleTime;
	
	private float timer;

	public BlinkColor(int type, SylvassGame game, GameObject parent, String params) {
		super(type, game, parent, params);
		Gdx.app.log("DBG", "Blink Params="+params);		
		// Fields 1 to 4 are the start RGBA, 5 to 8 the end RGBA and 9 the cycle length in seconds;
		// field 0 is not read here.
		String[] tmp = parameters.split(";");		
		startR  	= Float.parseFloat(tmp[1]);
		startG  	= Float.parseFloat(tmp[2]);
		startB  	= Float.parseFloat(tmp[3]);
		startAlpha  = Float.parseFloat(tmp[4]);
		
		endR  		= Float.parseFloat(tmp[5]);
		endG  		= Float.parseFloat(tmp[6]);
		endB  		= Float.parseFloat(tmp[7]);
		endAlpha  	= Float.parseFloat(tmp[8]);
				
		cycleTime 	= Float.parseFloat(tmp[9]);
		
		timer		= cycleTime;
		inc 		= true;
		
	}

	@Override
	public void updateAction(float delta) {
		if(timer <=0){
			timer = cycleTime;
			inc = !inc;
		}
		if(inc){
			timer -= delta;
			// As timer falls, the color moves from end to start. With start R 0, end R 1 and
			// cycleTime 2, timer 1.5 gives R 0.75.
			parent.bulletEntity.setColor(startR+((endR-startR)/cycleTime)*timer, startG+((endG-startG)/cycleTime)*timer, startB+((endB-startB)/cycleTime)*timer, startAlpha+((endAlpha-startAlpha)/cycleTime)*timer);
		}else{
			timer -= delta;
			// This is the mirror phase, moving from start to end. The same numbers at timer 1.5
			// give R 0.25, so the two phases join without a jump.
			parent.bulletEntity.setColor(endR-((endR-startR)/cycleTime)*timer, endG-((endG-startG)/cycleTime)*timer, endB-((endB-startB)/cycleTime)*timer, endAlpha-((endAlpha-startAlpha)/cycleTime)*timer);
		}
				
	}

}
