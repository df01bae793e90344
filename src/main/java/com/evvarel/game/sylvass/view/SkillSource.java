/*
 * Makes a skill icon draggable onto skill slots. dragStart wraps this SkillInfo in a payload, uses
 * its icon for all three drag actors and passes the skill to the HUD skill window's
 * updateSkillInfo. dragStop runs when the drag ends. It checks the own player's rank and active
 * list, then writes a new Skill into the active slot the target names and restyles the target
 * button with the icon.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.OwnPlayerObject;
import com.evvarel.game.sylvass.skills.Skill;
import com.evvarel.game.sylvass.skills.SkillInfo;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class SkillSource extends DragAndDrop.Source {
	
	private SylvassGame game;
	/**
	 * The skill this source hands out on every drag. It is fixed when the source is built.
	 */
	private SkillInfo skillInfo;
	
	public SkillSource(Actor actor, SkillInfo skillInfo, SylvassGame game) {
		super(actor);
		this.game = game;
		this.skillInfo = skillInfo;
	}

	@Override
	public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
		DragAndDrop.Payload payload = new DragAndDrop.Payload();
		SkillInfo payloadObject = skillInfo; 
		payload.setObject(payloadObject);
		game.gameWorldScreen.uiHUD.uiSkillWindow.updateSkillInfo(skillInfo);
		TextureRegion icon = payloadObject.iconTexture;
		Image dragActor = new Image(icon);
		payload.setDragActor(dragActor);
		// The same icon is used for the valid and invalid actors, so the drag looks alike whether
		// or not it is over a target.
		Image validDragActor = new Image(icon);
		payload.setValidDragActor(validDragActor);
		Image invalidDragActor = new Image(icon);
		payload.setInvalidDragActor(invalidDragActor);
		return payload;
	}
	
	/**
	 * Matches by skill id, so a different Skill object for the same skill still counts as active.
	 */
	private boolean isSkillAlreadyActive(SkillInfo skillInfo) {
		for (int i = 0; i < game.gameWorldScreen.ownPlayer.activeSkills.size(); i++) {
			if (game.gameWorldScreen.ownPlayer.activeSkills.get(i).skillInfo.id == skillInfo.id) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
		SkillInfo payloadObject = (SkillInfo)payload.getObject();
		// A rank of 0 or less means the skill is not learnt. Both announce checks run before the
		// target check, so they also fire when the icon is dropped outside any slot.
		int rank = ((OwnPlayerObject)game.gameWorldScreen.ownPlayer).getSkillRank(payloadObject.id);
		if (rank <= 0) {
			game.announcer.makeAnnounce("You have not learnt that Skill yet!", 
					2.5f, 0.25f, 0.3f);
			return ;
		}
		if (isSkillAlreadyActive(payloadObject)) {
			game.announcer.makeAnnounce("That Skill is already active!", 
					2.5f, 0.25f, 0.3f);
			return ;
		}
		// The target is null when the drag is released over no target, and then nothing changes.
		if (target != null) {
			// The cast expects every target this drag can land on to be a SkillTarget.
			int skillIndex = ((SkillTarget)target).skillIndex;
			// A slot index inside the list replaces that entry, and any higher index appends. With
			// two active skills, index 1 replaces the second, while index 4 becomes the third
			// entry, not a fifth.
			if (game.gameWorldScreen.ownPlayer.activeSkills.size() >= skillIndex+1) {
				game.gameWorldScreen.ownPlayer.activeSkills.set(skillIndex, new Skill(game.skillHandler, payloadObject.id));
			} else {
				game.gameWorldScreen.ownPlayer.activeSkills.add(new Skill(game.skillHandler, payloadObject.id));
			}
			((Button)target.getActor()).setStyle(new Button.ButtonStyle(new TextureRegionDrawable(payloadObject.iconTexture),
					new TextureRegionDrawable(payloadObject.iconTexture),
					new TextureRegionDrawable(payloadObject.iconTexture)
					));
		}
	}

}
