/*
 * Builds a fixed table of skill definitions once, at construction, and serves it both by numeric
 * id and by class grouping. The constructor calls loadSkills, which runs the loaders in a set
 * order (warrior, mage, ranger, support, passive, extra), and each loader fills SkillInfo objects
 * by hand. Each entry goes into one master Vector and gets an id equal to its index there, so
 * lookupSkill(id) is a plain index read. The same object is also appended to one grouping Array,
 * and the getters return these live collections. When server is false the loaders also attach
 * icons, sounds and models from Assets, which must already hold them.
 */
package com.evvarel.game.sylvass.skills;

import com.evvarel.game.sylvass.Assets;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.utils.Array;

import java.util.Vector;

/**
 * Owns every SkillInfo it creates, and after loading it only hands out the collections that hold
 * them. Ids follow load order, from 0 to 7 for the warrior entries up to 45 to 49 for the extra
 * entries, 50 entries in all.
 */
public class SkillHandler {
	/**
	 * Master list of all skills, where position and id are the same number. For example, Fireball
	 * is the first mage entry added after the eight warrior entries, so it sits at index 8 and
	 * gets id 8.
	 */
	private Vector<SkillInfo> skillInfoVector;
	/**
	 * Each grouping Array holds the same SkillInfo instances that are in the master Vector, so a
	 * change made through a getter shows up in both.
	 */
	private Array<SkillInfo> warriorArray;
	private Array<SkillInfo> mageArray;
	private Array<SkillInfo> archerArray;
	private Array<SkillInfo> supportArray;
	private Array<SkillInfo> passivesArray;
	/**
	 * Filled only by loadExtraSkills, and only with its first four entries; the fifth of that
	 * loader goes to supportArray.
	 */
	private Array<SkillInfo> npcArray;
	
	/**
	 * One blending instance is created here and set on a material during loading. Standard alpha
	 * blending (source alpha, one minus source alpha) at opacity 1 lets the diffuse colour's alpha
	 * decide how translucent the result is.
	 */
	private BlendingAttribute blendingAttribute;

	/**
	 * server picks whether the loaders touch client-only assets. With true, no atlas, sound or
	 * model from Assets is read, and those SkillInfo fields keep their defaults.
	 */
	public SkillHandler (boolean server) {
		skillInfoVector = new Vector<SkillInfo>();
		warriorArray = new Array<SkillInfo>();
		mageArray = new Array<SkillInfo>();
		archerArray = new Array<SkillInfo>();
		supportArray = new Array<SkillInfo>();
		passivesArray = new Array<SkillInfo>();
		npcArray = new Array<SkillInfo>();
		// Has to be built before loadSkills runs, because loadMageSkills places this instance on
		// the Psyke Barrier material; if the order were swapped, that material would get a null
		// attribute.
		blendingAttribute = new BlendingAttribute(GL30.GL_SRC_ALPHA, GL30.GL_ONE_MINUS_SRC_ALPHA, 1.0f); 
		loadSkills(server);
	}
	
	/**
	 * Direct index into the master Vector, which works because each id was set to the entry's
	 * index when it was added. Valid ids run from 0 to 49; an id outside that range makes
	 * Vector.get throw ArrayIndexOutOfBoundsException rather than return null.
	 */
	public SkillInfo lookupSkill(int id) {
		return skillInfoVector.get(id);
	}

	/**
	 * Returns the live, synchronized Vector itself, not a copy, in id order.
	 */
	public Vector<SkillInfo> getAllSkills() {
		return skillInfoVector;
	}
	
	/**
	 * Each grouping getter returns its live libGDX Array, in the order its entries were added.
	 */
	public Array<SkillInfo> getAllWarriorSkills() {
		return warriorArray;
	}
	
	public Array<SkillInfo> getAllMageSkills() {
		return mageArray;
	}
	
	public Array<SkillInfo> getAllArcherSkills() {
		return archerArray;
	}
	
	/**
	 * Besides the eight support entries (ids 24 to 31), this Array also ends with Weaken Offences
	 * (id 49), which loadExtraSkills adds here.
	 */
	public Array<SkillInfo> getAllSupportSkills() {
		return supportArray;
	}

	/**
	 * Holds ids 32 to 44. The loader sets each passive's category to the same number as its id.
	 */
	public Array<SkillInfo> getAllPassiveSkills() {
		return passivesArray;
	}

	/**
	 * Runs first, so its eight entries get ids 0 to 7. Every entry follows the same steps: set the
	 * fields, attach client assets, add it to both collections, then read back its id.
	 */
	private void loadWarriorSkills(boolean server){
		// The first instance is replaced on the next line before it is used, so only the objects
		// built after it reach the lists.
		SkillInfo si = new SkillInfo();
		
		si = new SkillInfo();
		si.castTime = 0.5f;
		si.coolDown = 1.0f;
		si.focus   = 1;
		si.haste = 0.9f;
		si.maxRange = 4.0f;
		si.visualDuration = 0.5f;
		si.width = 1.5f;
		si.height = 2.5f;
		si.totalTicks = 1;
		si.sourceType = 0;
		// Rank tables always have six slots, indexed by rank 0 to 5, where slot 0 is the unlearned
		// value. Here rank 0 gives 0 damage and rank 5 gives a factor of 1.25; the passive
		// descriptions below (for example 10 to 65% for 1.1 to 1.65) show the same
		// slot-equals-rank layout.
		si.damage = new float[]{0f,1f,1.05f,1.1f,1.15f, 1.25f};
		si.tickTime = 0.1f;
		si.velocity = 0;
		si.name = "Fierce Swing";
		si.description = "Swing your blade in an arc in front of you. Deals damage in a 5x3m area of effect. This is the Warriors signature attack.";
		// One offset per entry here. Frenzy below gives five, one for each of its five ticks.
		si.animationIndexOffset = new int[]{7};
		si.damageType = 0;
		si.category = 3;
		si.shapeIndex = 2;
		si.skillEffect = null;

		// Icons, sounds and models are attached only on the client, so a server instance never
		// reads Assets.guiAtlas or the sound fields. TextureAtlas.findRegion returns null when no
		// region has that name, and the icon is then null.
		if( !server){
			si.iconTexture = Assets.guiAtlas.findRegion("0");
			si.sfx = Assets.sfxSword02;
		}
		// The add must come before the id line: size()-1 right after the add is this entry's
		// index. Here the Vector was empty, so the size is 1 and Fierce Swing gets id 0. The same
		// holds for the category Array, which has no bearing on the id.
		skillInfoVector.add(si);
		warriorArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		// Shield Bash and Vampiric Roar set sourceType 3 and Fierce Swing sets 0; the other
		// warrior entries leave it at its default.
		si.sourceType = 3;
		si.castTime = 0.5f;
		si.coolDown = 6.0f;
		si.focus = 2;
		si.haste = 1.0f;
		si.maxRange = 4.0f;
		si.visualDuration = 0.5f;
		si.width = 1.5f;
		si.height = 2.5f;
		si.totalTicks = 1;
		si.damage = new float[]{0f,1f,1.05f,1.1f,1.15f, 1.25f};
		si.tickTime = 0.1f;
		si.velocity = 0;
		si.name = "Shield Bash";
		si.description = "Slam your shield into the enemies in front of you. Deals damage in a 5x3m area of effect. Also weakens anyone hit, lowering their Power and Psyke for a brief period";
		si.animationIndexOffset = new int[]{8}; 
		si.damageType = 0;
		// Shield Bash (2.0) is the only warrior entry that sets threat; Aggrevate in the support
		// list uses 5.0.
		si.threat = 2.0f;

		si.secondaryDuration = 6.0f;
		// Unlike the damage table, slot 0 here is 1.0 rather than 0, and the slots fall to 0.7 at
		// rank 5. secondaryEffect 19 with these same severities appears again on Weaken Offences.
		si.secondaryEffectSeverity = new float[]{1.0f, 0.9f, 0.85f, 0.8f, 0.75f, 0.7f};
		si.secondaryEffect = 19;
		si.category = 3;
		si.shapeIndex = 2;
		si.skillEffect = null;
		
		if( !server){
			si.iconTexture = Assets.guiAtlas.findRegion("1");
			si.sfx = Assets.sfxShield02;
		}
		skillInfoVector.add(si);
		warriorArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.sourceType = 1;
		si.castTime = 0.65f;
		si.haste = 0.75f;
		si.coolDown = 8.0f;
		si.focus = 3;
		si.maxRange = 4.0f;
		si.visualDuration = 0.0f;
		si.width = 1.5f;
		si.height = 2.5f;
		si.totalTicks = 1;
		si.damage = new float[]{0f,1f,1.05f,1.1f,1.15f, 1.2f};
		si.tickTime = 0.1f;
		si.velocity = 0;
		si.name = "Savage Slash";
		si.description = "Make a heavy slash with your blade in front of you. Deals damage in a 5x3m area of effect. Aslo increases your Power for a brief period and cause anyone hit to bleed";
		si.animationIndexOffset = new int[]{6}; 
		si.damageType = 0;
		si.secondaryDuration = 4.0f;
		// Rank 1 to 5 rise from 1.1 to 1.35. The description pairs this with a Power increase,
		// while secondaryEffect 6 is not used by any other entry.
		si.secondaryEffectSeverity = new float[]{1.0f, 1.1f, 1.15f, 1.2f, 1.25f, 1.35f};
		si.secondaryEffect = 6;
		si.category = 3;
		si.shapeIndex = 2;
		si.skillEffect = null;
		// The same EffectOverTimeInfo arguments (2, 5, 1.5, and the same rank table) are given to
		// Charged Arrow, so the two bleed-style entries match.
		si.eotInfo = new EffectOverTimeInfo(2, 5, 1.5f, new float[]{0f, 0.2f, 0.25f, 0.3f, 0.35f, 0.4f});
		
		if( !server){
			si.iconTexture = Assets.guiAtlas.findRegion("2");
			si.sfx = Assets.sfxSword03;
		}
		skillInfoVector.add(si);
		warriorArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		
		si.castTime = 0.5f;
		si.coolDown = 12.0f;
		si.focus = 1;
		si.haste = 1.6f;
		si.maxRange = 4.0f;
		si.visualDuration = 0.5f;
		si.width = 1.5f;
		si.height = 2.5f;
		// Five ticks at 0.65 apart span 5 × 0.65 = 3.25 seconds, against a 12 second cooldown.
		// Per-tick damage of 0.6 to 1.1 is below Fierce Swing's single hit, but there are five
		// hits.
		si.totalTicks = 5;
		si.damage = new float[]{0f,0.6f,0.7f,0.8f,0.9f, 1.1f};
		si.tickTime = 0.65f;
		si.velocity = 0;
		si.name = "Frenzy";
		si.description = "Go into a frenzy unleashing a flurry of blows. Deals damage in a 5x3m area of effect.";
		// The list has five entries, one per tick, so its length matches totalTicks = 5.
		si.animationIndexOffset = new int[]{6,7,7,7,6}; 
		si.damageType = 0;
		si.category = 3;
		si.shapeIndex = 2;
		si.skillEffect = null;

		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("3");
			si.sfx = Assets.sfxSword02;
		}
		skillInfoVector.add(si);
		warriorArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		// A square 7 by 7 area with shapeIndex 0, the shape the entries described as a radius also
		// use.
		si = new SkillInfo();
		si.sourceType = 3;
		si.castTime = 0.5f;
		si.coolDown = 10.0f;
		si.focus = 8;
		si.maxRange = 4.0f;
		// This replaces the focus of 8 set a few lines earlier, so Vampiric Roar ends up with
		// focus 10.
		si.focus = 10;
		si.visualDuration = 0.0f;
		si.width = 7.0f;
		si.height = 7.0f;
		si.totalTicks = 5;
		si.damage = new float[]{0f,0.45f,0.5f,0.55f,0.6f, 0.75f};
		si.tickTime = 0.4f;
		si.velocity = 0;
		si.name = "Vampiric Roar";
		si.description = "Let out a terrifying roar, sending shivers down your enemies spines. Deals damage periodically in a 7m radius area of effect. Also recover life proportionally to the damage done";
		si.animationIndexOffset = new int[]{5};
		si.secondaryEffect = 1;
		// Slot 0 is 0 here because the rank 0 value adds nothing. Rank 1 to 5 map to 0.25 to 0.5,
		// which the description ties to life recovered from damage done.
		si.secondaryEffectSeverity = new float[]{0, 0.25f, 0.3f, 0.35f, 0.4f, 0.5f};
		si.damageType = 0;
		si.category = 4;
		si.shapeIndex = 0;
		si.skillEffect = "data/1_vampiric_roar.ef";
		si.yOffset = 0.4f;

		if( !server ){
			// Region "26-1" does not follow the id-equals-region-name pattern of most entries;
			// this entry's id is 4.
			si.iconTexture = Assets.guiAtlas.findRegion("26-1");
			si.sfx = Assets.sfxEnrage1;
		}
		skillInfoVector.add(si);
		warriorArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.castTime = 0.5f;
		si.coolDown = 18.0f;
		si.focus = 4;
		si.maxRange = 4.0f;
		// The visual lasts 6 seconds while the secondary effect lasts 8 (secondaryDuration below),
		// so the model disappears 2 seconds before the effect ends.
		si.visualDuration = 6.0f;
		si.width = 3.0f;
		si.height = 3.0f;
		si.totalTicks = 1;
		// All-zero damage together with damageType 10 is the pattern every pure buff or debuff
		// entry shares: Shield Wall, Psyke Barrier, both Bolster entries, Weaken Defences and
		// Weaken Offences.
		si.damage = new float[]{0f,0f,0f,0f,0f, 0f};
		si.tickTime = 0.1f;
		si.velocity = 0;
		si.name = "Shield Wall";
		si.description = "Reduce all incoming damage for a brief period";
		si.animationIndexOffset = new int[]{8}; 
		si.damageType = 10;
		si.category = 4;
		si.shapeIndex = 0;
		si.secondaryDuration = 8.0f;
		// secondaryEffect 14 again for Psyke Barrier, with larger factors (1.75 to 2.5) and a
		// shorter duration (5 seconds).
		si.secondaryEffectSeverity = new float[]{1.0f, 1.3f, 1.4f, 1.5f, 1.6f, 1.8f};
		si.secondaryEffect = 14;
		si.yOffset = 0.65f;
		
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("5");
			si.sfx = Assets.sfxShieldwall1;
			si.sfxTime = 1.0f;
			// RotateMIEffect(180) drives the model instance assigned on the next line. Both fields
			// are set only on the client, so server entries keep them at their defaults.
			si.mie = new RotateMIEffect(180);
			
			// AssetManager.get throws if this model has not finished loading, so a client
			// SkillHandler must be created only after Assets has loaded it. Psyke Barrier makes a
			// second, separate instance from the same file.
			si.mi = new ModelInstance(Assets.assetManager.get("data/shield_wall.g3db", Model.class));
		}
		skillInfoVector.add(si);
		warriorArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		// The figures line up: 12 ticks × 0.1 × velocity 15 comes to 18, above the 15 maxRange.
		si = new SkillInfo();
		si.sourceType = 3;
		si.castTime = 0f;
		si.haste = 1.4f;
		si.coolDown = 7.0f;
		si.focus = 3;
		si.maxRange = 15f;
		// The charge itself deals no damage; the damage on impact comes from onHitInfo.damage
		// below (1.0 to 1.25 by rank).
		si.damage = new float[]{0f, 0f, 0f,0f,0f, 0f};
		si.visualDuration = 0.0f;
		si.width = 1.0f;
		si.totalTicks = 12;
		si.tickTime = 0.1f;
		si.velocity = 15f;
		si.name = "Bull Rush";
		si.description = "Charge at high speed toward your target or straight forward if you have no target. Deals damage in a 2m radius area of effect on impact. Also pushes anyone hit away from you.";
		si.animationIndexOffset = new int[]{9}; 
		si.damageType = 0;
		si.category = 151;
		si.homing = true;
		si.shapeIndex = 0;
		si.secondaryDuration = 0.0f;
		// secondaryEffect 2 with duration 0 and a severity of 11 at every rank from 1 to 5.
		// Telekinetic Storm uses the same effect with 10.
		si.secondaryEffectSeverity = new float[]{1.0f, 11.0f, 11.0f, 11.0f, 11.0f, 11.0f};
		si.secondaryEffect = 2;
		si.skillEffect = "data/2_bull_rush.ef";
		si.yOffset = 0.2f;
		// onHitInfo takes sourceType and damageType by value at this point, so both must be set on
		// si before these lines. A later change to si.damageType would not reach onHitInfo.
		si.onHitInfo = new OnHitInfo();
		si.onHitInfo.sourceType = si.sourceType;
		si.onHitInfo.damage = new float[]{0f,1f,1.05f,1.1f,1.15f, 1.25f};
		si.onHitInfo.damageType = si.damageType;
		si.onHitInfo.effectName = null;
		si.onHitInfo.height = 2.0f;
		si.onHitInfo.width = 2.0f;
		si.onHitInfo.nrOfTicks = 1;
		// removeParent is true on every onHitInfo in this table: Bull Rush, all four arrows, both
		// traps, Fireball, Frostball and Healing Bolt.
		si.onHitInfo.removeParent = true;
		si.onHitInfo.shapeIndex = 0;
		// Effect 3 also appears on Hamstring, Frost Arrow, Ice Trap and Frostball, each with its
		// own severities and duration. Here it runs from 0.5 at rank 1 down to 0.3 at rank 5, for
		// 5 seconds.
		si.onHitInfo.secondaryEffect = 3;
		si.onHitInfo.secondaryEffectSeverity = new float[]{1.0f, 0.5f, 0.45f, 0.4f, 0.35f, 0.3f};
		si.onHitInfo.secondaryDuration = 5f;
		si.onHitInfo.tickTime=0.1f;
		si.onHitInfo.totalTicks = 1;

		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("41-1");
		}
		skillInfoVector.add(si);
		warriorArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.sourceType = 0;
		si.castTime = 0.65f;
		si.haste = 0.75f;
		si.coolDown = 8.0f;
		si.focus = 5;
		si.maxRange = 4.0f;
		si.visualDuration = 0.0f;
		si.width = 1.5f;
		si.height = 2.5f;
		si.totalTicks = 1;
		// Weaker hit than Fierce Swing (0.8 to 1.15 against 1.0 to 1.25), traded for
		// secondaryEffect 3 with factors from 0.75 down to 0.5 for 5 seconds.
		si.damage = new float[]{0f,0.8f,0.85f,0.9f,0.95f, 1.15f};
		si.tickTime = 0.1f;
		si.velocity = 0;
		si.name = "Hamstring";
		si.description = "Aim a precise slash at your targets legs. Deals damage in a 5x3m area of effect. Aslo slows anyone hit for a brief period";
		si.animationIndexOffset = new int[]{6}; 
		si.damageType = 0;
		si.secondaryDuration = 5.0f;
		si.secondaryEffectSeverity = new float[]{1.0f, 0.75f, 0.7f, 0.65f, 0.6f, 0.5f};
		si.secondaryEffect = 3;
		si.category = 3;
		si.shapeIndex = 2;
		si.skillEffect = null;
		
		if( !server){
			si.iconTexture = Assets.guiAtlas.findRegion("7");
			si.sfx = Assets.sfxSword03;
		}
		skillInfoVector.add(si);
		warriorArray.add(si);
		si.id = skillInfoVector.size()-1;
	}
	
	/**
	 * The call order here sets every id, because each loader appends to the same Vector. Adding an
	 * entry anywhere but at the end renumbers everything after it: a ninth warrior entry would
	 * move Fireball from id 8 to 9, and each later skill up by one.
	 */
	public void loadSkills(boolean server)
	{
		// Clearing first makes the first warrior entry land at index 0, which keeps the
		// id-equals-index rule that lookupSkill depends on.
		skillInfoVector.clear();
		loadWarriorSkills(server);
		loadMageSkills(server);
		loadRangerSkills(server);
		loadSupportSkills(server);
		loadPassiveSkills(server);
		loadExtraSkills(server);
	}

	/**
	 * These entries set only category, damage, name, description and icon, so their cast, range
	 * and tick fields keep the defaults of SkillInfo.
	 */
	private void loadPassiveSkills(boolean server) {
		SkillInfo si = new SkillInfo();
		
		si = new SkillInfo();
		si.category = 32;
		// Slot n is the rank n multiplier. Following the description, rank 3 gives 1.3, which is
		// +30% Armor, and rank 5 gives 1.65, which is +65%. Slot 0 is 1.0, so an unlearned passive
		// changes nothing.
		si.damage = new float[]{1f,1.1f,1.2f,1.3f,1.4f, 1.65f};
		si.name = "Fortification";
		si.description = "Increase your Armor by 10 to 65% (Rank 1 to 5)";
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("32");
		}
		skillInfoVector.add(si);		
		passivesArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.category = 33;
		si.damage = new float[]{1f,1.1f,1.2f,1.3f,1.4f, 1.65f};
		si.name = "Vitality";
		si.description = "Increase your Life by 10 to 65% (Rank 1 to 5)";
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("33");
		}
		skillInfoVector.add(si);		
		passivesArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.category = 34;
		si.description = "Increase your Psyke by 10 to 65% (Rank 1 to 5)";
		si.damage = new float[]{1f,1.1f,1.2f,1.3f,1.4f, 1.65f};
		si.name = "Psyke Surge";
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("34");
		}
		skillInfoVector.add(si);		
		passivesArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.category = 35;
		si.damage = new float[]{1f,1.1f,1.2f,1.3f,1.4f, 1.65f};
		si.name = "Power Surge";
		si.description = "Increase your Power by 10 to 65% (Rank 1 to 5)";
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("35");
		}
		skillInfoVector.add(si);		
		passivesArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.category = 36;
		// Bigger steps than the other multiplier passives: 1.25 at rank 1 up to 2.5 at rank 5,
		// which matches "25 to 150%" in the description. Slippery uses the same table.
		si.damage = new float[]{1f,1.25f,1.5f,1.75f,2.0f, 2.5f};
		si.name = "Cutthroat";
		si.description = "Increase your Critical hit chance by 25 to 150% (Rank 1 to 5)";
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("36");
		}
		skillInfoVector.add(si);		
		passivesArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.category = 37;
		si.damage = new float[]{1f,1.1f,1.2f,1.3f,1.4f, 1.65f};
		si.name = "Minimalist";
		si.description = "Increase your Focus by 10 to 65% (Rank 1 to 5)";
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("37");
		}
		skillInfoVector.add(si);		
		passivesArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.category = 38;
		si.damage = new float[]{1f,1.1f,1.2f,1.3f,1.4f, 1.65f};
		si.name = "Mental Barrier";
		si.description = "Increase your Aura by 10 to 65% (Rank 1 to 5)";
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("38");
		}
		skillInfoVector.add(si);		
		passivesArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.category = 39;
		// Unlike its neighbours, this table is a fraction, not a multiplier. Slot 0 is 0, and rank
		// 1 to 5 give 0.3 to 0.75 of Psyke, as the description says.
		si.damage = new float[]{0f,0.3f,0.4f,0.5f,0.6f, 0.75f};
		si.description = "Increase your Healing Power by 30 to 75% of your Psyke (Rank 1 to 5). Lowers your Psyke by the same amount";
		si.name = "Healing Surge";
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("39");
		}		
		skillInfoVector.add(si);		
		passivesArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.category = 40;
		si.damage = new float[]{1f,1.25f,1.5f,1.75f,2f, 2.5f};
		si.name = "Slippery";
		si.description = "Increase your Deflect chance by 25 to 150% (Rank 1 to 5)";
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("40");
		}
		skillInfoVector.add(si);		
		passivesArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.category = 41;
		// The smallest steps in the passive list: 1.05 to 1.25, which is +5% to +25% movement
		// speed.
		si.damage = new float[]{1f,1.05f,1.1f,1.15f,1.2f, 1.25f};
		si.name = "Speed Boost";
		si.description = "Increase your Movement speed by 5 to 25% (Rank 1 to 5)";
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("41");
		}
		skillInfoVector.add(si);		
		passivesArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.category = 42;
		si.description = "Increase your Threat by 10 to 65% (Rank 1 to 5)";
		si.damage = new float[]{1f,1.1f,1.2f,1.3f,1.4f, 1.65f};
		si.name = "Aggrevator";
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("42");
		}
		skillInfoVector.add(si);		
		passivesArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.category = 43;
		si.damage = new float[]{1f,1.1f,1.2f,1.3f,1.4f, 1.65f};
		si.name = "Focus Beacon";
		si.description = "Increase your Focus regeneration by 10 to 65% (Rank 1 to 5)";
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("43");
		}
		skillInfoVector.add(si);		
		passivesArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.category = 44;
		si.description = "Increase your Life regeneration by 10 to 65% (Rank 1 to 5)";
		si.damage = new float[]{1f,1.1f,1.2f,1.3f,1.4f, 1.65f};
		si.name = "Regeneration";
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("44");
		}
		skillInfoVector.add(si);		
		passivesArray.add(si);
		si.id = skillInfoVector.size()-1;
	}

	/**
	 * Runs after the ranger loader, so these eight entries get ids 24 to 31, and the icon region
	 * names "24" to "31" match those ids.
	 */
	private void loadSupportSkills(boolean server){
		SkillInfo si = new SkillInfo();
		
		si = new SkillInfo();
		si.castTime = 1.5f;
		si.coolDown = 10.0f;
		si.focus = 8;
		si.maxRange = 20.0f;
		si.damage = new float[]{0.0f, 0.5f, 0.55f, 0.6f, 0.65f, 0.75f};
		si.width = 3.0f;
		si.visualDuration = 3.5f;
		// Five heals 0.5 apart span 2.5 seconds, inside the 3.5 second visual.
		si.totalTicks = 5;
		si.tickTime = 0.5f;
		si.name = "Circle of Healing";
		si.description = "Draw energy from the earth to create a large healing circle. Heals periodically in a 3m radius area of effect centered around your target";
		si.animationIndexOffset = new int[]{5};
		si.damageType = 5;
		si.category = 2;
		si.shapeIndex = 0;
		si.skillEffect = "data/18_circle_of_healing.ef";

		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("24");
			si.sfx = Assets.sfxEnrage2;
		}
		skillInfoVector.add(si);
		supportArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.castTime = 1.0f;
		si.coolDown = 6.0f;
		si.focus = 5;
		si.maxRange = 20.0f;
		si.damage = new float[]{0.0f, 0.9f, 0.95f, 1.0f, 1.05f, 1.15f};
		si.width = 1.0f;
		si.visualDuration = 3.5f;
		si.totalTicks = 1;
		si.tickTime = 0.1f;
		si.name = "Healing Touch";
		si.description = "Draw energy from the earth to create a small focused healing circle. Heals in a 1m radius area of effect centered around your target. Also heals anyone hit over time";
		si.animationIndexOffset = new int[]{6};
		si.damageType = 5;
		si.category = 2;
		si.shapeIndex = 0;
		si.skillEffect = "data/19_healing_touch.ef";
		// A first argument of 100 sets this over-time heal apart from the damage-over-time
		// entries, which use 1 or 2. The other three arguments follow the same layout as theirs.
		si.eotInfo = new EffectOverTimeInfo(100, 5, 1.5f, new float[]{0f, 0.25f, 0.3f, 0.35f, 0.4f, 0.5f});
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("25");
			si.sfx = Assets.sfxHeal1;
		}
		skillInfoVector.add(si);
		supportArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.castTime = 0.5f;
		si.focus = 4;
		si.coolDown = 5.0f;
		si.maxRange = 10.0f;
		si.damage = new float[]{0.0f, 1.0f, 1.05f, 1.1f, 1.15f, 1.25f};
		si.width = 2.0f;
		si.height = 6.0f;
		si.visualDuration = 0.5f;
		// Zero ticks and a tick time of 0, unlike every other active entry, which has at least one
		// tick.
		si.totalTicks = 0;
		si.tickTime = 0.0f;
		si.name = "Aggrevate";
		si.description = "Not implemented yet";
		si.threat = 5.0f;
		si.animationIndexOffset = new int[]{5};
		si.damageType = 0;
		si.category = 3;
		si.shapeIndex = 2;
		si.skillEffect = null;

		// The entry is added before its client fields are set. This is fine because the lists hold
		// the same object, so the icon and sound set below still reach it, and the id line still
		// runs after the add.
		skillInfoVector.add(si);
		supportArray.add(si);
		
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("26");
			si.sfx = Assets.sfxHeal1;
		}
		
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.castTime = 0.75f;
		si.coolDown = 5.0f;
		si.focus = 3;
		si.maxRange = 20.0f;
		si.damage = new float[]{0.0f, 0.9f, 0.95f, 1.0f, 1.05f, 1.15f};
		// Same heal table as Healing Touch, but with a single tick and no over-time part.
		// secondaryEffect 18 adds the defence bonus that Bolster Defenses also grants.
		si.width = 1.0f;
		si.visualDuration = 2.0f;
		si.totalTicks = 1;
		si.tickTime = 0.1f;
		si.velocity = 0;
		si.name = "Healing Blast";
		si.description = "Blast your target with a burst of healing energy. Heals in a 1m radius area of effect centered around your target. Also bolster the defences of anyone hit";
		si.animationIndexOffset = new int[]{6};
		si.damageType = 5;
		si.category = 1;
		si.shapeIndex = 2;
		si.skillEffect = "data/22_acid_expl.ef";
		si.secondaryEffect = 18;
		si.secondaryDuration = 5.0f;
		si.secondaryEffectSeverity = new float[]{1.0f, 1.1f, 1.15f, 1.2f, 1.25f, 1.3f};
		si.yOffset = 0.65f;
		
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("27");
			si.sfx = Assets.sfxHeal1;
		}
		skillInfoVector.add(si);
		supportArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.castTime = 0.75f;
		si.coolDown = 1.5f;
		si.id = 8;
		si.haste = 0.8f;
		si.focus = 1;
		si.maxRange = 25.0f;
		si.velocity = 8f;
		si.width = 0.3f;
		si.visualDuration = 0.0f;
		// 15 ticks × 0.2 × velocity 8 comes to 24, just below the 25 maxRange.
		si.totalTicks = 15;
		si.damage = new float[]{0.0f, 0.9f, 0.95f, 1.0f, 1.05f, 1.15f};
		si.tickTime = 0.2f;
		si.name = "Healing Bolt";
		si.description = "Shoot a bolt of healing energy at your target. Heals any friendly target it hits in a 1m radius area of effect centered around your target";
		si.animationIndexOffset = new int[]{7};
		si.damageType = 5;
		si.category = 5;
		si.homing = true;
		si.shapeIndex = 0;
		si.skillEffect = "data/39_healingball.ef";
		si.attached = true;
		si.yOffset = 0.85f;
		si.onHitInfo = new OnHitInfo();
		// sourceType is never set on this entry, so the onHit part copies si's default.
		si.onHitInfo.sourceType = si.sourceType;
		// This shares the same array object rather than copying it, so changing a slot in either
		// si.damage or onHitInfo.damage changes both.
		si.onHitInfo.damage = si.damage;
		si.onHitInfo.damageType = si.damageType;
		si.onHitInfo.effectName = "data/22_acid_expl.ef";
		si.onHitInfo.height = 1.0f;
		si.onHitInfo.width = 1.0f;
		si.onHitInfo.nrOfTicks = 1;
		si.onHitInfo.removeParent = true;
		si.onHitInfo.shapeIndex = 0;
		si.onHitInfo.tickTime=0.25f;
		si.onHitInfo.totalTicks = 1;

		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("28");
			si.sfx = Assets.sfxFireball02;
		}
		skillInfoVector.add(si);		
		supportArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.castTime = 0.5f;
		si.coolDown = 12.0f;
		si.focus = 4;
		si.maxRange = 20.0f;
		si.visualDuration = 2.0f;
		si.width = 5.0f;
		si.height = 5.0f;
		si.totalTicks = 1;
		si.damage = new float[]{0f,0f,0f,0f,0f, 0f};
		si.tickTime = 0.1f;
		si.velocity = 0;
		si.name = "Bolster Defenses";
		si.description = "Bolster your friends defences. Increasing their Armor and Aura for a brief period. Affects any friendly unit in a 5m radius area of effect centered around your target";
		si.animationIndexOffset = new int[]{6};
		si.damageType = 10;
		si.category = 1;
		si.shapeIndex = 0;
		// Bolster Defenses and Bolster Offense are the same apart from name, effect file, icon and
		// secondaryEffect (18 against 21). Both raise stats by 1.1 to 1.3 for 10 seconds over a 5
		// by 5 area.
		si.skillEffect = "data/40_bolster_def.ef";
		si.secondaryDuration = 10.0f;
		si.secondaryEffectSeverity = new float[]{1.0f, 1.1f, 1.15f, 1.2f, 1.25f, 1.3f};
		si.secondaryEffect = 18;
		si.yOffset = 0.1f;

		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("29");
			si.sfx = Assets.sfxHeal1;
		}
		skillInfoVector.add(si);		
		supportArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.castTime = 0.5f;
		si.coolDown = 12.0f;
		si.focus = 4;
		si.maxRange = 20.0f;
		si.visualDuration = 2.0f;
		si.width = 5.0f;
		si.height = 5.0f;
		si.totalTicks = 1;
		si.damage = new float[]{0f,0f,0f,0f,0f, 0f};
		si.tickTime = 0.1f;
		si.velocity = 0;
		si.name = "Bolster Offense";
		si.description = "Bolster your friends offences. Increasing their Power and Psyke for a brief period. Affects any friendly unit in a 5m radius area of effect centered around your target";
		si.animationIndexOffset = new int[]{6};
		si.damageType = 10;
		si.category = 1;
		si.shapeIndex = 0;
		si.skillEffect = "data/41_bolster_off.ef";
		si.secondaryDuration = 10.0f;
		si.secondaryEffectSeverity = new float[]{1.0f, 1.1f, 1.15f, 1.2f, 1.25f, 1.3f};
		si.secondaryEffect = 21;
		si.yOffset = 0.1f;

		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("30");
			si.sfx = Assets.sfxHeal1;
		}
		skillInfoVector.add(si);		
		supportArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.castTime = 0.5f;
		si.coolDown = 12.0f;
		si.focus = 4;
		si.maxRange = 20.0f;
		si.visualDuration = 2.0f;
		si.width = 5.0f;
		si.height = 5.0f;
		si.totalTicks = 1;
		si.damage = new float[]{0f,0f,0f,0f,0f, 0f};
		si.tickTime = 0.1f;
		si.velocity = 0;
		si.name = "Weaken Defences";
		si.description = "Weaken the defences of your enemies. Decreasing their Armor and Aura for a brief period. Affects any hostile unit in a 5m radius area of effect centered around your target";
		si.animationIndexOffset = new int[]{6};
		si.damageType = 10;
		si.category = 1;
		si.shapeIndex = 0;
		si.skillEffect = "data/42_weaken_def.ef";
		
		si.secondaryDuration = 10.0f;
		// The falling table (0.9 down to 0.7) marks this as the opposite of Bolster Defenses,
		// which rises from 1.1 to 1.3 with effect 18. This entry uses effect 20.
		si.secondaryEffectSeverity = new float[]{1.0f, 0.9f, 0.85f, 0.8f, 0.75f, 0.7f};
		si.secondaryEffect = 20;
		si.yOffset = 0.85f;
		
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("31");
			si.sfx = Assets.sfxHeal1;
		}
		skillInfoVector.add(si);		
		supportArray.add(si);
		si.id = skillInfoVector.size()-1;
	}

	/**
	 * Runs after the mage loader, so its eight entries get ids 16 to 23, and the icon region names
	 * "16" to "23" match those ids.
	 */
	private void loadRangerSkills(boolean server){
		SkillInfo si = new SkillInfo();
		
		// RANGER

		si = new SkillInfo();
		si.castTime = 0.85f;
		si.haste = 1.4f;
		si.coolDown = 1.0f;
		si.focus = 1;
		si.maxRange = 26.0f;
		// 16 × tickTime 0.09 × 18 ticks = 25.92, close to the 26 maxRange. The other three arrows
		// below use the same three values and the same range.
		si.velocity = 16f;
		si.width = 0.3f;
		si.visualDuration = 0.0f;
		si.lingerTime = 0.0f;
		si.totalTicks = 18;
		// The arrow in flight deals nothing; all of its damage comes from the onHit explosion,
		// which ranges from 1.0 to 1.25 by rank.
		si.damage = new float[]{0f, 0f, 0f, 0f, 0f, 0f};
		si.tickTime = 0.09f;
		si.name = "Explosive Arrow";
		si.description = "Fire an explosive arrow at your target. The arrow explodes on impact, dealing damage in a 1m radius area of effect centered around your target. This is the Rangers signature attack.";
		si.skillEffect = "data/11_explosive_arrow.ef";
		si.animationIndexOffset = new int[]{6};
		si.damageType = 0;
		si.category = 5;
		si.homing = true;
		si.shapeIndex = 0;
		si.onHitInfo = new OnHitInfo();
		si.onHitInfo.sourceType = si.sourceType;
		si.onHitInfo.damage = new float[]{0f,1f,1.05f,1.1f,1.15f, 1.25f};
		si.onHitInfo.damageType = si.damageType;
		si.onHitInfo.effectName = "data/6_fireblast.ef";
		si.onHitInfo.height = 1.0f;
		si.onHitInfo.width = 1.0f;
		si.onHitInfo.nrOfTicks = 1;
		si.onHitInfo.removeParent = true;
		si.onHitInfo.shapeIndex = 0;
		si.onHitInfo.tickTime=0.2f;
		si.onHitInfo.totalTicks = 1;
		si.yOffset = 0.85f;

		if( !server){
			si.iconTexture = Assets.guiAtlas.findRegion("16");
			si.sfx = Assets.sfxArrow01;
			
			// Each arrow entry gets its own ModelInstance of arrow_horiz2, driven by its own
			// ProjectileMIEffect.
			si.mie = new ProjectileMIEffect();
			si.mi = new ModelInstance(Assets.assetManager.get("data/arrow_horiz2.g3db", Model.class));
		}		
		skillInfoVector.add(si);
		archerArray.add(si);
		si.id = skillInfoVector.size()-1;

		si = new SkillInfo();
		si.castTime = 0.85f;
		si.coolDown = 8.0f;
		si.focus = 2;
		si.haste = 1.4f;
		si.maxRange = 26.0f;
		si.velocity = 16f;
		si.width = 0.3f;
		si.visualDuration = 0.0f;
		si.totalTicks = 18;
		si.damage = new float[]{0f, 0f, 0f, 0f, 0f, 0f};
		si.tickTime = 0.09f;
		si.name = "Frost Arrow";
		si.description = "Fire an frost arrow at your target. The arrow explodes on impact, dealing damage in a 1m radius area of effect centered around your target. Also slows anyone hit for a brief period";
		si.skillEffect = "data/12_frost_arrow.ef";
		si.animationIndexOffset = new int[]{6};
		si.damageType = 0;
		si.category = 5;
		si.homing = true;
		si.shapeIndex = 0;
		si.onHitInfo = new OnHitInfo();
		si.onHitInfo.sourceType = si.sourceType;
		si.onHitInfo.damage = new float[]{0f,0.9f,0.95f,1f,1.1f, 1.2f};
		si.onHitInfo.damageType = si.damageType;
		si.onHitInfo.effectName = "data/21_ice_expl.ef";
		si.onHitInfo.height = 1.0f;
		si.onHitInfo.width = 1.0f;
		si.onHitInfo.nrOfTicks = 1;
		si.onHitInfo.removeParent = true;
		si.onHitInfo.shapeIndex = 0;
		si.onHitInfo.tickTime=0.5f;
		si.onHitInfo.totalTicks = 1;
		si.onHitInfo.secondaryEffect = 3;
		si.onHitInfo.secondaryEffectSeverity = new float[]{1.0f, 0.8f, 0.75f, 0.7f, 0.65f, 0.6f};
		si.onHitInfo.secondaryDuration = 5f;
		si.yOffset = 0.85f;
		if( !server){
			si.iconTexture = Assets.guiAtlas.findRegion("17");
			si.sfx = Assets.sfxArrow01;
			si.mie = new ProjectileMIEffect();
			si.mi = new ModelInstance(Assets.assetManager.get("data/arrow_horiz2.g3db", Model.class));
		}		
		skillInfoVector.add(si);
		archerArray.add(si);
		si.id = skillInfoVector.size()-1;

		si = new SkillInfo();
		si.castTime = 0.25f;
		si.coolDown = 10.0f;
		si.focus = 12;
		si.maxRange = 25.0f;
		si.width = 5.0f;
		si.visualDuration = 0.0f;
		si.totalTicks = 10;
		// Ten ticks 0.44 apart span 4.4 seconds. At 0.1 to 0.35 per tick, rank 5 sums to 3.5 times
		// the per-tick factor.
		si.damage = new float[]{0f,0.1f,0.15f,0.2f,0.25f, 0.35f};
		si.tickTime = 0.44f;
		si.name = "Rain of Arrows";
		si.description = "Let loose a swarm of arrows which rains down on your opponents. Deals damage periodically in a 5x5m radius area of effect centered around your target";
		si.animationIndexOffset = new int[]{5};
		si.damageType = 0;
		si.category = 2;
		si.shapeIndex = 0;
		si.skillEffect = "data/rainofarrows_m.ef";
		
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("18");
			si.sfx = Assets.sfxEnrage1;
		}
		skillInfoVector.add(si);
		archerArray.add(si);
		si.id = skillInfoVector.size()-1;

		si = new SkillInfo();
		// The longest cast time in the table (2.2) and the lowest haste of the arrows (0.55). In
		// return the onHit damage is about three times that of the other arrows: 3.0 to 3.5
		// against 1.0 to 1.25.
		si.castTime = 2.2f;
		si.haste = 0.55f;
		si.coolDown = 14.0f;
		si.focus = 4;
		si.maxRange = 26.0f;
		si.velocity = 16f;
		si.width = 0.3f;
		si.visualDuration = 0.0f;
		si.totalTicks = 18;
		si.damage = new float[]{0f, 0f, 0f, 0f, 0f, 0f};
		si.tickTime = 0.09f;
		si.name = "Charged Arrow";
		si.description = "Charge an arrow with arcane power and fire it at your target. The arrow explodes on impact, dealing damage in a 1m radius area of effect centered around your target. Also cause anyone hit to bleed";
		si.skillEffect = "data/14_charged_arrow.ef";
		si.animationIndexOffset = new int[]{6};
		si.damageType = 0;
		si.category = 5;
		si.homing = true;
		si.shapeIndex = 0;
		si.eotInfo = new EffectOverTimeInfo(2, 5, 1.5f, new float[]{0f, 0.2f, 0.25f, 0.3f, 0.35f, 0.4f});
		si.onHitInfo = new OnHitInfo();
		si.onHitInfo.sourceType = si.sourceType;
		si.onHitInfo.damage = new float[]{0f,3f,3.1f,3.2f,3.3f, 3.5f};
		si.onHitInfo.damageType = si.damageType;
		si.onHitInfo.effectName = "data/24_arcane_expl.ef";
		si.onHitInfo.height = 1.0f;
		si.onHitInfo.width = 1.0f;
		si.onHitInfo.nrOfTicks = 1;
		si.onHitInfo.removeParent = true;
		si.onHitInfo.shapeIndex = 0;
		si.onHitInfo.tickTime=0.2f;
		si.onHitInfo.totalTicks = 1;
		si.yOffset = 0.85f;

		if( !server){
			si.iconTexture = Assets.guiAtlas.findRegion("19");
			si.sfx = Assets.sfxArrow02;
			
			si.mie = new ProjectileMIEffect();
			si.mi = new ModelInstance(Assets.assetManager.get("data/arrow_horiz2.g3db", Model.class));
		}		
		skillInfoVector.add(si);
		archerArray.add(si);
		si.id = skillInfoVector.size()-1;

		si = new SkillInfo();
		si.castTime = 0.85f;
		si.haste = 1.4f;
		si.coolDown = 10.0f;
		si.focus = 3;
		si.maxRange = 26.0f;
		si.velocity = 16f;
		si.width = 0.3f;
		si.visualDuration = 0.0f;
		si.totalTicks = 18;
		si.damage = new float[]{0f, 0f, 0f, 0f, 0f, 0f};
		si.tickTime = 0.09f;
		si.name = "Root Arrow";
		si.description = "Fire an tethering arrow at your target. The arrow explodes on impact, dealing damage in a 1m radius area of effect centered around your target. Also immobilizes anyone hit for a brief period";
		si.skillEffect = "data/15_root_arrow.ef";
		si.animationIndexOffset = new int[]{6};
		si.damageType = 0;
		si.category = 5;
		si.homing = true;
		si.shapeIndex = 0;
		si.onHitInfo = new OnHitInfo();
		si.onHitInfo.sourceType = si.sourceType;
		si.onHitInfo.damage = new float[]{0f,1f,1.05f,1.1f,1.15f, 1.25f};
		si.onHitInfo.damageType = si.damageType;
		si.onHitInfo.effectName = "data/22_acid_expl.ef";
		si.onHitInfo.height = 1.0f;
		si.onHitInfo.width = 1.0f;
		si.onHitInfo.nrOfTicks = 1;
		si.onHitInfo.removeParent = true;
		si.onHitInfo.shapeIndex = 0;
		si.onHitInfo.tickTime=0.5f;
		si.onHitInfo.totalTicks = 1;
		si.onHitInfo.secondaryEffect = 5;
		// Every slot, slot 0 included, is 0 here, so effect 5 takes its rank only from the 3
		// second duration and not from severity.
		si.onHitInfo.secondaryEffectSeverity = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
		si.onHitInfo.secondaryDuration = 3f;
		si.yOffset = 0.85f;
		if( !server){
			si.iconTexture = Assets.guiAtlas.findRegion("20");
			si.sfx = Assets.sfxArrow01;
			si.mie = new ProjectileMIEffect();
			si.mi = new ModelInstance(Assets.assetManager.get("data/arrow_horiz2.g3db", Model.class));
		}		
		skillInfoVector.add(si);
		archerArray.add(si);
		si.id = skillInfoVector.size()-1;

		si = new SkillInfo();
		si.castTime = 0.2f;
		si.coolDown = 10.0f;
		si.focus = 3;
		si.maxRange = 5.0f;
		si.width = 1.5f;
		si.height = 0.3f;
		si.visualDuration = 0.0f;
		// 40 ticks 0.5 apart span 20 seconds. Category 100 and shapeIndex 3 appear only on this
		// entry and Ice Trap.
		si.totalTicks = 40;
		si.damage = new float[]{0f,0f,0f,0f,0f, 0f};
		si.tickTime = 0.5f;
		si.name = "Fire Trap";
		si.description = "Lay a trap at your feets, the trap perisists for a moderate period. Any opponent touching the trap will trigger an fiery explosion dealing damage in a 2.25m radius area of effect centered around your target";
		si.animationIndexOffset = new int[]{8};
		si.damageType = 0;
		si.category = 100;
		si.shapeIndex = 3;
		si.skillEffect = "data/16_fire_trap.ef";
		// The same over-time arguments as Fireblast (first argument 1), which separates this burn
		// from the bleed entries that pass 2.
		si.eotInfo = new EffectOverTimeInfo(1, 5, 1.5f, new float[]{0f, 0.2f, 0.25f, 0.3f, 0.35f, 0.4f});
		si.onHitInfo = new OnHitInfo();
		si.onHitInfo.sourceType = si.sourceType;
		si.onHitInfo.damage = new float[]{0f,1.1f,1.15f,1.2f,1.25f, 1.35f};
		si.onHitInfo.damageType = si.damageType;
		si.onHitInfo.effectName = "data/16_fire_trap_expl.ef";
		si.onHitInfo.height = 2.25f;
		si.onHitInfo.width = 2.25f;
		si.onHitInfo.nrOfTicks = 1;
		si.onHitInfo.removeParent = true;
		si.onHitInfo.shapeIndex = 0;
		si.onHitInfo.tickTime=0.2f;
		si.onHitInfo.totalTicks = 1;
		si.yOffset = 0.1f;

		if( !server){
			si.iconTexture = Assets.guiAtlas.findRegion("21");
			si.sfx = Assets.sfxTrap1;
		}
		skillInfoVector.add(si);
		archerArray.add(si);
		si.id = skillInfoVector.size()-1;

		si = new SkillInfo();
		si.castTime = 0.2f;
		si.coolDown = 10.0f;
		si.focus = 3;
		si.maxRange = 5.0f;
		si.width = 1.5f;
		si.height = 0.3f;
		si.visualDuration = 0.0f;
		si.totalTicks = 40;
		si.damage = new float[]{0f,0f,0f,0f,0f, 0f};
		si.tickTime = 0.5f;
		si.name = "Ice Trap";
		si.description = "Lay a trap at your feets, the trap perisists for a moderate period. Any opponent touching the trap will trigger an icy explosion dealing damage in a 2.25m radius area of effect centered around your target. Also slows anyone hit for a brief period.";
		si.animationIndexOffset = new int[]{8};
		si.damageType = 0;
		si.category = 100;
		si.shapeIndex = 3;
		si.skillEffect = "data/17_ice_trap.ef";
		si.onHitInfo = new OnHitInfo();
		si.onHitInfo.sourceType = si.sourceType;
		// A weaker blast than Fire Trap (0.7 to 0.95 against 1.1 to 1.35), traded for slowing
		// effect 3, from 0.65 down to 0.4 for 4 seconds.
		si.onHitInfo.damage = new float[]{0f,0.7f,0.75f,0.8f,0.85f, 0.95f};
		si.onHitInfo.damageType = si.damageType;
		si.onHitInfo.effectName = "data/17_ice_trap_expl.ef";
		si.onHitInfo.height = 2.25f;
		si.onHitInfo.width = 2.25f;
		si.onHitInfo.nrOfTicks = 1;
		si.onHitInfo.removeParent = true;
		si.onHitInfo.shapeIndex = 0;
		si.onHitInfo.tickTime=0.2f;
		si.onHitInfo.totalTicks = 1;
		si.onHitInfo.secondaryEffect = 3;
		si.onHitInfo.secondaryEffectSeverity = new float[]{1.0f, 0.65f, 0.6f, 0.55f, 0.5f, 0.4f};
		si.onHitInfo.secondaryDuration = 4f;
		si.yOffset = 0.1f;

		if( !server){
			si.iconTexture = Assets.guiAtlas.findRegion("22");
			si.sfx = Assets.sfxTrap1;
		}
		skillInfoVector.add(si);
		archerArray.add(si);
		si.id = skillInfoVector.size()-1;

		si = new SkillInfo();
		si.castTime = 0f;
		si.haste = 1.3f;
		si.coolDown = 10.0f;
		si.focus = 4;
		si.maxRange = 15.0f;
		si.visualDuration = 0.0f;
		si.width = 0.1f;
		si.totalTicks = 8;
		si.tickTime = 0.1f;
		// Negative velocity, the opposite sign of Bull Rush's +15, with homing off. 8 ticks × 0.1
		// × 15 comes to 12.
		si.velocity = -15f;
		si.damage = new float[]{0f, 0f, 0f, 0f, 0f, 0f};
		si.name = "Bail Out";
		si.description = "Intantly leap backwards evading incomming attacks";
		si.animationIndexOffset = new int[]{10}; 
		si.damageType = 0;
		// Category 151 also appears on Bull Rush; Warp uses 150.
		si.category = 151;
		si.homing = false;
		si.shapeIndex = 0;
		si.skillEffect = null;
		si.yOffset = 1.2f;

		if( !server){
			si.iconTexture = Assets.guiAtlas.findRegion("23");
		}		
		skillInfoVector.add(si);
		archerArray.add(si);
		si.id = skillInfoVector.size()-1;
	}
	
	/**
	 * Runs second, so its eight entries get ids 8 to 15, and the icon region names "8" to "15"
	 * match those ids.
	 */
	private void loadMageSkills(boolean server){
				
		SkillInfo si = new SkillInfo();
		
		si = new SkillInfo();
		si.castTime = 0.55f;
		si.coolDown = 1.0f;
		// The 8 set here is replaced by the size()-1 assignment after the add, which gives 8 as
		// well. The same happens for the ids set early on Frostball and Inferno.
		si.id = 8;
		si.haste = 1.3f;
		si.focus = 1;
		si.maxRange = 22.5f;
		// velocity 12 × tickTime 0.125 × 15 ticks = 22.5, exactly the maxRange. Frostball uses the
		// same three values.
		si.velocity = 12f;
		si.width = 0.3f;
		si.visualDuration = 0.0f;
		si.lingerTime = 0.0f;
		si.totalTicks = 15;
		si.damage = new float[]{0f,0f,0f,0f,0f, 0f};
		si.tickTime = 0.125f;
		si.name = "Fireball";
		si.description = "Hurl a ball of fire at your target. The ball explodes on impact, dealing damage in a 2m radius area of effect centered around your target. This is the Mages signature attack.";
		si.animationIndexOffset = new int[]{7}; 
		si.damageType = 1;
		si.category = 5;
		si.homing = true;
		si.shapeIndex = 0;
		si.skillEffect = "data/3_fireball.ef";
		// attached is set on Fireball, Frostball, Telekinetic Storm and Healing Bolt.
		si.attached = true;
		si.yOffset = 0.85f;
		si.onHitInfo = new OnHitInfo();
		si.onHitInfo.sourceType = si.sourceType;
		si.onHitInfo.damage = new float[]{0f,1f,1.05f,1.1f,1.15f, 1.25f};
		si.onHitInfo.damageType = si.damageType;
		si.onHitInfo.effectName = "data/6_fireblast.ef";
		si.onHitInfo.height = 2.0f;
		si.onHitInfo.width = 2.0f;
		si.onHitInfo.nrOfTicks = 1;
		si.onHitInfo.removeParent = true;
		si.onHitInfo.shapeIndex = 0;
		si.onHitInfo.tickTime=0.5f;
		si.onHitInfo.totalTicks = 1;

		if( !server){
			si.iconTexture = Assets.guiAtlas.findRegion("8");
			si.sfx = Assets.sfxFireball1;
		}		
		skillInfoVector.add(si);	
		mageArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.castTime = 0.75f;
		si.coolDown = 6.0f;
		si.focus = 5;
		si.id = 2;
		si.maxRange = 22.5f;
		si.velocity = 12f;
		si.width = 0.3f;
		si.visualDuration = 0.0f;
		si.totalTicks = 15;
		si.damage = new float[]{0f,0f,0f,0f,0f, 0f};
		si.tickTime = 0.125f;
		si.name = "Frostball";
		si.description = "Hurl a ball of frost at your target. The ball explodes on impact, dealing damage in a 3m radius area of effect centered around your target. Also slows anyone hit for a brief period";
		si.animationIndexOffset = new int[]{7}; 
		si.damageType = 1;
		si.category = 5;
		si.homing = true;
		si.shapeIndex = 0;
		si.skillEffect = "data/4_frostball.ef";
		si.attached = true;
		si.yOffset = 0.85f;
		si.onHitInfo = new OnHitInfo();
		si.onHitInfo.sourceType = si.sourceType;
		si.onHitInfo.damage = new float[]{0f,1f,1.05f,1.1f,1.15f, 1.25f};
		si.onHitInfo.damageType = si.damageType;
		si.onHitInfo.effectName = "data/21_ice_expl.ef";
		// A 3 by 3 explosion against Fireball's 2 by 2, plus slowing effect 3 (0.8 down to 0.55)
		// for 6 seconds.
		si.onHitInfo.height = 3.0f;
		si.onHitInfo.width = 3.0f;
		si.onHitInfo.nrOfTicks = 1;
		si.onHitInfo.removeParent = true;
		si.onHitInfo.shapeIndex = 0;
		si.onHitInfo.secondaryEffect = 3;
		si.onHitInfo.secondaryEffectSeverity = new float[]{1.0f, 0.8f, 0.75f, 0.7f, 0.65f, 0.55f};
		si.onHitInfo.secondaryDuration = 6f;
		si.onHitInfo.tickTime=0.5f;
		si.onHitInfo.totalTicks = 1;

		if( !server){
			si.iconTexture = Assets.guiAtlas.findRegion("9");
			si.sfx = Assets.sfxFrostball1;
		}		
		skillInfoVector.add(si);		
		mageArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.castTime = 1.0f;
		si.coolDown = 10.0f;
		si.focus = 12;
		si.id = 6;
		si.maxRange = 25.0f;
		si.width = 4.0f;
		si.height = 4.0f;
		si.visualDuration = 0.0f;
		// Seven ticks 0.5 apart span 3.5 seconds over a 4 by 4 square (shapeIndex 2).
		si.totalTicks = 7;
		si.damage = new float[]{0f,0.15f,0.2f,0.25f,0.3f, 0.4f};
		si.tickTime = 0.5f;
		si.name = "Inferno";
		si.description = "Unleash a sea of roaring Wild fire. Deals damage periodically in a 4x4m radius area of effect centered around your target";
		si.animationIndexOffset = new int[]{5}; 
		si.damageType = 1;
		si.category = 2;
		si.shapeIndex = 2;
		si.skillEffect = "data/5_inferno.ef";
		si.yOffset = 0.3f;
		
		if( !server){
			si.iconTexture = Assets.guiAtlas.findRegion("10");
			si.sfx = Assets.sfxEnrage1;
		}		
		skillInfoVector.add(si);		
		mageArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.castTime = 0.5f;
		si.coolDown = 8.0f;
		si.focus = 3;
		si.maxRange = 15f;
		si.visualDuration = 2.0f;
		si.width = 0.5f;
		si.height = 0.5f;
		si.totalTicks = 1;
		// The only entry that sets nrOfTicks on the SkillInfo itself; elsewhere nrOfTicks is set
		// only on onHitInfo.
		si.nrOfTicks = 1;
		si.damage = new float[]{0f,1f,1.05f,1.1f,1.15f, 1.25f};
		si.tickTime = 0.1f;
		si.velocity = 0;
		si.name = "Fireblast";
		si.description = "Blast your target with a gust of fire. Deals damage in a 1.5m radius area of effect centered around your target. Also increases your Psyke for a brief period and cause anyone hit to burn";
		si.animationIndexOffset = new int[]{6}; 
		si.damageType = 1;
		si.category = 1;
		si.shapeIndex = 2;
		si.skillEffect = "data/6_fireblast.ef";
		si.secondaryEffect = 8;
		si.secondaryDuration = 5.0f;
		si.secondaryEffectSeverity = new float[]{1.0f, 1.1f, 1.15f, 1.2f, 1.25f, 1.35f};
		si.yOffset = 0.65f;
		// Same over-time arguments as Fire Trap, so the burn matches between the mage and ranger
		// entries.
		si.eotInfo = new EffectOverTimeInfo(1, 5, 1.5f, new float[]{0f, 0.2f, 0.25f, 0.3f, 0.35f, 0.4f});

		if( !server ){
			si.sfx = Assets.sfxFireblast1;
			si.iconTexture = Assets.guiAtlas.findRegion("11");
		}		
		skillInfoVector.add(si);
		mageArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.castTime = 0.5f;
		si.coolDown = 12.0f;
		si.focus = 1;
		si.haste = 0.5f;
		si.maxRange = 4.0f;
		si.visualDuration = 5.5f;
		si.width = 1.5f;
		si.height = 7.5f;
		// Seven ticks 0.4 apart span 2.8 seconds, well inside the 5.5 second visual.
		si.totalTicks = 7;
		si.attached = true;
		si.damage = new float[]{0f,0.3f,0.35f,0.4f,0.45f, 0.55f};
		si.tickTime = 0.4f;
		si.velocity = 0;
		si.yOffset = 0.0f;
		si.name = "Telekinetic Storm";
		si.description = "Conjure a swarm of pebbles and hurl them at your opponents. Deals damage periodically in a 15x3m radius area of effect emanating from you. Also pushes opponents in the area away from you";
		// This empty string replaces the text set on the line above, so the entry ends up with an
		// empty description.
		si.description = "";
		si.animationIndexOffset = new int[]{6}; 
		si.damageType = 1;
		si.category = 3;
		si.shapeIndex = 2;
		si.skillEffect = "data/7_telekinetic_storm.ef";
		si.secondaryDuration = 0.0f;
		// Effect 2 with duration 0 and a severity of 10 at ranks 1 to 5, the same layout Bull Rush
		// uses with 11.
		si.secondaryEffectSeverity = new float[]{1.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f};
		si.secondaryEffect = 2;

		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("12");
			si.sfx = Assets.sfxKinetic1;
		}
		
		skillInfoVector.add(si);
		mageArray.add(si);
		si.id = skillInfoVector.size()-1;

		si = new SkillInfo();
		si.castTime = 0.5f;
		si.coolDown = 10.0f;
		si.maxRange = 4.1f;
		si.focus = 10;
		si.visualDuration = 0.f;
		si.width = 5.0f;
		si.height = 5.0f;
		si.totalTicks = 4;
		si.damage = new float[]{0f,0.15f,0.2f,0.25f,0.3f, 0.4f};
		si.tickTime = 0.5f;
		si.velocity = 0;
		si.name = "Psyke Storm";
		si.description = "The Mage lets out a chilling wail, sucking energy from all enemies hit. Deals damage periodically in a 5m radius area of effect. Also recover focus proportionally to the dammage done";
		si.animationIndexOffset = new int[]{5};
		si.secondaryEffect = 15;
		// Slot 0 is 0 and rank 1 to 5 give 0.3 to 0.65. The description ties these to focus
		// recovered from damage done.
		si.secondaryEffectSeverity = new float[]{0, 0.3f, 0.35f, 0.4f, 0.5f, 0.65f};
		si.damageType = 1;
		si.category = 4;
		si.shapeIndex = 0;
		si.skillEffect = "data/8_psyke_storm.ef";

		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("13");
			si.sfx = Assets.sfxEnrage1;
		}
		skillInfoVector.add(si);
		mageArray.add(si);
		si.id = skillInfoVector.size()-1;

		si = new SkillInfo();
		si.castTime = 0.75f;
		si.coolDown = 8.0f;
		si.focus = 5;
		si.haste = 1.5f;
		si.maxRange = 15f;
		si.visualDuration = 1.5f;
		si.width = 0.1f;
		si.totalTicks = 6;
		si.tickTime = 0.1f;
		si.velocity = 0;
		si.damage = new float[]{0f, 0f, 0f, 0f, 0f, 0f};
		si.name = "Warp";
		si.description = "Bend time and space and warp to a location 15m directly in front of you";
		si.animationIndexOffset = new int[]{2}; 
		si.damageType = 0;
		// Category 150 is used only by Warp. With velocity 0 and homing off, the 15 maxRange
		// matches the 15m jump in the description.
		si.category = 150;
		si.homing = false;
		si.shapeIndex = 0;
		si.skillEffect = "data/9_warp.ef";
		si.yOffset = 1.2f;

		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("14");
			si.sfx = Assets.sfxWarp1;
			// sfxTime is set only on Warp (0.5), Shield Wall (1.0) and Psyke Barrier (1.0).
			si.sfxTime = 0.5f;
		}
		skillInfoVector.add(si);
		mageArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.castTime = 0.5f;
		si.coolDown = 18.0f;
		si.focus = 4;
		si.maxRange = 3.0f;
		si.visualDuration = 5.0f;
		si.width = 1.5f;
		si.height = 1.5f;
		si.totalTicks = 1;
		si.damage = new float[]{0f,0f,0f,0f,0f, 0f};
		si.tickTime = 0.1f;
		si.velocity = 0;
		si.name = "Psyke Barrier";
		si.description = "Reduce all incoming physical damage for a brief period";
		si.animationIndexOffset = new int[]{8}; 
		si.damageType = 10;
		si.category = 4;
		si.shapeIndex = 0;
		si.secondaryDuration = 5.0f;
		// Same effect 14 as Shield Wall, with larger rank values (1.75 to 2.5 against 1.3 to 1.8)
		// over 5 seconds instead of 8.
		si.secondaryEffectSeverity = new float[]{1.0f, 1.75f, 1.9f, 2.1f, 2.3f, 2.5f};
		si.secondaryEffect = 14;
		si.yOffset = 0.65f;
		
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("15");
			si.sfx = Assets.sfxBarrier1;
			si.sfxTime = 1.0f;
			si.mie = new RotateMIEffect(180);
			si.mi = new ModelInstance(Assets.assetManager.get("data/shield_wall.g3db", Model.class));
			
			// tint the model and enable blending so it renders translucent
	    	ColorAttribute ca = (ColorAttribute) si.mi.materials.first().get(ColorAttribute.Diffuse);
	    	// Attributes.get returns null when the material has no diffuse colour, so the tint is
	    	// applied only if one exists; the blending and alpha test below are added either way.
	    	if(ca != null) {
	    		// Sets RGB to a blue tint (0.5, 0.5, 1) with alpha 0.4. Under the shared blending
	    		// attribute, that alpha gives a surface about 40% opaque.
	    		ca.color.set(.5f, .5f, 1f, 0.4f);
	    	}
	    	// The shared field instance is placed on this material, so a change to
	    	// blendingAttribute later would also change this material.
	    	si.mi.materials.first().set(blendingAttribute);
	        // An alpha test of 0.15 makes the default libGDX shader discard fragments whose alpha
	        // falls below that value, so nearly transparent texels are not drawn at all.
	        si.mi.materials.first().set(new FloatAttribute(FloatAttribute.AlphaTest, .15f));
		}
		skillInfoVector.add(si);
		mageArray.add(si);
		si.id = skillInfoVector.size()-1;
	}
	
	/**
	 * Runs last, so these five entries get ids 45 to 49. The first four go to npcArray and the
	 * last to supportArray.
	 */
	private void loadExtraSkills(boolean server) {
		SkillInfo si = new SkillInfo();
		si.castTime = 0.0f;
		si.coolDown = 0.0f;
		si.maxRange = 2f;
		si.focus = 10;
		si.visualDuration = 0.0f;
		si.width = 2.0f;
		si.height = 2.0f;
		// -1 ticks sets these four extra entries apart from every player skill above, which all
		// use 0 or more.
		si.totalTicks = -1;
		si.damage = new float[]{0f,0f,0f,0f,0f, 0f};
		si.tickTime = 2.0f;
		si.velocity = 0;
		si.name = "Focus stream";
		si.description = "";
		si.animationIndexOffset = new int[]{5};
		si.secondaryEffect = 16;
		// Effect 16 with 10 at ranks 1 to 5; Life stream below uses effect 17 with 15. The two
		// stream entries also share zero cast time, zero cooldown and a 2 second tick time.
		si.secondaryEffectSeverity = new float[]{1, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f};
		si.damageType = 1;
		si.category = 4;
		si.shapeIndex = 0;
		si.skillEffect = "data/9_warp.ef";

		if( !server ){
			// The four extra entries all reuse region "0", Fierce Swing's icon, instead of a
			// region of their own.
			si.iconTexture = Assets.guiAtlas.findRegion("0");
		}
		skillInfoVector.add(si);
		npcArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.castTime = 0.0f;
		si.coolDown = 0.0f;
		si.maxRange = 2.5f;
		si.focus = 10;
		si.visualDuration = 0.0f;
		si.width = 2.5f;
		si.height = 2.5f;
		si.totalTicks = -1;
		// A much steeper rank table than any player skill: 0.1 at rank 1 up to 2.0 at rank 5, a
		// twentyfold range.
		si.damage = new float[]{0f,0.1f,0.2f,0.5f,1.0f, 2.0f};
		si.tickTime = 1.0f;
		si.velocity = 0;
		// The same as Fire Field below in every numeric field, differing only in name and effect
		// file (26_fire_field against 38_fire_field_10s).
		si.name = "Fire Field Continuous";
		si.description = "";
		si.animationIndexOffset = new int[]{5}; 
		si.damageType = 1;
		si.category = 4;
		si.shapeIndex = 2;
		si.skillEffect = "data/26_fire_field.ef";

		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("0");
		}
		skillInfoVector.add(si);
		npcArray.add(si);
		si.id = skillInfoVector.size()-1;
		
		si = new SkillInfo();
		si.castTime = 0.0f;
		si.coolDown = 0.0f;
		si.maxRange = 2.0f;
		si.focus = 10;
		si.visualDuration = 0.0f;
		si.width = 2.5f;
		si.height = 2.5f;
		si.totalTicks = -1;
		si.damage = new float[]{0f,0f,0f,0f,0f, 0f};
		si.tickTime = 2.0f;
		si.velocity = 0;
		si.name = "Life stream";
		si.description = "";
		si.animationIndexOffset = new int[]{5};
		si.secondaryEffect = 17;
		si.secondaryEffectSeverity = new float[]{1.0f, 15.0f, 15.0f, 15.0f, 15.0f, 15.0f};
		si.damageType = 1;
		si.category = 4;
		si.shapeIndex = 0;
		si.skillEffect = "data/37_spark_ring_up_green2_5.ef";

		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("0");
		}
		skillInfoVector.add(si);
		npcArray.add(si);
		si.id = skillInfoVector.size()-1;

		si = new SkillInfo();
		si.castTime = 0.0f;
		si.coolDown = 0.0f;
		si.maxRange = 2.5f;
		si.focus = 10;
		si.visualDuration = 0.0f;
		si.width = 2.5f;
		si.height = 2.5f;
		si.totalTicks = -1;
		si.damage = new float[]{0f,0.1f,0.2f,0.5f,1.0f, 2.0f};
		si.tickTime = 1.0f;
		si.velocity = 0;
		si.name = "Fire Field";
		si.description = "";
		si.animationIndexOffset = new int[]{5}; 
		si.damageType = 1;
		si.category = 4;
		si.shapeIndex = 2;
		si.skillEffect = "data/38_fire_field_10s.ef";

		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("0");
		}
		skillInfoVector.add(si);
		npcArray.add(si);
		si.id = skillInfoVector.size()-1;

		// Although built in the extra loader, this entry goes to supportArray, so
		// getAllSupportSkills lists it last, with id 49.
		si = new SkillInfo();
		si.castTime = 0.5f;
		si.coolDown = 12.0f;
		si.focus = 4;
		si.maxRange = 20.0f;
		si.visualDuration = 2.0f;
		si.width = 5.0f;
		si.height = 5.0f;
		si.totalTicks = 1;
		si.damage = new float[]{0f,0f,0f,0f,0f, 0f};
		si.tickTime = 0.1f;
		si.velocity = 0;
		si.name = "Weaken Offences";
		si.description = "Weaken the defences of your enemies. Decreasing their Armor and Aura for a brief period. Affects any hostile unit in a 5m radius area of effect centered around your target";
		si.animationIndexOffset = new int[]{6};
		si.damageType = 10;
		si.category = 1;
		si.shapeIndex = 0;
		si.skillEffect = "data/43_weaken_off.ef";
		si.secondaryDuration = 10.0f;
		si.secondaryEffectSeverity = new float[]{1.0f, 0.9f, 0.85f, 0.8f, 0.75f, 0.7f};
		// Effect 19 with the same severities as Shield Bash (0.9 down to 0.7), lasting 10 seconds
		// here against 6 there.
		si.secondaryEffect = 19;
		si.yOffset = 0.85f;
		
		if( !server ){
			si.iconTexture = Assets.guiAtlas.findRegion("45");
			si.sfx = Assets.sfxHeal1;
		}
		skillInfoVector.add(si);		
		supportArray.add(si);
		si.id = skillInfoVector.size()-1;
	}		
}
