package com.evvarel.game.sylvass.skills;

import com.evvarel.game.sylvass.Assets;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;

/**
 * Skill template. Users must work on a getInstance copy.
 */
public class SkillInfo {
	// non unique id for this skill level
	public int id = -1;
	public int level = 0;
	
	public int[] animationIndexOffset = new int[1];
	
	/**
	 * Indexed by rank 0 to 5. Entry 0 is zero, and getDamage throws for ranks outside the table.
	 */
	public float[] damage = new float[]{0, 1.00f, 1.05f, 1.10f, 1.15f, 1.25f};
	public int damageType = 0;
	
	// EotT entity effect the same for all skill levels
	public int secondaryEffect = 0;
	public float[] secondaryEffectSeverity = new float[]{0.0f, 1.10f, 1.15f, 1.20f, 1.25f, 1.30f};
	// for effects that last a given time
    public float secondaryDuration = 5.0f;
	
	// for threat aggro
	public float threat = 1;

	/**
	 * Categories 1 and 2 are range-checked in Skill. Category 151 moves the caster in SkillEffect.
	 */
	public int category = 4;
	public float castTime = 0.5f;
	public float visualDuration = 1.00f;
	public float haste = 1.0f;
	public float coolDown = 5.00f;
	public float sfxTime = 0.20f; // the time into the cast animation when sound is required to start
	public int focus = 2;
	public float maxRange = 20.00f;
	// For Spheres, width is radius
	// for boxes, cylinders and cones width and depth
	public float width = 1.00f;
	// for boxes, cylinders and cones the height
	public float height = 1.00f;
	public int nrOfTicks = 0;
	public int totalTicks = 1;
	
	public float tickTime = 0.5f;
	
	public float velocity = 0.0f; // the FX will be moved with this velocity if it has one
	
	public OnHitInfo onHitInfo = null;
	public EffectOverTimeInfo eotInfo = null;
	
	public String skillEffect = null;
	public String name = "defaultskill";
	public String description = "Generic skill";
	
	public Sound sfx = null;
	
	public TextureRegion iconTexture = Assets.zoomInButton; // a unique icon for this skill
	
	public btCollisionShape shape = null; // the actual shape, built from shapeIndex when missing

	public int shapeIndex = 0; // 0 = Sphere, 1=Cone, 2=Box, 3=Cylinder, other=Box
	
	public ModelInstanceEffect mie = null;
	public ModelInstance mi = null;
	
	// Y offset of the invisible caster from the attachment point
	// to the model instance, this is used to compensate for
	// that the character feet are -height/2 and not on the same
	// level as floor (0) also the model mesh is in the centre of the model
	// We need to keep if for visual effects so make a note of offset
	// to use it for all mis and collisions to ensure they are at the same location
	public float yOffset = 0.0f;
	
	// for particles, if attached to parent or not
	public boolean attached = false;
	
	// How the ability is used
	public int sourceType = 0;
	// if the effect should home in on a moving target
	public boolean homing = false;
	
	// ALWAYS use getInstance to skills to get an albeit shallow copy of the skill
	// this is to have two characters with the same skill running it in the same time
	public SkillInfo getInstance() {
		// Arrays, onHitInfo, eotInfo, shape, sfx and icon stay shared with the template, so
		// changing them affects every copy. Only mie and mi are new objects.
		SkillInfo si = new SkillInfo();
		
		si.eotInfo = this.eotInfo;
		si.animationIndexOffset = this.animationIndexOffset;
		si.attached = this.attached;
		si.castTime = this.castTime;
		si.haste = this.haste;
		si.category = this.category;
		si.sourceType = this.sourceType;
		si.coolDown = this.coolDown;
		si.damage = this.damage;
		si.damageType = this.damageType;
		si.description = this.description;
		si.focus = this.focus;
		si.height = this.height;
		si.iconTexture = this.iconTexture;
		si.id = this.id;
		si.level = this.level;
		si.maxRange = this.maxRange;
		
		// COPY the original MIE / MI to keep general info
		if( this.mie != null ) {
			// Each copy needs its own mie and mi because both hold per-cast transforms and state.
			si.mie = this.mie.getInstance();
		}
		if( this.mi != null ) {
			// COPY the original MIE / MI to keep general info
			si.mi = this.mi.copy();
		}
		
		si.name = this.name;
		si.nrOfTicks = this.nrOfTicks;
		si.onHitInfo = this.onHitInfo;
		si.secondaryDuration = this.secondaryDuration;
		si.secondaryEffect = this.secondaryEffect;
		si.secondaryEffectSeverity = this.secondaryEffectSeverity;
		si.sfx = this.sfx;
		si.sfxTime = this.sfxTime;
		// While the template shape is null, every copy builds its own in SkillEffect.init.
		si.shape = this.shape;
		si.shapeIndex = this.shapeIndex;
		si.skillEffect = this.skillEffect;
		si.threat = this.threat;
		si.tickTime = this.tickTime;
		si.totalTicks = this.totalTicks;
		si.velocity = this.velocity;
		si.visualDuration = this.visualDuration;
		// Any new field must be copied here as well, or copies silently keep its default.
		si.lingerTime = this.lingerTime;
		si.width = this.width;
		si.yOffset = this.yOffset;
		si.homing = this.homing;
		
		return si;
	}
	
	public float getDamage(int rank) {
		return damage[rank];
	}

	/**
	 * Copied by getInstance, even though it is declared after it.
	 */
	public float lingerTime = 0.0f; // How long the graphics / collision should persist
	
}
