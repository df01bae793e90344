/*
 * Pools copies of one template particle effect. newObject copies the template, and obtain resets
 * each effect before handing it out. Pooled3DEffect adds a z value for depth, set only when it is
 * constructed and left untouched by reset. Its free method returns the effect to the pool that
 * created it.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.Pool;

public class Particle3DEffectPool extends Pool<Particle3DEffectPool.Pooled3DEffect> {
	private final ParticleEffect effect;

	public Particle3DEffectPool (ParticleEffect effect, int initialCapacity, int max) {
		super(initialCapacity, max);
		this.effect = effect;
	}

	@Override
	protected Particle3DEffectPool.Pooled3DEffect newObject () {
		return new Pooled3DEffect(effect);
	}

	@Override
	public Particle3DEffectPool.Pooled3DEffect obtain () {
		Pooled3DEffect effect = super.obtain();
		effect.reset();
		return effect;
	}

	public class Pooled3DEffect extends ParticleEffect {
		public float z;

		Pooled3DEffect (ParticleEffect effect) {
			super(effect);
			z = 0f;
		}

		@Override
		public void reset() {
			super.reset();
		}

		public void free () {
			// Uses the outer pool instance, so an effect always goes back to the pool that created
			// it.
			Particle3DEffectPool.this.free(this);
		}
	}
}
