package com.evvarel.game.sylvass;

import com.badlogic.gdx.math.Rectangle;

public class Collision {

	/**
	 * True when the point lies inside the rectangle, edges included. Both must use the same axes.
	 */
	public static boolean intersects(Rectangle rect, int x, int y) {
		return rect.contains(x, y);
	}
}
