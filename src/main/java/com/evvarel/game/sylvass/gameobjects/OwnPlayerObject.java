/*
 * The character the local player controls. create adds a DynamicCharCtrl and takes the player's
 * own name decal out of the active list. execSelectedAction checks cooldown, focus and range, then
 * queues a CharacterSkill request on the UDP queue. update runs regeneration, the damage flash,
 * accessories, the target pin and the death fade. Skill ranks parsed from a string drive
 * applyPassivesAndRunes, which derives stats from the base values.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.DynamicCharCtrl;
import com.evvarel.game.sylvass.Globals;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.netcode.Network;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.badlogic.gdx.physics.bullet.collision.LocalRayResult;

import java.util.HashMap;

public class OwnPlayerObject extends CharacterObject {
	public DynamicCharCtrl characterControl;
	private Network.CharacterSkill csMsg = new Network.CharacterSkill();
	public HashMap<Integer, Integer> skillRanksMap = new HashMap<Integer, Integer>();
	private ClosestNotCharacter rayCallback;
	private Vector3 raySource 	= new Vector3();
    private Vector3 rayTarget 	= new Vector3();
    public int baseArmor, baseLife, basePsyke, basePower, baseFocus, baseAura, baseHp3, baseMp3, baseHealing;
    public float baseCrit, baseDeflect, baseSpeedFactor, baseThreat;
    public int totalAttribPoints;
    public int usedAttribPoints;
	public int totalSkillPoints;
	public int usedSkillPoints;
	public TargetPin targetPin;
	
	public OwnPlayerObject(SylvassGame newGame, float x, float y, float z, float sizeX, float sizeY, float sizeZ, float massX, int newId, String newModelName, String newDsiplayName, String skillRanks) {
		super(newGame, x, y, z, sizeX, sizeY, sizeZ, massX, newId, (short) 512, (short) 7935, newModelName, newDsiplayName, Color.WHITE);
		objectType = 101;
		respawn = true;
		// baseHealing is set before setSkillRanks because applyPassivesAndRunes adds it to
		// healing.
		baseHealing = 5;
		interactable = 0;
		targetPin = new TargetPin(game, this);
		setSkillRanks(skillRanks);
	}

	@Override
	public void create(String newModelName, float x, float y, float z, float sizeX, float sizeY, float sizeZ, float massX, short newCollisionFlag, short newColliionFilter) {
		super.create(newModelName, x, y, z, sizeX, sizeY, sizeZ, massX, newCollisionFlag, newColliionFilter);
		// Removing the player's own decal from the active list keeps it out of the name decals the
		// world screen handles.
		game.gameWorldScreen.activeNameDecals.removeValue(nameDecal, true);
		bulletEntity.ownPlayerObject = true;
		characterControl = new DynamicCharCtrl(game);
		characterControl.setup(bulletEntity, sizeX, sizeY, 0.25f);
		rayCallback = new ClosestNotCharacter();
	}

	@Override
	public void initAssets() {
	}
	
	@Override
	public void updateMovement(float delta) {
		
	}

	public void execSelectedAction(int selectedIndex) {
		// An index past the skill list does nothing at all, and a skill still on cooldown is
		// ignored without any message.
		if (activeSkills.size() > selectedIndex && activeSkills.get(selectedIndex).castTimer > 0f) {
// on cooldown
		} else if (activeSkills.size() > selectedIndex) {
			int result = 0;
			if (activeSkills.get(selectedIndex).skillInfo.focus > focus) {
				game.announcer.makeAnnounce("Not enough focus!", 1.5f, 0.3f, 0.3f);
			} else {
				// While casting or animation-locked, result stays 0 and the request is not sent.
				// The code below then shows the not-yet message.
				if (!isCasting() && !animationLock) {
					result = activeSkills.get(selectedIndex).getSkillExecStatus(selectedIndex, ownPos, targetPos);
					if (result == 0) {
// skill can be executed, send skill request to server
						csMsg.id = id;
						csMsg.skillIndex = selectedIndex;
						// csMsg is a single reused instance. Each request overwrites its fields
						// before queuing it, and ownPos is stored by reference.
						csMsg.ownPos = ownPos;
						// Category 150 skills aim at a point found by a forward ray cast. All
						// other skills aim at the target pin's position.
						if (activeSkills.get(selectedIndex).skillInfo.category == 150) {
							csMsg.targetPos = getWarpTargetPos();
						} else {
							csMsg.targetPos = targetPin.getTargetPosistion();
						}
						csMsg.clientTime = game.netClient.getClientTime();
						csMsg.state = 6;
						if (targetPin.getTargetObject() != null) {
							csMsg.targetId = ((GameObject) targetPin.getTargetObject()).id;
						} else {
							// -1 in targetId means no target object is selected.
							csMsg.targetId = -1;
						}
						game.netClient.getUdpQueue().addLast(csMsg);
						return;
					}
				}
				// Result 1 means out of range. Any other value, including the 0 left when casting
				// or locked, shows the generic message.
				if (result == 1) {
					game.announcer.makeAnnounce("Out of range!", 1.5f, 0.3f, 0.3f);
				} else {
					game.announcer.makeAnnounce("You can not do that yet!", 1.5f, 0.3f, 0.3f);
				}
			}
		}
	}

	private Vector3 getWarpTargetPos() {
		worldTrans.getTranslation(raySource);
		// The ray starts one unit above the character's position.
		raySource.y = (float) ((double) raySource.y + (double) 1f);

		rayTarget.set(raySource);
		rayTarget.add(characterControl.getForwardDirection().cpy().scl(15f));
		// The callback object is reused, so its last hit and fraction are reset before every ray
		// test.
		rayCallback.setCollisionObject(null);
		rayCallback.setClosestHitFraction(1f);
		game.gameWorldScreen.world.collisionWorld.rayTest(raySource, rayTarget, rayCallback);
		if (rayCallback.hasHit()) {
			// Stops at 95% of the hit distance. A hit fraction of 0.4 gives 0.4 × 15 × 0.95 = 5.7
			// units forward.
			return raySource.add(characterControl.getForwardDirection().cpy().scl(rayCallback.getClosestHitFraction() * 15f * 0.95f));
		} else {
			// Returns the rayTarget field itself, so the next call overwrites the vector already
			// handed out.
			return rayTarget;
		}
	}
	
	@Override
	public void updateAnimation(float delta) {
		animationCtrl.update(delta);
	}

	@Override
	public void update(float delta) {
		// The position is refreshed first, so skill updates and the target pin use this frame's
		// location.
		bulletEntity.transform.getTranslation(ownPos);
		if (life > 0) {
			updateActiveSkills(delta);

			if (dmgFlashTimer >= 0f) {
				dmgFlashTimer -= delta;
			}

			// Over the first half the green and blue tint drops from 1 at 0.48 to 0.5 at 0.24. It
			// then rises back to 1 at 0; a timer of 0.36 or 0.12 gives 0.75.
			if (dmgFlashTimer >= 0.24f) {
				changeColor(1f, (float) (dmgFlashTimer / 0.48f), (float) (dmgFlashTimer / 0.48f), 1f);
			} else if (dmgFlashTimer >= 0f) {
				changeColor(1f, (float) (1f - (dmgFlashTimer / 0.48f)), (float) (1f - (dmgFlashTimer / 0.48f)), 1f);
			}

			regenTimer += delta;
			// Life and focus grow every 3 seconds, capped at their maximums. Leftover time carries
			// over, so a timer of 3.05 continues from 0.05.
			if (regenTimer >= 3f) {
				life += hp3;
				if (life > maxLife) {
					life = maxLife;
				}
				focus += mp3;
				if (focus > max_focus) {
					focus = max_focus;
				}
				regenTimer -= 3f;
			}

			for (int i = 0; i < accessories.size(); i++) {
				accessories.get(i).update(delta);
			}
			targetPin.update(delta);
		} else {
			// The death animation and 5-second timer start only once, on the first update after
			// life reaches 0.
			if (characterState.state != 4) {
				deathDecayTimer = 5f;
				animationCtrl.animate(Globals.ANIMATIONS[4], 1, 1f, null, 0.3f);
				Gdx.app.log("DBG","started death");
				characterState.state = 4;
			}
			deathDecayTimer -= delta;
			// When the timer runs out, the object is queued for destruction and its target and
			// name decal are cleared.
			if (deathDecayTimer <= 0f) {
				game.gameWorldScreen.addGameObjectForDestruction(this);
				targetPin.resetTargetObject();
				game.gameWorldScreen.activeNameDecals.removeValue(nameDecal, true);
				Gdx.app.log("DBG", ">>> ADD OWN DESTROY");
			} else if (deathDecayTimer <= 3f) {
				// Over the last 3 seconds the alpha fades with the timer; 1.5 seconds left gives
				// an alpha of 0.5.
				changeColor(0.2f, 0.5f, 1f, (deathDecayTimer / (float) 3f));
			}
		}
		// Animation advances in both the living and dying branches.
		updateAnimation(delta);
	}

	@Override
	public void startContact() {
	}

	@Override
	public void endContact() {
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public String getExtraProperties() {
		return "";
	}

	// rank of the given skill, 0 if it is not trained
	public int getSkillRank(int skillId) {
		if (skillRanksMap.containsKey(skillId)) {
			return skillRanksMap.get(skillId);
		} else {
			return 0;
		}
	}
	/**
	 * Counts how many of the passive skills 32 through 44 have a rank entry, whatever the rank.
	 */
	public int getNrOfPassiveSkills() {
		int cnt = 0;
		if (skillRanksMap.containsKey(32)) cnt++;
		if (skillRanksMap.containsKey(38)) cnt++;
		if (skillRanksMap.containsKey(36)) cnt++;
		if (skillRanksMap.containsKey(40)) cnt++;
		if (skillRanksMap.containsKey(37)) cnt++;
		if (skillRanksMap.containsKey(39)) cnt++;
		if (skillRanksMap.containsKey(33)) cnt++;
		if (skillRanksMap.containsKey(35)) cnt++;
		if (skillRanksMap.containsKey(34)) cnt++;
		if (skillRanksMap.containsKey(43)) cnt++;
		if (skillRanksMap.containsKey(44)) cnt++;
		if (skillRanksMap.containsKey(41)) cnt++;
		if (skillRanksMap.containsKey(42)) cnt++;
		return cnt;
	}
	// parses "skillId=rank,skillId=rank,..." into the rank map
	public void setSkillRanks(String newSkillRanks) {
		// Entries are merged into the existing map, and a repeated id keeps its last rank;
		// clearSkillRanks must be called first to drop old ranks.
		int i;
		String[] tmp, tmp2;
		tmp = newSkillRanks.split(",");
		for (i = 0; i < tmp.length; i++) {
			tmp2 = tmp[i].split("=");
			// Any part without "=" or with a non-numeric id or rank throws, and so does an empty
			// string.
			skillRanksMap.put(new Integer(tmp2[0]), new Integer(tmp2[1]));
		}
		applyPassivesAndRunes();
	}
	public void clearSkillRanks() {
		skillRanksMap.clear();
	}

	/**
	 * Each present passive sets its stat to the base value times damage[rank], so ranks must be
	 * valid indices. Absent skills leave their stat untouched; only healing falls back to its
	 * base, and psyke power does too when skill 39 is present.
	 */
	public void applyPassivesAndRunes() {
		if (skillRanksMap.containsKey(32)) {
			armor = (int) (baseArmor * game.skillHandler.lookupSkill(32).damage[skillRanksMap.get(32)]);
		}
		if (skillRanksMap.containsKey(38)) {
			aura = (int) (baseAura * game.skillHandler.lookupSkill(38).damage[skillRanksMap.get(38)]);
		}
		if (skillRanksMap.containsKey(44)) {
			hp3 = (int) (baseHp3 * game.skillHandler.lookupSkill(44).damage[skillRanksMap.get(44)]);
		}
		if (skillRanksMap.containsKey(43)) {
			mp3 = (int) (baseMp3 * game.skillHandler.lookupSkill(43).damage[skillRanksMap.get(43)]);
		}
		if (skillRanksMap.containsKey(40)) {
			deflect_chance = baseDeflect * game.skillHandler.lookupSkill(40).damage[skillRanksMap.get(40)];
		}
		if (skillRanksMap.containsKey(37)) {
			max_focus = (int) (baseFocus * game.skillHandler.lookupSkill(37).damage[skillRanksMap.get(37)]);
		}
		if (skillRanksMap.containsKey(36)) {
			crit_chance = baseCrit * game.skillHandler.lookupSkill(36).damage[skillRanksMap.get(36)];
		}
		if (skillRanksMap.containsKey(33)) {
			maxLife = (int) (baseLife * game.skillHandler.lookupSkill(33).damage[skillRanksMap.get(33)]);
			Gdx.app.log("DBG","Max Life="+ maxLife +", base="+ baseLife +", factor="+ game.skillHandler.lookupSkill(33).damage[skillRanksMap.get(33)]);
		}
		if (skillRanksMap.containsKey(35)) {
			p_power = (int) (basePower * game.skillHandler.lookupSkill(35).damage[skillRanksMap.get(35)]);
		}
		if (skillRanksMap.containsKey(34)) {
			// Skill 39 alone resets the psyke power to its base value, so the conversion below
			// always starts from an uncompounded value.
			m_power = (int) (basePsyke * game.skillHandler.lookupSkill(34).damage[skillRanksMap.get(34)]);
		} else if (skillRanksMap.containsKey(39)) {
			m_power = basePsyke;
		}
		if (skillRanksMap.containsKey(39)) {
			// part of the psyke power is converted into healing
			healing = (int) (m_power * game.skillHandler.lookupSkill(39).damage[skillRanksMap.get(39)]) + baseHealing;
			// With a psyke power of 100 and a factor of 0.3, healing becomes 30 + 5 = 35 and the
			// psyke power drops to 70.
			m_power -= (int) (m_power * game.skillHandler.lookupSkill(39).damage[skillRanksMap.get(39)]);
		} else {
			healing = baseHealing;
		}			

		if (skillRanksMap.containsKey(41)) {
			speedFactor = baseSpeedFactor * game.skillHandler.lookupSkill(41).damage[skillRanksMap.get(41)];
		}
		if (skillRanksMap.containsKey(42)) {
			threat = baseThreat * game.skillHandler.lookupSkill(42).damage[skillRanksMap.get(42)];
		}
	}

	/**
	 * A closest-hit ray callback that skips characters and objects without contact response, so a
	 * warp ray passes through them.
	 */
	private class ClosestNotCharacter extends ClosestRayResultCallback {
		public ClosestNotCharacter () {
			super(Globals.ORIGO, Globals.ORIGO);
		}

		@Override
		public float addSingleResult (LocalRayResult rayResult, boolean normalInWorldSpace) {
			// Every collision object the ray hits must hold a GameObject in userData, or the cast
			// fails.
			if ((rayResult.getCollisionObject().hasContactResponse()) && (!((GameObject) rayResult.getCollisionObject().userData).isCharacter)) {
				return super.addSingleResult(rayResult, normalInWorldSpace);
			} else {
				// Returning 1 without calling super leaves the hit unrecorded and the current
				// closest fraction unchanged.
				return 1f;
			}
		}
	}
}
