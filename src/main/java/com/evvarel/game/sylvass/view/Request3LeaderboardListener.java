package com.evvarel.game.sylvass.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Requests the team size 3 board of mode 3 (PvP Arena, needs no map) on change, for the window given at construction.
 */
class Request3LeaderboardListener extends ChangeListener {
		private final MenuLeaderboardWindow menuWindow;

		Request3LeaderboardListener(MenuLeaderboardWindow menuLeaderboardWindow) {
			this.menuWindow = menuLeaderboardWindow;
		}

		@Override
		public void changed(ChangeEvent event, Actor actor) {
			menuWindow.requestLeaderBoardData(3, 3, null);
		}
	}
