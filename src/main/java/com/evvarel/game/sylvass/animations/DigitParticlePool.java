/*
 * Declares an empty final class with no fields or methods.
 */
package com.evvarel.game.sylvass.animations;

public final class DigitParticlePool {
}
