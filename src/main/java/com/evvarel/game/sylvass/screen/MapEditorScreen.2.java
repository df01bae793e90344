package com.evvarel.game.sylvass.screen;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.ConversationManager;
import com.evvarel.game.sylvass.view.EditorHUD;
import com.evvarel.game.sylvass.view.SplitPaneMultiplexer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector3;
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
import java.util.ArrayList;

public class MapEditorScreen extends GameWorldScreen {
    private EditorHUD hud;

    private Stage stage;
    private Skin skin;
    private ScrollPane sp;

    private SelectBox modelSelect;
    private SelectBox npcSelect;
    private SelectBox texturesSelect;
    private SelectBox primitiveModelSelect;
    private SelectBox foilageSelect;
    private SelectBox unitSelect;
    private SelectBox factionSelect;

    private TextField rotValueField;
    private TextField lightRedValueField;
    private TextField lightGreenValueField;
    private TextField lightBlueValueField;
    private TextField lightIntensityValueField;
    private TextField ambientColorValueField;
    private TextField sunColorValueField;
    private TextField sunDirectionValueField;
    private TextField ambianceParticlePathField;
    private TextField colorRedValueField;
    private TextField colorGreenValueField;
    private TextField colorBlueValueField;
    private TextField colorAlphaValueField;
    private TextField confColorRedValueField;
    private TextField confColorGreenValueField;
    private TextField confColorBlueValueField;
    private TextField confColorAlphaValueField;
    private TextField uvXValueField;
    private TextField uvYValueField;
    private TextField uvZValueField;
    private TextField massValueField;
    private TextField confMassValueField;
    private TextField m_powerValueField;
    private TextField p_powerValueField;
    private TextField armorValueField;
    private TextField auraValueField;
    private TextField critValueField;
    private TextField deflectValueField;
    private TextField focusValueField;
    private TextField speedValueField;
    public SelectBox confAlphaSelect;
    public SelectBox confAnimatedSelect;
    public SelectBox confCcdSelect;
    public SelectBox confIsGroundSelect;
    public SelectBox confBreakableSelect;
    private SelectBox confSkillsSelect1;
    private SelectBox confSkillsSelect2;
    private SelectBox confSkillsSelect3;
    private SelectBox confSkillsSelect4;
    private TextField confLevelValueField;
    private TextField confLifeValueField;
    private TextField confRespawnValueField;
    private TextField eventIdValueField;
    private TextField confEventIdValueField;
    private TextField displayNameField;

    private SelectBox axisSelect;

    private Window editorControlWindow;

    private SelectBox updateSelect;
    private SelectBox interactSelect;
    private SelectBox alphaSelect;
    private SelectBox isGroundSelect;
    private SelectBox animatedSelect;
    private SelectBox breakableSelect;
    private SelectBox staticSelect;

    private SelectBox lightsSelect;
    private SelectBox ccdSelect;
    private SelectBox onDestroySelect;
    private  CheckBox shapeFromModelSwitch;
    private SelectBox<String> conversationSelect;

    private SelectBox gameModeSelect;
    private SelectBox nrOfPlayersMinSelect;
    private SelectBox nrOfPlayersMaxSelect;
    private TextField gameModeParamsValueField;

    private SelectBox objectiveSelect;
    private SelectBox objectiveFinalSelect;
    private TextField objectiveIdValueField;
    private TextField objectiveGroupValueField;
    private TextField objectiveScoreValueField;
    private TextField objectiveMessageValueField;



    private TextArea eventTextArea;

    private Window conversationWindow;
    public Window legendWindow;
    public Window objectListWindow;
    private Window eventWindow;
    private Table objectListTable;

    private ArrayList<SpawnPointInfo> spawnPoints = new ArrayList<SpawnPointInfo>();

    private SplitPaneMultiplexer inputMultiplexer;
    private void createUI() {
        stage = new Stage();
        inputMultiplexer.addProcessor(stage);

        skin = new Skin(Gdx.files.internal("data/uiskin.json"));

        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        skin.add("white", new Texture(pixmap));
        skin.add("default", new BitmapFont());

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
        TextButton confirmAddNPCButton = new TextButton("", skin);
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
        nrOfPlayersMinSelect.setItems( "1","2","4","6","8","10","16","20");

        nrOfPlayersMaxSelect = new SelectBox<String>(skin);
        nrOfPlayersMaxSelect.setItems( "2","4","6","8","10","12","16","20","30");

        gameModeParamsValueField = new TextField("", skin);

        objectiveSelect = new SelectBox<String>(skin);
        objectiveSelect.setItems( "Destroy","Interact","Capture");

        //final
        objectiveFinalSelect = new SelectBox<String>(skin);
        objectiveFinalSelect.setItems( "false","true");

        objectiveIdValueField = new TextField("-1", skin);

        objectiveMessageValueField = new TextField("", skin);

        objectiveGroupValueField = new TextField("0", skin);

        objectiveScoreValueField = new TextField("1", skin);

        axisSelect = new SelectBox<String>(skin);
        axisSelect.setItems( "","","");
        axisSelect.setSelectedIndex(1);

        modelSelect = new SelectBox<String>(skin);
        modelSelect.setItems( Assets.getModelNames());

        npcSelect = new SelectBox<String>(skin);
        npcSelect.setItems( Assets.getNPCModelNames());

        texturesSelect = new SelectBox<String>(skin);
        texturesSelect.setItems( Assets.getModelTextureNames());

        primitiveModelSelect = new SelectBox<String>(skin);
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
        interactSelect.setItems("None","Lootable","Conversation","Teleport","Instance","Update Script","Quest Objective","Game Objective","Zone Change","PvP Match","PvE Match","Animate");

        updateSelect = new SelectBox<String>(skin);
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
        unitSelect.setItems(getSavedUnits());

        factionSelect = new SelectBox<String>(skin);
        factionSelect.setItems("Hostile","Neutral","Team 1","Team 2");

        shapeFromModelSwitch = new CheckBox(" Shape", skin);


        Label groundLabel = new Label(" Ground: ", skin);
        Label alphaLabel = new Label(" Alpha: ", skin);
        Label animateLabel = new Label(" Animate: ", skin);
        Label breakLabel = new Label(" Break: ", skin);
        Label staticLabel = new Label(" Static: ", skin);

        rotValueField = new TextField("15.0", skin);

        lightRedValueField = new TextField("0.5", skin);
        Label rgbLabel = new Label(" RGB: ", skin);
        Label spacerLabel2 = new Label("", skin);
        Label spacerLabel3 = new Label("", skin);
        Label intensityLabel = new Label(" Int: ", skin);
        lightBlueValueField = new TextField("0.5", skin);
        lightGreenValueField = new TextField("0.5", skin);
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
        confSkillsSelect1.setItems(getAvailablSkills());

        confSkillsSelect2 = new SelectBox<Object>(skin);
        confSkillsSelect2.setItems(getAvailablSkills());

        confSkillsSelect3 = new SelectBox<Object>(skin);
        confSkillsSelect3.setItems(getAvailablSkills());

        confSkillsSelect4 = new SelectBox<Object>(skin);
        confSkillsSelect4.setItems(getAvailablSkills());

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

        Table table = new Table();
        table.defaults().spaceBottom(10);
        table.row().fill().expandX();

        table.row();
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
        table.add(addLightLabel).colspan(8);

        table.row();
        table.add(lightsSelect).colspan(2);
        table.add(rgbLabel); table.add(lightRedValueField).width(35); table.add(lightGreenValueField).width(35); table.add(lightBlueValueField).width(35);
        table.add(intensityLabel); table.add(lightIntensityValueField).width(50); table.add(addLightButton).colspan(1);

        table.row();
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
        table.add(applyPropertiesButton).colspan(8);


        table.row();
        table.row();

        table.add(new Label("Interact:", skin)).colspan(1);
        table.add(interactSelect).colspan(2);
        table.add(addServerSideInteractButton).colspan(1);


        table.add(new Label("Update:", skin)).colspan(1);
        table.add(updateSelect).colspan(2);
        table.add(addServerSideUpdateButton).colspan(1);

        table.row();
        table.add(axisSelect).colspan(1);
        table.add(rotValueField).width(45).colspan(2);
        table.add(axisRotationRelButton).colspan(2);
        table.add(axisRotationAbsButton).colspan(2);

        table.row();

        table.add(gameModeSelect).colspan(2);
        table.add(nrOfPlayersMinSelect).colspan(1);
        table.add(nrOfPlayersMaxSelect).colspan(1);
        table.add(gameModeParamsValueField).width(45).colspan(1);
        table.add(setGameModeButton).colspan(2);
        table.add(setSpawnPointButton).colspan(2);

        table.row();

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

        table.add(ambientColorValueField).width(120).colspan(2);
        table.add(sunColorValueField).width(120).colspan(2);
        table.add(sunDirectionValueField).width(120).colspan(2);
        table.add(ambianceParticlePathField).width(120).colspan(2);

        table.setScale(1);

        table.layout();

        sp = new ScrollPane(table);

        sp.layout();
        sp.setSize(hud.rect.width, hud.rect.height);
        sp.setPosition(hud.rect.x, hud.rect.y);

        editorControlWindow.layout();
        editorControlWindow.setSize(hud.rect.width, hud.rect.height);
        editorControlWindow.setPosition(hud.rect.x,hud.rect.y);

        editorControlWindow.add(sp);
        stage.addActor(editorControlWindow);



        legendWindow = new Window("Editor Legend", skin, "plain");
        legendWindow.setPosition(Gdx.graphics.getWidth()-hud.rect.width, (Gdx.graphics.getHeight()/2) - ((hud.rect.height-100.0f)/2.0f));
        legendWindow.setSize(hud.rect.width + 100.0f, (hud.rect.height)/2.0f);
        legendWindow.defaults().spaceBottom(10);

        legendWindow.row().fill().expandX();
        legendWindow.row();
        legendWindow.add(new Label(getLegendCol1(), skin)).colspan(4);
        legendWindow.add(new Label("              ", skin)).colspan(2);
        legendWindow.add(new Label(getLegendCol2(), skin)).colspan(4);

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
        eventWindow.setPosition(Gdx.graphics.getWidth()-hud.rect.width, hud.rect.height-10);
        eventWindow.setSize(hud.rect.width, (hud.rect.height)/2.0f);

        eventWindow.defaults().spaceBottom(10);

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
        objectListWindow.setModal(true);
        objectListWindow.setMovable(true);
        objectListWindow.setVisible(false);

        objectListTable = new Table();
        objectListTable.setFillParent(true);

        ScrollPane scroll = new ScrollPane(objectListTable,skin);

        scroll.setFadeScrollBars(false);

        scroll.setFillParent(true);
        objectListWindow.add(scroll).fill();

        stage.addActor(objectListWindow);

        //ConversationWindow
        conversationWindow = new Window("Conversation Manager", skin, "plain");
        conversationWindow.setPosition(Gdx.graphics.getWidth()-hud.rect.width/2.0f, (Gdx.graphics.getHeight()/2) - ((hud.rect.height-100.0f)/2));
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

                Gdx.input.getTextInput(new Input.TextInputListener() {
                    @Override
                    public void input (String text) {
                        setSpawnPoint(text);
                    }

                    @Override
                    public void canceled () {
                    }
                }, "", "",
                        "");

                Gdx.app.log("USAGE", "");
                for(SpawnPointInfo v : spawnPoints){
                    Gdx.app.log("", v.id + " : " + v.pos);
                }

            }
        });

        addEventButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "addServerEventButton click");
                addServerEvent();
            }
        });

        saveEventsButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "saveServerEventButton click");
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
                Gdx.app.log("", "interact select changed, id " + interactSelect.getSelectedIndex() + " selected");


                if(interactSelect.getSelectedIndex() == 0){ //NONE
                    changeInteraction("");
                }else if(interactSelect.getSelectedIndex() == 1){ //LOOT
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
                    conversationWindow.setVisible(true);
                    editorControlWindow.setVisible(false);


                }else if(interactSelect.getSelectedIndex() == 5){ //Update Script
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
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input (String text) {
                            changeInteraction(text);
                        }

                        @Override
                        public void canceled () {
                        }
                    }, "", "", "");
                    Gdx.app.log("USAGE:", "");

                } else if(interactSelect.getSelectedIndex() == 7){ //GAME OBJECTIVE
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
                Gdx.app.log("", "update select changed, id " + updateSelect.getSelectedIndex() + " selected");

                if(updateSelect.getSelectedIndex() == 0){ //NONE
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
                    Gdx.input.getTextInput(new Input.TextInputListener() {
                        @Override
                        public void input (String text) {
                            changeUpdateAction(updateSelect.getSelectedIndex()+";"+text);
                        }

                        @Override
                        public void canceled () {
                        }
                    }, "Effect", "data/fireball1.ef;0;0;0;false", "");
                    Gdx.app.log("USAGE", "<name> ; <X> ; <Y> ; <Z>; <attached>");

                }else if(updateSelect.getSelectedIndex() == 10){ //Skill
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
                addObjectToWorld();
            }
        });

        eventExclusiveObjectButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "makeEventExclusiveObjectj Button click");
                toggleEventExclusiveObject();
            }
        });

        addConversationButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "conversation button click");
                addConversationToObject(conversationSelect.getSelectedIndex());
            }
        });

        cancelConversationButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "conversation cancel button click");
                conversationWindow.setVisible(false);
                editorControlWindow.setVisible(true);
            }
        });

        updateObjectListButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "add foilage button click");
                updateObjectList();
            }
        });

        confirmAddFoilageButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "add foilage button click");
                addFoilageToWorld(foilageSelect.getSelected().toString());
            }
        });


        importUnitButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "add primitive button click");
                askUserInputImportSavedUnit();
            }
        });



        confirmAddModelButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "add model button click");
                addModelToWorld(modelSelect.getSelected().toString());
            }
        });

        confirmAddNPCButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "add NPC button click");
                addNPCToWorld(npcSelect.getSelected().toString());
            }
        });

        axisRotationAbsButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                String str = axisSelect.getSelected().toString();
                if(str.equalsIgnoreCase("")){
                    rotateAbsolute(Float.parseFloat(rotValueField.getText()), Vector3.X);
                }
                else if(str.equalsIgnoreCase("")){
                    rotateAbsolute(Float.parseFloat(rotValueField.getText()), Vector3.Y);
                }
                else if(str.equalsIgnoreCase("")){
                    rotateAbsolute(Float.parseFloat(rotValueField.getText()), Vector3.Z);
                }
            }
        });

        axisRotationRelButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                String str = axisSelect.getSelected().toString();
                if(str.equalsIgnoreCase("")){
                    rotateRelative(Float.parseFloat(rotValueField.getText()), Vector3.X);
                }
                else if(str.equalsIgnoreCase("")){
                    rotateRelative(Float.parseFloat(rotValueField.getText()), Vector3.Y);
                }
                else if(str.equalsIgnoreCase("")){
                    rotateRelative(Float.parseFloat(rotValueField.getText()), Vector3.Z);
                }
            }
        });

        textureApplyButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "apply button click");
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
                addLightToWorld();
            }
        });

        applyPropertiesButton.addListener(new ChangeListener(){
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                Gdx.app.log("", "properties button click");
                applyPropertiesToObject();
            }
        });
    }

}
