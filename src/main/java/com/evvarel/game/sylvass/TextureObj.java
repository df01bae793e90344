package com.evvarel.game.sylvass;

import com.badlogic.gdx.graphics.Texture;

/** Class to hold a Texture with its name
 * classname: TextureObj
 *
 */
public class TextureObj {
	/**
	 * This class never disposes tex. Whoever created the texture keeps ownership of it.
	 */
	public Texture tex;
	public String name;
	public TextureObj(Texture tex, String name) {
		this.tex = tex;
		this.name = name;
	}
}
