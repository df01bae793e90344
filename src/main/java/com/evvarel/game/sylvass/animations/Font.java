/*
 * Floating text label that loads its own bitmap font and draws a string at x, y. On each render it
 * first advances time, rising by a fixed total distance and fading out over the second half of its
 * duration.
 */
package com.evvarel.game.sylvass.animations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Font {
	public Color c;
	public float x, y, scale, alfa, fade;
	public float duration, time;
	public String value;
	public BitmapFont font;

	public Font(String value, float x, float y, float scale, float alfa, float duration, float r, float g, float b) {
		this.x = x;
		this.y = y;
		this.scale = scale;
		this.alfa = alfa;
		this.duration = duration;
		this.time = duration;
		this.value = value;
		// Fading begins once the remaining time drops below half the duration; for example, a
		// duration of 2 gives a fade of 1.
		this.fade = this.duration/2;

		this.c = new Color(r, g, b, alfa);

		initAssets();
		font.setColor(c.r, c.g, c.b, alfa);
	}

	public void initAssets() {
		// Each call loads a new BitmapFont, so every constructed Font holds its own copy.
		font = new BitmapFont(Gdx.files.internal("fonts/fontCS_18b1.fnt"), false);
	}

	public void init(float x, float y, float scale, float alfa, float duration, String value) {
		this.x = x;
		this.y = y;
		this.scale = scale;
		this.alfa = alfa;
		this.duration = duration;
		this.time = duration;
		this.value = value;
		this.fade = this.duration/2;
		// Reuses the font and the RGB stored in c; only position, timing, text and alpha change.
		font.setColor(c.r, c.g, c.b, alfa);
	}

	public void render(SpriteBatch batch, float delta) {
		update(delta);
		font.draw(batch, value, x, y);
	}
	private void update(float delta) {
		time -= delta;
		if(time < fade) {
			// Alpha drops at 1/fade per second, so a starting alpha of 1 with fade 1 reaches 0
			// after one second and is then clamped.
			alfa -= delta / fade;
			if(alfa < 0f) alfa = 0f;
			font.setColor(c.r, c.g, c.b, alfa);
		}
		// Over a full duration the increments sum to 50 units, whatever the duration is.
		y += 50f * delta / duration;
	}
}
