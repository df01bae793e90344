/*
 * Pooled floating combat number drawn as a camera-facing Decal beside a game object. init renders
 * the amount's digits glyph by glyph from the shared decal font page into a new Pixmap, uploads it
 * as a texture and builds a decal at 0.02 world units per pixel. Each update advances the timer,
 * fades and shrinks the decal, picks its color from the flags, places it relative to the object
 * and the camera's heading, and returns true once duration has elapsed. init must come before
 * update, which uses the object, camera and decal that init sets. reset only zeroes the timer; the
 * previous pixmap and texture are disposed on the next init.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;

public class DamageDecal implements Pool.Poolable {
	public float timer;
	public float duration;

	public String dmg;
	public int type;
	private GameObject go;

	
	private Vector3 position = new Vector3();
	private Vector3 positionOffset = new Vector3();
	private Vector2 tmp = new Vector2();

	private Decal decal;
	
	private PerspectiveCamera cam;
	private Pixmap destPixmap;
	private Pixmap fontPixmap;
	private BitmapFont.BitmapFontData fontData;
	private int textHeight;
	private int textWidth;
	
	private BitmapFont bfUsed;
	private Texture tex;
	private TextureRegion texRegion;
	private GlyphLayout tb;
	
	private float alpha;
	boolean heal;
	boolean crit;
	boolean deflect;
	private boolean ownPlayer;
	
	public DamageDecal() {
		fontData = Assets.decalFontData;
		fontPixmap = Assets.decalFontPixmap;
		bfUsed = Assets.textFont;
	}
	
	@Override
	public void reset() {
		timer = 0;
	}

	public boolean update(float delta) {
		timer += delta;
		// Fades over the last half second: with duration 2 and timer 1.75, alpha is 0.25 / 0.5 =
		// 0.5.
		if (duration - timer < 0.5f) {
			alpha = (duration - timer) / 0.5f;
		} else {
			alpha = 1f;
		}
		// The first match wins, so heal outranks own-player, crit and deflect, and a deflected
		// crit shows the crit color.
		if(heal && crit) {
			decal.setColor(0.4f, 1f, 0.5f, alpha);
		} else if(heal) {
			decal.setColor(0.3f, 1f, 0.3f, alpha);
		} else if(ownPlayer) {
			decal.setColor(1f, 0f, 0f, alpha);
		} else if(crit) {
			decal.setColor(1f, 0.7f, 0.3f, alpha);
		} else if(deflect) {
			decal.setColor(0.3f, 0.5f, 1f, alpha);
		} else {
			decal.setColor(1f, 1f, 0.5f, alpha);
		}
		
		//increase size on crit
		if(crit) {
			// Scale shrinks linearly and stops at 1. A crit starts at 2.5 and reaches 1 at three
			// quarters of the duration; others start at 1.6 and reach 1 at 30%.
			decal.setScale(Math.max(2.5f - 2f*timer/duration, 1f));
		} else {
			decal.setScale(Math.max(1.6f - 2f*timer/duration, 1f));
		}
		
		// The position is read again every frame, so the number follows the moving object.
		go.bulletEntity.transform.getTranslation(position);
		// set correct position
		tmp.x = cam.direction.x; tmp.y = cam.direction.z;
		tmp.nor();
		positionOffset.set(tmp.x, 0, tmp.y);
		if(heal) {
			position.add(positionOffset.rotate(Vector3.Y, 125).scl(1.3f));
		} else if (ownPlayer) {
			position.add(positionOffset.rotate(Vector3.Y, -125).scl(1.3f));
		} else {
			// Numbers on other targets drift outward as time passes: at timer 1 the offset is 1.3
			// + 0.35 = 1.65.
			position.add(positionOffset.rotate(Vector3.Y, -125).scl(1.3f + (timer*timer)*0.35f));
		}
		
		// Own-player numbers start 1.8 above and sink 1 unit per second; others start 0.6 above
		// and rise 1.5 units per second.
		if (ownPlayer) {
			position.y += 1.8f - timer;
		} else {
			position.y += 0.6f + timer*1.5f;
		}
		
		
		decal.setPosition(position);
		// Turns the decal toward the camera so the text faces the viewer.
		decal.lookAt(cam.position, cam.up);
		return timer >= duration;
	}

	public void init(GameObject go, PerspectiveCamera cam, int amount, int type, float duration, boolean heal, 
			boolean crit, boolean deflect, boolean ownPlayer) {
		timer = 0;
		this.dmg = "" + amount;
		this.type = type;
		this.heal = heal;
		this.crit = crit;
		this.deflect = deflect;
		this.duration = duration;
		this.go = go;
		this.cam = cam;
		this.ownPlayer = ownPlayer;
		
		// start the decal at the source game object
		go.bulletEntity.transform.getTranslation(position);
		
		// With no horizontal margin the pixmap is exactly the text width; the vertical margin adds
		// 3 pixels above and below.
		int MARGIN_X = 0; // horizontal spacing between characters
		int MARGIN_Y = 3; // vertical spacing between lines
		
		int cursor = 0;
		
		tb = new GlyphLayout(bfUsed, dmg);
		textWidth = (int) tb.width;
		textHeight = (int) tb.height;
		// Disposes the pixmap and texture left from the previous pooled use before replacing them.
		if (destPixmap != null) destPixmap.dispose();
		if (tex != null) tex.dispose();
		destPixmap = new Pixmap(textWidth + MARGIN_X + MARGIN_X, textHeight + MARGIN_Y + MARGIN_Y, Pixmap.Format.RGBA4444);
		char[] chars = dmg.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			BitmapFont.Glyph glyph = fontData.getGlyph(chars[i]);
			// Copies each glyph's source rectangle from the font page, shifted by its xoffset and
			// the running cursor; the cursor then moves on by xadvance, so for "12" the 2 starts
			// at the 1's advance.
			destPixmap.drawPixmap(fontPixmap, glyph.srcX, glyph.srcY, glyph.width, glyph.height, glyph.xoffset + cursor, glyph.yoffset, glyph.width, glyph.height);
			cursor += glyph.xadvance;
		}
		tex = new Texture(destPixmap);
		tex.draw(destPixmap, 0, 0);
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		texRegion = new TextureRegion(tex);
	    
		// At 0.02 world units per pixel, a 50-pixel-wide text is 1 unit wide; true makes the decal
		// use transparency.
		setDecal(Decal.newDecal(textWidth*0.02f, textHeight*0.02f, texRegion, true));
		decal.setPosition(position);
	}
	
	public Decal getDecal() {
		return decal;
	}

	public void setDecal(Decal decal) {
		this.decal = decal;
	}
}
