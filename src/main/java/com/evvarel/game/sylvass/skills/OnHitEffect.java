/*
 * Placeholder whose per-frame update takes a time step and does nothing.
 */
package com.evvarel.game.sylvass.skills;

public class OnHitEffect {

	public void update(float delta) {
		
	}
}
