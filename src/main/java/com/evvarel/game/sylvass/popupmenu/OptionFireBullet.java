/*
 * A popup option that always draws the texture it was given.
 */
package com.evvarel.game.sylvass.popupmenu;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class OptionFireBullet extends PopupOption {
    public OptionFireBullet(TextureRegion texture, float x, float y) {
        super(texture, x, y);
    }

    public OptionFireBullet(TextureRegion texture, int nr) {
        super(texture, 0, 0);
    }

    @Override
    public void doSelectedAction() {

    }

    @Override
    public TextureRegion getCurrentFrame(float deltaT) {
        // Returns the same region whatever deltaT is, so this option never animates.
        return this.texture;
    }
}
