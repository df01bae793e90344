/*
 * Spawns a small pickup cube at a given position. create textures it with the honey texture,
 * attaches a DropLoot interaction carrying the item id, and adds rotate and blink update scripts.
 * The base update runs those scripts. The other overrides do nothing.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.Globals;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.interactionscripts.DropLoot;
import com.evvarel.game.sylvass.updatescripts.BlinkColor;
import com.evvarel.game.sylvass.updatescripts.Rotate;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Vector3;

public class ItemObject extends GameObject {
	private int itemId;
	private Vector3 pos		= new Vector3();
	private float bounceTimer;
	private boolean firstUpdate = true;
	
	public ItemObject(SylvassGame game, int aItemId, Vector3 aPos) {
		super(game, false, Color.WHITE);
		objectType 		= 800;
		itemId 	= aItemId;
		// Keeps the caller's Vector3 object itself, so later changes the caller makes to it are
		// visible here.
		pos 	= aPos;
		bounceTimer = 0f;
		breakable	= false;
		alpha		= true;
		create(itemId, pos);
	}

	public void create(int aItemId, Vector3 aPos) {
		// The collision flag, filter and interactable values are stored in the inherited fields
		// before the base create call, which receives the flag and filter as arguments.
		collisionFlag = 64;
		collisionFilter = 7679;
		interactable = 101;
		// Zero mass and a 0.5 size on every axis give a static half-unit cube.
		super.create(Assets.fetchNewPrimitiveModelFromList("cube"), "MB_CUBE", 0, aPos.x, aPos.y, aPos.z, 0.5f, 0.5f, 0.5f, collisionFlag, collisionFilter);
		for (int materialIndex = 0; materialIndex < bulletEntity.modelInstance.materials.size; materialIndex++) {
			bulletEntity.modelInstance.materials.get(materialIndex).set(TextureAttribute.createDiffuse(Assets.honeyTex));
		}
		// Interaction scripts run when the cube is interacted with. DropLoot gets the item id so
		// it knows which item to hand out.
		interactionScripts.add(new DropLoot(game, this, itemId));
		updateScripts.add(new Rotate(Globals.UPDATEACTION_ROTATE, game, this, "1;Y;120.0"));
		updateScripts.add(new BlinkColor(Globals.UPDATEACTION_BLINK, game, this, "5;1.0;0.8;0.45;0.5;1.0;1.0;0.85;1.0;1.0"));
	}

	@Override
	public void update(float delta) {
		super.update(delta);
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void initAssets() {
	}

	@Override
	public void startContact() {

	}

	@Override
	public void endContact() {

	}

	@Override
	public String getExtraProperties() {
		return "";
	}
}
