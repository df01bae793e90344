/*
 * Builds and drives the in-game heads-up display on a scene2d Stage laid out in 1000x625 virtual
 * units: a touchpad, action and menu buttons, player and target bars with name labels, a live
 * score label, an end-of-game score board and several child windows. The constructor runs createUI
 * once, which builds the glow actions, registers icons and button styles in the shared skin,
 * creates buttons and containers, places them through updateGamePadRight and attaches touch
 * listeners. Those listeners mostly write press flags into game.gameWorldScreen.cameraCtrl or act
 * on the own player, and most of them ignore presses while no own player exists. Each
 * update(delta) call repaints the bar pixmaps from the player's and target's stats, then acts and
 * draws the stage. Layout changes later through updateGamePadSize and updateGamePadRight, and
 * match results arrive through showGameEndScoreBoard and updateScore.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.gameobjects.OwnPlayerObject;
import com.evvarel.game.sylvass.netcode.Network;
import com.evvarel.game.sylvass.skills.Skill;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad.TouchpadStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class UiHUD {

	/**
	 * Holds every HUD actor; update(delta) both acts and draws it, so nothing here moves or
	 * renders unless update runs.
	 */
	public Stage stage;
	private Container<Button> charCont;
	/**
	 * Built once in createActions and reused; the glow setters look it up by identity so the same
	 * instance is never attached twice.
	 */
	private RepeatAction charRepeatAction;
	private Container<Button> skillsetCont;
	private RepeatAction skillRepeatAction;
	/**
	 * Replaced, not resized, by updateGamePadSize, so any reference to the old container goes
	 * stale after that call.
	 */
	private Container<Touchpad> padCont;
	public Touchpad touchpad;
	Button skill4;
	Button skill3;
	Button skill2;
	Button skill1;
	private Container<Button> skill1Cont;
	private Container<Button> skill2Cont;
	private Container<Button> skill3Cont;
	private Container<Button> skill4Cont;
	Button jump;
	private Container<Button> jumpCont;
	Button run;
	private Container<Button> runCont;
	public Button camera;
	Image hp;
	Image mp;
	private Container<Label> nameCont;
	private Container<Label> scoreCont;
	private Container<Label> target_nameCont;
	Image target_mp;
	Image target_hp;
	private Container<Button> targetCont;
	private Button teamTarget;
	public Container<Button> teamTargetCont;
	public Container<Button> centerCont;
	Button plus;
	Button minus;
	Button menu;
	Button menuButton;
	Button target;
	Button center;
	Button character;
	Button skillset;

	private Skin skin;
	private SylvassGame game;
	/**
	 * Shared by setPlayerInfo and updateTargetInfo; each clears it with setLength(0) before
	 * building its "Name LvN" text.
	 */
	private StringBuilder sb = new StringBuilder();
	private float lifePercent;
	private float manaPercent;

	/**
	 * CPU-side 116x12 bar images kept for the life of the HUD, because every update repaints them
	 * and uploads them into hpTex and mpTex.
	 */
	private Pixmap hpPixmap;
	private Pixmap mpPixmap;
	private Texture mpTex;
	private Texture hpTex;
	private TextureRegion mpTexReg;
	private TextureRegion hpTexReg;
	private TextureRegionDrawable mpTexRegDrawable;
	private TextureRegionDrawable hpTexRegDrawable;

	/**
	 * Gap in virtual units between widgets and the 1000x625 frame edges; set to 10 in createUI
	 * before any position formula reads it.
	 */
	private float margin;
	private Label nameLabel;
	private Label target_nameLabel;
	private Pixmap target_hpPixmap;
	private Pixmap target_mpPixmap;
	private Texture target_mpTex;
	private Texture target_hpTex;
	private TextureRegion target_mpTexReg;
	private TextureRegion target_hpTexReg;
	private TextureRegionDrawable target_mpTexRegDrawable;
	private TextureRegionDrawable target_hpTexRegDrawable;

	private float target_lifePercent;
	private float target_manaPercent;
	public Window scoreBoardWindow;
	private Table scoreBoardTable;
	public UiSkillWindow uiSkillWindow;
	public UiSettingsWindow uiSettingsWindow;
	public UiMenuWindow uiMenuWindow;
	public UiCharacterWindow uiCharacterWindow;
	public UiTutorialWindow uiTutorialWindow;
	private Label scoreLabel;
    public UiRespawnWindow respawnWindow;
	public UiInventoryWindow uiInventoryWindow;
	public GemStoreWindow uiGemStoreWindow;

    /**
     * Socket-icon styles are kept as fields so updateSKills can put slots back to the empty socket
     * look before applying skill icons.
     */
    private ButtonStyle skill1ButtonStyle;
	private ButtonStyle skill2ButtonStyle;
	private ButtonStyle skill3ButtonStyle;
	private ButtonStyle skill4ButtonStyle;
	private ButtonStyle skillsetButtonStyle;
	private ButtonStyle charButtonStyle;
	/**
	 * Each of the four skill slot buttons is registered here as a drop target together with its
	 * slot index.
	 */
	protected DragAndDrop skillsDragAndDrop = new DragAndDrop();

	public UiHUD(SylvassGame game)
	{
		this.game = game;
		stage = new Stage();
		// All hard-coded positions below assume this 1000x625 virtual size; ExtendViewport keeps
		// at least that much visible and extends one axis when the screen aspect differs.
		stage.setViewport(new ExtendViewport(1000, 625, stage.getCamera()));
		skin = Assets.skin;
		// Linear filtering smooths the default font's glyphs when the viewport scales them away
		// from their native pixel size.
		skin.getFont("default-font").getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

		// Needs game and skin assigned first, since createUI reads skin drawables and
		// game.settings.
		createUI();
	}
	
	public void setCharacterButtonGlow(boolean glow)
	{
		Gdx.app.log("DBG", "CHAR GLOW!"+glow);

		// The true flag compares by identity, so the shake is added only when absent and removed
		// only when present.
		if(glow && !charCont.getActions().contains(charRepeatAction, true))
			charCont.addAction(charRepeatAction);
		else if(!glow && charCont.getActions().contains(charRepeatAction, true))
			charCont.removeAction(charRepeatAction);

		// The shake can stop mid-cycle and leave the button a few units off, so it is snapped back
		// to its createUI spot: 1000-2*10-96 = 884 and 625-10-32 = 583.
		if(!glow)
			charCont.setPosition(1000-2* margin-96, 625-margin-32);
	}
	
	public void setSkillsButtonGlow(boolean glow)
	{
		if(glow && !skillsetCont.getActions().contains(skillRepeatAction, true))
			skillsetCont.addAction(skillRepeatAction);
		else if(!glow && skillsetCont.getActions().contains(skillRepeatAction, true))
			skillsetCont.removeAction(skillRepeatAction);

		// Same reset as the character button; 1000-3*10-160 = 810 matches the position set in
		// createUI.
		if(!glow)
			skillsetCont.setPosition(1000-3* margin-160, 625-margin-32);
	}

	public void updateSKills(Skill skills[]) {
		// This log reads entries 0 and 1, so callers must pass at least two skills.
		Gdx.app.log("DBG", "updating HUD skills, nr of skills="+skills.length+" tex="+skills[0].skillInfo.iconTexture+" tex="+skills[1].skillInfo.iconTexture);
		// Every slot is first reset to the socket style, so a shorter skill array leaves the
		// remaining slots looking empty instead of keeping old icons.
		skill1.setStyle(skill1ButtonStyle);
		skill2.setStyle(skill2ButtonStyle);
		skill3.setStyle(skill3ButtonStyle);
		skill4.setStyle(skill4ButtonStyle);
		// The same icon is used for up, down and checked, so pressing a slot does not change its
		// look.
		if(skills.length>=1) skill1.setStyle(new ButtonStyle(new TextureRegionDrawable(skills[0].skillInfo.iconTexture), new TextureRegionDrawable(skills[0].skillInfo.iconTexture), new TextureRegionDrawable(skills[0].skillInfo.iconTexture)));
		if(skills.length>=2) skill2.setStyle(new ButtonStyle(new TextureRegionDrawable(skills[1].skillInfo.iconTexture), new TextureRegionDrawable(skills[1].skillInfo.iconTexture), new TextureRegionDrawable(skills[1].skillInfo.iconTexture)));
		if(skills.length>=3) skill3.setStyle(new ButtonStyle(new TextureRegionDrawable(skills[2].skillInfo.iconTexture), new TextureRegionDrawable(skills[2].skillInfo.iconTexture), new TextureRegionDrawable(skills[2].skillInfo.iconTexture)));
		if(skills.length>=4) skill4.setStyle(new ButtonStyle(new TextureRegionDrawable(skills[3].skillInfo.iconTexture), new TextureRegionDrawable(skills[3].skillInfo.iconTexture), new TextureRegionDrawable(skills[3].skillInfo.iconTexture)));
	}

	// Endless shake animations used to make the character and skill buttons glow
	private void createActions()
	{
		// Each sequence nets zero movement per cycle: the x steps 2-4+2+2-4+2-2+0+2+0 and the y
		// steps 2-4+2-2+4-2+0+2-2+0 both sum to 0, so an endless repeat does not drift.
		SequenceAction secquenceChar = new SequenceAction();
		SequenceAction secquenceSkill = new SequenceAction();

		charRepeatAction = new RepeatAction();
		skillRepeatAction = new RepeatAction();

		MoveByAction char1Action = new MoveByAction();
		char1Action.setAmount(2.0F, 2.0F);
		char1Action.setDuration(0.075f);
		MoveByAction char2Action = new MoveByAction();
		char2Action.setAmount(-4.0F, -4.0F);
		char2Action.setDuration(0.15f);
		MoveByAction char3Action = new MoveByAction();
		char3Action.setAmount(2.0F, 2.0F);
		char3Action.setDuration(0.075f);
		MoveByAction char4Action = new MoveByAction();
		char4Action.setAmount(2.0F, -2.0F);
		char4Action.setDuration(0.075f);
		MoveByAction char5Action = new MoveByAction();
		char5Action.setAmount(-4.0F, 4.0F);
		char5Action.setDuration(0.15f);
		MoveByAction char6Action = new MoveByAction();
		char6Action.setAmount(2.0F, -2.0F);
		char6Action.setDuration(0.075f);
		MoveByAction char7Action = new MoveByAction();
		char7Action.setAmount(-2.0F, 0.0F);
		char7Action.setDuration(0.075f);
		MoveByAction char8Action = new MoveByAction();
		char8Action.setAmount(0.0F, 2.0F);
		char8Action.setDuration(0.075f);
		MoveByAction char9Action = new MoveByAction();
		char9Action.setAmount(2.0F, -2.0F);
		char9Action.setDuration(0.075f);
		MoveByAction char10Action = new MoveByAction();
		char10Action.setAmount(0.0F, 0.0F);
		// A zero-distance step acts as a pause: the character cycle lasts 7*0.075 + 2*0.15 + 1.0 =
		// 1.825 s, of which 1 s is still.
		char10Action.setDuration(1.0f);
		secquenceChar.addAction(char1Action);
		secquenceChar.addAction(char2Action);
		secquenceChar.addAction(char3Action);
		secquenceChar.addAction(char4Action);
		secquenceChar.addAction(char5Action);
		secquenceChar.addAction(char6Action);
		secquenceChar.addAction(char7Action);
		secquenceChar.addAction(char8Action);
		secquenceChar.addAction(char9Action);
		secquenceChar.addAction(char10Action);

		MoveByAction skill1Action = new MoveByAction();
		skill1Action.setAmount(2.0F, 2.0F);
		skill1Action.setDuration(0.075f);
		MoveByAction skill2Action = new MoveByAction();
		skill2Action.setAmount(-4.0F, -4.0F);
		skill2Action.setDuration(0.15f);
		MoveByAction skill3Action = new MoveByAction();
		skill3Action.setAmount(2.0F, 2.0F);
		skill3Action.setDuration(0.075f);
		MoveByAction skill4Action = new MoveByAction();
		skill4Action.setAmount(2.0F, -2.0F);
		skill4Action.setDuration(0.075f);
		MoveByAction skill5Action = new MoveByAction();
		skill5Action.setAmount(-4.0F, 4.0F);
		skill5Action.setDuration(0.15f);
		MoveByAction skill6Action = new MoveByAction();
		skill6Action.setAmount(2.0F, -2.0F);
		skill6Action.setDuration(0.075f);
		MoveByAction skill7Action = new MoveByAction();
		skill7Action.setAmount(-2.0F, 0.0F);
		skill7Action.setDuration(0.075f);
		MoveByAction skill8Action = new MoveByAction();
		skill8Action.setAmount(0.0F, 2.0F);
		skill8Action.setDuration(0.075f);
		MoveByAction skill9Action = new MoveByAction();
		skill9Action.setAmount(2.0F, -2.0F);
		skill9Action.setDuration(0.075f);
		MoveByAction skill10Action = new MoveByAction();
		skill10Action.setAmount(0.0F, 0.0F);
		// The 1.1 s rest makes the skill cycle 1.925 s, 0.1 s longer than the character cycle, so
		// the two shakes fall out of step when both glow.
		skill10Action.setDuration(1.1f);
		secquenceSkill.addAction(skill1Action);
		secquenceSkill.addAction(skill2Action);
		secquenceSkill.addAction(skill3Action);
		secquenceSkill.addAction(skill4Action);
		secquenceSkill.addAction(skill5Action);
		secquenceSkill.addAction(skill6Action);
		secquenceSkill.addAction(skill7Action);
		secquenceSkill.addAction(skill8Action);
		secquenceSkill.addAction(skill9Action);
		secquenceSkill.addAction(skill10Action);

		charRepeatAction.setAction(secquenceChar);
		skillRepeatAction.setAction(secquenceSkill);
		// A count of -1 repeats without end; the sequences stop only when the glow setters remove
		// them.
		charRepeatAction.setCount(-1);
		skillRepeatAction.setCount(-1);
	}
	
	private void createUI() {

		// The repeat actions must exist before setCharacterButtonGlow or setSkillsButtonGlow can
		// run, so they are built first.
		createActions();
		
		// Set before any setPosition below, since every layout formula reads it.
		margin = 10;

		// Regions are registered under names first so getDrawable can find them when the styles
		// are built below; the four skill slots share one socket icon.
		skin.add("jumpButtonTex", Assets.jumpIcon, TextureRegion.class);
		skin.add("runButtonTex", Assets.runIcon, TextureRegion.class);
		skin.add("teamTargetButtonTex", Assets.teamTargetIcon, TextureRegion.class);
		skin.add("skill1ButtonTex", Assets.socketIcon, TextureRegion.class);
		skin.add("skill2ButtonTex", Assets.socketIcon, TextureRegion.class);
		skin.add("skill3ButtonTex", Assets.socketIcon, TextureRegion.class);
		skin.add("skill4ButtonTex", Assets.socketIcon, TextureRegion.class);
		skin.add("charButtonTex", Assets.charIcon, TextureRegion.class);
		skin.add("skillsetButtonTex", Assets.skillsetIcon, TextureRegion.class);
		skin.add("settingsButtonTex", Assets.settingsIcon, TextureRegion.class);
		skin.add("plusButtonTex", Assets.zoomInIcon, TextureRegion.class);
		skin.add("minusButtonTex", Assets.zoomOutIcon, TextureRegion.class);
		skin.add("menuButtonTex", Assets.menuIcon, TextureRegion.class);
		skin.add("targetButtonTex", Assets.targetIcon, TextureRegion.class);
		skin.add("centerButtonTex", Assets.centerIcon, TextureRegion.class);
		skin.add("buttonGlow", Assets.yellowRingIcon, TextureRegion.class);
		skin.add("cameraButtonTex", Assets.cameraIcon, TextureRegion.class);
		skin.add("touchBackground", Assets.touchBG, TextureRegion.class);
		skin.add("touchKnob", Assets.touchKnob, TextureRegion.class);

		// The images are created before createPlayerInfo because that method assigns their
		// drawables.
		hp = new Image();
		mp = new Image();
		createPlayerInfo();

		target_hp = new Image();
		target_mp = new Image();
		createTargetInfo();

		scoreBoardTable = new Table(skin);
		scoreBoardTable.align(Align.top);
		scoreBoardTable.padTop(10);
		TextButton scoreCloseButton = new TextButton(" Exit ",skin);
		scoreBoardWindow = new Window("", skin);
		scoreBoardWindow.setSize(960, 560);
		// 622.5-560-30 = 32.5, so the 960x560 window spans x 20 to 980 and y 32.5 to 592.5 of the
		// 1000x625 frame.
		scoreBoardWindow.setPosition(20f, 622.5f - 560 - 30);
		scoreBoardWindow.row();
		scoreBoardWindow.add(scoreBoardTable).width(520).height(320);
		scoreBoardWindow.row();
		scoreBoardWindow.add(scoreCloseButton).width(160).height(48);
		// Stays hidden until showGameEndScoreBoard fills the table and shows it.
		scoreBoardWindow.setVisible(false);

		final TouchpadStyle padStyle = new TouchpadStyle();
		
		padStyle.background = skin.getDrawable("touchBackground");
		padStyle.knob = skin.getDrawable("touchKnob");

        ButtonStyle buttonStyle = new ButtonStyle();
        // The default style tints the skin's white drawable orange, so the skin must already hold
        // a drawable named "white".
        buttonStyle.up = skin.newDrawable("white", Color.ORANGE);
        buttonStyle.down = skin.newDrawable("white", Color.ORANGE);
        skin.add("default", buttonStyle);

		ButtonStyle jumpButtonStyle = new ButtonStyle();
        jumpButtonStyle.up = skin.getDrawable("jumpButtonTex");
        jumpButtonStyle.down = skin.getDrawable("jumpButtonTex");
        skin.add("jumpButtonStyle", jumpButtonStyle);
		
		ButtonStyle teamTargetButtonStyle = new ButtonStyle();
        teamTargetButtonStyle.up = skin.getDrawable("teamTargetButtonTex");
        teamTargetButtonStyle.down = skin.getDrawable("teamTargetButtonTex");
        skin.add("teamTargetButtonStyle", teamTargetButtonStyle);
		
		ButtonStyle runButtonStyle = new ButtonStyle();
        runButtonStyle.up = skin.getDrawable("runButtonTex");
        runButtonStyle.down = skin.getDrawable("runButtonTex");
        skin.add("runButtonStyle", runButtonStyle);
        
        skill1ButtonStyle = new ButtonStyle();
        skill1ButtonStyle.up = skin.getDrawable("skill1ButtonTex");
        skill1ButtonStyle.down = skin.getDrawable("skill1ButtonTex");
        skin.add("skill1ButtonStyle", skill1ButtonStyle);
        
        skill2ButtonStyle = new ButtonStyle();
        skill2ButtonStyle.up = skin.getDrawable("skill2ButtonTex");
        skill2ButtonStyle.down = skin.getDrawable("skill2ButtonTex");
        skin.add("skill2ButtonStyle", skill2ButtonStyle);
        
        skill3ButtonStyle = new ButtonStyle();
        skill3ButtonStyle.up = skin.getDrawable("skill3ButtonTex");
        skill3ButtonStyle.down = skin.getDrawable("skill3ButtonTex");
        skin.add("skill3ButtonStyle", skill3ButtonStyle);
        
        skill4ButtonStyle = new ButtonStyle();
        skill4ButtonStyle.up = skin.getDrawable("skill4ButtonTex");
        skill4ButtonStyle.down = skin.getDrawable("skill4ButtonTex");
        skin.add("skill4ButtonStyle", skill4ButtonStyle);
        
        ButtonStyle cameraButtonStyle = new ButtonStyle();
        cameraButtonStyle.up = skin.getDrawable("cameraButtonTex");
        cameraButtonStyle.down = skin.getDrawable("cameraButtonTex");
        skin.add("cameraButtonStyle", cameraButtonStyle);
    
		charButtonStyle = new ButtonStyle();
        charButtonStyle.up = skin.getDrawable("charButtonTex");
        charButtonStyle.down = skin.getDrawable("charButtonTex");
        skin.add("charButtonStyle", charButtonStyle);
		
		skillsetButtonStyle = new ButtonStyle();
        skillsetButtonStyle.up = skin.getDrawable("skillsetButtonTex");
        skillsetButtonStyle.down = skin.getDrawable("skillsetButtonTex");
        skin.add("skillsetButtonStyle", skillsetButtonStyle);
		
		ButtonStyle settingsButtonStyle = new ButtonStyle();
        settingsButtonStyle.up = skin.getDrawable("settingsButtonTex");
        settingsButtonStyle.down = skin.getDrawable("settingsButtonTex");
        skin.add("settingsButtonStyle", settingsButtonStyle);
		
		ButtonStyle plusButtonStyle = new ButtonStyle();
        plusButtonStyle.up = skin.getDrawable("plusButtonTex");
        plusButtonStyle.down = skin.getDrawable("plusButtonTex");
        skin.add("plusButtonStyle", plusButtonStyle);

        ButtonStyle minusButtonStyle = new ButtonStyle();
        minusButtonStyle.up = skin.getDrawable("minusButtonTex");
        minusButtonStyle.down = skin.getDrawable("minusButtonTex");
        skin.add("minusButtonStyle", minusButtonStyle);

        ButtonStyle menuButtonStyle = new ButtonStyle();
        menuButtonStyle.up = skin.getDrawable("menuButtonTex");
        menuButtonStyle.down = skin.getDrawable("menuButtonTex");
        skin.add("menuButtonStyle", menuButtonStyle);
        
		ButtonStyle targetButtonStyle = new ButtonStyle();
        targetButtonStyle.up = skin.getDrawable("targetButtonTex");
        targetButtonStyle.down = skin.getDrawable("targetButtonTex");
        skin.add("targetButtonStyle", targetButtonStyle);
        
		ButtonStyle centerButtonStyle = new ButtonStyle();
        centerButtonStyle.up = skin.getDrawable("centerButtonTex");
        centerButtonStyle.down = skin.getDrawable("centerButtonTex");
        skin.add("centerButtonStyle", centerButtonStyle);
        		
        // Starts with a deadzone radius of 20; updateGamePadSize later replaces it with size/12.
        touchpad = new Touchpad(20, padStyle);
		
		// Each button looks up a style by the name registered above, so every style must be added
		// to the skin before this point.
		character = new Button(skin, "charButtonStyle");
		skillset = new Button(skin, "skillsetButtonStyle");
		menuButton = new Button(skin, "settingsButtonStyle");
		jump = new Button(skin, "jumpButtonStyle");
		run = new Button(skin, "runButtonStyle");
		camera = new Button(skin, "cameraButtonStyle");
		plus = new Button(skin, "plusButtonStyle");
		minus = new Button(skin, "minusButtonStyle");
		menu = new Button(skin, "menuButtonStyle");
		target = new Button(skin, "targetButtonStyle");
		teamTarget = new Button(skin, "teamTargetButtonStyle");
		center = new Button(skin, "centerButtonStyle");
		skill1 = new Button(skin, "skill1ButtonStyle");
		// The slot index given to each drop target, 0 to 3, is the same index that slot's touch
		// listener passes to execSelectedAction.
		skillsDragAndDrop.addTarget(new SkillTarget(skill1, 0));
		skill2 = new Button(skin, "skill2ButtonStyle");
		skillsDragAndDrop.addTarget(new SkillTarget(skill2, 1));
		skill3 = new Button(skin, "skill3ButtonStyle");
		skillsDragAndDrop.addTarget(new SkillTarget(skill3, 2));
		skill4 = new Button(skin, "skill4ButtonStyle");
		skillsDragAndDrop.addTarget(new SkillTarget(skill4, 3));

		// Size comes from settings; the container gets its position later from updateGamePadRight.
		padCont = new Container<Touchpad>(touchpad).size(game.settings.gamePadSize, game.settings.gamePadSize).fill(true);

		// These containers get no size of their own, so their centered button sits around the
		// given point: 1000-10-32 = 958 puts a 64-wide button's right edge at 990, one margin from
		// the frame edge.
		Container<Button> cameraCont = new Container<Button>(camera).size(64, 64).fill(true);
		cameraCont.setPosition(1000-margin-32, 625-margin-32);

		
		charCont = new Container<Button>(character).size(64, 64).fill(true);
		// 884 is 74 left of the camera button's 958: one button width of 64 plus one margin.
		charCont.setPosition(1000-2*margin-96, 625-margin-32);
		
		skillsetCont = new Container<Button>(skillset).size(64, 64).fill(true);
		skillsetCont.setPosition(1000-3*margin-160, 625-margin-32);

		Container<Button> settingsCont = new Container<Button>(menuButton).size(64, 64).fill(true);
		settingsCont.setPosition(1000-margin-224, 625-margin-32);

		Container<Button> plusCont = new Container<Button>(plus).size(32, 32).fill(true);
		// Half-size zoom buttons stacked below the camera button, centered at y 519 here and 471
		// for minus.
		plusCont.setPosition(1000-margin-16, 625-margin-96);

		Container<Button> minusCont = new Container<Button>(minus).size(32, 32).fill(true);
		minusCont.setPosition(1000-margin-16, 625-margin-144);

		Container<Button> menuCont = new Container<Button>(menu).size(64, 64).fill(true);
		menuCont.setPosition(margin+32, 625-margin-32);
		
		targetCont = new Container<Button>(target).size(64, 64).fill(true);

		teamTargetCont = new Container<Button>(teamTarget).size(64, 64).fill(true);
		// The team-target button is shown only when the showTeamTargeting setting is on; its
		// listener still works regardless of visibility being toggled later.
		teamTargetCont.setVisible(game.settings.showTeamTargeting);

		centerCont = new Container<Button>(center).size(64, 64).fill(true);
		// The center-camera button is shown only when auto focus is off.
		centerCont.setVisible(!game.settings.autoFocus);

		// Images position by their lower-left corner, unlike the containers: x = 2*10+42+32 = 94,
		// which starts the bar 20 past the menu button's right edge at 74, and y = 591.
		hp.setPosition(margin*2+menuCont.getX()+32, 625-margin-24);
		// pack sizes the image to its 116x12 drawable, and later lines read that size through
		// getWidth and getHeight.
		hp.pack();
		// y = 579, exactly 12 below hp, so the two bars touch with no gap.
		mp.setPosition(margin*2+menuCont.getX()+32, 625-36-margin);
		mp.pack();
		
		// The target bars start right of the player bars: 94+116+20 = 230.
		target_hp.setPosition(hp.getX() + hp.getWidth()+2*margin, hp.getY());
		target_hp.pack();
		target_mp.setPosition(mp.getX() + mp.getWidth()+2*margin, mp.getY());
		target_mp.pack();
		
		nameLabel = new Label("Unknown Hero", skin);
		nameCont = new Container<Label>(nameLabel);
		// Offsetting by half the label width makes the centered label start at hp's left edge; y =
		// 625-13 = 612.
		nameCont.setPosition(hp.getX() + nameLabel.getWidth()*0.5F, 625-1.3F*margin);

		scoreLabel = new Label("Red 0 - 0 Blue", skin);
		scoreCont = new Container<Label>(scoreLabel);
		// 1000/2 is the horizontal center of the frame; the label stays hidden until updateScore
		// runs.
		scoreCont.setPosition(1000/2, 625-1.3F*margin);
		scoreCont.setVisible(false);
		
		target_nameLabel = new Label("Unknown Enemy", skin);
		target_nameCont = new Container<Label>(target_nameLabel);
		target_nameCont.setPosition(target_hp.getX() + target_nameLabel.getWidth()*0.5F, 625-1.3F*margin);

		jumpCont = new Container<Button>(jump).size(64, 64).fill(true);

		runCont = new Container<Button>(run).size(64, 64).fill(true);

		skill4Cont = new Container<Button>(skill4).size(64, 64).fill(true);
		skill3Cont = new Container<Button>(skill3).size(64, 64).fill(true);
		skill2Cont = new Container<Button>(skill2).size(64, 64).fill(true);
		skill1Cont = new Container<Button>(skill1).size(64, 64).fill(true);
		
		// Places pad, skill, jump, run, target and center buttons; uiSkillWindow is not built yet
		// at this point, and that method touches it only when game.uiHUDInitialized is set.
		updateGamePadRight(game.settings.gamePadRight);
		
		uiSkillWindow = new UiSkillWindow(stage, skin, game);
		uiSettingsWindow = new UiSettingsWindow(stage, skin, game);
		uiMenuWindow = new UiMenuWindow(stage, skin, game);
		uiCharacterWindow = new UiCharacterWindow(stage, skin, game);
		uiTutorialWindow = new UiTutorialWindow(stage, skin, game);
		uiGemStoreWindow = new GemStoreWindow(stage, skin, game, true);
		// Rectangle(50, 12.5, 900, 600) centers the 900x600 store window in the 1000x625 frame: 50
		// spare on each side and 12.5 above and below.
		uiGemStoreWindow.init("Gem Store", new Rectangle(50, 12.5F, 900, 600));
		respawnWindow = new UiRespawnWindow(stage, skin, game);
		uiInventoryWindow = new UiInventoryWindow(stage, skin, game);

		// The stage draws actors in add order, so among the actors added here the score board,
		// added last, draws above the rest.
		stage.addActor(padCont);
		stage.addActor(hp);
		stage.addActor(jumpCont);
		stage.addActor(runCont);
		stage.addActor(mp);
		stage.addActor(nameCont);
		stage.addActor(scoreCont);
		stage.addActor(target_nameCont);
		stage.addActor(target_hp);
		stage.addActor(target_mp);
		stage.addActor(cameraCont);
		stage.addActor(skill1Cont);
		stage.addActor(skill2Cont);
		stage.addActor(skill3Cont);
		stage.addActor(skill4Cont);
		stage.addActor(charCont);
		stage.addActor(skillsetCont);
		stage.addActor(plusCont);
		stage.addActor(minusCont);
		stage.addActor(menuCont);
		stage.addActor(targetCont);
		stage.addActor(teamTargetCont);
		stage.addActor(centerCont);
		stage.addActor(scoreBoardWindow);
		
		// Returning true from touchDown claims the touch so the matching touchUp is delivered; the
		// empty touchUp bodies need no release step.
		menuButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	Gdx.app.log("DBG","menuButton button down");
				uiMenuWindow.toggleVisible();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });
		
		// Closing the score board also calls game.logOutToLastWorldMap, so this button both hides
		// the board and leaves the match.
		scoreCloseButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	Gdx.app.log("DBG","exit score board button down");
				scoreBoardWindow.setVisible(false);
				game.logOutToLastWorldMap();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

		plus.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	Gdx.app.log("DBG","plus button down");
            	// Returning false while there is no own player leaves the press unhandled, and no
            	// touchUp is delivered for that touch.
            	if(game.gameWorldScreen.ownPlayer == null) return false;
				// The plus button zooms with +1 and the minus button with -1.
				game.gameWorldScreen.cameraCtrl.zoom(1);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

		minus.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	Gdx.app.log("DBG","minus button down");
            	if(game.gameWorldScreen.ownPlayer == null) return false;
				game.gameWorldScreen.cameraCtrl.zoom(-1);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

		// This menu button toggles the same uiMenuWindow as menuButton.
		menu.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	Gdx.app.log("DBG","menu button down");
				uiMenuWindow.toggleVisible();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

		target.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	Gdx.app.log("DBG","target button down");
            	if(game.gameWorldScreen.ownPlayer == null) return false;
				((OwnPlayerObject)game.gameWorldScreen.ownPlayer).targetPin.setTargetObject(game.gameWorldScreen.getNewEnemyTarget());
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

		teamTarget.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	Gdx.app.log("DBG","team target button down");
            	if(game.gameWorldScreen.ownPlayer == null) return false;
				((OwnPlayerObject)game.gameWorldScreen.ownPlayer).targetPin.setTargetObject(game.gameWorldScreen.getNearestTeamTarget());
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

		center.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	Gdx.app.log("DBG","center button down");
				// Unlike most buttons here, this one has no own-player check and writes camera
				// mode 1 at any time.
				game.gameWorldScreen.cameraCtrl.cameraMode = 1;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

		character.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	Gdx.app.log("DBG","character button down");
            	if(game.gameWorldScreen.ownPlayer == null) return false;
				uiCharacterWindow.toggleVisible();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

		skillset.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	Gdx.app.log("DBG","skillset button down");
            	if(game.gameWorldScreen.ownPlayer == null) return false;
				uiSkillWindow.toggleVisible();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

		jump.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	Gdx.app.log("DBG","jump button down");
            	if(game.gameWorldScreen.ownPlayer == null) return false;
				// Held-state flag: down sets jumpPressed and up clears it, so cameraCtrl sees the
				// button as held in between; run works the same way.
				game.gameWorldScreen.cameraCtrl.jumpPressed = true;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            	Gdx.app.log("DBG","jump button up");
            	if(game.gameWorldScreen.ownPlayer == null) return;
				game.gameWorldScreen.cameraCtrl.jumpPressed = false;
            }
        });

		run.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	Gdx.app.log("DBG","run button down");
            	if(game.gameWorldScreen.ownPlayer == null) return false;
				game.gameWorldScreen.cameraCtrl.runPressed = true;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            	Gdx.app.log("DBG","run button up");
            	if(game.gameWorldScreen.ownPlayer == null) return;
				game.gameWorldScreen.cameraCtrl.runPressed = false;
            }
        });

		camera.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	Gdx.app.log("DBG","camera button down");
				// The camera button checks for no own player on either down or up, so
				// activatePressed follows the button even before a player exists.
				game.gameWorldScreen.cameraCtrl.activatePressed = true;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            	Gdx.app.log("DBG","camera button up");
				game.gameWorldScreen.cameraCtrl.activatePressed = false;
            }
        });

		skill1.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	if(game.gameWorldScreen.ownPlayer == null) return false;
				// skillPressed is one flag shared by all four slots, so releasing any slot clears
				// it; the slot's own action is fired once on press.
				game.gameWorldScreen.cameraCtrl.skillPressed = true;
				((OwnPlayerObject)game.gameWorldScreen.ownPlayer).execSelectedAction(0);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            	if(game.gameWorldScreen.ownPlayer == null) return;
				game.gameWorldScreen.cameraCtrl.skillPressed = false;
            }
        });

		skill2.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	if(game.gameWorldScreen.ownPlayer == null) return false;
				game.gameWorldScreen.cameraCtrl.skillPressed = true;
				((OwnPlayerObject)game.gameWorldScreen.ownPlayer).execSelectedAction(1);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            	if(game.gameWorldScreen.ownPlayer == null) return;
				game.gameWorldScreen.cameraCtrl.skillPressed = false;
            }
        });

		skill3.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	if(game.gameWorldScreen.ownPlayer == null) return false;
				game.gameWorldScreen.cameraCtrl.skillPressed = true;
				((OwnPlayerObject)game.gameWorldScreen.ownPlayer).execSelectedAction(2);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            	if(game.gameWorldScreen.ownPlayer == null) return;
				game.gameWorldScreen.cameraCtrl.skillPressed = false;
            }
        });

		skill4.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	if(game.gameWorldScreen.ownPlayer == null) return false;
				game.gameWorldScreen.cameraCtrl.skillPressed = true;
				((OwnPlayerObject)game.gameWorldScreen.ownPlayer).execSelectedAction(3);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            	if(game.gameWorldScreen.ownPlayer == null) return;
				game.gameWorldScreen.cameraCtrl.skillPressed = false;
            }
        });
	}

	
	public void showGameEndScoreBoard(Network.GameEnd msg)
	{

		scoreBoardWindow.getTitleLabel().setText(msg.message);
		// Clearing drops rows from any earlier game, so calling this again does not stack a second
		// table under the first.
		scoreBoardTable.clear();
		scoreBoardTable.align(Align.top);
		scoreBoardTable.row();
		// Header row of ten cells; every player row below adds ten cells in the same column order.
		scoreBoardTable.add("Team   ");
		scoreBoardTable.add("Name").width(200);
		scoreBoardTable.add("Objectives   ");
		scoreBoardTable.add("Deaths   ");
		scoreBoardTable.add("Kills    ");
		scoreBoardTable.add("Dmg Done   ");
		scoreBoardTable.add("Dmg Taken   ");
		scoreBoardTable.add("Heal Done   ");
		scoreBoardTable.add("Heal Taken   ");
		scoreBoardTable.add("Score");

		String teamStr;
		// msg holds parallel per-player lists; the loop is bounded by names.size, so every other
		// list needs at least that many entries.
		for (int i = 0; i < msg.names.size; i++) {
			// A team value of -1 shows as Red; any other value shows as Blue.
			if(msg.teams.get(i)==-1)
 				teamStr="Red";
			else
 				teamStr="Blue";
				
			scoreBoardTable.row();
			scoreBoardTable.add(teamStr);
			scoreBoardTable.add(msg.names.get(i)).width(200);
			scoreBoardTable.add(""+msg.objectives.get(i));
			scoreBoardTable.add(""+msg.deaths.get(i));
			scoreBoardTable.add(""+msg.kills.get(i));
			scoreBoardTable.add(""+msg.dmgDone.get(i));
			scoreBoardTable.add(""+msg.dmgTaken.get(i));
			scoreBoardTable.add(""+msg.healDone.get(i));
			scoreBoardTable.add(""+msg.healTaken.get(i));
			scoreBoardTable.add(""+msg.scores.get(i));
		}

		scoreBoardWindow.setVisible(true);
		// The live score label is hidden while the final board is shown.
		scoreCont.setVisible(false);
	}
	public void setPlayerInfo()
	{
		// Reads ownPlayer without a null check, so call it only once the player exists; a player
		// named Hero at level 3 produces "Hero Lv3".
		sb.setLength(0);
		sb.append(((CharacterObject) game.gameWorldScreen.ownPlayer).displayName);
		sb.append(" Lv");
		sb.append(((CharacterObject) game.gameWorldScreen.ownPlayer).level);
		nameLabel.setText(sb.toString());
		// Puts the label's left edge on hp's left edge and its bottom on hp's top edge, whose y is
		// 591+12 = 603.
		nameCont.setPosition(hp.getX() + nameLabel.getWidth() * 0.5F, hp.getY() + hp.getHeight() * 1.0F + nameLabel.getHeight() * 0.5F);
	}

	private void updatePlayerInfo() {
		// With no own player the bars keep whatever they last showed.
		if(game.gameWorldScreen.ownPlayer==null) return;
		// The whole bar is repainted dark gray first, so a falling value erases the wider fill
		// from the previous frame.
		hpPixmap.setColor(Color.DARK_GRAY);
		hpPixmap.fillRectangle(0, 0, 116,12);
		mpPixmap.setColor(Color.DARK_GRAY);
		mpPixmap.fillRectangle(0, 0, 116,12);
		// The float cast avoids integer division; life 45 of maxLife 100 gives 0.45.
		lifePercent = game.gameWorldScreen.ownPlayer.life / (float)game.gameWorldScreen.ownPlayer.maxLife;
		manaPercent = ((CharacterObject)game.gameWorldScreen.ownPlayer).focus / (float)((CharacterObject)game.gameWorldScreen.ownPlayer).max_focus;

		// Colour bands here are 0.8, 0.55 and 0.3; 0.45 lands between 0.3 and 0.55 and draws
		// orange.
		if (lifePercent >= 0.8F) {
			hpPixmap.setColor(Color.GREEN);
		} else if (lifePercent >= 0.55F) {
			hpPixmap.setColor(Color.YELLOW);
		} else if (lifePercent >= 0.3F) {
			hpPixmap.setColor(Color.ORANGE);
		} else {
			hpPixmap.setColor(Color.RED);
		}
		// The fill width truncates: (int)(116*0.45) = (int)52.2 = 52 pixels.
		hpPixmap.fillRectangle(0, 0, (int)(116*lifePercent),12);
		// Uploads the repainted pixmap into the existing texture instead of creating a new texture
		// each frame.
		hpTex.draw(hpPixmap, 0, 0);
		hpTexReg.setTexture(hpTex);
		hpTexRegDrawable.setRegion(hpTexReg);

		// Mana always draws blue over the gray; only its width follows manaPercent.
		mpPixmap.setColor(Color.BLUE);
		mpPixmap.fillRectangle(0, 0, (int)(116*manaPercent),12);
		mpTex.draw(mpPixmap, 0, 0);
		mpTexReg.setTexture(mpTex);
		mpTexRegDrawable.setRegion(mpTexReg);
	}

	private void updateTargetInfo() {
		if(game.gameWorldScreen.ownPlayer==null) return;
		// With no target the name and both target bars are hidden and the rest is skipped, so the
		// previous target's info is not left on screen.
		if(((OwnPlayerObject) game.gameWorldScreen.ownPlayer).targetPin.targetObject == null) {
			target_nameCont.setVisible(false);
			target_hp.setVisible(false);
			target_mp.setVisible(false);
			return;
		}else {
			target_nameCont.setVisible(true);
			target_hp.setVisible(true);
			target_mp.setVisible(true);
		}

		sb.setLength(0);
		// The target must be a CharacterObject, since its display name and its focus values are
		// read through that cast.
		sb.append(((CharacterObject)((OwnPlayerObject) game.gameWorldScreen.ownPlayer).targetPin.targetObject).displayName);
		sb.append(" Lv");
		sb.append(((OwnPlayerObject) game.gameWorldScreen.ownPlayer).targetPin.targetObject.level);
		target_nameLabel.setText(sb.toString());
		// The label's left edge lines up with target_hp and its bottom sits on the bar's top edge.
		target_nameCont.setPosition(target_hp.getX() + target_nameLabel.getWidth() * 0.5F, target_hp.getY() + target_nameLabel.getHeight() * 0.5F + target_hp.getHeight());

		target_hpPixmap.setColor(Color.DARK_GRAY);
		target_hpPixmap.fillRectangle(0, 0, 116,12);
		target_mpPixmap.setColor(Color.DARK_GRAY);
		target_mpPixmap.fillRectangle(0, 0, 116,12);
		target_lifePercent = ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).targetPin.targetObject.life / (float)((OwnPlayerObject) game.gameWorldScreen.ownPlayer).targetPin.targetObject.maxLife;
		target_manaPercent = (float)((CharacterObject)((OwnPlayerObject) game.gameWorldScreen.ownPlayer).targetPin.targetObject).focus / (float)((CharacterObject)((OwnPlayerObject) game.gameWorldScreen.ownPlayer).targetPin.targetObject).max_focus;

		// Target bands are 0.8, 0.6 and 0.35, so 0.58 draws orange here while the player bar would
		// draw it yellow.
		if (target_lifePercent >= 0.8F) {
			target_hpPixmap.setColor(Color.GREEN);
		} else if (target_lifePercent >= 0.6F) {
			target_hpPixmap.setColor(Color.YELLOW);
		} else if (target_lifePercent >= 0.35F) {
			target_hpPixmap.setColor(Color.ORANGE);
		} else {
			target_hpPixmap.setColor(Color.RED);
		}
		target_hpPixmap.fillRectangle(0, 0, (int)(116*target_lifePercent),12);
		target_hpTex.draw(target_hpPixmap, 0, 0);
		target_hpTexReg.setTexture(target_hpTex);
		target_hpTexRegDrawable.setRegion(target_hpTexReg);

		target_mpPixmap.setColor(Color.BLUE);
		target_mpPixmap.fillRectangle(0, 0, (int)(116*target_manaPercent),12);
		target_mpTex.draw(target_mpPixmap, 0, 0);
		target_mpTexReg.setTexture(target_mpTex);
		target_mpTexRegDrawable.setRegion(target_mpTexReg);
	}

	private void createTargetInfo() {
		
		// Starts dark gray, the empty-bar look shown before the first update; the pixmap stays in
		// a field for per-frame repainting.
		target_hpPixmap = new Pixmap(116, 12, Pixmap.Format.RGBA8888);
		target_hpPixmap.setColor(Color.DARK_GRAY);
		target_hpPixmap.fillRectangle(0, 0, 116,12);

		// Texture, region and drawable are chained once; the Image keeps this drawable, so later
		// uploads into the texture show without resetting the Image.
		target_hpTex = new Texture(target_hpPixmap);
		target_hpTexReg = new TextureRegion(target_hpTex);
		target_hpTexRegDrawable = new TextureRegionDrawable(target_hpTexReg);
		
		target_hp.setDrawable(target_hpTexRegDrawable);

		target_mpPixmap = new Pixmap(116, 12, Pixmap.Format.RGBA8888);
		target_mpPixmap.setColor(Color.DARK_GRAY);
		target_mpPixmap.fillRectangle(0, 0, 116,12);

		target_mpTex = new Texture(target_mpPixmap);
		target_mpTexReg = new TextureRegion(target_mpTex);
		target_mpTexRegDrawable = new TextureRegionDrawable(target_mpTexReg);

		target_mp.setDrawable(target_mpTexRegDrawable);
	}

	private void createPlayerInfo() {
		
		// Same 116x12 dark gray setup as the target bars; hp and mp must already exist because
		// their drawables are set here.
		hpPixmap = new Pixmap(116, 12, Pixmap.Format.RGBA8888);
		hpPixmap.setColor(Color.DARK_GRAY);
		hpPixmap.fillRectangle(0, 0, 116,12);

		hpTex = new Texture(hpPixmap);
		hpTexReg = new TextureRegion(hpTex);
		hpTexRegDrawable = new TextureRegionDrawable(hpTexReg);
		
		hp.setDrawable(hpTexRegDrawable);

		mpPixmap = new Pixmap(116, 12, Pixmap.Format.RGBA8888);
		mpPixmap.setColor(Color.DARK_GRAY);
		mpPixmap.fillRectangle(0, 0, 116,12);

		mpTex = new Texture(mpPixmap);
		mpTexReg = new TextureRegion(mpTex);
		mpTexRegDrawable = new TextureRegionDrawable(mpTexReg);

		mp.setDrawable(mpTexRegDrawable);
	}

	/**
	 * Bars and target info are refreshed before act and draw, so each drawn frame shows current
	 * stats; act also advances the glow shakes.
	 */
	public void update(float delta) {
		updatePlayerInfo();
		updateTargetInfo();
		stage.act(delta);
		stage.draw();
	}

	public void updateGamePadSize(int size)
	{	
		// The old container is removed and a new one built around the same touchpad with the new
		// size.
		padCont.remove();
		// Integer division: size 250 gives a deadzone of 20, size 100 gives 8.
		touchpad.setDeadzone(size/12);
		padCont = new Container<Touchpad>(touchpad).size(size, size).fill(true);
		// Centers the pad one margin from the bottom-left corner: size 200 gives a center of (110,
		// 110), spanning 10 to 210.
		padCont.setPosition(margin+size/2f, margin+size/2f);
		stage.addActor(padCont);
		// The center button goes above the pad: 20+200+32 = 252, so its bottom edge is at 220, one
		// margin over the pad's top at 210.
		centerCont.setPosition(margin+32, margin*2+size+32);
	}

	public void updateScore(Network.ScoreChange scoreChange) {
		// Produces text such as "Red 3 - 1 Blue" and shows the label, which starts hidden and is
		// hidden again by the end-of-game board.
		scoreLabel.setText("Red "+scoreChange.redScore+" - "+scoreChange.blueScore+" Blue");
		scoreCont.setVisible(true);
	}
	
	public void updateGamePadRight(boolean padRight)
	{
		// The two branches mirror each other around x = 500: skill1 sits at 224+10 = 234 here and
		// 776-10 = 766 in the other branch, and 234+766 = 1000.
		if(padRight)
		{
				// The pad hugs the right edge: with gamePadSize 200 its center is at 1000-10-100 =
				// 890.
				padCont.setPosition(1000-margin-game.settings.gamePadSize/2f, margin+game.settings.gamePadSize/2f);
			
				// The target button's y is 20+192+24 = 236 in both layouts.
				targetCont.setPosition(margin+32, margin*2+192+24);

				teamTargetCont.setPosition(288+margin*2, margin+32);

				centerCont.setPosition(1000-margin-32, margin*2+game.settings.gamePadSize+32);

				jumpCont.setPosition(40+margin, margin+68);

				runCont.setPosition(96+margin*2, margin+32);

				// The skill slots form an arc: centers at y 42, 92, 132 and 162 from skill1 up to
				// skill4.
				skill4Cont.setPosition(32+margin, margin+152);

				skill3Cont.setPosition(101+margin, margin+122);

				skill2Cont.setPosition(165+margin, margin+82);

				skill1Cont.setPosition(224+margin, margin+32);
				// The skill window moves to x 260 here and 0 in the other layout; the guard
				// matters on the first call, from createUI, which runs before uiSkillWindow is
				// built.
				if(game.uiHUDInitialized) uiSkillWindow.window.setPosition(260, 0);
				return;
		} else {
		
				// Mirror of the right-pad layout: with gamePadSize 200 the pad center is at (110,
				// 110).
				padCont.setPosition(margin+game.settings.gamePadSize/2f, margin+game.settings.gamePadSize/2f);

				targetCont.setPosition(1000-margin-32, margin*2+192+24);

				teamTargetCont.setPosition(712-margin*2, margin+32);

				centerCont.setPosition(margin+32, margin*2+game.settings.gamePadSize+32);

				jumpCont.setPosition(960-margin, margin+68);

				runCont.setPosition(904-margin*2, margin+32);
				
				skill4Cont.setPosition(968-margin, margin+152);

				skill3Cont.setPosition(899-margin, margin+122);

				skill2Cont.setPosition(835-margin, margin+82);

				skill1Cont.setPosition(776-margin, margin+32);
				
				// Same guard as the right-pad branch before moving the skill window back to the
				// left edge.
				if(game.uiHUDInitialized) uiSkillWindow.window.setPosition(0, 0);
				return;
		}
	}

}
