/*
 * Renders a player's text and a health bar into one off-screen RGBA pixmap, uploads it as a
 * linearly filtered texture and wraps it in a decal of the requested world size. Glyphs are copied
 * one by one from the font's page pixmap, and the bar sits below the text with a colour that steps
 * down as lifePercent falls.
 */
package com.evvarel.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;

public class PlayerInfoDecalFactory {

    public static final int MARGIN_X = 2;
    public static final int MARGIN_Y = 2;
    private static final int HP_BAR_HEIGHT = 10;
    private static boolean useAlpha = true;

    /**
     * The canvas is the text size plus margins: for text 12 px high it is 12 + 2 + 2 + 10 + 2 = 28
     * px tall, with the bar starting at y = 16. Each glyph is placed relative to startX/startY and
     * the pen moves by its xadvance.
     */
    public static Decal createPlayerInfoDecal(BitmapFont bfUsed, Pixmap fontPixmap, BitmapFont.BitmapFontData fontData, int startX, int startY, String text, float decalWidth, float decalHeight, float lifePercent) {
        int cursor = startX;
        GlyphLayout tb = new GlyphLayout(bfUsed, text);
        Pixmap destPixmap = new Pixmap((int) tb.width + (MARGIN_X * 2), (int) tb.height + MARGIN_Y + MARGIN_Y + HP_BAR_HEIGHT + MARGIN_Y, Pixmap.Format.RGBA8888);

        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            BitmapFont.Glyph glyph = fontData.getGlyph(chars[i]);
            // srcX,srcY,src width/height
            // destX,destY,dest width/height
            destPixmap.drawPixmap(fontPixmap, glyph.srcX, glyph.srcY, glyph.width, glyph.height, cursor + glyph.xoffset, startY + glyph.yoffset, glyph.width, glyph.height);
            cursor += glyph.xadvance;
        }

        // Thresholds are inclusive lower bounds: 0.75 and above is green, 0.5 yellow, 0.25 orange,
        // anything lower red.
        if (lifePercent >= 0.75f)
            destPixmap.setColor(Color.GREEN);
        else if (lifePercent >= 0.5f)
            destPixmap.setColor(Color.YELLOW);
        else if (lifePercent >= 0.25f)
            destPixmap.setColor(Color.ORANGE);
        else
            destPixmap.setColor(Color.RED);
        // The coloured part spans lifePercent of the text width, and the translucent grey covers
        // the rest from where it ends: for width 40 at 0.5, yellow covers 20 px from x = 2 and
        // grey covers 20 px from x = 22.
        destPixmap.fillRectangle(MARGIN_X, (int) tb.height + MARGIN_Y + MARGIN_Y, (int) (tb.width * lifePercent), HP_BAR_HEIGHT);
        destPixmap.setColor(new Color(0.45f, 0.45f, 0.45f, 0.6f));
        destPixmap.fillRectangle((int) (tb.width * lifePercent) + MARGIN_X, (int) tb.height + MARGIN_Y + MARGIN_Y, (int) (tb.width * (1f - lifePercent)), HP_BAR_HEIGHT);
        destPixmap.setColor(Color.WHITE);
        // The outline is drawn after both fills so neither hides it.
        destPixmap.drawRectangle(MARGIN_X, (int) tb.height + MARGIN_Y + MARGIN_Y, (int) tb.width, HP_BAR_HEIGHT);


        // once drawn to memory, create texture, then decal.
        Texture tex = new Texture(destPixmap);
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Decal decal = Decal.newDecal(decalWidth, decalHeight, new TextureRegion(tex), useAlpha);
        // The pixmap is no longer needed once the texture is built from it; the texture stays in
        // use by the decal.
        destPixmap.dispose();
        return decal;
    }
}
