/*
 * Splits input between two processors instead of offering it down the whole list. A touch down
 * inside the HUD rectangle goes to processor 1, anywhere else to processor 0, and that choice is
 * kept in hudFocus. Touch up, drag and key events then follow the side chosen by the last touch
 * down, so a drag that leaves the HUD stays with it. At least two processors must be given, and
 * those past index 1 never get these six events.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.Collision;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

public class SplitPaneMultiplexer extends InputMultiplexer {

	private EditorHUD hud;
	/**
	 * Starts false, so key events before any touch go to processor 0.
	 */
	private boolean hudFocus = false;
	
	public SplitPaneMultiplexer(EditorHUD hud, InputProcessor... processors) {
		super(processors);
		this.hud = hud;
	}
	
	@Override
	public boolean touchDown (int screenX, int screenY, int pointer, int button) {
		if (Collision.intersects(hud.rect, screenX, screenY)) {
			hudFocus = true;
			// Only the chosen side is asked. An unhandled event returns false and is never offered
			// to the other processor.
			if (getProcessors().get(1).touchDown(screenX, screenY, pointer, button)) {
				return true;
			}
		} else {
			hudFocus = false;
			if (getProcessors().get(0).touchDown(screenX, screenY, pointer, button))
				return true;
		}
		return false;
	}

	@Override
	public boolean touchUp (int screenX, int screenY, int pointer, int button) {
		// Uses the focus from the last touch down, not the current position, so a release outside
		// the HUD still reaches the HUD processor.
		if (hudFocus) {
			if (getProcessors().get(1).touchUp(screenX, screenY, pointer, button))
				return true;
		} else {
			if (getProcessors().get(0).touchUp(screenX, screenY, pointer, button))
				return true;
		}
		return false;
	}

	@Override
	public boolean touchDragged (int screenX, int screenY, int pointer) {
		if (hudFocus) {
			if (getProcessors().get(1).touchDragged(screenX, screenY, pointer))
				return true;
		} else {
			if (getProcessors().get(0).touchDragged(screenX, screenY, pointer))
				return true;
		}
		return false;
	}
	
	@Override
	public boolean keyDown (int keycode) {
		if (hudFocus) {
			if (getProcessors().get(1).keyDown(keycode))
				return true;
		} else {
			if (getProcessors().get(0).keyDown(keycode))
				return true;
		}
		return false;
	}
	
	@Override
	public boolean keyUp (int keycode) {
		if (hudFocus) {
			if (getProcessors().get(1).keyUp(keycode))
				return true;
		} else {
			if (getProcessors().get(0).keyUp(keycode))
				return true;
		}
		return false;
	}
	
	@Override
	public boolean keyTyped (char character) {
		if (hudFocus) {
			if (getProcessors().get(1).keyTyped(character))
				return true;
		} else {
			if (getProcessors().get(0).keyTyped(character))
				return true;
		}
		return false;
	}
	
}
