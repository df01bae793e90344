package com.evvarel.game.sylvass.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Fires menuWindow.requestLeaderboard(1) on change, for the window given at construction.
 */
class Request1LeaderboardListener extends ChangeListener {
		private final MenuLeaderboardWindow menuWindow;

		Request1LeaderboardListener(MenuLeaderboardWindow menuLeaderboardWindow) {
			this.menuWindow = menuLeaderboardWindow;
		}

		@Override
		public void changed(ChangeEvent event, Actor actor) {
			menuWindow.requestLeaderboard(1);
		}
	}
