/*
 * A static, massless object of type 610 built from the "cylinder" model and the MB_CYLINDER shape,
 * scaled to a flat 2.2 × 0.2 × 2.2 disc, which turns about the vertical axis every frame. When
 * animated, its "Take 001" clip plays once and then loops without end. On destruction it logs its
 * position projected into screen space.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Vector3;

public class RotSphereObject extends GameObject {
	
	public int id;
	
	public RotSphereObject(SylvassGame game, float x, float y, float z, boolean breakable, boolean animated, boolean alpha) {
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
		
		super.create(Assets.getPrimitiveModelByName("cylinder"), "MB_CYLINDER", 0f, x, y, z, 2.2f, 0.2f, 2.2f, 
				(short)128, (short)8191);
		
		if(ccd){
			bulletEntity.body.setCcdMotionThreshold(0.00001f);
			bulletEntity.body.setCcdSweptSphereRadius(0.1f);
		}
		
		if(animated){
			// Loop count 1 plays the clip once; onEnd then queues it with loop count -1, which
			// libgdx treats as looping forever, at speed 1 and with no transition time.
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
		// 18 degrees per second, added on top of the current rotation: at 60 frames per second
		// each frame adds 0.3 degrees, and a full turn takes 20 seconds.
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
		// project overwrites pos with window coordinates, with depth in z.
		game.gameWorldScreen.camera.project(pos);
		Gdx.app.log("DBG", "> Cube DESTROYED x="+pos.x+" y="+pos.y+" z="+pos.z);
	}

	@Override
	public String getExtraProperties() {
		return "";
	}

}
