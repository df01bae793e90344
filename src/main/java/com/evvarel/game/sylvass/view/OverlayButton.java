/*
 * Holds a button's screen rectangle, image and touch state; pressed starts false and pointer stays
 * zero until set.
 */
package com.evvarel.game.sylvass.view;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class OverlayButton {
	public Rectangle rect;
	public TextureRegion img;
	public int pointer;
	public boolean pressed;
	public OverlayButton(Rectangle rect, TextureRegion img) {		
		this.rect = rect;
		this.img = img;
		this.pressed = false;
	}
}
