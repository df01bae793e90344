/*
 * Wraps a PointLight supplied by the caller as a massless game object of type 601 with a sphere
 * collision shape of radius 0.5. In editor mode the body shows the "Light" primitive model, alpha
 * blended and tinted with the light's color, and each update moves that model to the light's
 * current position. Outside editor mode an empty Model is used, so nothing is drawn. The light is
 * added to the game's environment on create and removed on dispose, and its color and intensity
 * are exported as extra properties.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.PointLightsAttribute;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btSphereShape;

public class PointLightObject extends GameObject {
	
	/**
	 * Kept by reference, so changes made to this light elsewhere, such as to its position, show in
	 * the lit scene and in the editor marker.
	 */
	public PointLight light;
	private Vector3 position = new Vector3();
	private String customProperties = "";
	private boolean editorMode;
	
	public PointLightObject(SylvassGame game, float x, float y, float z,
			PointLight light, boolean editorMode) {
		super(game, false, Color.WHITE);
		this.objectType = 601;
		this.editorMode = editorMode;
		mass = 0;
		create(x,y,z,light,editorMode);
		
	}
	
	public void create(float x, float y, float z, PointLight light, boolean editorMode) {
		if(editorMode){
			super.create(Assets.getPrimitiveModelByName("Light"), new btSphereShape(0.5f), x, y, z, (short)2, (short)8191);
		} else {
			super.create(new Model(), new btSphereShape(0.5f), x, y, z, (short)0, (short)0);
		}
		this.light = light;
		// Stored as "r;g;b;intensity" from the values at create time, so later changes to the
		// light do not appear in it.
		customProperties += light.color.r+";"+light.color.g+";"+light.color.b+";"+light.intensity;
		bulletEntity.setDefaultColor(light.color);
		if(editorMode){
			BlendingAttribute bl=new BlendingAttribute(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA, 1f);
			bulletEntity.modelInstance.materials.first().set(bl);
		}
		game.envManager.environment.add(light);
		// The cast and the lights count rely on environment.add having just stored the light in a
		// PointLightsAttribute, so the lookup finds one here.
		Gdx.app.log("DBG", "Added point light: "+light.position+", "+light.intensity+", nr in env:"+((PointLightsAttribute) game.envManager.environment.get(PointLightsAttribute.Type)).lights.size);
	}
	
	@Override
	public void initAssets() {
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Removes this light, or one with equal values, which lights the same.
		game.envManager.environment.remove(light);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Only the marker model follows the light; the light is never moved from the body, unlike
		// the pulsing variant.
		if(editorMode)
			bulletEntity.modelInstance.transform.setTranslation(position.set(light.position));
	}

	@Override
	public void startContact() {
	}

	@Override
	public void endContact() {
	}

	@Override
	public void onDestroy() {
	}
	
	@Override
	public String getExtraProperties() {
		return customProperties;
	}

}
