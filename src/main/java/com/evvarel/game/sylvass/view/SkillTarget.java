package com.evvarel.game.sylvass.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

/**
 * Drop target for one skill bar slot. It accepts every payload; SkillSource.dragStop does the
 * work for the slot skillIndex.
 */
public class SkillTarget extends DragAndDrop.Target {

	public int skillIndex;

	public SkillTarget(Actor actor, int skillIndex) {
		super(actor);
		this.skillIndex = skillIndex;
	}

	@Override
	public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
		return true;
	}

	@Override
	public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
	}

}
