/*
 * Wraps a libGDX DirectionalLight as a game object that reports its colour and direction through
 * getExtraProperties. create adds the light to the game's environment and dispose takes it out
 * again, so an object that is never disposed keeps lighting the scene. In editor mode it shows a
 * blended "Light" model tinted with the light colour. Otherwise it gets an empty model with
 * collision flag and filter 0.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btSphereShape;

public class DirectionalLightObject extends GameObject {
	DirectionalLight light;
	private Vector3 position = new Vector3();
	private String customProperties = "";
	private boolean editorMode;

	public DirectionalLightObject(SylvassGame game, float x, float y, float z, DirectionalLight light, boolean editorMode) {
		super(game, false, Color.WHITE);
		this.objectType = 602;
		this.editorMode = editorMode;
		this.mass = 0f;
		create(x, y, z, light, editorMode);
	}

	public void create(float x, float y, float z, DirectionalLight light, boolean editorMode) {
		// outside the editor the light has no visible model and no collision
		if (editorMode) super.create(Assets.getPrimitiveModelByName("Light"), new btSphereShape(0.5f), x, y, z, (short) 2, (short) 8191);
		else super.create(new Model(), new btSphereShape(0.5f), x, y, z, (short) 0, (short) 0);
		this.light = light;
		// Colour then direction are written as six ';'-separated floats, so a white light pointing
		// down gives "1.0;1.0;1.0;0.0;-1.0;0.0".
		customProperties = customProperties + light.color.r + ";" + light.color.g + ";" + light.color.b + ";" + light.direction.x + ";" + light.direction.y + ";" + light.direction.z;
		bulletEntity.setDefaultColor(light.color);
		if (editorMode) {
			// The blend attribute goes only on the first material of the marker model, so its
			// alpha shows through in the editor.
			BlendingAttribute blendingAttribute = new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 1f);
			bulletEntity.modelInstance.materials.first().set(blendingAttribute);
		}
		game.envManager.environment.add(light);
		Gdx.app.log("DBG", "Added light2: " + light);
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
	public void update(float deltaTime) {
		super.update(deltaTime);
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
