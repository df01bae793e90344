/*
 * Base window for game screens. init builds a non-movable window at a fixed rectangle with the
 * shared skin and title font, on the given stage or on a new one when stage is null. setVisible
 * hands input to that stage whenever it shows the window. draw runs the subclass hook update
 * before acting and drawing the stage.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public class InGameWindow 
{
	protected Skin skin;
	public Window window;
	protected Screen parent;
	public Stage stage;	
	
	public InGameWindow(Screen parent, Stage stage)
	{		
		this.parent = parent;	
		// Use custom stage if exists
		this.stage = stage;		
	}
	
	public void init(boolean modal, String title, Rectangle r, String skinFile)
	{		
		skin = Assets.skin;
		
		// Fall back to an own stage when none was given
		if (stage == null) stage = new Stage();
    	Window.WindowStyle ws = new Window.WindowStyle();
    	ws.background = skin.getDrawable("window-round");
    	ws.titleFont = Assets.titleFont;
		
		window = new Window(title, ws);
		window.layout();
		window.setMovable(false);
		window.setSize(r.width, r.height);
		window.setPosition(r.x, r.y);		
		window.setModal(modal);
		stage.addActor(window);		
		stage.act();
	}	
	
	public void setVisible(boolean visible)
	{		
		window.setVisible(visible);
		// If the window visible, reset the input processor
		if (visible) Gdx.input.setInputProcessor(stage);
	}
	
	public boolean draw(float delta)
	{		
		// draw returns whatever update returns. The base update always returns false, so
		// subclasses override it to report a result each frame.
		boolean result = update(delta);
		stage.act(delta);
		stage.draw();
		return result;
	}
	
	public Window getWindow()
	{
		return window;
	}
	
	public boolean update(float delta)
	{
		return false;
	}	

}
