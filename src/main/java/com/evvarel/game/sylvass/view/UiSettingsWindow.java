/*
 * Builds and runs a hidden libGDX settings window whose left column of tab buttons switches the
 * right side of a split pane between general, video, audio and key-binding tables. init must run
 * once before anything else: it creates the window on the stage, builds every widget through
 * createGUI, then fills the widgets from game.settings through updatePreferences. Edits live only
 * in the widgets and in the pending key-code fields until applyChanges hands them all to
 * game.settings.save, while cancel and every reopening reload from game.settings. Key capture is
 * shared with game.gameWorldScreen.cameraCtrl through its waitingForBind flag, and captureComplete
 * receives the pressed key code, or -1 to cancel.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.SplitPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class UiSettingsWindow {

  /**
   * Vertical gap above each table, each tab button and the Save and Close buttons.
   */
  private static final float PADING = 10;
  /**
   * Left inset of each right-hand table; init also copies it into margin.
   */
  private static final float BORDER_MARGIN = 20;

  public Stage stage;
  public Skin skin;

  public Window window;
  private Table leftTable;
  private TextButton generalButton;
  private TextButton audioButton;
  private TextButton videoButton;
  private Table videoTable;
  private ButtonGroup<Button> bGrp;
  private Table audioTable;
  private SplitPane splitPane;
  private TextButton saveButton;
  private TextButton cancelButton;
  private Table generalTable;
  private float margin;
  private String title;
  private Label info;
  public boolean show = false;
  private Button fogButton;
  private SylvassGame game;
  private float resScale = 1;
  private Slider musicSlider;
  private Slider sfxSlider;
  private Slider cameraSpeedSlider;
  private Slider animationSlider;
  private Slider charTexFilterSlider;
  private Slider envTexFilterSlider;
  private Slider groundTexFilterSlider;
  private TextButton keyBindButton;
  private Table keyBindTable;
  private Button teamTargetingButton;
  private Button useGroundTargetingButton;
  private TextButton skill1Button;
  private TextButton skill2Button;
  private TextButton skill3Button;
  private TextButton skill4Button;
  private TextButton targetFirendlyButton;
  private TextButton targetEnemyButton;
  private TextButton jumpButton;
  /**
   * Pending key codes, copied from game.settings by updatePreferences, changed by
   * updateKeyBindCode and written back only by applyChanges; nothing here stops two actions from
   * sharing the same code.
   */
  private int skill1Key;
  private int skill2Key;
  private int skill3Key;
  private int skill4Key;
  private int targetEnemyKey;
  private int targetFirendlyKey;
  private int jumpKey;
  /**
   * The key button waiting for a key press, or null when no capture is in progress;
   * startCaptureKeyBind compares against it by identity.
   */
  private TextButton currentBindButton;
  private TextButton runButton;
  private int runKey;
  private TextButton centerButton;
  private int centerKey;
  private Slider ambianceSlider;
  private Button useAutoFocusButton;
  private Slider uiScaleSlider;
  
  public UiSettingsWindow(Stage stage, Skin skin, SylvassGame game) {
    this.stage = stage;
    this.skin = skin;
    this.game = game;
  }

  /**
   * Must be called once before toggleVisible, applyChanges or captureComplete, since those use
   * widgets that only createGUI creates. rect gives the window's size and position in stage
   * coordinates.
   */
  public void init(String title, Rectangle rect) {
    this.margin = BORDER_MARGIN;

    Window.WindowStyle windowStyle = new Window.WindowStyle();
    windowStyle.background = skin.getDrawable("window-round");
    windowStyle.titleFont = Assets.titleFont;
    window = new Window(title, windowStyle);
    window.layout();

    window.setSize(rect.width, rect.height);
    window.setPosition(rect.x, rect.y);

    stage.addActor(window);
    // Starts hidden; toggleVisible shows it.
    window.setVisible(false);
    // createGUI has to run before updatePreferences, which writes into the sliders and buttons it
    // creates; reversed, the first setChecked call would throw a NullPointerException.
    createGUI(title);
    updatePreferences();
  }

  /**
   * Copies every value from game.settings into the widgets and the pending key fields, throwing
   * away unsaved edits; it runs on init, on cancel and each time the window is shown.
   * Slider.setValue clamps into the slider's range, so a stored value outside it is shown at the
   * nearest end.
   */
  private void updatePreferences() {
    fogButton.setChecked(game.settings.useFog);
    profilingButton.setChecked(game.settings.profiling);
    gamePadRightButton.setChecked(game.settings.gamePadRight);
    useSkydomeButton.setChecked(game.settings.useSkydome);
    useOnlyCharShadowButton.setChecked(game.settings.charShadowOnly);
    useTouchPadButton.setChecked(game.settings.cameraFollow);
    shadowSlider.setValue(game.settings.shadowQuality);
    useAutoFocusButton.setChecked(game.settings.autoFocus);
    teamTargetingButton.setChecked(game.settings.showTeamTargeting);
    useGroundTargetingButton.setChecked(game.settings.useGroundTargeting);
    cameraSpeedSlider.setValue(game.settings.cameraFollowSpeed);
    charTexFilterSlider.setValue(game.settings.charTexFilterValue);
    envTexFilterSlider.setValue(game.settings.envTexFilterValue);
    groundTexFilterSlider.setValue(game.settings.groundTexFilterValue);
    // Distances are stored squared; the sliders show their square root.
    detailSlider.setValue((float) Math.sqrt(game.settings.detailDistance));
    // Same mapping as the line above: a stored animation distance of 900 shows as 30 on the 15 to
    // 90 slider, and applyChanges squares it back to 900.
    animationSlider.setValue((float) Math.sqrt(game.settings.animationDistance));
    cameraFarSlider.setValue(game.settings.cameraFar);
    superSampleSlider.setValue(game.settings.superSampling);
    ambianceSlider.setValue(game.settings.ambienceEffectsValue);
    uiScaleSlider.setValue(game.settings.uiScale);
    gamePadSizeSlider.setValue(game.settings.gamePadSize);
    sfxSlider.setValue(game.settings.sfxVolume);
    musicSlider.setValue(game.settings.musicVolume);
    targetFirendlyKey = game.settings.targetFirendlyKey;
    skill1Key = game.settings.skill1Key;
    skill2Key = game.settings.skill2Key;
    skill3Key = game.settings.skill3Key;
    skill4Key = game.settings.skill4Key;
    targetEnemyKey = game.settings.targetEnemyKey;
    jumpKey = game.settings.jumpKey;
    runKey = game.settings.runKey;
    centerKey = game.settings.centerKey;

    // Rewrites the key-button labels from the codes just loaded, which also replaces any leftover
    // "Press a Key" text.
    updateKeyBindText();
  }

  /**
   * Turns each pending key code into its libGDX key name for the button label. These texts replace
   * the slightly different ones createKeyBindTable sets, since init reaches here right after
   * building the buttons.
   */
  private void updateKeyBindText() {
    centerButton.setText("Center = " + Input.Keys.toString(centerKey));
    targetFirendlyButton.setText("Friendly = " + Input.Keys.toString(targetFirendlyKey));
    skill1Button.setText("Skill 1 = " + Input.Keys.toString(skill1Key));
    skill2Button.setText("Skill 2 = " + Input.Keys.toString(skill2Key));
    skill3Button.setText("Skill 3 = " + Input.Keys.toString(skill3Key));
    skill4Button.setText("Skill 4 = " + Input.Keys.toString(skill4Key));
    targetEnemyButton.setText("Target = " + Input.Keys.toString(targetEnemyKey));
    jumpButton.setText("Jump = " + Input.Keys.toString(jumpKey));
    runButton.setText("Run = " + Input.Keys.toString(runKey));
  }

  private void createGUI(String text) {

    window.getTitleLabel().setText(text);

    // Registering under "default" replaces any ButtonStyle of that name already in the shared
    // skin, so buttons built later from this skin with the default style also get the flat orange
    // look.
    Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
    buttonStyle.up = skin.newDrawable("white", Color.ORANGE);
    buttonStyle.down = skin.newDrawable("white", Color.ORANGE);
    skin.add("default", buttonStyle);

    // The on/off style must be in the skin before the create*Table methods run, because they look
    // it up by name. The checked drawable is the on icon, so a button's checked state is the
    // setting's true value.
    skin.add("onButtonTex", Assets.onIcon, TextureRegion.class);
    skin.add("offButtonTex", Assets.offIcon, TextureRegion.class);
    Button.ButtonStyle onOffButtonStyle = new Button.ButtonStyle();
    onOffButtonStyle.up = skin.getDrawable("offButtonTex");
    onOffButtonStyle.down = skin.getDrawable("offButtonTex");
    onOffButtonStyle.checked = skin.getDrawable("onButtonTex");
    skin.add("onOffButtonStyle", onOffButtonStyle);

    generalButton = new TextButton("   General   ", skin, "toggle");
    audioButton = new TextButton("Audio", skin, "toggle");
    videoButton = new TextButton("Video", skin, "toggle");
    keyBindButton = new TextButton("Keys", skin, "toggle");
    saveButton = new TextButton("   Save Settings   ", skin);
    cancelButton = new TextButton("   Close   ", skin);
    info = new Label("", skin);
    
    leftTable = new Table(skin);
    leftTable.align(Align.top);
    leftTable.padTop(PADING);

    audioTable = new Table(skin);
    audioTable.align(Align.top);
    audioTable.padTop(PADING);
    audioTable.padLeft(BORDER_MARGIN);

    videoTable = new Table(skin);
    videoTable.align(Align.top);
    videoTable.padTop(PADING);
    videoTable.padLeft(BORDER_MARGIN);

    generalTable = new Table(skin);
    generalTable.align(Align.top);
    generalTable.padTop(PADING);
    generalTable.padLeft(BORDER_MARGIN);

    keyBindTable = new Table(skin);
    keyBindTable.align(Align.top);
    keyBindTable.padTop(PADING);
    keyBindTable.padLeft(BORDER_MARGIN);

    // The group keeps exactly one tab checked: uncheckLast makes checking a new tab uncheck the
    // old one, and the minimum of one stops a click from leaving none checked. Because of that
    // minimum, adding generalButton first checks it, which matches the general table the split
    // pane starts with.
    bGrp = new ButtonGroup<Button>();
    bGrp.setUncheckLast(true);
    bGrp.setMaxCheckCount(1);
    bGrp.setMinCheckCount(1);
    bGrp.add(generalButton);
    bGrp.add(videoButton);
    bGrp.add(audioButton);
    bGrp.add(keyBindButton);

    leftTable.row();
    leftTable.add(generalButton).padTop(PADING).width(180).height(64).fillX();
    leftTable.row();
    leftTable.add(videoButton).padTop(PADING).width(180).height(64).fillX();
    leftTable.row();
    leftTable.add(audioButton).padTop(PADING).width(180).height(64).fillX();
    leftTable.row();
    leftTable.add(keyBindButton).padTop(PADING).width(180).height(64).fillX();
    leftTable.row();
    

    createGeneralTable();
    createVideoTable();
    createAudioTable();
    createKeyBindTable();
    
    // The left table takes 35 percent of the split pane, about 231 of its 660 pixels; setRightPane
    // swaps the right widget later.
    splitPane = new SplitPane(leftTable, generalTable, false, skin);
    splitPane.setSplitAmount(0.35f);

    window.row();
    // Spans both columns so the Save and Close buttons can sit side by side in the row below.
    window.add(splitPane).colspan(2).width(660).height(400);
    window.row();

    window.add(saveButton).padTop(PADING).width(180).height(48);
    window.add(cancelButton).padTop(PADING).width(180).height(48);

    // Tab listeners are attached only after splitPane exists; the group's automatic check of
    // generalButton happened before any listener existed, so setRightPane never sees a null pane.
    // A ChangeListener also runs on uncheck, but the group unchecks the old tab before checking
    // the new one, so the new tab's table is set last.
    generalButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        Gdx.app.log("DBG", "classButton  button click");
        setRightPane(generalTable);
      }

    });

    videoButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        Gdx.app.log("DBG", "videoButton  button click");
        setRightPane(videoTable);
      }

    });
    
    audioButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        Gdx.app.log("DBG", "audioButton  button click");
        setRightPane(audioTable);
      }

    });
    
    keyBindButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        Gdx.app.log("DBG", "keyBindButton  button click");
        setRightPane(keyBindTable);
      }

    });

    // Saving leaves the window open and does not end a pending key capture.
    saveButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        Gdx.app.log("DBG", "apply button click");
        applyChanges();
      }

    });

    // Close goes through cancel, so unsaved edits are dropped.
    cancelButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        Gdx.app.log("DBG", "cancel  button click");
        cancel();
      }

    });

  }

  /**
   * Builds nine toggle buttons, two per row with the last row holding one, and each starts a key
   * capture when toggled. Their first labels are overwritten by updateKeyBindText once init
   * reaches updatePreferences.
   */
  private void createKeyBindTable() {
    centerButton = new TextButton("Center = " + Input.Keys.toString(game.settings.centerKey), skin, "toggle");
    targetFirendlyButton = new TextButton("Friendly = " + Input.Keys.toString(game.settings.targetFirendlyKey), skin, "toggle");
    skill1Button = new TextButton("Skill 1 =" + Input.Keys.toString(game.settings.skill1Key), skin, "toggle");
    skill2Button = new TextButton("Skill 2 =" + Input.Keys.toString(game.settings.skill2Key), skin, "toggle");
    skill3Button = new TextButton("Skill 3 =" + Input.Keys.toString(game.settings.skill3Key), skin, "toggle");
    skill4Button = new TextButton("Skill 4 =" + Input.Keys.toString(game.settings.skill4Key), skin, "toggle");
    targetEnemyButton = new TextButton("Target =" + Input.Keys.toString(game.settings.targetEnemyKey), skin, "toggle");
    jumpButton = new TextButton("Jump =" + Input.Keys.toString(game.settings.jumpKey), skin, "toggle");
    runButton = new TextButton("Run =" + Input.Keys.toString(game.settings.runKey), skin, "toggle");
    
    keyBindTable.row();
    keyBindTable.add(skill1Button).width(160).height(54).pad(10);
    keyBindTable.add(skill2Button).width(160).height(54).pad(10);
    keyBindTable.row();
    keyBindTable.add(skill3Button).width(160).height(54).pad(10);
    keyBindTable.add(skill4Button).width(160).height(54).pad(10);
    keyBindTable.row();
    keyBindTable.add(targetEnemyButton).width(160).height(54).pad(10);
    keyBindTable.add(targetFirendlyButton).width(160).height(54).pad(10);
    keyBindTable.row();
    keyBindTable.add(jumpButton).width(160).height(54).pad(10);
    keyBindTable.add(runButton).width(160).height(54).pad(10);
    keyBindTable.row();
    keyBindTable.add(centerButton).width(160).height(54).pad(10);

    
    // A toggle button fires a ChangeEvent both when pressed on and when unchecked, so this
    // listener also runs for the click that cancels; startCaptureKeyBind tells the two cases apart
    // by comparing with currentBindButton.
    centerButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        Gdx.app.log("DBG", "centerButton  button click");
        startCaptureKeyBind(centerButton);
      }
    });
    
    skill1Button.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        Gdx.app.log("DBG", "skill1Button  button click");
        startCaptureKeyBind(skill1Button);
      }
    });
    
    skill2Button.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        Gdx.app.log("DBG", "skill2Button  button click");
        startCaptureKeyBind(skill2Button);
      }
    });
    
    skill3Button.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        Gdx.app.log("DBG", "skill3Button  button click");
        startCaptureKeyBind(skill3Button);
      }
    });
    
    skill4Button.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        Gdx.app.log("DBG", "skill4Button  button click");
        startCaptureKeyBind(skill4Button);
      }
    });
    
    runButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        Gdx.app.log("DBG", "runButton  button click");
        startCaptureKeyBind(runButton);
      }
    });
    
    jumpButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        Gdx.app.log("DBG", "jumpButton  button click");
        startCaptureKeyBind(jumpButton);
      }
    });
    
    targetEnemyButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        Gdx.app.log("DBG", "targetEnemyButton  button click");
        startCaptureKeyBind(targetEnemyButton);
      }
    });

    targetFirendlyButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        Gdx.app.log("DBG", "targetFirendlyButton  button click");
        startCaptureKeyBind(targetFirendlyButton);
      }
    });
  }

  /**
   * Clicking the button that is already capturing cancels the capture. Clicking another one first
   * cancels any pending capture, which resets every label and unchecks the old button, and then
   * marks this one as waiting; "Press a Key" is set last so that reset cannot overwrite it.
   */
  protected void startCaptureKeyBind(TextButton button) {
    if(button == currentBindButton) {
      captureComplete(-1);
    } else {  
      // For example, with Jump waiting, a click on Run restores Jump's label and unchecked state
      // before Run shows Press a Key.
      if(game.gameWorldScreen.cameraCtrl.waitingForBind) captureComplete(-1);
      game.gameWorldScreen.cameraCtrl.waitingForBind = true;
      currentBindButton = button;
      button.setText("Press a Key");
    }
  }

  /**
   * keyCode -1 cancels without changing any binding; any other code is stored for the waiting
   * button. The flag is cleared and all key labels are redrawn whether or not a button was
   * waiting.
   */
  public void captureComplete(int keyCode) {
    if(keyCode != -1)
      if(currentBindButton != null)
        updateKeyBindCode(currentBindButton, keyCode);
    game.gameWorldScreen.cameraCtrl.waitingForBind = false;
    updateKeyBindText();
    if(currentBindButton != null) {
      // currentBindButton is cleared only after setChecked(false), because the uncheck fires the
      // button's listener and re-enters startCaptureKeyBind; while the field still matches, that
      // re-entry just runs a nested cancel, whose own setChecked does nothing because the button
      // is already unchecked.
      currentBindButton.setChecked(false);
      currentBindButton = null;
    }
  }

  /**
   * Maps the button to its pending key field by identity; a button not in the chain changes
   * nothing. Only the local copy changes, and game.settings is untouched until applyChanges.
   */
  private void updateKeyBindCode(TextButton button, int keyCode) {
    if(button == centerButton) {
      centerKey = keyCode;
    } else if(button == skill1Button) {
      skill1Key = keyCode;
    } else if(button == skill2Button) {
      skill2Key = keyCode;
    } else if(button == skill3Button) {
      skill3Key = keyCode;
    } else if(button == skill4Button) {
      skill4Key = keyCode;
    } else if(button == jumpButton) {
      jumpKey = keyCode;
    } else if(button == runButton) {
      runKey = keyCode;
    } else if(button == targetEnemyButton) {
      targetEnemyKey = keyCode;
    } else if(button == targetFirendlyButton) {
      targetFirendlyKey = keyCode;
    }
  }

  /**
   * While a key capture is pending, the tab switch is refused: the other tabs are unchecked and
   * the Keys tab is checked again, so the key table stays shown. Otherwise the given table becomes
   * the right side of the split pane.
   */
  protected void setRightPane(Table table) {
    if(game.gameWorldScreen.cameraCtrl.waitingForBind) {
      generalButton.setChecked(false);
      videoButton.setChecked(false);
      audioButton.setChecked(false);
      // ButtonGroup.setChecked finds the button by its text, so this works only while the label is
      // exactly "Keys".
      bGrp.setChecked(keyBindButton.getText().toString());
    } else {
      splitPane.setSecondWidget(table);
    }
  }

  /**
   * Widget fields created in createVideoTable and createGeneralTable and read by updatePreferences
   * and applyChanges.
   */
  private Slider detailSlider;
  private Button useOnlyCharShadowButton;
  private Button gamePadRightButton;
  private Slider cameraFarSlider;
  private Slider superSampleSlider;
  private Button useTouchPadButton;
  private Button profilingButton;
  private Button useSkydomeButton;
  private Slider gamePadSizeSlider;
  private Slider shadowSlider;

  /**
   * Builds the video tab as rows of label, spacer and control. The buttons and sliders get their
   * values later from updatePreferences, not here.
   */
  private void createVideoTable() {
    fogButton = new Button(skin, "onOffButtonStyle");
    useOnlyCharShadowButton = new Button(skin, "onOffButtonStyle");
    useSkydomeButton = new Button(skin, "onOffButtonStyle");
    shadowSlider = new Slider(0, 6, 1, false, skin);
    // getStyle returns the skin's shared slider style, so raising the knob's minimum height
    // reaches every slider built from that style, including the ones below that skip this call.
    shadowSlider.getStyle().knob.setMinHeight(30);
    // Steps of 32 give six positions: 96, 128, 160, 192, 224 and 256.
    cameraFarSlider = new Slider(96, 256, 32, false, skin);
    cameraFarSlider.getStyle().knob.setMinHeight(30);
    superSampleSlider = new Slider(0, 8, 1, false, skin);
    superSampleSlider.getStyle().knob.setMinHeight(30);
    ambianceSlider = new Slider(0, 5, 1, false, skin);
    ambianceSlider.getStyle().knob.setMinHeight(30);
    charTexFilterSlider = new Slider(0, 2, 1, false, skin);
    envTexFilterSlider = new Slider(0, 2, 1, false, skin);
    groundTexFilterSlider = new Slider(0, 2, 1, false, skin);
    // Both distance sliders show square roots: 25 to 100 covers stored values 625 to 10000, and 15
    // to 90 covers 225 to 8100.
    detailSlider = new Slider(25, 100, 5, false, skin);
    animationSlider = new Slider(15, 90, 5, false, skin);

    videoTable.row();
    videoTable.add(new Label("Character shadow :", skin)).width(180).height(32);
    videoTable.add(new Label("", skin)).width(20).height(32);
    videoTable.add(useOnlyCharShadowButton).width(51).height(32).padBottom(4);

    videoTable.row();
    videoTable.add(new Label("Skydome :", skin)).width(180).height(32);
    videoTable.add(new Label("", skin)).width(20).height(32);
    videoTable.add(useSkydomeButton).width(51).height(32).padBottom(4);

    videoTable.row();
    videoTable.add(new Label("Fog :", skin)).width(180).height(32);
    videoTable.add(new Label("", skin)).width(20).height(32);
    videoTable.add(fogButton).width(51).height(32).padBottom(4);

    videoTable.row();
    videoTable.add(new Label("Character Quality :", skin)).width(180).height(32);
    videoTable.add(new Label("          ", skin)).width(20).height(32);
    videoTable.add(charTexFilterSlider).width(200).height(32).padBottom(4);

    videoTable.row();
    videoTable.add(new Label("Environment Quality :", skin)).width(180).height(32);
    videoTable.add(new Label("          ", skin)).width(20).height(32);
    videoTable.add(envTexFilterSlider).width(200).height(32).padBottom(4);

    videoTable.row();
    videoTable.add(new Label("Ground Quality :", skin)).width(180).height(32);
    videoTable.add(new Label("          ", skin)).width(20).height(32);
    videoTable.add(groundTexFilterSlider).width(200).height(32).padBottom(4);
    
    videoTable.row();
    videoTable.add(new Label("Detail Distance :", skin)).width(180).height(32);
    videoTable.add(new Label("          ", skin)).width(20).height(32);
    videoTable.add(detailSlider).width(200).height(32).padBottom(4);

    videoTable.row();
    videoTable.add(new Label("Animation Distance :", skin)).width(180).height(32);
    videoTable.add(new Label("          ", skin)).width(20).height(32);
    videoTable.add(animationSlider).width(200).height(32).padBottom(4);
    
    videoTable.row();
    videoTable.add(new Label("Shadow Quality :", skin)).width(180).height(32);
    videoTable.add(new Label("          ", skin)).width(20).height(32);
    videoTable.add(shadowSlider).width(200).height(32).padBottom(4);
    
    videoTable.row();
    videoTable.add(new Label("Draw Distance :", skin)).width(180).height(32);
    videoTable.add(new Label("          ", skin)).width(20).height(32);
    videoTable.add(cameraFarSlider).width(200).height(32).padBottom(4);

    videoTable.row();
    videoTable.add(new Label("Super Sample", skin)).width(180).height(32);
    videoTable.add(new Label("          ", skin)).width(20).height(32);
    videoTable.add(superSampleSlider).width(200).height(32).padBottom(4);
    
    videoTable.row();
    videoTable.add(new Label("Ambiance Particles", skin)).width(180).height(32);
    videoTable.add(new Label("          ", skin)).width(20).height(32);
    videoTable.add(ambianceSlider).width(200).height(32).padBottom(4);
  }


  /**
   * Volumes run from 0 to 1 in tenths, and applyChanges passes them on as floats without scaling.
   */
  private void createAudioTable() {
    sfxSlider = new Slider(0, 1, 0.1f, false, skin);
    musicSlider = new Slider(0, 1, 0.1f, false, skin);
    audioTable.row();
    audioTable.add(new Label("SFX Volume :", skin)).width(180).height(32);
    audioTable.add(new Label("          ", skin)).width(20).height(32);
    audioTable.add(sfxSlider).width(200).height(32);
    
    audioTable.row();
    audioTable.add(new Label("Music Volume :", skin)).width(180).height(32);
    audioTable.add(new Label("          ", skin)).width(20).height(32);
    audioTable.add(musicSlider).width(200).height(32);    
  }
  
  /**
   * uiScale runs from 0.5 to 1.5, game pad size from 96 to 346 in 25-pixel steps, which gives
   * eleven positions, and camera speed from 0.02 to 0.1.
   */
  private void createGeneralTable() {
    uiScaleSlider = new Slider(0.5f, 1.5f, 0.1f, false, skin);
    uiScaleSlider.getStyle().knob.setMinHeight(30);
    gamePadSizeSlider = new Slider(96, 346, 25, false, skin);
    gamePadSizeSlider.getStyle().knob.setMinHeight(30);
    cameraSpeedSlider = new Slider(0.02f, 0.1f, 0.01f, false, skin);
    cameraSpeedSlider.getStyle().knob.setMinHeight(30);
    useTouchPadButton = new Button(skin, "onOffButtonStyle");
    useAutoFocusButton = new Button(skin, "onOffButtonStyle");
    profilingButton = new Button(skin, "onOffButtonStyle");
    gamePadRightButton = new Button(skin, "onOffButtonStyle");
    teamTargetingButton = new Button(skin, "onOffButtonStyle");
    useGroundTargetingButton = new Button(skin, "onOffButtonStyle");
    
    generalTable.row();
    generalTable.add(new Label("Game Pad Right :", skin)).width(180).height(32);
    generalTable.add(new Label("          ", skin)).width(20).height(32);
    generalTable.add(gamePadRightButton).width(51).height(32).padBottom(4);
    
    generalTable.row();
    generalTable.add(new Label("Show Profiling :", skin)).width(180).height(32);
    generalTable.add(new Label("          ", skin)).width(20).height(32);
    generalTable.add(profilingButton).width(51).height(32).padBottom(4);
    
    generalTable.row();
    // The Camera Follow row is backed by useTouchPadButton, which updatePreferences loads from
    // settings.cameraFollow.
    generalTable.add(new Label("Camera Follow :", skin)).width(180).height(32);
    generalTable.add(new Label("          ", skin)).width(20).height(32);
    generalTable.add(useTouchPadButton).width(51).height(32).padBottom(4);
    
    generalTable.row();
    generalTable.add(new Label("Auto Focus :", skin)).width(180).height(32);
    generalTable.add(new Label("          ", skin)).width(20).height(32);
    generalTable.add(useAutoFocusButton).width(51).height(32).padBottom(4);
    
    generalTable.row();
    generalTable.add(new Label("Team targeting :", skin)).width(180).height(32);
    generalTable.add(new Label("          ", skin)).width(20).height(32);
    generalTable.add(teamTargetingButton).width(51).height(32).padBottom(4);
    
    generalTable.row();
    generalTable.add(new Label("Ground targeting :", skin)).width(180).height(32);
    generalTable.add(new Label("          ", skin)).width(20).height(32);
    generalTable.add(useGroundTargetingButton).width(51).height(32).padBottom(4);
    
    generalTable.row();
    generalTable.add(new Label("Camera Speed :", skin)).width(180).height(32);
    generalTable.add(new Label("          ", skin)).width(20).height(32);
    generalTable.add(cameraSpeedSlider).width(200).height(32).padBottom(4);
    

    generalTable.row();
    generalTable.add(new Label("Game Pad Size :", skin)).width(180).height(32);
    generalTable.add(new Label("          ", skin)).width(20).height(32);
    generalTable.add(gamePadSizeSlider).width(200).height(32).padBottom(4);
    
    generalTable.row();
    generalTable.add(new Label("UI HUD Scale :", skin)).width(180).height(32);
    generalTable.add(new Label("          ", skin)).width(20).height(32);
    generalTable.add(uiScaleSlider).width(200).height(32).padBottom(4);    
  }

  /**
   * Ends any capture first so the shared waitingForBind flag is cleared, then reloads all widgets
   * and key fields from game.settings to drop unsaved edits, then hides the window, which is open
   * whenever its Close button can be clicked.
   */
  protected void cancel() {
    captureComplete(-1);
    updatePreferences();
    toggleVisible();
  }

  /**
   * The arguments are positional, so their order must match the parameter list of settings.save.
   * The distance sliders are squared back, so 50 becomes 2500, and the sliders with whole-number
   * steps are cast to int.
   */
  public void applyChanges() {
    game.settings.save(
        (float) Math.pow(detailSlider.getValue(), 2), 
        (float) Math.pow(animationSlider.getValue(), 2), 
        useOnlyCharShadowButton.isChecked(),
        useSkydomeButton.isChecked(),
        profilingButton.isChecked(),
        gamePadRightButton.isChecked(),
        useTouchPadButton.isChecked(),
        cameraFarSlider.getValue(),
        uiScaleSlider.getValue(),
        fogButton.isChecked(),
        (int)gamePadSizeSlider.getValue(),
        (int)superSampleSlider.getValue(),
        sfxSlider.getValue(),
        musicSlider.getValue(), 
        (int) ambianceSlider.getValue(),
        (int) shadowSlider.getValue(), 
        (int) charTexFilterSlider.getValue(), 
        (int) envTexFilterSlider.getValue(), 
        (int) groundTexFilterSlider.getValue(), 
        useAutoFocusButton.isChecked(),
        teamTargetingButton.isChecked(),
        cameraSpeedSlider.getValue(),
        useGroundTargetingButton.isChecked(),
        targetFirendlyKey,
        skill1Key,
        skill2Key,
        skill3Key,
        skill4Key,
        targetEnemyKey,
        jumpKey,
        runKey,
        centerKey);
  }

  /**
   * Showing reloads the widgets from game.settings first, so unsaved edits from the last opening
   * are lost; hiding here leaves any pending key capture and its waitingForBind flag as they are.
   */
  public void toggleVisible() {
    if(window.isVisible()) {
      window.setVisible(false);
    } else {
      updatePreferences();
      window.setVisible(true);
    }
  }

}
