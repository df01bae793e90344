/*
 * Creates its own PointLight at the given point and swings its color and intensity between a start
 * and an end set of values, each swing lasting cycleTime seconds. It is a massless object of type
 * 603 with a 0.5 sphere shape, shown as the blended "Light" model in editor mode and as an empty
 * Model otherwise. Every update copies the physics body's position into the light, so the light
 * follows the body, then advances the timer and recomputes color and intensity. The light stays in
 * the environment from create until dispose, and the constructor values are exported as extra
 * properties.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btSphereShape;

public class PulsePointLightObject extends GameObject {
	
	PointLight light;
	private Vector3 position = new Vector3();
	private String customProperties = "";
	/**
	 * Which half of the swing is running; it flips each time timer reaches zero.
	 */
	private boolean inc = true;
	
	protected float startR,startG,startB,startIntencity,cycleTime;
	protected float endR,endG,endB,endIntencity;
	private float timer;
	private boolean editorMode;
	
	public PulsePointLightObject(SylvassGame game, float x, float y, float z,
			float startR, float startG, float startB, 
			float endR, float endG, float endB, 
			float startIntencity, float endIntencity, 
			float cycleTime, boolean editorMode) {
		super(game, false, Color.WHITE);
		this.objectType = 603;
		mass = 0;
		this.startR = startR;
		this.startG = startG;
		this.startB = startB;
		this.startIntencity = startIntencity;
		this.cycleTime = cycleTime;
		this.endR = endR;
		this.endG = endG;
		this.endB = endB;
		this.endIntencity = endIntencity;
		position.set(x, y, z);
		// timer counts down from cycleTime toward zero within each half of the swing.
		timer = cycleTime;
		this.editorMode = editorMode;
		create(x,y,z,editorMode);
		
	}
	
	public void create(float x, float y, float z, boolean editorMode) {
		if(editorMode){
			super.create(Assets.getPrimitiveModelByName("Light"), new btSphereShape(0.5f), x, y, z, (short)2, (short)8191);
		} else {
			super.create(new Model(), new btSphereShape(0.5f), x, y, z, (short)0, (short)0);
		}
		this.light = new PointLight();
		light.set(startR, startG, startB, x, y, z, startIntencity);
		// Nine values joined by ';': start RGB, start intensity, end RGB, end intensity, then
		// cycleTime.
		customProperties += startR+";"+startG+";"+startB+";"+startIntencity+";"+endR+";"+endG+";"+endB+";"+endIntencity+";"+cycleTime;
		bulletEntity.setDefaultColor(light.color);
		if(editorMode){
			BlendingAttribute bl=new BlendingAttribute(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA, 1f);
			bulletEntity.modelInstance.materials.first().set(bl);
		}
		game.envManager.environment.add(light);
		Gdx.app.log("DBG", "Added light2: "+light);
	}
	
	@Override
	public void initAssets() {
	}
	
	@Override
	public void dispose() {
		super.dispose();
		game.envManager.environment.remove(light);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// position is reused as scratch space each frame; the body's world translation is the
		// source for both the light and the editor marker.
		bulletEntity.body.getWorldTransform().getTranslation(position);
		light.position.set(position);
		if(editorMode)
			bulletEntity.modelInstance.transform.setTranslation(position);
		
		// switch direction after each cycle so the light swings back and forth between start and end values
		if(timer <= 0){
			timer = cycleTime;
			inc = !inc;
		}
		// In this half the offset from the start values is proportional to timer, so the values
		// run from the end values back toward the start values as timer falls; e.g. start 0, end
		// 1, cycleTime 2 and timer 0.5 give 0 + 0.5 × 0.5 = 0.25. cycleTime is a divisor in every
		// term, so a cycleTime of 0 yields infinite or NaN values.
		if(inc){
			timer -= delta;
			light.color.set(
					startR + ((endR - startR)/cycleTime) * timer ,
					startG + ((endG - startG)/cycleTime) * timer ,
					startB + ((endB - startB)/cycleTime) * timer ,
					1);
			light.intensity = startIntencity + ((endIntencity - startIntencity)/cycleTime) * timer;
		} else {
			// Mirror of the other branch: the values run from start toward end as timer falls, so
			// the same numbers give 1 − 0.25 = 0.75. Alpha is pinned to 1 in both halves.
			timer -= delta;
			light.color.set(
					endR - ((endR - startR)/cycleTime) * timer ,
					endG - ((endG - startG)/cycleTime) * timer ,
					endB - ((endB - startB)/cycleTime) * timer ,
					1);
			light.intensity = endIntencity - ((endIntencity - startIntencity)/cycleTime) * timer;
		}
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
