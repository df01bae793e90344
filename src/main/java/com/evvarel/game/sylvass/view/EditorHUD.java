/*
 * Draws a rectangle filled with the ground texture over the given bounds.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.Assets;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class EditorHUD {

	public Rectangle rect;
	public TextureRegion texreg;
	
	public EditorHUD(float x, float y, float w, float h) {
		rect = new Rectangle(x, y, w, h);
		texreg = new TextureRegion(Assets.groundTex);
		// UV end points of w/16 and h/16 repeat the texture once per 16 units when its wrap mode
		// repeats, e.g. a width of 64 gives 4 repeats.
		texreg.setU2(w/16f);
		texreg.setV2(h/16f);
	}
	
	public void render(SpriteBatch batch, float delta) {
		batch.draw(texreg, rect.x, rect.y, rect.width, rect.height);
	}
}
