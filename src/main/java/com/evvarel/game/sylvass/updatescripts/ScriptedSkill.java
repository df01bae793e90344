/*
 * Launches a skill's visual effect from the effect pool at the parent's transform captured at
 * construction. If repeat is set, it launches the effect again after each duration plus sleeptime.
 * The skill is looked up by id and gets the duration and vertical offset read from the parameters.
 */
package com.evvarel.game.sylvass.updatescripts;

import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.skills.SkillEffect;
import com.evvarel.game.sylvass.skills.SkillInfo;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;

public class ScriptedSkill extends UpdateScript {	
	private Matrix4 worldTrans = new Matrix4();
	
	private int id;
	private int rank;
	private float yOffset;
	private float duration;
	private float sleeptime;
	private boolean repeat;
	private float durationTimer;
	private float sleepTimer;
	private SkillInfo skillInfo;
	
	public ScriptedSkill(int type, SylvassGame game, GameObject parent, String params) {
		super(type, game, parent, params);
		Gdx.app.log("DBG", "Skill update script Params="+params);
		// Fields 1 to 6 are skill id, rank, y offset, visual duration, pause between launches and
		// the repeat flag.
		String[] tmp = parameters.split(";");
		id 			= Integer.parseInt(tmp[1]);
		rank 		= Integer.parseInt(tmp[2]);
		yOffset 	= Float.parseFloat(tmp[3]);
		duration 	= Float.parseFloat(tmp[4]);
		sleeptime 	= Float.parseFloat(tmp[5]);
		repeat 		= Boolean.parseBoolean(tmp[6]);
		durationTimer = duration;
		sleepTimer = sleeptime;
		// The transform is copied once, so repeated launches stay at the spawn position even if
		// the parent moves.
		worldTrans.set(parent.bulletEntity.transform);
		skillInfo = game.skillHandler.lookupSkill(id).getInstance();		
		skillInfo.visualDuration = duration;
		skillInfo.yOffset = yOffset;
		
		SkillEffect skillEffect = game.gameWorldScreen.obtainSkillEffect();
		// When the pool is empty, the launch is only logged and skipped; the script keeps running.
		if(skillEffect == null){
			Gdx.app.log("DBG", "US >>> No more effects in pool can not start effect, id="+id);
		}else{
			skillEffect.worldTrans.set(worldTrans);
			skillEffect.init(parent, skillInfo);			
			game.gameWorldScreen.activeSkillEffects.add(skillEffect);
		}
	}

	@Override
	public void updateAction(float delta) {
		durationTimer -= delta;
		// With duration 2 and sleeptime 1, durationTimer falls below zero after about 2 seconds
		// and sleepTimer after about 1 more. Restarts therefore come roughly every 3 seconds;
		// without repeat, nothing further happens.
		if(durationTimer<0){
			if(repeat){
				sleepTimer -= delta;
				if(sleepTimer < 0){
					restart();
				}
			}
		}		
	}
	
	private void restart() {
		durationTimer = duration;
		sleepTimer = sleeptime;
		SkillEffect skillEffect = game.gameWorldScreen.obtainSkillEffect();
		if(skillEffect == null){
			Gdx.app.log("DBG", "US >>> No more effects in pool can not re-start effect, id="+id);
		}else{
			skillEffect.worldTrans.set(worldTrans);
			// The same skillInfo instance is reused for every relaunch.
			skillEffect.init(parent, skillInfo);			
			game.gameWorldScreen.activeSkillEffects.add(skillEffect);
		}
	}
}
