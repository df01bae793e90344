/*
 * Plays a list of internal audio files in order, checked by a background thread. playFirst or
 * playFirstFadeIn loads the track at index 0 and starts that thread once. The thread wakes every
 * sleepTime milliseconds and counts silence after a track ends. Once pauseTime has passed it loads
 * the next track with a fade-in, wrapping to the start of the list. setPlayList must be called
 * before any play method.
 */
package com.evvarel.game.sylvass.sound;

import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class MusicManager implements Runnable {

	private static final int PLAY = 0;
	private static final int FADE_IN = 1;
	private static final int FADE_OUT = 2;
	private static final int STOPPED = 3;

	private String[] playList;
	private Music currentMusic;
	private long pauseTime;
	private long fadeinTime;
	private int currentIndex;
	private long pauseTimer;
	private long fadeinTimer;
	private long sleepTime;
	private int state;
	private float defaultVolumeLevel;
	private Thread ctrlThread;
	private volatile boolean running = false;

	private SylvassGame game;

	/**
	 * The thread is only created here; nothing polls until a play method calls start(), and the
	 * first poll waits 3000 ms.
	 */
	public MusicManager(SylvassGame game, long pauseTimer, long fadeinTimer) {

		this.game = game;
		this.pauseTime = pauseTimer;
		this.fadeinTime = fadeinTimer;
		// No track exists yet, so this only records the target volume that fade-ins ramp towards.
		updateVolume(game.settings.musicVolume);
		currentIndex = 0;
		this.pauseTimer = 0;
		this.fadeinTimer = 0;
		this.sleepTime = 3000;
		this.state = STOPPED;

		this.ctrlThread = new Thread(this);
	}

	public void start() {
		// The guard keeps repeated play calls from starting the same Thread twice, which Java
		// rejects with an exception.
		if (!running) {
			running = true;
			ctrlThread.start();
		}
	}

	private void playNext() {
		pauseTimer = 0;
		currentIndex++;
		if (currentIndex >= playList.length) {
			currentIndex = 0;
		}
		unLoad();
		currentMusic = Gdx.audio.newMusic(Gdx.files.internal(playList[currentIndex]));
		currentMusic.setVolume(game.settings.musicVolume);
		currentMusic.play();
		start();
	}

	private void playNextFadeIn() {
		pauseTimer = 0;
		currentIndex++;
		// Wraps to the first entry: with three tracks, index 2 becomes 3 and then 0.
		if (currentIndex >= playList.length) {
			currentIndex = 0;
		}
		unLoad();
		currentMusic = Gdx.audio.newMusic(Gdx.files.internal(playList[currentIndex]));
		startFadeIn();
		currentMusic.play();
		start();
	}

	public void updateVolume(float vol) {
		defaultVolumeLevel = vol;
		if (currentMusic != null) {
			currentMusic.setVolume(vol);
		}
	}

	public void playFirst() {
		reset();
		currentMusic = Gdx.audio.newMusic(Gdx.files.internal(playList[currentIndex]));
		currentMusic.setVolume(game.settings.musicVolume);
		currentMusic.play();
		start();
	}

	public void playFirstFadeIn() {
		reset();
		currentMusic = Gdx.audio.newMusic(Gdx.files.internal(playList[currentIndex]));
		startFadeIn();
		currentMusic.play();
		start();

	}

	/**
	 * Stops and disposes the current track before currentMusic is replaced.
	 */
	private void unLoad() {
		if (currentMusic != null) {
			currentMusic.stop();
			currentMusic.dispose();
		}
	}

	private void reset() {
		unLoad();
		pauseTimer = 0;
		currentIndex = 0;
	}

	public String[] getPlayList() {
		return playList;
	}

	public void setPlayList(String[] playList) {
		this.playList = playList;
	}

	public Music getCurrentMusic() {
		return currentMusic;
	}

	public void setCurrentMusic(Music currentMusic) {
		this.currentMusic = currentMusic;
	}

	public float getPauseTime() {
		return pauseTime;
	}

	public void setPauseTime(long pauseTime) {
		this.pauseTime = pauseTime;
	}

	public void dispose() {
		if (currentMusic != null) {
			currentMusic.stop();
			currentMusic.dispose();
		}
		// The control thread notices this only after its current sleep ends, at the check that
		// follows the sleep.
		running = false;
	}

	@Override
	public void run() {
		while (running) {
			try {
				Thread.sleep(sleepTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!running) {
				break;
			}
			// isPlaying is false once a track ends, so silence is counted in sleepTime steps. With
			// 5000 ms polling and a pauseTime of 10000, the next track starts on the second idle
			// poll.
			if (!currentMusic.isPlaying()) {
				state = STOPPED;
				pauseTimer += sleepTime;
				if (pauseTimer >= pauseTime) {
					playNextFadeIn();
				}
			} else {
				if (state == FADE_IN) {
					fadeinTimer += sleepTime;
					// The volume rises linearly. With fadeinTime 2000 and 100 ms ticks it is a
					// quarter of defaultVolumeLevel after 5 ticks and full after 20, when state
					// becomes PLAY.
					currentMusic.setVolume(defaultVolumeLevel * ((float) fadeinTimer / (float) fadeinTime));
					if (fadeinTimer >= fadeinTime) {
						state = PLAY;
						sleepTime = 5000;
						fadeinTimer = 0;
					}
				}
			}
		}
	}

	private void startFadeIn() {
		state = FADE_IN;
		// Short ticks make the volume steps small; polling drops back to 5000 ms once the fade
		// ends.
		sleepTime = 100;
		if (currentMusic != null) {
			currentMusic.setVolume(0);
		}

	}
}
