/*
 * Base for models attached to a character. The constructor allocates its vectors and transform,
 * marks the accessory active, then calls create and init in that order. init adds modelInstance to
 * the game world's model instance list.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class CharacterAccessory {

	protected SylvassGame game;

	protected Vector3 characterPosition;

	protected Vector3 position;

	protected Matrix4 ownPlayerTransform;

	protected boolean active;

	protected Model model;

	protected ModelInstance modelInstance;

	public CharacterAccessory(SylvassGame game) {
		this.game = game;
		this.characterPosition = new Vector3();
		this.position = new Vector3();
		this.ownPlayerTransform = new Matrix4();
		this.active = true;
		// create runs inside the superclass constructor, before any subclass field initializers.
		// It must assign modelInstance, or init registers null.
		create();
		init();
	}

	protected void init() {
		game.gameWorldScreen.modelInstances.add(modelInstance);
	}

	protected void create() {}

	public boolean update(float deltaTime) {
		// The base implementation only reports the active flag.
		return active;
	}

}
