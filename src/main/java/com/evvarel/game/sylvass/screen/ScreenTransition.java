/*
 * Fades from one screen to another. fadeInOutNextScreen stores both screens and both phase
 * lengths, then installs this object as the game's screen. Each render call first draws the
 * current screen under a black overlay that grows opaque, then draws the next screen under an
 * overlay that clears. When both countdowns are spent, it hands the game to the next screen with
 * setScreen.
 */
package com.evvarel.game.sylvass.screen;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ScreenTransition implements Screen{

	private SylvassGame game;
	private Screen currentScreen;
	private Screen nextScreen;
	private SpriteBatch spriteBatch;
	private OrthographicCamera camera;
	private float alfa;
	private float outTime;
	private float outDuration;
	private float inTime;
	private float inDuration;
	
	public ScreenTransition(SylvassGame game){
		this.game = game;
		camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		spriteBatch = new SpriteBatch();
	}
	
	/**
	 * The countdown fields tick down while the duration fields stay fixed, so render can compute
	 * fade fractions. A time of zero or less skips that phase.
	 */
	public void fadeInOutNextScreen(Screen currentScreen, Screen nextScreen, float outTime, float inTime) {
		this.currentScreen = currentScreen;
		this.nextScreen = nextScreen;
		this.outTime = outTime;
		this.outDuration = outTime;
		this.inTime = inTime;
		this.inDuration = inTime;
		game.setScreen(this);
	}
	
	@Override
	public void render(float delta) {
		spriteBatch.enableBlending();
		if(outTime > 0) {
			// Each phase counts down by the frame time from Gdx.graphics, not by the delta
			// parameter.
			delta = Gdx.graphics.getDeltaTime();
			outTime -= delta;
			currentScreen.render(delta);
			// Alpha is the elapsed fraction: with outDuration 0.5 and outTime 0.2, alpha is 0.6.
			// The last frame can push outTime below zero, which is why the value is capped at 1.
			// The division is safe because outTime > 0 implies outDuration > 0.
			alfa = (outDuration - outTime) / outDuration;
			spriteBatch.begin();
			spriteBatch.setColor(Color.BLACK);
			Assets.fadeOverlay.draw(spriteBatch, Math.min(alfa, 1f));
			spriteBatch.end();
		}
		else if(inTime > 0) {
			delta = Gdx.graphics.getDeltaTime();
			inTime -= delta;
			nextScreen.render(delta);
			// This mirrors the fade-out: alpha falls from 1 toward 0 and is floored at 0 once
			// inTime goes negative.
			alfa = 1f - ((inDuration - inTime) / inDuration);
			spriteBatch.begin();
			spriteBatch.setColor(Color.BLACK);
			Assets.fadeOverlay.draw(spriteBatch, Math.max(alfa, 0f));
			spriteBatch.end();
		}
		else {
			game.setScreen(nextScreen);
		}
	}

	@Override
	public void resize(int width, int height) { }

	@Override
	public void show() { }

	@Override
	public void hide() { }

	@Override
	public void pause() { }

	@Override
	public void resume() { }

	@Override
	public void dispose() {
		spriteBatch.dispose();
	}
}
