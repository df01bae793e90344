package com.evvarel.game.sylvass.screen;

import com.evvarel.game.sylvass.EditorCameraController;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.events.ServerEvent;
import com.evvarel.game.sylvass.view.EditorHUD;
import com.evvarel.game.sylvass.view.SplitPaneMultiplexer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;

/*
 * Screen for editing game maps: sets up the editor's input handling
 * and user interface when the screen is created.
 */
public class MapEditorScreen extends GameWorldScreen {

    private static final float MARGIN = 5;	
	private Stage stage;
	private Skin skin;
	private Window editorControlWindow;
	private Table objectListTable;
	private Window eventWindow;
	private TextArea eventTextArea;
	private String eventTagsString = "";
	public Window objectListWindow;
	private ScrollPane sp;
	public ArrayList<Integer> eventExclusiveObjects = new ArrayList<Integer>();
	private Array<TextButton> objectListButtons = new Array<TextButton>();
	public Window legendWindow;
	private Window conversationWindow;
	private TextField eventIdValueField;
	private SelectBox interactSelect;
	private SelectBox isGroundSelect;
	private SelectBox npcSelect;
	private SelectBox factionSelect;
	private SelectBox modelSelect;
	private SelectBox primitiveModelSelect;
	private SelectBox unitSelect;
	private SelectBox updateSelect;
	private SelectBox onDestroySelect;
	private SelectBox staticSelect;
	private SelectBox animatedSelect;
	private SelectBox ccdSelect;
	private SelectBox alphaSelect;
	private CheckBox shapeFromModelSwitch;
	private ClosestRayResultCallback closestRayCallback;
	private TextField massValueField;
	private TextField rotValueField;
	private TextField uvXValueField;
	private TextField uvYValueField;
	private TextField uvZValueField;
	private EditorHUD hud;
	private SelectBox texturesSelect;
	private SelectBox axisSelect;
	private String statusString;
	public SelectBox confAlphaSelect;
	public SelectBox confAnimatedSelect;
	public SelectBox confBreakableSelect;
	public SelectBox confCcdSelect;
	public SelectBox confIsGroundSelect;
	private TextField confEventIdValueField;
	private TextField confLevelValueField;
	private TextField confMassValueField;
	private TextField confLifeValueField;
	private TextField confRespawnValueField;
	private SelectBox confSkillsSelect1;
	private SelectBox confSkillsSelect2;
	private SelectBox confSkillsSelect3;
	private SelectBox confSkillsSelect4;

	private TextField colorRedValueField;
	private TextField colorGreenValueField;
	private TextField colorBlueValueField;
	private TextField colorAlphaValueField;

	private TextField confColorRedValueField;
	private TextField confColorGreenValueField;
	private TextField confColorBlueValueField;
	private TextField confColorAlphaValueField;

	private TextField speedValueField;
	private TextField p_powerValueField;
	private TextField m_powerValueField;
	private TextField deflectValueField;
	private TextField armorValueField;
	private TextField auraValueField;
	private TextField focusValueField;
	private TextField critValueField;
	private TextField confObjectiveValueField;
	private TextField objectiveGroupValueField;
	private TextField objectiveIdValueField;
	private TextField objectiveScoreValueField;
	private TextField objectiveMessageValueField;
	private TextField sunDirectionValueField;
	private TextField sunColorValueField;
	private TextField lightIntensityValueField;
	private TextField ambientColorValueField;
	private TextField lightRedValueField;
	private TextField lightGreenValueField;
	private TextField lightBlueValueField;
	private SelectBox objectiveSelect;
	private SelectBox confObjectiveSelect;
	private SelectBox objectiveFinalSelect;
	private SelectBox lightsSelect;
	private SelectBox foilageSelect;


	private SelectBox nrOfPlayersMinSelect;
	private SelectBox nrOfPlayersMaxSelect;
	private SelectBox<String> conversationSelect;
	private TextField gameModeParamsValueField;
	private int minNrOfPlayers;
	private int maxNrOfPlayers;
	private int gameModeType;
	private String gameModeParams = "";
	private SelectBox gameModeSelect;
	private SelectBox breakableSelect;
	private TextField ambianceParticlePathField;
	private TextField displayNameField;

	private ArrayList<SpawnPointInfo> spawnPoints = new ArrayList<SpawnPointInfo>();
	private ArrayList<ObjectiveInfo> objectives = new ArrayList<ObjectiveInfo>();
	private String lastSavedMapName = "test1.map";

	protected Mesh groundMesh;
	Renderable terrain;

	Matrix4 transform = new Matrix4();
	Vector3 tmpVec3 = new Vector3();
	Matrix4 xform = new Matrix4();
	Vector3 tmpV3 = new Vector3();
	Vector3 deploy = new Vector3(0, 5, 0);
	Vector3 result = new Vector3();
	Vector3 tmpV3b = new Vector3();
	/**
	 * Always prints at least one integer digit and exactly two decimals. For example, 3.14159
	 * becomes "3.14" and 0.5 becomes "0.50". DecimalFormat rounds half-even by default, so 0.125
	 * becomes "0.12".
	 */
	DecimalFormat df = new DecimalFormat("#0.00");


	public Array<ServerEvent> serverEvents;
	protected EditorCameraController editorCameraCtrl;
	private SplitPaneMultiplexer inputMultiplexer;
	
	
	/**
	 * The constructor only passes its arguments to the base class. The HUD, input handling, UI and
	 * event list are all built in create(), so those fields are null until create() has run.
	 */
	public MapEditorScreen(final SylvassGame game, float width, float height){
		super(game, width, height);
	}
	
	@Override
	public void create() {
		super.create();
		// The HUD is a panel 680 wide and 1000 high, pinned to the right edge by subtracting its
		// width from the window width. On a 1920-wide window it starts at x = 1240. The width is
		// read only here, so a later resize does not move the panel.
		hud = new EditorHUD(Gdx.graphics.getWidth()-680, 0, 680, 1000);
		// The camera controller is built after super.create() because it takes the camera and game
		// from the base class.
		editorCameraCtrl = new EditorCameraController(camera, game);

		inputMultiplexer = new SplitPaneMultiplexer(hud, editorCameraCtrl);
		// This replaces any input processor set earlier, including one set during super.create().
		// That is why it comes after that call. It also means every input must go through the
		// multiplexer, which holds the HUD first and the camera controller second.
		Gdx.input.setInputProcessor(inputMultiplexer);
		
		Gdx.app.log("DBG", "Editor InputProc="+Gdx.input.getInputProcessor());		
		
		createUI();
		
		
		// serverEvents stays null until this line. Nothing reached from createUI() may use it.
		serverEvents = new Array<ServerEvent>();
	}

}
