/*
 * Base for the behaviour that moves a skill's model instance. init stores the owning SkillEffect,
 * update does nothing, and SkillInfo.getInstance calls getInstance so each copy gets its own
 * object.
 */
package com.evvarel.game.sylvass.skills;

public class ModelInstanceEffect {
	protected SkillEffect se;
	
	public void init(SkillEffect se) {
		this.se = se;
	}
	
	public void update(float delta) {
		
	}
	
	public ModelInstanceEffect getInstance() {
		ModelInstanceEffect mie = new ModelInstanceEffect();
		
		return mie;
	}
	
}
