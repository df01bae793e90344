/*
 * Spins a skill's model instance about Y while keeping it on its parent. Each update adds
 * rotAmount*delta to an accumulated angle and rebuilds the transform from the parent's current
 * position plus the skill's Y offset. init resets the angle, so a new use starts from zero.
 */
package com.evvarel.game.sylvass.skills;

import com.badlogic.gdx.math.Vector3;

public class RotateMIEffect extends ModelInstanceEffect {
	private Vector3 axis = new Vector3(0,1,0);
	public float rotAmount = 0.0f;
	public float rotAccumulator = 0.0f;
	private Vector3 pos = new Vector3();
	
	public RotateMIEffect(float rotAmount) {
		this.rotAmount = rotAmount;
	}
	
	@Override
	public ModelInstanceEffect getInstance() {
		ModelInstanceEffect mie = new RotateMIEffect(rotAmount);
		
		return mie;
	}
	
	@Override
	public void update(float delta) {
		
		// The angle is in degrees, as Matrix4.rotate expects; rotAmount 90 at delta 0.5 adds 45.
		rotAccumulator += rotAmount * delta;
		se.parent.bulletEntity.modelInstance.transform.getTranslation(pos);
		se.skillInfo.mi.transform.setToTranslation( pos );
		se.skillInfo.mi.transform.translate(0, se.skillInfo.yOffset, 0);
		se.skillInfo.mi.transform.rotate(axis, rotAccumulator);

	}
	
	@Override
	public void init(SkillEffect se) {
		super.init(se);
		rotAccumulator = 0.0f;
 		se.skillInfo.mi.transform.set( se.worldTrans );
 		se.skillInfo.mi.transform.translate(0, se.skillInfo.yOffset, 0);
	}
	
}
