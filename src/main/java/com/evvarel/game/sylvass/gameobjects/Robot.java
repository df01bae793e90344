/*
 * Plain data record for a selectable robot: display name and description, size, sprite frame,
 * damping and driving limits, mass, turret offset, cost and lock state.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Robot {

	private static final float SPEED_GEAR_1 = -(float)Math.PI * 6;
	public String name;
	public String desc;
	public float width;
	public float height;
	public TextureRegion frame;
	public float angularDamping;
	public float linearDamping;
	public float maxDriveForce;
	public float maxDriveSpeed;
	public float maxTurnSpeed;
	public float mass;
	public float turretOffsetX;
	public float turretOffsetY;
	public int cost;
	public boolean locked = false;
	
	/**
	 * Only name, desc, size and frame come from the caller; the physics and turret values get
	 * fixed defaults, for example mass 7550 and max drive speed 10, and cost stays 0 until
	 * assigned.
	 */
	public Robot(String name, String desc, float width, float height, TextureRegion frame) {
		this.name = name;
		this.desc = desc;
		this.width = width;
		this.height = height;
		this.frame = frame;
		this.angularDamping = 1f;
		this.linearDamping = 2f;
		this.maxDriveForce = 1000f;
		this.maxDriveSpeed = 10f;
		this.maxTurnSpeed = 0.25f;
		this.mass = 7550f;
		this.turretOffsetX = 0.6f;
		this.turretOffsetY = 0.0303f;
	}
}
