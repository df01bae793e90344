package com.evvarel.game.sylvass.popupmenu;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * The menu shown at a press in the world. x and y are screen pixels with y growing upward; each
 * option is drawn centred on that point plus its offset.
 */
public class PopupMenu {
	public Array<PopupOption> options = new Array<PopupOption>();
	private float x, y;
	private boolean visible = false;
	private float stateTime = 0;

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Hides the menu and restarts the option animations.
	 */
	public void reset() {
		visible = false;
		stateTime = 0;
	}

	/**
	 * Must be called between batch.begin() and end().
	 */
	public void draw(SpriteBatch batch, float delta) {
		stateTime += delta;
		for (PopupOption option : options) {
			TextureRegion frame = option.getCurrentFrame(stateTime);
			batch.draw(frame, x + option.offset.x - frame.getRegionWidth() / 2f, y + option.offset.y - frame.getRegionHeight() / 2f);
		}
	}
}
