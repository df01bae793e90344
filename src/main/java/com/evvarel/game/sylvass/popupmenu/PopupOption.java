/*
 * Base for popup menu entries: each holds a texture and a position offset.
 */
package com.evvarel.game.sylvass.popupmenu;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public abstract class PopupOption {
    public TextureRegion texture;
    public Vector2 offset;

    public PopupOption(TextureRegion texture, float x, float y) {
        this.texture = texture;
        // Copies x and y into a Vector2 owned by this option.
        this.offset = new Vector2(x, y);
    }

    public abstract void doSelectedAction();
    public abstract TextureRegion getCurrentFrame(float deltaT);
}
