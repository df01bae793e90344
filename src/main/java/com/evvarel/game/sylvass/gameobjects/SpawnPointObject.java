/*
 * A static, massless object of type 610 using the "cylinder" model and the MB_CYLINDER shape at a
 * flat 2.2 × 0.2 × 2.2 scale, spinning slowly about the vertical axis. An animated instance plays
 * "Take 001" once and then repeats it, and destruction logs the screen projection of its position.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Vector3;

public class SpawnPointObject extends GameObject {
	
	public int id;
	
	public SpawnPointObject(SylvassGame game, float x, float y, float z, boolean breakable, boolean animated, boolean alpha) {
		super(game, false, Color.WHITE);
		this.breakable = breakable;
		this.animated = animated;
		this.ccd = false;
		this.id = 0;
		this.mass = 0f;
		this.alpha = alpha;
		this.objectType = 610;
		this.newInstance = false;
		create(x,y,z);
		
	}
	
	public void create(float x, float y, float z) {
		
		super.create(Assets.getPrimitiveModelByName("cylinder"), "MB_CYLINDER", 0f, x, y, z, 2.2f, 0.2f , 2.2f, 
				(short)128, (short)8191);
		
		if(ccd){
			bulletEntity.body.setCcdMotionThreshold(0.00001f);
			bulletEntity.body.setCcdSweptSphereRadius(0.1f);
		}
		
		if(animated){
			// The first play runs once; onEnd queues the clip again with loop count -1, looping
			// forever at speed 1 with no blend time.
			animationCtrl.setAnimation("Take 001", 1, new AnimationController.AnimationListener() {
				
				@Override
				public void onEnd(AnimationController.AnimationDesc animation) {
					animationCtrl.queue("Take 001", -1, 1f,null, 0);				
				}
				
				@Override
				public void onLoop(AnimationController.AnimationDesc animation) {
				}
			});
		}
	}
	
	@Override
	public void initAssets() {
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		// The rotation is relative to the current one, so the disc keeps turning at 18 degrees per
		// second, one full turn every 20 seconds.
		bulletEntity.transform.rotate(Vector3.Y, 18 * delta);
	}

	@Override
	public void startContact() {
	}

	@Override
	public void endContact() {
	}

	@Override
	public void onDestroy() {
		Vector3 pos = new Vector3();
		bulletEntity.body.getWorldTransform().getTranslation(pos);
		// pos is converted in place from world to window coordinates before logging.
		game.gameWorldScreen.camera.project(pos);
		Gdx.app.log("DBG", "> Cube DESTROYED x="+pos.x+" y="+pos.y+" z="+pos.z);
	}

	@Override
	public String getExtraProperties() {
		return "";
	}

}
