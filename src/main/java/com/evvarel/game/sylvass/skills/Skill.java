/*
 * Pairs a character's own SkillInfo copy with a cooldown timer and a cast timer.
 * getSkillExecStatus checks a use request and starts both timers when it is allowed. update then
 * counts the timers down each frame and reports when the current skill's cast has finished.
 */
package com.evvarel.game.sylvass.skills;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class Skill {

	public SkillInfo skillInfo;
	public float cooldownTimer;
	public float castTimer;
	private SkillHandler skillHandler;
	protected TextureRegion optionIcon;

	public static final int STATE_READY = 0;
	public static final int STATE_OOR = 1;
	public static final int STATE_CD = 2; 

	/**
	 * Returns STATE_CD while cooling down. For categories 1 and 2 only, it returns STATE_OOR when
	 * targetPos is beyond maxRange, for example 25 units against the default 20. A STATE_READY
	 * result has already started both timers, so every call that returns it counts as a use.
	 */
	public int getSkillExecStatus(int index, Vector3 charPos, Vector3 targetPos) {
		int status = STATE_CD;
		
		// return 0 if yes, otherwise return an error code
		if( cooldownTimer > 0.0f ) { // skill not cooled down
			status = STATE_CD;
		} else if ( skillInfo.category == 1 ||
					skillInfo.category == 2  ) {
			if ( charPos.dst(targetPos) > skillInfo.maxRange ) {
				status = STATE_OOR;
			} else {
				status = STATE_READY;
				startCooldownAndTimers();
			}
		} else {
			status = STATE_READY;
			startCooldownAndTimers();
		}
		
		return status;
	}

	public void startCooldownAndTimers() {
		cooldownTimer = skillInfo.coolDown;
		castTimer = skillInfo.castTime;
	}

	public boolean update(boolean isCurrentSkill, float delta) {
		if (cooldownTimer > 0)
			cooldownTimer -= delta;

		// count down the cast timer, the skill is activated when the cast
		// animation (with cast SFX) is finished
		if (castTimer >= 0)
			castTimer -= delta;
		
		boolean castFinished = false;
		// castTimer stops being lowered once it drops below zero, so this stays true on every
		// later frame for the current skill until startCooldownAndTimers runs again.
		if (castTimer <= 0 && isCurrentSkill) {
			castFinished = true;
		}
		
		return castFinished;
	}

	public Skill(SkillHandler skillHandler, int id) {
		this.skillHandler = skillHandler;
		// getInstance gives this Skill its own SkillInfo and model instance, so two characters can
		// run the same skill at once.
		this.skillInfo = skillHandler.lookupSkill(id).getInstance();
		optionIcon = skillInfo.iconTexture;
		castTimer = 0.0f;
	}
	
	public TextureRegion getOptionIcon() {
		return optionIcon;
	}

	public void setOptionIcon(TextureRegion optionIcon) {
		this.optionIcon = optionIcon;
	}

}
