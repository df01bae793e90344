/*
 * Moves the parent's physics body through a list of waypoints at a constant speed, so one pass
 * over the path takes cycleTime seconds. At the end it loops or removes itself.
 */
package com.evvarel.game.sylvass.updatescripts;

import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

public class Translate extends UpdateScript {
	
	protected Matrix4 worldTrans = new Matrix4();
	protected Vector3 pos = new Vector3();
	protected Array<Vector3> path = new Array<Vector3>();
	
	protected int currentNode;
	protected boolean repeat;
	protected float cycleTime;
	protected float timer;
	protected float speed;
	protected float totalDist;
	private Vector3 dir = new Vector3();
	private Vector3 velocity = new Vector3();

	public Translate(int type, SylvassGame game, GameObject parent, String params) {
		super(type, game, parent, params);
        
		Gdx.app.log("DBG", "Translate Params="+params);
		parent.bulletEntity.body.getWorldTransform(worldTrans);
		currentNode=0;
				
		// Field 1 is the repeat flag and field 2 the cycle time. The fields after that are x, y, z
		// triples, so their count must be a multiple of three and at least one point is needed.
		String[] tmp = parameters.split(";");
		repeat 		= Boolean.parseBoolean(tmp[1]);
		cycleTime 	= Float.parseFloat(tmp[2]);
		timer 		= 0;
		for(int i =3; i<(tmp.length);i+=3){
			path.add(new Vector3(Float.parseFloat(tmp[i]),Float.parseFloat(tmp[i+1]),Float.parseFloat(tmp[i+2])));
			if(path.size>= 2){
				// The sum covers the segments between points in order; the return leg from last to
				// first is not counted.
				totalDist += path.get(path.size-1).dst(path.get(path.size-2)); 
			}
		}
		// The body starts at the first waypoint, so the first update moves on to node 1.
		worldTrans.setTranslation(path.first());
		parent.bulletEntity.body.setWorldTransform(worldTrans);
		parent.bulletEntity.modelInstance.transform.set(worldTrans);
		// Points (0,0,0) and (3,4,0) give a totalDist of 5; with cycleTime 2 the speed is 2.5
		// units per second.
		speed = totalDist/cycleTime;
		Gdx.app.log("DBG", "Path total dist = "+totalDist + ", speed="+speed);
	}

	@Override
	public void updateAction(float delta) {	
		parent.bulletEntity.body.getWorldTransform(worldTrans);
		worldTrans.getTranslation(pos);	
		// A waypoint counts as reached within two frame steps, so a step cannot carry the body
		// past it unnoticed.
		if(path.get(currentNode).dst(pos)< speed*delta*2){
			currentNode++;
			if(currentNode>=path.size){
			    if(repeat){
			    	currentNode=0;
			    }else{
			    	// Without repeat, the script removes itself from its parent's list and the
			    	// body stays near the last point.
			    	parent.updateScripts.removeValue(this, true);
			    	return;
			    }
			}
		}
		
		dir.set(path.get(currentNode).cpy().sub(pos)).nor();
		// trn adds to the translation in world space and leaves rotation unchanged; the model
		// transform is copied so rendering matches the body.
		worldTrans.trn(dir.scl(speed*delta));
		parent.bulletEntity.body.setWorldTransform(worldTrans);	
		parent.bulletEntity.modelInstance.transform.set(worldTrans);
	}

}
