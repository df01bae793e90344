/*
 * Timed stat modifier with a type, a debuff flag, a multiplier and a name; update counts its
 * duration down.
 */
package com.evvarel.game.sylvass.buffs;

public class Buff {
	public int type;
	protected boolean debuff;
	protected float duration;
	protected float multiplier;
	public String name;

	public Buff(int type, boolean debuff, float duration, float multiplier, String name) {
		this.type = type;
		this.debuff = debuff;
		this.duration = duration;
		this.multiplier = multiplier;
		this.name = name;
	}

	public boolean update(float dt) {
		duration -= dt;
		// With duration 1 and dt 0.6, the first call returns false and the second returns true.
		return duration <= 0f;
	}

	public float getMultiplier() {
		return multiplier;
	}

	public boolean isDebuff() {
		return debuff;
	}
}
