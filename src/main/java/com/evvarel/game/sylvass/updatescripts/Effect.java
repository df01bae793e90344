/*
 * Places a private copy of a loaded particle effect at the parent's transform plus an offset and
 * registers it with the world's particle system. When attached, the effect follows the parent each
 * frame.
 */
package com.evvarel.game.sylvass.updatescripts;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class Effect extends UpdateScript {    
	private Vector3 offset = new Vector3();
	private Matrix4 worldTrans = new Matrix4();
    private ParticleEffect effect;
    private boolean attached;
	
	public Effect(int type, SylvassGame game, GameObject parent, String params){
		super(type, game, parent, params);
        
		Gdx.app.log("DBG", "Effect Params="+params);		
		String[] tmp = parameters.split(";");
		// Copying gives each script its own effect state; field 1 names the asset, which must
		// already be loaded.
		effect = Assets.assetManager.get(tmp[1], ParticleEffect.class).copy();
		offset.set(Float.parseFloat(tmp[2]), Float.parseFloat(tmp[3]), Float.parseFloat(tmp[4]));
		attached  	= Boolean.parseBoolean(tmp[5]);
		worldTrans.set(parent.bulletEntity.transform);
		// Matrix4.translate post-multiplies, so the offset is applied along the parent's own axes.
		worldTrans.translate(offset);
		effect.setTransform(worldTrans);
		effect.init();
		parent.game.gameWorldScreen.particleSystem.add(effect);
		effect.start();
	}

	@Override
	public void updateAction(float delta) {
		if(attached){
			worldTrans.set(parent.bulletEntity.transform);
			worldTrans.translate(offset);
			effect.setTransform(worldTrans);
		}
	}

}
