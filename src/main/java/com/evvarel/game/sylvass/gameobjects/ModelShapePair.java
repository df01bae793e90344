/*
 * Groups a render model, its Bullet collision shape and a name, so they travel together as one
 * value.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;

public class ModelShapePair {
	public Model model;
	public btCollisionShape shape;
	public String name;

	public ModelShapePair(Model model, btCollisionShape shape, String name) {
		this.model = model;
		this.shape = shape;
		this.name = name;
	}
}
