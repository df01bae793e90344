/*
 * Shows one timed text message centred on screen with the shared announce font. A makeAnnounce
 * call sets the text, the total time and the fade and zoom windows. draw is then called every
 * frame; it counts the timer down by delta and draws only while the timer stays above zero. The
 * text grows from scale 0.6 towards 1 early on and fades out over the last part.
 */
package com.evvarel.game.sylvass;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Announcer
{
    public float timer = 0f;
    public float blendtimer;
    public float zoomtimer;

    float zoom;
    float blend = 1f;
    private GlyphLayout tb = new GlyphLayout();
    String msg = "";

    private float heightPercent;
    public void makeAnnounce(String msg, float timer)
    {
        this.msg = msg;
        this.timer = timer;
        // With timer 2, fading starts when 1.4 s remain and, losing delta/1.4 each frame, reaches
        // 0 as the timer ends; zoom rises at 1 per second while more than 1 s remains, so it hits
        // the cap of 1 after 0.4 s.
        this.blendtimer = timer * 0.7f;
        this.zoomtimer = timer * 0.5f;
        blend = 1;
        zoom = 0.6f;
        heightPercent = 0.75f;
    }

    public void makeAnnounce(String msg, float timer, float blendpercent, float zoompercent)
    {
        this.msg = msg;
        this.timer = timer;
        
        this.blendtimer = timer * blendpercent;
        this.zoomtimer = timer * zoompercent;
        blend = 1;
        zoom = 0.6f;
        heightPercent = 0.75f;
    }

    public void makeAnnounce(String msg, float timer, float blendpercent, float zoompercent, float heightPercent)
    {
        this.msg = msg;
        this.timer = timer;
        this.heightPercent = heightPercent;
        this.blendtimer = timer * blendpercent;
        this.zoomtimer = timer * zoompercent;
        blend = 1;
        zoom = 0.6f;
    }
    public void draw(SpriteBatch batch, float delta)
    {
        timer = timer - delta;
        if (timer > 0f)
        {
            if (timer < blendtimer)
                blend -= delta / blendtimer;
            if (blend < 0)
                blend = 0;
            
            if (timer > zoomtimer)
                zoom += delta/ zoomtimer;
            if (zoom > 1)
                zoom = 1;
            
            // Scale is set before setText so the layout measures the text at the current zoom;
            // scale and colour stay set on the shared font afterwards.
            Assets.announceFont.getData().setScale(zoom);
            tb.setText(Assets.announceFont, msg);
            Assets.announceFont.setColor(1f, 1f, 1f, blend);
            // x centres the measured width, and y is heightPercent of the screen height raised by
            // the laid-out text height.
            Assets.announceFont.draw(batch, msg, (Gdx.graphics.getWidth() - tb.width) / 2, Gdx.graphics.getHeight()*heightPercent + tb.height);
        }
    }
}
