/*
 * ParticleEffect that also carries a package-visible start position vector.
 */
package com.evvarel.game.sylvass.view;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.math.Vector3;

public class CullingParticleEffect extends ParticleEffect {
	
	Vector3 startPos;
}
