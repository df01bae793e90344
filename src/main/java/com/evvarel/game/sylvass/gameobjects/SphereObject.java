/*
 * A sphere game object of type 11 whose size, mass, color and ground flag come from the caller.
 * The model comes from one of two Assets calls chosen by createNew, the body gets the MB_SPHERE
 * shape, continuous collision detection can be switched on, and an animated sphere repeats its
 * "Take 001" clip. It adds nothing to the base per-frame update and logs its screen position when
 * destroyed.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Vector3;

public class SphereObject extends GameObject {
	
	public SphereObject(SylvassGame game, float x, float y, float z, float w, float h, float d, 
			float mass, boolean breakable, boolean animated, boolean ccd, boolean alpha, boolean createNew, boolean isGround, Color color) {
		super(game, isGround, color);
		this.breakable = breakable;
		this.animated = animated;
		this.ccd = ccd;
		this.alpha = alpha;
		this.mass = mass;
		this.objectType = 11;
		this.newInstance = createNew;
		create(x,y,z,w,h,d,mass,createNew);
	}
	
	public void create(float x, float y, float z, float w, float h, float d, float mass, boolean createNew) {
		// createNew picks fetchNewPrimitiveModelFromList over getPrimitiveModelByName, and the
		// constructor also keeps it in newInstance.
		if(createNew){
			super.create(Assets.fetchNewPrimitiveModelFromList("sphere"), "MB_SPHERE", mass, x, y, z, w, h, d, 
					(short)64, (short)8191);
		} else {
			super.create(Assets.getPrimitiveModelByName("sphere"), "MB_SPHERE", mass, x, y, z, w, h, d, 
					(short)64, (short)8191);
		}
		
		
		if(ccd){
			// Bullet continuous collision: once the body moves more than this tiny threshold in a
			// step, a sphere of radius 0.1 is swept along its path, so fast motion does not pass
			// through thin objects.
			bulletEntity.body.setCcdMotionThreshold(0.00001f);
			bulletEntity.body.setCcdSweptSphereRadius(0.1f);
		}
		
		if(animated){
			// Plays once, then onEnd requeues the clip with loop count -1 so it repeats without
			// end.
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
		// pos now holds window coordinates, with depth in z.
		game.gameWorldScreen.camera.project(pos);
		Gdx.app.log("DBG", "> Cube DESTROYED x="+pos.x+" y="+pos.y+" z="+pos.z);
	}

	@Override
	public String getExtraProperties() {
		return "";
	}

}
