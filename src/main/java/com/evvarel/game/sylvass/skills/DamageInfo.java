/*
 * Holds per-hit flags for critical and deflected hits plus a damage multiplier that starts at 1.0.
 */
package com.evvarel.game.sylvass.skills;

public class DamageInfo {
	boolean crit = false;
	boolean deflect = false;
	float multiplier=1.0f;
}
