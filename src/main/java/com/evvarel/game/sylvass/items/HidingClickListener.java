package com.evvarel.game.sylvass.items;

import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/*
 * Hides the window on click and gives input back to the game world.
 */

public class HidingClickListener extends ClickListener {

	private SylvassGame game;
	private Window window;

	public HidingClickListener(SylvassGame game, Window window) {
		this.game = game;
		this.window = window;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		window.setVisible(false);
		game.gameWorldScreen.resetInputProcessor();
	}
}
