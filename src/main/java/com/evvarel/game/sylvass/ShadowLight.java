package com.evvarel.game.sylvass;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalShadowLight;

/**
 * Custom ShadowLight to be able to set Texture Filters.
 *
 * @see #setTextureFilter
 * <br><br>classname: ShadowLight
 *
 */
public class ShadowLight extends DirectionalShadowLight{

	
	/**
	 * Takes the same arguments as DirectionalShadowLight and passes them through unchanged.
	 */
	public ShadowLight (int shadowMapWidth, int shadowMapHeight, float shadowViewportWidth, float shadowViewportHeight,
		float shadowNear, float shadowFar) {
		super(shadowMapWidth, shadowMapHeight, shadowViewportWidth, shadowViewportHeight, shadowNear, shadowFar);
	}
	/** 
	 * sets the Texture Filter on this light frame buffer texture.
	 * @param min 0 for nearest minification filter, otherwise linear
	 * @param mag 0 for nearest magnification filter, otherwise linear
	 */
	public void setTextureFilter(int min, int mag) {
		// Only 0 selects Nearest, and any other value selects Linear. Both settings go into the
		// frame buffer textureDesc.
		if(min==0) {
			textureDesc.minFilter = Texture.TextureFilter.Nearest;
		} else {
			textureDesc.minFilter = Texture.TextureFilter.Linear;
		}
		
		if(mag==0) {
			textureDesc.magFilter = Texture.TextureFilter.Nearest;
		} else {
			textureDesc.magFilter = Texture.TextureFilter.Linear;
		}
	}
}
