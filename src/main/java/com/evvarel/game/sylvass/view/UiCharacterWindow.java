/*
 * Shows the local player's character sheet in a scene2d window and lets the player spend attribute
 * points as a local preview before the server confirms them. Each plus button raises the player's
 * current stats and a matching unsaved counter. Apply sends those counters on the game-network TCP
 * queue, and applyChanges takes the reply, clearing the counters and replacing the base values.
 * Undo subtracts the counters back out. A full reset goes through a confirm dialog, a request on
 * the data-network queue and attributesResetResult, which restores class defaults and notifies the
 * game network. init must run before anything else, because it builds the window, labels and
 * buttons the other methods use.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.Globals;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.gameobjects.OwnPlayerObject;
import com.evvarel.game.sylvass.netcode.DataNetwork;
import com.evvarel.game.sylvass.netcode.Network;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.text.DecimalFormat;

public class UiCharacterWindow {
	
	/**
	 * Stage and skin come from the constructor; window stays null until init runs.
	 */
	public Stage stage;
	public Skin skin;
	public Window window;
	private Image avatarButton;
	private SylvassGame game;
	/**
	 * Created in createGUI; updateUI shows and hides the four plus buttons and the Apply/Undo pair
	 * as points and unsaved changes allow.
	 */
	private TextButton cancelButton, reSpecButton, lifeUpButton, focusUpButton, powerUpButton, psykeUpButton, requestChangesButton, undoChangesButton;
	private Label nameField, lifeField, levelField, focusField, xpField, p_powerField, m_powerField, armorField, auraField, critField, deflectField, info,
	mp3Field, hp3Field, healingField, speedField;
	
	/**
	 * Stat codes passed to increaseSkill; only these four values change a stat there.
	 */
	protected static final int STATS_LIFE = 0;
	protected static final int STATS_FOCUS = 1;
	protected static final int STATS_POWER = 2;
	protected static final int STATS_PSYKE = 3;
	
	/**
	 * Prefixes joined to the live values by updateProperties and populateCharacterSheet; they
	 * replace the placeholder texts the labels get in createGUI.
	 */
	private static String lifeStubText = "Life: ";
	private static String focusStubText = "Focus: ";
	private static String levelStubText = "Lvl: ";
	private static String xpStubText = "XP: ";
	private static String p_powerStubText = "Might: ";
	private static String m_powerStubText = "Psyke: ";
	private static String nameStubText = "";
	private static String critStubText = "Crit: ";
	private static String deflectStubText = "Deflect: ";
	private static String armorStubText = "Armor: ";
	private static String auraStubText = "Aura: ";
	private static String mp3StubText = "Focus Gen:";
	private static String hp3StubText = "Life Gen:";
	private static String healingStubText = "Healing: ";
	private static String speedStubText = "Speed: ";
	/**
	 * One decimal place with a leading digit kept, e.g. a speedFactor of 1.2 becomes "120.0" and a
	 * crit chance of 12.34 becomes "12.3".
	 */
	private DecimalFormat df = new DecimalFormat( "#0.0" );
	
	public boolean show = false;
	
	/**
	 * Click counts since the last successful apply, undo or reset, not stat amounts; with valid
	 * stat codes unSavedAttribPoints equals the sum of the other four.
	 */
	private int unSavedLife = 0, unSavedFocus = 0, unSavedPower = 0, unSavedPsyke = 0, unSavedAttribPoints = 0;
	
	/**
	 * Only stores references; no actors exist until init is called.
	 */
	public UiCharacterWindow(Stage aStage, Skin aSkin, SylvassGame aGame){
		this.stage = aStage;
		this.skin = aSkin;
		this.game = aGame;
	}
	
	/**
	 * Builds the window from the given title and rectangle, adds it to the stage and fills it with
	 * controls.
	 */
	public void init(String title, Rectangle rect){
		Window.WindowStyle talkStyle = new Window.WindowStyle();
		talkStyle.background = skin.getDrawable( "window-round" );
		talkStyle.titleFont = Assets.titleFont;
		window = new Window( title, talkStyle );
		window.layout();
		window.setSize( rect.width, rect.height );
		window.setPosition( rect.x, rect.y );
		stage.addActor( window );
		// Starts hidden; toggleVisible is the only method here that shows it.
		window.setVisible( false );
		createGUI(title);
	}
	
	/**
	 * Lays the window out as an eight-column grid: each stat row is two pairs of a label spanning
	 * three columns and a button spanning one, so every row totals eight, matching the info
	 * label's colspan and the two four-column button pairs.
	 */
	private void createGUI(String text){
		window.getTitleLabel().setText(text);
		this.avatarButton = new Image();
		
		// Hidden placeholders that keep the table columns aligned
		TextButton invisButton2, invisButton1, invisButton3, invisButton4 ,invisButton5, invisButton6;
		
        invisButton1 = new TextButton("+", skin, "plain");
        invisButton1.setVisible(false);
        invisButton2 = new TextButton("+", skin, "plain");
        invisButton2.setVisible(false);
        invisButton3 = new TextButton("+", skin, "plain");
		invisButton3.setVisible(false);
		invisButton4 = new TextButton("+", skin, "plain");
		invisButton4.setVisible(false);
		invisButton5 = new TextButton("+", skin, "plain");
		invisButton5.setVisible(false);
		invisButton6 = new TextButton("+", skin, "plain");
		invisButton6.setVisible(false);
		
        this.lifeUpButton = new TextButton("+", skin, "plain");
        this.focusUpButton = new TextButton("+", skin, "plain");
        this.powerUpButton = new TextButton("+", skin, "plain");
        this.psykeUpButton = new TextButton("+", skin, "plain");
        
        this.requestChangesButton = new TextButton("   Apply   ", skin);
        this.undoChangesButton  = new TextButton("   Undo   ", skin);
        this.cancelButton  = new TextButton("   Close   ", skin);
        this.reSpecButton   = new TextButton("   Reset Attributes   ", skin);
        
        this.info = new Label( "", skin );
        this.lifeField = new Label( "Life: ", skin );
        this.mp3Field  = new Label("Focus/3s: ", skin );
        this.hp3Field  = new Label("Life/3s: ", skin );
        this.focusField = new Label( "Focus: ", skin );
        this.levelField = new Label( "Lvl: ", skin );
        this.xpField = new Label( "XP: ", skin);
        this.nameField = new Label( "",  skin );
        this.p_powerField = new Label( "Power: ", skin );
        this.m_powerField  = new Label( "Psyke: ", skin );
        this.healingField  = new Label( "Healing: ", skin );
        this.speedField  = new Label( "Speed: ", skin );
        this.critField  = new Label( "Crit %: ", skin );
        this.deflectField  = new Label( "Deflect %: ", skin );
        this.armorField  = new Label( "Armor: ", skin );
        this.auraField  =  new Label( "Aura: ", skin );
        
		// Stacks name, level and XP left-aligned so they sit beside the avatar as one cell.
		Table top = new Table();
        top.row();
        top.add( nameField ).align( Align.left );
        top.row();
        top.add( levelField ).align( Align.left );
        top.row();
        top.add( xpField ).align( Align.left );
        
		window.row();
		// The 164 by 164 avatar takes the left four columns and the name table the right four.
		window.add( avatarButton ).padBottom( 20 ).colspan( 4 ).size(164, 164);
		window.add( top ).colspan( 4 );
		window.row();
		window.add( lifeField ).colspan( 3 );
		window.add( lifeUpButton ).colspan( 1 );
		window.add( focusField ).colspan( 3 );
		window.add( focusUpButton ).colspan( 1 );
		window.row();
		window.add( p_powerField ).colspan( 3 );
		window.add( powerUpButton ).colspan( 1 );
		window.add( m_powerField ).colspan( 3 );
		window.add( psykeUpButton ).colspan( 1 );
		window.row();
		window.add( healingField ).colspan( 3 );
		window.add( invisButton5 ).colspan( 1 );
		window.add( speedField ).colspan( 3 );
		window.add( invisButton6 ).colspan( 1 );
		window.row();
		window.add( hp3Field ).colspan( 3 );
		window.add( invisButton5 ).colspan( 1 );
		window.add( mp3Field ).colspan( 3 );
		window.add( invisButton6 ).colspan( 1 ); 
		window.row();
		window.add( armorField ).colspan( 3 );
		window.add( invisButton1 ).colspan( 1 );
		window.add( auraField ).colspan( 3 );
		window.add( invisButton2 ).colspan( 1 );
		window.row();
		window.add( critField ).colspan( 3 );
		window.add( invisButton3 ).colspan( 1 );
		window.add( deflectField ).colspan( 3 );
		window.add( invisButton4 ).colspan( 1 );
		window.row();
		window.add( info ).colspan( 8 );
		window.row();
		// Apply and Undo are created visible; updateUI hides them while no points are unsaved.
		window.add( requestChangesButton ).size( 160, 64 ).padBottom( 10 ).colspan( 4 );
		window.add( undoChangesButton ).size( 160, 64 ).padBottom( 10 ).colspan( 4 );
		window.row();
		window.add( reSpecButton ).size( 160, 64 ).colspan( 4 );		
		window.add( cancelButton ).size( 160, 64 ).colspan( 4 );
		
		// Now listeners for all the dialog buttons...
        this.cancelButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.app.log( "DBG", "cancel  button click" );
                toggleVisible();
            }
        });
        
        // Nothing is sent from here; the request goes out only after the player confirms in the
        // dialog.
        this.reSpecButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.app.log( "DBG", "reSpecButton  button click" );
                resetAttributes();
            }
        });
        
        // The four plus buttons differ only in the stat code they hand to increaseSkill.
        this.lifeUpButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.app.log( "DBG", "lifeUpButton  button click" );
                increaseSkill(STATS_LIFE);
            }
        });
        
        this.focusUpButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.app.log( "DBG", "focusUpButton  button click" );
                increaseSkill(STATS_FOCUS);
            }
        });
        
        this.powerUpButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.app.log( "DBG", "powerUpButton  button click" );
                increaseSkill(STATS_POWER);
            }
        });
        
        this.psykeUpButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.app.log( "DBG", "psykeUpButton  button click" );
                increaseSkill(STATS_PSYKE);
            }
        });
        
        // Apply sends the unsaved counts; the local preview stays until the server's reply reaches
        // applyChanges.
        this.requestChangesButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.app.log( "DBG", "requestChangesButton  button click" );
                requestChanges();
            }
        });
        
        this.undoChangesButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.app.log( "DBG", "undoChangesButton  button click" );
                undoChanges();
            }
        });
	}
	
	/**
	 * Per point, life adds 10 to maxLife, focus 3 to max_focus, and power and psyke 1 each to
	 * p_power and m_power. Only the current values change, never the base ones, so undoChanges can
	 * subtract the same amounts. Two life clicks give maxLife +20, unSavedLife 2 and
	 * unSavedAttribPoints 2. There is no check against totalAttribPoints here; updateUI hides the
	 * plus buttons once used points reach the total.
	 */
	protected void increaseSkill(int stat){
		((OwnPlayerObject) game.gameWorldScreen.ownPlayer).usedAttribPoints++;
		this.unSavedAttribPoints++;
		if ( stat == STATS_LIFE ){
			this.unSavedLife++;
			((OwnPlayerObject) game.gameWorldScreen.ownPlayer).maxLife += 10;
		} else if ( stat == STATS_FOCUS ){
			this.unSavedFocus++;
			((OwnPlayerObject) game.gameWorldScreen.ownPlayer).max_focus += 3;
		} else if ( stat == STATS_POWER ) {
			this.unSavedPower++;
			((OwnPlayerObject) game.gameWorldScreen.ownPlayer).p_power += 1;
		} else if ( stat == STATS_PSYKE ) {
			this.unSavedPsyke++;
			((OwnPlayerObject) game.gameWorldScreen.ownPlayer).m_power += 1;
		}
		// updateUI rechecks which buttons may show, then updateProperties refreshes the numbers.
		updateUI();
		updateProperties();
	}
	
	/**
	 * Rolls back the local preview. For example, 3 unsaved life points remove 3 * 10 = 30 from
	 * maxLife. The base values were never changed by the preview, so passives and runes are then
	 * applied again from those bases.
	 */
	protected void undoChanges(){
		((OwnPlayerObject) game.gameWorldScreen.ownPlayer).usedAttribPoints -= this.unSavedAttribPoints;
		((OwnPlayerObject) game.gameWorldScreen.ownPlayer).maxLife -= this.unSavedLife * 10;
		((OwnPlayerObject) game.gameWorldScreen.ownPlayer).max_focus -= this.unSavedFocus * 3;
		((OwnPlayerObject) game.gameWorldScreen.ownPlayer).p_power -= this.unSavedPower;
		((OwnPlayerObject) game.gameWorldScreen.ownPlayer).m_power -= this.unSavedPsyke;
		((OwnPlayerObject) game.gameWorldScreen.ownPlayer).applyPassivesAndRunes();
		// Counters are cleared only after the subtraction above has used them; clearing first
		// would subtract nothing.
		this.unSavedAttribPoints = 0;
		this.unSavedLife = 0;
		this.unSavedFocus = 0;
		this.unSavedPower = 0;
		this.unSavedPsyke = 0;
		updateUI();
		updateProperties();
	}
	
	/**
	 * Dialog hands result the object given to each button: true for Yes and false for No.
	 */
	protected void resetAttributes(){
		Dialog confirm = new Dialog( "Reset Attributes", this.skin, "dialog" ){

			@Override
			public void result(Object obj) {
				// Only a Yes answer sends the reset request.
				if ( (Boolean) obj ){
					requestAttributesReset();
				}
			}
			
		};
		// The cost in the text is only shown; whether the reset succeeds is decided from the
		// reply's success flag in attributesResetResult.
		confirm.text( " Are you sure you wan't to Reset all your Attribute Points?\n A full Attribute Point Reset cost " + 5 + " Skull Gems." );
		confirm.button( "  Yes  ", true );
		confirm.button( "  No  ", false );
		confirm.show( this.stage );
	}
	
	/**
	 * Goes on the data client's queue, unlike attribute changes, which use the game client's.
	 * Credentials and class id travel with it, and success starts false; attributesResetResult
	 * takes a message of the same type and acts on that flag.
	 */
	protected void requestAttributesReset(){
		DataNetwork.RequestAttributesReset msg = new DataNetwork.RequestAttributesReset();
		msg.characterDbId = game.characterDbId;
		msg.userName = game.userName;
		msg.passWord = game.passWord;
		msg.classId = game.currentClass;
		msg.success = false;
		game.dataClient.getTcpQueue().addLast(msg);
		
	}
	
	/**
	 * updateUI runs before the flip so button visibility is current when the window opens; the
	 * stat labels keep whatever updateProperties last wrote.
	 */
	public void toggleVisible(){
		updateUI();
		if ( window.isVisible()) 
			window.setVisible( false );
		else 
			window.setVisible( true );
	}
	
	/**
	 * Sends the number of points per stat, not the resulting amounts; the counters are kept so a
	 * failed reply leaves the preview undoable.
	 */
	protected void requestChanges(){
		Network.RequestAttribChange msg = new Network.RequestAttribChange();
		msg.characterDbId = game.characterDbId;
		msg.characterSimId = game.gameWorldScreen.ownPlayer.id;
		msg.userName = game.userName;
		msg.passWord = game.passWord;
		msg.focusUpPoints = unSavedFocus;
		msg.lifeUpPoints = unSavedLife;
		msg.powerUpPoints = unSavedPower;
		msg.psykeUpPoints = unSavedPsyke;
		game.netClient.getTcpQueue().addLast(msg);
		
	}
	
	/**
	 * On success the server's totals and base values replace the local ones and
	 * applyPassivesAndRunes recomputes the derived stats from them. On failure the counters and
	 * the preview stay, so the player can undo or apply again.
	 */
	public void applyChanges( Network.AttribChangeResult msg ){
		if ( msg.success ){
			Gdx.app.log("INF", "Attribute changes saved successfully!");
			this.unSavedAttribPoints = 0;
			this.unSavedLife = 0;
			this.unSavedFocus = 0;
			this.unSavedPower = 0;
			this.unSavedPsyke = 0;
				((OwnPlayerObject) game.gameWorldScreen.ownPlayer).usedAttribPoints = msg.usedAttribPoints;
				((OwnPlayerObject) game.gameWorldScreen.ownPlayer).totalAttribPoints = msg.totalAttribPoints;
				((OwnPlayerObject) game.gameWorldScreen.ownPlayer).baseLife = msg.life;
				((OwnPlayerObject) game.gameWorldScreen.ownPlayer).baseFocus = msg.focus;
				((OwnPlayerObject) game.gameWorldScreen.ownPlayer).basePower = msg.power;
				((OwnPlayerObject) game.gameWorldScreen.ownPlayer).basePsyke = msg.psyke;
				((OwnPlayerObject) game.gameWorldScreen.ownPlayer).applyPassivesAndRunes();
		}
		updateUI();
		updateProperties();
	}
	
	/**
	 * Class 0 takes the warrior table, 1 the mage table and any other value the ranger table.
	 * Indices are 0 power, 1 psyke, 2 life and 3 focus. Base and current values are both set so
	 * the preview and base agree before passives and runes are applied again.
	 */
	private void resetAttributesToDefault(){
		if ( game.currentClass == 0 ) {
			((OwnPlayerObject) game.gameWorldScreen.ownPlayer).baseLife = ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).maxLife = Globals.DEFAULT_WARRIOR_ATTRIBUTES[2];
			((OwnPlayerObject) game.gameWorldScreen.ownPlayer).baseFocus = ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).max_focus = Globals.DEFAULT_WARRIOR_ATTRIBUTES[3];
			((OwnPlayerObject) game.gameWorldScreen.ownPlayer).basePower = ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).p_power = Globals.DEFAULT_WARRIOR_ATTRIBUTES[0];
			((OwnPlayerObject) game.gameWorldScreen.ownPlayer).basePsyke = ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).m_power = Globals.DEFAULT_WARRIOR_ATTRIBUTES[1];
		} else if ( game.currentClass == 1 ) {
			((OwnPlayerObject) game.gameWorldScreen.ownPlayer).baseLife = ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).maxLife = Globals.DEFAULT_MAGE_ATTRIBUTES[2];
			((OwnPlayerObject) game.gameWorldScreen.ownPlayer).baseFocus = ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).max_focus = Globals.DEFAULT_MAGE_ATTRIBUTES[3];
			((OwnPlayerObject) game.gameWorldScreen.ownPlayer).basePower = ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).p_power = Globals.DEFAULT_MAGE_ATTRIBUTES[0];
			((OwnPlayerObject) game.gameWorldScreen.ownPlayer).basePsyke = ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).m_power = Globals.DEFAULT_MAGE_ATTRIBUTES[1];
		} else {
			((OwnPlayerObject) game.gameWorldScreen.ownPlayer).baseLife = ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).maxLife = Globals.DEFAULT_RANGER_ATTRIBUTES[2];
			((OwnPlayerObject) game.gameWorldScreen.ownPlayer).baseFocus = ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).max_focus = Globals.DEFAULT_RANGER_ATTRIBUTES[3];
			((OwnPlayerObject) game.gameWorldScreen.ownPlayer).basePower = ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).p_power = Globals.DEFAULT_RANGER_ATTRIBUTES[0];
			((OwnPlayerObject) game.gameWorldScreen.ownPlayer).basePsyke = ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).m_power = Globals.DEFAULT_RANGER_ATTRIBUTES[1];
		}
		((OwnPlayerObject) game.gameWorldScreen.ownPlayer).applyPassivesAndRunes();
		updateUI();
		updateProperties();
	}
	
	/**
	 * Does nothing while ownPlayer is null. A class id other than 0, 1 or 2 leaves the previous
	 * avatar image in place.
	 */
	private void updateUI(){
		if ( game.gameWorldScreen.ownPlayer != null ){
			
			Gdx.app.log("DBG", "UpdateUI() used attrib=" + ((OwnPlayerObject) game.gameWorldScreen.ownPlayer ).usedAttribPoints + ", total attrib=" + ((OwnPlayerObject) game.gameWorldScreen.ownPlayer ).totalAttribPoints);
			if ( game.currentClass == 1 ) avatarButton.setDrawable(new TextureRegionDrawable(Assets.mageIcon));
			else if ( game.currentClass == 2 ) avatarButton.setDrawable(new TextureRegionDrawable(Assets.rangerIcon));
			else if ( game.currentClass == 0 ) avatarButton.setDrawable(new TextureRegionDrawable(Assets.warriorIcon));	
			xpField.setText( xpStubText + game.gameWorldScreen.ownPlayer.xp );
			nameField.setText( game.playerName );
			
			// With 5 used of 5 total the plus buttons hide and the HUD glow turns off; with 4 of 5
			// they show and the glow turns on.
			if ( ((OwnPlayerObject) game.gameWorldScreen.ownPlayer ).usedAttribPoints >= ((OwnPlayerObject) game.gameWorldScreen.ownPlayer ).totalAttribPoints){
				lifeUpButton.setVisible( false );
				focusUpButton.setVisible( false );
				powerUpButton.setVisible( false );
				psykeUpButton.setVisible( false );
				game.gameWorldScreen.uiHUD.setCharacterButtonGlow(false);
			} else {
				lifeUpButton.setVisible( true );
				focusUpButton.setVisible( true );
				powerUpButton.setVisible( true );
				psykeUpButton.setVisible( true );
				game.gameWorldScreen.uiHUD.setCharacterButtonGlow(true);
			}
			
			// Apply and Undo show only while the preview holds at least one point.
			if ( this.unSavedAttribPoints > 0){
				requestChangesButton.setVisible( true );
				undoChangesButton.setVisible( true );
			} else {
				requestChangesButton.setVisible( false );
				undoChangesButton.setVisible( false );
			}
		}
	}
	
	/**
	 * Unlike updateUI there is no null check, so ownPlayer must be set before this runs. Speed is
	 * shown as a percentage of speedFactor, e.g. 1.2 gives "Speed: 120.0%", and the regeneration
	 * values get a "/3s" suffix.
	 */
	public void updateProperties(){
		this.lifeField.setText(lifeStubText + ((CharacterObject) game.gameWorldScreen.ownPlayer ).maxLife);
		this.focusField.setText(focusStubText + ((CharacterObject) game.gameWorldScreen.ownPlayer ).max_focus);
		this.levelField.setText(levelStubText + ((CharacterObject) game.gameWorldScreen.ownPlayer ).level);
		this.xpField.setText( xpStubText + ((CharacterObject) game.gameWorldScreen.ownPlayer ).xp );
		this.nameField.setText( game.playerName );
		this.p_powerField.setText( p_powerStubText + ((CharacterObject) game.gameWorldScreen.ownPlayer ).p_power );
		this.m_powerField.setText( m_powerStubText + ((CharacterObject) game.gameWorldScreen.ownPlayer ).m_power );
		this.healingField.setText( healingStubText + ((CharacterObject) game.gameWorldScreen.ownPlayer ).healing );
		this.speedField.setText( speedStubText + df.format(((CharacterObject) game.gameWorldScreen.ownPlayer ).speedFactor * 100) + "%" );
		this.hp3Field.setText( hp3StubText + ((CharacterObject) game.gameWorldScreen.ownPlayer ).hp3 + "/3s" );
		this.mp3Field.setText( mp3StubText + ((CharacterObject) game.gameWorldScreen.ownPlayer ).mp3 + "/3s" );
		this.critField.setText( critStubText + df.format(((CharacterObject) game.gameWorldScreen.ownPlayer ).crit_chance) + "%" );
		this.deflectField.setText( deflectStubText + df.format(((CharacterObject) game.gameWorldScreen.ownPlayer ).deflect_chance) + "%" );
		this.armorField.setText( armorStubText + ((CharacterObject) game.gameWorldScreen.ownPlayer ).armor );
		this.auraField.setText( auraStubText + ((CharacterObject) game.gameWorldScreen.ownPlayer ).aura );
	}
	
	/**
	 * Fills the same labels as updateProperties except healing and speed, and prints crit, deflect
	 * and both regeneration values unformatted and without suffixes.
	 */
	public void populateCharacterSheet(){
		this.lifeField.setText(lifeStubText + game.gameWorldScreen.ownPlayer.maxLife);
		this.focusField.setText(focusStubText + ((OwnPlayerObject) game.gameWorldScreen.ownPlayer ).max_focus );
		this.levelField.setText(levelStubText + ((OwnPlayerObject) game.gameWorldScreen.ownPlayer ).level );
		this.xpField.setText( xpStubText + game.gameWorldScreen.ownPlayer.xp );
		this.nameField.setText(game.playerName);
		this.p_powerField.setText( p_powerStubText + ((OwnPlayerObject) game.gameWorldScreen.ownPlayer ).p_power );
		this.m_powerField.setText( m_powerStubText + ((OwnPlayerObject) game.gameWorldScreen.ownPlayer ).m_power  );
		this.critField.setText( critStubText + ((OwnPlayerObject) game.gameWorldScreen.ownPlayer ).crit_chance);
		this.deflectField.setText( deflectStubText + ((OwnPlayerObject) game.gameWorldScreen.ownPlayer ).deflect_chance);
		this.armorField.setText( armorStubText + ((OwnPlayerObject) game.gameWorldScreen.ownPlayer ).armor );
		this.auraField.setText( auraStubText + ((OwnPlayerObject) game.gameWorldScreen.ownPlayer ).aura );
		this.mp3Field.setText( mp3StubText + ((OwnPlayerObject) game.gameWorldScreen.ownPlayer ).mp3 );
		this.hp3Field.setText(  hp3StubText +  ((OwnPlayerObject) game.gameWorldScreen.ownPlayer ).hp3 );
	}
	
	/**
	 * On success, used points and counters are zeroed before resetAttributesToDefault, whose
	 * updateUI call then shows the plus buttons and hides Apply and Undo.
	 */
	public void attributesResetResult(DataNetwork.RequestAttributesReset msg){
		if ( msg.success ){
			((OwnPlayerObject) game.gameWorldScreen.ownPlayer ).usedAttribPoints = 0;
			this.unSavedAttribPoints = 0;
			this.unSavedLife = 0;
			this.unSavedFocus = 0;
			this.unSavedPower = 0;
			this.unSavedPsyke = 0;
			resetAttributesToDefault();
			// The game-network notice carries only the class id.
			Network.ResetAttributes resetMsg = new Network.ResetAttributes();
			resetMsg.classId = this.game.currentClass;
			game.netClient.getTcpQueue().addLast( resetMsg );
			
			// The result handler ignores the answer; OK just closes the dialog.
			Dialog confirm = new Dialog( "Reset Attributes Result", this.skin, "dialog" ){
				@Override
				public void result(Object obj) {
					// Do Nothing!
				}
			};
			confirm.text( " All your Attributes has been reset!");
			confirm.button( "  OK  ", true );
			confirm.show( this.stage );
			
		} else {
			// On failure, the player's stats and any unsaved preview are left as they were; only
			// this dialog is shown.
			Dialog confirm = new Dialog( "Reset Attributes Result", this.skin, "dialog" ){

				@Override
				public void result(Object obj) {
					if ( (Boolean) obj );
					//TODO Open Cash shop
				}
				
			};
			confirm.text( " You do not have enough Skull Gems!\n A full Attributes Point Reset cost " + 5 + " Skull Gems.\n You can buy Skull Gems in the Cash Shop (Google).");
			confirm.button( "  Open Cash Shop  ", true );
			confirm.button( "  Cancel  ", false );
			confirm.show( this.stage );
		}
	}
	
}
