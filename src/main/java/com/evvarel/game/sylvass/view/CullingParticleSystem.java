package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.particles.ParticleController;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.batches.ParticleBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

/** Singleton particle system that only draws effects visible to the game camera
 * @see ParticleBatch */
public class CullingParticleSystem implements RenderableProvider {
    /**
     * The instance is created lazily on the first get; the game passed to later calls is ignored.
     */
    private static CullingParticleSystem instance;
	private Array<ParticleBatch<?>> batches;
	private Array<ParticleEffect> effects;
	private SylvassGame game;
	private Vector3 tmpVec3 = new Vector3();

	public static CullingParticleSystem get(SylvassGame game) {
		if (instance == null)
			instance = new CullingParticleSystem(game);
		return instance;
    }

	private CullingParticleSystem(SylvassGame game) {
        this.game = game;
		batches = new Array<ParticleBatch<?>>();
		effects = new Array<ParticleEffect>();
    }

	/** Add a {@link ParticleBatch}
	 * @param batch */
	public void add(ParticleBatch<?> batch) {
		batches.add(batch);
    }

	/** Add a {@link ParticleEffect} */
	public void add(ParticleEffect effect) {
		effects.add(effect);
    }

	/** Removes a {@link ParticleEffect} */
	public void remove(ParticleEffect effect) {
		effects.removeValue(effect, true);
    }

	/** Removes all {@link ParticleEffect}s */
	public void removeAll() {
		effects.clear();
    }

	/** Sets the delta time on every controller and updates all added {@link ParticleEffect}
	 * @param delta
	 * @param deltaSqr */
	public void update(float delta, float deltaSqr) {
		// Every controller gets the same step before its effect updates. deltaSqr is stored as
		// given, for example 0.016 → 0.000256.
		for (ParticleEffect effect : effects) {
			for (ParticleController pc : effect.getControllers()) {
				pc.deltaTime = delta;
				pc.deltaTimeSqr = deltaSqr;
			}
			effect.update();
		}
    }

	/** Updates and draws all added {@link ParticleEffect} */
	public void updateAndDraw() {
		// This path draws every effect without culling and uses whatever delta the controllers
		// already hold.
		for (ParticleEffect effect : effects) {
			effect.update();
			effect.draw();
		}
    }

	/** Begins all added batches */
	public void begin() {
		// Batches must be begun before draw and ended after it.
		for (ParticleBatch<?> batch : batches) {
			batch.begin();
		}
    }

	/** Draws all added {@link ParticleEffect} that are visible to the game camera */
	public void draw() {
		for (ParticleEffect effect : effects) {
			// Culling looks only at the first controller's position with a radius of 3. An effect
			// with no controllers makes first() throw.
			if(isVisibleInFrustum(game.gameWorldScreen.camera, effect.getControllers().first().transform.getTranslation(tmpVec3), game.settings.animationDistance, 3.0f)) {
				effect.draw();
			}
		}
    }

	/** Ends all added batches */
	public void end() {
		for (ParticleBatch<?> batch : batches) {
			batch.end();
		}
    }

	@Override
	public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
		for (ParticleBatch<?> batch : batches) {
			batch.getRenderables(renderables, pool);
		}
    }

	public Array<ParticleBatch<?>> getBatches() {
		return batches;
    }
    
    private boolean isVisibleInFrustum(Camera cam, Vector3 pos, float distance, float radius) {
		// dst2 is the squared distance, so the limit is in squared units: 2500 keeps effects
		// within 50 units.
		return (cam.frustum.sphereInFrustum(pos, radius) && cam.position.dst2(pos) <= distance);
	}
}
