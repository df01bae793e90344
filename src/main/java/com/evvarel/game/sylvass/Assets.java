/*
 * Holds the game's and the level editor's fonts, textures, sounds and 3D models in static fields,
 * with one shared libGDX AssetManager, and loads, registers and releases them. On the client,
 * loadPersistentAssetsForClient reads fonts, skin, textures and sounds directly and only queues
 * models and clip files. Once the manager has finished loading, addPersistentAsset appends each
 * clip's first animation to its base model and registers the result by name in
 * loadedAnimatedModels. The editor path does the same work in loadAssetsForEditor, which blocks
 * until the whole queue is loaded and then builds the editor catalogue. Per-map loaders record an
 * AssetInfo for the base model or texture file they load, and unloadTemporaryAssets unloads those
 * records and clears the list.
 */
package com.evvarel.game.sylvass;

import com.evvarel.game.sylvass.gameobjects.ModelInfo;
import com.evvarel.game.sylvass.netcode.NetObject;
import com.evvarel.utils.FileUtils;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every member is static, so one set of loaded assets is shared by the whole program for the life
 * of the class. Apart from the Vector and ConcurrentHashMap fields, nothing here is synchronized.
 */
public class Assets {

	/**
	 * This one manager holds every file-based model and texture in the class. libGDX counts
	 * references per file name, so each load of a name needs a matching unload before the file is
	 * disposed. A get for a name that is not loaded throws.
	 */
	public static AssetManager assetManager = new AssetManager();

	/**
	 * Holds records of files loaded for the current map. unloadTemporaryAssets unloads each entry
	 * once and then empties the list, so exactly one entry should be added for each load that is
	 * meant to be undone.
	 */
	public static Array<AssetInfo> temporaryMapAssets = new Array<AssetInfo>();

	private static Array<AssetInfo> temporaryMenuAssets = new Array<AssetInfo>();
	static BoundingBox box = new BoundingBox();

	/**
	 * Shared builder for the primitive shapes in createPrimitiveModels and
	 * fetchNewPrimitiveModelFromList. Each create call returns a new Model that its holder has to
	 * dispose, because Model is Disposable and the asset manager never sees these models.
	 */
	private static ModelBuilder modelBuilder = new ModelBuilder();
	/**
	 * Scratch slot that loadModelTexture fills on its loading path before returning. The loaded
	 * texture itself is owned by the asset manager, not by this field.
	 */
	private static Texture tex;

	// UI Drawables
	public static TextureRegion socketIcon;
	/**
	 * These regions stay null until loadUIIcons runs. A region name missing from the atlas also
	 * leaves its field null, because TextureAtlas.findRegion returns null instead of throwing.
	 */
	public static TextureRegion yellowRingIcon;
	public static TextureRegion purpleRingIcon;
	public static TextureRegion zoomInIcon;
	public static TextureRegion zoomOutIcon;
	public static TextureRegion centerIcon;
	public static TextureRegion targetIcon;
	public static TextureRegion teamTargetIcon;
	public static TextureRegion runIcon;
	public static TextureRegion onIcon;
	public static TextureRegion offIcon;
	public static TextureRegion jumpIcon;
	public static TextureRegion warriorIcon;
	public static TextureRegion warriorIconChecked;
	public static TextureRegion mageIcon;
	public static TextureRegion mageIconChecked;
	public static TextureRegion rangerIcon;
	public static TextureRegion rangerIconChecked;
	public static TextureRegion zoomInButton;
	public static TextureRegion charIcon;
	public static TextureRegion skillsetIcon;
	public static TextureRegion settingsIcon;
	public static TextureRegion cameraIcon;
	public static TextureRegion touchBG;
	public static TextureRegion menuIcon;
	public static TextureRegion touchKnob;
	public static TextureRegion hpIcon;
	public static TextureRegion mpIcon;

	private static final String MENU_FONT[] = { "fonts/Ash18go.fnt", "fonts/Ash18go.fnt" };
	/**
	 * Set by loadFonts. On the client path loadPersistentTextures reads this font's page image
	 * path and font file path, so loadFonts has to run first there.
	 */
	public static BitmapFont textFont;
	public static BitmapFont titleFont;
	/**
	 * On screens lower than 720 pixels this is the same object as titleFont; loadFonts explains
	 * the choice.
	 */
	public static BitmapFont announceFont;
	/**
	 * Second, separately parsed copy of the text font's glyph data, loaded with flipping on. It is
	 * paired with decalFontPixmap, the raw page image. Both come from textFont on the client and
	 * from fixed font files on the editor path.
	 */
	public static BitmapFontData decalFontData;
	public static Pixmap decalFontPixmap;
	
	public static Skin skin;

	/**
	 * Each sound path is relative to the internal assets root, and loadSFX opens every one with
	 * FileType.Internal.
	 */
	private static final String SFX_MENU1 = "sound/menu.mp3";

	private static final String SFX_SWORD1 = "sound/sword1.mp3";
	private static final String SFX_SWORD2 = "sound/sword2.mp3";
	private static final String SFX_SWORD3 = "sound/sword3.mp3";

	private static final String SFX_SHIELD1 = "sound/shield1.mp3";
	private static final String SFX_SHIELD2 = "sound/shield2.mp3";

	private static final String SFX_BOW1 = "sound/bow1.mp3";
	private static final String SFX_BOW2 = "sound/bowcharged1.mp3";

	private static final String SFX_FIREBALL1 = "sound/fireball1.mp3";
	private static final String SFX_FIREBALL2 = "sound/fireball2.mp3";

	private static final String SFX_FROSTBALL1 = "sound/frostball1.mp3";
	private static final String SFX_WARP1 = "sound/warp1.mp3";

	private static final String SFX_HIT1 = "sound/hit1.mp3";
	private static final String SFX_HIT2 = "sound/hit2.mp3";
	private static final String SFX_HIT3 = "sound/hit3.mp3";
	private static final String SFX_HIT4 = "sound/hit4.mp3";

	private static final String SFX_LEVELUP1 = "sound/levelup1.mp3";
	private static final String SFX_LEVELUP2 = "sound/levelup2.mp3";
	private static final String SFX_LEVELUP3 = "sound/levelup3.mp3";

	private static final String SFX_ENRAGE1 = "sound/enrage1.mp3";
	private static final String SFX_ENRAGE2 = "sound/enrage2.mp3";
	private static final String SFX_FIREBLAST1 = "sound/fireblast1.mp3";
	private static final String SFX_HEAL1 = "sound/heal1.mp3";
	private static final String SFX_SHIELDWALL1 = "sound/shieldwall1.mp3";
	private static final String SFX_BARRIER1 = "sound/barrier1.mp3";
	private static final String SFX_KINETIC1 = "sound/kinetic1.mp3";
	private static final String SFX_TRAP1 = "sound/trap1.mp3";

	public static Sound sfxMenu1;

	public static Sound sfxSword01;
	public static Sound sfxSword02;
	public static Sound sfxSword03;

	public static Sound sfxShield01;
	public static Sound sfxShield02;
	public static Sound sfxBarrier1;

	public static Sound sfxArrow01;
	public static Sound sfxArrow02;

	public static Sound sfxFireball1;
	public static Sound sfxFireball02;
	public static Sound sfxFrostball1;
	public static Sound sfxWarp1;

	/**
	 * loadSFX fills this field and sfxHitBig01 from the menu sound path, the same file as
	 * sfxMenu1, but each of the three is its own Sound instance.
	 */
	public static Sound sfxHitSmall01;
	public static Sound sfxHitBig01;
	public static Sound sfxHit01;
	public static Sound sfxHit02;
	public static Sound sfxHit03;
	public static Sound sfxHit04;
	public static Sound sfxHit05;
	public static Sound sfxHit06;
	public static Sound sfxHit07;
	public static Sound sfxHit08;
	public static Sound sfxHit09;
	public static Sound sfxHit10;
	/**
	 * This array is built when the class initializes, while all ten hit fields are still null, so
	 * every slot starts null. loadSFX later fills each slot and its named field through one
	 * chained assignment. Indexing the array before loadSFX has run yields null.
	 */
	public static Sound[] sfxHits = { sfxHit01, sfxHit02, sfxHit03, sfxHit04, sfxHit05, sfxHit06, sfxHit07, sfxHit08, sfxHit09, sfxHit10 };
	
	public static Sound sfxLevelUp01;
	public static Sound sfxLevelUp02;
	public static Sound sfxLevelUp03;
	
	public static Sound sfxEnrage1;
	public static Sound sfxEnrage2;
	public static Sound sfxHeal1;	
	public static Sound sfxShieldwall1;
	public static Sound sfxFireblast1;
	public static Sound sfxKinetic1;
	public static Sound sfxTrap1;
	
	/**
	 * Set only by loadPersistentTextures, with Repeat wrap on both axes, so it stays null on the
	 * editor path.
	 */
	public static Texture skydomeTex1;
	public static Texture tile64BlackRasterTex;

	public static Texture bigHoneyTex;
	/**
	 * Set only on the client path. The editor path loads the same honeycomb file into a
	 * modelTextures entry instead and leaves this null.
	 */
	public static Texture honeyTex;
	public static Sprite honeySprite;
	/**
	 * Both texture loaders assign this before calling loadUIIcons, which reads every icon region
	 * from it.
	 */
	public static TextureAtlas guiAtlas;
	/**
	 * The sprite is sized to the screen at load time, and nothing in this class resizes it
	 * afterwards.
	 */
	public static Sprite fadeOverlay;

	// -----------------------------------------------------------------
	// Menu music
	// -----------------------------------------------------------------
	public static final String[] MUSIC_MENU_PLAYLIST = { "sound/theme.mp3" };

	// -----------------------------------------------------------------
	// Music
	// -----------------------------------------------------------------
	public static final String[] MUSIC_ZONE_PLAYLIST = { "sound/tune1.mp3", "sound/tune2.mp3", "sound/tune3.mp3" };

	/**
	 * Playlists are public arrays, so any caller can replace their elements. tune2 and tune3
	 * appear in both the zone and the battle list, in a different order.
	 */
	public static final String[] MUSIC_BATTLE_PLAYLIST = { "sound/tune4.mp3", "sound/tune3.mp3", "sound/tune2.mp3" };

	// -----------------------------------------------------------------
	// Models
	// -----------------------------------------------------------------
	public static ArrayList<ModelObj> models = new ArrayList<ModelObj>();
	/**
	 * Filled only by loadFoilageModels on the editor path. getFoliageModelNames puts an extra
	 * water name in front of these names, which shifts every index by one.
	 */
	public static ArrayList<ModelObj> foilageModels = new ArrayList<ModelObj>();

	/**
	 * The asynch loaders remove an object's id from this list once its load is queued. Vector
	 * synchronizes each call.
	 */
	public static Vector<Integer> requestedObjectIDs = new Vector<Integer>();

	/**
	 * Objects whose character model has been queued, keyed by id. Queuing a second object with the
	 * same id replaces the earlier one.
	 */
	public static ConcurrentHashMap<Integer, NetObject> asynchCharacterObjects = new ConcurrentHashMap<Integer, NetObject>();
	/**
	 * The asynch G3DB loader appends every queued object here, and a Vector keeps duplicates.
	 */
	public static Vector<NetObject> asynchG3DBObjects = new Vector<NetObject>();
	/**
	 * Both asynch loaders set this to true when they queue work.
	 */
	public static boolean loadingAsynch;

	/**
	 * Bounding boxes keyed by model name, filled from the boxes file by loadBoundingBoxPairs. When
	 * a name appears on more than one line, the later line's box replaces the earlier one.
	 */
	public static HashMap<String, BoundingBox> modelBoxes = new HashMap<String, BoundingBox>();

	/**
	 * Editor catalogue in insertion order. getModelNames lists the names in the same order, so
	 * index i of that array is index i of this list.
	 */
	public static ArrayList<ModelObj> g3dEditorModels = new ArrayList<ModelObj>();
	/**
	 * Character models by display name. A name is present only once its Model has been registered,
	 * and attachAnimationAssets uses that presence to decide whether clips still need appending.
	 * This is a plain HashMap with no synchronization.
	 */
	public static HashMap<String, Model> loadedAnimatedModels = new HashMap<String, Model>();
	public static HashMap<String, Texture> loadedTextures = new HashMap<String, Texture>();

	/**
	 * Filled by loadModelShapeOffsets. Each key equals the first argument of its ModelInfo.
	 */
	public static HashMap<String, ModelInfo> modelShapeOffsets = new HashMap<String, ModelInfo>();

	// -----------------------------------------------------------------
	// Textures
	// -----------------------------------------------------------------
	public static Texture groundTex = null;

	public static Texture firepitTex;

	/**
	 * Client texture loading. The textures are created directly, outside the asset manager, so
	 * unloadTemporaryAssets never releases them. It needs textFont to be set already, because the
	 * decal font pixmap and glyph data are read from textFont's own page image and font file.
	 */
	private static void loadPersistentTextures() {
		guiAtlas = new TextureAtlas(Gdx.files.internal("textures/gui_atlas.atlas"));

		// Has to follow the atlas assignment, because loadUIIcons reads every region from
		// guiAtlas.
		loadUIIcons();

		// imagePaths[0] is the font's first page, so a multi-page font contributes only its first
		// image to the decal pixmap.
		decalFontPixmap = new Pixmap(Gdx.files.internal(textFont.getData().imagePaths[0]));
		decalFontData = new BitmapFontData(Gdx.files.internal(textFont.getData().getFontFile().path()), true);

		Texture radialTex = new Texture(Gdx.files.internal("textures/radial128.png"));
		radialTex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// The sprite uses the full 128 by 128 texture and is then stretched to the screen size
		// read at this moment. Only the original region is sampled.
		fadeOverlay = new Sprite(radialTex, 0, 0, 128, 128);
		fadeOverlay.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		skydomeTex1 = new Texture(Gdx.files.internal("textures/skydome1.png"));
		skydomeTex1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Repeat wrap lets texture coordinates outside 0 to 1 tile the image across the dome
		// instead of clamping at its edge.
		skydomeTex1.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);

		// No filter or wrap is set on this texture, so it keeps libGDX's defaults.
		honeyTex = new Texture(Gdx.files.internal("textures/honeycomb.png"));
	}

	/**
	 * Editor counterpart of loadPersistentTextures. It reads the decal font from fixed files
	 * because loadFonts has not run yet on this path. It fills modelTextures, which
	 * loadAssetsForEditor must create beforehand or the first add throws a NullPointerException.
	 */
	private static void loadTexturesForEditor() {
		guiAtlas = new TextureAtlas(Gdx.files.internal("textures/gui_atlas.atlas"));
		
		loadUIIcons();

		// The decal pixmap and glyph data here come from the same fixed font file that MENU_FONT
		// names, not from textFont.
		decalFontPixmap = new Pixmap(Gdx.files.internal("fonts/Ash18go.png"));
		decalFontData = new BitmapFontData(Gdx.files.internal("fonts/Ash18go.fnt"), true);

		Texture radialTex = new Texture(Gdx.files.internal("textures/radial128.png"));
		radialTex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fadeOverlay = new Sprite(radialTex, 0, 0, 128, 128);
		fadeOverlay.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		// groundTex is reassigned for each floor texture, so after this method it refers to the
		// last one, floor_15. Every floor texture stays reachable through its modelTextures entry.
		groundTex = new Texture(Gdx.files.internal("textures/floor_12.png"));
		// Floor textures use Nearest filtering, so texels stay sharp when magnified. The grass,
		// ground, water, lava and other textures below use Linear.
		groundTex.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
		groundTex.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		modelTextures.add(new TextureObj(groundTex, "floor_12.png"));

		groundTex = new Texture(Gdx.files.internal("textures/floor_08.png"));
		groundTex.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
		groundTex.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		modelTextures.add(new TextureObj(groundTex, "floor_08.png"));

		groundTex = new Texture(Gdx.files.internal("textures/floor_11.png"));
		groundTex.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
		groundTex.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		modelTextures.add(new TextureObj(groundTex, "floor_11.png"));

		groundTex = new Texture(Gdx.files.internal("textures/floor_15.png"));
		groundTex.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
		groundTex.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		modelTextures.add(new TextureObj(groundTex, "floor_15.png"));

		// Each TextureObj pairs a texture with its bare file name, and getModelTextureNames
		// returns those names in this insertion order.
		Texture tex1 = new Texture(Gdx.files.internal("textures/grass_01_1.png"));
		tex1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		tex1.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		modelTextures.add(new TextureObj(tex1, "grass_01_1.png"));

		tex1 = new Texture(Gdx.files.internal("textures/grass_02_1.png"));
		tex1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		tex1.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		modelTextures.add(new TextureObj(tex1, "grass_02_1.png"));

		tex1 = new Texture(Gdx.files.internal("textures/grass_03_1.png"));
		tex1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		tex1.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		modelTextures.add(new TextureObj(tex1, "grass_03_1.png"));

		tex1 = new Texture(Gdx.files.internal("textures/grass_04_1.png"));
		tex1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		tex1.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		modelTextures.add(new TextureObj(tex1, "grass_04_1.png"));

		tex1 = new Texture(Gdx.files.internal("textures/ground_01_1.png"));
		tex1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		tex1.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		modelTextures.add(new TextureObj(tex1, "ground_01_1.png"));

		tex1 = new Texture(Gdx.files.internal("textures/water.png"));
		tex1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		tex1.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		modelTextures.add(new TextureObj(tex1, "water.png"));
		
		tex1 = new Texture(Gdx.files.internal("textures/lava.png"));
		tex1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		tex1.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		modelTextures.add(new TextureObj(tex1, "lava.png"));
		
		tex1 = new Texture(Gdx.files.internal("textures/ground_01_2.png"));
		tex1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		tex1.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		modelTextures.add(new TextureObj(tex1, "ground_01_2.png"));
		
		// This creates a Texture separate from honeyTex, which the editor path never sets.
		tex1 = new Texture(Gdx.files.internal("textures/honeycomb.png"));
		tex1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		tex1.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		modelTextures.add(new TextureObj(tex1, "honeycomb.png"));

		tex1 = new Texture(Gdx.files.internal("textures/firepit_light_col.jpg"));
		tex1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		tex1.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
		modelTextures.add(new TextureObj(tex1, "firepit_light_col.jpg"));
	}

	/**
	 * Looks up each icon region by name in guiAtlas. Some fields receive the same region object:
	 * socket, yellow ring and purple ring share one name, and settings and menu share another. A
	 * change made to one of those regions shows in all fields that hold it.
	 */
	private static void loadUIIcons() {
		centerIcon = guiAtlas.findRegion("50");
		targetIcon = guiAtlas.findRegion("51");
		teamTargetIcon = guiAtlas.findRegion("52");
		zoomInIcon = guiAtlas.findRegion("zoomin");
		zoomOutIcon = guiAtlas.findRegion("zoomout");
		runIcon = guiAtlas.findRegion("41");
		jumpIcon = guiAtlas.findRegion("6");
		mageIcon = guiAtlas.findRegion("71");
		warriorIcon = guiAtlas.findRegion("72");
		rangerIcon = guiAtlas.findRegion("70");
		mageIconChecked = guiAtlas.findRegion("71-select");
		warriorIconChecked = guiAtlas.findRegion("72-select");
		rangerIconChecked = guiAtlas.findRegion("70-select");
		socketIcon = guiAtlas.findRegion("55");
		yellowRingIcon = guiAtlas.findRegion("55");
		purpleRingIcon = guiAtlas.findRegion("55");
		zoomInButton = guiAtlas.findRegion("51-2");
		charIcon = guiAtlas.findRegion("47");
		skillsetIcon = guiAtlas.findRegion("46");
		settingsIcon = guiAtlas.findRegion("48");
		menuIcon = guiAtlas.findRegion("48");
		cameraIcon = guiAtlas.findRegion("49");
		touchBG = guiAtlas.findRegion("53");
		touchKnob = guiAtlas.findRegion("54");
		onIcon = guiAtlas.findRegion("on");
		offIcon = guiAtlas.findRegion("off");
	}

	public static void loadSFX() {
		// Every Sound here is created directly through Gdx.audio, outside the asset manager and
		// temporaryMapAssets, so unloadTemporaryAssets never touches them.
		sfxMenu1 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_MENU1, FileType.Internal));
		
		sfxSword01 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_SWORD1, FileType.Internal));
		sfxSword02 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_SWORD2, FileType.Internal));
		sfxSword03 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_SWORD3, FileType.Internal));
		
		sfxShield01 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_SHIELD1, FileType.Internal));
		sfxShield02 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_SHIELD2, FileType.Internal));
		
		sfxArrow01 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_BOW1, FileType.Internal));
		sfxArrow02 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_BOW2, FileType.Internal));
		
		sfxFireball1 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_FIREBALL1, FileType.Internal));
		sfxFireball02 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_FIREBALL2, FileType.Internal));
		sfxFrostball1 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_FROSTBALL1, FileType.Internal));

		// Reads the menu sound file again, into a Sound separate from sfxMenu1.
		sfxHitSmall01 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_MENU1, FileType.Internal));
		
		sfxLevelUp01 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_LEVELUP1, FileType.Internal));
		sfxLevelUp02 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_LEVELUP2, FileType.Internal));
		sfxLevelUp03 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_LEVELUP3, FileType.Internal));
		
		sfxWarp1 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_WARP1, FileType.Internal));
		
		sfxEnrage1 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_ENRAGE1, FileType.Internal));
		sfxEnrage2 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_ENRAGE2, FileType.Internal));
		sfxFireblast1 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_FIREBLAST1, FileType.Internal));
		sfxBarrier1 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_BARRIER1, FileType.Internal));
		sfxHeal1 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_HEAL1, FileType.Internal));
		sfxKinetic1 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_KINETIC1, FileType.Internal));
		sfxShieldwall1 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_SHIELDWALL1, FileType.Internal));
		sfxTrap1 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_TRAP1, FileType.Internal));
		
		// Each slot i and its matching named field get the same new Sound. By slot, the files are
		// hit1, hit2, hit2, hit2, hit2, hit1, hit4, hit4, hit3, hit1. An index drawn evenly from 0
		// to 9 therefore lands on hit2 four times as often as on hit3.
		sfxHits[0] = sfxHit01 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_HIT1, FileType.Internal));
		sfxHits[1] = sfxHit02 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_HIT2, FileType.Internal));
		sfxHits[2] = sfxHit03 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_HIT2, FileType.Internal));
		sfxHits[3] = sfxHit04 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_HIT2, FileType.Internal));
		sfxHits[4] = sfxHit05 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_HIT2, FileType.Internal));
		sfxHits[5] = sfxHit06 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_HIT1, FileType.Internal));
		sfxHits[6] = sfxHit07 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_HIT4, FileType.Internal));
		sfxHits[7] = sfxHit08 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_HIT4, FileType.Internal));
		sfxHits[8] = sfxHit09 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_HIT3, FileType.Internal));
		sfxHits[9] = sfxHit10 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_HIT1, FileType.Internal));
		// This is also the menu sound file, as a fourth separate Sound of it.
		sfxHitBig01 = Gdx.audio.newSound(Gdx.files.getFileHandle(SFX_MENU1, FileType.Internal));
	}

	/**
	 * Loads three fonts and picks the announcement font by the current back-buffer height.
	 */
	public static void loadFonts() {
		// heightFactor only feeds the log line below. At a height of 1250 pixels it logs 2.0.
		float heightFactor = Gdx.graphics.getHeight() / 625.0f;
		Gdx.app.log("TEXT", "Height factor=" + heightFactor);
		
		textFont = new BitmapFont(Gdx.files.internal("fonts/roboto32bi.fnt"), false);
		// Linear filtering on the font page texture smooths glyphs that are drawn scaled.
		textFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		textFont.setColor(1, 1, 0.5f, 1);
		
		titleFont = new BitmapFont(Gdx.files.internal("fonts/novecento22.fnt"), false);
		titleFont.setColor(1, 1, 0.7f, 1);
		titleFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		
		// Heights of 1080 or more load the 48 size, heights from 720 to 1079 load the 32 size, and
		// lower heights reuse titleFont. On a 600 pixel screen announceFont is titleFont, so the
		// setColor below also changes titleFont's color from (1, 1, 0.7) to (1, 1, 0.75).
		if (Gdx.graphics.getHeight() >= 1080) {
			announceFont = new BitmapFont(Gdx.files.internal("fonts/novecento48.fnt"), false);
		}
		else if (Gdx.graphics.getHeight() >= 720) {
			announceFont = new BitmapFont(Gdx.files.internal("fonts/novecento32.fnt"), false);
		}
		else {
			announceFont=titleFont;
		}
		announceFont.setColor(1, 1, 0.75f, 1);
	}

	/**
	 * Null until loadAssetsForEditor creates it. loadTexturesForEditor adds to it and
	 * getModelTextureNames reads it, so both depend on that call having happened.
	 */
	public static ArrayList<TextureObj> modelTextures;

	/**
	 * Unloads one reference per recorded entry, rebuilding the path the matching load used.
	 * Character models keep the name's case, G3DB models are lowercased, and textures sit under
	 * textures/. Because the manager counts references, a file loaded by several entries, or also
	 * by persistent code, stays loaded until its last reference is released.
	 */
	public static void unloadTemporaryAssets() {
		
		for (AssetInfo ai : temporaryMapAssets ) {
			if (ai.type==AssetInfo.CHARACTER_MODEL) {
				assetManager.unload("data/" + ai.name+".g3db");
				// The registered character model is dropped only when this unload released the
				// last reference. A model still loaded through another reference keeps its name in
				// loadedAnimatedModels.
				if (!assetManager.isLoaded("data/" + ai.name + ".g3db", Model.class))
					loadedAnimatedModels.remove(ai.name);
			}
			else if (ai.type==AssetInfo.G3DB_MODEL) {

				 assetManager.unload("data/" + ai.name.toLowerCase()+".g3db");
			}
			else if (ai.type==AssetInfo.TEXTURE) {
				 // Only the three recorded types are handled. An entry of any other type is
				 // skipped here and still discarded by the clear below.
				 assetManager.unload("textures/" + ai.name);
			}
		}
		// Clearing after the loop means each entry is unloaded exactly once. Calling this again
		// with nothing new recorded does nothing.
		temporaryMapAssets.clear();
	}

	
	/**
	 * Registers fixed shape data for each character name. In every entry the fourth number is
	 * twice the second, for example 0.8 and 1.6 for Skeleton or 2.4 and 4.8 for Zombie Boss.
	 * Calling this again puts new objects under the same keys, replacing the old ones.
	 */
	public static void loadModelShapeOffsets() {
		modelShapeOffsets.put("Skeleton", new ModelInfo("Skeleton", 0, 0.8f, 0, 1.6f, 0.4f));
		modelShapeOffsets.put("Skeleton Mage", new ModelInfo("Skeleton Mage", 0, 0.9f, 0, 1.8f, 0.5f));
		modelShapeOffsets.put("Skeleton Warrior", new ModelInfo("Skeleton Warrior", 0, 0.9f, 0, 1.8f, 0.5f));
		modelShapeOffsets.put("Skeleton Archer", new ModelInfo("Skeleton Archer", 0, 0.9f, 0, 1.8f, 0.5f));
		modelShapeOffsets.put("Skeleton King", new ModelInfo("Skeleton King", 0, 1.25f, 0, 2.5f, 0.65f));
		modelShapeOffsets.put("Zombie Snapper", new ModelInfo("Zombie Snapper", 0, 1.4f, 0, 2.8f, 0.6f));
		modelShapeOffsets.put("Zombie Murderer", new ModelInfo("Zombie Murderer", 0, 1.4f, 0, 2.8f, 0.6f));
		modelShapeOffsets.put("Zombie Fatty", new ModelInfo("Zombie Fatty", 0, 1.6f, 0, 3.2f, 0.8f));
		modelShapeOffsets.put("Zombie", new ModelInfo("Zombie", 0, 1.3f, 0, 2.6f, 0.6f));
		modelShapeOffsets.put("Zombie Boss", new ModelInfo("Zombie Boss", 0, 2.4f, 0, 4.8f, 0.9f));
	}
	
	// *****************************************************************
	// Loads core assets needed for the game
	// *****************************************************************
	public static void loadPersistentAssetsForClient() {
		// Offsets and fonts come first. loadPersistentTextures reads textFont, so loadFonts has to
		// run before it.
		loadModelShapeOffsets();
		loadFonts();
		// The skin is created directly from its JSON file, outside the asset manager.
		skin = new Skin(Gdx.files.internal("data/uiskin.json"));
		
		loadPersistentTextures();

		// Primitive shapes are built in memory and added to models without going through the asset
		// manager.
		createPrimitiveModels();

		// This call, the animation call and the invsphere line only queue files and nothing here
		// waits for them. The caller has to drive the manager until loading finishes before
		// calling addPersistentAsset, which fetches these files with get.
		loadPersistentModelsForClient();
		
		loadPersistentModelAnimationsForClient();
		assetManager.load("data/invsphere.g3db", Model.class);

		// *************************************
		// AUDIO
		// *************************************
		loadSFX();

	}

	/**
	 * Second client start-up step. It first appends the clips to the three skeleton base models,
	 * then registers those same Model objects by name. After registration, attachAnimationAssets
	 * sees the names and will not append clips to them again.
	 */
	public static void addPersistentAsset() {
		addPersistentModelAnimationsForClient();
		addPersistentCharacterModelsForClient();
	}

	
	/**
	 * Editor start-up in one blocking call. Textures, primitives, fonts and sounds are created
	 * directly, while models and clips are queued and then all waited for by finishLoading. The
	 * animation and catalogue steps can then call get safely.
	 */
	public static void loadAssetsForEditor() {
		modelTextures = new ArrayList<TextureObj>();
		// modelTextures is created here, before loadTexturesForEditor adds to it.
		skin = new Skin(Gdx.files.internal("data/uiskin.json"));
		
		loadModelShapeOffsets();
		// The boxes file is read here, through a path relative to the working directory rather
		// than through Gdx.files.
		loadBoundingBoxPairs();
		loadTexturesForEditor();

		createPrimitiveModels();
		
		// loadFoilageModels blocks on its own finishLoading, so at this point only the foliage
		// files are loaded. loadModelsForEditor then queues the grass files a second time, which
		// raises their reference count instead of reading them again.
		loadFoilageModels();

		loadModelsForEditor();
		
		// This queues the clip files that addModelAnimationsForEditor later fetches one by one.
		loadModelAnimationsForEditor();

		// Fonts load after the editor textures here, because loadTexturesForEditor reads the decal
		// font from fixed files rather than from textFont.
		loadFonts();

		// *************************************
		// AUDIO
		// *************************************
		loadSFX();

		// Blocks until every model and clip queued above is loaded.
		assetManager.finishLoading();
		// Both steps read models with get, which throws for a name that is not loaded yet, so they
		// have to come after finishLoading.
		addModelAnimationsForEditor();
		createModelShapePairsForEditor();
	}

	/**
	 * Loads the grass and bush models and blocks until they are done, then wraps each in a
	 * ModelObj for foilageModels. The finishLoading here also completes anything a caller queued
	 * earlier. The display names differ in case from the file names, for example wb_Grass_01 for
	 * wb_grass_01.
	 */
	private static void loadFoilageModels() {
		assetManager.load("data/wb_grass_01.g3db", Model.class);
		assetManager.load("data/wb_grass_02.g3db", Model.class);
		assetManager.load("data/wb_grass_03.g3db", Model.class);
		assetManager.load("data/wb_grass_04.g3db", Model.class);
		assetManager.load("data/wb_grass_05.g3db", Model.class);
		assetManager.load("data/wb_grass_06.g3db", Model.class);
		assetManager.load("data/wb_grass_07.g3db", Model.class);
		assetManager.load("data/wb_grass_08.g3db", Model.class);
		assetManager.load("data/wb_grass_09.g3db", Model.class);
		assetManager.load("data/wb_grass_10.g3db", Model.class);
		assetManager.load("data/wb_grass_11.g3db", Model.class);
		assetManager.load("data/bush_a_01.g3db", Model.class);
		assetManager.load("data/bush_a_02.g3db", Model.class);
		assetManager.load("data/bush_a_03.g3db", Model.class);
		assetManager.load("data/bush_a_04.g3db", Model.class);
		assetManager.finishLoading();

		// Entries are added in file order, so foilageModels index 0 is wb_Grass_01 and index 14 is
		// Bush_a_04.
		foilageModels.add(new ModelObj(assetManager.get("data/wb_grass_01.g3db", Model.class), "wb_Grass_01"));
		foilageModels.add(new ModelObj(assetManager.get("data/wb_grass_02.g3db", Model.class), "wb_Grass_02"));
		foilageModels.add(new ModelObj(assetManager.get("data/wb_grass_03.g3db", Model.class), "wb_Grass_03"));
		foilageModels.add(new ModelObj(assetManager.get("data/wb_grass_04.g3db", Model.class), "wb_Grass_04"));
		foilageModels.add(new ModelObj(assetManager.get("data/wb_grass_05.g3db", Model.class), "wb_Grass_05"));
		foilageModels.add(new ModelObj(assetManager.get("data/wb_grass_06.g3db", Model.class), "wb_Grass_06"));
		foilageModels.add(new ModelObj(assetManager.get("data/wb_grass_07.g3db", Model.class), "wb_Grass_07"));
		foilageModels.add(new ModelObj(assetManager.get("data/wb_grass_08.g3db", Model.class), "wb_Grass_08"));
		foilageModels.add(new ModelObj(assetManager.get("data/wb_grass_09.g3db", Model.class), "wb_Grass_09"));
		foilageModels.add(new ModelObj(assetManager.get("data/wb_grass_10.g3db", Model.class), "wb_Grass_10"));
		foilageModels.add(new ModelObj(assetManager.get("data/wb_grass_11.g3db", Model.class), "wb_Grass_11"));

		foilageModels.add(new ModelObj(assetManager.get("data/bush_a_01.g3db", Model.class), "Bush_a_01"));
		foilageModels.add(new ModelObj(assetManager.get("data/bush_a_02.g3db", Model.class), "Bush_a_02"));
		foilageModels.add(new ModelObj(assetManager.get("data/bush_a_03.g3db", Model.class), "Bush_a_03"));
		foilageModels.add(new ModelObj(assetManager.get("data/bush_a_04.g3db", Model.class), "Bush_a_04"));
	}

	
	/**
	 * For each of the three skeleton classes, takes the first animation of clip files a to k and
	 * appends it to the base model's animation list. Each base model gains eleven animations in
	 * letter order, after any it already had. Every base and clip file must already be loaded, or
	 * getModel throws.
	 */
	private static void addPersistentModelAnimationsForClient() {
		Model aniModel = getModel("data/Skeleton Mage.g3db");
		Model clip = getModel("data/anim/Skeleton Mage/a.g3db");
		// Only the first animation in a clip file is used; any further animations in that file are
		// left out.
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Mage/b.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Mage/c.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Mage/d.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Mage/e.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Mage/f.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Mage/g.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Mage/h.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Mage/i.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Mage/j.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Mage/k.g3db");
		aniModel.animations.add(clip.animations.first());

		// The warrior base model gets the same eleven clips, a to k, in the same order.
		aniModel = getModel("data/Skeleton Warrior.g3db");
		clip = getModel("data/anim/Skeleton Warrior/a.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Warrior/b.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Warrior/c.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Warrior/d.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Warrior/e.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Warrior/f.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Warrior/g.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Warrior/h.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Warrior/i.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Warrior/j.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Warrior/k.g3db");
		aniModel.animations.add(clip.animations.first());

		// The archer base model gets the same eleven clips, a to k, in the same order.
		aniModel = getModel("data/Skeleton Archer.g3db");
		clip = getModel("data/anim/Skeleton Archer/a.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Archer/b.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Archer/c.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Archer/d.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Archer/e.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Archer/f.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Archer/g.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Archer/h.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Archer/i.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Archer/j.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Archer/k.g3db");
		aniModel.animations.add(clip.animations.first());

		// Unload animations
		assetManager.unload("data/anim/Skeleton Mage/a.g3db");
		// Unloading comes after all the appends, because getModel on an unloaded clip would throw.
		// The appended Animation objects stay referenced by the base models after their clip
		// models are released.
		assetManager.unload("data/anim/Skeleton Mage/b.g3db");
		assetManager.unload("data/anim/Skeleton Mage/c.g3db");
		assetManager.unload("data/anim/Skeleton Mage/d.g3db");
		assetManager.unload("data/anim/Skeleton Mage/e.g3db");
		assetManager.unload("data/anim/Skeleton Mage/f.g3db");
		assetManager.unload("data/anim/Skeleton Mage/g.g3db");
		assetManager.unload("data/anim/Skeleton Mage/h.g3db");
		assetManager.unload("data/anim/Skeleton Mage/i.g3db");
		assetManager.unload("data/anim/Skeleton Mage/j.g3db");
		assetManager.unload("data/anim/Skeleton Mage/k.g3db");

		// The warrior clips are released with one unload each, matching the single load each
		// received in loadPersistentModelAnimationsForClient.
		assetManager.unload("data/anim/Skeleton Warrior/a.g3db");
		assetManager.unload("data/anim/Skeleton Warrior/b.g3db");
		assetManager.unload("data/anim/Skeleton Warrior/c.g3db");
		assetManager.unload("data/anim/Skeleton Warrior/d.g3db");
		assetManager.unload("data/anim/Skeleton Warrior/e.g3db");
		assetManager.unload("data/anim/Skeleton Warrior/f.g3db");
		assetManager.unload("data/anim/Skeleton Warrior/g.g3db");
		assetManager.unload("data/anim/Skeleton Warrior/h.g3db");
		assetManager.unload("data/anim/Skeleton Warrior/i.g3db");
		assetManager.unload("data/anim/Skeleton Warrior/j.g3db");
		assetManager.unload("data/anim/Skeleton Warrior/k.g3db");

		// The archer clips are released the same way. After this, only the base models carry the
		// animations.
		assetManager.unload("data/anim/Skeleton Archer/a.g3db");
		assetManager.unload("data/anim/Skeleton Archer/b.g3db");
		assetManager.unload("data/anim/Skeleton Archer/c.g3db");
		assetManager.unload("data/anim/Skeleton Archer/d.g3db");
		assetManager.unload("data/anim/Skeleton Archer/e.g3db");
		assetManager.unload("data/anim/Skeleton Archer/f.g3db");
		assetManager.unload("data/anim/Skeleton Archer/g.g3db");
		assetManager.unload("data/anim/Skeleton Archer/h.g3db");
		assetManager.unload("data/anim/Skeleton Archer/i.g3db");
		assetManager.unload("data/anim/Skeleton Archer/j.g3db");
		assetManager.unload("data/anim/Skeleton Archer/k.g3db");

	}

	/**
	 * Editor version of the clip step. It appends clips to ten base models and registers each
	 * under its name. Skeleton, Skeleton King and the five zombie types get only clip a, while the
	 * three skeleton classes get a to k. Unlike the client path, the clip files stay loaded
	 * afterwards.
	 */
	private static void addModelAnimationsForEditor() {
		Model aniModel = getModel("data/Skeleton.g3db");
		Model clip = getModel("data/anim/Skeleton/a.g3db");
		aniModel.animations.add(clip.animations.first());
		// Each model is registered right after its append, so getCharaterModelByName returns it
		// with the clip already attached.
		loadedAnimatedModels.put("Skeleton",aniModel);

		aniModel = getModel("data/Skeleton King.g3db");
		clip = getModel("data/anim/Skeleton King/a.g3db");
		aniModel.animations.add(clip.animations.first());
		loadedAnimatedModels.put("Skeleton King",aniModel);
		
		// Skeleton Mage
		aniModel = getModel("data/Skeleton Mage.g3db");
		clip = getModel("data/anim/Skeleton Mage/a.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Mage/b.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Mage/c.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Mage/d.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Mage/e.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Mage/f.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Mage/g.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Mage/h.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Mage/i.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Mage/j.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Mage/k.g3db");
		aniModel.animations.add(clip.animations.first());
		// The mage model ends with its own animations plus eleven appended ones in letter order,
		// so clip k sits at the last index.
		loadedAnimatedModels.put("Skeleton Mage",aniModel);

		// Skeleton Warrior
		aniModel = getModel("data/Skeleton Warrior.g3db");
		clip = getModel("data/anim/Skeleton Warrior/a.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Warrior/b.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Warrior/c.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Warrior/d.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Warrior/e.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Warrior/f.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Warrior/g.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Warrior/h.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Warrior/i.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Warrior/j.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Warrior/k.g3db");
		aniModel.animations.add(clip.animations.first());
		// The warrior model is registered with its eleven appended clips, a to k.
		loadedAnimatedModels.put("Skeleton Warrior",aniModel);

		// Skeleton Archer
		aniModel = getModel("data/Skeleton Archer.g3db");
		clip = getModel("data/anim/Skeleton Archer/a.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Archer/b.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Archer/c.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Archer/d.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Archer/e.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Archer/f.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Archer/g.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Archer/h.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Archer/i.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Archer/j.g3db");
		aniModel.animations.add(clip.animations.first());
		clip = getModel("data/anim/Skeleton Archer/k.g3db");
		aniModel.animations.add(clip.animations.first());
		// The archer model is registered with its eleven appended clips, a to k.
		loadedAnimatedModels.put("Skeleton Archer",aniModel);

		// Each zombie type receives only clip a, so its list grows by one animation.
		aniModel = getModel("data/Zombie Snapper.g3db");
		clip = getModel("data/anim/Zombie Snapper/a.g3db");
		aniModel.animations.add(clip.animations.first());
		loadedAnimatedModels.put("Zombie Snapper",aniModel);
		
		aniModel = getModel("data/Zombie Murderer.g3db");
		clip = getModel("data/anim/Zombie Murderer/a.g3db");
		aniModel.animations.add(clip.animations.first());
		loadedAnimatedModels.put("Zombie Murderer",aniModel);
		
		aniModel = getModel("data/Zombie Fatty.g3db");
		clip = getModel("data/anim/Zombie Fatty/a.g3db");
		aniModel.animations.add(clip.animations.first());
		loadedAnimatedModels.put("Zombie Fatty",aniModel);
		
		aniModel = getModel("data/Zombie.g3db");
		clip = getModel("data/anim/Zombie/a.g3db");
		aniModel.animations.add(clip.animations.first());
		loadedAnimatedModels.put("Zombie",aniModel);
		
		aniModel = getModel("data/Zombie Boss.g3db");
		clip = getModel("data/anim/Zombie Boss/a.g3db");
		aniModel.animations.add(clip.animations.first());
		// Zombie Boss is registered last; after this loadedAnimatedModels holds all ten editor
		// characters.
		loadedAnimatedModels.put("Zombie Boss",aniModel);
		
	}

	/**
	 * Queues every editor model without waiting, and loadAssetsForEditor waits afterwards with
	 * finishLoading. Each get in createModelShapePairsForEditor or addModelAnimationsForEditor
	 * needs its file to be queued here or in loadFoilageModels.
	 */
	private static void loadModelsForEditor() {
		assetManager.load("data/arrow.g3db", Model.class);
		assetManager.load("data/arrow_horiz2.g3db", Model.class);
		assetManager.load("data/shield_disc.g3db", Model.class);
		assetManager.load("data/shield_wall.g3db", Model.class);
		assetManager.load("data/cs_coffin.g3db", Model.class);
		assetManager.load("data/cs_coffin_01_busted_cemetery.g3db", Model.class);
		assetManager.load("data/cs_crypt.g3db", Model.class);
		assetManager.load("data/cs_fence_pillar_left.g3db", Model.class);
		assetManager.load("data/cs_fence_pillar_right.g3db", Model.class);
		assetManager.load("data/cs_fence_seg2.g3db", Model.class);
		assetManager.load("data/cs_fence_seg4.g3db", Model.class);
		assetManager.load("data/cs_fence_seg6.g3db", Model.class);
		assetManager.load("data/cs_gravestones_1x5.g3db", Model.class);
		assetManager.load("data/cs_gravestones_1x5b.g3db", Model.class);
		assetManager.load("data/cs_gravestones_2x2.g3db", Model.class);
		assetManager.load("data/cs_gravestones_2x3.g3db", Model.class);
		assetManager.load("data/cs_gravestone_1.g3db", Model.class);
		assetManager.load("data/cs_gravestone_10.g3db", Model.class);
		assetManager.load("data/cs_gravestone_11.g3db", Model.class);
		assetManager.load("data/cs_gravestone_2.g3db", Model.class);
		assetManager.load("data/cs_gravestone_3.g3db", Model.class);
		assetManager.load("data/cs_gravestone_4.g3db", Model.class);
		assetManager.load("data/cs_gravestone_5.g3db", Model.class);
		assetManager.load("data/cs_gravestone_6.g3db", Model.class);
		assetManager.load("data/cs_gravestone_7.g3db", Model.class);
		assetManager.load("data/cs_gravestone_8.g3db", Model.class);
		assetManager.load("data/cs_gravestone_9.g3db", Model.class);
		assetManager.load("data/cs_obelisk.g3db", Model.class);
		assetManager.load("data/cs_pedestal.g3db", Model.class);
		assetManager.load("data/cs_pedestal_frag.g3db", Model.class);
		assetManager.load("data/cs_pillar.g3db", Model.class);
		assetManager.load("data/cs_spikes_1x3.g3db", Model.class);
		assetManager.load("data/cs_spikes_1x9.g3db", Model.class);
		assetManager.load("data/cs_spikes_3x1.g3db", Model.class);
		assetManager.load("data/cs_statue_head.g3db", Model.class);
		assetManager.load("data/cs_tomb.g3db", Model.class);
		// The character base models load here as plain models, and addModelAnimationsForEditor
		// later appends their clips.
		assetManager.load("data/Skeleton King.g3db", Model.class);
		assetManager.load("data/Skeleton.g3db", Model.class);

		assetManager.load("data/Skeleton Mage.g3db", Model.class);
		assetManager.load("data/Skeleton Warrior.g3db", Model.class);
		assetManager.load("data/Skeleton Archer.g3db", Model.class);
		assetManager.load("data/Zombie Snapper.g3db", Model.class);
		assetManager.load("data/Zombie Murderer.g3db", Model.class);
		assetManager.load("data/Zombie Fatty.g3db", Model.class);
		assetManager.load("data/Zombie.g3db", Model.class);
		assetManager.load("data/Zombie Boss.g3db", Model.class);
	
		// invsphere is loaded here for the editor; the client path queues it separately in
		// loadPersistentAssetsForClient.
		assetManager.load("data/invsphere.g3db", Model.class);
		// ground_plane
		assetManager.load("data/ground_plane.g3db", Model.class);
		// The three textured ground plane variants become separate catalogue entries next to the
		// plain ground plane.
		assetManager.load("data/ground_plane_uv10.g3db", Model.class);
		assetManager.load("data/ground_plane_uv15.g3db", Model.class);
		assetManager.load("data/ground_plane_uv18.g3db", Model.class);

		assetManager.load("data/rock_wall_1.g3db", Model.class);
		assetManager.load("data/rock_wall_3.g3db", Model.class);
		assetManager.load("data/rock_wall_5.g3db", Model.class);

		assetManager.load("data/brick_wall_1.g3db", Model.class);
		assetManager.load("data/brick_wall_3.g3db", Model.class);
		assetManager.load("data/brick_wall_5.g3db", Model.class);

		assetManager.load("data/wood_wall_1.g3db", Model.class);
		assetManager.load("data/wood_wall_3.g3db", Model.class);
		assetManager.load("data/wood_wall_5.g3db", Model.class);

		assetManager.load("data/wall_double_1.g3db", Model.class);
		assetManager.load("data/wall_double_2.g3db", Model.class);
		assetManager.load("data/wall_double_4.g3db", Model.class);
		assetManager.load("data/wall_double_4_torch.g3db", Model.class);

		assetManager.load("data/wall_double_2_lantern.g3db", Model.class);
		assetManager.load("data/wall_double_2_lantern.g3db", Model.class);
		assetManager.load("data/wall_double_2_lantern_2.g3db", Model.class);
		assetManager.load("data/wall_double_4_lantern.g3db", Model.class);
		assetManager.load("data/wall_double_4_torch_2.g3db", Model.class);

		assetManager.load("data/wall_door_segment_1.g3db", Model.class);
		assetManager.load("data/wall_door_segment_2.g3db", Model.class);

		assetManager.load("data/wall_bottom_seg_1.g3db", Model.class);
		assetManager.load("data/wall_bottom_seg_2.g3db", Model.class);
		assetManager.load("data/pillar.g3db", Model.class);
		assetManager.load("data/wood_door.g3db", Model.class);
		assetManager.load("data/stone_door.g3db", Model.class);
		assetManager.load("data/steel_door.g3db", Model.class);
		assetManager.load("data/epic_door.g3db", Model.class);
		
		assetManager.load("data/torch1.g3db", Model.class);

		assetManager.load("data/plinth.g3db", Model.class);
		
		assetManager.load("data/firepit_small.g3db", Model.class);
		assetManager.load("data/firepit_small_wood.g3db", Model.class);
		
		// The wb_ models below are all loaded before any of them is used. Most of their catalogue
		// names are the file names without the data/ prefix and the extension.
		assetManager.load("data/wb_10_cluster_box_a.g3db", Model.class);
		assetManager.load("data/wb_3_section_barrel_a.g3db", Model.class);
		assetManager.load("data/wb_3_section_barrel_b.g3db", Model.class);
		assetManager.load("data/wb_3_section_box_a.g3db", Model.class);
		assetManager.load("data/wb_3_section_box_b.g3db", Model.class);
		assetManager.load("data/wb_3_section_box_c.g3db", Model.class);
		assetManager.load("data/wb_3_section_fence_a.g3db", Model.class);
		assetManager.load("data/wb_3_section_fence_b.g3db", Model.class);
		assetManager.load("data/wb_3_section_pine_tree_a.g3db", Model.class);
		assetManager.load("data/wb_3_section_pine_tree_b.g3db", Model.class);
		assetManager.load("data/wb_3_section_pine_tree_c.g3db", Model.class);
		assetManager.load("data/wb_3_section_pine_tree_d.g3db", Model.class);
		assetManager.load("data/wb_3_section_pine_tree_e.g3db", Model.class);
		assetManager.load("data/wb_4_cluster_barrel_a.g3db", Model.class);
		assetManager.load("data/wb_4_cluster_pine_tree_1.g3db", Model.class);
		assetManager.load("data/wb_4_cluster_pine_tree_b.g3db", Model.class);
		assetManager.load("data/wb_5_section_barrel_a.g3db", Model.class);
		assetManager.load("data/wb_5_section_box_a.g3db", Model.class);
		assetManager.load("data/wb_5_section_box_b.g3db", Model.class);
		assetManager.load("data/wb_5_section_fence_a.g3db", Model.class);
		assetManager.load("data/wb_5_section_pine_tree_a.g3db", Model.class);
		assetManager.load("data/wb_5_section_pine_tree_b.g3db", Model.class);
		assetManager.load("data/wb_5_section_pine_tree_c.g3db", Model.class);
		assetManager.load("data/wb_5_section_pine_tree_d.g3db", Model.class);
		assetManager.load("data/wb_5_section_pine_tree_e.g3db", Model.class);
		assetManager.load("data/wb_5_section_pine_tree_f.g3db", Model.class);
		assetManager.load("data/wb_6_cluster_box_a.g3db", Model.class);
		assetManager.load("data/wb_8_cluster_barrel_a.g3db", Model.class);
		assetManager.load("data/wb_hill_4x2.g3db", Model.class);
		assetManager.load("data/wb_hill_4x4.g3db", Model.class);
		assetManager.load("data/wb_hill_8x2.g3db", Model.class);
		assetManager.load("data/wb_hill_8x4.g3db", Model.class);
		assetManager.load("data/wb_hill_16x3_side.g3db", Model.class);
		assetManager.load("data/wb_hill_16x2.g3db", Model.class);
		assetManager.load("data/wb_3_section_house_a.g3db", Model.class);
		assetManager.load("data/wb_3_section_house_b.g3db", Model.class);
		assetManager.load("data/wb_5_section_fence.g3db", Model.class);
		assetManager.load("data/wb_5_section_floor_a.g3db", Model.class);
		assetManager.load("data/wb_barrel_01.g3db", Model.class);
		assetManager.load("data/wb_barrel_02.g3db", Model.class);
		assetManager.load("data/wb_barrel_03.g3db", Model.class);
		assetManager.load("data/wb_barrel_04.g3db", Model.class);
		assetManager.load("data/wb_box_01.g3db", Model.class);
		assetManager.load("data/wb_box_02.g3db", Model.class);
		assetManager.load("data/wb_box_03.g3db", Model.class);
		assetManager.load("data/wb_box_04.g3db", Model.class);
		assetManager.load("data/wb_bush_01.g3db", Model.class);
		assetManager.load("data/wb_bush_02.g3db", Model.class);
		assetManager.load("data/wb_bush_03.g3db", Model.class);
		assetManager.load("data/wb_bush_04.g3db", Model.class);
		assetManager.load("data/wb_fence_01.g3db", Model.class);
		assetManager.load("data/wb_fence_02.g3db", Model.class);
		assetManager.load("data/wb_fence_03.g3db", Model.class);
		assetManager.load("data/wb_fence_04.g3db", Model.class);
		assetManager.load("data/wb_fence_05.g3db", Model.class);
		assetManager.load("data/wb_fence_06.g3db", Model.class);
		assetManager.load("data/wb_fence_07.g3db", Model.class);
		assetManager.load("data/wb_fence_08.g3db", Model.class);
		assetManager.load("data/wb_fence_09.g3db", Model.class);
		assetManager.load("data/wb_fence_10.g3db", Model.class);
		assetManager.load("data/wb_floor_stone_01.g3db", Model.class);
		assetManager.load("data/wb_floor_stone_02.g3db", Model.class);
		assetManager.load("data/wb_floor_stone_03.g3db", Model.class);
		assetManager.load("data/wb_floor_stone_04.g3db", Model.class);
		assetManager.load("data/wb_floor_stone_05.g3db", Model.class);
		assetManager.load("data/wb_floor_stone_06.g3db", Model.class);
		// loadFoilageModels already loaded the grass files, so queueing them again adds one
		// reference to each.
		assetManager.load("data/wb_grass_01.g3db", Model.class);
		assetManager.load("data/wb_grass_02.g3db", Model.class);
		assetManager.load("data/wb_grass_03.g3db", Model.class);
		assetManager.load("data/wb_grass_04.g3db", Model.class);
		assetManager.load("data/wb_grass_05.g3db", Model.class);
		assetManager.load("data/wb_grass_06.g3db", Model.class);
		assetManager.load("data/wb_grass_07.g3db", Model.class);
		assetManager.load("data/wb_grass_08.g3db", Model.class);
		assetManager.load("data/wb_grass_09.g3db", Model.class);
		assetManager.load("data/wb_grass_10.g3db", Model.class);
		assetManager.load("data/wb_grass_11.g3db", Model.class);
		assetManager.load("data/wb_house01_01.g3db", Model.class);
		assetManager.load("data/wb_house01_02.g3db", Model.class);
		assetManager.load("data/wb_house01_03.g3db", Model.class);
		assetManager.load("data/wb_house01_04.g3db", Model.class);
		assetManager.load("data/wb_house01_05.g3db", Model.class);
		assetManager.load("data/wb_house02_01.g3db", Model.class);
		assetManager.load("data/wb_house02_02.g3db", Model.class);
		assetManager.load("data/wb_house02_03.g3db", Model.class);
		assetManager.load("data/wb_house02_04.g3db", Model.class);
		assetManager.load("data/wb_house02_05.g3db", Model.class);
		assetManager.load("data/wb_mushroom_01.g3db", Model.class);
		assetManager.load("data/wb_mushroom_02.g3db", Model.class);
		assetManager.load("data/wb_mushroom_03.g3db", Model.class);
		assetManager.load("data/wb_mushroom_04.g3db", Model.class);
		assetManager.load("data/wb_mushroom_05.g3db", Model.class);
		assetManager.load("data/wb_mushroom_06.g3db", Model.class);
		assetManager.load("data/wb_mushroom_07.g3db", Model.class);
		assetManager.load("data/wb_mushroom_08.g3db", Model.class);
		assetManager.load("data/wb_mushroom_09.g3db", Model.class);
		assetManager.load("data/wb_mushroom_10.g3db", Model.class);
		assetManager.load("data/wb_mushroom_11.g3db", Model.class);
		assetManager.load("data/wb_mushroom_12.g3db", Model.class);
		assetManager.load("data/wb_mushroom_13.g3db", Model.class);
		assetManager.load("data/wb_mushroom_14.g3db", Model.class);
		assetManager.load("data/wb_mushroom_15.g3db", Model.class);
		assetManager.load("data/wb_rock_01.g3db", Model.class);
		assetManager.load("data/wb_rock_02.g3db", Model.class);
		assetManager.load("data/wb_rock_03.g3db", Model.class);
		assetManager.load("data/wb_rock_04.g3db", Model.class);
		assetManager.load("data/wb_rock_05.g3db", Model.class);
		assetManager.load("data/wb_rock_06.g3db", Model.class);
		assetManager.load("data/wb_rock_07.g3db", Model.class);
		assetManager.load("data/wb_rock_08.g3db", Model.class);
		assetManager.load("data/wb_rock_09.g3db", Model.class);
		assetManager.load("data/wb_rock_10.g3db", Model.class);
		assetManager.load("data/wb_stair_01_01.g3db", Model.class);
		assetManager.load("data/wb_stair_01_02.g3db", Model.class);
		assetManager.load("data/wb_stair_02_01.g3db", Model.class);
		assetManager.load("data/wb_stair_02_02.g3db", Model.class);
		assetManager.load("data/wb_stones_ancient_01.g3db", Model.class);
		assetManager.load("data/wb_stones_ancient_02.g3db", Model.class);
		assetManager.load("data/wb_stones_ancient_03.g3db", Model.class);
		assetManager.load("data/wb_stones_ancient_04.g3db", Model.class);
		assetManager.load("data/wb_stones_ancient_05.g3db", Model.class);
		assetManager.load("data/wb_stones_ancient_06.g3db", Model.class);
		assetManager.load("data/wb_stones_ancient_07.g3db", Model.class);
		assetManager.load("data/wb_stones_ancient_08.g3db", Model.class);
		assetManager.load("data/wb_stones_ancient_09.g3db", Model.class);
		assetManager.load("data/wb_stones_ancient_10.g3db", Model.class);
		assetManager.load("data/wb_stones_ancient_11.g3db", Model.class);
		assetManager.load("data/wb_stones_sharp_01.g3db", Model.class);
		assetManager.load("data/wb_stones_sharp_02.g3db", Model.class);
		assetManager.load("data/wb_stones_sharp_03.g3db", Model.class);
		assetManager.load("data/wb_stones_sharp_04.g3db", Model.class);
		assetManager.load("data/wb_stones_sharp_ring.g3db", Model.class);
		assetManager.load("data/wb_tree_01.g3db", Model.class);
		assetManager.load("data/wb_tree_01_leaf.g3db", Model.class);
		assetManager.load("data/wb_tree_02.g3db", Model.class);
		assetManager.load("data/wb_tree_02_leaf.g3db", Model.class);
		assetManager.load("data/wb_tree_03.g3db", Model.class);
		assetManager.load("data/wb_tree_03_leaf.g3db", Model.class);
		assetManager.load("data/wb_tree_04.g3db", Model.class);
		assetManager.load("data/wb_tree_05.g3db", Model.class);
		assetManager.load("data/wb_tree_05_leaf.g3db", Model.class);
		assetManager.load("data/wb_tree_06.g3db", Model.class);
		assetManager.load("data/wb_tree_06_leaf.g3db", Model.class);
		assetManager.load("data/wb_tree_07.g3db", Model.class);
		assetManager.load("data/wb_tree_07_leaf.g3db", Model.class);
		assetManager.load("data/wb_tree_08.g3db", Model.class);
		assetManager.load("data/wb_tree_08_leaf.g3db", Model.class);
		assetManager.load("data/wb_tree_09.g3db", Model.class);
		assetManager.load("data/wb_tree_09_leaf.g3db", Model.class);
		assetManager.load("data/wb_tree_10.g3db", Model.class);
		assetManager.load("data/wb_tree_10_leaf.g3db", Model.class);
		assetManager.load("data/wb_tree_11.g3db", Model.class);
		assetManager.load("data/wb_tree_11_leaf.g3db", Model.class);
		assetManager.load("data/wb_tree_12.g3db", Model.class);
		assetManager.load("data/wb_tree_12_leaf.g3db", Model.class);
		assetManager.load("data/wb_tree_13.g3db", Model.class);
		assetManager.load("data/wb_tree_13_leaf.g3db", Model.class);
		assetManager.load("data/wb_wall_01_corner_convex.g3db", Model.class);
		assetManager.load("data/wb_wall_01_tile_01.g3db", Model.class);
		assetManager.load("data/wb_wall_01_tile_02.g3db", Model.class);
		assetManager.load("data/wb_wall_02_corner_concave.g3db", Model.class);
		assetManager.load("data/wb_wall_02_corner_convex.g3db", Model.class);
		assetManager.load("data/wb_wall_02_tile_01.g3db", Model.class);
		assetManager.load("data/wb_wall_02_tile_02.g3db", Model.class);
		assetManager.load("data/wb_wall_03_corner_concave.g3db", Model.class);
		assetManager.load("data/wb_wall_03_corner_convex.g3db", Model.class);
		assetManager.load("data/wb_wall_03_tile.g3db", Model.class);
		assetManager.load("data/wb_wal_01_corner_concave.g3db", Model.class);
		assetManager.load("data/wb_wood_chump_01.g3db", Model.class);
		assetManager.load("data/wb_wood_chump_02.g3db", Model.class);
		assetManager.load("data/wb_wood_chump_03.g3db", Model.class);
		assetManager.load("data/wb_wood_chump_04.g3db", Model.class);
		assetManager.load("data/wb_wood_chump_05.g3db", Model.class);
		assetManager.load("data/wb_wood_plank_01.g3db", Model.class);
		assetManager.load("data/wb_wood_plank_02.g3db", Model.class);
		assetManager.load("data/wb_wood_plank_03.g3db", Model.class);
		assetManager.load("data/wb_wood_plank_04.g3db", Model.class);

	}
	
	/**
	 * Queues the clip files that addModelAnimationsForEditor reads: only a for Skeleton, Skeleton
	 * King and the five zombie types, and a to k for the three skeleton classes. The two lists
	 * must agree letter for letter, because the append step fetches each file with get.
	 */
	private static void loadModelAnimationsForEditor() {
		// animations for editor
		assetManager.load("data/anim/Skeleton/a.g3db", Model.class);

		assetManager.load("data/anim/Skeleton King/a.g3db", Model.class);

		// Skeleton Mage
		assetManager.load("data/anim/Skeleton Mage/a.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Mage/b.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Mage/c.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Mage/d.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Mage/e.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Mage/f.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Mage/g.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Mage/h.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Mage/i.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Mage/j.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Mage/k.g3db", Model.class);

		// Skeleton Warrior
		assetManager.load("data/anim/Skeleton Warrior/a.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Warrior/b.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Warrior/c.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Warrior/d.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Warrior/e.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Warrior/f.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Warrior/g.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Warrior/h.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Warrior/i.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Warrior/j.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Warrior/k.g3db", Model.class);

		// Skeleton Archer
		assetManager.load("data/anim/Skeleton Archer/a.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Archer/b.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Archer/c.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Archer/d.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Archer/e.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Archer/f.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Archer/g.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Archer/h.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Archer/i.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Archer/j.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Archer/k.g3db", Model.class);
		
		// The zombie types get a single clip file each, matching the single append per zombie in
		// the editor animation step.
		assetManager.load("data/anim/Zombie Snapper/a.g3db", Model.class);
		assetManager.load("data/anim/Zombie Murderer/a.g3db", Model.class);
		assetManager.load("data/anim/Zombie Fatty/a.g3db", Model.class);
		assetManager.load("data/anim/Zombie/a.g3db", Model.class);
		assetManager.load("data/anim/Zombie Boss/a.g3db", Model.class);
		
	}

	/**
	 * Queues 33 clip files, eleven per skeleton class, which addPersistentModelAnimationsForClient
	 * reads and then unloads. It only queues, so nothing is loaded until the manager is driven.
	 */
	private static void loadPersistentModelAnimationsForClient() {

		// Skeleton Mage
		assetManager.load("data/anim/Skeleton Mage/a.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Mage/b.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Mage/c.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Mage/d.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Mage/e.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Mage/f.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Mage/g.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Mage/h.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Mage/i.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Mage/j.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Mage/k.g3db", Model.class);

		// Skeleton Warrior
		assetManager.load("data/anim/Skeleton Warrior/a.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Warrior/b.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Warrior/c.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Warrior/d.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Warrior/e.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Warrior/f.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Warrior/g.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Warrior/h.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Warrior/i.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Warrior/j.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Warrior/k.g3db", Model.class);

		// Skeleton Archer
		assetManager.load("data/anim/Skeleton Archer/a.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Archer/b.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Archer/c.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Archer/d.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Archer/e.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Archer/f.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Archer/g.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Archer/h.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Archer/i.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Archer/j.g3db", Model.class);
		assetManager.load("data/anim/Skeleton Archer/k.g3db", Model.class);

	}

	/**
	 * Queues the models the client keeps for its whole run: two arrow models, the shield wall, and
	 * the three skeleton class bases that addPersistentAsset later extends and registers.
	 */
	private static void loadPersistentModelsForClient() {
		assetManager.load("data/arrow.g3db", Model.class);
		assetManager.load("data/arrow_horiz2.g3db", Model.class);
		assetManager.load("data/shield_wall.g3db", Model.class);
		assetManager.load("data/Skeleton Mage.g3db", Model.class);
		assetManager.load("data/Skeleton Warrior.g3db", Model.class);
		assetManager.load("data/Skeleton Archer.g3db", Model.class);
	}

	/**
	 * Lookup by full asset path, data/ prefix and extension included. libGDX's get throws if that
	 * path is not loaded, so callers use it only after loading has finished.
	 */
	public static Model getModel(String name) {
		return assetManager.get(name, Model.class);
	}

	/**
	 * Registers the three base models under their display names. These are the same objects that
	 * addPersistentModelAnimationsForClient extended, so the registered models already carry the
	 * clips.
	 */
	private static void addPersistentCharacterModelsForClient() {
		Model aniModel = assetManager.get("data/Skeleton Mage.g3db", Model.class);
		loadedAnimatedModels.put("Skeleton Mage",aniModel);
		aniModel = assetManager.get("data/Skeleton Warrior.g3db", Model.class);
		loadedAnimatedModels.put("Skeleton Warrior",aniModel);
		aniModel = assetManager.get("data/Skeleton Archer.g3db", Model.class);
		loadedAnimatedModels.put("Skeleton Archer",aniModel);
	}
	
	/**
	 * Builds the editor catalogue in a fixed order, wrapping each loaded model in a ModelObj with
	 * a display name. The ground plane and foliage entries also compute a bounding box into the
	 * local box, each result replacing the previous one.
	 */
	private static void createModelShapePairsForEditor() {
		BoundingBox box = new BoundingBox();
		Model innerModel = assetManager.get("data/ground_plane.g3db", Model.class);
		innerModel.calculateBoundingBox(box);
		// The catalogue order set here is the order getModelNames reports, so moving a block moves
		// that model's index.
		g3dEditorModels.add(new ModelObj(innerModel, "Ground_Plane"));

		innerModel = assetManager.get("data/ground_plane_uv10.g3db", Model.class);
		innerModel.calculateBoundingBox(box);
		g3dEditorModels.add(new ModelObj(innerModel, "Ground_Plane_uv10"));

		innerModel = assetManager.get("data/ground_plane_uv15.g3db", Model.class);
		innerModel.calculateBoundingBox(box);
		g3dEditorModels.add(new ModelObj(innerModel, "Ground_Plane_uv15"));

		innerModel = assetManager.get("data/ground_plane_uv18.g3db", Model.class);
		innerModel.calculateBoundingBox(box);
		g3dEditorModels.add(new ModelObj(innerModel, "Ground_Plane_uv18"));

		// The cs_ names matter elsewhere too: createBoundingBoxPairs prints boxes scaled by 100
		// for every name that starts with cs_.
		innerModel = assetManager.get("data/cs_coffin.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_coffin"));

		innerModel = assetManager.get("data/cs_coffin_01_busted_cemetery.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_coffin_01_busted_cemetery"));

		innerModel = assetManager.get("data/cs_crypt.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_crypt"));

		innerModel = assetManager.get("data/cs_fence_pillar_left.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_fence_pillar_left"));

		innerModel = assetManager.get("data/cs_fence_pillar_right.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_fence_pillar_right"));

		innerModel = assetManager.get("data/cs_fence_seg2.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_fence_seg2"));

		innerModel = assetManager.get("data/cs_fence_seg4.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_fence_seg4"));

		innerModel = assetManager.get("data/cs_fence_seg6.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_fence_seg6"));

		innerModel = assetManager.get("data/cs_gravestones_1x5.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_gravestones_1x5"));

		innerModel = assetManager.get("data/cs_gravestones_1x5b.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_gravestones_1x5b"));

		innerModel = assetManager.get("data/cs_gravestones_2x2.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_gravestones_2x2"));

		innerModel = assetManager.get("data/cs_gravestones_2x3.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_gravestones_2x3"));

		innerModel = assetManager.get("data/cs_gravestone_1.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_gravestone_1"));

		innerModel = assetManager.get("data/cs_gravestone_10.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_gravestone_10"));

		innerModel = assetManager.get("data/cs_gravestone_11.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_gravestone_11"));

		innerModel = assetManager.get("data/cs_gravestone_2.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_gravestone_2"));

		innerModel = assetManager.get("data/cs_gravestone_3.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_gravestone_3"));

		innerModel = assetManager.get("data/cs_gravestone_4.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_gravestone_4"));

		innerModel = assetManager.get("data/cs_gravestone_5.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_gravestone_5"));

		innerModel = assetManager.get("data/cs_gravestone_6.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_gravestone_6"));

		innerModel = assetManager.get("data/cs_gravestone_7.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_gravestone_7"));

		innerModel = assetManager.get("data/cs_gravestone_8.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_gravestone_8"));

		innerModel = assetManager.get("data/cs_gravestone_9.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_gravestone_9"));

		innerModel = assetManager.get("data/cs_obelisk.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_obelisk"));

		innerModel = assetManager.get("data/cs_pedestal.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_pedestal"));

		innerModel = assetManager.get("data/cs_pedestal_frag.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_pedestal_frag"));

		innerModel = assetManager.get("data/cs_pillar.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_pillar"));

		innerModel = assetManager.get("data/cs_spikes_1x3.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_spikes_1x3"));

		innerModel = assetManager.get("data/cs_spikes_1x9.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_spikes_1x9"));

		innerModel = assetManager.get("data/cs_spikes_3x1.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_spikes_3x1"));

		innerModel = assetManager.get("data/cs_statue_head.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_statue_head"));

		innerModel = assetManager.get("data/cs_tomb.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "cs_tomb"));

		// The rock, brick and wood wall pieces come in sizes 1, 3 and 5, each as its own entry.
		innerModel = assetManager.get("data/rock_wall_1.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "rock_wall_1"));

		innerModel = assetManager.get("data/rock_wall_3.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "rock_wall_3"));

		innerModel = assetManager.get("data/rock_wall_5.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "rock_wall_5"));

		innerModel = assetManager.get("data/brick_wall_1.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "brick_wall_1"));

		innerModel = assetManager.get("data/brick_wall_3.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "brick_wall_3"));

		innerModel = assetManager.get("data/brick_wall_5.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "brick_wall_5"));

		innerModel = assetManager.get("data/wood_wall_1.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wood_wall_1"));

		innerModel = assetManager.get("data/wood_wall_3.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wood_wall_3"));

		innerModel = assetManager.get("data/wood_wall_5.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wood_wall_5"));

		innerModel = assetManager.get("data/wall_double_1.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wall_double_1"));

		innerModel = assetManager.get("data/wall_double_2.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wall_double_2"));

		innerModel = assetManager.get("data/wall_double_4.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wall_double_4"));

		innerModel = assetManager.get("data/wall_double_4_torch.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wall_double_4_torch"));

		innerModel = assetManager.get("data/wall_double_4_torch_2.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wall_double_4_torch_2"));

		innerModel = assetManager.get("data/wall_double_2_lantern.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wall_double_2_lantern"));

		innerModel = assetManager.get("data/wall_double_2_lantern_2.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wall_double_2_lantern_2"));

		innerModel = assetManager.get("data/wall_double_4_lantern.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wall_double_4_lantern"));

		innerModel = assetManager.get("data/wall_door_segment_1.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wall_door_segment_1"));

		innerModel = assetManager.get("data/wall_door_segment_2.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wall_door_segment_2"));

		innerModel = assetManager.get("data/wall_bottom_seg_1.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wall_bottom_seg_1"));

		innerModel = assetManager.get("data/wall_bottom_seg_2.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wall_bottom_seg_2"));

		innerModel = assetManager.get("data/pillar.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "pillar"));

		innerModel = assetManager.get("data/plinth.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "plinth"));

		// Both firepit models were loaded by loadModelsForEditor and appear here under their file
		// names.
		innerModel = assetManager.get("data/firepit_small.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "firepit_small"));
		
		innerModel = assetManager.get("data/firepit_small_wood.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "firepit_small_wood"));

		innerModel = assetManager.get("data/wb_10_cluster_box_a.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_10_cluster_box_a"));

		innerModel = assetManager.get("data/wb_3_section_barrel_a.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_3_section_barrel_a"));

		innerModel = assetManager.get("data/wb_3_section_barrel_b.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_3_section_barrel_b"));

		innerModel = assetManager.get("data/wb_3_section_box_a.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_3_section_box_a"));

		innerModel = assetManager.get("data/wb_3_section_box_b.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_3_section_box_b"));

		innerModel = assetManager.get("data/wb_3_section_box_c.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_3_section_box_c"));

		innerModel = assetManager.get("data/wb_3_section_fence_a.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_3_section_fence_a"));

		innerModel = assetManager.get("data/wb_3_section_fence_b.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_3_section_fence_b"));

		innerModel = assetManager.get("data/wb_3_section_pine_tree_a.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_3_section_pine_tree_a"));

		innerModel = assetManager.get("data/wb_3_section_pine_tree_b.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_3_section_pine_tree_b"));

		innerModel = assetManager.get("data/wb_3_section_pine_tree_c.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_3_section_pine_tree_c"));

		innerModel = assetManager.get("data/wb_3_section_pine_tree_d.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_3_section_pine_tree_d"));

		innerModel = assetManager.get("data/wb_3_section_pine_tree_e.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_3_section_pine_tree_e"));

		innerModel = assetManager.get("data/wb_4_cluster_barrel_a.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_4_cluster_barrel_a"));

		innerModel = assetManager.get("data/wb_4_cluster_pine_tree_1.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_4_cluster_pine_tree_1"));

		innerModel = assetManager.get("data/wb_4_cluster_pine_tree_b.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_4_cluster_pine_tree_b"));

		innerModel = assetManager.get("data/wb_5_section_barrel_a.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_5_section_barrel_a"));

		innerModel = assetManager.get("data/wb_5_section_box_a.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_5_section_box_a"));

		innerModel = assetManager.get("data/wb_5_section_box_b.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_5_section_box_b"));

		innerModel = assetManager.get("data/wb_5_section_fence_a.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_5_section_fence_a"));

		innerModel = assetManager.get("data/wb_5_section_pine_tree_a.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_5_section_pine_tree_a"));

		innerModel = assetManager.get("data/wb_5_section_pine_tree_b.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_5_section_pine_tree_b"));

		innerModel = assetManager.get("data/wb_5_section_pine_tree_c.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_5_section_pine_tree_c"));

		innerModel = assetManager.get("data/wb_5_section_pine_tree_d.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_5_section_pine_tree_d"));

		innerModel = assetManager.get("data/wb_5_section_pine_tree_e.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_5_section_pine_tree_e"));

		innerModel = assetManager.get("data/wb_5_section_pine_tree_f.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_5_section_pine_tree_f"));

		innerModel = assetManager.get("data/wb_6_cluster_box_a.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_6_cluster_box_a"));

		innerModel = assetManager.get("data/wb_8_cluster_barrel_a.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_8_cluster_barrel_a"));

		// The hill models are added with 16x2 before 16x3_side, which is the reverse of their
		// queue order; only this order affects the catalogue.
		innerModel = assetManager.get("data/wb_hill_4x2.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_hill_4x2"));

		innerModel = assetManager.get("data/wb_hill_4x4.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_hill_4x4"));

		innerModel = assetManager.get("data/wb_hill_8x2.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_hill_8x2"));

		innerModel = assetManager.get("data/wb_hill_8x4.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_hill_8x4"));

		innerModel = assetManager.get("data/wb_hill_16x2.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_hill_16x2"));

		innerModel = assetManager.get("data/wb_hill_16x3_side.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_hill_16x3_side"));

		// The four door models follow, each under its plain file name.
		innerModel = assetManager.get("data/wood_door.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wood_door"));

		innerModel = assetManager.get("data/stone_door.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "stone_door"));

		innerModel = assetManager.get("data/steel_door.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "steel_door"));

		innerModel = assetManager.get("data/epic_door.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "epic_door"));
		
		innerModel = assetManager.get("data/torch1.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "torch1"));

		innerModel = assetManager.get("data/wb_3_section_house_a.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_3_section_house_a"));

		innerModel = assetManager.get("data/wb_3_section_house_b.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_3_section_house_b"));

		innerModel = assetManager.get("data/wb_5_section_fence.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_5_section_fence"));

		innerModel = assetManager.get("data/wb_5_section_floor_a.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_5_section_floor_a"));

		innerModel = assetManager.get("data/wb_barrel_01.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_barrel_01"));

		innerModel = assetManager.get("data/wb_barrel_02.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_barrel_02"));

		innerModel = assetManager.get("data/wb_barrel_03.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_barrel_03"));

		innerModel = assetManager.get("data/wb_barrel_04.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_barrel_04"));

		innerModel = assetManager.get("data/wb_box_01.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_box_01"));

		innerModel = assetManager.get("data/wb_box_02.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_box_02"));

		innerModel = assetManager.get("data/wb_box_03.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_box_03"));

		innerModel = assetManager.get("data/wb_box_04.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_box_04"));

		innerModel = assetManager.get("data/wb_bush_01.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_bush_01"));

		innerModel = assetManager.get("data/wb_bush_02.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_bush_02"));

		innerModel = assetManager.get("data/wb_bush_03.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_bush_03"));

		innerModel = assetManager.get("data/wb_bush_04.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_bush_04"));

		innerModel = assetManager.get("data/wb_fence_01.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_fence_01"));

		innerModel = assetManager.get("data/wb_fence_02.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_fence_02"));

		innerModel = assetManager.get("data/wb_fence_03.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_fence_03"));

		innerModel = assetManager.get("data/wb_fence_04.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_fence_04"));

		innerModel = assetManager.get("data/wb_fence_05.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_fence_05"));

		innerModel = assetManager.get("data/wb_fence_06.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_fence_06"));

		innerModel = assetManager.get("data/wb_fence_07.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_fence_07"));

		innerModel = assetManager.get("data/wb_fence_08.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_fence_08"));

		innerModel = assetManager.get("data/wb_fence_09.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_fence_09"));

		innerModel = assetManager.get("data/wb_fence_10.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_fence_10"));

		innerModel = assetManager.get("data/wb_floor_stone_01.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_floor_stone_01"));

		innerModel = assetManager.get("data/wb_floor_stone_02.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_floor_stone_02"));

		innerModel = assetManager.get("data/wb_floor_stone_03.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_floor_stone_03"));

		innerModel = assetManager.get("data/wb_floor_stone_04.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_floor_stone_04"));

		innerModel = assetManager.get("data/wb_floor_stone_05.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_floor_stone_05"));

		innerModel = assetManager.get("data/wb_floor_stone_06.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_floor_stone_06"));

		// The grass models appear twice in the catalogue: here under lowercase names, and again at
		// the end under the wb_Grass_ names used by foilageModels. Both entries wrap the same
		// Model objects.
		innerModel = assetManager.get("data/wb_grass_01.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_grass_01"));

		innerModel = assetManager.get("data/wb_grass_02.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_grass_02"));

		innerModel = assetManager.get("data/wb_grass_03.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_grass_03"));

		innerModel = assetManager.get("data/wb_grass_04.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_grass_04"));

		innerModel = assetManager.get("data/wb_grass_05.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_grass_05"));

		innerModel = assetManager.get("data/wb_grass_06.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_grass_06"));

		innerModel = assetManager.get("data/wb_grass_07.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_grass_07"));

		innerModel = assetManager.get("data/wb_grass_08.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_grass_08"));

		innerModel = assetManager.get("data/wb_grass_09.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_grass_09"));

		innerModel = assetManager.get("data/wb_grass_10.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_grass_10"));

		innerModel = assetManager.get("data/wb_grass_11.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_grass_11"));

		innerModel = assetManager.get("data/wb_house01_01.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_house01_01"));

		innerModel = assetManager.get("data/wb_house01_02.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_house01_02"));

		innerModel = assetManager.get("data/wb_house01_03.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_house01_03"));

		innerModel = assetManager.get("data/wb_house01_04.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_house01_04"));

		innerModel = assetManager.get("data/wb_house01_05.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_house01_05"));

		innerModel = assetManager.get("data/wb_house02_01.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_house02_01"));

		innerModel = assetManager.get("data/wb_house02_02.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_house02_02"));

		innerModel = assetManager.get("data/wb_house02_03.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_house02_03"));

		innerModel = assetManager.get("data/wb_house02_04.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_house02_04"));

		innerModel = assetManager.get("data/wb_house02_05.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_house02_05"));

		innerModel = assetManager.get("data/wb_mushroom_01.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_mushroom_01"));

		innerModel = assetManager.get("data/wb_mushroom_02.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_mushroom_02"));

		innerModel = assetManager.get("data/wb_mushroom_03.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_mushroom_03"));

		innerModel = assetManager.get("data/wb_mushroom_04.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_mushroom_04"));

		innerModel = assetManager.get("data/wb_mushroom_05.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_mushroom_05"));

		innerModel = assetManager.get("data/wb_mushroom_06.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_mushroom_06"));

		innerModel = assetManager.get("data/wb_mushroom_07.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_mushroom_07"));

		innerModel = assetManager.get("data/wb_mushroom_08.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_mushroom_08"));

		innerModel = assetManager.get("data/wb_mushroom_09.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_mushroom_09"));

		innerModel = assetManager.get("data/wb_mushroom_10.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_mushroom_10"));

		innerModel = assetManager.get("data/wb_mushroom_11.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_mushroom_11"));

		innerModel = assetManager.get("data/wb_mushroom_12.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_mushroom_12"));

		innerModel = assetManager.get("data/wb_mushroom_13.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_mushroom_13"));

		innerModel = assetManager.get("data/wb_mushroom_14.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_mushroom_14"));

		innerModel = assetManager.get("data/wb_mushroom_15.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_mushroom_15"));

		innerModel = assetManager.get("data/wb_rock_01.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_rock_01"));

		innerModel = assetManager.get("data/wb_rock_02.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_rock_02"));

		innerModel = assetManager.get("data/wb_rock_03.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_rock_03"));

		innerModel = assetManager.get("data/wb_rock_04.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_rock_04"));

		innerModel = assetManager.get("data/wb_rock_05.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_rock_05"));

		innerModel = assetManager.get("data/wb_rock_06.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_rock_06"));

		innerModel = assetManager.get("data/wb_rock_07.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_rock_07"));

		innerModel = assetManager.get("data/wb_rock_08.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_rock_08"));

		innerModel = assetManager.get("data/wb_rock_09.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_rock_09"));

		innerModel = assetManager.get("data/wb_rock_10.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_rock_10"));

		innerModel = assetManager.get("data/wb_stair_01_01.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_stair_01_01"));

		innerModel = assetManager.get("data/wb_stair_01_02.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_stair_01_02"));

		innerModel = assetManager.get("data/wb_stair_02_01.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_stair_02_01"));

		innerModel = assetManager.get("data/wb_stair_02_02.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_stair_02_02"));

		innerModel = assetManager.get("data/wb_stones_ancient_01.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_stones_ancient_01"));

		innerModel = assetManager.get("data/wb_stones_ancient_02.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_stones_ancient_02"));

		innerModel = assetManager.get("data/wb_stones_ancient_03.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_stones_ancient_03"));

		innerModel = assetManager.get("data/wb_stones_ancient_04.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_stones_ancient_04"));

		innerModel = assetManager.get("data/wb_stones_ancient_05.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_stones_ancient_05"));

		innerModel = assetManager.get("data/wb_stones_ancient_06.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_stones_ancient_06"));

		innerModel = assetManager.get("data/wb_stones_ancient_07.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_stones_ancient_07"));

		innerModel = assetManager.get("data/wb_stones_ancient_08.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_stones_ancient_08"));

		innerModel = assetManager.get("data/wb_stones_ancient_09.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_stones_ancient_09"));

		innerModel = assetManager.get("data/wb_stones_ancient_10.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_stones_ancient_10"));

		innerModel = assetManager.get("data/wb_stones_ancient_11.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_stones_ancient_11"));

		innerModel = assetManager.get("data/wb_stones_sharp_01.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_stones_sharp_01"));

		innerModel = assetManager.get("data/wb_stones_sharp_02.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_stones_sharp_02"));

		innerModel = assetManager.get("data/wb_stones_sharp_03.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_stones_sharp_03"));

		innerModel = assetManager.get("data/wb_stones_sharp_04.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_stones_sharp_04"));

		innerModel = assetManager.get("data/wb_stones_sharp_ring.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_stones_sharp_ring"));

		innerModel = assetManager.get("data/wb_tree_01.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_01"));

		innerModel = assetManager.get("data/wb_tree_01_leaf.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_01_leaf"));

		innerModel = assetManager.get("data/wb_tree_02.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_02"));

		innerModel = assetManager.get("data/wb_tree_02_leaf.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_02_leaf"));

		innerModel = assetManager.get("data/wb_tree_03.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_03"));

		innerModel = assetManager.get("data/wb_tree_03_leaf.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_03_leaf"));

		innerModel = assetManager.get("data/wb_tree_04.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_04"));

		innerModel = assetManager.get("data/wb_tree_05.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_05"));

		innerModel = assetManager.get("data/wb_tree_05_leaf.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_05_leaf"));

		innerModel = assetManager.get("data/wb_tree_06.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_06"));

		innerModel = assetManager.get("data/wb_tree_06_leaf.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_06_leaf"));

		innerModel = assetManager.get("data/wb_tree_07.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_07"));

		innerModel = assetManager.get("data/wb_tree_07_leaf.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_07_leaf"));

		innerModel = assetManager.get("data/wb_tree_08.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_08"));

		innerModel = assetManager.get("data/wb_tree_08_leaf.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_08_leaf"));

		innerModel = assetManager.get("data/wb_tree_09.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_09"));

		innerModel = assetManager.get("data/wb_tree_09_leaf.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_09_leaf"));

		innerModel = assetManager.get("data/wb_tree_10.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_10"));

		innerModel = assetManager.get("data/wb_tree_10_leaf.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_10_leaf"));

		innerModel = assetManager.get("data/wb_tree_11.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_11"));

		innerModel = assetManager.get("data/wb_tree_11_leaf.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_11_leaf"));

		innerModel = assetManager.get("data/wb_tree_12.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_12"));

		innerModel = assetManager.get("data/wb_tree_12_leaf.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_12_leaf"));

		innerModel = assetManager.get("data/wb_tree_13.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_13"));

		innerModel = assetManager.get("data/wb_tree_13_leaf.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_tree_13_leaf"));

		innerModel = assetManager.get("data/wb_wall_01_corner_convex.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_wall_01_corner_convex"));

		innerModel = assetManager.get("data/wb_wall_01_tile_01.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_wall_01_tile_01"));

		innerModel = assetManager.get("data/wb_wall_01_tile_02.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_wall_01_tile_02"));

		innerModel = assetManager.get("data/wb_wall_02_corner_concave.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_wall_02_corner_concave"));

		innerModel = assetManager.get("data/wb_wall_02_corner_convex.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_wall_02_corner_convex"));

		innerModel = assetManager.get("data/wb_wall_02_tile_01.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_wall_02_tile_01"));

		innerModel = assetManager.get("data/wb_wall_02_tile_02.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_wall_02_tile_02"));

		innerModel = assetManager.get("data/wb_wall_03_corner_concave.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_wall_03_corner_concave"));

		innerModel = assetManager.get("data/wb_wall_03_corner_convex.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_wall_03_corner_convex"));

		innerModel = assetManager.get("data/wb_wall_03_tile.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_wall_03_tile"));

		innerModel = assetManager.get("data/wb_wal_01_corner_concave.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_wal_01_corner_concave"));

		innerModel = assetManager.get("data/wb_wood_chump_01.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_wood_chump_01"));

		innerModel = assetManager.get("data/wb_wood_chump_02.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_wood_chump_02"));

		innerModel = assetManager.get("data/wb_wood_chump_03.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_wood_chump_03"));

		innerModel = assetManager.get("data/wb_wood_chump_04.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_wood_chump_04"));

		innerModel = assetManager.get("data/wb_wood_chump_05.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_wood_chump_05"));

		innerModel = assetManager.get("data/wb_wood_plank_01.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_wood_plank_01"));

		innerModel = assetManager.get("data/wb_wood_plank_02.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_wood_plank_02"));

		innerModel = assetManager.get("data/wb_wood_plank_03.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_wood_plank_03"));

		innerModel = assetManager.get("data/wb_wood_plank_04.g3db", Model.class);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_wood_plank_04"));

		// These final entries repeat the foliage models under their foliage display names. They
		// include the bush_a files, which only loadFoilageModels loads.
		innerModel = assetManager.get("data/wb_grass_01.g3db", Model.class);
		innerModel.calculateBoundingBox(box);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_Grass_01"));

		innerModel = assetManager.get("data/wb_grass_02.g3db", Model.class);
		innerModel.calculateBoundingBox(box);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_Grass_02"));

		innerModel = assetManager.get("data/wb_grass_03.g3db", Model.class);
		innerModel.calculateBoundingBox(box);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_Grass_03"));

		innerModel = assetManager.get("data/wb_grass_04.g3db", Model.class);
		innerModel.calculateBoundingBox(box);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_Grass_04"));

		innerModel = assetManager.get("data/wb_grass_05.g3db", Model.class);
		innerModel.calculateBoundingBox(box);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_Grass_05"));

		innerModel = assetManager.get("data/wb_grass_06.g3db", Model.class);
		innerModel.calculateBoundingBox(box);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_Grass_06"));

		innerModel = assetManager.get("data/wb_grass_07.g3db", Model.class);
		innerModel.calculateBoundingBox(box);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_Grass_07"));

		innerModel = assetManager.get("data/wb_grass_08.g3db", Model.class);
		innerModel.calculateBoundingBox(box);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_Grass_08"));

		innerModel = assetManager.get("data/wb_grass_09.g3db", Model.class);
		innerModel.calculateBoundingBox(box);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_Grass_09"));

		innerModel = assetManager.get("data/wb_grass_10.g3db", Model.class);
		innerModel.calculateBoundingBox(box);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_Grass_10"));

		innerModel = assetManager.get("data/wb_grass_11.g3db", Model.class);
		innerModel.calculateBoundingBox(box);
		g3dEditorModels.add(new ModelObj(innerModel, "wb_Grass_11"));

		innerModel = assetManager.get("data/bush_a_01.g3db", Model.class);
		innerModel.calculateBoundingBox(box);
		g3dEditorModels.add(new ModelObj(innerModel, "Bush_a_01"));

		innerModel = assetManager.get("data/bush_a_02.g3db", Model.class);
		innerModel.calculateBoundingBox(box);
		g3dEditorModels.add(new ModelObj(innerModel, "Bush_a_02"));

		innerModel = assetManager.get("data/bush_a_03.g3db", Model.class);
		innerModel.calculateBoundingBox(box);
		g3dEditorModels.add(new ModelObj(innerModel, "Bush_a_03"));

		innerModel = assetManager.get("data/bush_a_04.g3db", Model.class);
		innerModel.calculateBoundingBox(box);
		g3dEditorModels.add(new ModelObj(innerModel, "Bush_a_04"));
	}
	
	/**
	 * Builds six unit-size shapes and appends them to models in the order Cube, Sphere, Cylinder,
	 * Spawn, Cone, Light. The models are owned by this list and never by the asset manager.
	 * Calling this a second time appends six more entries with the same names.
	 */
	private static void createPrimitiveModels() {

		// The cube has a diffuse color and shininess 4 but no specular color, unlike the shapes
		// below, which have a light grey specular color and shininess 32.
		Model innerModel = modelBuilder.createBox(1f, 1f, 1f, new Material(ColorAttribute.createDiffuse(Color.LIGHT_GRAY), FloatAttribute.createShininess(4f)),
				Usage.Position | Usage.Normal | Usage.TextureCoordinates);
		models.add(new ModelObj(innerModel, "Cube"));

		innerModel = modelBuilder.createSphere(1f, 1f, 1f, 16, 16, new Material(ColorAttribute.createDiffuse(Color.LIGHT_GRAY), ColorAttribute.createSpecular(Color.LIGHT_GRAY),
				FloatAttribute.createShininess(32f)), Usage.Position | Usage.Normal | Usage.TextureCoordinates);
		models.add(new ModelObj(innerModel, "Sphere"));

		innerModel = modelBuilder.createCylinder(1f, 1f, 1f, 16, new Material(ColorAttribute.createDiffuse(Color.LIGHT_GRAY), ColorAttribute.createSpecular(Color.LIGHT_GRAY),
				FloatAttribute.createShininess(32f)), Usage.Position | Usage.Normal | Usage.TextureCoordinates);
		models.add(new ModelObj(innerModel, "Cylinder"));

		// Spawn is built exactly like Cylinder but is a separate Model with its own name.
		innerModel = modelBuilder.createCylinder(1f, 1f, 1f, 16, new Material(ColorAttribute.createDiffuse(Color.LIGHT_GRAY), ColorAttribute.createSpecular(Color.LIGHT_GRAY),
				FloatAttribute.createShininess(32f)), Usage.Position | Usage.Normal | Usage.TextureCoordinates);
		models.add(new ModelObj(innerModel, "Spawn"));

		// The cone and the Light sphere below have positions and normals only, with no texture
		// coordinates, so a texture applied to them has no UVs to sample with.
		innerModel = modelBuilder.createCone(1f, 1f, 1f, 16, new Material(ColorAttribute.createDiffuse(Color.LIGHT_GRAY), ColorAttribute.createSpecular(Color.LIGHT_GRAY),
				FloatAttribute.createShininess(32f)), Usage.Position | Usage.Normal);
		models.add(new ModelObj(innerModel, "Cone"));

		innerModel = modelBuilder.createSphere(1f, 1f, 1f, 16, 16, new Material(ColorAttribute.createDiffuse(Color.LIGHT_GRAY), ColorAttribute.createSpecular(Color.LIGHT_GRAY),
				FloatAttribute.createShininess(32f)), Usage.Position | Usage.Normal);
		models.add(new ModelObj(innerModel, "Light"));

	}

	/**
	 * Case-insensitive linear search of models. It returns the shared Model from the list, not a
	 * new one, so changes made to it affect every later caller. It returns null when nothing
	 * matches, and a null name throws a NullPointerException at equalsIgnoreCase.
	 */
	public static Model getPrimitiveModelByName(String name) {
		for (int i = 0; i < models.size(); i++) {
			if (name.equalsIgnoreCase(models.get(i).name)) {
				// The same fixed debug message is logged for every match, whichever name matched.
				Gdx.app.log("DBG", "match3");
				return models.get(i).model;
			}
		}
		return null;
	}

	/**
	 * Returns the texture with the given file name under textures/, loading it synchronously if
	 * needed. A texture that is already loaded is returned without adding a record.
	 * temporaryMapAssets therefore gains an entry only for a load this call itself makes, which
	 * keeps each recorded unload paired with one load.
	 */
	public static Texture loadModelTexture(String name) {
		// Names shorter than three characters, such as an empty string or "ab", return null before
		// any lookup.
		if (name.length() < 3)
			return null;
		if (assetManager.isLoaded("textures/" + name, Texture.class))
			return assetManager.get("textures/" + name, Texture.class);
		else {
			assetManager.load("textures/" + name, Texture.class);
			// finishLoading blocks, and it also completes anything else already queued on the
			// manager, not only this texture.
			assetManager.finishLoading();
			tex = assetManager.get("textures/" + name, Texture.class);
			// Repeat wrap is set only on the loading path. A texture found already loaded keeps
			// whatever wrap it had.
			tex.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
			temporaryMapAssets.add(new AssetInfo(name, AssetInfo.TEXTURE));
			return tex;
		}
	}

	/**
	 * Returns the names in modelTextures order as an Object array, so index i is modelTextures
	 * entry i. It throws a NullPointerException if modelTextures has not been created yet.
	 */
	public static Object[] getModelTextureNames() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < modelTextures.size(); i++)
			list.add(modelTextures.get(i).name);
		return list.toArray();
	}

	/**
	 * After one createPrimitiveModels call the order is Cube, Sphere, Cylinder, Spawn, Cone,
	 * Light. Index i here is the matching index for fetchNewPrimitiveModelFromList(int).
	 */
	public static Object[] getPrimitiveModelNames() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < models.size(); i++)
			list.add(models.get(i).name);
		return list.toArray();
	}
	
	/**
	 * Lists the editor catalogue names in insertion order; each grass model appears twice, once in
	 * lowercase and once under its foliage name.
	 */
	public static Object[] getModelNames() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < g3dEditorModels.size(); i++)
			list.add(g3dEditorModels.get(i).name);
		return list.toArray();
	}

	/**
	 * Returns the names of registered character models. HashMap key order is unspecified, so the
	 * array order can differ from the order of registration.
	 */
	public static Object[] getNPCModelNames() {
		return loadedAnimatedModels.keySet().toArray();
	}
	
	/**
	 * Builds a new Model for the entry at index, chosen by its name ignoring case, and the caller
	 * owns and must dispose it. Only cube, sphere, cylinder and cone are matched, so Spawn at
	 * index 3 and Light at index 5 return null. An index outside the list throws
	 * IndexOutOfBoundsException from ArrayList.get.
	 */
	public static Model fetchNewPrimitiveModelFromList(int index) {
		if (models.get(index).name.equalsIgnoreCase("cube")) {
			Gdx.app.log("DBG", "match21");
			// The new cube is white and the other new shapes are light grey, all without the
			// specular color and shininess of the listed shapes. The new cone also gets texture
			// coordinates, which the listed cone lacks.
			return modelBuilder.createBox(1f, 1f, 1f, new Material(ColorAttribute.createDiffuse(Color.WHITE)), Usage.Position | Usage.Normal | Usage.TextureCoordinates);
		} else if (models.get(index).name.equalsIgnoreCase("sphere")) {
			Gdx.app.log("DBG", "match22");
			return modelBuilder.createSphere(1f, 1f, 1f, 16, 16, new Material(ColorAttribute.createDiffuse(Color.LIGHT_GRAY)), Usage.Position | Usage.Normal | Usage.TextureCoordinates);
		} else if (models.get(index).name.equalsIgnoreCase("cylinder")) {
			Gdx.app.log("DBG", "match23");
			return modelBuilder.createCylinder(1f, 1f, 1f, 16, new Material(ColorAttribute.createDiffuse(Color.LIGHT_GRAY)), Usage.Position | Usage.Normal | Usage.TextureCoordinates);
		} else if (models.get(index).name.equalsIgnoreCase("cone")) {
			Gdx.app.log("DBG", "match24");
			return modelBuilder.createCone(1f, 1f, 1f, 16, new Material(ColorAttribute.createDiffuse(Color.LIGHT_GRAY)), Usage.Position | Usage.Normal | Usage.TextureCoordinates);

		} else {
			return null;
		}
	}

	/**
	 * Finds the first index whose name matches ignoring case and builds from it. A name with no
	 * entry returns null, and so do Spawn and Light.
	 */
	public static Model fetchNewPrimitiveModelFromList(String name) {
		for (int i = 0; i < models.size(); i++) {
			if (name.equalsIgnoreCase(models.get(i).name)) {
				return fetchNewPrimitiveModelFromList(i);
			}
		}
		return null;
	}

	// -------------------------------------------
	// Checks whether an animated model with the
	// given name has been loaded
	// -------------------------------------------

	public static boolean isAnimatedModelLoaded(String name) {
		// Checks registration in loadedAnimatedModels, not the manager, so a model that is queued
		// but not yet attached reports false.
		return loadedAnimatedModels.containsKey(name);
	}

	/**
	 * Blocking load of a character base model. It queues the base file and waits for it, registers
	 * it, appends every clip found by listing its animation directory, and records one
	 * CHARACTER_MODEL entry for unloadTemporaryAssets. The model is registered before its clips
	 * are appended, but the registered entry is the same object, so it gains them as they are
	 * added.
	 */
	public static void loadCharacterModel(String model, String animations) {
		Gdx.app.log("LOG", "Loading assets for " + model);
		assetManager.load("data/" + model + ".g3db", Model.class);
		// Like every finishLoading here, this also completes any other files already queued.
		assetManager.finishLoading();
		Gdx.app.log("LOG", "   done loading " + model);

		Model innerModel = assetManager.get("data/" + model + ".g3db", Model.class);
		loadedAnimatedModels.put(model,innerModel);
		Gdx.app.log("LOG", "   creating ms pair " + model);

		loadAnimationsForModel(innerModel, model, animations);
		// One entry is recorded per call, matching the single load of the base file above. The
		// listed clip files are unloaded inside loadAnimationsForModel and are not recorded.
		temporaryMapAssets.add(new AssetInfo(model, AssetInfo.CHARACTER_MODEL));
	}

	
	/**
	 * Queues the base file only when the manager does not already have it loaded, and records one
	 * entry for that single load. It neither waits, registers nor attaches clips. A file that is
	 * queued but not yet loaded still counts as not loaded, so a second call before loading ends
	 * queues it again and records a second entry.
	 */
	public static void loadModelAsset(String model) {
		if (!assetManager.isLoaded("data/" + model + ".g3db", Model.class)) {
			assetManager.load("data/" + model + ".g3db", Model.class);
			temporaryMapAssets.add(new AssetInfo(model, AssetInfo.CHARACTER_MODEL));
		}
	}
	

	/**
	 * Blocking load of a static model under its lowercased name, so Cs_Tomb becomes
	 * data/cs_tomb.g3db. The recorded entry keeps the original case, and unloadTemporaryAssets
	 * lowercases it again, so both sides build the same path. There is no existence check, so each
	 * call adds one reference and one entry.
	 */
	public static void loadG3DBModel(String model) {
		Gdx.app.log("LOG", "Loading assets for " + model);
		assetManager.load("data/" + model.toLowerCase() + ".g3db", Model.class);
		assetManager.finishLoading();
		Gdx.app.log("LOG", "   done loading " + model.toLowerCase());
		temporaryMapAssets.add(new AssetInfo(model, AssetInfo.G3DB_MODEL));
		
	}

	/**
	 * Queues the ten clip files a to j under data/anim/ and the model name, without waiting. They
	 * are not recorded in temporaryMapAssets; attachAnimationAssets unloads them once their
	 * animations are appended.
	 */
	private static void loadAnimationsForModelAsynch(String model) {
		assetManager.load("data/anim/" + model + "/a.g3db", Model.class);
		assetManager.load("data/anim/" + model + "/b.g3db", Model.class);
		assetManager.load("data/anim/" + model + "/c.g3db", Model.class);
		assetManager.load("data/anim/" + model + "/d.g3db", Model.class);
		assetManager.load("data/anim/" + model + "/e.g3db", Model.class);
		assetManager.load("data/anim/" + model + "/f.g3db", Model.class);
		assetManager.load("data/anim/" + model + "/g.g3db", Model.class);
		assetManager.load("data/anim/" + model + "/h.g3db", Model.class);
		assetManager.load("data/anim/" + model + "/i.g3db", Model.class);
		assetManager.load("data/anim/" + model + "/j.g3db", Model.class);

	}

	/**
	 * Public form of the same ten-file queue, for callers that drive loading themselves.
	 * attachAnimationAssets expects exactly these letters, a to j.
	 */
	public static void loadAnimationAssets(String model) {
		assetManager.load("data/anim/" + model + "/a.g3db", Model.class);
		assetManager.load("data/anim/" + model + "/b.g3db", Model.class);
		assetManager.load("data/anim/" + model + "/c.g3db", Model.class);
		assetManager.load("data/anim/" + model + "/d.g3db", Model.class);
		assetManager.load("data/anim/" + model + "/e.g3db", Model.class);
		assetManager.load("data/anim/" + model + "/f.g3db", Model.class);
		assetManager.load("data/anim/" + model + "/g.g3db", Model.class);
		assetManager.load("data/anim/" + model + "/h.g3db", Model.class);
		assetManager.load("data/anim/" + model + "/i.g3db", Model.class);
		assetManager.load("data/anim/" + model + "/j.g3db", Model.class);
	}

	/**
	 * To be called once the base file and its ten clips have finished loading. For a name not yet
	 * registered, it appends the first animation of clips a to j in letter order, then registers
	 * the model. get throws if the base file or any clip is still missing.
	 */
	public static void attachAnimationAssets(String model) {
		// A model already registered, such as a persistent client character, gets no clips
		// appended; its clip files are only unloaded. This keeps the clips from being appended twice
		// and keeps files that are no longer loaded from being unloaded again.
		if (!loadedAnimatedModels.containsKey(model)) {
			Model innerModel = assetManager.get("data/" + model + ".g3db", Model.class);

			Model clip = getModel("data/anim/" + model + "/a.g3db");
			innerModel.animations.add(clip.animations.first());
			clip = getModel("data/anim/" + model + "/b.g3db");
			innerModel.animations.add(clip.animations.first());
			clip = getModel("data/anim/" + model + "/c.g3db");
			innerModel.animations.add(clip.animations.first());
			clip = getModel("data/anim/" + model + "/d.g3db");
			innerModel.animations.add(clip.animations.first());
			clip = getModel("data/anim/" + model + "/e.g3db");
			innerModel.animations.add(clip.animations.first());
			clip = getModel("data/anim/" + model + "/f.g3db");
			innerModel.animations.add(clip.animations.first());
			clip = getModel("data/anim/" + model + "/g.g3db");
			innerModel.animations.add(clip.animations.first());
			clip = getModel("data/anim/" + model + "/h.g3db");
			innerModel.animations.add(clip.animations.first());
			clip = getModel("data/anim/" + model + "/i.g3db");
			innerModel.animations.add(clip.animations.first());
			clip = getModel("data/anim/" + model + "/j.g3db");
			innerModel.animations.add(clip.animations.first());

			// Registration comes last, so the name appears only once all ten clips are attached.
			loadedAnimatedModels.put(model,innerModel);
		}
		// The clip files queued for this load are unloaded whether or not they were attached.
		for (char c = 'a'; c <= 'j'; c++) {
			// The loop covers a to j only, so a k clip file loaded by other code is left alone.
			// Each loaded letter loses one reference here.
			if (assetManager.isLoaded("data/anim/" + model + "/" + c + ".g3db", Model.class))
				assetManager.unload("data/anim/" + model + "/" + c + ".g3db");
		}
	}

	/**
	 * Finds clip files by listing the model's animation directory rather than by fixed letters.
	 * Each listed .g3db path is queued, waited for, appended to innerModel, and then unloaded. The
	 * listed path strings serve as the asset names throughout, so each load and its unload use the
	 * same name.
	 */
	private static void loadAnimationsForModel(Model innerModel, String model, String animations) {
		FileHandle dirHandle;

		// On Android and iOS the directory is the plain internal data path. Elsewhere it is
		// prefixed with ./bin/, so the asset names become ./bin/data/anim/... and never share a
		// reference count with the data/anim/... names that the letter-based loaders use.
		if ((Gdx.app.getType() == ApplicationType.Android || Gdx.app.getType() == ApplicationType.iOS)) {
			dirHandle = Gdx.files.internal("data/anim/" + model + "/");
		} else {
			dirHandle = Gdx.files.internal("./bin/data/anim/" + model + "/");
		}
		// An empty or missing directory gives a zero-length listing. The loops below then do
		// nothing, and the model gets no clips.
		Gdx.app.log("LOG", "   loading animations for " + model + " | " + dirHandle.list(".g3db").length + " items handle=" + dirHandle.exists() + ", "
				+ dirHandle.isDirectory() + ", PATH=" + dirHandle.file().getAbsolutePath() + " | " + dirHandle.file().getPath());
		for (int ii = 0; ii < dirHandle.list(".g3db").length; ii++) {
			Gdx.app.log("DBG", "AM load of:" + dirHandle.list(".g3db")[ii].path() + ", " + Model.class);
			assetManager.load(dirHandle.list(".g3db")[ii].path(), Model.class);
		}
		// Waits for every listed clip, and for anything else queued, before any get below.
		assetManager.finishLoading();
		Gdx.app.log("LOG", "   done loading " + dirHandle.list(".g3db").length + " items");

		// Animations are appended in the order the directory listing returns, which the file
		// system decides. Clip indexes are therefore not guaranteed to follow alphabetical
		// file-name order.
		for (int ii = 0; ii < dirHandle.list(".g3db").length; ii++) {
			Model clip = getModel(dirHandle.list(".g3db")[ii].path());
			innerModel.animations.add(clip.animations.first());
			Gdx.app.log("LOG", "   adding animation # " + ii + " to " + model);
		}

		// The unloads come only after every append, since getModel on an unloaded clip would
		// throw.
		for (int ii = 0; ii < dirHandle.list(".g3db").length; ii++) {
			Gdx.app.log("DBG", "AM unload of:" + dirHandle.list(".g3db")[ii].path() + ", " + Model.class);
			assetManager.unload(dirHandle.list(".g3db")[ii].path());
		}
	}

	/**
	 * Returns the registered Model, or null when the name is not registered. A model queued
	 * asynchronously appears here only after attachAnimationAssets registers it.
	 */
	public static Model getCharaterModelByName(String name) {
		return loadedAnimatedModels.containsKey(name) ? loadedAnimatedModels.get(name) : null;
	}

	/**
	 * Lowercases the name before building the path, so Cs_Tomb reads data/cs_tomb.g3db. It throws
	 * if that file is not loaded.
	 */
	public static Model getG3DBModelByName(String name) {
		return assetManager.get("data/" + name.toLowerCase() + ".g3db", Model.class);
	}
	/**
	 * Uses the same path rule as getG3DBModelByName, so callers can check before calling get. It
	 * returns false while the file is only queued.
	 */
	public static boolean isG3DBModelLoaded(String name) {
		return assetManager.isLoaded("data/" + name.toLowerCase() + ".g3db",Model.class);
	}

	/**
	 * Queues the object's base model and its ten clip files without waiting, stores the object by
	 * id, sets loadingAsynch and drops the id from requestedObjectIDs. The finished files must
	 * later be joined with attachAnimationAssets, which unloads the clips. Only the base file is
	 * recorded for map unloading.
	 */
	public static void loadCharacterModelAsynch(NetObject netObj) {
		Gdx.app.log("LOG", "Loading assets asynch for " + netObj.modelName);
		assetManager.load("data/" + netObj.modelName + ".g3db", Model.class);
		loadAnimationsForModelAsynch(netObj.modelName);

		asynchCharacterObjects.put(netObj.id, netObj);
		loadingAsynch = true;
		// The boxed Integer selects Vector.remove(Object), which removes the first element equal
		// to the id. A plain int would bind to remove(int) and remove by position.
		requestedObjectIDs.remove(new Integer(netObj.id));
		// Recorded as a character model so unloadTemporaryAssets unloads the base file and drops
		// the registered name once the base file is no longer loaded.
		temporaryMapAssets.add(new AssetInfo(netObj.modelName, AssetInfo.CHARACTER_MODEL));
	}

	/**
	 * Static-model counterpart of loadCharacterModelAsynch. It queues the lowercased file, adds
	 * the object to asynchG3DBObjects, sets loadingAsynch, drops the id from requestedObjectIDs,
	 * and records a G3DB_MODEL entry that unloadTemporaryAssets lowercases again.
	 */
	public static void loadG3DBModelAsynch(NetObject netObj) {
		Gdx.app.log("LOG", "Loading assets for " + netObj.modelName);
		assetManager.load("data/" + netObj.modelName.toLowerCase() + ".g3db", Model.class);
		asynchG3DBObjects.add(netObj);
		loadingAsynch = true;
		requestedObjectIDs.remove(new Integer(netObj.id));
		temporaryMapAssets.add(new AssetInfo(netObj.modelName, AssetInfo.G3DB_MODEL));
	}

	/**
	 * Puts Water 16x16 first, although no foilageModels entry matches it. Name index i, for i of 1
	 * or more, therefore corresponds to foilageModels index i minus 1. With 15 foliage models the
	 * array holds 16 names.
	 */
	public static Object[] getFoliageModelNames() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("Water 16x16");
		for (int i = 0; i < foilageModels.size(); i++)
			list.add(foilageModels.get(i).name);
		return list.toArray();
	}

	/**
	 * Uses no Gdx graphics or audio: it loads only the shape offsets and the bounding boxes file.
	 * No fonts, textures, sounds or models are touched.
	 */
	public static void loadAssetsForNonGdxServer() {
		loadModelShapeOffsets();
		loadBoundingBoxPairs();
		
	}

	/**
	 * Returns the box read from the boxes file for that exact name, case included, or null if no
	 * line had that name. The result is the stored object itself, not a new box.
	 */
	public static BoundingBox getBoundingBoxFor(String modelName) {
		return modelBoxes.get(modelName);
	}
	
	/**
	 * Prints one line per editor catalogue model in the name;minX;minY;minZ;maxX;maxY;maxZ form
	 * that addBoundingBox parses. For names starting with cs_ the coordinates are multiplied by
	 * 100, so a min x of -0.015 prints as about -1.5. One reused box holds each result in turn.
	 */
	public static void createBoundingBoxPairs() {
		BoundingBox bb = new BoundingBox();
		for (ModelObj mo : g3dEditorModels) {
			mo.model.calculateBoundingBox(bb);
			// indexOf returning 0 means the name starts with cs_. A cs_ that appears later in the
			// name does not trigger the scaling.
			if (mo.name.indexOf("cs_")==0)
				System.out.println(mo.name+";"+bb.min.x*100f+";"+bb.min.y*100f+";"+bb.min.z*100f+";"+bb.max.x*100f+";"+bb.max.y*100f+";"+bb.max.z*100f);
			else
				System.out.println(mo.name+";"+bb.min.x+";"+bb.min.y+";"+bb.min.z+";"+bb.max.x+";"+bb.max.y+";"+bb.max.z);
		}
	}
	
	/**
	 * Reads ./bin/maps/boxes.txt from the working directory with plain java.io, one line at a time
	 * through FileUtils, until FileUtils.EOF reports the end. Any exception, such as a missing
	 * file or a malformed line, is caught and its stack trace printed. Boxes added before the
	 * failure stay in modelBoxes, and the rest of the file is skipped.
	 */
	public static void loadBoundingBoxPairs() {
		try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File("./bin/maps/boxes.txt")))) {
			// The loop condition is always true, so the return at end of input, or an exception,
			// is the only way out. try-with-resources closes the stream on both paths.
			do {
				if (!FileUtils.EOF(in))
					addBoundingBox(FileUtils.getLine(in));
				else
					return;
			} while (1!=0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits on semicolons and expects seven fields: the name, then min x, y, z and max x, y, z.
	 * For cs_tomb;-1;0;-2;1;3;2 it stores a box from (-1,0,-2) to (1,3,2) under cs_tomb. Fewer
	 * fields throw ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException,
	 * both caught by loadBoundingBoxPairs. Extra fields are left out.
	 */
	private static void addBoundingBox(String str) {
		String [] tmp = str.split(";");
		 // libGDX's BoundingBox sorts each axis into min and max when it is built, so a line with
		 // the corners swapped still gives the same box.
		 BoundingBox tmpBox = new BoundingBox(new Vector3(Float.parseFloat(tmp[1]), Float.parseFloat(tmp[2]), Float.parseFloat(tmp[3])), new Vector3(Float.parseFloat(tmp[4]), Float.parseFloat(tmp[5]), Float.parseFloat(tmp[6])));
		// A repeated name replaces the earlier box, so the last line for a model wins.
		modelBoxes.put(tmp[0],tmpBox);
	}
	
}
