/*
 * Builds a static, unbreakable ground piece from a named model. The constructor fills the base
 * fields, then create builds the physics entity with zero mass, lifts every model node by half a
 * unit on Y and applies the ground texture filter setting to all materials. The remaining
 * overrides do nothing, except onDestroy, which logs the body's position projected to the screen.
 */
package com.evvarel.game.sylvass.gameobjects;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.Settings;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Vector3;

public class GroundObject extends GameObject {
	public GroundObject(SylvassGame newGame, String newModelName, String newTexName, float x, float y, float z, float sizeX, float sizeY, float sizeZ, Color newColor) {
		// Fields are set after the super call and before create, because create reads modelName
		// and mass.
		super(newGame, true, newColor);
		breakable	= false;
		animated	= false;
		mass		= 0f;
		objectType	= 900;
		newInstance	= false;
		modelName	= newModelName;
		groundObject= true;
		create(x, y, z, sizeX, sizeY, sizeZ);
	}

	public void create(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {
		alpha = false;
		super.create(Assets.getG3DBModelByName(modelName), modelName, mass, x, y, z, sizeX, sizeY, sizeZ, (short) 4096, (short) 16383);

		// Each node's translation is replaced rather than offset, so any translation a node had in
		// the model is lost; calculateTransforms must follow so the instance uses the new node
		// transforms.
		for (int i = 0; i < bulletEntity.modelInstance.nodes.size; i++) {
			bulletEntity.modelInstance.nodes.get(i).translation.set(0f, 0.5f, 0f);
		}
		bulletEntity.modelInstance.calculateTransforms();

		// texture filtering depends on the ground texture quality setting
		TextureAttribute textureAttribute = (TextureAttribute) bulletEntity.modelInstance.materials.first().get(TextureAttribute.Diffuse);
		// Row 0 of the table holds minification filters and row 1 magnification filters, both
		// indexed by the same setting, which must be a valid column; the cast above expects the
		// first material to carry a diffuse texture.
		textureAttribute.textureDescription.minFilter = Settings.TEXTURE_QUALITY_VALUES[0][game.settings.groundTexFilterValue];
		textureAttribute.textureDescription.magFilter = Settings.TEXTURE_QUALITY_VALUES[1][game.settings.groundTexFilterValue];

		// The first material's diffuse attribute is set on every material, so all of them end up
		// sharing its texture and filters.
		for (int materialIndex = 0; materialIndex < bulletEntity.modelInstance.materials.size; materialIndex++) {
			bulletEntity.modelInstance.materials.get(materialIndex).set(textureAttribute);
		}
	}

	@Override
	public void initAssets() {
	}

	@Override
	public void update(float delta) {
		super.update(delta);
	}

	@Override
	public void startContact() {
	}

	@Override
	public void endContact() {
		
	}

	@Override
	public void onDestroy() {
		Vector3 pos = new Vector3();
		bulletEntity.body.getWorldTransform().getTranslation(pos);
		game.gameWorldScreen.camera.project(pos);
		Gdx.app.log("DBG", "cube contact x="+ pos.x +" y="+ pos.y +" z="+ pos.z );
	}

	@Override
	public String getExtraProperties() {
		return "";
	}

}
