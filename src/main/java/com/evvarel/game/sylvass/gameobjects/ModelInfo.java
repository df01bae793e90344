package com.evvarel.game.sylvass.gameobjects;

/**
 * Capsule data of a character model: the offset of the shape's centre, its height h and radius r.
 */
public class ModelInfo {
	public String name;
	public float x, y, z;
	public float h, r;

	public ModelInfo(String name, float x, float y, float z, float h, float r) {
		this.name = name;
		this.x = x;
		this.y = y;
		this.z = z;
		this.h = h;
		this.r = r;
	}
}
