/*
 * Draws an object's name as a camera-facing 3D decal. init builds a texture by copying each glyph
 * of the name from the shared decal font pixmap into a new pixmap, then wraps that texture in a
 * decal. update recolors the decal by faction each frame and places it at the object's model
 * position, raised by the offset. init must run before update, and dispose frees the last texture.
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
import com.badlogic.gdx.math.Vector3;

public class NameDecal {

	private BitmapFont font;
	
	private BitmapFont.BitmapFontData fontData;
	/**
	 * Built anew by each init and disposed once its pixels are in the texture.
	 */
	private Pixmap destPixmap ;
	private Pixmap fontPixmap;
	private GlyphLayout bounds;	
	private Texture texture;
	private TextureRegion texRegion;	
	private Decal decal;

	/**
	 * The pixmap gets 5 pixels of padding above and below the text and none at the sides.
	 */
	private static final int MARGIN_X = 0;
	private static final int MARGIN_Y = 5;

	private int textWidth;
	private int textHeight;
	

	private PerspectiveCamera camera;
	private GameObject gameObject;
	public String displayName;
	public int type;
	private Vector3 position = new Vector3();
	public boolean visible = true;
	private float yOffset;


	public NameDecal() {

		this.fontData = Assets.decalFontData;
		this.fontPixmap = Assets.decalFontPixmap;
		this.font = Assets.textFont;
		
	}
	
	/**
	 * Returns false without moving or recoloring a hidden decal; otherwise object type 102 in
	 * faction 1 is blue, the client's own faction is green and every other faction is red.
	 */
	public boolean update(float delta) {
		if (!visible) return false;
		if (gameObject.objectType == 102 && gameObject.faction == 1) { 
			decal.setColor(0.4f, 0.4f, 1.0f, 1.0f);
		} 
		else if (gameObject.faction == gameObject.game.gameWorldScreen.clientFaction) decal.setColor(0.0f, 0.9f, 0.2f, 1.0f);
		else decal.setColor(0.9f, 0.2f, 0.0f, 1.0f);

		// The model's translation is read each frame, so the name follows the object as it moves.
		gameObject.bulletEntity.modelInstance.transform.getTranslation(position);
		position.y += yOffset;
		decal.setPosition(position);
		// face the camera
		lookDir.set(camera.direction);
		// scl negates lookDir in place, which is why it is reset from the camera direction first;
		// the decal's normal then points back toward the camera.
		decal.setRotation(lookDir.scl(-1), camera.up);
		
		
		return true;
		
	}


	/**
	 * Must be called before update. Each call allocates a new Texture and releases the previous one.
	 */
	public void init(GameObject gameObject, PerspectiveCamera camera, String displayName, int objectType, float yOff) {
		this.yOffset = yOff;
		this.displayName = displayName;		
		this.type = objectType;
		this.gameObject = gameObject;
		this.camera = camera;

		// Frees the texture from the previous init before a new one is built.
		if (texture != null) texture.dispose();
		int widthCounter = 0;	
		char[] msgBuffer = displayName.toCharArray();

		// Measures the name in font pixels; a name 100 pixels wide gives a decal 1.5 world units
		// wide further below.
		bounds = new GlyphLayout(font, displayName);
		textWidth = (int) bounds.width;
		textHeight = (int) bounds.height;


		destPixmap = new Pixmap(textWidth + MARGIN_X + MARGIN_X, textHeight + MARGIN_Y + MARGIN_Y, Pixmap.Format.RGBA4444);		

		// copy each glyph from the font pixmap into the name pixmap
		for (int i = 0 ; i < msgBuffer.length ; i++) {

			BitmapFont.Glyph g = fontData.getGlyph(msgBuffer[i]);
			if (g == null) continue;
			// Each glyph is drawn at the pen position plus its offsets, and the pen then advances
			// by the glyph's advance; characters without a glyph are skipped without moving the
			// pen.
			destPixmap.drawPixmap(fontPixmap, g.srcX, g.srcY, g.width, g.height, widthCounter + g.xoffset, g.yoffset, g.width, g.height);
			widthCounter += g.xadvance;

		}
	
		texture = new Texture(destPixmap); 
		texture.draw(destPixmap, 0, 0);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);		
		// The pixmap can be freed here because the texture already holds its pixels.
		destPixmap.dispose();
		texRegion = new TextureRegion(texture);
		
		setDecal(Decal.newDecal(textWidth*0.015f, textHeight*0.015f, texRegion, true));
		// position still holds the last translation read by update, or zero before the first
		// update.
		position.y += yOffset;
		decal.setPosition(position);
		
	}
	
	
	

	/**
	 * Releases the texture of the last init.
	 */
	public void dispose() {
		texture.dispose();
	}

	public Decal getDecal() {
		return decal;
	}

	public void setDecal(Decal decal) {
		this.decal = decal;
	}

	/**
	 * Reused by update so no vector is allocated each frame.
	 */
	private Vector3 lookDir = new Vector3();

	
	
	
}
