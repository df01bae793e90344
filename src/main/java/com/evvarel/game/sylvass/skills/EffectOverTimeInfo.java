/*
 * Holds an effect-over-time definition that the constructor sets in one go: a type code, a tick
 * count, seconds between ticks (1.0 by default) and an array of damage values, which is stored as
 * passed rather than copied.
 */
package com.evvarel.game.sylvass.skills;

public class EffectOverTimeInfo {
	public int effectOverTimeTtype = 0;
	public int effectOverTimeTicks = 0;
	public float effectOverTimeTickTime = 1.0f;
	public float[] effectOverTimeDamage = null;

	public EffectOverTimeInfo(int effectOverTimeTtype, int effectOverTimeTicks,
			float effectOverTimeTickTime, float[] effectOverTimeDamage) {
		super();
		this.effectOverTimeTtype = effectOverTimeTtype;
		this.effectOverTimeTicks = effectOverTimeTicks;
		this.effectOverTimeTickTime = effectOverTimeTickTime;
		this.effectOverTimeDamage = effectOverTimeDamage;
	}
}
