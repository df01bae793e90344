/*
 * Builds the 3D scene's lighting environment and keeps it in step with the settings: ambient
 * light, optional fog, an optional shadow-casting sun light, a textured sky sphere and an ambient
 * particle effect. The constructor sets these up from the settings, and it needs
 * game.gameWorldScreen to exist first, because it reads its aspect ratio and particle system.
 * update() runs each frame and recentres the sky sphere on the camera and the particle effect on
 * the player. The other update methods re-apply one setting after it changes. updateEnvironment
 * clears the whole environment and rebuilds it with new colours, sun direction and effect.
 */
package com.evvarel.game.sylvass;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.particles.ParticleController;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

public class EnvironmentManager {
	public ModelInstance spaceSphereInstance;
	
	private SylvassGame game;	
	public Environment environment;
	
	public ShadowLight shadowLight;
	/**
	 * Translation to the player's position, rebuilt in update() and passed to the particle effect
	 * as its transform.
	 */
	private Matrix4 worldTrans;
	
	private Color sunColor;
	private Color fogColor;
	private Color ambientColor;
	private Vector3 sunDirection = new Vector3();
	private ColorAttribute ambienceAttrib;
	private DirectionalLight sunLight;

	/**
	 * Asset path that updateAmbienceParticleEffect loads when it has to create the effect.
	 */
	private String currentAmbiencePath;

	/**
	 * Stays null when the constructor skips the effect (count 0 or editor mode), until an effect
	 * is created later.
	 */
	public ParticleEffect effect = null;

	
	/**
	 * Set by updateEnvironment when the sun colour is black; it makes updateShadowLight remove the
	 * light and build no new one.
	 */
	public boolean skipShadows = false;
	
	public EnvironmentManager(SylvassGame game) {
		this.game = game;
		worldTrans = new Matrix4().idt();	
		sunColor = new Color(1f, 1f, 1f, 1f);
		fogColor = new Color(0.52f, 0.52f, 0.6f, 0.45f);
		ambientColor = new Color(1f, 1f, 1f, 1f);
		sunDirection = new Vector3(0.3f,-1f,0.30f);
		
		this.environment = new Environment();
		this.ambienceAttrib = new ColorAttribute(ColorAttribute.AmbientLight, ambientColor.r, ambientColor.g, ambientColor.b, ambientColor.a);	
		this.environment.set(ambienceAttrib);
		
		
		// try ambience effect
		currentAmbiencePath = "data/32_ambiance_blue.ef";
		// A particle count of 0, or editor mode, starts with no ambient effect.
		if (game.settings.ambienceEffects > 0 && !game.editorMode) {
			setAmbienceParticleEffect(currentAmbiencePath);
		}
		
		if (game.settings.useShadows) {
			// The map width is shadowSampling and its height is divided by the aspect ratio, e.g.
			// 2048 / 1.6 = 1280; the view is 160 by 100 units. A rebuild in updateShadowLight uses
			// a square map, the settings' view size and far 228 instead.
			this.shadowLight = new ShadowLight(game.settings.shadowSampling, (int)(game.settings.shadowSampling/game.gameWorldScreen.aspectRatio), 160f, 160f/game.gameWorldScreen.aspectRatio, 0.1f, 192f);
			this.shadowLight.set(sunColor.r,sunColor.g,sunColor.b, sunDirection.x, sunDirection.y, sunDirection.z);			
			this.environment.add(shadowLight);
			// Setting shadowMap is what makes the renderer draw shadows from this light, not just
			// light with it.
			this.environment.shadowMap = shadowLight;
		}
		 else {
			shadowLight = null;
		 }
		 
		 if (game.settings.useFog) {
			this.environment.set(new ColorAttribute(ColorAttribute.Fog, fogColor.r, fogColor.g , fogColor.b, fogColor.a));
		 }
		 
		 Model spaceSphere = Assets.getModel("data/invsphere.g3db");
		 Matrix3 scaling = new Matrix3();
		 // The diagonal entries are the U and V scale factors that transformUV applies to the
		 // mesh; at 1 the coordinates keep their size.
		 scaling.val[Matrix3.M00] = 1f;
		 scaling.val[Matrix3.M11] = 1f;
		 scaling.val[Matrix3.M22] = 1f;
		 spaceSphere.meshes.first().transformUV(scaling);
		 spaceSphereInstance = new ModelInstance(spaceSphere); 
		 spaceSphereInstance.materials.first().set(TextureAttribute.createDiffuse(Assets.skydomeTex1));
		 for (int i = 0; i < spaceSphereInstance.nodes.size; i++) {
				// Every node gets the same scale taken from the far plane, e.g. cameraFar 200
				// gives (200 - 12) / 11 ≈ 17.09.
				spaceSphereInstance.nodes.get(i).scale.set((game.settings.cameraFar - 12)  / 11f, (game.settings.cameraFar - 12)  / 11f, (game.settings.cameraFar - 12)  / 11f);
		 }
		 // Node scales only reach the node transforms here, so the bounding box below and
		 // rendering see the new size.
		 spaceSphereInstance.calculateTransforms();
		 BoundingBox bb = new BoundingBox();
		 spaceSphereInstance.calculateBoundingBox(bb);
		 Gdx.app.log("DBG", "ORIGINAL SPACE DOME SIZE:" + bb.max + "; " + bb.min + ", SCALE=" + spaceSphereInstance.transform.getScale(new Vector3()));
		 
	}
	

	
	/**
	 * An empty path removes the current effect and adds no new one. Otherwise the asset must
	 * already be loaded in the AssetManager, whose get throws if it is not.
	 */
	public void setAmbienceParticleEffect(String path) {
		currentAmbiencePath = path;
		if (effect != null) 
			game.gameWorldScreen.particleSystem.remove(effect);
		if (path.length() > 0) {
			// A copy, so the count and transform set below belong to this instance and not to the
			// loaded asset.
			effect = Assets.assetManager.get(currentAmbiencePath, ParticleEffect.class).copy(); 
			effect.setTransform(worldTrans);
			ParticleController pc = effect.getControllers().first();
			// Only the first controller's emitter is capped at the setting.
			pc.emitter.maxParticleCount = game.settings.ambienceEffects;
			
			// init comes after the new count so that the controller is set up for it before
			// start().
			effect.init();
			effect.start();
			game.gameWorldScreen.particleSystem.add(effect);
		}
	}
	
	// not implemented, does nothing
	public void transitionAmbience(Color amb, float duration) {
	}
	
	// not implemented, does nothing
	public void transitionSunlight(Color col, Vector3 dir, float duration) {
		
	}
	
	public void update(float deltaTime) {
		// move particle system to the player's position
		worldTrans.setToTranslation(game.gameWorldScreen.ownPlayerPos);
		// The sphere follows the camera, so the camera stays at its centre and the sphere stays
		// the same distance away.
		spaceSphereInstance.transform.setToTranslation(game.gameWorldScreen.camera.position);
		if (effect != null) 
			effect.setTransform(worldTrans);
	}
	
	public void updateShadowLight() {
		if (shadowLight != null) {
			// The old light is taken out and its frame buffer freed before a new one is built.
			// With shadows off or skipped, it is removed and nothing replaces it.
			this.environment.remove(shadowLight);
			this.environment.shadowMap = null;
			shadowLight.dispose();
			shadowLight = null;
		}
		// The light is rebuilt with a square map of shadowSampling, a view of shadowWidth by
		// shadowHeight and far 228.
		if (game.settings.useShadows && !skipShadows) {
			Gdx.app.log("INF", "Settings> Changed Shadows: " +
					"sampling="  + game.settings.shadowSampling + 
					" size="     + game.settings.shadowWidth	+ "x" + game.settings.shadowHeight + 
					", view="    + game.settings.shadowWidth + "x" + game.settings.shadowHeight);
			Gdx.app.log("DBG", "Constructing Shadow Light, " +
					"smw="   + game.settings.shadowSampling + 
					", smh="  + game.settings.shadowSampling + 
					", svw=" + game.settings.shadowWidth + 
					", svh=" + game.settings.shadowHeight + 
					", near=" + 0.1f + ", far=" + 228f);
			// set returns the light itself, so add() receives the configured light.
			this.environment.add((this.shadowLight = new ShadowLight(game.settings.shadowSampling, game.settings.shadowSampling, game.settings.shadowWidth, game.settings.shadowHeight, 0.1f, 228f )).set(sunColor.r,sunColor.g,sunColor.b, sunDirection.x, sunDirection.y, sunDirection.z));
			this.environment.shadowMap = this.shadowLight;
		}
	}
	
	/**
	 * Fog uses the colour from the constructor; turning fog off removes the attribute completely.
	 */
	public void updateFog() {
		if (game.settings.useFog) {
			this.environment.set(new ColorAttribute(ColorAttribute.Fog, fogColor.r, fogColor.g , fogColor.b, fogColor.a));
		} else {
			this.environment.remove(ColorAttribute.Fog);
		}
	}
	
	/**
	 * With no effect and a count above 0, one is created and added. If an effect exists, its count
	 * is replaced, even with 0, and it restarts. With no effect and a count of 0, nothing changes.
	 */
	public void updateAmbienceParticleEffect() {
		Gdx.app.log("INF", "Settings> Changed Ambience Particle Count: count="+game.settings.ambienceEffects);
		if (effect == null && game.settings.ambienceEffects > 0) {
			effect = Assets.assetManager.get(currentAmbiencePath, ParticleEffect.class).copy(); 
			effect.setTransform(worldTrans);
			ParticleController pc = effect.getControllers().first();
			pc.emitter.maxParticleCount = game.settings.ambienceEffects;
			effect.init();
			effect.start();
			game.gameWorldScreen.particleSystem.add(effect);
		} else if (effect != null) {
			Gdx.app.log("INF", "Settings> Changed Ambience Particles: max cnt="+game.settings.ambienceEffects);
			ParticleController pc = effect.getControllers().first();
			pc.emitter.maxParticleCount = game.settings.ambienceEffects;
			effect.init();
			effect.start();
		}
	}
	
	/**
	 * Updates the ambient, sunlight colors and direction, and 
	 * changes the ambient particle effect
	 */
	public void updateEnvironment(Color amb, Color sun, Vector3 sunDir, String ambFx) {
		// amb and sun are kept by reference, while sunDir is copied into the existing vector.
		this.ambientColor = amb;
		this.sunColor = sun;
		this.sunDirection.set(sunDir);
		this.currentAmbiencePath = ambFx;
		// clear() drops every attribute and light, so ambient, fog and the shadow light are put back
		// below.
		this.environment.clear();
		
		this.ambienceAttrib = new ColorAttribute(ColorAttribute.AmbientLight, ambientColor.r, ambientColor.g, ambientColor.b, ambientColor.a);
		this.environment.set(ambienceAttrib);
		updateFog();
		// A black sun, such as (0, 0, 0), casts no light, so shadows are skipped; any non-zero
		// channel turns them back on.
		if (sunColor.r == 0f && sunColor.g == 0f && sunColor.b == 0f) {
			skipShadows = true;
		} else {
			skipShadows = false;
		}
		updateShadowLight();
		if (effect != null) {
			game.gameWorldScreen.particleSystem.remove(effect);
		}
		// No empty-path check here, so ambFx must name a loaded effect; the count comes from the
		// settings even when it is 0.
		effect = Assets.assetManager.get(currentAmbiencePath, ParticleEffect.class).copy(); 
		effect.setTransform(worldTrans);
		ParticleController pc = effect.getControllers().first();
		pc.emitter.maxParticleCount = game.settings.ambienceEffects;
		effect.init();
		effect.start();
		game.gameWorldScreen.particleSystem.add(effect);
	}
}
