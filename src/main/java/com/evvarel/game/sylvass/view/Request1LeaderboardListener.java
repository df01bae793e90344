package com.evvarel.game.sylvass.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Requests the team size 1 board of mode 3 (PvP Arena, needs no map) on change, for the window given at construction.
 */
class Request1LeaderboardListener extends ChangeListener {
		private final MenuLeaderboardWindow menuWindow;

		Request1LeaderboardListener(MenuLeaderboardWindow menuLeaderboardWindow) {
			this.menuWindow = menuLeaderboardWindow;
		}

		@Override
		public void changed(ChangeEvent event, Actor actor) {
			menuWindow.requestLeaderBoardData(1, 3, null);
		}
	}
