/*
 * Runs the map editor on top of the game world screen. create builds a HUD stage of form widgets,
 * and each button reads those widgets to place new objects at the camera target or to change the
 * bodies in editorCameraCtrl.selectedBodies. Maps use a tagged text layout with environment,
 * gamemode, events and map sections: loadWorld clears the world and hands each section to its
 * parser, and saveWorld writes the sections back in the same order. Unit files reuse the obj
 * layout, so exported objects can be imported again or cloned. The shared state is the inherited
 * gameObjects map, keyed by local id, plus eventExclusiveObjects, which decides whether an object
 * is saved under events or under map. Each frame, render calls update, which refills the property
 * form from the last selected body, then advances the objects' scripts and draws the world, the
 * HUD and the stage.
 */
package com.evvarel.game.sylvass.screen;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.ConversationManager;
import com.evvarel.game.sylvass.EditorCameraController;
import com.evvarel.game.sylvass.Globals;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.events.ServerEvent;
import com.evvarel.game.sylvass.events.TimedObjectSpawnEvent;
import com.evvarel.game.sylvass.events.TimedUpdateScriptEvent;
import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.gameobjects.ConeObject;
import com.evvarel.game.sylvass.gameobjects.CubeObject;
import com.evvarel.game.sylvass.gameobjects.CylinderObject;
import com.evvarel.game.sylvass.gameobjects.DirectionalLightObject;
import com.evvarel.game.sylvass.gameobjects.EditorFoilageObject;
import com.evvarel.game.sylvass.gameobjects.EditorWaterFoilageObject;
import com.evvarel.game.sylvass.gameobjects.FoilageObject;
import com.evvarel.game.sylvass.gameobjects.G3DModelObject;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.gameobjects.GroundObject;
import com.evvarel.game.sylvass.gameobjects.NPCObject;
import com.evvarel.game.sylvass.gameobjects.OwnPlayerObject;
import com.evvarel.game.sylvass.gameobjects.PointLightObject;
import com.evvarel.game.sylvass.gameobjects.PulsePointLightObject;
import com.evvarel.game.sylvass.gameobjects.SpawnPointObject;
import com.evvarel.game.sylvass.gameobjects.SphereObject;
import com.evvarel.game.sylvass.gameobjects.WaterFoilageObject;
import com.evvarel.game.sylvass.interactionscripts.Animate;
import com.evvarel.game.sylvass.interactionscripts.Conversation;
import com.evvarel.game.sylvass.interactionscripts.DropLoot;
import com.evvarel.game.sylvass.interactionscripts.GameObjective;
import com.evvarel.game.sylvass.interactionscripts.Instance;
import com.evvarel.game.sylvass.interactionscripts.InteractionScript;
import com.evvarel.game.sylvass.interactionscripts.Lootable;
import com.evvarel.game.sylvass.interactionscripts.PvEMatchQueue;
import com.evvarel.game.sylvass.interactionscripts.PvPMatchQueue;
import com.evvarel.game.sylvass.interactionscripts.Teleport;
import com.evvarel.game.sylvass.interactionscripts.UpdateScriptStarter;
import com.evvarel.game.sylvass.interactionscripts.ZoneChange;
import com.evvarel.game.sylvass.skills.SkillInfo;
import com.evvarel.game.sylvass.updatescripts.BlinkColor;
import com.evvarel.game.sylvass.updatescripts.Effect;
import com.evvarel.game.sylvass.updatescripts.OnDeathSpawn;
import com.evvarel.game.sylvass.updatescripts.OnHealthPercentSpawn;
import com.evvarel.game.sylvass.updatescripts.Rotate;
import com.evvarel.game.sylvass.updatescripts.Scale;
import com.evvarel.game.sylvass.updatescripts.ScriptedSkill;
import com.evvarel.game.sylvass.updatescripts.Spawn;
import com.evvarel.game.sylvass.updatescripts.Translate;
import com.evvarel.game.sylvass.view.EditorHUD;
import com.evvarel.game.sylvass.view.SplitPaneMultiplexer;
import com.evvarel.utils.FileUtils;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

/*
 * Screen for editing game maps: sets up the editor's input handling
 * and user interface when the screen is created.
 *
 * Map editor screen that loads map sections (environment, game mode, events, objects) from tagged
 * text and writes them back in the same layout.
 *
 * Editor mode of the game world. It exports objects to .unit files, refreshes the list of saved
 * units and rotates the bodies selected through editorCameraCtrl.
 *
 * Editor screen that copies values from its form widgets onto the bodies selected through
 * editorCameraCtrl, and places lights at the camera target.
 *
 * An editor screen that places, links, imports, clones and moves world objects. It reads all
 * object settings from its UI fields.
 *
 * Editor screen: picking, editing and placing world objects, with a HUD stage for object
 * properties and game-mode settings.
 */
public class MapEditorScreen extends GameWorldScreen {

    private static final float MARGIN = 5;	
	/**
	 * Holds every editor window. createUI adds it to inputMultiplexer so it receives clicks, and
	 * render acts and draws it each frame after the HUD.
	 */
	private Stage stage;
	/**
	 * Loaded from data/uiskin.json in createUI, then extended with a 1x1 white texture, a default
	 * font and a default TextButton style. Every widget built here shares them.
	 */
	private Skin skin;
	/**
	 * Main form window, sized and placed on the HUD rectangle. It is hidden while the conversation
	 * window is open and shown again when that window closes.
	 */
	private Window editorControlWindow;
	/**
	 * Rows are rebuilt from scratch by updateObjectList, one label and one Select button per game
	 * object.
	 */
	private Table objectListTable;
	/**
	 * Non-modal and movable. toggleServerEventsWindow shows and hides it, filling its text area
	 * from serverEvents each time it opens.
	 */
	private Window eventWindow;
	/**
	 * Plain tag text that saveServerEvents parses back into ServerEvent objects. Edits have no
	 * effect until Save Events is pressed.
	 */
	private TextArea eventTextArea;
	private String eventTagsString = "";
	/**
	 * Modal window that wraps objectListTable in a scroll pane. toggleSettingsWindow rebuilds the
	 * list before showing it.
	 */
	public Window objectListWindow;
	/**
	 * Scroll pane holding the main form table inside editorControlWindow, sized to the HUD
	 * rectangle.
	 */
	private ScrollPane sp;
	/**
	 * Holds GameObject ids. Objects in this list are drawn magenta in the editor.
	 * Public because other code reads and fills it. It is emptied on every clearWorld.
	 * Ids of objects that are tinted magenta when they become the active selection.
	 */
	public ArrayList<Integer> eventExclusiveObjects = new ArrayList<Integer>();
	/**
	 * Select buttons of the current list rows, emptied and refilled together with the table on
	 * each rebuild.
	 */
	private Array<TextButton> objectListButtons = new Array<TextButton>();
	/**
	 * Non-modal, movable window listing the key bindings in two text columns. It starts hidden and
	 * toggleLegendWindow shows it.
	 */
	public Window legendWindow;
	/**
	 * Modal window with the phrase list. The interaction handler shows it in place of the main
	 * form when the Conversation entry is chosen.
	 */
	private Window conversationWindow;
	/**
	 * Event id given to each newly added object or light. It goes through Integer.parseInt, so
	 * text that is not a whole number throws and the add is caught and logged.
	 */
	private TextField eventIdValueField;
	/**
	 * Its selected index is the interaction id: changeInteraction switches on it, objects store it
	 * in interactable, and update sets it back from that field when a body is selected.
	 */
	private SelectBox interactSelect;
	private SelectBox isGroundSelect;
	private SelectBox npcSelect;
	private SelectBox factionSelect;
	private SelectBox modelSelect;
	private SelectBox primitiveModelSelect;
	/**
	 * Lists unit file paths from getSavedUnits. It is refreshed by updateUnitSelectBox after each
	 * export, so new units show up without restarting the editor.
	 */
	private SelectBox unitSelect;
	/**
	 * Its index is the update script id. The Add New handler puts it in front of the entered
	 * parameters, and update sets it from the type of the first update script of the selection.
	 */
	private SelectBox updateSelect;
	private SelectBox onDestroySelect;
	private SelectBox staticSelect;
	private SelectBox animatedSelect;
	private SelectBox ccdSelect;
	private SelectBox alphaSelect;
	private CheckBox shapeFromModelSwitch;
	/**
	 * Created on the first dropToGround and reused for later rays, so its hit state is reset
	 * before each test.
	 */
	private ClosestRayResultCallback closestRayCallback;
	/**
	 * Mass for objects added from the Add rows. confMassValueField is the separate field that
	 * edits the selection.
	 */
	private TextField massValueField;
	/**
	 * Angle in degrees, read as a float by both rotate buttons on every click.
	 */
	private TextField rotValueField;
	/**
	 * Shows the last selected object's UV range. applyPropertiesToObject divides these values by
	 * the current range before it calls setUVRange.
	 */
	private TextField uvXValueField;
	private TextField uvYValueField;
	private TextField uvZValueField;
	/**
	 * Right-hand panel created in create. Its rect fixes the size and position of the main window
	 * and anchors the other windows.
	 */
	private EditorHUD hud;
	private SelectBox texturesSelect;
	/**
	 * X, Y or Z, mapped to the matching unit vector by the rotate buttons. Y is preselected.
	 */
	private SelectBox axisSelect;
	/**
	 * Rebuilt at the start of every render from the freeze flags and the first selected body's
	 * position, then drawn in the lower left corner.
	 */
	private String statusString;
	/**
	 * The conf selects list "true" before "false". update selects by the value's string and Apply
	 * Properties parses the chosen string, so the order of the items carries no meaning.
	 */
	public SelectBox confAlphaSelect;
	public SelectBox confAnimatedSelect;
	public SelectBox confBreakableSelect;
	public SelectBox confCcdSelect;
	public SelectBox confIsGroundSelect;
	/**
	 * Applied to every selected object on Apply Properties without a change check, unlike most
	 * conf fields.
	 */
	private TextField confEventIdValueField;
	private TextField confLevelValueField;
	private TextField confMassValueField;
	private TextField confLifeValueField;
	private TextField confRespawnValueField;
	/**
	 * Each lists None followed by every skill name. Apply Properties stores the selected index
	 * minus one, and update selects skillInfo.id plus one.
	 */
	private SelectBox confSkillsSelect1;
	private SelectBox confSkillsSelect2;
	private SelectBox confSkillsSelect3;
	private SelectBox confSkillsSelect4;

	/**
	 * RGBA for newly added objects, opaque white by default. Each value must parse as a float or
	 * the add is aborted.
	 */
	private TextField colorRedValueField;
	private TextField colorGreenValueField;
	private TextField colorBlueValueField;
	private TextField colorAlphaValueField;

	/**
	 * RGBA of the selection. update fills these from the last selected object and Apply Properties
	 * writes them to every selected object.
	 */
	private TextField confColorRedValueField;
	private TextField confColorGreenValueField;
	private TextField confColorBlueValueField;
	private TextField confColorAlphaValueField;

	// NPC Fields
	private TextField speedValueField;
	private TextField p_powerValueField;
	private TextField m_powerValueField;
	private TextField deflectValueField;
	private TextField armorValueField;
	private TextField auraValueField;
	private TextField focusValueField;
	private TextField critValueField;
	private TextField confObjectiveValueField;
	/**
	 * The objective row's number fields. The Add Objective listener reads them in the order id,
	 * group, score as whole numbers.
	 */
	private TextField objectiveGroupValueField;
	private TextField objectiveIdValueField;
	private TextField objectiveScoreValueField;
	private TextField objectiveMessageValueField;
	/**
	 * The environment strings are never parsed here. They are copied from the map's environment
	 * tags on load and written back as typed on save.
	 */
	private TextField sunDirectionValueField;
	private TextField sunColorValueField;
	private TextField lightIntensityValueField;
	private TextField ambientColorValueField;
	/**
	 * Colour of new lights. For a pulsing light these, with lightIntensityValueField, become the
	 * minimum values and the maximums are asked for in a prompt.
	 */
	private TextField lightRedValueField;
	private TextField lightGreenValueField;
	private TextField lightBlueValueField;
	private SelectBox objectiveSelect;
	private SelectBox confObjectiveSelect;
	private SelectBox objectiveFinalSelect;
	/**
	 * Index 0 adds a point light, 1 a directional light and 2 a pulsing light.
	 */
	private SelectBox lightsSelect;
	private SelectBox foilageSelect;


	/**
	 * Items are player counts as text. parseGameMode and update select by the stored number turned
	 * into text, so only counts that are listed can be shown.
	 */
	private SelectBox nrOfPlayersMinSelect;
	private SelectBox nrOfPlayersMaxSelect;
	/**
	 * Lists ConversationManager.english. The selected index, as text, becomes the parameter of the
	 * Conversation script.
	 */
	private SelectBox<String> conversationSelect;
	private TextField gameModeParamsValueField;
	/**
	 * Game mode state set by setGameMode or parseGameMode, shown again by update on each selection
	 * and written into the gamemode section by saveWorld.
	 */
	private int minNrOfPlayers;
	private int maxNrOfPlayers;
	/**
	 * Index into gameModeSelect's items, saved as the map's type tag.
	 */
	private int gameModeType;
	/**
	 * Free text kept and saved exactly as entered; nothing here parses it.
	 */
	private String gameModeParams = "";
	private SelectBox gameModeSelect;
	private SelectBox breakableSelect;
	private TextField ambianceParticlePathField;
	/**
	 * Written by the Apply button next to it and by Apply Properties, and filled from the last
	 * selected object by update.
	 */
	private TextField displayNameField;

	/********************************************************************/
	/* Map Specific items */
	/********************************************************************/
	private ArrayList<SpawnPointInfo> spawnPoints = new ArrayList<SpawnPointInfo>();
	/**
	 * Objectives of the map, saved in the gamemode section after the spawn points. The Add
	 * Objective row and parseObjectiveInfo add to it.
	 */
	private ArrayList<ObjectiveInfo> objectives = new ArrayList<ObjectiveInfo>();
	/**
	 * Default name in the Save As prompt. Both loadWorld and saveWorld set it, so saving after a
	 * load proposes the loaded map's name.
	 */
	private String lastSavedMapName = "test1.map";

	protected Mesh groundMesh;
	Renderable terrain;

	/**
	 * Scratch matrix that parseObject refills from each object's transform tag before placing that
	 * object.
	 */
	Matrix4 transform = new Matrix4();
	/**
	 * Translation of the transform last parsed. Foliage objects are built at this point, while
	 * other types are built at a fixed spot and moved afterwards.
	 */
	Vector3 tmpVec3 = new Vector3();
	//Rotate
	Matrix4 xform = new Matrix4();
	/**
	 * Scratch vector shared by several methods: rotateAbsolute keeps the old translation in it,
	 * and the translate methods keep the last selected body's position in it.
	 */
	Vector3 tmpV3 = new Vector3();
	/**
	 * Fixed point (0, 5, 0), returned as is by getDeployPoint.
	 */
	Vector3 deploy = new Vector3(0, 5, 0);
	/**
	 * Set by the prompt of translateImportedObjects once the user answers. That method returns
	 * this same vector right away.
	 */
	Vector3 result = new Vector3();
	/**
	 * Scratch for the status line position in render and for the bounding box size in
	 * dropToGround.
	 */
	Vector3 tmpV3b = new Vector3();
	/**
	 * Two-decimal format for positions in the status line and the object list; 3.14159 shows as
	 * 3.14.
	 */
	DecimalFormat df = new DecimalFormat("#0.00");


	/**
	 * Timed events of the current map. It is null until create runs, rebuilt from the event text
	 * by saveServerEvents and written into the events section on save.
	 */
	public Array<ServerEvent> serverEvents;
	/**
	 * Owns selection and freeze state: selectedBodies, frozenBodies, target, isGuiUpdated and the
	 * freeze flags that most methods here read.
	 */
	protected EditorCameraController editorCameraCtrl;
	/**
	 * Routes input between the HUD side and the camera controller. createUI adds the stage to it
	 * as a further processor.
	 */
	private SplitPaneMultiplexer inputMultiplexer;
	
	
	/**
	 * Only passes the game and size on to GameWorldScreen. No widget exists until create runs.
	 */
	public MapEditorScreen(final SylvassGame game, float width, float height){
		super(game, width, height);
	}
	
	@Override
	public void create() {
		// The base screen is created first, because EditorCameraController is built from its
		// camera on the next line.
		super.create();
		// The HUD is a panel 680 wide and at most 1000 high, pinned to the right edge by subtracting its
		// width from the window width. On a 1920-wide window it starts at x = 1240. The width is
		// read only here, so a later resize does not move the panel.
		hud = new EditorHUD(Gdx.graphics.getWidth()-680, 0, 680, Math.min(1000, Gdx.graphics.getHeight()));
		editorCameraCtrl = new EditorCameraController(camera, game);

		// The multiplexer is installed before createUI runs, since createUI adds the stage to it.
		inputMultiplexer = new SplitPaneMultiplexer(hud, editorCameraCtrl);
		Gdx.input.setInputProcessor(inputMultiplexer);
		
		Gdx.app.log("DBG", "Editor InputProc="+Gdx.input.getInputProcessor());		
		
		// createUI reads hud.rect and inputMultiplexer, so it has to follow the lines above.
		createUI();
		
		
		// serverEvents is created only here. clearWorld, loadWorld and the event window all use
		// it, so they need create to have run.
		serverEvents = new Array<ServerEvent>();
	}

    /**
     * Builds the whole editor UI in one pass: skin and styles, every widget with its default text,
     * the main table in a scroll pane, then the legend, server event, object list and conversation
     * windows. Listeners come last, so every field they read already exists. Each listener reads
     * widget text when clicked and calls one of the methods below.
     */
    private void createUI() {
        stage = new Stage();
        // Adding the stage to the multiplexer lets its widgets take input alongside the HUD and
        // the camera controller.
        inputMultiplexer.addProcessor(stage);

        skin = new Skin(Gdx.files.internal("data/uiskin.json"));

        // A 1x1 white pixmap becomes the "white" texture, which newDrawable tints for each button
        // state below.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        skin.add("white", new Texture(pixmap));
        // Registered as the default font, which the button style below draws with.
        skin.add("default", new BitmapFont());

        // Buttons are dark grey at rest, orange while pressed and light grey on hover. Storing the
        // style as "default" makes every new TextButton(text, skin) use it.
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.up = skin.newDrawable("white", Color.DARK_GRAY);
        textButtonStyle.down = skin.newDrawable("white", Color.ORANGE);
        textButtonStyle.over = skin.newDrawable("white", Color.LIGHT_GRAY);
        textButtonStyle.font = skin.getFont("default");
        skin.add("default", textButtonStyle);

        Label addObjLabel = new Label("------------ Add Object ------------",skin);
        Label addLightLabel = new Label("------------------------ Add Light ------------------------",skin);
        Label propertiesLabel = new Label("------------------ Configure Selected Object ------------------",skin);
        Label spacerLabel = new Label(" ",skin);

        TextButton addObjectButton = new TextButton("Add Primitive", skin);
        TextButton importUnitButton = new TextButton("Import Unit", skin);
        TextButton axisRotationAbsButton = new TextButton("Absolute", skin);
        TextButton axisRotationRelButton = new TextButton("Relative", skin);
        TextButton textureApplyButton = new TextButton("Apply Texture", skin);
        TextButton nameApplyButton = new TextButton("Apply", skin);
        TextButton addLightButton = new TextButton("Add Light", skin);
        TextButton applyPropertiesButton = new TextButton("Apply Properties", skin);
        TextButton confirmAddModelButton = new TextButton("Add Model", skin);
        TextButton confirmAddNPCButton = new TextButton("Add NPC", skin);
        TextButton confirmAddFoilageButton = new TextButton("Add Foilage", skin);
        TextButton addConversationButton = new TextButton("Add Phrase", skin);
        TextButton cancelConversationButton = new TextButton("Cancel", skin);
        TextButton updateObjectListButton = new TextButton("Update", skin);
        TextButton eventExclusiveObjectButton = new TextButton("Toggle Object Event Exclusive", skin);
        TextButton addServerSideUpdateButton = new TextButton("Add New", skin);
        TextButton addServerSideInteractButton = new TextButton("Add New", skin);
        TextButton editServerEventsButton = new TextButton("Edit Server Events", skin);
        TextButton addServerEventButton = new TextButton("Apply", skin);
        TextButton addObjectiveButton = new TextButton("Add Objective", skin);
        TextButton setGameModeButton = new TextButton("Set Mode", skin);
        TextButton setSpawnPointButton = new TextButton("Add Spawn", skin);

        // Game mode settings
        gameModeSelect = new SelectBox<String>(skin);
        // The selected index, not the name, is the stored game mode type, so items must keep their
        // positions. The empty entries fill indices 0, 4 and 5.
        gameModeSelect.setItems("",
                "PvEBossRush",
                "PvPTeamKills",
                "PvPTeamTimer",
                "",
                "",
                "PvPBossRush",
                "PvPObjectives",
                "PvPCapture",
                "PvEArena"
        );

        nrOfPlayersMinSelect = new SelectBox<String>(skin);
        // Text values; setGameMode parses the selected one as an int, e.g. "16" gives 16.
        nrOfPlayersMinSelect.setItems( "1","2","4","6","8","10","16","20");

        nrOfPlayersMaxSelect = new SelectBox<String>(skin);
        nrOfPlayersMaxSelect.setItems( "2","4","6","8","10","12","16","20","30");

        gameModeParamsValueField = new TextField("", skin);

        objectiveSelect = new SelectBox<String>(skin);
        // Index is the objective type passed to addObjective: 0 Destroy, 1 Interact, 2 Capture.
        objectiveSelect.setItems( "Destroy","Interact","Capture");

        //final
        objectiveFinalSelect = new SelectBox<String>(skin);
        // Selected text goes through Boolean.parseBoolean to become the objective's second field.
        objectiveFinalSelect.setItems( "false","true");

        objectiveIdValueField = new TextField("-1", skin);

        objectiveMessageValueField = new TextField("", skin);

        objectiveGroupValueField = new TextField("0", skin);

        objectiveScoreValueField = new TextField("1", skin);

        axisSelect = new SelectBox<String>(skin);
        axisSelect.setItems( "X","Y","Z");
        // Y is preselected, so rotating without touching the select turns about the vertical axis.
        axisSelect.setSelectedIndex(1);

        modelSelect = new SelectBox<String>(skin);
        // Model names from Assets. The Add Model listener passes the selected name to
        // addModelToWorld.
        modelSelect.setItems( Assets.getModelNames());

        npcSelect = new SelectBox<String>(skin);
        npcSelect.setItems( Assets.getNPCModelNames());

        texturesSelect = new SelectBox<String>(skin);
        texturesSelect.setItems( Assets.getModelTextureNames());

        primitiveModelSelect = new SelectBox<String>(skin);
        // addObjectToWorld reads the selected index as an index into Assets.models and matches
        // that entry's name.
        primitiveModelSelect.setItems( Assets.getPrimitiveModelNames());

        foilageSelect = new SelectBox<String>(skin);
        foilageSelect.setItems( Assets.getFoliageModelNames());

        lightsSelect = new SelectBox<String>(skin);
        lightsSelect.setItems("Point Light","Directional Light","Pulsing Light");

        conversationSelect = new SelectBox<String>(skin);
        conversationSelect.setItems(ConversationManager.english);

        ccdSelect = new SelectBox<String>(skin);
        ccdSelect.setItems("false","true");

        isGroundSelect = new SelectBox<String>(skin);
        isGroundSelect.setItems("false","true");

        interactSelect = new SelectBox<String>(skin);
        // Item positions are the interaction ids used by changeInteraction and stored in
        // interactable; index 3, for example, is Teleport.
        interactSelect.setItems("None","Lootable","Conversation","Teleport","Instance","Update Script","Quest Objective","Game Objective","Zone Change","PvP Match","PvE Match","Animate");

        updateSelect = new SelectBox<String>(skin);
        // Item positions are the update script ids that go in front of the stored parameters;
        // index 1 is Rotate, 10 Skill.
        updateSelect.setItems("None","Rotate","Scale","Translate","Follow","Blink Color","Particle Effect","Spawn","HP Spawn","On Death Spawn","Skill");

        onDestroySelect = new SelectBox<String>(skin);
        onDestroySelect.setItems("None","Spawn","Loot","Effect");

        alphaSelect = new SelectBox<String>(skin);
        alphaSelect.setItems("false","true");

        animatedSelect = new SelectBox<String>(skin);
        animatedSelect.setItems("false","true");

        breakableSelect = new SelectBox<String>(skin);
        breakableSelect.setItems("false","true");

        staticSelect = new SelectBox<String>(skin);
        staticSelect.setItems("false","true");

        unitSelect = new SelectBox<String>(skin);
        // Filled once here. Exports refresh it through updateUnitSelectBox.
        unitSelect.setItems(getSavedUnits());

        factionSelect = new SelectBox<String>(skin);
        // Index becomes the NPC's faction number: 0 Hostile, 1 Neutral, 2 Team 1, 3 Team 2.
        factionSelect.setItems("Hostile","Neutral","Team 1","Team 2");

        // Checked state is passed to G3DModelObject when a model is added.
        shapeFromModelSwitch = new CheckBox(" Shape", skin);


        Label groundLabel = new Label(" Ground: ", skin);
        Label alphaLabel = new Label(" Alpha: ", skin);
        Label animateLabel = new Label(" Animate: ", skin);
        Label breakLabel = new Label(" Break: ", skin);
        Label staticLabel = new Label(" Static: ", skin);

        // Default step of 15 degrees for the rotate buttons.
        rotValueField = new TextField("15.0", skin);

        lightRedValueField = new TextField("0.5", skin);
        Label rgbLabel = new Label(" RGB: ", skin);
        Label spacerLabel2 = new Label("", skin);
        Label spacerLabel3 = new Label("", skin);
        Label intensityLabel = new Label(" Int: ", skin);
        lightBlueValueField = new TextField("0.5", skin);
        lightGreenValueField = new TextField("0.5", skin);
        // Default light intensity 50, parsed as a float when a light is added.
        lightIntensityValueField = new TextField("50", skin);
        eventIdValueField = new TextField("-1", skin);
        confEventIdValueField = new TextField("-1", skin);

        colorRedValueField = new TextField("1.0", skin);
        Label colorRgbLabel = new Label(" RGB: ", skin);
        Label colorAlphaLabel = new Label(" Alpha: ", skin);
        colorBlueValueField = new TextField("1.0", skin);
        colorGreenValueField = new TextField("1.0", skin);
        colorAlphaValueField = new TextField("1.0", skin);

        confColorRedValueField = new TextField("0.5", skin);
        Label confColorRgbLabel = new Label(" RGB: ", skin);
        Label confColorAlphaLabel = new Label(" Alpha: ", skin);
        confColorBlueValueField = new TextField("0.5", skin);
        confColorGreenValueField = new TextField("0.5", skin);
        confColorAlphaValueField = new TextField("1.0", skin);

        Label massLabel = new Label(" Mass: ", skin);
        // Mass for new objects defaults to 10, while the selection's mass field defaults to 1.0
        // until update fills it.
        massValueField = new TextField("10.0", skin);

        Label confMassLabel = new Label(" Mass: ", skin);
        confMassValueField = new TextField("1.0", skin);

        Label spacerLabel4 = new Label("", skin);
        Label uvXLabel = new Label("", skin);
        Label uvYLabel = new Label("", skin);
        Label uvZLabel = new Label("", skin);
        uvXValueField = new TextField("1.0", skin);
        uvYValueField = new TextField("1.0", skin);
        uvZValueField = new TextField("1.0", skin);

        Label m_powerLabel = new Label("Psyke: ", skin);
        Label p_powerLabel = new Label("Might: ", skin);
        Label armorLabel = new Label("Armor: ", skin);
        Label auraLabel = new Label("Aura: ", skin);
        Label critLabel = new Label("Crit: ", skin);
        Label deflectLabel = new Label("Deflect: ", skin);
        Label focusLabel = new Label("Focus: ", skin);
        Label speedLabel = new Label("Speed: ", skin);

        m_powerValueField = new TextField("10", skin);
        p_powerValueField = new TextField("10", skin);
        armorValueField = new TextField("50", skin);
        auraValueField = new TextField("50", skin);
        critValueField = new TextField("5.0", skin);
        deflectValueField = new TextField("5.0", skin);
        focusValueField = new TextField("10", skin);
        speedValueField = new TextField("1.0", skin);

        ambientColorValueField = new TextField("", skin);
        sunColorValueField = new TextField("", skin);
        sunDirectionValueField = new TextField("", skin);
        // Default ambiance path. It is saved only in the environment section and replaced by the
        // loaded value.
        ambianceParticlePathField = new TextField("data/32_ambiance_blue.ef", skin);

        confCcdSelect = new SelectBox<String>(skin);
        confCcdSelect.setItems("true","false");

        confIsGroundSelect = new SelectBox<String>(skin);
        confIsGroundSelect.setItems("true","false");

        confAlphaSelect = new SelectBox<String>(skin);
        confAlphaSelect.setItems("true","false");

        confAnimatedSelect = new SelectBox<String>(skin);
        confAnimatedSelect.setItems("true","false");

        confBreakableSelect = new SelectBox<String>(skin);
        confBreakableSelect.setItems("true","false");

        Label confGroundLabel = new Label(" Ground: ", skin);
        Label confAlphaLabel = new Label(" Alpha: ", skin);
        Label confAnimateLabel = new Label(" Animate: ", skin);
        Label confbreakLabel = new Label(" Break: ", skin);

        confSkillsSelect1 = new SelectBox<Object>(skin);
        // Each call builds a fresh list headed by None, so all four selects share the same index
        // layout.
        confSkillsSelect1.setItems(getAvailablSkills());

        confSkillsSelect2 = new SelectBox<Object>(skin);
        confSkillsSelect2.setItems(getAvailablSkills());

        confSkillsSelect3 = new SelectBox<Object>(skin);
        confSkillsSelect3.setItems(getAvailablSkills());

        confSkillsSelect4 = new SelectBox<Object>(skin);
        confSkillsSelect4.setItems(getAvailablSkills());

        // Defaults for the selection fields until update overwrites them with the first selected
        // object's values.
        confLifeValueField = new TextField("75", skin);
        confLevelValueField = new TextField("1", skin);
        confRespawnValueField = new TextField("30.0", skin);

        Label confSkillLabel1 = new Label("", skin);
        Label confSkillLabel2 = new Label("", skin);
        Label confSkillLabel3 = new Label("", skin);
        Label confSkillLabel4 = new Label("", skin);

        Label confLifeLabel = new Label("Life: ", skin);
        Label confLevelLabel = new Label("Level: ", skin);
        Label confRespawnLabel = new Label("Spawn: ", skin);

        displayNameField = new TextField("", skin);

        editorControlWindow = new Window("Editor Controls", skin, "plain");

        // Rows are laid out in eight columns through colspan, with 10 units of space below each
        // row.
        Table table = new Table();
        table.defaults().spaceBottom(10);
        table.row().fill().expandX();

        table.row();
        // Model row: model list over four columns, shape checkbox, then the Add Model button.
        table.add(modelSelect).colspan(4).fillX();
        table.add(shapeFromModelSwitch).colspan(2);
        table.add(confirmAddModelButton).colspan(2);

        table.row();
        table.add(npcSelect).colspan(4).fillX();
        table.add(factionSelect).colspan(2);
        table.add(confirmAddNPCButton).colspan(2);

        table.row();
        table.add(primitiveModelSelect).colspan(5).fillX();
        table.add(addObjectButton).colspan(3);

        table.row();
        table.add(foilageSelect).colspan(5).fillX();
        table.add(confirmAddFoilageButton).colspan(3);

        table.row();
        table.add(unitSelect).colspan(5).fillX();
        table.add(importUnitButton).colspan(3);

        table.row();
        // This row sets event id and RGBA for objects added from the rows above; the conf row
        // further down edits the selection instead.
        table.add(new Label("EventID:", skin));
        table.add(eventIdValueField).width(35);
        table.add(colorRgbLabel); table.add(colorRedValueField).width(35); table.add(colorGreenValueField).width(35); table.add(colorBlueValueField).width(35);
        table.add(colorAlphaLabel);  table.add(colorAlphaValueField).width(35);

        table.row();

        table.add(alphaLabel).colspan(1);
        table.add(alphaSelect).colspan(1);

        table.add(animateLabel).colspan(1);
        table.add(animatedSelect).colspan(1);
        table.add(groundLabel).colspan(1);
        table.add(isGroundSelect).colspan(1);

        table.add(breakLabel).colspan(1);
        table.add(breakableSelect).colspan(1);

        table.add(massLabel).colspan(1);
        table.add(massValueField).width(45).colspan(1);

        table.row();
        // Header spans all eight columns.
        table.add(addLightLabel).colspan(8);

        table.row();
        table.add(lightsSelect).colspan(2);
        table.add(rgbLabel); table.add(lightRedValueField).width(35); table.add(lightGreenValueField).width(35); table.add(lightBlueValueField).width(35);
        table.add(intensityLabel); table.add(lightIntensityValueField).width(50); table.add(addLightButton).colspan(1);

        table.row();
        // Rows from here on edit the current selection and are applied by the Apply Properties
        // button.
        table.add(propertiesLabel).colspan(8);

        table.row();
        table.add(texturesSelect).colspan(3);
        table.add(textureApplyButton).colspan(2);
        table.add(new Label("Name:", skin)).colspan(1);
        table.add(displayNameField).width(100).colspan(2);
        table.add(nameApplyButton).colspan(1);

        table.row();
        table.add(new Label("EventID:", skin));
        table.add(confEventIdValueField).width(35);
        table.add(confColorRgbLabel); table.add(confColorRedValueField).width(35); table.add(confColorGreenValueField).width(35); table.add(confColorBlueValueField).width(35);
        table.add(confColorAlphaLabel);  table.add(confColorAlphaValueField).width(35);

        table.row();

        table.add(confAlphaLabel).colspan(1);
        table.add(confAlphaSelect).colspan(1);

        table.add(confAnimateLabel).colspan(1);
        table.add(confAnimatedSelect).colspan(1);
        table.add(confGroundLabel).colspan(1);
        table.add(confIsGroundSelect).colspan(1);

        table.add(confbreakLabel).colspan(1);
        table.add(confBreakableSelect).colspan(1);



        table.row();
        table.add(confMassLabel).colspan(1);
        table.add(confMassValueField).width(45).colspan(1);
        table.add(confRespawnLabel).colspan(1);
        table.add(confRespawnValueField).width(45).colspan(1);
        table.add(m_powerLabel).colspan(1);
        table.add(m_powerValueField).width(45).colspan(1);


        table.add(p_powerLabel).colspan(1);
        table.add(p_powerValueField).width(45).colspan(1);

        table.add(confLevelLabel).colspan(1);
        table.add(confLevelValueField).width(45).colspan(1);

        table.row();
        table.add(confLifeLabel).colspan(1);
        table.add(confLifeValueField).width(45).colspan(1);
        table.add(focusLabel).colspan(1);
        table.add(focusValueField).width(45).colspan(1);
        table.add(armorLabel).colspan(1);
        table.add(armorValueField).width(45).colspan(1);
        table.add(auraLabel).colspan(1);
        table.add(auraValueField).width(45).colspan(1);
        table.add(critLabel).colspan(1);
        table.add(critValueField).width(45).colspan(1);

        table.row();
        table.add(deflectLabel).colspan(1);
        table.add(deflectValueField).width(45).colspan(1);

        table.add(speedLabel).colspan(1);
        table.add(speedValueField).width(45).colspan(1);


        table.add(uvXLabel).colspan(1);
        table.add(uvXValueField).width(30).colspan(1);
        table.add(uvYLabel).colspan(1);
        table.add(uvYValueField).width(30).colspan(1);
        table.add(uvZLabel).colspan(1);
        table.add(uvZValueField).width(30).colspan(1);

        table.row();
        table.add(confSkillLabel1).colspan(1);
        table.add(confSkillsSelect1).colspan(2).fillX();
        table.add(confSkillLabel2).colspan(1);
        table.add(confSkillsSelect2).colspan(2).fillX();
        table.add(confSkillLabel3).colspan(1);
        table.add(confSkillsSelect3).colspan(2).fillX();
        table.row();
        table.add(confSkillLabel4).colspan(1);
        table.add(confSkillsSelect4).colspan(2).fillX();

        table.row();
        // One button spanning the row. It runs applyPropertiesToObject for every selected body.
        table.add(applyPropertiesButton).colspan(8);


        table.row();
        table.row();

        // Each Add New button prompts for the parameters of the entry chosen in the select beside
        // it.
        table.add(new Label("Interact:", skin)).colspan(1);
        table.add(interactSelect).colspan(2);
        table.add(addServerSideInteractButton).colspan(1);


        table.add(new Label("Update:", skin)).colspan(1);
        table.add(updateSelect).colspan(2);
        table.add(addServerSideUpdateButton).colspan(1);

        table.row();
        // The axis select, angle field and the Relative and Absolute buttons share one row.
        table.add(axisSelect).colspan(1);
        table.add(rotValueField).width(45).colspan(2);
        table.add(axisRotationRelButton).colspan(2);
        table.add(axisRotationAbsButton).colspan(2);

        table.row();

        // Game mode row: mode, min and max players, parameters, Set Mode and Add Spawn.
        table.add(gameModeSelect).colspan(2);
        table.add(nrOfPlayersMinSelect).colspan(1);
        table.add(nrOfPlayersMaxSelect).colspan(1);
        table.add(gameModeParamsValueField).width(45).colspan(1);
        table.add(setGameModeButton).colspan(2);
        table.add(setSpawnPointButton).colspan(2);

        table.row();

        // Fields in the order the Add Objective listener reads them: type, final, id, group,
        // score, message.
        table.add(objectiveSelect).colspan(2);
        table.add(objectiveFinalSelect).colspan(1);
        table.add(objectiveIdValueField).width(45).colspan(1);
        table.add(objectiveGroupValueField).width(45).colspan(1);
        table.add(objectiveScoreValueField).width(45).colspan(1);
        table.add(objectiveMessageValueField).width(45).colspan(1);
        table.add(addObjectiveButton).colspan(2);

        table.row();

        table.add(eventExclusiveObjectButton).colspan(4);
        table.add(editServerEventsButton).colspan(3);

        table.row();

        // The environment fields have no labels. They show whatever the loaded map held and are
        // saved as typed.
        table.add(ambientColorValueField).width(120).colspan(2);
        table.add(sunColorValueField).width(120).colspan(2);
        table.add(sunDirectionValueField).width(120).colspan(2);
        table.add(ambianceParticlePathField).width(120).colspan(2);

        table.setScale(1);

        table.layout();

        // The table scrolls inside a pane the size of the HUD rectangle, so the long form fits the
        // panel.
        sp = new ScrollPane(table);

        sp.layout();
        sp.setSize(hud.rect.width, hud.rect.height);
        sp.setPosition(hud.rect.x, hud.rect.y);

        editorControlWindow.layout();
        editorControlWindow.setSize(hud.rect.width, hud.rect.height);
        editorControlWindow.setPosition(hud.rect.x,hud.rect.y);

        // The window holds only the scroll pane, so the whole form scrolls as one.
        editorControlWindow.add(sp);
        stage.addActor(editorControlWindow);



        legendWindow = new Window("Editor Legend", skin, "plain");
        // The x lines up with the HUD's left edge. With a 1000 high window and a 1000 high HUD, y
        // is 500 − 450 = 50.
        legendWindow.setPosition(Gdx.graphics.getWidth()-hud.rect.width, (Gdx.graphics.getHeight()/2) - ((hud.rect.height-100.0f)/2.0f));
        // 100 wider than the HUD and half its height.
        legendWindow.setSize(hud.rect.width + 100.0f, (hud.rect.height)/2.0f);
        legendWindow.defaults().spaceBottom(10);

        legendWindow.row().fill().expandX();
        legendWindow.row();
        // Two shortcut columns separated by a blank label spanning two columns.
        legendWindow.add(new Label(getLegendCol1(), skin)).colspan(4);
        legendWindow.add(new Label("              ", skin)).colspan(2);
        legendWindow.add(new Label(getLegendCol2(), skin)).colspan(4);

        // The legend never blocks the rest of the UI and can be dragged aside.
        legendWindow.setModal(false);
        legendWindow.setMovable(true);
        legendWindow.setVisible(false);

        stage.addActor(legendWindow);


        //EventWindow
        TextButton addEventButton = new TextButton("Add Event", skin);
        TextButton saveEventsButton = new TextButton("Save Events", skin);

        eventTextArea = new TextArea("", skin);

        eventTextArea.setHeight(400);


        eventWindow = new Window("Server Events", skin, "plain");
        // Its top sits 10 below the top of the HUD: a 1000 high HUD gives y = 490, and with height
        // 500 the top is at 990.
        eventWindow.setPosition(Gdx.graphics.getWidth()-hud.rect.width, hud.rect.height-510);
        eventWindow.setSize(hud.rect.width, 500);

        eventWindow.defaults().spaceBottom(10);

        // Fixed 500 by 400 text area spanning both button columns.
        eventWindow.add(eventTextArea).width(500).height(400).colspan(2);
        eventWindow.row();
        eventWindow.add(addEventButton).colspan(1);
        eventWindow.add(saveEventsButton).colspan(1);


        eventWindow.setModal(false);
        eventWindow.setMovable(true);
        eventWindow.setVisible(false);

        stage.addActor(eventWindow);



        objectListWindow = new Window("Object List", skin, "plain");
        objectListWindow.setPosition(Gdx.graphics.getWidth()-hud.rect.width, (Gdx.graphics.getHeight()/2) - ((hud.rect.height-100.0f)/2.0f));
        objectListWindow.setSize(hud.rect.width, hud.rect.height - 100.0f);
        objectListWindow.defaults().spaceBottom(10);
        // Modal, so while the list is open the stage keeps input away from widgets outside it.
        objectListWindow.setModal(true);
        objectListWindow.setMovable(true);
        objectListWindow.setVisible(false);

        objectListTable = new Table();

        ScrollPane scroll = new ScrollPane(objectListTable,skin);

        // Scroll bars stay visible, which makes a long list easy to see.
        scroll.setFadeScrollBars(false);

        objectListWindow.add(scroll).expand().fill();
        // The Update button sits in the title bar and rebuilds the list in place.
        objectListWindow.getTitleTable().add(updateObjectListButton);

        stage.addActor(objectListWindow);

        //ConversationWindow
        conversationWindow = new Window("Conversation Manager", skin, "plain");
        // The x starts at the middle of the HUD. With a 1920 wide window and a 680 wide HUD that
        // is 1920 − 340 = 1580.
        conversationWindow.setPosition(Gdx.graphics.getWidth()-hud.rect.width/2.0f, (Gdx.graphics.getHeight()/2) - ((hud.rect.height-100.0f)/2));
        // One third of the HUD height.
        conversationWindow.setSize(hud.rect.width, (hud.rect.height)/3.0f);
        conversationWindow.defaults().spaceBottom(10);

        conversationWindow.row().fill().expandX();
        conversationWindow.row();
        conversationWindow.add(new Label("", skin)).colspan(2);
        conversationWindow.add(conversationSelect).colspan(6);
        conversationWindow.row();
        conversationWindow.add(addConversationButton).colspan(4);
        conversationWindow.add(cancelConversationButton).colspan(4);

        conversationWindow.setModal(true);
        conversationWindow.setMovable(true);
        conversationWindow.setVisible(false);

        stage.addActor(conversationWindow);


        stage.act();


        addObjectiveButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "addObjectiveButton click");
                // The values come from the objective row. Text that is not a whole number in the
                // id, group or score field throws from parseInt.
                addObjective(objectiveSelect.getSelectedIndex(),
                        Boolean.parseBoolean(objectiveFinalSelect.getSelected().toString()),
                        Integer.parseInt(objectiveIdValueField.getText()),
                        Integer.parseInt(objectiveGroupValueField.getText()),
                        Integer.parseInt(objectiveScoreValueField.getText()),
                        objectiveMessageValueField.getText());
            }
        });

        setGameModeButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "setGameModeButton click");
                // Player counts come from the select boxes and always parse; only the params text
                // is free.
                setGameMode(gameModeSelect.getSelectedIndex(),
                        Integer.parseInt(nrOfPlayersMinSelect.getSelected().toString()),
                        Integer.parseInt(nrOfPlayersMaxSelect.getSelected().toString()),
                        gameModeParamsValueField.getText());
            }
        });

        setSpawnPointButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "setSpawnPointButton click");

                // The prompt's default "0;0;1;0;0;0;1" reads as side 0 at position (0, 1, 0)
                // facing (0, 0, 1). getTextInput returns before the user answers, so the log below
                // lists only points added earlier.
                Gdx.input.getTextInput(new Input.TextInputListener() {
                    @Override
                    public void input (String text) {
                        setSpawnPoint(text);
                    }

                    @Override
                    public void canceled () {
                    }
                }, "<side> ; <pos x;y;z> ; <dir x;y;z>", "0;0;1;0;0;0;1",
                        "");

                Gdx.app.log("USAGE", "");
                // Logs each existing spawn point's side and position.
                for(SpawnPointInfo v : spawnPoints){
                    Gdx.app.log("", v.id + " : " + v.pos);
                }

            }
        });

        addEventButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "addServerEventButton click");
                // Appends a template event to the text. It becomes a real event only after Save
                // Events.
                addServerEvent();
            }
        });

        saveEventsButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "saveServerEventButton click");
                // Replaces serverEvents with whatever the text area parses to.
                saveServerEvents();
            }
        });

        editServerEventsButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "add server event button click");
                toggleServerEventsWindow();
            }
        });

        addServerSideInteractButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                // Each branch opens a prompt with a format hint and a default value, and the
                // answer goes to changeInteraction, which switches again on the same index.
                Gdx.app.log("", "interact select changed, id " + interactSelect.getSelectedIndex() + " selected");


                if(interactSelect.getSelectedIndex() == 0){ //NONE
                    // None needs no parameters and is applied at once.
                    changeInteraction("");
                }else if(interactSelect.getSelectedIndex() == 1){ //LOOT
                    // Default "1;1;true" means item 1, amount 1, unique per client.
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input (String text) {
                            changeInteraction(text);
                        }

                        @Override
                        public void canceled () {
                        }
                    }, "<item id> ; <item amount> ; <client unique>", "1;1;true", "");
                    Gdx.app.log("USAGE:", "<item id> ; <item amount> ; <client unique>");
                }else if(interactSelect.getSelectedIndex() == 2){ //Conversation
                    // Conversation needs no typed parameters: the phrase is picked in its own
                    // window, and the main form is hidden until that window closes.
                    conversationWindow.setVisible(true);
                    editorControlWindow.setVisible(false);


                }else if(interactSelect.getSelectedIndex() == 5){ //Update Script
                    // Only written to the log, to list the update script ids the prompt's first
                    // field takes.
                    String desc = "\n" +
                            " ID     |     Action\n" +
                            "_______________________________________\n" +
                            "  0     |     None" + "\n" +
                            "  1     |     Rotate" + "\n" +
                            "  2     |     Scale" + "\n" +
                            "  3     |     Translate Path" + "\n" +
                            "  4     |     Follow" + "\n" +
                            "  5     |     Blink Color" + "\n" +
                            "  6     |     Particle Effect" + "\n" +
                            "  7     |     Spawn Object" + "\n" +
                            " 8 On HP% spawn" + "\n" +
                            " 9 On death Spawn" + "\n" +
                            " 10 Scripted Skill" + "\n\n";
                    // Default "1;0;1;-1;false" means script 1, no duration limit, repeat once,
                    // target self, not unique per client.
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input (String text) {
                            changeInteraction(text);
                        }

                        @Override
                        public void canceled () {
                        }
                    }, "<Script ID> ; <duration> ; <repeat>; <target ID> ; <client unique>", "1;0;1;-1;false", "");
                    Gdx.app.log("USAGE:", "<Script ID> ; <duration, 0=inf> ; <repeat, 0=inf>; <target event ID, -1=self> ; <client unique>"+desc);


                }else if(interactSelect.getSelectedIndex() == 3){ //TELEPORT
                    // Teleport takes a target position x;y;z, default the origin.
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input (String text) {
                            changeInteraction(text);
                        }

                        @Override
                        public void canceled () {
                        }
                    }, "<x> ; <y> ; <z>", "0;0;0", "");
                    Gdx.app.log("USAGE:", "");

                } else if(interactSelect.getSelectedIndex() == 7){ //GAME OBJECTIVE
                    // Game Objective needs no input; the empty answer is passed on unchanged.
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input (String text) {
                            changeInteraction(text);
                        }

                        @Override
                        public void canceled () {
                        }
                    }, "", "", "");
                    Gdx.app.log("USAGE:", "No input req");

                } else if(interactSelect.getSelectedIndex() == 4){ //INSTANCE
                    // Instance takes a map file name; zone1.map is the default.
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input (String text) {
                            changeInteraction(text);
                        }

                        @Override
                        public void canceled () {
                        }
                    }, "<Map Name>", "zone1.map", "");
                    Gdx.app.log("USAGE:", "<Map Name>");
                } else if(interactSelect.getSelectedIndex() == 8){ //ZONECHANGE
                    // Zone change takes map name and spawn point id, default "zone1.map;0".
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input (String text) {
                            changeInteraction(text);
                        }

                        @Override
                        public void canceled () {
                        }
                    }, "<Map Name> ; <Spawnpoint ID>", "zone1.map;0", "");
                    Gdx.app.log("USAGE:", "<Map Name> ; <Spawnpoint ID>");

                } else if(interactSelect.getSelectedIndex() == 9){ //PVPMATCH
                    // PvP and PvE matches take a game mode number, default 1.
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input (String text) {
                            changeInteraction(text);
                        }

                        @Override
                        public void canceled () {
                        }
                    }, "<Game Mode>", "1", "");
                    Gdx.app.log("USAGE:", "");

                }else if(interactSelect.getSelectedIndex() == 10){ //PVEMATCH
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input (String text) {
                            changeInteraction(text);
                        }

                        @Override
                        public void canceled () {
                        }
                    }, "<Game Mode>", "1", "");
                    Gdx.app.log("USAGE:", "");

                }else if(interactSelect.getSelectedIndex() == 11){ //ANIMATE
                    // Default "Take 001;1;0.0;0.8;0.5" gives animation name, repeat count, offset,
                    // duration and speed.
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input (String text) {
                            changeInteraction(text);
                        }

                        @Override
                        public void canceled () {
                        }
                    }, "<Name> ; <Repeats> ; <Offset> ; <Duration> ; <Speed>", "Take 001;1;0.0;0.8;0.5", "");
                    Gdx.app.log("USAGE:", "<Name> ; <Repeats> ; <Offset> ; <Duration> ; <Speed>");

                }
            }
        });

        addServerSideUpdateButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                // Every branch below puts the selected index and a semicolon in front of the
                // entered text, so a Rotate answer "Y;45" is stored as "1;Y;45". parseObject
                // relies on this leading id.
                Gdx.app.log("", "update select changed, id " + updateSelect.getSelectedIndex() + " selected");

                if(updateSelect.getSelectedIndex() == 0){ //NONE
                    // None clears all update scripts of the selection without a prompt.
                    changeUpdateAction("");

                }else if(updateSelect.getSelectedIndex() == 1){ //Rotate
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input (String text) {
                            changeUpdateAction(updateSelect.getSelectedIndex()+";"+text);
                        }

                        @Override
                        public void canceled () {
                        }
                    }, "Rotate", "", "");
                    Gdx.app.log("USAGE", "<axis> ; <degrees/sec>");

                }else if(updateSelect.getSelectedIndex() == 6){ //Effect
                    // Default effect with zero offset, not attached to the object.
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input (String text) {
                            changeUpdateAction(updateSelect.getSelectedIndex()+";"+text);
                        }

                        @Override
                        public void canceled () {
                        }
                    }, "Effect", "data/3_fireball.ef;0;0;0;false", "");
                    Gdx.app.log("USAGE", "<name> ; <X> ; <Y> ; <Z>; <attached>");

                }else if(updateSelect.getSelectedIndex() == 10){ //Skill
                    // Default "40;1;0.5;600;0;true" means skill 40, rank 1, y offset 0.5, duration
                    // 600, no sleep, repeating.
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input (String text) {
                            changeUpdateAction(updateSelect.getSelectedIndex()+";"+text);
                        }

                        @Override
                        public void canceled () {
                        }
                    }, "Skill", "40;1;0.5;600;0;true", "");
                    Gdx.app.log("USAGE", "<skill ID> ; <rank> ; <y-offset> ; <duration> ; <sleep>; <repeat>\n" +
                            "For repeat client/server needs to be synched. So only use as TimedServerEvent.\n" +
                            "For infinite; set a long duration, repeat=true and sleep=0" );


                }else if(updateSelect.getSelectedIndex() == 5){ //Blink color
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input (String text) {
                            changeUpdateAction(updateSelect.getSelectedIndex()+";"+text);
                        }

                        @Override
                        public void canceled () {
                        }
                    }, "Blink", "", "");
                    Gdx.app.log("USAGE", "<min R> ; <min G> ; <min B> ; <min A> ; <max R> ; <max G> ; <max B> ; <max A> ; <cycle time>");

                }else if(updateSelect.getSelectedIndex() == 2){ //Scale
                    // Scale asks for min and max size on each axis and a cycle time, with no
                    // default and no usage log.
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input (String text) {
                            changeUpdateAction(updateSelect.getSelectedIndex()+";"+text);
                        }

                        @Override
                        public void canceled () {
                        }
                    }, "<min X> ; <min Y> ; <min Z> ; <max X> ; <max Y> ; <max Z> ; <cycle time>", "", "");


                }else if(updateSelect.getSelectedIndex() == 3){ //Translate
                    // The default path repeats, cycles in 5 seconds and visits (1,1,1), (2,1,1),
                    // (2,2,1) and (2,2,2).
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input (String text) {
                            changeUpdateAction(updateSelect.getSelectedIndex()+";"+text);
                        }

                        @Override
                        public void canceled () {
                        }
                    }, "<repeat> ; <cycletime> ; <node(x,y,z)>; ...", "true;5.0;1.0;1.0;1.0;2.0;1.0;1.0;2.0;2.0;1.0;2.0;2.0;2.0", "");


                }else if(updateSelect.getSelectedIndex() == 7){ //spawn object
                    // Default spawns event object 1 after 5 seconds at offset (1,1,1) relative to
                    // the object.
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input (String text) {
                            changeUpdateAction(updateSelect.getSelectedIndex()+";"+text);
                        }

                        @Override
                        public void canceled () {
                        }
                    }, "<event obj id> ; <timer> ; offset<x;y;z>;<relative>", "1;5.0;1.0;1.0;1.0;true", "");
                    Gdx.app.log("USAGE", "<event obj id> ; <timer> ; offset<x;y;z>;<relative>");
                }else if(updateSelect.getSelectedIndex() == 8){ //spawn hp (%) object
                    // Default spawns event object 1 at half health, offset (1,0,1), relative.
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input (String text) {
                            changeUpdateAction(updateSelect.getSelectedIndex()+";"+text);
                        }

                        @Override
                        public void canceled () {
                        }
                    }, "<event obj id> ; <health percent> ; offset<x;y;z>;<relative>", "1;0.5;1.0;0.0;1.0;true", "");
                    Gdx.app.log("USAGE", "<event obj id> ; <health percent> ; offset<x;y;z> ; <relative>");
                }else if(updateSelect.getSelectedIndex() == 9){ //spawn on death
                    // Default spawns event object 1 on death, offset (1,0,1), relative.
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input (String text) {
                            changeUpdateAction(updateSelect.getSelectedIndex()+";"+text);
                        }

                        @Override
                        public void canceled () {
                        }
                    }, "<event obj id> ; offset<x;y;z> ; <relative>", "1;1.0;0.0;1.0;true", "");
                    Gdx.app.log("USAGE", "<event obj id> ; offset<x;y;z> ; <relative>");
                } else if(updateSelect.getSelectedIndex() == 4){ //Follow: nothing to ask for
                }
            }
        });


        addObjectButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "add primitive button click");
                // Creates the chosen primitive above the camera target using the add-row fields.
                addObjectToWorld();
            }
        });

        eventExclusiveObjectButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "makeEventExclusiveObjectj Button click");
                // Toggles each selected object in or out of eventExclusiveObjects.
                toggleEventExclusiveObject();
            }
        });

        addConversationButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "conversation button click");
                // Passes the index of the chosen phrase, not its text.
                addConversationToObject(conversationSelect.getSelectedIndex());
            }
        });

        cancelConversationButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "conversation cancel button click");
                // Cancel only swaps the windows back; nothing is attached.
                conversationWindow.setVisible(false);
                editorControlWindow.setVisible(true);
            }
        });

        updateObjectListButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "add foilage button click");
                // Rebuilds the list rows from the current gameObjects.
                updateObjectList();
            }
        });

        confirmAddFoilageButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "add foilage button click");
                // The foliage name is passed as shown in the select.
                addFoilageToWorld(foilageSelect.getSelected().toString());
            }
        });


        importUnitButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "add primitive button click");
                // Asks for a position, then imports the unit chosen in unitSelect there.
                askUserInputImportSavedUnit();
            }
        });



        confirmAddModelButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "add model button click");
                // The model name chosen in the select goes straight to addModelToWorld.
                addModelToWorld(modelSelect.getSelected().toString());
            }
        });

        confirmAddNPCButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "add NPC button click");
                // The NPC model name chosen in the select goes straight to addNPCToWorld.
                addNPCToWorld(npcSelect.getSelected().toString());
            }
        });

        axisRotationAbsButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                // Maps the axis letter to its unit vector and parses the angle again on every
                // click.
                String str = axisSelect.getSelected().toString();
                if(str.equalsIgnoreCase("X")){
                    rotateAbsolute(Float.parseFloat(rotValueField.getText()), Vector3.X);
                }
                else if(str.equalsIgnoreCase("Y")){
                    rotateAbsolute(Float.parseFloat(rotValueField.getText()), Vector3.Y);
                }
                else if(str.equalsIgnoreCase("Z")){
                    rotateAbsolute(Float.parseFloat(rotValueField.getText()), Vector3.Z);
                }
            }
        });

        axisRotationRelButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                // Same mapping as the Absolute button, but the angle is added to the current
                // rotation.
                String str = axisSelect.getSelected().toString();
                if(str.equalsIgnoreCase("X")){
                    rotateRelative(Float.parseFloat(rotValueField.getText()), Vector3.X);
                }
                else if(str.equalsIgnoreCase("Y")){
                    rotateRelative(Float.parseFloat(rotValueField.getText()), Vector3.Y);
                }
                else if(str.equalsIgnoreCase("Z")){
                    rotateRelative(Float.parseFloat(rotValueField.getText()), Vector3.Z);
                }
            }
        });

        textureApplyButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "apply button click");
                // Puts the chosen texture on every material of each selected object.
                applyTextureToObject();
            }
        });

        nameApplyButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "apply name button click");
                applyDisplayNameToObject();
            }
        });

        addLightButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "light button click");
                // Point and directional lights are added at once; a pulsing light asks for its
                // maximum values first.
                addLightToWorld();
            }
        });

        applyPropertiesButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "properties button click");
                // Writes every conf field onto each selected object.
                applyPropertiesToObject();
            }
        });
    }

	protected void addObjective(int type, boolean shared, int sharedGroupId, int objectEventId, int amount, String text)
	{
		// Stores the values in the order given, with no checks; duplicates are kept. saveWorld
		// writes each as type, final flag, event id, group, score and message.
		objectives.add( new ObjectiveInfo(type, shared, sharedGroupId, objectEventId, amount, text) );
	}
	
	/* set a spawn point for the map */
	protected void setSpawnPoint(String startParams) 
	{
		// Needs seven semicolon-separated numbers: side, position x;y;z, direction x;y;z.
		// "1;10;0;5;0;0;-1" adds side 1 at (10, 0, 5) facing (0, 0, -1). Fewer values throw from
		// the array access, and two points may share a side.
		String[] tmp = startParams.split(";");
		int side = Integer.parseInt(tmp[0]);
		
		spawnPoints.add(new SpawnPointInfo(
				side, 
				new Vector3(Float.parseFloat(tmp[1]), Float.parseFloat(tmp[2]), Float.parseFloat(tmp[3])),
				new Vector3(Float.parseFloat(tmp[4]), Float.parseFloat(tmp[5]), Float.parseFloat(tmp[6]))));
	}
	
	/* set the game mode and related rules */
	protected void setGameMode(int type, int minNrOfPlayers, int maxNrOfPlayers, String params) 
	{
		// Only stores the values. They reach the file on the next save and refill the widgets on
		// the next selection in update.
		this.gameModeType = type;
		this.minNrOfPlayers = minNrOfPlayers;
		this.maxNrOfPlayers = maxNrOfPlayers;
		this.gameModeParams = params;
	}
	
	/*************************************************************************/
	/* Utils and tools *******************************************************/
	/*************************************************************************/
	
	/* use the text content of the text box as a parser for server events */
	protected void saveServerEvents() 
	{
		// The backup keeps the current events, so a parse error below puts the old list back
		// instead of leaving it half filled.
		Array<ServerEvent> serverEventsBackup = new Array<ServerEvent>();
		serverEventsBackup.addAll(serverEvents);
		
		serverEvents.clear();
		
		try {
			String text = eventTextArea.getText();
			String objStr = "";
			// Runs while a closing tag remains; text after the last closing tag is ignored.
			while(text.indexOf("</event>") >= 0)
			{
				// Reads the content of the first event tag left in text.
				objStr = FileUtils.getTagContent(text, "event");
				Gdx.app.log("DBG", "event Tag content:"+objStr);
				ServerEvent se = parseServerEvent(objStr);
				// parseServerEvent returns null for types other than 0 and 1, and those blocks are
				// left out.
				if(se != null)
					serverEvents.add(se);
				
				// Cuts the text just after the closing tag, so the next pass starts at the
				// following event.
				text = text.substring(text.indexOf("</event>")+"</event>".length());
			}
			
		}catch(Exception ex) {
			ex.printStackTrace();
			// Any exception while parsing, such as a malformed number, restores the list as it was
			// before the edit.
			serverEvents.clear();
			serverEvents.addAll(serverEventsBackup);
		}
	}
	
	/**
	 * Writes one event as a single-line tag string that parseServerEvent reads back. A type 0
	 * event starting at 1.0 for object event 3 yields type, remove, starttime 1.0, objeventid 3
	 * and empty updatetype and params tags. Types other than 0 and 1 get only type and remove.
	 */
	private String serverEventToString(ServerEvent se) 
	{
		String ret = "<event>";
		ret += "<type>"+se.type+"</type>";
		ret += "<remove>"+se.removeSelf+"</remove>";
		
		// The cast follows the type code, so a type 0 event has to be a TimedObjectSpawnEvent.
		if(se.type == 0){
			ret += "<starttime>"+((TimedObjectSpawnEvent)se).startTime+"</starttime>";
			ret += "<objeventid>"+((TimedObjectSpawnEvent)se).objectEventId+"</objeventid>";
			// Type 0 writes empty updatetype and params, so every event has the same six tags.
			ret += "<updatetype>"+""+"</updatetype>";
			ret += "<params>"+""+"</params>"; 
		}else if(se.type == 1){
			ret += "<starttime>"+((TimedUpdateScriptEvent)se).startTime+"</starttime>";
			ret += "<objeventid>"+((TimedUpdateScriptEvent)se).objectEventId+"</objeventid>";
			ret += "<updatetype>"+((TimedUpdateScriptEvent)se).updateType+"</updatetype>";
			ret += "<params>"+((TimedUpdateScriptEvent)se).params+"</params>";
		}
		ret+="</event>";
		return ret;
	}

	/**
	 * Builds an event from one event tag's content. Number tags that are missing or malformed
	 * throw from parsing; saveServerEvents recovers from that with its backup, while during
	 * loadWorld it ends the rest of the load.
	 */
	private ServerEvent parseServerEvent(String source) {
		ServerEvent se = null;
		int type = Integer.parseInt(FileUtils.getTagContent(source, "type"));
		// Any text other than "true", ignoring case, gives false.
		boolean removeSelf = Boolean.parseBoolean(FileUtils.getTagContent(source, "remove"));
		// Type 0 is a timed object spawn and needs only start time and object event id.
		if(type == 0)
		{
			float spawnTime = Float.parseFloat(FileUtils.getTagContent(source, "starttime"));
			int objectEventId = Integer.parseInt(FileUtils.getTagContent(source, "objeventid"));
			se = new TimedObjectSpawnEvent(type, spawnTime, removeSelf, objectEventId);
		}
		// Type 1 also needs an update type and a params string, which is kept as raw text.
		if(type == 1)
		{
			float startTime = Float.parseFloat(FileUtils.getTagContent(source, "starttime"));
			int objectEventId = Integer.parseInt(FileUtils.getTagContent(source, "objeventid"));
			int updateType = Integer.parseInt(FileUtils.getTagContent(source, "updatetype"));
			String params = FileUtils.getTagContent(source, "params");
			se = new TimedUpdateScriptEvent(type, updateType, startTime, removeSelf, objectEventId, params);
		}
		// Null when the type is neither 0 nor 1.
		return se;
	}
	
	/* append a new template server event to the text content of this box */
	protected void addServerEvent() 
	{
		//Template
		eventTextArea.setText( eventTextArea.getText()+"\n"+
				"<event><type>0</type><remove>true</remove><starttime>1.0</starttime><objeventid>1</objeventid><updatetype></updatetype><params></params></event>");
	}
	
	/* show the server events as text in the event window, or hide the window */
	protected void toggleServerEventsWindow() 
	{
		// Opening regenerates the text from serverEvents, so unsaved edits from a previous opening
		// are lost. Closing does not save.
		if(!eventWindow.isVisible())
		{
			String text = "";
			for(ServerEvent se : serverEvents)
			{
				// Events are joined with no separator, all on one line; the parser does not depend
				// on line breaks.
				text += serverEventToString(se); 
			}
			eventTextArea.setText(text);
			eventWindow.setVisible(true);
			// Brings the window in front of the main form that overlaps it.
			eventWindow.toFront();
			
			// Reminder of the two type codes the text accepts.
			Gdx.app.log("USAGE", "Type 0 = Timed Spawn\nType = 1 = Timed Update Script");
		}
		else
			eventWindow.setVisible(false);
	}
	
	/**
	 * Flips each selected object's membership. Removing restores the selection colour and adding
	 * tints it magenta. Membership decides whether saveWorld writes the object as an eventobject
	 * under events or as an obj under map.
	 */
	protected void toggleEventExclusiveObject() 
	{
		for(int i=0; i<editorCameraCtrl.selectedBodies.size(); i++)
		{
			if(eventExclusiveObjects.contains(((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).id))
			{
				// Boxing the id makes the call remove(Object). remove(int) would treat the id as a
				// list position.
				eventExclusiveObjects.remove(new Integer(((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).id));
				((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.setColor(editorCameraCtrl.selectedColor);
			}
			else
			{
				eventExclusiveObjects.add(((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).id);
				((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.setColor(Color.MAGENTA);
			}
		}
	}
	
	/* list all objects in this map */
	protected void updateObjectList() 
	{
		// Resetting the table drops all old rows and their buttons before the list is rebuilt.
		objectListTable.reset();
		objectListButtons.clear();
		
		// The order of rows is the iteration order of gameObjects' values.
		for(int i=0; i<gameObjects.values().toArray().length; i++)
		{
			objectListTable.row();

			// World transform entries 12, 13 and 14 are the body's x, y and z position.
			Label lab = new Label(
					"["+ ((GameObject)gameObjects.values().toArray()[i]).id+"] "+
					"["+ ((GameObject)gameObjects.values().toArray()[i]).objectType+"] "+
					"["+ ((GameObject)gameObjects.values().toArray()[i]).modelName+"] xform = "+
					df.format(((btRigidBody)((GameObject)gameObjects.values().toArray()[i]).bulletEntity.body).getWorldTransform().val[12])+
					", "+df.format(((GameObject)gameObjects.values().toArray()[i]).bulletEntity.body.getWorldTransform().val[13])+
					", "+df.format(((GameObject)gameObjects.values().toArray()[i]).bulletEntity.body.getWorldTransform().val[14]),  
					skin);
			
			//check location
			if(((GameObject)gameObjects.values().toArray()[i]).bulletEntity.body.getWorldTransform().val[13] < -50)
				lab.setColor(Color.RED);
			else if(((GameObject)gameObjects.values().toArray()[i]).bulletEntity.body.getWorldTransform().val[12] < -500 ||
						((GameObject)gameObjects.values().toArray()[i]).bulletEntity.body.getWorldTransform().val[12] > 500 ||
						((GameObject)gameObjects.values().toArray()[i]).bulletEntity.body.getWorldTransform().val[14] > 500 ||
						((GameObject)gameObjects.values().toArray()[i]).bulletEntity.body.getWorldTransform().val[14] < -500)
				lab.setColor(Color.ORANGE);
			
			
			objectListTable.add(lab);
			
			// The button's index in objectListButtons matches its row.
			objectListButtons.add(new TextButton("Select", skin));
			objectListTable.add(objectListButtons.get(objectListButtons.size-1));
			
			// The listener keeps the row position and looks the object up in the map's values when
			// clicked, so the click selects whatever sits at that position at that time.
			final int t = i;
			objectListButtons.get(objectListButtons.size-1).addListener( new ChangeListener() 
			{	
				public void changed (ChangeEvent event, Actor actor) 
				{
					Gdx.app.log("DBG", "Selecting object from list");
					selectObjectFromList(((GameObject)gameObjects.values().toArray()[t]));
				}
			});
				
			Gdx.app.log("OBJ", lab.getText().toString());
		}
	}
	
	/**
	 * Replaces the selection with this one body, tints it with the selection colour and clears
	 * isGuiUpdated, so the next update fills the form from it. The body has to be a btRigidBody
	 * for the cast.
	 */
	protected void selectObjectFromList(GameObject gameObject) 
	{
		editorCameraCtrl.deselectObject();
		editorCameraCtrl.selectedBodies.add(((btRigidBody)gameObject.bulletEntity.body));
		gameObject.bulletEntity.setColor(editorCameraCtrl.selectedColor);
		editorCameraCtrl.isGuiUpdated = false;
	}

	/**
	 * Display text only; nothing here binds these keys.
	 */
	private String getLegendCol1() 
	{
		String controls = 
				"Show Legend = L"+"\n"+	
				"Select Ground = G"+"\n"+
				"Deselect = H"+"\n"+
				"Select All = A"+"\n"+
				"Freeze Selected = E"+"\n"+
				"Unfreeze = N"+"\n"+
				"Rotate X = X"+"\n"+
				"Rotate Y = Y"+"\n"+
				"Rotate Z = Z"+"\n"+
				"Drop to ground = D"+"\n"+
				"Scale = S"+"\n"+
				"Delete = R"+"\n"+
				"Translate = T"+"\n"+
				"Translate Y = U"+"\n";
		return controls;
	}
	
	/**
	 * Second legend column, with the modifier and function key bindings as text.
	 */
	private String getLegendCol2() 
	{
		String controls =	
				"Multi Select = Shift"+"\n"+
				"Rotate Camera = Ctrl+LMB"+"\n"+
				"Load Map = F1"+"\n"+
				"Save Map = F2"+"\n"+
				"Export Selected = F3"+"\n"+
				"Export All Key = F4"+"\n"+
				"Import selected = F5"+"\n"+
				"Clone selected = F6"+"\n"+
				"Freeze All Toggle = F7"+"\n"+
				"Freeze Ground Toggle = F8"+"\n"+
				"Target object = F9"+"\n"+
				"Focus = F10"+"\n"+
				"Settings = F11"+"\n"+
				"Make Grid = F12"+"\n";
		return controls;
	}
	
	/**
	 * Lists the units folder: "units" inside internal files on Android and iOS, "./bin/units/"
	 * everywhere else. The paths come back as Objects for a SelectBox, and an empty folder gives a
	 * single empty string, so the box always has an item.
	 */
	private Object[] getSavedUnits()
	{
		Array<Object> paths = new Array<Object>();
		FileHandle handle = null;
		
		if(Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS)
			handle = Gdx.files.internal("units");
		else
			handle = Gdx.files.internal("./bin/units/");
			
			
		Gdx.app.log("LOG", "   loading all saved units, "+handle.list().length+" items handle="+handle.exists()+", "+handle.isDirectory());

		// handle.list() is called on every pass, so the folder is listed again each time.
		for(int i=0; i < handle.list().length; i++)
		{ 
			Gdx.app.log("DBG", "Unit: "+handle.list()[i].path()+", "+Model.class);
			paths.add(handle.list()[i].path());
		}
		// Keeps the select box from being empty when no unit has been saved.
		if(handle.list().length == 0)
		{
			paths.add("");
		}
		
		return paths.toArray();
	}
	
	/**
	 * Starts with None, so each skill's select index is its position in getAllSkills plus one.
	 * Apply Properties subtracts one again, storing −1 for None.
	 */
	private Object[] getAvailablSkills()
	{
		Array<Object> skillNames = new Array<Object>();
		skillNames.add("None");
		
		Vector<SkillInfo> skills = game.skillHandler.getAllSkills();
		for(int i=0; i<skills.size(); i++)
		{
			Gdx.app.log("DBG", "Adding Available skill: "+skills.get(i).name);
			skillNames.add(skills.get(i).name);
		}
		return skillNames.toArray();
	}
	
	/**
	 * r, g, b and i come from the light fields and are passed on as the minimum values; the prompt
	 * asks only for the maximums and the cycle time.
	 */
	private void askUserInputPulseLight(final float r, final float g, final float b, final float i) 
	{
		// The default "1.0;1.0;1.0;100.0;2.5" pulses up to white at intensity 100 over 2.5
		// seconds.
		Gdx.input.getTextInput(new Input.TextInputListener() 
		{	
			@Override
			public void input(String text) 
			{
				 // Commas and semicolons both separate values. Five values are read: max R, G, B,
				 // intensity and time. r, g, b and i are passed through unchanged ahead of them.
				 // With fewer values the first one is every max and the last one the time.
				 String tmp[] = text.replaceAll(",", ";").split(";");
				 // With five or more values, the first five are used and any further ones are
				 // ignored.
				 if(tmp.length >= 5)
					 addPulseLightToWorld(r,g,b,i, Float.parseFloat(tmp[0]),Float.parseFloat(tmp[1]),Float.parseFloat(tmp[2]),Float.parseFloat(tmp[3]),Float.parseFloat(tmp[4]));
				 else
					 addPulseLightToWorld(r,g,b,i, Float.parseFloat(tmp[0]),Float.parseFloat(tmp[0]),Float.parseFloat(tmp[0]),Float.parseFloat(tmp[0]),Float.parseFloat(tmp[tmp.length-1]));
			}
			@Override
			public void canceled() {
			}
		},
		  "<max R>;<max G>;<max B>;<max Int>;<time>:", "1.0;1.0;1.0;100.0;2.5", "");
	}
	
	/**
	 * Asks for an x;y;z offset (commas also work) and imports the unit chosen in unitSelect there.
	 * A single number n gives (n, n, n), and two numbers give (first, first, first).
	 */
	private void askUserInputImportSavedUnit()
	{
		Gdx.input.getTextInput(new Input.TextInputListener() 
		{	
			@Override
			public void input(String text) 
			{
				 String tmp[] = text.replaceAll(",", ";").split(";");
				 // Values past the third are ignored.
				 if(tmp.length >= 3)
					 importSavedUnit(unitSelect.getSelected().toString(), new Vector3(Float.parseFloat(tmp[0]),Float.parseFloat(tmp[1]),Float.parseFloat(tmp[2])));
				 else
					 importSavedUnit(unitSelect.getSelected().toString(), new Vector3(Float.parseFloat(tmp[0]),Float.parseFloat(tmp[0]),Float.parseFloat(tmp[0])));
			}
			@Override
			public void canceled() {
			}
		},
		  "Unit position:", "0;0;0", "");
	}
	
	/*******************************************************************************************************/
	/*******************************************************************************************************/
	/* Interactions */
	/*******************************************************************************************************/
	/*******************************************************************************************************/

	private void addUpdateScriptForInteractionEvent(final int scriptId, final float duration, final int repeat, String usParams, final int eventObjId, boolean unique) 
	{
		/* Do this for every object that was selected */
		for(int i=0; i<editorCameraCtrl.selectedBodies.size(); i++)
		{
			((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.add(
					new UpdateScriptStarter(this.game, 
								(GameObject)editorCameraCtrl.selectedBodies.get(i).userData, 
								scriptId, 
								duration, 
								repeat,
								eventObjId, 
								unique,
								usParams));
		}
	}

	/**
	 * Asks for the parameters of update script scriptId, then adds an UpdateScriptStarter with
	 * them to every selected body, all sharing the same duration, repeat, target and unique flag.
	 * Id 0 passes an empty string to changeUpdateAction, whose effect depends on updateSelect's
	 * current index. Ids 4, 8 and 9 have no branch and attach nothing.
	 */
	protected void createUpdateScriptForInteractionEvent(final int scriptId, final float duration, final int repeat, final int eventObjId, final boolean unique)
	{
		if(scriptId == 0)
		{
			changeUpdateAction("");
		}
		else if(scriptId == 1)
		{
			// Default "Y;45" turns 45 degrees per second about Y.
			Gdx.input.getTextInput(new Input.TextInputListener() 
			{	
				@Override
				public void input(String text) 
				{
					// The answer is passed on unparsed as the starter's parameter string.
					addUpdateScriptForInteractionEvent(scriptId, duration, repeat, text, eventObjId, unique);
				}
				@Override
				public void canceled() {}
			},
			  "<axis> ; <degrees/sec>", "Y;45", "");
			Gdx.app.log("USAGE", "<axis> ; <degrees/sec>");
		}
		else if(scriptId == 6)
		{
			// Default fireball effect at zero offset, not attached.
			Gdx.input.getTextInput(new Input.TextInputListener() 
			{ 
				@Override
				public void input(String text) 
				{
					addUpdateScriptForInteractionEvent(scriptId, duration, repeat, text, eventObjId, unique);
				}
				@Override
				public void canceled() {}
			},
			  "<effect name> ; <x,y,z-offset> ;  <attached>", "data/3_fireball.ef;0;0;0;false", "");
			Gdx.app.log("USAGE", "<effect name> ; <x,y,z-offset> ;  <attached>");
		}
		else if(scriptId == 5)
		{
			// Default blinks between (1, 0, 0, 0.5) and (1, 1, 1, 0.9) every 1.5 seconds.
			Gdx.input.getTextInput(new Input.TextInputListener() 
			{ 
				@Override
				public void input(String text) 
				{
					addUpdateScriptForInteractionEvent(scriptId, duration, repeat, text, eventObjId, unique);
				}
				@Override
				public void canceled() {}
			},
			  "<min R> ; <min G> ; <min B> ; <min A> ; <max R> ; <max G> ; <max B> ; <max A> ; <cycle time>", "1.0;0.0;0.0;0.5;1.0;1.0;1.0;0.9;1.5", "");
			Gdx.app.log("USAGE", "<min R> ; <min G> ; <min B> ; <min A> ; <max R> ; <max G> ; <max B> ; <max A> ; <cycle time>");
		}
		else if(scriptId == 2)
		{
			// Default scales between 1 and 2 on every axis over 1.5 seconds.
			Gdx.input.getTextInput(new Input.TextInputListener() 
			{ 
				@Override
				public void input(String text) 
				{
					addUpdateScriptForInteractionEvent(scriptId, duration, repeat, text, eventObjId, unique);
				}
				@Override
				public void canceled() {}
			},
			  "<min X> ; <min Y> ; <min Z> ; <max X> ; <max Y> ; <max Z> ; <cycle time>", "1.0;1.0;1.0;2.0;2.0;2.0;1.5", "");
			Gdx.app.log("USAGE", "<min X> ; <min Y> ; <min Z> ; <max X> ; <max Y> ; <max Z> ; <cycle time>");
		}
		else if(scriptId == 3)
		{
			// Default path: repeating, 5 second cycle, four nodes from (1,1,1) to (2,2,2).
			Gdx.input.getTextInput(new Input.TextInputListener() 
			{ 
				@Override
				public void input(String text) 
				{
					addUpdateScriptForInteractionEvent(scriptId, duration, repeat, text, eventObjId, unique);
				}
				@Override
				public void canceled() {}
			},
			  "<repeat> ; <cycletime> ; <node(x,y,z)>; ...", "true;5.0;1.0;1.0;1.0;2.0;1.0;1.0;2.0;2.0;1.0;2.0;2.0;2.0", "");
			Gdx.app.log("USAGE", "<repeat> ; <cycletime> ; <node(x,y,z)>; ...");
		}
		else if(scriptId == 7)
		{
			// Default spawns event object 1 after 5 seconds at offset (1,1,1), relative.
			Gdx.input.getTextInput(new Input.TextInputListener() 
			{ 
				@Override
				public void input(String text) 
				{
					addUpdateScriptForInteractionEvent(scriptId, duration, repeat, text, eventObjId, unique);
				}
				@Override
				public void canceled() {}
			},
			  "<event obj id> ; <timer> ; offset<x;y;z>;<relative>", "1;5.0;1.0;1.0;1.0;true", "");
			Gdx.app.log("USAGE", "<event obj id> ; <timer> ; offset<x;y;z>;<relative>");
		}
		else if(scriptId == 10)
		{
			// Default "41;1;0.5;10.0;0.0;false" means skill 41, rank 1, y offset 0.5, 10 seconds,
			// no sleep, no repeat.
			Gdx.input.getTextInput(new Input.TextInputListener() 
			{ 
				@Override
				public void input(String text) 
				{
					addUpdateScriptForInteractionEvent(scriptId, duration, repeat, text, eventObjId, unique);
				}
				@Override
				public void canceled() {}
			},
			  "<skill ID> ; <rank> ; <y-offset> ; <duration> ; <sleep>; <repeat>", "41;1;0.5;10.0;0.0;false", "");
			Gdx.app.log("USAGE", "<skill ID> ; <rank> ; <y-offset> ; <duration> ; <sleep>; <repeat>\n" +
								 "For repeat client/server needs to be synched. So only use as TimedServerEvent.\n" +
								 "For infinite; set a long duration, repeat=true and sleep=0");
		}
	}

    /**
     * Applies the interaction chosen in interactSelect to each selected body, using the prompt's
     * answer as parameters. Index 0 sets interactable to 0 and removes all interaction scripts;
     * any other handled index sets interactable to that index and appends a script. Using it twice
     * stacks two scripts instead of replacing the first.
     */
    protected void changeInteraction(String parameters) {

        if (interactSelect.getSelectedIndex() == 0) {

            // Resetting to None is the only way here to remove interaction scripts.
            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = 0;
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.clear();
            }

        }  else if (interactSelect.getSelectedIndex() == 1) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = interactSelect.getSelectedIndex();
                // Lets "5,2,true" work like "5;2;true": item 5, amount 2, unique per client.
                // Running the replace again for later bodies changes nothing more.
                parameters = parameters.replaceAll(",",";");
                // Needs three fields; fewer throw from the array access.
                String[] tmp = parameters.split(";");
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.add(new Lootable(game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData,
                        Integer.parseInt(tmp[0]),Integer.parseInt(tmp[1]),Boolean.parseBoolean(tmp[2])));
            }
        } else if (interactSelect.getSelectedIndex() == 2)  {
            // Show Conversation
            conversationWindow.setVisible(true);

        } else if (interactSelect.getSelectedIndex() == 5) {

            // Every selected body gets interactable 5. The prompt and starter creation run only on
            // the first pass.
            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = interactSelect.getSelectedIndex();
                // Commas become semicolons, then the five fields are id, duration, repeat, target
                // and unique, e.g. "1,0,1,-1,false".
                parameters = parameters.replaceAll(",",";");
                String[] tmp = parameters.split(";");
                // The call prompts once and adds the starter to every selected body.
                if (i == 0)
                createUpdateScriptForInteractionEvent( Integer.parseInt(tmp[0]), Float.parseFloat(tmp[1]),
                        Integer.parseInt(tmp[2]), Integer.parseInt(tmp[3]), Boolean.parseBoolean(tmp[4]));
            }
        }
        else if (interactSelect.getSelectedIndex() == 3) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = interactSelect.getSelectedIndex();
                // Teleport takes the coordinate text as is once commas are replaced.
                parameters = parameters.replaceAll(",",";");
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.add(new Teleport(game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        } else if (interactSelect.getSelectedIndex() == 7) {

            // Game Objective takes no parameters.
            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = interactSelect.getSelectedIndex();
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.add(new GameObjective(game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData));
            }
        } else if (interactSelect.getSelectedIndex() == 4) {

            // Instance, zone change and both match queues hand the raw answer to their script.
            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = interactSelect.getSelectedIndex();
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.add(new Instance(game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        } else if (interactSelect.getSelectedIndex() == 8) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = interactSelect.getSelectedIndex();
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.add(new ZoneChange(game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        } else if (interactSelect.getSelectedIndex() == 9) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = interactSelect.getSelectedIndex();
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.add(new PvPMatchQueue(game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        } else if (interactSelect.getSelectedIndex() == 10) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = interactSelect.getSelectedIndex();
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.add(new PvEMatchQueue(game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        } else if (interactSelect.getSelectedIndex() == 11) {

            // Animate gets the raw answer, name first, then repeats, offset, duration and speed.
            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = interactSelect.getSelectedIndex();
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.add(new Animate(game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        }

    }

    /**
     * Parameters arrive with the script id already in front, added by the Add New handler. Index 0
     * removes all update scripts from each selected body; other handled indices append one script
     * per body, so applying twice runs two copies. Index 4 attaches nothing.
     */
    protected void changeUpdateAction(String parameters) {
        if (updateSelect.getSelectedIndex() == 0) {

            // Clearing is the only way here to remove update scripts.
            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).updateScripts.clear();
            }

        } else if (updateSelect.getSelectedIndex() == 1) {

            // Each branch passes the Globals id that matches the select position.
            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).updateScripts.add(new Rotate(Globals.UPDATEACTION_ROTATE,game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        } else if (updateSelect.getSelectedIndex() == 6) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).updateScripts.add(new Effect(Globals.UPDATEACTION_EFFECT,game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));

            }
        } else if (updateSelect.getSelectedIndex() == 2) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).updateScripts.add(new Scale(Globals.UPDATEACTION_SCALE,game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        } else if (updateSelect.getSelectedIndex() == 3) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).updateScripts.add(new Translate(Globals.UPDATEACTION_TRANSLATE,game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        } else if (updateSelect.getSelectedIndex() == 4) {
            // no update script is attached for this index

        } else if (updateSelect.getSelectedIndex() == 5) {
            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).updateScripts.add(new BlinkColor(Globals.UPDATEACTION_BLINK, game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        } else if (updateSelect.getSelectedIndex() == 7) {
            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).updateScripts.add(new Spawn(Globals.UPDATEACTION_SPAWN, game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }

        } else if (updateSelect.getSelectedIndex() == 8) { // On Health Percent Spawn
            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).updateScripts.add(new OnHealthPercentSpawn(Globals.UPDATEACTION_ON_HEALTH_PERCENT_SPAWN, game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        } else if (updateSelect.getSelectedIndex() == 9) {
            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).updateScripts.add(new OnDeathSpawn(Globals.UPDATEACTION_ON_DEATH_SPAWN, game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        }  else if (updateSelect.getSelectedIndex() == 10) {
            // Scripted skills, like the others, get one instance per selected body.
            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).updateScripts.add(new ScriptedSkill(Globals.UPDATEACTION_SKILL, game,
                        (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        }

    }

    /**
     * Takes every object out of the physics world, drops its entity from world.entities and
     * disposes it, then empties the editor's per-map lists. It needs serverEvents, so it only
     * works after create.
     */
    protected void clearWorld() {
        for (GameObject go : gameObjects.values()) {
            // Rigid bodies go out through the dynamics world's removeRigidBody; other collision
            // objects through removeCollisionObject.
            if (go.bulletEntity.body instanceof btRigidBody) {
                ((btDynamicsWorld) world.collisionWorld).removeRigidBody((btRigidBody) go.bulletEntity.body);
            } else {
                world.collisionWorld.removeCollisionObject(go.bulletEntity.body);
            }
            // The removal runs inside the log call, so it happens although its result is only
            // logged: true when the entity was in the list.
            Gdx.app.log("DBG","clearWorld() removed " + go.bulletEntity + " = " + world.entities.removeValue(go.bulletEntity,false));
            go.dispose();
        }
        // Event membership, server events, objectives and spawn points are cleared with the
        // objects, so the next load starts from nothing.
        eventExclusiveObjects.clear();
        gameObjects.clear();
        removeObjects.clear();
        serverEvents.clear();
        objectives.clear();
        spawnPoints.clear();
    }

    /**
     * Copies an existing map file to the external OnLoadMaps or OnSaveMaps folder, named after the
     * map plus the current time in whole seconds. With 123456789 ms a map named zone1 becomes
     * zone1_123456.map. A missing source is skipped.
     */
    private void backupMap(FileHandle src, boolean onLoad) {
        if (src.exists()) {
            String destStr;
            if (onLoad) {
                // Dividing by 1000 drops milliseconds, so two backups of the same map within one
                // second share a name.
                destStr = "OnLoadMaps/" + src.nameWithoutExtension() + "_" + (System.currentTimeMillis()/1000)+".map";
            } else {
                destStr = "OnSaveMaps/" + src.nameWithoutExtension() + "_" + (System.currentTimeMillis()/1000)+".map";
            }
            // Backups go to external storage, outside the internal maps folder.
            FileHandle dest = Gdx.files.external(destStr);
            src.copyTo(dest);
        }
    }

    /**
     * Clears the world, then reads the sections in a fixed order: environment, gamemode with its
     * spawn points and objectives, events with server events and event objects, then map. An
     * exception is printed and skips every section after it, leaving the world partly loaded. path
     * is stored as lastSavedMapName even when loading fails.
     */
    public void loadWorld(String path, boolean editorWorld) {
        Gdx.app.log("DBG", "Trying to load map:" + path);

        lastSavedMapName = path;

        // Clearing comes first, so even a failed load leaves the earlier map's objects gone.
        clearWorld();
        FileHandle fh;
        try {
            // Mobile builds read from internal "maps/"; other platforms from "./bin/maps/".
            if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS) {
                fh = Gdx.files.internal("maps/" + path);
            } else {
                fh = Gdx.files.internal("./bin/maps/" + path);
            }

            // The backup is taken before parsing, so OnLoadMaps holds the file exactly as it was
            // on disk.
            backupMap(fh, true);
            String content = fh.readString();
            String parseStr;
            // A section whose tag is missing reaches its parser as whatever getTagContent returns
            // for it.
            parseStr = FileUtils.getTagContent(content, "environment");
            parseEnvironment(parseStr);

            parseStr = FileUtils.getTagContent(content, "gamemode");
            parseGameMode(parseStr);

            parseStr = FileUtils.getTagContent(content, "events");
            parseEvents(parseStr, editorWorld);

            parseStr = FileUtils.getTagContent(content, "map");
            // Map objects are loaded with no offset.
            parseObjects(parseStr, editorWorld, Vector3.Zero);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadWorldAs(final boolean editorMode) {
        Input.TextInputListener listener = new Input.TextInputListener() {
            @Override
            public void input(final String text) {
                // The load is posted to run on a later frame rather than inside the prompt's
                // callback.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        loadWorld(text, editorMode);
                    }
                });
            }

            @Override
            public void canceled() {
                Gdx.app.log("INF","User canceled Load World As..");
            }
        };
        // The prompt suggests zone1.map; cancelling only logs.
        Gdx.input.getTextInput(listener,"Load Map As", "zone1.map", "");
    }

	// Reads the tagged text of a saved map object and builds the matching game object,
	// with its transform, texture, UV range, interaction scripts and update scripts.
	public GameObject parseObject(String objStr, boolean editorWorld, Vector3 pos) {
		GameObject go = null;
		// Each of the 16 entries is overwritten from the transform tag, which must hold at least
		// 16 semicolon-separated floats.
		float[] vaules = new float[16];
		vaules[0] = 0;
		vaules[1] = 0;
		vaules[2] = 0;
		vaules[3] = 0;
		vaules[4] = 0;
		vaules[5] = 0;
		vaules[6] = 0;
		vaules[7] = 0;
		vaules[8] = 0;
		vaules[9] = 0;
		vaules[10] = 0;
		vaules[11] = 0;
		vaules[12] = 0;
		vaules[13] = 0;
		vaules[14] = 0;
		vaules[15] = 0;
		

		// The type code picks which object class is built below; it must be an integer.
		int objectType = Integer.parseInt(FileUtils.getTagContent(objStr, "type"));
		Gdx.app.log("DBG", "Type Tag content:" + objectType);

		String valuesStr = FileUtils.getTagContent(objStr, "transform");
		Gdx.app.log("DBG", "Transform Tag content:" + valuesStr);
		String[] tmp = valuesStr.split(";");
		// Values are in Matrix4.val order, entries 12 to 14 being the translation, the same order
		// saveWorld writes.
		for (int i = 0; i < 16; i++) {
			vaules[i] = Float.parseFloat(tmp[i]);
		}
		transform.set(vaules);
		if (pos != null) {
			// translate multiplies in the object's own frame, so pos is applied after the stored
			// rotation; for an unrotated object pos (1, 0, 0) moves it one unit along x.
			transform.translate(pos);
		}
		// Stored for foliage, which is built at this position instead of being moved afterwards.
		transform.getTranslation(tmpVec3);
		
		valuesStr = FileUtils.getTagContent(objStr, "scale");
		Gdx.app.log("DBG", "Scale Tag content:" + valuesStr);
		tmp = valuesStr.split(";");
		// Scale must hold at least three values: width, height, depth.
		float w = Float.parseFloat(tmp[0]);
		float h = Float.parseFloat(tmp[1]);
		float d = Float.parseFloat(tmp[2]);

		valuesStr = FileUtils.getTagContent(objStr, "texture");
		String texName = valuesStr;
		// The texture is applied further down only when this returns non-null.
		Texture tex = Assets.loadModelTexture(texName);
		Gdx.app.log("DBG", "Texture Tag content:" + valuesStr);
		
		boolean _shapefrommodel = false;
		valuesStr = FileUtils.getTagContent(objStr, "shapefrommodel");
		System.out.println("DBG:ShapeFromModel Tag content:" + valuesStr);
		// A missing tag or any text other than "true" gives false, as for every boolean tag here.
		_shapefrommodel = Boolean.parseBoolean(valuesStr);
		
		boolean isGround = false;
		valuesStr = FileUtils.getTagContent(objStr, "isground");
		System.out.println("DBG:IsGround Tag content:" + valuesStr);
		isGround = Boolean.parseBoolean(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "alpha");
		Gdx.app.log("DBG", "Alpha Tag content:" + valuesStr);
		boolean alpha = Boolean.parseBoolean(valuesStr);

		valuesStr = FileUtils.getTagContent(objStr, "ccd");
		Gdx.app.log("DBG", "Ccd Tag content:" + valuesStr);
		boolean ccd = Boolean.parseBoolean(valuesStr);

		valuesStr = FileUtils.getTagContent(objStr, "breakable");
		Gdx.app.log("DBG", "Breakable Tag content:" + valuesStr);
		boolean breakable = Boolean.parseBoolean(valuesStr);

		valuesStr = FileUtils.getTagContent(objStr, "animated");
		Gdx.app.log("DBG", "Animated Tag content:" + valuesStr);
		boolean animated = Boolean.parseBoolean(valuesStr);

		valuesStr = FileUtils.getTagContent(objStr, "newobj");
		Gdx.app.log("DBG", "New Obj Tag content:" + valuesStr);
		// newobj is passed to the primitive constructors as createNew.
		boolean createNew = Boolean.parseBoolean(valuesStr);

		valuesStr = FileUtils.getTagContent(objStr, "mass");
		Gdx.app.log("DBG", "Mass Tag content:" + valuesStr);
		// Mass, like every numeric tag here, must be present and valid, or the whole object fails
		// to parse.
		float mass = Float.parseFloat(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "uvw");
		tmp = valuesStr.split(";");
		Gdx.app.log("DBG", "UVW Tag content:" + valuesStr);
		// u2, v2 and w2 are the texture range; 1;1;1 means no change.
		float u2 = Float.parseFloat(tmp[0]);
		float v2 = Float.parseFloat(tmp[1]);
		float w2 = Float.parseFloat(tmp[2]);
		
		valuesStr = FileUtils.getTagContent(objStr, "modelname");
		Gdx.app.log("DBG", "Model Name Tag content:" + valuesStr);
		String modelName = valuesStr;
		
		valuesStr = FileUtils.getTagContent(objStr, "displayname");
		Gdx.app.log("DBG", "displayName Tag content:" + valuesStr);
		String _displayName = valuesStr;
		
		valuesStr = FileUtils.getTagContent(objStr, "animationindexes");
		Gdx.app.log("DBG", "Animation Indexes Tag content:" + valuesStr);
		// Skill indexes are stored under the animationindexes tag and used for character model
		// loading and skill attachment.
		String skillIndexes = valuesStr;
		
		valuesStr = FileUtils.getTagContent(objStr, "faction");
		Gdx.app.log("DBG", "Faction Tag content:" + valuesStr);
		int _faction = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "level");
		Gdx.app.log("DBG", "Level Tag content:" + valuesStr);
		int _level = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "armor");
		Gdx.app.log("DBG", "Armor Tag content:" + valuesStr);
		int _armor = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "aura");
		Gdx.app.log("DBG", "Aura Tag content:" + valuesStr);
		int _aura = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "might");
		Gdx.app.log("DBG", "Might Tag content:" + valuesStr);
		int _p_power = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "psyke");
		Gdx.app.log("DBG", "Psyke Tag content:" + valuesStr);
		int _m_power = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "maxfocus");
		Gdx.app.log("DBG", "Maxfocus Tag content:" + valuesStr);
		int _maxfocus = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "crit");
		Gdx.app.log("DBG", "Crit Tag content:" + valuesStr);
		float _crit = Float.parseFloat(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "deflect");
		Gdx.app.log("DBG", "Deflect Tag content:" + valuesStr);
		float _deflect = Float.parseFloat(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "speed");
		Gdx.app.log("DBG", "Speed Tag content:" + valuesStr);
		float _speed = Float.parseFloat(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "maxlife");
		Gdx.app.log("DBG", "maxlife Tag content:" + valuesStr);
		int _maxLife = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "interactable");
		Gdx.app.log("DBG", "interactable Tag content:" + valuesStr);
		// The interaction id; it is not checked against the scripts read below.
		int _interactable = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "interactionparameters");
		Gdx.app.log("DBG", "interactionparameters Tag content:" + valuesStr);
		// Scripts separated by "%", each "type&params".
		String _interactParameters = valuesStr;
		
		valuesStr = FileUtils.getTagContent(objStr, "eventid");
		Gdx.app.log("DBG", "EventId Tag content:" + valuesStr);
		int _eventId = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "updateaction");
		Gdx.app.log("DBG", "updateaction Tag content:" + valuesStr);
		// Scripts separated by "#", each starting with its type id.
		String _updateParameters = valuesStr;
		
		valuesStr = FileUtils.getTagContent(objStr, "respawn");
		Gdx.app.log("DBG", "respawn Tag content:" + valuesStr);
		boolean _respawn = Boolean.parseBoolean(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "respawntime");
		Gdx.app.log("DBG", "respawntime Tag content:" + valuesStr);
		float _respawnTime = Float.parseFloat(valuesStr);
		
		// the respawn flag follows the respawn time, not the respawn tag
		if (_respawnTime > 0) {
			// A respawn time of 30 gives respawn true; 0 gives false, whatever the respawn tag
			// says.
			_respawn = true;
		} else {
			_respawn = false;
		}

		valuesStr = FileUtils.getTagContent(objStr, "colflag");
		Gdx.app.log("DBG", "colflag Tag content:" + valuesStr);
		// Flag and filter are read as ints and cut to short when assigned below.
		int _cFlag = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "colfilter");
		Gdx.app.log("DBG", "colfilter Tag content:" + valuesStr);
		int _cFilter = Integer.parseInt(valuesStr);

		valuesStr = FileUtils.getTagContent(objStr, "color");
		tmp = valuesStr.split(";");
		Gdx.app.log("DBG", "Color Tag content:" + valuesStr);
		// Colour needs four floats: red, green, blue, alpha.
		Color col = new Color(Float.parseFloat(tmp[0]), Float.parseFloat(tmp[1]), Float.parseFloat(tmp[2]), Float.parseFloat(tmp[3]));

		valuesStr = FileUtils.getTagContent(objStr, "custom");
		// The custom tag's split values are used below by the NPC and light branches, each with
		// its own layout.
		tmp = valuesStr.split(";");
		Gdx.app.log("DBG", "Custom Tag content:" + valuesStr);
		
		// Primitives are built at (0, 10, 0) and moved later when the parsed transform is set on
		// body and model.
		if (objectType == 10) {
			go = new CubeObject(game, 0, 10, 0, w, h, d, mass, breakable, animated, ccd, alpha, createNew ,isGround, col);
		} else if (objectType == 900) {
			go = new GroundObject(game,modelName ,texName, 0, 0, 0, w, h, d, col);
			// The ground object is also kept in groundObject.
			groundObject = go;
		} else if (objectType == 11) {
			go = new SphereObject(game, 0, 10, 0, w, h, d, mass, breakable, animated, ccd, alpha, createNew ,isGround, col);
		} else if (objectType == 14) {
			go = new ConeObject(game, 0, 10, 0, w, h, d, mass, breakable, animated, ccd, alpha, createNew, isGround, col);
		} else if (objectType == 13) {
			go = new CylinderObject(game, 0, 10, 0, w, h, d, mass, breakable, animated, ccd, alpha, createNew, isGround, col);
		} else if (objectType == 951 && editorWorld) {
			// In the editor, foliage becomes a selectable EditorFoilageObject at the parsed
			// position. Its model is loaded synchronously first when the asset manager does not
			// report it loaded.
			if (!Assets.assetManager.isLoaded(modelName)) {
				Assets.assetManager.load("data/" + modelName.toLowerCase() + ".g3db", Model.class);
				Assets.assetManager.finishLoading();
			}
			go = new EditorFoilageObject(game, modelName, tmpVec3.x, tmpVec3.y, tmpVec3.z, w, h, d, animated, alpha,col);
		} else if (objectType == 951) {
			// Outside the editor, foliage is added to foilageObjects and null is returned, so it
			// is not put in gameObjects.
			if (!Assets.assetManager.isLoaded(modelName)) {
				Assets.assetManager.load("data/" + modelName.toLowerCase() + ".g3db", Model.class);
				Assets.assetManager.finishLoading();
			}
			FoilageObject fo = new FoilageObject(game, modelName, texName, tmpVec3.x, tmpVec3.y, tmpVec3.z, w, h, d, animated, alpha);
			game.gameWorldScreen.foilageObjects.add(fo);
			// The null return makes parseObjects and parseEventObjects skip id assignment for this
			// foliage.
			return null;
		} else if (objectType == 952 && editorWorld) {
			// Water foliage follows the same rule: editor object in editor mode, a foliage list
			// entry otherwise.
			go = new EditorWaterFoilageObject(game, modelName, tmpVec3.x, tmpVec3.y, tmpVec3.z, w, h, d, animated, alpha,col);
		} else if (objectType == 952) {
			FoilageObject fo = new WaterFoilageObject(game, modelName, texName, tmpVec3.x, tmpVec3.y, tmpVec3.z, w, h, d, animated, alpha);
			game.gameWorldScreen.foilageObjects.add(fo);
			return null;
		} else if (objectType == 500) {
			if(!Assets.isAnimatedModelLoaded(modelName)) {
				// Model objects load their g3db model on first use.
				Assets.loadG3DBModel(modelName);
			}
			go = new G3DModelObject(game, modelName, _shapefrommodel, 0, 10, 0, w, h, d, mass, breakable, animated, ccd, alpha, createNew,isGround, col);
		} else if (objectType == 101) {
			if(!Assets.isAnimatedModelLoaded(modelName)) {
				// Character models load with their animation indexes before the object is built.
				Assets.loadCharacterModel(modelName,getAnimationIndexes(skillIndexes));
			}
			// The own player is built with fixed size and values; only the transform and stats
			// below come from the file.
			go = new OwnPlayerObject(game, 0,5, 0, 0.45f, 1.75f, 0.45f, 40, 0, "Skeleton", "Skelly","");
			popupMenu.reset();
			
		} else if (objectType == 102) {
			if(!Assets.isAnimatedModelLoaded(modelName)) {
				Assets.loadCharacterModel(modelName,getAnimationIndexes(skillIndexes));
			}
			// The first custom value is passed to the NPC as a string argument.
			go = new NPCObject(game, 0, 5, 0, 0.01f,0.01f,0.01f, mass, -1, (short) 32, (short) 6655, modelName,tmp[0], col);
			go.skillIndexes = skillIndexes;
			// The game's editor mode decides between editor and runtime skill attachment.
			if(game.editorMode) {
				go.attachSkillsForEditor(go.skillIndexes);
			} else {
				go.attachSkills(go.skillIndexes);
			}
		} else if (objectType == 601) {
			// Point light custom layout: r;g;b;intensity, e.g. "1;0.5;0.5;40".
			PointLight p = new PointLight().set(Float.parseFloat(tmp[0]), Float.parseFloat(tmp[1]), Float.parseFloat(tmp[2]), 0, 5, 0, Float.parseFloat(tmp[3]));
			go = new PointLightObject(game, 0, 10, 0, p, editorWorld);
		} else if (objectType == 602) {
			// Directional light custom layout: r;g;b then direction x;y;z.
			go = new DirectionalLightObject(game, 0, 10, 0, new DirectionalLight().set(Float.parseFloat(tmp[0]), Float.parseFloat(tmp[1]), Float.parseFloat(tmp[2]), Float.parseFloat(tmp[3]), Float.parseFloat(tmp[4]), Float.parseFloat(tmp[5])), editorWorld);
		} else if (objectType == 610) {
			go = new SpawnPointObject(game, 0, 10, 0, breakable, animated, alpha);
		} else if (objectType == 603) {
			// Pulse light custom layout: minR;minG;minB;minI;maxR;maxG;maxB;maxI;time. The indexes
			// are reordered because the constructor takes minimum colour, maximum colour, then
			// both intensities and the time.
			go = new PulsePointLightObject(game, 0, 5, 0, Float.parseFloat(tmp[0]), Float.parseFloat(tmp[1]), Float.parseFloat(tmp[2]), Float.parseFloat(tmp[4]),
				Float.parseFloat(tmp[5]), Float.parseFloat(tmp[6]), Float.parseFloat(tmp[3]), Float.parseFloat(tmp[7]),Float.parseFloat(tmp[8]), true);
		}

		if (alpha) {
			// GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
			BlendingAttribute blendingAttribute = new BlendingAttribute(770, 771, 1f);
			// Every material of the model gets the same blending.
			for (int i = 0; i < go.bulletEntity.modelInstance.materials.size; i++) {
				go.bulletEntity.modelInstance.materials.get(i).set(blendingAttribute);
			}
		}
		// Only a non-default range is applied. The | operator evaluates all three comparisons but
		// gives the same result as ||; uvw "2;1;1" calls setUVRange(2, 1, 1).
		if (u2 != 1 | v2 != 1 | w2 != 1) {
			go.setUVRange(u2, v2, w2);
		}
		// The texture and its name are kept on the object so a later save writes the same texture
		// name.
		if (tex != null) {
			go.appliedTexture = tex;
			go.appliedTextureName = texName;
			for (int i = 0; i < go.bulletEntity.modelInstance.materials.size; i++) {
				go.bulletEntity.modelInstance.materials.get(i).set(TextureAttribute.createDiffuse(tex));
			}
		}
		
		// The properties read above are copied onto the object whatever its type.
		go.eventId = _eventId;
		go.displayName = _displayName;
		go.faction = _faction;
		go.shapeFromModel = _shapefrommodel;
		go.level = _level;
		go.maxLife = _maxLife;
		go.collisionFlag = (short) _cFlag;
		go.collisionFilter = (short) _cFilter;
		go.respawn = _respawn;
		go.respawnTime = _respawnTime;
		
		go.interactable = _interactable;
		
		// Interaction scripts are read only when the text holds a "%". Entries are split on "%"
		// and each must be "type&params", so "3&abc%" yields one Teleport entry while a lone
		// "3&abc" is skipped. Unknown types are ignored.
		if (_interactParameters.indexOf("%")>=0) {
			// Split on "%"; the "%" after the last entry produces no extra empty piece.
			tmp = _interactParameters.split("%");
			for (int k = 0;k<tmp.length;k++) {
				// tmp4[0] is the type and tmp4[1] the parameters; tmp3 splits the full parameters
				// on ";" and tmp5 on "#".
				String[] tmp4 = tmp[k].split("&");
				String[] tmp3 = tmp4[1].split(";");
				String[] tmp5 = tmp4[1].split("#");
				// The saved text ends with the clientUnique field, which the constructors below append again.
				tmp4[1] = tmp4[1].substring(0, tmp4[1].lastIndexOf(";"));
				// Example of an update script starter entry "5&1;0;1;-1;true#Y;45;false": script
				// 1, duration 0, repeat 1, target −1, unique taken from field 4 of the part before
				// "#" (true), and params "Y;45;false".
				int interactionType = Integer.parseInt(tmp4[0]);
				System.out.println("len="+tmp.length+"_interactParameters="+_interactParameters+" tmp2[k]="+tmp[k]+", tmp4[0]="+tmp4[0]+", tmp4[1]="+tmp4[1]);
				// Types that match none of the Globals ids are skipped.
				if (interactionType == Globals.INTERACTION_ANIMATE)
					go.interactionScripts.add(new Animate(game, go, tmp4[1]));
				else if (interactionType == Globals.INTERACTION_CONVERSATION) 
					go.interactionScripts.add(new Conversation(game, go, tmp4[1]));
				else if (interactionType == Globals.INTERACTION_DROP_LOOT)
					go.interactionScripts.add(new DropLoot(game, go,Integer.parseInt(tmp3[1])));
				else if (interactionType == Globals.INTERACTION_GAME_OBJECTIVE) 
					go.interactionScripts.add(new GameObjective(game, go));
				else if (interactionType == Globals.INTERACTION_INSTANCE) 
					go.interactionScripts.add(new Instance(game, go, tmp4[1]));
				else if (interactionType == Globals.INTERACTION_LOOTABLE) 
					go.interactionScripts.add(new Lootable(game, go, Integer.parseInt(tmp3[0]), Integer.parseInt(tmp3[1]),Boolean.parseBoolean(tmp3[2])));
				else if (interactionType == Globals.INTERACTION_PVE_MATCH_QUEUE) 
					go.interactionScripts.add(new PvEMatchQueue(game, go, tmp4[1]));
				else if (interactionType == Globals.INTERACTION_PVP_MATCH_QUEUE)
					go.interactionScripts.add(new PvPMatchQueue(game, go,tmp4[1]));
				else if (interactionType == Globals.INTERACTION_TELEPORT) 
					go.interactionScripts.add(new Teleport(game, go, tmp4[1]));
				else if (interactionType == Globals.INTERACTION_UPDATE_SCRIPT)
					go.interactionScripts.add(new UpdateScriptStarter(game, go,Integer.parseInt(tmp3[0]),Float.parseFloat(tmp3[1]),Integer.parseInt(tmp3[2]),Integer.parseInt(tmp3[3]),Boolean.parseBoolean(tmp5[0].split(";")[4]),tmp5[1]));
				else if (interactionType == Globals.INTERACTION_ZONE_CHANGE)
					go.interactionScripts.add(new ZoneChange(game, go, tmp4[1]));
			}
		}
		
		// Update scripts are read only when a "#" appears; each entry begins with its type id.
		if (_updateParameters.indexOf("#")>=0) {
			tmp = _updateParameters.split("#");
			for (int k = 0;k<tmp.length;k++) {
				System.out.println("_updateParameters="+_updateParameters+" tmp2[k]="+tmp[k]);
				// Rotate is rebuilt from its first three fields, so "1;Y;45;x" becomes "1;Y;45".
				// Every other type gets the whole entry.
				String[] tmp3 = tmp[k].split(";");
				int _updateType = Integer.parseInt(tmp3[0]);
				if (_updateType == Globals.UPDATEACTION_ROTATE)
					go.updateScripts.add(new Rotate(Globals.UPDATEACTION_ROTATE, game, go, _updateType+";"+tmp3[1]+";"+tmp3[2]));
				else if (_updateType == Globals.UPDATEACTION_BLINK)
					go.updateScripts.add(new BlinkColor(Globals.UPDATEACTION_BLINK, game, go, tmp[k]));
				else if (_updateType == Globals.UPDATEACTION_SCALE) 
					go.updateScripts.add(new Scale(Globals.UPDATEACTION_SCALE, game, go, tmp[k]));
				else if (_updateType == Globals.UPDATEACTION_TRANSLATE) 
					go.updateScripts.add(new Translate(Globals.UPDATEACTION_TRANSLATE, game, go, tmp[k]));
				else if (_updateType == Globals.UPDATEACTION_EFFECT) 
					go.updateScripts.add(new Effect(Globals.UPDATEACTION_EFFECT, game, go, tmp[k]));			
				else if (_updateType == Globals.UPDATEACTION_SKILL) 
					go.updateScripts.add(new ScriptedSkill(Globals.UPDATEACTION_SKILL, game, go, tmp[k]));			
				else if (_updateType == Globals.UPDATEACTION_SPAWN) 
					go.updateScripts.add(new Spawn(Globals.UPDATEACTION_SPAWN, game, go, tmp[k]));
				else if (_updateType == Globals.UPDATEACTION_ON_HEALTH_PERCENT_SPAWN) 
					go.updateScripts.add(new OnHealthPercentSpawn(Globals.UPDATEACTION_ON_HEALTH_PERCENT_SPAWN, game, go, tmp[k]));
				else if (_updateType == Globals.UPDATEACTION_ON_DEATH_SPAWN) 
					go.updateScripts.add(new OnDeathSpawn(Globals.UPDATEACTION_ON_DEATH_SPAWN, game, go, tmp[k]));
			}
		}
	
		// Character stats apply only to CharacterObject types, and focus starts full at max focus.
		if (go instanceof CharacterObject ) {
			((CharacterObject)go).max_focus = _maxfocus;
			((CharacterObject)go).focus = _maxfocus;
			((CharacterObject)go).p_power = _p_power;
			((CharacterObject)go).m_power = _m_power;
			((CharacterObject)go).armor = _armor;
			((CharacterObject)go).aura = _aura;
			((CharacterObject)go).crit_chance = _crit;
			((CharacterObject)go).deflect_chance = _deflect;
			((CharacterObject)go).speed = _speed;
		}
		// The parsed transform is set on the body, on startTransform and on the model instance, so
		// physics, resets and drawing agree.
		go.bulletEntity.body.setWorldTransform(transform);
		// Waking the body makes physics take up the new placement.
		go.bulletEntity.body.activate(true);
		go.startTransform.set(transform);
		if (go instanceof CharacterObject) {
			// A character's spawn point is its loaded position.
			transform.getTranslation(((CharacterObject)go).spawnPoint);
		}
		
		go.bulletEntity.modelInstance.transform.set(transform);
		// Recomputes node transforms so the model draws at the new place at once.
		go.bulletEntity.modelInstance.calculateTransforms();
		// In the editor, rigid bodies get a zero angular factor so physics never rotates them.
		if (editorWorld && 	go.bulletEntity.body instanceof btRigidBody) {
			((btRigidBody) go.bulletEntity.body).setAngularFactor(Vector3.Zero);
		}
		
		return go;
	}

	/**
	 * Walks content once per obj closing tag, parses the first obj block left, gives each non-null
	 * result a fresh local id and adds it to gameObjects. pos offsets every object, which is how
	 * imports and clones are placed.
	 */
	public void parseObjects(String content, boolean editorWorld, Vector3 pos){
		int endOfTagPos;
		int cnt = 0;
		while ((endOfTagPos = content.indexOf("</obj>")) >= 0) {
			cnt++;
			Gdx.app.log("DBG", "Parsing object nr:" + cnt);
			String objStr = FileUtils.getTagContent(content, "obj");
			Gdx.app.log("DBG", "Obj Tag content:" + objStr);

			GameObject go = parseObject(objStr, editorWorld, pos);
			if (go != null) {
				// Ids come from the game, never from the file, so imported copies never clash with
				// existing objects.
				go.id = game.getLocalId();
				gameObjects.put(go.id, go);
			}
			// Cuts past the closing tag so the next pass sees the next obj block.
			content = content.substring(endOfTagPos + "</obj>".length()); // cut processed items
		}
	}

	/**
	 * Copies the four environment strings into their text fields without parsing them.
	 */
	private void parseEnvironment(String content){
		String objStr = FileUtils.getTagContent(content,"ambientcolor");
		ambientColorValueField.setText(objStr);
		objStr = FileUtils.getTagContent(content,"suncolor");
		sunColorValueField.setText(objStr);
		objStr = FileUtils.getTagContent(content,"sundirection");
		sunDirectionValueField.setText(objStr);
		objStr = FileUtils.getTagContent(content,"ambiancepath");
		ambianceParticlePathField.setText(objStr);
	}

	/**
	 * The type tag must be an integer, used directly as gameModeSelect's index. Player counts are
	 * selected by their text, so players 4 selects item "4".
	 */
	private void parseGameMode(String content){
		String objStr = FileUtils.getTagContent(content,"type");
		gameModeType = Integer.parseInt(objStr);
		objStr = FileUtils.getTagContent(content,"players");
		minNrOfPlayers = Integer.parseInt(objStr);
		objStr = FileUtils.getTagContent(content,"maxplayers");
		maxNrOfPlayers = Integer.parseInt(objStr);
		objStr = FileUtils.getTagContent(content,"parameters");
		gameModeParams = objStr;

		gameModeSelect.setSelectedIndex(gameModeType);
		nrOfPlayersMinSelect.setSelected(minNrOfPlayers+"");
		nrOfPlayersMaxSelect.setSelected(maxNrOfPlayers+"");
		gameModeParamsValueField.setText(gameModeParams);

		// Spawn points and objectives are read from the same gamemode content.
		parseSpawnPointInfo(content);
		parseObjectiveInfo(content);
	}

	/**
	 * Same seven-field layout as setSpawnPoint: side, position and direction, e.g.
	 * "0;0;1;0;0;0;1".
	 */
	private void parseSpawnPointInfo(String content){
		int endOfTagPos;
		int cnt = 0;
		while ((endOfTagPos = content.indexOf("</spawnpoint>")) >= 0) {
			cnt++;
			Gdx.app.log("DBG", "Parsing spawnpoint nr:" + cnt);
			String objStr = FileUtils.getTagContent(content, "spawnpoint");
			Gdx.app.log("DBG", "spawnpoint Tag content:" + objStr);
			// Parse the spawn point
			String[] tmp = objStr.split(";");
			SpawnPointInfo info = new SpawnPointInfo(
					Integer.parseInt(tmp[0]),
					new Vector3(Float.parseFloat(tmp[1]), Float.parseFloat(tmp[2]), Float.parseFloat(tmp[3])),
					new Vector3(Float.parseFloat(tmp[4]), Float.parseFloat(tmp[5]), Float.parseFloat(tmp[6])));
			spawnPoints.add(info);
			// Drops the handled spawn point so the loop reaches the next one.
			content = content.substring(endOfTagPos + "</spawnpoint>".length()); // cut processed items
		}
	}

	/**
	 * Each objective needs at least five fields; the sixth, the message, is optional.
	 * "0;false;3;1;2" reads type 0, not final, then 3, 1 and 2 with no message. A message
	 * containing ";" keeps only its first part.
	 */
	private void parseObjectiveInfo(String content){
		int endOfTagPos;
		int cnt = 0;
		while ((endOfTagPos = content.indexOf("</objective>")) >= 0) {
			cnt++;
			Gdx.app.log("DBG", "Parsing objective nr:" + cnt);
			String objStr = FileUtils.getTagContent(content, "objective");
			Gdx.app.log("DBG", "objective Tag content:" + objStr);
			// Parse the objective
			String[] tmp = objStr.split(";");
			String msgStr = "";
			if (tmp.length > 5)
				msgStr += tmp[5];
			ObjectiveInfo info = new ObjectiveInfo(
					Integer.parseInt(tmp[0]),
					Boolean.parseBoolean(tmp[1]),
					Integer.parseInt(tmp[2]),
					Integer.parseInt(tmp[3]),
					Integer.parseInt(tmp[4]),
					msgStr);
			objectives.add(info);
			content = content.substring(endOfTagPos + "</objective>".length()); // cut processed items
		}
	}

	/**
	 * Server events are read before event objects; both scan the same events content for their own
	 * tags.
	 */
	private void parseEvents(String content, boolean editorWorld){
		parseServerEvents(content);
		parseEventObjects(content, editorWorld);
	}

	/**
	 * Same loop as saveServerEvents, but adding to the current list instead of replacing it.
	 */
	private void parseServerEvents(String content){
		int endOfTagPos;
		int cnt = 0;
		while ((endOfTagPos = content.indexOf("</event>")) >= 0) {
			cnt++;
			Gdx.app.log("DBG", "Parsing server event nr:" + cnt);
			String objStr = FileUtils.getTagContent(content, "event");
			Gdx.app.log("DBG", "Server event Tag content:" + objStr);
			// Parse the server event
			ServerEvent se = parseServerEvent(objStr);
			if (se != null) {
				serverEvents.add(se);
			}
			content = content.substring(endOfTagPos + "</event>".length()); // cut processed items
		}
	}

	/**
	 * Like parseObjects but for eventobject tags, always at no offset. Each object is also marked
	 * event exclusive, so the next save keeps it under events.
	 */
	private void parseEventObjects(String content, boolean editorWorld)
	{
		int endOfTagPos;
		int cnt = 0;
		while ((endOfTagPos = content.indexOf("</eventobject>")) >= 0) {
			cnt++;
			Gdx.app.log("DBG", "Parsing Event object nr:" + cnt);
			String objStr = FileUtils.getTagContent(content, "eventobject");
			Gdx.app.log("DBG", "Event Obj Tag content:" + objStr);

			GameObject go = parseObject(objStr, editorWorld, Vector3.Zero);
			if (go != null) {
				go.id = game.getLocalId();
				gameObjects.put(go.id, go);
				// Marking the object makes saveWorld write it back as an eventobject.
				eventExclusiveObjects.add(go.id);
			}
			content = content.substring(endOfTagPos + "</eventobject>".length()); // cut processed items
		}
	}

	/**
	 * Offers lastSavedMapName as the default, so a plain confirm overwrites the last loaded or
	 * saved map.
	 */
	public void saveWorldAs() {
		Input.TextInputListener listener = new Input.TextInputListener() {
			@Override
			public void input(String text) {
				saveWorld(text);
			}

			@Override
			public void canceled() {
				Gdx.app.log("INF", "User canceled Save Map As..");
			}
		};

		Gdx.input
				.getTextInput(listener, "Save Map As..", lastSavedMapName, "");

	}

	/**
	 * Backs up the current file, then rewrites it in the section order loadWorld reads:
	 * environment from the text fields, gamemode with spawn points and objectives, events with
	 * server events and event objects, map with all other objects. Objects with a null body are
	 * logged and skipped. If the writer cannot open, nothing is written.
	 */
	protected void saveWorld(String filename) {
		Gdx.app.log("INF","Saving map to file: "+filename);
		lastSavedMapName = filename;
		File f;
		// Same path rule as loadWorld, so saving and loading find the same file.
		if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS)
			f = Gdx.files.internal("maps/"+ filename).file();
		else
			f = Gdx.files.internal("./bin/maps/"+ filename).file();
		// Backing up before FileWriter opens the file keeps the previous contents, since opening
		// empties it.
		backupMap(new FileHandle(f),false);

		// SAVE MAP TO FILE
		FileWriter fw;
		try {
			fw = new FileWriter(f);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		try {
			// environment
			fw.write("<environment>\r\n");
			fw.write("\t<ambientcolor>" + ambientColorValueField.getText() + "</ambientcolor>\r\n");
			fw.write("\t<suncolor>" + sunColorValueField.getText() + "</suncolor>\r\n");
			fw.write("\t<sundirection>" + sunDirectionValueField.getText() + "</sundirection>\r\n");
			fw.write("\t<ambiancepath>" + ambianceParticlePathField.getText() + "</ambiancepath>\r\n");
			fw.write("</environment>\r\n");

			// gamemode
			fw.write("<gamemode>\r\n");
			fw.write("\t<type>" + gameModeType + "</type>\r\n");
			fw.write("\t<players>" + minNrOfPlayers + "</players>\r\n");
			fw.write("\t<maxplayers>" + maxNrOfPlayers + "</maxplayers>\r\n");
			fw.write("\t<parameters>" + gameModeParams + "</parameters>\r\n");
			// write spawn points
			for (SpawnPointInfo info : spawnPoints) {
				// Format side;x;y;z;dx;dy;dz, the order parseSpawnPointInfo reads.
				fw.write("\t<spawnpoint>"
						+ info.id + ";"
						+ info.pos.x + ";"
						+ info.pos.y + ";"
						+ info.pos.z + ";"
						+ info.dir.x + ";"
						+ info.dir.y + ";"
						+ info.dir.z + "</spawnpoint>\r\n");
			}
			// write objectives
			for (ObjectiveInfo info : objectives) {
				// Six fields in the order parseObjectiveInfo reads; the message is last and
				// written as is.
				fw.write("\t<objective>"
						+ info.type + ";"
						+ info.finalObjective + ";"
						+ info.eventId + ";"
						+ info.group + ";"
						+ info.score + ";"
						+ info.message + "</objective>\r\n");
			}
			fw.write("</gamemode>\r\n");

			// events
			fw.write("<events>\r\n");
			// write server events
			for (ServerEvent se : serverEvents) {
				// Each event goes on its own tab-indented line.
				fw.write("\t" + serverEventToString(se) + "\r\n");
			}
			// save event associated objects
			for(int i = 0; i < eventExclusiveObjects.size(); ++i) {
				// Looks up the object by its stored id; every id in the list must still be in
				// gameObjects.
				GameObject gObj = gameObjects.get(eventExclusiveObjects.get(i));
				Matrix4 transform = new Matrix4();
				if(gObj.bulletEntity.body != null) {
					gObj.bulletEntity.body.getWorldTransform(transform);

					String transformStr = "";
					// The 16 values are joined by ";" with no trailing separator, the layout
					// parseObject splits.
					for (int j = 0; j < transform.val.length - 1; ++j) {
						transformStr += transform.val[j] + ";";
					}
					transformStr += transform.val[transform.val.length - 1];

					fw.write("\t<eventobject>\r\n");
					fw.write("\t\t<type>" + gObj.objectType + "</type>\r\n");
					fw.write("\t\t<transform>" + transformStr + "</transform>\r\n");
					fw.write("\t\t<scale>" + gObj.axisScale.x + ";" + gObj.axisScale.y + ";" + gObj.axisScale.z + "</scale>\r\n");
					fw.write("\t\t<mass>" + gObj.mass + "</mass>\r\n");
					fw.write("\t\t<texture>" + gObj.appliedTextureName + "</texture>\r\n");
					fw.write("\t\t<uvw>" + gObj.u2 + ";" + gObj.v2 + ";" + gObj.w2 + "</uvw>\r\n");
					fw.write("\t\t<alpha>" + gObj.isAlpha() + "</alpha>\r\n");
					fw.write("\t\t<ccd>" + gObj.isCcd() + "</ccd>\r\n");
					fw.write("\t\t<breakable>" + gObj.isBreakable() + "</breakable>\r\n");
					fw.write("\t\t<animated>" + gObj.isAnimated() + "</animated>\r\n");
					fw.write("\t\t<modelname>" + gObj.modelName + "</modelname>\r\n");
					fw.write("\t\t<displayname>" + gObj.displayName + "</displayname>\r\n");
					fw.write("\t\t<animationindexes>" + gObj.skillIndexes + "</animationindexes>\r\n");
					fw.write("\t\t<newobj>" + gObj.isNewInstance() + "</newobj>\r\n");
					fw.write("\t\t<maxlife>" + gObj.maxLife + "</maxlife>\r\n");
					fw.write("\t\t<level>" + gObj.level + "</level>\r\n");
					fw.write("\t\t<colflag>" + (int) gObj.collisionFlag + "</colflag>\r\n");
					fw.write("\t\t<colfilter>" + (int) gObj.collisionFilter + "</colfilter>\r\n");
					fw.write("\t\t<respawn>" + gObj.respawn + "</respawn>\r\n");
					fw.write("\t\t<respawntime>" + gObj.respawnTime + "</respawntime>\r\n");
					fw.write("\t\t<faction>" + gObj.faction + "</faction>\r\n");
					fw.write("\t\t<shapefrommodel>" + gObj.shapeFromModel + "</shapefrommodel>\r\n");
					// The isground tag takes the groundObject field.
					fw.write("\t\t<isground>" + gObj.groundObject + "</isground>\r\n");
					fw.write("\t\t<interactable>" + gObj.interactable + "</interactable>\r\n");
					fw.write("\t\t<eventid>" + gObj.eventId + "</eventid>\r\n");
					fw.write("\t\t<color>" + gObj.color.r + ";" + gObj.color.g + ";" + gObj.color.b + ";" + gObj.color.a + "</color>\r\n");
					fw.write("\t\t<interactionparameters>");
					// Written as type, "&", parameters and "%" per script, the layout parseObject
					// splits.
					for (int j = 0; j < gObj.interactionScripts.size; j++) {
						// Each interaction script is written as type&parameters followed by '%',
						// so the list always ends with a '%' when it is not empty.
						fw.write(gObj.interactionScripts.get(j).type + "&" + gObj.interactionScripts.get(j).parameters + "%");
					}
					fw.write("</interactionparameters>\r\n");
					fw.write("\t\t<updateaction>");
					// Each update script's parameters, which begin with its type id, are followed
					// by "#".
					for (int j = 0; j < gObj.updateScripts.size; j++) {
						fw.write(gObj.updateScripts.get(j).parameters + "#");
					}
					fw.write("</updateaction>\r\n");
					fw.write("\t\t<custom>" + gObj.getExtraProperties() + "</custom>\r\n"); // custom tag to allow different object types to have different parameters

					// Non-characters get fixed stats so every object has the same tags and
					// parseObject finds them all.
					if (gObj instanceof CharacterObject) {
						fw.write("\t\t<might>" + ((CharacterObject) gObj).p_power + "</might>\r\n");
						fw.write("\t\t<psyke>" + ((CharacterObject) gObj).m_power + "</psyke>\r\n");
						fw.write("\t\t<armor>" + ((CharacterObject) gObj).armor + "</armor>\r\n");
						fw.write("\t\t<aura>" + ((CharacterObject) gObj).aura + "</aura>\r\n");
						fw.write("\t\t<crit>" + ((CharacterObject) gObj).crit_chance + "</crit>\r\n");
						fw.write("\t\t<deflect>" + ((CharacterObject) gObj).deflect_chance + "</deflect>\r\n");
						fw.write("\t\t<speed>" + ((CharacterObject) gObj).speed + "</speed>\r\n");
						fw.write("\t\t<maxfocus>" + ((CharacterObject) gObj).max_focus + "</maxfocus>\r\n");
					} else { // default values
						fw.write("\t\t<might>50</might>\r\n");
						fw.write("\t\t<psyke>50</psyke>\r\n");
						fw.write("\t\t<armor>50</armor>\r\n");
						fw.write("\t\t<aura>50</aura>\r\n");
						fw.write("\t\t<crit>5.0</crit>\r\n");
						fw.write("\t\t<deflect>5.0</deflect>\r\n");
						fw.write("\t\t<speed>1.0</speed>\r\n");
						fw.write("\t\t<maxfocus>50</maxfocus>\r\n");
					}

					fw.write("\t</eventobject>\r\n");
				}
				else
				{
					Gdx.app.log("ERR", "Failed to save object:" + gObj.objectType + ", " + gObj.modelName);
				}
			}

			fw.write("</events>\r\n");

			// save world objects
			fw.write("<map>\r\n");
			// Objects in eventExclusiveObjects were already written under events and are skipped
			// here.
			for (int i = 0; i < gameObjects.values().toArray().length; ++i) {
				if (eventExclusiveObjects.contains(((GameObject) gameObjects.values().toArray()[i]).id))
					continue;

				// A fresh matrix per object, filled from the body's world transform.
				Matrix4 transform = new Matrix4();
				if(((GameObject) gameObjects.values().toArray()[i]).bulletEntity.body != null) {
					((GameObject) gameObjects.values().toArray()[i]).bulletEntity.body.getWorldTransform(transform);

					String transformStr = "";
					for (int j = 0; j < transform.val.length - 1; ++j) {
						transformStr += transform.val[j] + ";";
					}
					transformStr += transform.val[transform.val.length - 1];

					fw.write("\t<obj>\r\n");
					fw.write("\t\t<type>" + ((GameObject) gameObjects.values().toArray()[i]).objectType + "</type>\r\n");
					fw.write("\t\t<transform>" + transformStr + "</transform>\r\n");
					fw.write("\t\t<scale>" + ((GameObject) gameObjects.values().toArray()[i]).axisScale.x + ";" + ((GameObject) gameObjects.values().toArray()[i]).axisScale.y + ";" + ((GameObject) gameObjects.values().toArray()[i]).axisScale.z + "</scale>\r\n");
					fw.write("\t\t<mass>" + ((GameObject) gameObjects.values().toArray()[i]).mass + "</mass>\r\n");
					fw.write("\t\t<texture>" + ((GameObject) gameObjects.values().toArray()[i]).appliedTextureName + "</texture>\r\n");
					fw.write("\t\t<uvw>" + ((GameObject) gameObjects.values().toArray()[i]).u2 + ";" + ((GameObject) gameObjects.values().toArray()[i]).v2 + ";" + ((GameObject) gameObjects.values().toArray()[i]).w2 + "</uvw>\r\n");
					fw.write("\t\t<alpha>" + ((GameObject) gameObjects.values().toArray()[i]).isAlpha() + "</alpha>\r\n");
					fw.write("\t\t<ccd>" + ((GameObject) gameObjects.values().toArray()[i]).isCcd() + "</ccd>\r\n");
					fw.write("\t\t<breakable>" + ((GameObject) gameObjects.values().toArray()[i]).isBreakable() + "</breakable>\r\n");
					fw.write("\t\t<animated>" + ((GameObject) gameObjects.values().toArray()[i]).isAnimated() + "</animated>\r\n");
					fw.write("\t\t<modelname>" + ((GameObject) gameObjects.values().toArray()[i]).modelName + "</modelname>\r\n");
					fw.write("\t\t<displayname>" + ((GameObject) gameObjects.values().toArray()[i]).displayName + "</displayname>\r\n");
					fw.write("\t\t<animationindexes>" + ((GameObject) gameObjects.values().toArray()[i]).skillIndexes + "</animationindexes>\r\n");
					fw.write("\t\t<newobj>" + ((GameObject) gameObjects.values().toArray()[i]).isNewInstance() + "</newobj>\r\n");
					fw.write("\t\t<maxlife>" + ((GameObject) gameObjects.values().toArray()[i]).maxLife + "</maxlife>\r\n");
					fw.write("\t\t<level>" + ((GameObject) gameObjects.values().toArray()[i]).level + "</level>\r\n");
					fw.write("\t\t<colflag>" + (int) ((GameObject) gameObjects.values().toArray()[i]).collisionFlag + "</colflag>\r\n");
					fw.write("\t\t<colfilter>" + (int) ((GameObject) gameObjects.values().toArray()[i]).collisionFilter + "</colfilter>\r\n");
					fw.write("\t\t<respawn>" + ((GameObject) gameObjects.values().toArray()[i]).respawn + "</respawn>\r\n");
					fw.write("\t\t<respawntime>" + ((GameObject) gameObjects.values().toArray()[i]).respawnTime + "</respawntime>\r\n");
					fw.write("\t\t<faction>" + ((GameObject) gameObjects.values().toArray()[i]).faction + "</faction>\r\n");
					fw.write("\t\t<shapefrommodel>" + ((GameObject) gameObjects.values().toArray()[i]).shapeFromModel + "</shapefrommodel>\r\n");
					fw.write("\t\t<isground>" + ((GameObject) gameObjects.values().toArray()[i]).groundObject + "</isground>\r\n");
					fw.write("\t\t<interactable>" + ((GameObject) gameObjects.values().toArray()[i]).interactable + "</interactable>\r\n");
					fw.write("\t\t<eventid>" + ((GameObject) gameObjects.values().toArray()[i]).eventId + "</eventid>\r\n");
					fw.write("\t\t<color>" + ((GameObject) gameObjects.values().toArray()[i]).color.r + ";" + ((GameObject) gameObjects.values().toArray()[i]).color.g + ";" + ((GameObject) gameObjects.values().toArray()[i]).color.b + ";" + ((GameObject) gameObjects.values().toArray()[i]).color.a + "</color>\r\n");
					fw.write("\t\t<interactionparameters>");
					for (int j = 0; j < ((GameObject) gameObjects.values().toArray()[i]).interactionScripts.size; j++) {
						fw.write(((GameObject) gameObjects.values().toArray()[i]).interactionScripts.get(j).type + "&" + ((GameObject) gameObjects.values().toArray()[i]).interactionScripts.get(j).parameters + "%");
					}
					fw.write("</interactionparameters>\r\n");
					fw.write("\t\t<updateaction>");
					for (int j = 0; j < ((GameObject) gameObjects.values().toArray()[i]).updateScripts.size; j++) {
						fw.write(((GameObject) gameObjects.values().toArray()[i]).updateScripts.get(j).parameters + "#");
					}
					fw.write("</updateaction>\r\n");
					fw.write("\t\t<custom>" + ((GameObject) gameObjects.values().toArray()[i]).getExtraProperties() + "</custom>\r\n"); // custom tag to allow different object types to have different parameters

					if (gameObjects.values().toArray()[i] instanceof CharacterObject) {
						fw.write("\t\t<might>" + ((CharacterObject) gameObjects.values().toArray()[i]).p_power + "</might>\r\n");
						fw.write("\t\t<psyke>" + ((CharacterObject) gameObjects.values().toArray()[i]).m_power + "</psyke>\r\n");
						fw.write("\t\t<armor>" + ((CharacterObject) gameObjects.values().toArray()[i]).armor + "</armor>\r\n");
						fw.write("\t\t<aura>" + ((CharacterObject) gameObjects.values().toArray()[i]).aura + "</aura>\r\n");
						fw.write("\t\t<crit>" + ((CharacterObject) gameObjects.values().toArray()[i]).crit_chance + "</crit>\r\n");
						fw.write("\t\t<deflect>" + ((CharacterObject) gameObjects.values().toArray()[i]).deflect_chance + "</deflect>\r\n");
						fw.write("\t\t<speed>" + ((CharacterObject) gameObjects.values().toArray()[i]).speed + "</speed>\r\n");
						fw.write("\t\t<maxfocus>" + ((CharacterObject) gameObjects.values().toArray()[i]).max_focus + "</maxfocus>\r\n");
					} else { // default values
						fw.write("\t\t<might>50</might>\r\n");
						fw.write("\t\t<psyke>50</psyke>\r\n");
						fw.write("\t\t<armor>50</armor>\r\n");
						fw.write("\t\t<aura>50</aura>\r\n");
						fw.write("\t\t<crit>5.0</crit>\r\n");
						fw.write("\t\t<deflect>5.0</deflect>\r\n");
						fw.write("\t\t<speed>1.0</speed>\r\n");
						fw.write("\t\t<maxfocus>50</maxfocus>\r\n");
					}

					fw.write("\t</obj>\r\n");
				}
				else
				{
					Gdx.app.log("ERR", "Failed to save object:" + ((GameObject) gameObjects.values().toArray()[i]).objectType + ", " + ((GameObject) gameObjects.values().toArray()[i]).modelName);
				}

			}
			fw.write("</map>\r\n");
			fw.close();
		}
		catch (Exception e){
			e.printStackTrace();
			Gdx.app.log("INF", "Save failed: " + filename);
		}
		// Logged whether or not writing succeeded.
		Gdx.app.log("INF", "Save complete: " + filename);
	}

	/**
	 * Imports a saved unit file in editor mode.
	 * @param unitName Name of the unit file, e.g. my_unit.unit
	 * @param pos The intersection position from camera.
	 */
	protected void importSavedUnit(String unitName, Vector3 pos){
		// Imports in editor mode at pos. The file is opened as given, with no folder added.
		importUnit(unitName, true, pos);
	}
	
	/**
	 * Updates Contents of UnitSelect SelectBox by calling getSavedUnits()
	 */
	public void updateUnitSelectBox(){
		// Re-lists the units folder, so newly exported units can be picked.
		unitSelect.setItems(getSavedUnits());
	}
	
	/**
	 * Exports the passed bodies to a file, opens up an input prompt for the user to enter a name  
	 * @param bodies The bodies to export
	 */
	public void exportSelected(final ArrayList<btRigidBody> bodies){
		//Get the filename + type then call exportSelected(...)
		Gdx.input.getTextInput(new Input.TextInputListener() {
		@Override
			public void input(String text) {
				exportSelected(text, bodies);
			}
		
		@Override
			public void canceled() {
				Gdx.app.log("INF", "User canceled Export Selected");
			}
		}, "Export Selected Objects", "test1.unit", "");
		
	}
	
	/**
	 * Exports all the objects in 'gameObjects' to a file, opens up an input prompt for the user to enter a name
	 */
	public void exportAll(){
		// The default name test1.unit overwrites any earlier file of that name.
		Gdx.input.getTextInput(new Input.TextInputListener() {
		@Override
			public void input(String text) {
				exportAll(text);
			}
		
		@Override
			public void canceled() {
				Gdx.app.log("INF", "User canceled Export All");
			}
		}, "Export All Objects", "test1.unit", "");
		
	}
	
	
	/**
	 * Writes the file under ./bin/units/, as exportSelected(String, ArrayList) does, with the same
	 * tags, so the unit can be imported.
	 */
	protected void exportAll(String filename){
		Gdx.app.log("INF", "Exporting all objects to file: "+filename);
		// There is no mobile branch here; the file always goes under ./bin/units/.
		File f = Gdx.files.internal("./bin/units/"+filename).file();
		FileWriter fw;
		try {
			fw = new FileWriter(f);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		try {
			fw.write("<unit>\r\n");
			// Types 900, 601 and 602 are left out of the unit; every other type, including 603, is
			// written.
			for(int i=0;i<gameObjects.values().toArray().length;i++){
				//Skip objects of type 900, 601 and 602
				if(((GameObject)gameObjects.values().toArray()[i]).objectType == 900 ||
				   ((GameObject)gameObjects.values().toArray()[i]).objectType == 601 ||
				   ((GameObject)gameObjects.values().toArray()[i]).objectType == 602) continue;
				//Get transforms string
				Matrix4 transform = new Matrix4();
				((GameObject)gameObjects.values().toArray()[i]).bulletEntity.body.getWorldTransform(transform);
				String transformStr = "";
				for(int j=0;j<transform.val.length-1;j++){
					transformStr+=transform.val[j]+";";
				}
				transformStr+=transform.val[transform.val.length-1];
				//Save object
				fw.write("	<obj>\r\n");
				fw.write("		<type>"+((GameObject)gameObjects.values().toArray()[i]).objectType+"</type>\r\n");
				fw.write("		<transform>"+transformStr+"</transform>\r\n");
				fw.write("		<scale>"+((GameObject)gameObjects.values().toArray()[i]).axisScale.x+";" +
										 ((GameObject)gameObjects.values().toArray()[i]).axisScale.y + ";" +
										 ((GameObject)gameObjects.values().toArray()[i]).axisScale.z+"</scale>\r\n");
				fw.write("		<mass>"+((GameObject)gameObjects.values().toArray()[i]).mass+"</mass>\r\n");
				fw.write("		<texture>"+((GameObject)gameObjects.values().toArray()[i]).appliedTextureName+"</texture>\r\n");
				fw.write("		<uvw>"+((GameObject)gameObjects.values().toArray()[i]).u2+";" +
										 ((GameObject)gameObjects.values().toArray()[i]).v2 + ";" +
										 ((GameObject)gameObjects.values().toArray()[i]).w2+"</uvw>\r\n");
				fw.write("		<alpha>"+((GameObject)gameObjects.values().toArray()[i]).isAlpha()+"</alpha>\r\n");
				fw.write("		<ccd>"+((GameObject)gameObjects.values().toArray()[i]).isCcd()+"</ccd>\r\n");
				fw.write("		<breakable>"+((GameObject)gameObjects.values().toArray()[i]).isBreakable()+"</breakable>\r\n");
				fw.write("		<animated>"+((GameObject)gameObjects.values().toArray()[i]).isAnimated()+"</animated>\r\n");
				fw.write("		<modelname>"+((GameObject)gameObjects.values().toArray()[i]).modelName+"</modelname>\r\n");
				//Save animation skill indexes
				fw.write("		<animationindexes>"+((GameObject)gameObjects.values().toArray()[i]).skillIndexes+"</animationindexes>\r\n");
				fw.write("		<newobj>"+((GameObject)gameObjects.values().toArray()[i]).isNewInstance()+"</newobj>\r\n");
				fw.write("		<maxlife>"+((GameObject)gameObjects.values().toArray()[i]).maxLife+"</maxlife>\r\n");
				fw.write("		<level>"+((GameObject)gameObjects.values().toArray()[i]).level+"</level>\r\n");
				fw.write("		<colflag>"+((GameObject)gameObjects.values().toArray()[i]).collisionFlag+"</colflag>\r\n");
				fw.write("		<colfilter>"+((GameObject)gameObjects.values().toArray()[i]).collisionFilter+"</colfilter>\r\n");
				fw.write("		<respawn>"+((GameObject)gameObjects.values().toArray()[i]).respawn+"</respawn>\r\n");
				fw.write("		<faction>"+((GameObject)gameObjects.values().toArray()[i]).faction+"</faction>\r\n");
				fw.write("		<shapefrommodel>"+((GameObject)gameObjects.values().toArray()[i]).shapeFromModel+"</shapefrommodel>\r\n");
				fw.write("		<respawntime>"+((GameObject)gameObjects.values().toArray()[i]).respawnTime+"</respawntime>\r\n");
				fw.write("		<custom>"+((GameObject)gameObjects.values().toArray()[i]).getExtraProperties()+"</custom>\r\n");
				GameObject go = (GameObject)gameObjects.values().toArray()[i];
				fw.write("		<displayname>"+go.displayName+"</displayname>\r\n");
				fw.write("		<color>"+go.color.r+";"+go.color.g+";"+go.color.b+";"+go.color.a+"</color>\r\n");
				fw.write("		<eventid>"+go.eventId+"</eventid>\r\n");
				fw.write("		<isground>"+go.groundObject+"</isground>\r\n");
				fw.write("		<interactable>"+go.interactable+"</interactable>\r\n");
				fw.write("		<interactionparameters>");
				// Same "type&params%" layout as saveWorld.
				for(InteractionScript s: go.interactionScripts) fw.write(s.type + "&" + s.parameters + "%");
				fw.write("</interactionparameters>\r\n");
				fw.write("		<updateaction>");
				for(int j=0;j<go.updateScripts.size;j++) fw.write(go.updateScripts.get(j).parameters+"#");
				fw.write("</updateaction>\r\n");
				// ch selects real character stats or the fixed defaults saveWorld also uses.
				boolean ch = go instanceof CharacterObject;
				fw.write("		<might>"+(ch ? ((CharacterObject)go).p_power : 50)+"</might>\r\n");
				fw.write("		<psyke>"+(ch ? ((CharacterObject)go).m_power : 50)+"</psyke>\r\n");
				fw.write("		<armor>"+(ch ? ((CharacterObject)go).armor : 50)+"</armor>\r\n");
				fw.write("		<aura>"+(ch ? ((CharacterObject)go).aura : 50)+"</aura>\r\n");
				fw.write("		<crit>"+(ch ? ((CharacterObject)go).crit_chance : 5.0f)+"</crit>\r\n");
				fw.write("		<deflect>"+(ch ? ((CharacterObject)go).deflect_chance : 5.0f)+"</deflect>\r\n");
				fw.write("		<speed>"+(ch ? ((CharacterObject)go).speed : 1.0f)+"</speed>\r\n");
				fw.write("		<maxfocus>"+(ch ? ((CharacterObject)go).max_focus : 50)+"</maxfocus>\r\n");
				fw.write("	</obj>\r\n");
			}
			fw.write("</unit>\r\n");
			fw.close();
			// Refreshes unitSelect so the new file can be imported at once.
			updateUnitSelectBox();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports the passed bodies to a file. 
	 * @param filename The filename to save the unit file as. (include .unit extension)
	 * @param bodies The bodies to export
	 */
	protected void exportSelected(String filename, ArrayList<btRigidBody> bodies){
		Gdx.app.log("INF", "Exporting selected objects to file: "+filename);
		// Units always go under ./bin/units/, where importSavedUnit and cloneObjects read from.
		File f = Gdx.files.internal("./bin/units/"+filename).file();
		FileWriter fw;
		try {
			fw = new FileWriter(f);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		try {
			fw.write("<unit>\r\n");
			// Bodies are written in list order and each body's userData must be a GameObject.
			for(int i=0;i<bodies.size();i++){
				//Get transforms string
				Matrix4 transform = new Matrix4();
				// The transform comes from the body itself, so the position is where physics
				// currently has the object.
				bodies.get(i).getWorldTransform(transform);
				String transformStr = "";
				for(int j=0;j<transform.val.length-1;j++){
					transformStr+=transform.val[j]+";";
				}
				transformStr+=transform.val[transform.val.length-1];
				
				//Interaction params
				String parameterStr = "";
				// Each script is written as "type&parameters%", as in a map, so the string always
				// ends with '%'. With no scripts it stays empty and the tag is written empty.
				if(((GameObject)bodies.get(i).userData).interactionScripts.size > 0){
					for(InteractionScript s: ((GameObject)bodies.get(i).userData).interactionScripts){
						parameterStr+=s.type + "&" + s.parameters + "%";
					}
				}
				
				//Save object
				fw.write("	<obj>\r\n");
				fw.write("		<type>"+((GameObject)bodies.get(i).userData).objectType+"</type>\r\n");
				fw.write("		<transform>"+transformStr+"</transform>\r\n");
				fw.write("		<scale>"+((GameObject)bodies.get(i).userData).axisScale.x+";" +
										 ((GameObject)bodies.get(i).userData).axisScale.y + ";" +
										 ((GameObject)bodies.get(i).userData).axisScale.z+"</scale>\r\n");
				fw.write("		<mass>"+((GameObject)bodies.get(i).userData).mass+"</mass>\r\n");
				fw.write("		<texture>"+((GameObject)bodies.get(i).userData).appliedTextureName+"</texture>\r\n");
				fw.write("		<uvw>"+((GameObject)bodies.get(i).userData).u2+";" +
										 ((GameObject)bodies.get(i).userData).v2 + ";" +
										 ((GameObject)bodies.get(i).userData).w2+"</uvw>\r\n");
				fw.write("		<alpha>"+((GameObject)bodies.get(i).userData).isAlpha()+"</alpha>\r\n");
				fw.write("		<ccd>"+((GameObject)bodies.get(i).userData).isCcd()+"</ccd>\r\n");
				fw.write("		<breakable>"+((GameObject)bodies.get(i).userData).isBreakable()+"</breakable>\r\n");
				fw.write("		<animated>"+((GameObject)bodies.get(i).userData).isAnimated()+"</animated>\r\n");
				fw.write("		<modelname>"+((GameObject)bodies.get(i).userData).modelName+"</modelname>\r\n");
				fw.write("		<displayname>"+((GameObject)bodies.get(i).userData).displayName+"</displayname>\r\n");
				//Save animation skill indexes
				fw.write("		<animationindexes>"+((GameObject)bodies.get(i).userData).skillIndexes+"</animationindexes>\r\n");
				fw.write("		<newobj>"+((GameObject)bodies.get(i).userData).isNewInstance()+"</newobj>\r\n");
				fw.write("		<maxlife>"+((GameObject)bodies.get(i).userData).maxLife+"</maxlife>\r\n");
				fw.write("		<level>"+((GameObject)bodies.get(i).userData).level+"</level>\r\n");
				fw.write("		<colflag>"+((GameObject)bodies.get(i).userData).collisionFlag+"</colflag>\r\n");
				fw.write("		<colfilter>"+((GameObject)bodies.get(i).userData).collisionFilter+"</colfilter>\r\n");
				fw.write("		<respawn>"+((GameObject)bodies.get(i).userData).respawn+"</respawn>\r\n");
				fw.write("		<faction>"+((GameObject)bodies.get(i).userData).faction+"</faction>\r\n");
				fw.write("		<color>"+((GameObject)bodies.get(i).userData).color.r+";"+
										 ((GameObject)bodies.get(i).userData).color.g+";"+
										 ((GameObject)bodies.get(i).userData).color.b+";"+
										 ((GameObject)bodies.get(i).userData).color.a+"</color>\r\n");
				fw.write("		<eventid>"+((GameObject)bodies.get(i).userData).eventId+"</eventid>\r\n");
				fw.write("		<shapefrommodel>"+((GameObject)bodies.get(i).userData).shapeFromModel+"</shapefrommodel>\r\n");
				fw.write("		<isground>"+((GameObject)bodies.get(i).userData).groundObject+"</isground>\r\n");
				fw.write("		<respawntime>"+((GameObject)bodies.get(i).userData).respawnTime+"</respawntime>\r\n");
				fw.write("		<interactable>"+((GameObject)bodies.get(i).userData).interactable+"</interactable>\r\n");
				fw.write("		<interactionparameters>"+parameterStr+"</interactionparameters>\r\n");
				fw.write("		<updateaction>");
				// Update scripts are written as "parameters#", as in a map (the parameters start
				// with the type). They are written straight to the file instead of being built into
				// a string first.
				for(int j=0;j<((GameObject)bodies.get(i).userData).updateScripts.size;j++){
					// Each entry, type id first, is followed by "#".
					fw.write(((GameObject)bodies.get(i).userData).updateScripts.get(j).parameters+"#");
				}
				fw.write("</updateaction>\r\n");
				fw.write("		<custom>"+((GameObject)bodies.get(i).userData).getExtraProperties()+"</custom>\r\n");
				// Characters save their stats; other objects get the same defaults as in a map.
				if(bodies.get(i).userData instanceof CharacterObject){
					fw.write("		<might>"+((CharacterObject)bodies.get(i).userData).p_power+"</might>\r\n");
					fw.write("		<psyke>"+((CharacterObject)bodies.get(i).userData).m_power+"</psyke>\r\n");
					fw.write("		<armor>"+((CharacterObject)bodies.get(i).userData).armor+"</armor>\r\n");
					fw.write("		<aura>"+((CharacterObject)bodies.get(i).userData).aura+"</aura>\r\n");
					fw.write("		<crit>"+((CharacterObject)bodies.get(i).userData).crit_chance+"</crit>\r\n");
					fw.write("		<deflect>"+((CharacterObject)bodies.get(i).userData).deflect_chance+"</deflect>\r\n");
					fw.write("		<speed>"+((CharacterObject)bodies.get(i).userData).speed+"</speed>\r\n");
					fw.write("		<maxfocus>"+((CharacterObject)bodies.get(i).userData).max_focus+"</maxfocus>\r\n");
					}else{
					fw.write("		<might>50</might>\r\n");
					fw.write("		<psyke>50</psyke>\r\n");
					fw.write("		<armor>50</armor>\r\n");
					fw.write("		<aura>50</aura>\r\n");
					fw.write("		<crit>5.0</crit>\r\n");
					fw.write("		<deflect>5.0</deflect>\r\n");
					fw.write("		<speed>1.0</speed>\r\n");
					fw.write("		<maxfocus>50</maxfocus>\r\n");
				}
				fw.write("	</obj>\r\n");
			}
			fw.write("</unit>\r\n");
			fw.close();
			updateUnitSelectBox();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//Rotate 
	/**
	 * Rotates the selected bodies around the given axis relative to their current rotation 
	 * @param deg Rotation in degrees
	 * @param axis Rotation axis
	 */
	protected void rotateRelative(float deg, Vector3 axis){
		// rotate multiplies in the body's own frame, so 15 degrees about Y added to a 90 degree Y
		// turn gives 105 degrees.
		for(int i=0;i<editorCameraCtrl.selectedBodies.size();i++){
			// Waking each body makes physics pick up the changed transform.
			editorCameraCtrl.selectedBodies.get(i).activate(true);
			// The rotated matrix is set back on the body, then copied to the model instance so
			// drawing matches.
			editorCameraCtrl.selectedBodies.get(i).setWorldTransform(editorCameraCtrl.selectedBodies.get(i).getWorldTransform().rotate(axis, deg));
			((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.modelInstance.transform.set(editorCameraCtrl.selectedBodies.get(i).getWorldTransform());
		}
	}
	
	/**
	 * Sets the rotation of the selected bodies to the given angle around the axis, keeping their translation
	 * @param deg Rotation in degrees
	 * @param axis Rotation axis
	 */
	protected void rotateAbsolute(float deg, Vector3 axis){
		// Every selected body gets the same absolute rotation, each keeping its own position.
		for(int i=0;i<editorCameraCtrl.selectedBodies.size();i++){
			// Wakes the body so the new transform takes effect.
			editorCameraCtrl.selectedBodies.get(i).activate(true);
			//Get old translation
			editorCameraCtrl.selectedBodies.get(i).getWorldTransform().getTranslation(tmpV3);
			//Set xform to new translation and set new deg
			xform = editorCameraCtrl.selectedBodies.get(i).getWorldTransform();
			// setToRotation replaces the whole matrix, dropping the earlier rotation and
			// translation; 30 degrees about X gives exactly 30 about X whatever came before. The
			// translation is therefore written back next.
			xform.setToRotation(axis, deg);
			//Apply to transform
			xform.setTranslation(tmpV3);
			// The body and then the model instance receive the rebuilt matrix.
			editorCameraCtrl.selectedBodies.get(i).setWorldTransform(xform);
			((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.modelInstance.transform.set(editorCameraCtrl.selectedBodies.get(i).getWorldTransform());
		}
	}

    /**
     * Writes the conf fields onto every selected object. Skills, event id and colour are written
     * each time; the other fields only when their text differs from the stored value as a string,
     * so "10" against a stored 10.0 counts as different. A parse error stops the loop and is
     * logged, and changes already made stay.
     */
    protected void applyPropertiesToObject(){
        try {
            // Bodies are handled in selection order, with the same field values for each.
            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                if (editorCameraCtrl.selectedBodies.get(i) != null) {


                    ((GameObject)editorCameraCtrl.selectedBodies.get(i)
                            .userData).skillIndexes =
                            (confSkillsSelect1.getSelectedIndex()-1) + "," +
                                    (confSkillsSelect2.getSelectedIndex()-1) + "," +
                                    (confSkillsSelect3.getSelectedIndex()-1) + "," +
                                    (confSkillsSelect4.getSelectedIndex()-1);

                    // Skill indexes are select positions minus one, so None gives −1; choosing
                    // None, first, None, third stores "-1,0,-1,2". The skills are then attached
                    // again for the editor.
                    Gdx.app.log("DBG", "Skill indices selected:::" +((GameObject)editorCameraCtrl.selectedBodies.get(i)
                            .userData).skillIndexes);
                    ((GameObject)editorCameraCtrl.selectedBodies.get(i)
                            .userData).attachSkillsForEditor(((GameObject)editorCameraCtrl.selectedBodies.get(i)
                            .userData).skillIndexes);

                    // Alpha changes only when the choice differs from the object's flag.
                    if(((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).alpha != Boolean.parseBoolean(confAlphaSelect.getSelected().toString()) ){
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).alpha = Boolean.parseBoolean(confAlphaSelect.getSelected().toString());
                        // Blending uses source alpha and one minus source alpha, at full opacity.
                        BlendingAttribute blendingAttribute = new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 1f);
                        // Turning alpha on sets blending on every material; turning it off removes
                        // the blending attribute by type.
                        if (Boolean.parseBoolean(confAlphaSelect.getSelected().toString())) {
                            for (int j = 0; j < ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.modelInstance.materials.size; j++) {
                                ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.modelInstance.materials.get(j).set(blendingAttribute);
                            }
                        } else {
                            for (int j = 0; j < ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.modelInstance.materials.size; j++) {
                                ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.modelInstance.materials.get(j).remove(blendingAttribute.type);
                            }
                        }
                    }
                    // Animated and breakable only change the flags; nothing is rebuilt.
                    if (((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).animated != Boolean.parseBoolean(confAnimatedSelect.getSelected().toString())) {
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).animated = Boolean.parseBoolean(confAnimatedSelect.getSelected().toString());
                    }
                    if (((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).breakable != Boolean.parseBoolean(confBreakableSelect.getSelected().toString())) {
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).breakable = Boolean.parseBoolean(confBreakableSelect.getSelected().toString());
                    }
                    // When the ground flag changes while ground freeze is on, the body is added to
                    // frozenBodies, whichever way the flag changed.
                    if (((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).groundObject != Boolean.parseBoolean(confIsGroundSelect.getSelected().toString())) {
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).groundObject = Boolean.parseBoolean(confIsGroundSelect.getSelected().toString());
                        if(editorCameraCtrl.isGroundFreeze){
                            editorCameraCtrl.frozenBodies.add((btRigidBody) ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.body);
                        }
                    }
                    // Turning CCD on sets a motion threshold of 1e−5 and a swept sphere radius of
                    // 0.1; turning it off sets both to zero.
                    if (((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).ccd != Boolean.parseBoolean(confCcdSelect.getSelected().toString())) {
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).ccd = Boolean.parseBoolean(confCcdSelect.getSelected().toString());
                        if (Boolean.parseBoolean(confCcdSelect.getSelected().toString())) {
                            ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.body.setCcdMotionThreshold(1e-5f);
                            ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.body.setCcdSweptSphereRadius(0.1f);
                        } else {
                            ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.body.setCcdMotionThreshold(0.0f);
                            ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.body.setCcdSweptSphereRadius(0.0f);
                        }
                    }
                    // A new mass of zero or less makes the object static and gives the body zero
                    // mass; a positive value only updates the stored mass.
                    if (!confMassValueField.getText().equalsIgnoreCase("" + ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).mass)) {
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).mass = Float.parseFloat(confMassValueField.getText());
                        if (((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).mass <= 0f) {
                            ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).setStaticObject(true);
                            editorCameraCtrl.selectedBodies.get(i).setMassProps(0f, Vector3.Zero);
                        }
                    }
                    // Level, life, name and respawn time follow the same change check as mass.
                    if (!confLevelValueField.getText().equalsIgnoreCase("" + ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).level)) {
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).level = Integer.parseInt(confLevelValueField.getText());
                    }
                    // Character stats are written only to CharacterObject selections; others skip
                    // these checks.
                    if (editorCameraCtrl.selectedBodies.get(i).userData instanceof CharacterObject
                            && !p_powerValueField.getText().equalsIgnoreCase("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).p_power)) {
                        ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).p_power = Integer.parseInt(p_powerValueField.getText());
                    }
                    if (editorCameraCtrl.selectedBodies.get(i).userData instanceof CharacterObject
                            && !m_powerValueField.getText().equalsIgnoreCase("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).m_power)) {
                        ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).m_power = Integer.parseInt(m_powerValueField.getText());
                    }
                    if (editorCameraCtrl.selectedBodies.get(i).userData instanceof CharacterObject
                            && !armorValueField.getText().equalsIgnoreCase("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).armor)) {
                        ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).armor = Integer.parseInt(armorValueField.getText());
                    }
                    if (editorCameraCtrl.selectedBodies.get(i).userData instanceof CharacterObject
                            && !auraValueField.getText().equalsIgnoreCase("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).aura)) {
                        ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).aura = Integer.parseInt(auraValueField.getText());
                    }
                    if (editorCameraCtrl.selectedBodies.get(i).userData instanceof CharacterObject
                            && !focusValueField.getText().equalsIgnoreCase("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).max_focus)) {
                        ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).max_focus = Integer.parseInt(focusValueField.getText());
                    }
                    if (editorCameraCtrl.selectedBodies.get(i).userData instanceof CharacterObject
                            && !critValueField.getText().equalsIgnoreCase("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).crit_chance)) {
                        ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).crit_chance = Float.parseFloat(critValueField.getText());
                    }
                    if (editorCameraCtrl.selectedBodies.get(i).userData instanceof CharacterObject
                            && !deflectValueField.getText().equalsIgnoreCase("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).deflect_chance)) {
                        ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).deflect_chance = Float.parseFloat(deflectValueField.getText());
                    }
                    if (editorCameraCtrl.selectedBodies.get(i).userData instanceof CharacterObject
                            && !speedValueField.getText().equalsIgnoreCase("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).speed)) {
                        ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).speed = Float.parseFloat(speedValueField.getText());
                    }
                    if (!confLifeValueField.getText().equalsIgnoreCase("" + ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).maxLife)) {
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).maxLife = Integer.parseInt(confLifeValueField.getText());
                    }
                    if (!displayNameField.getText().equalsIgnoreCase("" + ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).displayName)) {
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).displayName = displayNameField.getText();
                    }
                    if (!confRespawnValueField.getText().equalsIgnoreCase("" + ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).respawnTime)) {
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).respawnTime = Float.parseFloat(confRespawnValueField.getText());
                    }
                    ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).eventId = Integer.parseInt(confEventIdValueField.getText());
                    ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).color.r = Float.parseFloat(confColorRedValueField.getText());
                    ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).color.g = Float.parseFloat(confColorGreenValueField.getText());
                    ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).color.b = Float.parseFloat(confColorBlueValueField.getText());
                    ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).color.a = Float.parseFloat(confColorAlphaValueField.getText());
                    ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.setColor(((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).color.r, ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).color.g, ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).color.b, ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).color.a);
                    // The requested range is divided by the current one, so setUVRange gets a
                    // factor against what is applied: current u 2 and field 4 pass 2.
                    if(!uvXValueField.getText().equalsIgnoreCase(""+((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).u2) ||
                            !uvYValueField.getText().equalsIgnoreCase(""+((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).v2) ||
                            !uvZValueField.getText().equalsIgnoreCase(""+((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).w2)) {
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).setUVRange(Float.parseFloat(uvXValueField.getText()) / ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).u2, Float.parseFloat(uvYValueField.getText()) / ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).v2, Float.parseFloat(uvZValueField.getText()) / ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).w2);
                    }
                }
            }
        }catch(Exception e){
            // Parse and cast errors end up here; bodies earlier in the loop keep their changes.
            Gdx.app.log("ERR", e.getLocalizedMessage());
        }
    }

    /**
     * Index 0 adds a point light and index 1 a directional light right away. Index 2 first asks
     * for pulse settings.
     */
    protected void addLightToWorld(){
        // Lights are placed 5 units above the camera target.
        if(lightsSelect.getSelectedIndex() == 0){
            try {
                // The light gets the RGB fields, the target position plus 5 in y, and the
                // intensity field.
                PointLight p = new PointLight().set(Float.parseFloat(lightRedValueField.getText()), Float.parseFloat(lightGreenValueField.getText()), Float.parseFloat(lightBlueValueField.getText()), editorCameraCtrl.target.x, editorCameraCtrl.target.y + 5f, editorCameraCtrl.target.z, Float.parseFloat(lightIntensityValueField.getText()));
                GameObject go = new PointLightObject(game, editorCameraCtrl.target.x, editorCameraCtrl.target.y + 5f, editorCameraCtrl.target.z, p, true);
                go.id=game.getLocalId();
                // The event id is parsed after the light is built; a bad id is caught and the
                // light is not put in gameObjects.
                go.eventId=Integer.parseInt(eventIdValueField.getText());
                gameObjects.put(go.id, go);
            }catch(Exception e){
                Gdx.app.log("ERR", e.getLocalizedMessage());
            }
        }else if(lightsSelect.getSelectedIndex() == 1){
            try {
                // A directional light takes the RGB fields and shines straight down.
                DirectionalLight d = new DirectionalLight().set(Float.parseFloat(lightRedValueField.getText()), Float.parseFloat(lightGreenValueField.getText()), Float.parseFloat(lightBlueValueField.getText()), 0f, -1f, 0f);
                // The directional light object is placed like the point light.
                GameObject go = new DirectionalLightObject(game, editorCameraCtrl.target.x, editorCameraCtrl.target.y + 5f, editorCameraCtrl.target.z, d, true);
                go.id=game.getLocalId();
                go.eventId=Integer.parseInt(eventIdValueField.getText());
                gameObjects.put(go.id, go);
            }catch(Exception e){
                Gdx.app.log("ERR", e.getLocalizedMessage());
            }
        }else if(lightsSelect.getSelectedIndex() == 2){
            // The four fields become the pulse's minimum values; the prompt then asks for the
            // maximums.
            askUserInputPulseLight(Float.parseFloat(lightRedValueField.getText()), Float.parseFloat(lightGreenValueField.getText()), Float.parseFloat(lightBlueValueField.getText()), Float.parseFloat(lightIntensityValueField.getText()));
        }
    }

    /**
     * Builds a pulsing point light 5 units above the camera target from minimum and maximum
     * colour, intensity and cycle time, takes the event id from the add row and registers it under
     * a new local id. Parse errors are caught and logged.
     */
    protected void addPulseLightToWorld(float minR, float minG, float minB, float minI, float maxR, float maxG, float maxB, float maxI, float cycleTime){
        try {
            GameObject go = new PulsePointLightObject(game, editorCameraCtrl.target.x, editorCameraCtrl.target.y + 5f, editorCameraCtrl.target.z, minR, minG, minB, maxR, maxG, maxB, minI, maxI, cycleTime, true);
            go.id=game.getLocalId();
            go.eventId=Integer.parseInt(eventIdValueField.getText());
            gameObjects.put(go.id, go);
        }catch(Exception e){
            Gdx.app.log("ERR", e.getLocalizedMessage());
        }
    }

    /**
     * Writes the name field to each selected object as is, with no change check.
     */
    protected void applyDisplayNameToObject(){
        for(int i=0; i<editorCameraCtrl.selectedBodies.size(); i++){
            if( editorCameraCtrl.selectedBodies.get(i) != null) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).displayName = displayNameField.getText();
            }
        }
    }

    /**
     * Uses the selected index directly as an index into Assets.modelTextures, puts that texture as
     * diffuse on every material and records its name, which saveWorld writes.
     */
    protected void applyTextureToObject(){
        for(int i=0; i<editorCameraCtrl.selectedBodies.size(); i++){
            if( editorCameraCtrl.selectedBodies.get(i) != null) {
                for (int j = 0; j < ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.modelInstance.materials.size; j++) {
                    ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.modelInstance.materials.get(j).set(TextureAttribute.createDiffuse(Assets.modelTextures.get(texturesSelect.getSelectedIndex()).tex));
                }

                ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).appliedTextureName = Assets.modelTextures.get(texturesSelect.getSelectedIndex()).name;
            }
        }
    }



    /**
     * Returns the shared deploy vector itself, so a caller that changes it changes later results
     * too.
     */
    private Vector3 getDeployPoint(){
        return deploy;
    }

	/**
	 * Nothing happens on show; setup runs in create.
	 */
	@Override
	public void show() {
		
	}
	
	/**
	 * Builds the primitive whose Assets.models name matches the selection (cube, sphere, cylinder,
	 * cone or spawn) 5 units above the camera target at unit size, using the add-row settings. Its
	 * rotation is locked and it is registered under a new local id. Unknown names are only logged,
	 * and parse errors are caught and logged.
	 */
	protected void addObjectToWorld(){
    	try{
    		GameObject go;
    		// The select index is read as an index into Assets.models, and names are compared
    		// ignoring case.
    		if (Assets.models.get(primitiveModelSelect.getSelectedIndex()).name.equalsIgnoreCase("cube")){
    	        Gdx.app.log("DBG", "match found");
    	     	 go = new CubeObject(game,
    	        			editorCameraCtrl.target.x, editorCameraCtrl.target.y+5f , editorCameraCtrl.target.z,
    	        			1f, 1f, 1f,
    	        			Float.parseFloat(massValueField.getText()),
    	        			Boolean.parseBoolean(breakableSelect.getSelected().toString()),
    	        			Boolean.parseBoolean(animatedSelect.getSelected().toString()),
    	        			Boolean.parseBoolean(ccdSelect.getSelected().toString()),	        
    	        			Boolean.parseBoolean(alphaSelect.getSelected().toString()),        			
    	        			true,
    	        			Boolean.parseBoolean(isGroundSelect.getSelected().toString()),
        					new Color(	Float.parseFloat(colorRedValueField.getText()),
        								Float.parseFloat(colorGreenValueField.getText()),
        								Float.parseFloat(colorBlueValueField.getText()),
        								Float.parseFloat(colorAlphaValueField.getText())));
	    	       	 ((btRigidBody)go.bulletEntity.body).setAngularFactor(new Vector3(0,0,0));	
	    	        // Id and event id are set before the object enters gameObjects.
	    	        go.id = game.getLocalId(); 
		        	go.eventId = Integer.parseInt(eventIdValueField.getText());
	    	        gameObjects.put(	        			
	    	        			go.id,
	    	        			go);    	
    	        }
    	        else if (Assets.models.get(primitiveModelSelect.getSelectedIndex()).name.equalsIgnoreCase("sphere")){
    	    		Gdx.app.log("DBG", "match found");
    	    	 	go = new SphereObject(game,
    	        			editorCameraCtrl.target.x, editorCameraCtrl.target.y+5f , editorCameraCtrl.target.z,
    	        			1f, 1f, 1f,
    	        			Float.parseFloat(massValueField.getText()),
    	        			Boolean.parseBoolean(breakableSelect.getSelected().toString()),
    	        			Boolean.parseBoolean(animatedSelect.getSelected().toString()),
    	        			Boolean.parseBoolean(ccdSelect.getSelected().toString()),	        
    	        			Boolean.parseBoolean(alphaSelect.getSelected().toString()),        			
    	        			true,
    	        			Boolean.parseBoolean(isGroundSelect.getSelected().toString()),
        					new Color(	Float.parseFloat(colorRedValueField.getText()),
        								Float.parseFloat(colorGreenValueField.getText()),
        								Float.parseFloat(colorBlueValueField.getText()),
        								Float.parseFloat(colorAlphaValueField.getText())));
	    	       	 ((btRigidBody)go.bulletEntity.body).setAngularFactor(new Vector3(0,0,0));    	       
	    	        go.id = game.getLocalId(); 
		        	go.eventId = Integer.parseInt(eventIdValueField.getText());
		        	gameObjects.put(	        			
	    	        			go.id,
	    	        			go);    	        
    	        }
    	        else if (Assets.models.get(primitiveModelSelect.getSelectedIndex()).name.equalsIgnoreCase("cylinder")){
    	    		Gdx.app.log("DBG", "match found");
    	    	 	go = new CylinderObject(game,
    	        			editorCameraCtrl.target.x, editorCameraCtrl.target.y+5f , editorCameraCtrl.target.z,
    	        			1f, 1f, 1f,
    	        			Float.parseFloat(massValueField.getText()),
    	        			Boolean.parseBoolean(breakableSelect.getSelected().toString()),
    	        			Boolean.parseBoolean(animatedSelect.getSelected().toString()),
    	        			Boolean.parseBoolean(ccdSelect.getSelected().toString()),	        
    	        			Boolean.parseBoolean(alphaSelect.getSelected().toString()),        			
    	        			true,
    	        			Boolean.parseBoolean(isGroundSelect.getSelected().toString()),
        					new Color(	Float.parseFloat(colorRedValueField.getText()),
        								Float.parseFloat(colorGreenValueField.getText()),
        								Float.parseFloat(colorBlueValueField.getText()),
        								Float.parseFloat(colorAlphaValueField.getText())));
	    	       	 ((btRigidBody)go.bulletEntity.body).setAngularFactor(new Vector3(0,0,0));    	       
	    	        go.id = game.getLocalId(); 
		        	go.eventId = Integer.parseInt(eventIdValueField.getText());
		        	gameObjects.put(	        			
	    	        			go.id,
	    	        			go);    	        
    	        }
    	        else if (Assets.models.get(primitiveModelSelect.getSelectedIndex()).name.equalsIgnoreCase("cone")){
    	    		Gdx.app.log("DBG", "match found");
    	    	 	go = new ConeObject(game,
    	        			editorCameraCtrl.target.x, editorCameraCtrl.target.y+5f , editorCameraCtrl.target.z,
    	        			1f, 1f, 1f,
    	        			Float.parseFloat(massValueField.getText()),
    	        			Boolean.parseBoolean(breakableSelect.getSelected().toString()),
    	        			Boolean.parseBoolean(animatedSelect.getSelected().toString()),
    	        			Boolean.parseBoolean(ccdSelect.getSelected().toString()),	        
    	        			Boolean.parseBoolean(alphaSelect.getSelected().toString()),        			
    	        			true,
    	        			Boolean.parseBoolean(isGroundSelect.getSelected().toString()),
        					new Color(	Float.parseFloat(colorRedValueField.getText()),
        								Float.parseFloat(colorGreenValueField.getText()),
        								Float.parseFloat(colorBlueValueField.getText()),
        								Float.parseFloat(colorAlphaValueField.getText())));
	    	       	 ((btRigidBody)go.bulletEntity.body).setAngularFactor(new Vector3(0,0,0));    	       
	    	        go.id = game.getLocalId(); 
		        	go.eventId = Integer.parseInt(eventIdValueField.getText());
		        	gameObjects.put(	        			
	    	        			go.id,
	    	        			go);    	        
    	        }

    	        else if (Assets.models.get(primitiveModelSelect.getSelectedIndex()).name.equalsIgnoreCase("spawn")){
    	    		Gdx.app.log("DBG", "match found");
    	    	 	// Spawn points take only breakable, animated and alpha from the add row.
    	    	 	go = new SpawnPointObject(game,
    	        			editorCameraCtrl.target.x, editorCameraCtrl.target.y+5f , editorCameraCtrl.target.z,
    	        			Boolean.parseBoolean(breakableSelect.getSelected().toString()),
    	        			Boolean.parseBoolean(animatedSelect.getSelected().toString()),	        
    	        			Boolean.parseBoolean(alphaSelect.getSelected().toString()));        			
    	       	 ((btRigidBody)go.bulletEntity.body).setAngularFactor(new Vector3(0,0,0));    	       
    	        go.id = game.getLocalId(); 
	        	go.eventId = Integer.parseInt(eventIdValueField.getText());
	        	gameObjects.put(	        			
    	        			go.id,
    	        			go);    	        
	        }
    	        
    	        else
    	        	Gdx.app.log("ERR", "Model not found in ModelObj List");
    	}
    	catch (Exception e){
    		e.printStackTrace();
    		Gdx.app.log("ERR", e.getLocalizedMessage());
    	}
    }  
	
	protected void addModelToWorld(String modelname) {
		try {
			GameObject go;
			// Models start at scale 0.01; planes get 1.
			float extent = .01f;
			// Any name containing "plane", in any case, becomes a ground object.
			if (modelname.toLowerCase().indexOf("plane") >= 0) {
    			// Ground planes use extent 1 and no texture name.
    			extent = 1.0f;
    			go = new GroundObject(	game,
    					modelname,
    					"", 
    					editorCameraCtrl.target.x,
        				5f + editorCameraCtrl.target.y,
        				editorCameraCtrl.target.z,
        				extent, extent, extent,
        				new Color(	Float.parseFloat(colorRedValueField.getText()),
        							Float.parseFloat(colorGreenValueField.getText()),
        							Float.parseFloat(colorBlueValueField.getText()),
        							Float.parseFloat(colorAlphaValueField.getText())));
    			((btRigidBody)go.bulletEntity.body).setAngularFactor(new Vector3(0,0,0));
		        go.id = game.getLocalId(); 
		        go.eventId = Integer.parseInt(eventIdValueField.getText());
			        gameObjects.put(	        			
		        			go.id,
		        			go);    
		        // The new plane also becomes groundObject.
		        groundObject = go;
		        // A new ground is frozen at once when ground freeze is on.
		        if (editorCameraCtrl.isGroundFreeze) 
	        		editorCameraCtrl.frozenBodies.add((btRigidBody)go.bulletEntity.body);
		        }
			else{
				// Other models use the shape checkbox and every add-row setting.
				go = new G3DModelObject(game,
        			modelname, 
        			shapeFromModelSwitch.isChecked(),
        			editorCameraCtrl.target.x,
        			5f + editorCameraCtrl.target.y,
        			editorCameraCtrl.target.z,
        			extent, extent, extent,
        			Float.parseFloat(massValueField.getText()),
        			Boolean.parseBoolean(breakableSelect.getSelected().toString()),
        			Boolean.parseBoolean(animatedSelect.getSelected().toString()),
        			Boolean.parseBoolean(ccdSelect.getSelected().toString()),	        
        			Boolean.parseBoolean(alphaSelect.getSelected().toString()),        			
        			true,
        			Boolean.parseBoolean(isGroundSelect.getSelected().toString()),
					new Color(	Float.parseFloat(colorRedValueField.getText()),
								Float.parseFloat(colorGreenValueField.getText()),
								Float.parseFloat(colorBlueValueField.getText()),
								Float.parseFloat(colorAlphaValueField.getText())));
				((btRigidBody)go.bulletEntity.body).setAngularFactor(new Vector3(0,0,0));
		        go.id = game.getLocalId();
		        go.eventId = Integer.parseInt(eventIdValueField.getText());
		        gameObjects.put(	        			
	        			go.id,
	        			go); 
		        // A new model is frozen at once when all-freeze is on.
		        if (editorCameraCtrl.isAllFreeze) 
	        		editorCameraCtrl.frozenBodies.add((btRigidBody)go.bulletEntity.body);
			}
	    }
		catch (Exception e){
		Gdx.app.log("ERR", e.getLocalizedMessage());
		}
	}

	/**
	 * Sets interactable to 2 and appends a Conversation whose parameter is the phrase index as
	 * text, so index 3 gives "3". Then it swaps back to the main window.
	 */
	protected void addConversationToObject(int index){
		for (int i=0; i< editorCameraCtrl.selectedBodies.size(); i++){
			if (editorCameraCtrl.selectedBodies.get(i) != null){
				((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = 2;
				((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.add(new Conversation(game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData ,""+index));
			}
		}
		
		// Closing here, as Cancel does, brings back the main form.
		conversationWindow.setVisible(false);
		editorControlWindow.setVisible(true);
	}
		
   
    /**
     * "Water 16x16" becomes an EditorWaterFoilageObject of size 32 by 1 by 32; any other name an
     * EditorFoilageObject at 0.01. Both sit 5 above the camera target, and parse errors are caught
     * and logged.
     */
    protected void addFoilageToWorld(String modelname) {
    	try{
    		GameObject go;
    		if (modelname.equalsIgnoreCase("Water 16x16"))
    			go = new EditorWaterFoilageObject(
    				game,
    				modelname, 
    				editorCameraCtrl.target.x,
    				5f + editorCameraCtrl.target.y,
    				editorCameraCtrl.target.z,
    				32f, 1f, 32f,  
    				Boolean.parseBoolean(animatedSelect.getSelected().toString()),
    				Boolean.parseBoolean(alphaSelect.getSelected().toString()),
    				new Color(	Float.parseFloat(colorRedValueField.getText()),
    							Float.parseFloat(colorGreenValueField.getText()),
    							Float.parseFloat(colorBlueValueField.getText()),
    							Float.parseFloat(colorAlphaValueField.getText())));
    		else
    			go = new EditorFoilageObject(
    				game,
    				modelname, 
    				editorCameraCtrl.target.x,
    				5f + editorCameraCtrl.target.y,
    				editorCameraCtrl.target.z,
    				.01f, .01f, .01f,   				
    				Boolean.parseBoolean(animatedSelect.getSelected().toString()),
    				Boolean.parseBoolean(alphaSelect.getSelected().toString()),
    				new Color(	Float.parseFloat(colorRedValueField.getText()),
    							Float.parseFloat(colorGreenValueField.getText()),
    							Float.parseFloat(colorBlueValueField.getText()),
    							Float.parseFloat(colorAlphaValueField.getText())));
	        // Foliage is registered like other objects, so saving writes it with the rest of the
	        // map.
	        go.id = game.getLocalId(); 
	        go.eventId = Integer.parseInt(eventIdValueField.getText());
		        gameObjects.put(	        			
	        			go.id,
	        			go);    	        
    	}
    	catch (Exception e){
    		e.printStackTrace();
    		Gdx.app.log("ERR", e.getLocalizedMessage());
    	}
    }


	
	/**
	 * Creates an NPC 5 units above the camera target with mass and colour from the add row and
	 * fixed collision values, attaches skills from its skillIndexes for the editor, and takes its
	 * faction from the faction select index.
	 */
	protected void addNPCToWorld(String modelname) {
    	try{
    		GameObject go;
    			// The empty string fills the same argument that parseObject fills from the custom
    			// tag.
    			go = new NPCObject(
    				game,
    				editorCameraCtrl.target.x,
    				editorCameraCtrl.target.y+5f ,
    				editorCameraCtrl.target.z,
    				0.01f, 0.01f, 0.01f,
    				Float.parseFloat(massValueField.getText()),
    				-1,
    				(short) 32,
    				(short) 6655,
    				modelname,
    				"",
    				new Color(	Float.parseFloat(colorRedValueField.getText()),
    							Float.parseFloat(colorGreenValueField.getText()),
    							Float.parseFloat(colorBlueValueField.getText()),
    							Float.parseFloat(colorAlphaValueField.getText())));
    		 ((btRigidBody)go.bulletEntity.body).setAngularFactor(new Vector3(0,0,0));
    		 // Skills are attached from the NPC's own skillIndexes before any are chosen here.
    		 go.attachSkillsForEditor(go.skillIndexes);
 	        go.id = game.getLocalId(); 
 	        go.eventId = Integer.parseInt(eventIdValueField.getText());
 	      // Faction is the select index: 0 Hostile to 3 Team 2.
 	      go.faction = factionSelect.getSelectedIndex();
 	      gameObjects.put(
 	    		  go.id,
 	    		  go);
 		}
 		catch (Exception e){
 			Gdx.app.log("ERR", e.getLocalizedMessage());
 		}
     }

	/**
	 * Asks for a unit file name, then imports it at pos with the given editor mode.
	 */
	public void importUnit(final boolean editorMode, final Vector3 pos){
		Input.TextInputListener listener = new Input.TextInputListener() {
			
			@Override
			public void input(String text) {
				// The entered name is put after ./bin/units/.
				importUnit("./bin/units/"+text, editorMode, pos);
			}
			
			@Override
			public void canceled() {
				Gdx.app.log("INF", "User canceled Import Unit");
			}
		};
		// The name is resolved under ./bin/units/, where exportSelected writes. Cancelling only logs.
		Gdx.input.getTextInput(listener, "Import Unit", "test1.unit","");
	}

	/**
	 * Reads the whole file line by line into one string and hands it to parseObjects with pos as
	 * the offset, since units use the same obj tags as maps. A missing file is printed and nothing
	 * is added.
	 */
	protected void importUnit(String path, boolean editorMode, Vector3 pos){
		BufferedInputStream in;
		try {
			in = new BufferedInputStream(new FileInputStream(new File(path)));
			String content = "";
			// Loops until the stream reports end of file.
			while(!FileUtils.EOF(in)){
				content += FileUtils.getLine(in);
			}	
			// Every obj in the unit becomes a new object with a fresh id.
			parseObjects(content, editorMode, pos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clones by round trip: the bodies are exported to clone.temp in the units folder, overwriting
	 * any earlier one, and that file is imported at offset trans. The copies get new ids and every
	 * saved property. An empty list only logs.
	 */
	public void cloneObjects(boolean editorMode, ArrayList<btRigidBody> bodies, Vector3 trans){
		if (bodies.size() > 0){
			// The temporary file has the same format as any exported unit.
			exportSelected("clone.temp" , bodies);
			importUnit("./bin/units/clone.temp", editorMode, trans);
		}
		else
			Gdx.app.log("INF", "No selected objects to clone");
	
	}
	
	/**
	 * Needs at least one body. The prompt is filled with the last selected body's position, and
	 * the answer moves all of them.
	 */
	public void translateSelectedObjects(final ArrayList<btRigidBody> selectedBodies){
		selectedBodies.get(selectedBodies.size()-1).getWorldTransform().getTranslation(tmpV3);
		Input.TextInputListener listener = new Input.TextInputListener() {
			
			@Override
			public void input(String text) {
				translateSelectedObjects(text, selectedBodies);
			}
			
			@Override
			public void canceled() {
				Gdx.app.log("INF", "User canceled Translate Unit");
			}
		};
		// Pre-filled as x;y;z so that editing a single coordinate is enough.
		Gdx.input.getTextInput(listener, "Translate to (current position*)", ""+tmpV3.x+";"+tmpV3.y+";"+tmpV3.z,"");
	}

	/**
	 * Returns result at once. The prompt's answer fills it later, so until the user answers it
	 * holds its previous value; a caller keeping the reference sees the update.
	 */
	public Vector3 translateImportedObjects(){
		Input.TextInputListener listener = new Input.TextInputListener() {
			
			@Override
			public void input(String text) {
				// Needs three semicolon-separated floats.
				String[] tmp = text.split(";");
				result.set(Float.parseFloat(tmp[0]),
			 Float.parseFloat(tmp[1]), Float.parseFloat(tmp[2]));
			}
			
			@Override
			public void canceled() {
				Gdx.app.log("INF", "User canceled Translate Imported");
			}
		};
		Gdx.input.getTextInput(listener, "Translate copies to pos", "0;0;0","");
		return result;
	}
	
	protected void translateSelectedObjects(String valuesStr, ArrayList<btRigidBody> selectedBodies){
		// The last selected body is the reference point for the move.
		selectedBodies.get(selectedBodies.size()-1).getWorldTransform().getTranslation(tmpV3);
		String[] tmp = valuesStr.split(";");
		Vector3 dest = new Vector3(Float.parseFloat(tmp[0]),
									Float.parseFloat(tmp[1]),
									Float.parseFloat(tmp[2]));
		// Every body moves by the offset that brings the last selected one to the entered point,
		// keeping their spacing. With the last body at (1, 0, 1), "4;0;1" gives (3, 0, 0) for all.
		Vector3 delta;
		// Entering the current position moves nothing.
		if (dest.dst(tmpV3) > 0){
			//offset from the last selected body's current position
			delta = dest.sub(tmpV3);
			// Each body is woken, then moved together with its model.
			for (int i=0; i<selectedBodies.size(); i ++){
				//move each body by the same offset
				selectedBodies.get(i).activate(true);
				// The body's translate and the model's trn use the same delta, so physics and
				// drawing stay aligned.
				selectedBodies.get(i).translate(delta);
				((GameObject)selectedBodies.get(i).userData).bulletEntity.modelInstance.transform.trn(delta);
			}
		}
	}
	
	@Override
	public void loadEditorWorld(){
		// Sets a fixed ground box from (−512, −10, −512) to (512, −15, 512) on the game world
		// screen.
		game.gameWorldScreen.groundBoundingBox.set(new Vector3(-512f, -10f, -512f),new Vector3(512f, -15f, 512f));
	}

    /**
     * Steps physics, then, while isGuiUpdated is false and something is selected, copies the last
     * selected object's values into the game mode and conf widgets and sets isGuiUpdated to true.
     * Non-NPC selections get fixed stat defaults. Skill selects change only for slots the object
     * has, so higher selects keep their earlier picks.
     */
    public void update(float delta) {
        // Physics runs every frame in the editor too.
        world.update();
        // Fill the editor controls from the last selected object
        if (editorCameraCtrl.selectedBodies.size() > 0) {
            // The last selected body drives the form.
            if (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1) != null) {
                // isGuiUpdated is cleared when the selection changes, so the form is refilled once
                // per change, not every frame.
                if (!editorCameraCtrl.isGuiUpdated) {
                    // GameMode
                    gameModeSelect.setSelectedIndex(gameModeType);
                    nrOfPlayersMinSelect.setSelected("" + minNrOfPlayers);
                    nrOfPlayersMaxSelect.setSelected("" + maxNrOfPlayers);
                    gameModeParamsValueField.setText(gameModeParams);
                    // Highlight event-exclusive objects
                    if (eventExclusiveObjects.contains(((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).id)) {
                        ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).bulletEntity.setColor(Color.MAGENTA);
                    }
                    // Color
                    confColorRedValueField.setText("" + (((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).color.r));
                    confColorGreenValueField.setText("" + (((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).color.g));
                    confColorBlueValueField.setText("" + (((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).color.b));
                    confColorAlphaValueField.setText("" + (((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).color.a));
                    // Physics / Misc
                    confEventIdValueField.setText("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).eventId);
                    // setSelected uses "true" or "false", which match the items of the conf
                    // selects.
                    confAlphaSelect.setSelected("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).isAlpha());
                    confAnimatedSelect.setSelected("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).isAnimated());
                    confBreakableSelect.setSelected("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).isBreakable());
                    confCcdSelect.setSelected("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).isCcd());
                    confIsGroundSelect.setSelected("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).groundObject);
                    confMassValueField.setText("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).mass);
                    uvXValueField.setText("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).u2);
                    uvYValueField.setText("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).v2);
                    uvZValueField.setText("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).w2);
                    confLifeValueField.setText("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).maxLife);
                    displayNameField.setText("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).displayName);
                    confLevelValueField.setText("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).level);
                    confRespawnValueField.setText("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).respawnTime);
                    // NPC
                    if (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData instanceof NPCObject) {
                        // Stat fields are filled only for NPCObject selections, although Apply
                        // Properties writes to any CharacterObject.
                        p_powerValueField.setText("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData).p_power);
                        m_powerValueField.setText("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData).m_power);
                        armorValueField.setText("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData).armor);
                        auraValueField.setText("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData).aura);
                        focusValueField.setText("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData).max_focus);
                        critValueField.setText("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData).crit_chance);
                        deflectValueField.setText("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData).deflect_chance);
                        speedValueField.setText("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData).speed);
                    } else {
                        // The defaults match the stats that saveWorld writes for non-characters.
                        p_powerValueField.setText("50");
                        m_powerValueField.setText("50");
                        armorValueField.setText("50");
                        auraValueField.setText("50");
                        focusValueField.setText("50");
                        critValueField.setText("5.0");
                        deflectValueField.setText("5.0");
                        speedValueField.setText("1.0");
                    }
                    // Skills
                    if (((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).activeSkills.size() > 0) {
                        // Adding one skips None at index 0.
                        confSkillsSelect1.setSelectedIndex((((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).activeSkills.get(0).skillInfo.id) + 1);
                    }
                    if (((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).activeSkills.size() > 1) {
                        confSkillsSelect2.setSelectedIndex((((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).activeSkills.get(1).skillInfo.id) + 1);
                    }
                    if (((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).activeSkills.size() > 2) {
                        confSkillsSelect3.setSelectedIndex((((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).activeSkills.get(2).skillInfo.id) + 1);
                    }
                    if (((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).activeSkills.size() > 3) {
                        confSkillsSelect4.setSelectedIndex((((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).activeSkills.get(3).skillInfo.id) + 1);
                    }
                    // Interactable
                    interactSelect.setSelectedIndex((((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).interactable));
                    // UpdateScripts
                    if (((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).updateScripts.size > 0) {
                        // The first update script's type is used as the select index.
                        updateSelect.setSelectedIndex((((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).updateScripts.get(0).type));
                    } else {
                        // No update scripts selects None.
                        updateSelect.setSelectedIndex(0);
                    }
                    // The form stays as filled until the selection changes again.
                    editorCameraCtrl.isGuiUpdated = true;
                }
            }
        }
    }

    @Override
    public void render(float delta) {
        // Shows the freeze flags; the first selected body's position is added below.
        statusString = "Ignore =" + editorCameraCtrl.isObjectIgnored + ", All =" + editorCameraCtrl.isAllFreeze + ", Ground =" + editorCameraCtrl.isGroundFreeze + ", ";
        // update runs before drawing, so the form matches the current selection.
        update(delta);
        // Destroyed objects are removed before the scene is drawn.
        removeDestroyedObjects();

        // gui
        if (editorCameraCtrl.selectedBodies.size() >= 1) {
            // Only the first selected body's position is shown.
            if (editorCameraCtrl.selectedBodies.get(0) != null) {
                editorCameraCtrl.selectedBodies.get(0).getWorldTransform().getTranslation(tmpV3b);
                statusString += df.format(tmpV3b.x) + "; " + df.format(tmpV3b.y) + "; " + df.format(tmpV3b.z);
            }
        }

        // Starts the 3D pass before animations and scripts advance.
        beginRender(true);

        // Update animations and object logic.
        for (int i = 0; i < gameObjects.values().toArray().length; i++) {
            // Each object's animation and update scripts advance every frame in the editor too.
            GameObject go = (GameObject) gameObjects.values().toArray()[i];
            // update anim
            if (go.animated) go.animationCtrl.update(delta);
            // update actions
            for (int o = 0; o < go.updateScripts.size; o++) {
                // Update scripts run in the order they were added.
                go.updateScripts.get(o).updateAction(delta);
            }
        }

        // Find and draw the visible objects.
        obtainVisibleEntities();
        // Only the visible entities found just before are drawn.
        renderWorld(delta);

        // --- DEBUG : Draw Debug Info
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
        // The debug mode is passed to the world only when it is non-zero.
        if (debugMode != 0) {
            world.setDebugMode(debugMode, camera.combined);
        }
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);

        // 2d
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        // Blending on for the 2D layer.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        camera.update();
        // Screen pixel coordinates for the text and the HUD.
        spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        spriteBatch.begin();

        // --- DEBUG STR
        Assets.textFont.draw(spriteBatch, statusString, 5, 25);
        // The HUD panel is drawn before the stage windows.
        hud.render(spriteBatch, delta);
        // The HUD panel is flushed first, so the stage (its own batch) draws on top of it.
        spriteBatch.flush();
        stage.act(delta);
        stage.draw();

        spriteBatch.end();
        // --- DEBUG : END of 2d layer

        if (game.useGLProfiler) {
            // Profiler numbers are logged every frame while enabled, then reset, so each line
            // covers one frame.
            Gdx.app.log(">", "Calls: " + game.glProfiler.getCalls());
            Gdx.app.log(">", "Draw calls: " + game.glProfiler.getDrawCalls());
            Gdx.app.log(">", "Shader switches: " + game.glProfiler.getShaderSwitches());
            Gdx.app.log(">", "Texture binds: " + game.glProfiler.getTextureBindings());
            Gdx.app.log(">", "Vertex count: " + game.glProfiler.getVertexCount().count);
            Gdx.app.log(">", "Vertex min/max/avg/mean: " + game.glProfiler.getVertexCount().min + "/" + game.glProfiler.getVertexCount().max + "/" + game.glProfiler.getVertexCount().average + "/" + game.glProfiler.getVertexCount().mean);
            Gdx.app.log(">", "Vertex latest: " + game.glProfiler.getVertexCount().latest);
            Gdx.app.log(">", "Vertex value: " + game.glProfiler.getVertexCount().value);
            Gdx.app.log("-----------------", "----------");
            game.glProfiler.reset();
        }
    }

    /**
     * Opening rebuilds the list first, so it shows the current objects and positions.
     */
    public void toggleSettingsWindow() {
        if (objectListWindow.isVisible()) {
            objectListWindow.setVisible(false);
        } else {
            updateObjectList();
            objectListWindow.setVisible(true);
            objectListWindow.toFront();
        }
    }

    /**
     * Only sets the main window back to the HUD size, which was fixed in create; positions are not
     * recomputed.
     */
    @Override
    public void resize(int width, int height) {
        editorControlWindow.setSize(hud.rect.width, hud.rect.height);
    }

    /**
     * Casts a ray 50 units straight down from the first selected body. On a hit, that body moves
     * down to the hit point, raised by half its model's bounding box height. Only the first body
     * moves, and without a hit nothing changes.
     */
    public void dropToGround() {
        if (editorCameraCtrl.selectedBodies.size() > 0) {
            Vector3 raySource = new Vector3();
            editorCameraCtrl.selectedBodies.get(0).getWorldTransform().getTranslation(raySource);
            Vector3 rayTarget = new Vector3();
            // The ray ends 50 units below the body, which caps the drop at 50.
            rayTarget.set(raySource.cpy().add(0, -50, 0));
            Gdx.app.log("DBG", "Ray Source =" + raySource);
            Gdx.app.log("DBG", "Ray Target =" + rayTarget);
            if (closestRayCallback == null) {
                // Built with the first ray; later calls reuse it.
                closestRayCallback = new ClosestRayResultCallback(raySource, rayTarget);
            }
            // Reset the reused callback for the new ray
            closestRayCallback.setClosestHitFraction(1);
            closestRayCallback.setCollisionObject(null);
            closestRayCallback.setRayFromWorld(raySource);
            closestRayCallback.setRayToWorld(rayTarget);
            // The test runs in the game world screen's collision world.
            game.gameWorldScreen.world.collisionWorld.rayTest(raySource, rayTarget, closestRayCallback);
            if (closestRayCallback.hasHit()) {
                Gdx.app.log("DBG", "Hit fraction =" + closestRayCallback.getClosestHitFraction());
                // The box comes from the model instance, not the physics shape.
                BoundingBox out = new BoundingBox();
                ((GameObject) (editorCameraCtrl.selectedBodies.get(0).userData)).bulletEntity.modelInstance.calculateBoundingBox(out);
                // Waking the body lets physics take the new transform.
                editorCameraCtrl.selectedBodies.get(0).activate(true);
                Matrix4 xform = new Matrix4();
                // Copies the current transform so it can be moved and set back.
                editorCameraCtrl.selectedBodies.get(0).getWorldTransform(xform);
                // The drop is hit fraction × 50, raised by half the model height. Example:
                // fraction 0.2 and height 2 give −10 + 1 = −9. Matrix4.trn moves along world y,
                // so a rotated body drops straight down too.
                xform.trn(0, (closestRayCallback.getClosestHitFraction() * (-50)) + (out.getDimensions(tmpV3b).y / 2f), 0);
                // The body is moved first, then the model instance by the same amount.
                editorCameraCtrl.selectedBodies.get(0).setWorldTransform(xform);
                ((GameObject) (editorCameraCtrl.selectedBodies.get(0).userData)).bulletEntity.modelInstance.transform.trn(0, (closestRayCallback.getClosestHitFraction() * (-50)) + (out.getDimensions(tmpV3b).y / 2f), 0);
                ((GameObject) (editorCameraCtrl.selectedBodies.get(0).userData)).bulletEntity.modelInstance.calculateTransforms();
            }
        }
    }

    public void toggleLegendWindow() {
        if (legendWindow.isVisible()) {
            legendWindow.setVisible(false);
        } else {
            legendWindow.setVisible(true);
            legendWindow.toFront();
            Gdx.app.log("LEGEND", "\n" + getLegendCol1() + getLegendCol2());
        }
    }

}
