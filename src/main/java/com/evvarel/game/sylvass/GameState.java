/*
 * Holds the current level's progress and timing: a state code, level and total score, stars,
 * times, and the selected robot.
 */
package com.evvarel.game.sylvass;

import com.evvarel.game.sylvass.gameobjects.Robot;

public class GameState {
	public static final int GAME_PLAY = 0;
	public static final int PAUSED = 1;
	public static final int LEVEL_UP = 2;
	public static final int GAME_OVER = 3;
	public static final int CLEARING = 4;
	public static final int LOADING = 5;
	public static final int LEVEL_END = 6;
	public static final int LEVEL_END_MENU = 7;
	public static final int LEVEL_START = 8;
	public static final int RESPAWN = 10;
	
	/**
	 * Length that resetLevelStart puts in stateDuration when it returns to LEVEL_START.
	 */
	public static final float LEVEL_START_TIME = 3.1f;
	public static final float LEVEL_END_TIME = 2f;
	
	public int levelStars = 0;
	public int levelScore = 0;
	public int totalScore = 0;
	public int levelAvailableStars = 0;
	public int state = 0;
	public float stateDuration = 0;
	public int level = 0;
	public int unlockedLevel = 0;
	public float delay = 0;
	public float levelTime = 0;
	public float totalTime = 0;
	public boolean showMenu = false;
	public Robot selectedRobot;
	private SylvassGame game;

	/**
	 * totalScore carries over from earlier levels. stateDuration stays 0 and levelStars keeps its
	 * default here, whereas resetLevelStart sets both.
	 */
	public GameState(SylvassGame game, int level, int score) {
		this.game = game;
		this.level = level;
		this.state = LEVEL_START; 
		this.totalScore = score;
		this.levelTime = 0;
		this.totalTime = 0;
		this.levelScore = 0;
		this.levelAvailableStars = 0;
		this.showMenu = false;
	}
	
	/**
	 * Resets the state to level start and clears the level's
	 * score, stars and time.
	 */
	public void resetLevelStart() {
		this.state = LEVEL_START;
		this.levelScore = 0;
		this.levelAvailableStars = 0;
		this.levelStars = 0;
		this.levelTime = 0;
		// level, totalScore, totalTime and selectedRobot keep their values across this reset.
		this.stateDuration = LEVEL_START_TIME;
		this.showMenu = false;
	}
	
	
}
