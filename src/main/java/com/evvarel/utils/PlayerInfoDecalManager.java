/*
 * Builds the same text-and-health-bar decal as a one-shot image, but keeps the pixmap, texture and
 * region alive so the bar can be redrawn in place. The constructor draws the text and bar and
 * creates the decal. updatePlayerInfoDecal repaints only the bar strip in the retained pixmap and
 * re-uploads the whole pixmap into the existing texture. dispose frees the pixmap and texture,
 * after which the decal should no longer be rendered or updated.
 */
package com.evvarel.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;

public class PlayerInfoDecalManager {

    public static final int MARGIN_X = 2;
    public static final int MARGIN_Y = 2;
    public static final float Y_OFFSET = 0.3f;
    private static final int HP_BAR_HEIGHT = 10;
    private static boolean useAlpha = true;
    /**
     * The pixmap, texture and region are kept between calls because each update draws into this
     * same pixmap and pushes it into this same texture.
     */
    private Decal decal;
    private GlyphLayout tb;
    private int textWidth;
    private int textHeight;
    private Pixmap destPixmap;
    private Texture tex;
    private TextureRegion texRegion;

    public PlayerInfoDecalManager(BitmapFont bfUsed, Pixmap fontPixmap, BitmapFont.BitmapFontData fontData, int startX, int startY, String text, float decalWidth, float decalHeight, float lifePercent) {
        int cursor = startX;
        this.tb = new GlyphLayout(bfUsed, text);
        // The text size is truncated to whole pixels once here and reused by every later bar draw,
        // so updates line up with the first layout.
        this.textWidth = (int)tb.width;
        this.textHeight = (int)tb.height;
        this.destPixmap = new Pixmap(textWidth + (MARGIN_X * 2), textHeight + MARGIN_Y + MARGIN_Y + HP_BAR_HEIGHT + MARGIN_Y, Pixmap.Format.RGBA8888);
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            BitmapFont.Glyph glyph = fontData.getGlyph(chars[i]);
            // srcX,srcY,src width/height
            // destX,destY,dest width/height
            destPixmap.drawPixmap(fontPixmap, glyph.srcX, glyph.srcY, glyph.width, glyph.height, cursor + glyph.xoffset, startY + glyph.yoffset, glyph.width, glyph.height);
            cursor += glyph.xadvance;
        }

        // lifebar background (dynamic part)
        destPixmap.setColor(Color.DARK_GRAY);
        destPixmap.fillRectangle(MARGIN_X, textHeight + MARGIN_Y + MARGIN_Y,textWidth, HP_BAR_HEIGHT);
        // lifebar value (dynamic part)
        if (lifePercent >= 0.75f)
            destPixmap.setColor(Color.GREEN);
        else if (lifePercent >= 0.5f)
            destPixmap.setColor(Color.YELLOW);
        else if (lifePercent >= 0.25f)
            destPixmap.setColor(Color.ORANGE);
        else
            destPixmap.setColor(Color.RED);
        destPixmap.fillRectangle(MARGIN_X, textHeight + MARGIN_Y + MARGIN_Y,(int)(textWidth * lifePercent), HP_BAR_HEIGHT);
        // lifebar frame
        destPixmap.setColor(Color.WHITE);
        destPixmap.drawRectangle(MARGIN_X, textHeight + MARGIN_Y + MARGIN_Y,textWidth, HP_BAR_HEIGHT);

        // once drawn to memory, create texture, then decal.
        tex = new Texture(destPixmap);
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        texRegion = new TextureRegion(tex);
        setDecal(Decal.newDecal(decalWidth, decalHeight, texRegion, useAlpha));
    }

    public void updatePlayerInfoDecal(float lifePercent) {
        // Repainting the full-width background erases a longer coloured bar from an earlier call
        // when life drops; the text area above is left untouched.
        destPixmap.setColor(Color.DARK_GRAY);
        destPixmap.fillRectangle(MARGIN_X, textHeight + MARGIN_Y + MARGIN_Y,(int)(1.0f * textWidth), HP_BAR_HEIGHT);

        if (lifePercent >= 0.75f)
             destPixmap.setColor(Color.GREEN);
        else if (lifePercent >= 0.5f)
            destPixmap.setColor(Color.YELLOW);
        else if (lifePercent >= 0.25f)
            destPixmap.setColor(Color.ORANGE);
        else
            destPixmap.setColor(Color.RED);

        destPixmap.fillRectangle(MARGIN_X, textHeight + MARGIN_Y + MARGIN_Y, (int) (textWidth * lifePercent), HP_BAR_HEIGHT);
        // the fills above cover the frame, so draw it again
        destPixmap.setColor(Color.WHITE);
        destPixmap.drawRectangle(MARGIN_X, textHeight + MARGIN_Y + MARGIN_Y, textWidth, HP_BAR_HEIGHT);

        // The whole pixmap is copied into the texture at its origin, so the decal shows the new
        // bar without a new texture being created.
        tex.draw(destPixmap, 0, 0);
        texRegion.setTexture(tex);
        decal.setTextureRegion(texRegion);
    }

    /**
     * The decal's texture is freed here, so the decal must not be rendered after this call.
     */
    public void dispose() {
        destPixmap.dispose();
        tex.dispose();
    }

    public Decal getDecal() {
        return decal;
    }

    public void setDecal(Decal decal) {
        this.decal = decal;
    }

}
