/*
 * Builds and runs an in-game skill window. It has three tabs of skill icons (class, support and
 * passive), a detail pane for the selected skill, and buttons to apply, undo, reset or rank up.
 * init must run once after construction: it creates the window hidden and builds every table, and
 * toggleVisible later shows or hides it. Selecting an icon stores the skill in currentSkillInfo
 * and fills the detail labels from the player's current ranks and power stats. Skill bar changes,
 * rank ups and resets are queued as request messages, and the answers come back through
 * applySkillChangeResultFromServer and skillResetResult, which update the player object, HUD and
 * dialogs. The player's skillIndexes string holds the last server-confirmed skill bar, and both
 * undo and the unapplied-changes check compare against it.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.gameobjects.OwnPlayerObject;
import com.evvarel.game.sylvass.netcode.DataNetwork;
import com.evvarel.game.sylvass.netcode.Network;
import com.evvarel.game.sylvass.skills.Skill;
import com.evvarel.game.sylvass.skills.SkillInfo;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.text.DecimalFormat;

public class UiSkillWindow {
    public Stage stage;

    public Skin skin;

    /**
     * Shared formatter for every number the window shows: at least one integer digit and exactly
     * one decimal, so 12f prints "12.0" and 0.5f prints "0.5".
     */
    private DecimalFormat df = new DecimalFormat("#0.0");
    private static final int NR_OF_COLUMNS = 3;
    public Window window;
    private TextButton cancelButton;

    private Label info;
    private Table topTable;
    /**
     * The table shown in the window's middle cell. setMiddlePane swaps the cell's actor and this
     * field together, and several methods read it to choose between the passive and the
     * active-skill info layout.
     */
    private Table currentTable;
    private Table classTable;
    private Table utilityTable;
    private Table supportTable;
    private Table passivesTable;
    private Table infoTable;

    private Label skillNameLabel;
    private Label skillInfoLabel;
    private Label castTime;
    private Label focusCost;
    private Label ticks;
    private Label coolDown;
    private Label damage;
    private Label range;
    private Label size;
    private Label second;
    private Label secondDesc;
    private Label secondSeverety;
    private Label secondDuration;
    private Label damageNumber;


    /**
     * Skill shown in the detail pane. rankUp, isRankUpPossible and updateProperties all read it,
     * so one of the two update methods must have run before any of them.
     */
    private SkillInfo currentSkillInfo;
    private TextButton supportButton;
    private TextButton classButton;
    private TextButton passiveButton;
    private TextButton requestChangesButton;
    private TextButton undoChangesButton;
    private TextButton reSpecButton;
    private TextButton rankUpButton;

    private Array<SkillInfo> classSkillInfoArray = new Array<SkillInfo>();
    private Array<SkillInfo> supportSkillInfoArray = new Array<SkillInfo>();

    private Array<SkillInfo> passiveSkillInfoArray = new Array<SkillInfo>();
    private String title;
    private Array<Button> classSkillButtons = new Array<Button>();
    private Array<Button> supportSkillButtons = new Array<Button>();
    private Array<Button> passiveSkillButtons = new Array<Button>();
    /**
     * Drag sources created for the class tab, kept so reloadClassTable can unregister exactly
     * these from the HUD before building the table for another class.
     */
    private Array<SkillSource> classSkillSources = new Array<SkillSource>();

    /**
     * Chooses which skill list createClassTable loads: 0, 1 and 2 pick the warrior, mage and
     * archer lists, and any other value leaves the previous list in place.
     */
    public int currentClass;

    /**
     * Tab toggle group; with both the minimum and maximum check count at 1, exactly one of the
     * three tab buttons is checked at any time.
     */
    private ButtonGroup<Button> bGrp;
    private Label statusLabel;
    private Label skillPointsLabel;
    private SylvassGame game;


    /**
     * Only stores the shared stage, skin and game; no actors exist until init runs.
     */
    public UiSkillWindow(Stage parentStage, Skin parentSkin, SylvassGame game) {
        stage = parentStage;
        skin = parentSkin;
        this.game = game;
    }

    /**
     * Creates the window hidden, positions it and builds its content. game.gameWorldScreen.uiHUD
     * must already exist, because building the class and support tables registers drag sources on
     * it.
     */
    public void init(String title, Rectangle rect, int classType) {
        Window.WindowStyle style = new Window.WindowStyle();
        style.background = skin.getDrawable("window-round");
        style.titleFont = Assets.titleFont;
        window = new Window(title, style);

        window.layout();
        window.setSize(rect.width, rect.height);
        // With the right-hand gamepad setting, the window's right edge is pinned at x = 1000 and
        // rect.x is ignored; a 660-wide rect lands at x = 340.
        if (game.settings.gamePadRight) {
            window.setPosition(1000f - rect.width, rect.y);
        } else {
            window.setPosition(rect.x, rect.y);
        }
        stage.addActor(window);
        window.setVisible(false);

        // Must be set before createGUI, since createClassTable reads it to pick the skill list.
        currentClass = classType;

        createGUI(title);
    }

    private void createGUI(String title) {

        window.getTitleLabel().setText(title);
        Button.ButtonStyle buttonStyle = new Button.ButtonStyle();

        // Registers an orange style as the skin's "default" ButtonStyle, replacing any earlier
        // style of that name in the shared skin; the skill icon buttons are built from their own
        // drawables instead.
        buttonStyle.up = skin.newDrawable("white", Color.ORANGE);
        buttonStyle.down = skin.newDrawable("white", Color.ORANGE);
        skin.add("default", buttonStyle);

        skillPointsLabel = new Label("", skin);

        bGrp = new ButtonGroup<Button>();
        bGrp.setMaxCheckCount(1);
        bGrp.setMinCheckCount(1);

        // The three tab buttons use the "toggle" style so the group's checked tab is visible.
        classButton = new TextButton("Class Skills", skin, "toggle");
        supportButton = new TextButton("Support Skills", skin, "toggle");
        passiveButton = new TextButton("Passive Skills", skin, "toggle");
        bGrp.add(classButton);
        bGrp.add(supportButton);
        bGrp.add(passiveButton);

        reSpecButton = new TextButton("Reset Skills", skin);
        requestChangesButton = new TextButton("   Apply   ", skin);
        undoChangesButton = new TextButton("   Undo   ", skin);
        cancelButton = new TextButton("   Close   ", skin);

        info = new Label("", skin);

        topTable = new Table(skin);

        classTable = new Table(skin);
        classTable.align(Align.top);
        classTable.padTop(20);

        utilityTable = new Table(skin);
        utilityTable.align(Align.top);

        utilityTable.padTop(20);

        supportTable = new Table(skin);
        supportTable.align(Align.top);

        supportTable.padTop(20);

        passivesTable = new Table(skin);
        passivesTable.align(Align.top);

        passivesTable.padTop(20);

        infoTable = new Table(skin);
        infoTable.align(Align.top);
        infoTable.padTop(20);

        currentTable = classTable;

        // Stacks the skill point count above the reset button so both fit in the fourth cell of
        // the tab bar.
        Table respecTable = new Table(skin);
        respecTable.add(skillPointsLabel);
        respecTable.row();
        respecTable.add(reSpecButton).width(120).height(42f).fillX();

        topTable.add(classButton).width(160).height(64).fillX();
        topTable.add(supportButton).width(160).height(64).fillX();
        topTable.add(passiveButton).width(160).height(64).fillX();
        topTable.add(respecTable).width(160).height(64).fillX();

        createClassTable();
        currentTable = classTable;

        createSupportTable();

        createPassivesTable();

        createInfoTable();

        // The window uses a six-column grid: the tab bar spans all six, the middle and info panes
        // take three each at 325 px, and the three bottom buttons take two each. The middle cell
        // holds classTable here, matching currentTable, which setMiddlePane relies on to find the
        // cell.
        window.add(topTable).colspan(6).width(660).height(64);
        window.row();
        window.add(classTable).colspan(3).width(325).height(428);
        window.add(infoTable).colspan(3).width(325).height(428);
        window.row();
        window.add(undoChangesButton).colspan(2).width(160).height(48);
        window.add(requestChangesButton).colspan(2).width(160).height(48);
        window.add(cancelButton).colspan(2).width(160).height(48);


        // Close goes through toggleVisible, so hiding the window this way still runs the
        // unapplied-changes check.
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.app.log("DBG", "cancel  button click");
                toggleVisible();
            }
        });

        // setMiddlePane runs before the info update because isRankUpPossible reads currentTable to
        // decide whether the passive limit applies. first() needs a non-empty skill list, since
        // libGDX Array.first throws on an empty array.
        classButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.app.log("DBG", "classButton  button click");
                setMiddlePane(classTable);
                updateSkillInfo(classSkillInfoArray.first());
            }
        });

        supportButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.app.log("DBG", "supportButton  button click");
                setMiddlePane(supportTable);
                updateSkillInfo(supportSkillInfoArray.first());
            }
        });


        // The passive tab uses updatePassiveSkillInfo, which shows effect percentages instead of
        // damage ranges.
        passiveButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.app.log("DBG", "passiveButton  button click");
                setMiddlePane(passivesTable);
                updatePassiveSkillInfo(passiveSkillInfoArray.first());
            }
        });

        reSpecButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.app.log("DBG", "reSpecButton  button click");
                resetSkills();
            }
        });

        requestChangesButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.app.log("DBG", "requestChangesButton  button click");
                requestChanges();
            }
        });

        undoChangesButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.app.log("DBG", "undoChangesButton  button click");
                undoChanges();
            }
        });

    }

    /**
     * Asks for confirmation before a reset. Only the Yes button (result true) sends the request,
     * and nothing changes locally until the answer arrives.
     */
    protected void resetSkills() {
        Dialog confirm = new Dialog("Reset Skills", skin, "dialog") {
            public void result(Object obj) {
                boolean result = (Boolean) obj;
                if (result) {
                    requestSkillReset();
                }
            }
        };
        String msg = "\n Are you sure you wan't to Reset all your Skill Points?" +
                "\n A full Skill Point Reset cost 5 Skull Gems." +
                "\n\n";
        confirm.text(msg);
        confirm.button("  Yes  ", true);
        confirm.button("  No  ", false);
        confirm.show(stage);
    }

    /**
     * Queues the reset request on the data client, not on the net client used by the rank-up and
     * skill-change requests. success starts false; skillResetResult takes a message of this type
     * and branches on its success flag.
     */
    protected void requestSkillReset() {

        DataNetwork.RequestSkillReset msg = new DataNetwork.RequestSkillReset();
        msg.characterDbId = game.characterDbId;
        msg.userName = game.userName;
        msg.passWord = game.passWord;
        msg.success = false;
        game.dataClient.getTcpQueue().addLast(msg);
    }

    /**
     * Applies a reset answer. On success the local player is reset in this order: used points to
     * zero, ranks cleared and set from a fixed default string, default class skills attached, and
     * the HUD bar rebuilt; then requestChanges sends the new bar. attachSkills has to come before
     * requestChanges because the request is built from activeSkills.
     */
    public void skillResetResult(DataNetwork.RequestSkillReset msg) {
        if (msg.success) {
            ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).usedSkillPoints = 0;
            ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).clearSkillRanks();
            ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).setSkillRanks("0=1,1=1,8=1,9=1,16=1,17=1");
            ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).attachSkills(game.getDefaultClassSkill());
            // The array is sized to the active skill count so toArray hands the HUD a Skill[] with
            // exactly one entry per active skill.
            Skill[] skillArray = new Skill[game.gameWorldScreen.ownPlayer.activeSkills.size()];
            game.gameWorldScreen.uiHUD.updateSKills(game.gameWorldScreen.ownPlayer.activeSkills.toArray(skillArray));
            requestChanges();
            updateGlow();

            // Refreshes the detail pane with the first skill of the visible tab, so the rank and
            // point labels show the state after the reset.
            if (currentTable == classTable) {
                updateSkillInfo(classSkillInfoArray.first());
            } else if (currentTable == supportTable) {
                updateSkillInfo(supportSkillInfoArray.first());
            } else {
                updatePassiveSkillInfo(passiveSkillInfoArray.first());
            }

            Dialog confirm = new Dialog("Reset Skills Result", skin, "dialog") {
                public void result(Object obj) {
                }
            };
            String msg2 = "\n All your Skills has been reset!\n";

            confirm.text(msg2);
            confirm.button("  OK  ", true);
            confirm.show(stage);
        } else {
            // On failure the dialog offers two buttons, but its result handler takes no action for
            // either of them.
            Dialog confirm = new Dialog("Reset Skills Result", skin, "dialog") {
                public void result(Object obj) {
                    boolean result = (Boolean) obj;
                    if (result) {
                    }
                }
            };
            String msg2 = "\n You do not have enough Skull Gems!\n" +
                    " A full Skill Point Reset cost 5 Skull Gems.\n" +
                    " You can buy Skull Gems in the Cash Shop (Google).\n";

            confirm.text(msg2);
            confirm.button("  Open Cash Shop  ", true);
            confirm.button("  Cancel  ", false);
            confirm.show(stage);
        }
    }

    /**
     * Makes the HUD skills button glow while used and total skill points differ: with 3 of 5 used
     * it glows, with 5 of 5 it does not.
     */
    public void updateGlow() {
        game.gameWorldScreen.uiHUD.setSkillsButtonGlow(((OwnPlayerObject) game.gameWorldScreen.ownPlayer).usedSkillPoints != ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).totalSkillPoints);
    }

    /**
     * Hiding runs the unapplied-changes check first. Showing reattaches the current table and
     * refreshes the detail pane with the first skill of that tab, replacing whichever skill was
     * selected before.
     */
    public void toggleVisible() {
        if (window.isVisible()) {
            checkForUnAppliedChanges();
            window.setVisible(false);
        } else {
            window.setVisible(true);
            // Passing currentTable swaps the cell's actor with itself, so the cell and the field
            // stay in step.
            setMiddlePane(currentTable);
            if (currentTable == classTable) {
                updateSkillInfo(classSkillInfoArray.first());
            } else if (currentTable == supportTable) {
                updateSkillInfo(supportSkillInfoArray.first());
            } else {
                updatePassiveSkillInfo(passiveSkillInfoArray.first());
            }
        }

    }

    /**
     * Compares the player's active skills, in order, with the server-confirmed ids in
     * skillIndexes, and offers to apply them if they differ. Order counts: with skillIndexes
     * "4,7,2," and active skills 4, 2, 7 the lengths match but positions 1 and 2 differ, so the
     * dialog opens.
     */
    private void checkForUnAppliedChanges() {

        boolean unapplied = false;
        // String.split drops trailing empty strings, so the trailing comma that requestChanges
        // writes adds no element: "4,7,2," gives three ids.
        String[] skillIds = game.gameWorldScreen.ownPlayer.skillIndexes.split(",");
        Gdx.app.log("DBG", "active skills size=" + game.gameWorldScreen.ownPlayer.activeSkills.size() + ", skilStr size=" + skillIds.length);
        // A different count counts as unapplied without comparing ids, which also keeps the loop
        // below from indexing past the end of either list.
        if (game.gameWorldScreen.ownPlayer.activeSkills.size() != skillIds.length) {
            unapplied = true;
        } else {
            for (int i = 0; i < skillIds.length; i++) {
                if (game.gameWorldScreen.ownPlayer.activeSkills.get(i).skillInfo.id != Integer.parseInt(skillIds[i])) {
                    unapplied = true;
                }
            }
        }

        if (unapplied) {
            Dialog confirm = new Dialog("Changes not applied!", skin, "dialog") {
                public void result(Object obj) {
                    boolean result = (Boolean) obj;
                    if (result) {
                        requestChanges();
                    }
                }
            };
            String msg = " Some changes are not applied!\n" +
                    " Please make sure that you apply any changes that you wan't to keep.";

            confirm.text(msg);
            confirm.button("  Apply  ", true);
            confirm.button("  Skip  ", false);
            confirm.show(stage);
        }

    }

    /**
     * Replaces the actor in the window cell that holds currentTable. The old table must still be
     * in that cell when the lookup runs, which is why currentTable changes only after the swap.
     */
    protected void setMiddlePane(Table table) {
        window.getCell(currentTable).setActor(table);
        currentTable = table;
    }

    /**
     * Builds the detail pane as a two-column grid. The rows are: name and status, a full-width
     * wrapped description, damage, cooldown and cast time, focus and ticks, range and size, then
     * the two secondary-effect rows, with the Rank Up button last. The initial label texts are
     * placeholders that the update methods overwrite.
     */
    private void createInfoTable() {

        Label.LabelStyle textLabelStyle = new Label.LabelStyle();
        textLabelStyle.font = skin.getFont("default-font");
        skillInfoLabel = new Label("", textLabelStyle);
        skillInfoLabel.setWrap(true);
        skillNameLabel = new Label("", skin);
        skillNameLabel.setColor(Color.ORANGE);

        rankUpButton = new TextButton("Rank Up", skin);
        statusLabel = new Label("", skin);

        castTime = new Label("Cast Time", skin);
        focusCost = new Label("Focus Cost", skin);
        coolDown = new Label("Cooldown", skin);
        damage = new Label("Damage", skin);
        damageNumber = new Label("0.0-0.0", skin);
        damageNumber.setColor(Color.ORANGE);
        range = new Label("Range", skin);
        size = new Label("Size", skin);
        second = new Label("Secondary:", skin);
        secondDesc = new Label("None", skin);
        secondDesc.setColor(Color.ORANGE);
        secondSeverety = new Label("Effect", skin);
        secondDuration = new Label("Duration", skin);
        ticks = new Label("Ticks", skin);

        infoTable.add(skillNameLabel).width(160).colspan(1);
        infoTable.add(statusLabel).width(160).colspan(1);

        infoTable.row();

        infoTable.add(skillInfoLabel).width(320).colspan(2);


        infoTable.row();

        infoTable.add(damage).width(160).colspan(1);
        infoTable.add(damageNumber).width(160).colspan(1);

        infoTable.row();
        infoTable.add(coolDown).width(160).colspan(1);
        infoTable.add(castTime).width(160).colspan(1);

        infoTable.row();
        infoTable.add(focusCost).width(160).colspan(1);
        infoTable.add(ticks).width(160).colspan(1);

        infoTable.row();
        infoTable.add(range).width(160).colspan(1);
        infoTable.add(size).width(160).colspan(1);

        infoTable.row();
        infoTable.add(second).width(160).colspan(1);
        infoTable.add(secondDesc).width(160).colspan(1);

        infoTable.row();
        infoTable.add(secondSeverety).width(160).colspan(1);
        infoTable.add(secondDuration).width(160).colspan(1);

        infoTable.row();
        infoTable.add(rankUpButton).width(140).height(48f).padTop(10).colspan(2);

        rankUpButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Gdx.app.log("DBG", "rank up  button click");
                rankUp();
            }
        });
    }

    /**
     * Builds a confirmation dialog that previews the next rank and passes the yes or no answer to
     * requestRankUp. The damage range is 0.9 to 1.1 times the power stat that matches the skill's
     * damage type: type 0 uses physical power, type 5 healing, and any other type magical power.
     */
    protected void rankUp() {
        Dialog confirm = new Dialog("Rank up " + currentSkillInfo.name, skin, "dialog") {
            public void result(Object obj) {
                boolean result = (Boolean) obj;
                requestRankUp(result);
            }
        };
        String msg = "";

        float dmgMin;
        float dmgMax;
        int rank = ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).getSkillRank(currentSkillInfo.id);

        if (currentSkillInfo.damageType == 0) { // physical
            dmgMin = 0.9f * ((CharacterObject) game.gameWorldScreen.ownPlayer).p_power;
            dmgMax = 1.1f * ((CharacterObject) game.gameWorldScreen.ownPlayer).p_power;
        } else if (currentSkillInfo.damageType == 5) { // healing
            dmgMin = 0.9f * ((CharacterObject) game.gameWorldScreen.ownPlayer).healing;
            dmgMax = 1.1f * ((CharacterObject) game.gameWorldScreen.ownPlayer).healing;
        } else { // magical
            dmgMin = 0.9f * ((CharacterObject) game.gameWorldScreen.ownPlayer).m_power;
            dmgMax = 1.1f * ((CharacterObject) game.gameWorldScreen.ownPlayer).m_power;
        }

        // The passive preview shows the next rank's value as a percentage. For any skill other
        // than id 39, a getDamage of 1.15 at the next rank reads "15.0% increase"; id 39 shows
        // getDamage times 100 twice, as a healing increase and a psyke decrease.
        if (currentTable.equals(passivesTable)) {

            String info = "";
            if (currentSkillInfo.id == 39) {
                info = "Healing increase " + df.format(currentSkillInfo.getDamage(rank + 1) * 100f) + "%\n" +
                        "Psyke decrease " + df.format(currentSkillInfo.getDamage(rank + 1) * 100f) + "%";
            } else {
                info = df.format(currentSkillInfo.getDamage(rank + 1) * 100f - 100f) + "% increase";
            }
            msg = "\n Are you sure you wan't to spend a Skill Point to Rank Up " + currentSkillInfo.name + "? \n" +
                    info +
                    "\n\n";

        } else {

            String damageChange = "";

            // Any skill whose name contains "Healing" is worded as a healing increase, whatever
            // its damage type.
            if (currentSkillInfo.name.indexOf("Healing") >= 0) {
                damageChange = " Healing increase:\n ";
            } else {
                damageChange = " Damage increase:\n ";
            }

            String secondaryChange = "";

            // Secondary severity comes from the skill itself when it has a secondary effect,
            // otherwise from its on-hit info; the two named skills get no severity line. Both
            // branches read the severity array at indices rank and rank + 1.
            if (currentSkillInfo.secondaryEffect != 0) {
                if (currentSkillInfo.name.equalsIgnoreCase("Bull Rush") || currentSkillInfo.name.equalsIgnoreCase("Telekinetic Storm")) {
                    secondaryChange = "";
                } else {
                    secondaryChange = " Secondary effect change:\n " + df.format(currentSkillInfo.secondaryEffectSeverity[rank] * 100f) + "% to " + df.format(currentSkillInfo.secondaryEffectSeverity[rank + 1] * 100f) + "%";
                }
            } else if (currentSkillInfo.onHitInfo != null && currentSkillInfo.onHitInfo.secondaryEffect != 0) {
                secondaryChange = " Secondary effect change:\n " + df.format(currentSkillInfo.onHitInfo.secondaryEffectSeverity[rank] * 100f) + "% to " + df.format(currentSkillInfo.onHitInfo.secondaryEffectSeverity[rank + 1] * 100f) + "%";
            }
            // Damage comes from the on-hit info when there is one, otherwise from the skill. With
            // p_power 50 and getDamage 1.2 now and 1.4 next, the line reads "54.0 - 66.0 to 63.0 -
            // 77.0".
            if (currentSkillInfo.onHitInfo != null) {
                damageChange += df.format((currentSkillInfo.onHitInfo.getDamage(rank) * dmgMin)) + " - " + df.format((currentSkillInfo.onHitInfo.getDamage(rank) * dmgMax)) + " to " +
                        df.format((currentSkillInfo.onHitInfo.getDamage(rank + 1) * dmgMin)) + " - " + df.format((currentSkillInfo.onHitInfo.getDamage(rank + 1) * dmgMax));
            } else {
                damageChange += df.format((currentSkillInfo.getDamage(rank) * dmgMin)) + " - " + df.format((currentSkillInfo.getDamage(rank) * dmgMax)) + " to " +
                        df.format((currentSkillInfo.getDamage(rank + 1) * dmgMin)) + " - " + df.format((currentSkillInfo.getDamage(rank + 1) * dmgMax));
            }

            msg = "\n Are you sure you wan't to spend a Skill Point to Rank Up " + currentSkillInfo.name + "? \n\n" +
                    " The next rank will give you the following improvements:\n\n" +
                    damageChange +
                    "\n\n" +
                    secondaryChange +
                    "\n\n";
        }

        confirm.text(msg);
        confirm.button("  Yes  ", true);
        confirm.button("  No  ", false);
        confirm.show(stage);
    }

    /**
     * Sends a rank-up request only when the dialog answer is true. The message carries the
     * player's whole rank string, not just the id of the skill being raised.
     */
    protected void requestRankUp(Boolean confirm) {
        if (confirm) {
            Network.RequestSkillRankUp msg = new Network.RequestSkillRankUp();
            msg.characterDbId = game.characterDbId;
            msg.characterSimId = game.gameWorldScreen.ownPlayer.id;
            msg.userName = game.userName;
            msg.passWord = game.passWord;
            // Starts empty; the loop adds one "id=rank," entry for every other skill.
            msg.skillRanksStr = new String();

            // all other ranks unchanged, the current skill's rank raised by one at the end
            for (final int id : ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).skillRanksMap.keySet()) {
                if (id != currentSkillInfo.id) {
                    msg.skillRanksStr += id + "=" + ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).getSkillRank(id) + ",";
                }
            }
            // Example: with ranks 0=1, 1=2 and 8=1 and skill 1 selected, the string becomes
            // "0=1,8=1,1=3", with the other entries in key-set iteration order.
            msg.skillRanksStr += currentSkillInfo.id + "=" + (((OwnPlayerObject) game.gameWorldScreen.ownPlayer).getSkillRank(currentSkillInfo.id) + 1);
            Gdx.app.log("DBG", "Skill rank String=" + msg.skillRanksStr);

            // Local ranks are not changed here; this method only queues the request.
            game.netClient.getTcpQueue().addLast(msg);
        }

    }

    /**
     * Loads all support skills and makes one icon button per skill, which selects that skill in
     * the detail pane and is registered as a drag source for the HUD action bar. The buttons are
     * then laid out three per row under a wrapped instruction label.
     */
    private void createSupportTable() {
        supportSkillInfoArray = game.skillHandler.getAllSupportSkills();
        for (int i = 0; i < supportSkillInfoArray.size; i++) {
            final SkillInfo skillInfo = supportSkillInfoArray.get(i);
            // The up, down and checked drawables all use the same icon, so the button looks the
            // same when pressed.
            final Button b = new Button(new TextureRegionDrawable(skillInfo.iconTexture), new TextureRegionDrawable(skillInfo.iconTexture), new TextureRegionDrawable(skillInfo.iconTexture));
            supportSkillButtons.add(b);
            b.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    Gdx.app.log("DBG", "support skill button click");
                    updateSkillInfo(skillInfo);
                }
            });
            game.gameWorldScreen.uiHUD.skillsDragAndDrop.addSource(new SkillSource(b, skillInfo, game));
        }
        Label instructLabel = new Label("Drag and Drop skills from here to your action bar in the bottom right corner.", skin);
        instructLabel.setWrap(true);
        supportTable.add(instructLabel).width(320).padBottom(5).colspan(3);
        supportTable.row();
        int cellCnt = 0;
        for (int i = 0; i < supportSkillButtons.size; i++) {
            {
                // The counter starts at 0, so seven buttons fill rows of 3, 3 and 1.
                if (cellCnt >= 3) {
                    supportTable.row();
                    cellCnt = 0;
                }
                supportTable.add(supportSkillButtons.get(i)).size(76, 76).pad(5).colspan(1);
                cellCnt++;
            }
        }
    }

    /**
     * Passive buttons only show the skill's info; unlike the other tabs they are not registered
     * for drag and drop. They are laid out four per row.
     */
    private void createPassivesTable() {
        passiveSkillInfoArray = game.skillHandler.getAllPassiveSkills();
        for (int i = 0; i < passiveSkillInfoArray.size; i++) {
            final SkillInfo skillInfo = passiveSkillInfoArray.get(i);
            final Button b = new Button(new TextureRegionDrawable(passiveSkillInfoArray.get(i).iconTexture), new TextureRegionDrawable(passiveSkillInfoArray.get(i).iconTexture), new TextureRegionDrawable(passiveSkillInfoArray.get(i).iconTexture));
            passiveSkillButtons.add(b);
            b.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    Gdx.app.log("DBG", "skill button click");
                    updatePassiveSkillInfo(skillInfo);
                }
            });
        }
        Label instructLabel = new Label("Passive skills give an effect that is always applied. You can have up to 3 passive skills.", skin);
        instructLabel.setWrap(true);
        passivesTable.add(instructLabel).padBottom(5).width(320).colspan(4);
        passivesTable.row();
        int cellCnt = 0;
        for (int i = 0; i < passiveSkillButtons.size; i++) {
            {
                if (cellCnt >= 4) {
                    passivesTable.row();
                    cellCnt = 0;
                }
                passivesTable.add(passiveSkillButtons.get(i)).size(76, 76).pad(4).colspan(1);
                cellCnt++;
            }
        }
    }

    /**
     * Switches the class tab to another class's skills. The old drag sources are unregistered from
     * the HUD before the lists are cleared, then the same classTable object is emptied and
     * rebuilt, so the window cell keeps holding it.
     */
    public void reloadClassTable(int classId) {
        currentClass = classId;
        for (SkillSource source : classSkillSources) {
            game.gameWorldScreen.uiHUD.skillsDragAndDrop.removeSource(source);
        }
        classSkillSources.clear();
        classSkillButtons.clear();
        // Table.reset also resets the table's alignment and padding, which is why createClassTable
        // sets them again.
        classTable.reset();
        createClassTable();
    }

    private void createClassTable() {

        classTable.align(Align.top);
        classTable.padTop(20);
        // For a class id other than 0, 1 or 2, the previous classSkillInfoArray is kept and its
        // buttons are rebuilt.
        if (currentClass == 0) {
            classSkillInfoArray = game.skillHandler.getAllWarriorSkills();
        } else if (currentClass == 1) {
            classSkillInfoArray = game.skillHandler.getAllMageSkills();
        } else if (currentClass == 2) {
            classSkillInfoArray = game.skillHandler.getAllArcherSkills();
        }

        for (int i = 0; i < classSkillInfoArray.size; i++) {
            final SkillInfo skillInfo = classSkillInfoArray.get(i);
            final Button b = new Button(new TextureRegionDrawable(skillInfo.iconTexture), new TextureRegionDrawable(classSkillInfoArray.get(i).iconTexture), new TextureRegionDrawable(classSkillInfoArray.get(i).iconTexture));
            classSkillButtons.add(b);
            b.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    Gdx.app.log("DBG", "skill button click");
                    updateSkillInfo(skillInfo);
                }
            });

            // Each source is stored in classSkillSources as well as registered, so
            // reloadClassTable can remove exactly these later.
            SkillSource source = new SkillSource(b, classSkillInfoArray.get(i), game);
            classSkillSources.add(source);
            game.gameWorldScreen.uiHUD.skillsDragAndDrop.addSource(source);
        }

        Label instructLabel = new Label("Drag and Drop skills from here to your action bar in the bottom right corner.", skin);
        instructLabel.setWrap(true);
        classTable.add(instructLabel).width(320).padBottom(5).colspan(3);
        classTable.row();
        // The counter starts at 1, so the first row holds two buttons and later rows three: seven
        // buttons fill rows of 2, 3 and 2.
        int cellCnt = 1;
        for (int i = 0; i < classSkillButtons.size; i++) {
            {
                if (cellCnt >= 3) {
                    classTable.row();
                    cellCnt = 0;
                }
                classTable.add(classSkillButtons.get(i)).size(76, 76).pad(5).colspan(1);
                cellCnt++;
            }
        }
    }

    /**
     * Fills the detail pane for a passive skill. The timing, focus, range and size rows are
     * blanked, and the effect is shown as a percentage of the rank's value. With getDamage 1.1 at
     * the current rank, a skill other than id 39 reads "10.0% inc."; id 39 shows getDamage times
     * 100 without subtracting 100.
     */
    protected void updatePassiveSkillInfo(SkillInfo skillInfo) {
        currentSkillInfo = skillInfo;
        skillPointsLabel.setText("Skill Points: " + ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).usedSkillPoints + " / " + ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).totalSkillPoints);
        int rank = ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).getSkillRank(skillInfo.id);
        // Any rank of zero or below counts as not learnt.
        if (rank <= 0) {
            statusLabel.setColor(Color.RED);
            statusLabel.setText("Not Learnt");
        } else {
            statusLabel.setText("Rank " + rank);
            statusLabel.setColor(Color.YELLOW);
        }

        // Rank Up visibility depends on currentTable and currentSkillInfo, and both are already
        // set when this line runs.
        rankUpButton.setVisible(isRankUpPossible());

        skillNameLabel.setText(skillInfo.name);
        skillInfoLabel.setText(skillInfo.description + "\n" + "\n");
        castTime.setText("");
        focusCost.setText("");
        coolDown.setText("");
        damage.setText("Effect: ");
        if (skillInfo.id == 39) {
            damageNumber.setText(df.format(skillInfo.getDamage(rank) * 100f) + "% inc/dec.");
        } else {
            damageNumber.setText(df.format(skillInfo.getDamage(rank) * 100f - 100f) + "% inc.");
        }
        ticks.setText("");
        range.setText("");
        size.setText("");
        Gdx.app.log("DBG", "Secondary desc id=" + skillInfo.secondaryEffect);
        second.setText("Secondary: ");
        // The secondary effect comes from the skill itself when set, otherwise from its on-hit
        // info; severity is read at the current rank's index.
        if (skillInfo.secondaryEffect == 0) {

            if (skillInfo.onHitInfo != null && skillInfo.onHitInfo.secondaryEffect != 0) {
                secondDesc.setText(getSecondaryDesc(skillInfo.onHitInfo.secondaryEffect));
                secondSeverety.setText("Severity: " + df.format(skillInfo.onHitInfo.secondaryEffectSeverity[rank] * 100f) + "%");
                secondDuration.setText("Duration: " + df.format(skillInfo.onHitInfo.secondaryDuration) + "s.");
            } else {
                secondDesc.setText("None");
                secondSeverety.setText("");
                secondDuration.setText("");
            }

        } else {

            secondDesc.setText(getSecondaryDesc(skillInfo.secondaryEffect));
            secondSeverety.setText("Severity: " + df.format(skillInfo.secondaryEffectSeverity[rank] * 100f) + "%");
            secondDuration.setText("Duration: " + df.format(skillInfo.secondaryDuration) + "s.");
        }
    }

    /**
     * Fills the detail pane for a class or support skill. The damage range is the rank's damage
     * factor times 0.9 and 1.1 of the matching power stat, with the factor taken from the on-hit
     * info when the skill has one.
     */
    public void updateSkillInfo(SkillInfo skillInfo) {

        currentSkillInfo = skillInfo;
        skillPointsLabel.setText("Skill Points: " + ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).usedSkillPoints + " / " + ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).totalSkillPoints);
        int rank = ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).getSkillRank(skillInfo.id);
        if (rank <= 0) {
            statusLabel.setColor(Color.RED);
            statusLabel.setText("Not Learnt");
        } else {
            statusLabel.setText("Rank " + rank);
            statusLabel.setColor(Color.YELLOW);
        }
        rankUpButton.setVisible(isRankUpPossible());
        skillNameLabel.setText(skillInfo.name);
        skillInfoLabel.setText(skillInfo.description + "\n" + "\n");
        castTime.setText("Cast: " + df.format(skillInfo.castTime) + "s.");
        focusCost.setText("Focus: " + skillInfo.focus);
        coolDown.setText("Cooldown: " + df.format(skillInfo.coolDown) + "s.");
        float dmgMin;
        float dmgMax;
        if (skillInfo.damageType == 0) { // physical
            dmgMin = 0.9f * ((CharacterObject) game.gameWorldScreen.ownPlayer).p_power;
            dmgMax = 1.1f * ((CharacterObject) game.gameWorldScreen.ownPlayer).p_power;
        } else if (currentSkillInfo.damageType == 5) { // healing
            dmgMin = 0.9f * ((CharacterObject) game.gameWorldScreen.ownPlayer).healing;
            dmgMax = 1.1f * ((CharacterObject) game.gameWorldScreen.ownPlayer).healing;
        } else {
            dmgMin = 0.9f * ((CharacterObject) game.gameWorldScreen.ownPlayer).m_power;
            dmgMax = 1.1f * ((CharacterObject) game.gameWorldScreen.ownPlayer).m_power;
        }

        // Any skill whose name contains "Healing" is labelled as healing, whatever its damage
        // type.
        if (skillInfo.name.indexOf("Healing") >= 0) {
            damage.setText("Healing: ");
        } else {
            damage.setText("Damage: ");
        }
        if (skillInfo.onHitInfo != null) {
            Gdx.app.log("DBG", "dmgmin=" + dmgMin + ", dmg=" + skillInfo.onHitInfo.getDamage(((OwnPlayerObject) game.gameWorldScreen.ownPlayer).getSkillRank(skillInfo.id)) + ", rank=" + ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).getSkillRank(skillInfo.id));
            damageNumber.setText(df.format(skillInfo.onHitInfo.getDamage(((OwnPlayerObject) game.gameWorldScreen.ownPlayer).getSkillRank(skillInfo.id)) * dmgMin) + "-" +
                    df.format(skillInfo.onHitInfo.getDamage(((OwnPlayerObject) game.gameWorldScreen.ownPlayer).getSkillRank(skillInfo.id)) * dmgMax));
        } else {
            damageNumber.setText(df.format(skillInfo.getDamage(((OwnPlayerObject) game.gameWorldScreen.ownPlayer).getSkillRank(skillInfo.id)) * dmgMin) + "-" +
                    df.format(skillInfo.getDamage(((OwnPlayerObject) game.gameWorldScreen.ownPlayer).getSkillRank(skillInfo.id)) * dmgMax));
        }

        // Ticks are shown only for skills that have no on-hit info and more than one tick.
        if (skillInfo.totalTicks > 1 && skillInfo.onHitInfo == null) {
            ticks.setText("Ticks: " + skillInfo.totalTicks);
        } else {
            ticks.setText("Ticks: n/a");
        }
        range.setText("Range: " + df.format(skillInfo.maxRange) + "m");
        // Homing skills show no size. Shape 0 shows width as a radius; other shapes show double
        // height by double width, so height 3 and width 1.5 read "6.0x3.0".
        if (skillInfo.homing) {
            size.setText("Size: n/a");
        } else if (skillInfo.shapeIndex == 0) {
            size.setText("Radius: " + skillInfo.width + "m");
        } else {
            size.setText("Size: " + skillInfo.height * 2f + "x" + skillInfo.width * 2f);
        }
        Gdx.app.log("DBG", "Secondary desc id=" + skillInfo.secondaryEffect);
        second.setText("Secondary: ");
        if (skillInfo.secondaryEffect == 0) {

            if (skillInfo.onHitInfo != null && skillInfo.onHitInfo.secondaryEffect != 0) {
                secondDesc.setText(getSecondaryDesc(skillInfo.onHitInfo.secondaryEffect));
                secondSeverety.setText("Severity: " + df.format(skillInfo.onHitInfo.secondaryEffectSeverity[rank] * 100f) + "%");
                secondDuration.setText("Duration: " + df.format(skillInfo.onHitInfo.secondaryDuration) + "s.");
            } else {
                secondDesc.setText("None");
                secondSeverety.setText("");
                secondDuration.setText("");
            }

        } else if (skillInfo.name.equalsIgnoreCase("Bull Rush") || skillInfo.name.equalsIgnoreCase("Telekinetic Storm")) {
            // The two named skills show the effect name but leave the severity and duration lines
            // blank.
            secondDesc.setText(getSecondaryDesc(skillInfo.secondaryEffect));
            secondSeverety.setText("");
            secondDuration.setText("");
        } else {
            secondDesc.setText(getSecondaryDesc(skillInfo.secondaryEffect));
            secondSeverety.setText("Severity: " + df.format(skillInfo.secondaryEffectSeverity[rank] * 100f) + "%");
            secondDuration.setText("Duration: " + df.format(skillInfo.secondaryDuration) + "s.");
        }

    }

    /**
     * Rank Up is offered while unspent points remain and the skill's rank is below 5. For example,
     * 4 of 5 points used at rank 3 shows the button, while rank 5, or 5 of 5 points used, hides
     * it.
     */
    private boolean isRankUpPossible() {

        // a new passive skill can't be learnt once 3 passives are already in use
        if (currentTable.equals(passivesTable) && ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).getNrOfPassiveSkills() >= 3 && ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).getSkillRank(currentSkillInfo.id) == 0) {
            return false;
        } else if (((OwnPlayerObject) game.gameWorldScreen.ownPlayer).usedSkillPoints < ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).totalSkillPoints && ((OwnPlayerObject) game.gameWorldScreen.ownPlayer).getSkillRank(currentSkillInfo.id) < 5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps secondary effect ids to display names; any id not listed returns an empty string. Ids
     * 14 and 18 give the same text.
     */
    private CharSequence getSecondaryDesc(int se) {
        Gdx.app.log("DBG", "Secondary desc id=" + se);
        return (se == 10) ? "Armor Up" :
                (se == 11) ? "Armor Down" :
                        (se == 13) ? "Aura Down" :
                                (se == 12) ? "Aura Up" :
                                        (se == 15) ? "Focus Gain" :
                                                (se == 1) ? "Life Gain" :
                                                        (se == 7) ? "Power Down" :
                                                                (se == 6) ? "Power Up" :
                                                                        (se == 9) ? "Psyke Down" :
                                                                                (se == 8) ? "Psyke Up" :
                                                                                        (se == 5) ? "Immobilize" :
                                                                                                (se == 14) ? "Armor & Aura Up" :
                                                                                                        (se == 18) ? "Armor & Aura Up" :
                                                                                                                (se == 21) ? "Power & Psyke Up" :
                                                                                                                        (se == 20) ? "Armor & Aura Down" :
                                                                                                                                (se == 19) ? "Power & Psyke Down" :
                                                                                                                                        (se == 3) ? "Slow" :
                                                                                                                                                (se == 2) ? "Push Back" : (se == 4) ? "Stun" : "";
    }

    /**
     * Reattaches skills from skillIndexes, the last bar the server confirmed, and rebuilds the HUD
     * bar from the result, which discards unapplied local changes.
     */
    protected void undoChanges() {
        game.gameWorldScreen.ownPlayer.attachSkills(game.gameWorldScreen.ownPlayer.skillIndexes);
        Skill[] skillArray = new Skill[game.gameWorldScreen.ownPlayer.activeSkills.size()];
        game.gameWorldScreen.uiHUD.updateSKills(game.gameWorldScreen.ownPlayer.activeSkills.toArray(skillArray));
    }


    /**
     * Re-renders currentSkillInfo with the layout of the visible tab, for use after the player's
     * stats or ranks change. It needs a skill to have been selected earlier.
     */
    public void updateProperties() {
        if (currentTable.equals(passivesTable)) {
            updatePassiveSkillInfo(currentSkillInfo);
        } else {
            updateSkillInfo(currentSkillInfo);
        }
    }

    /**
     * Sends the current action bar to the server as a comma-terminated id list built from at most
     * the first four active skills: skills 3, 5 and 9 give "3,5,9,". At least one active skill is
     * needed, because the first entry is read unconditionally.
     */
    protected void requestChanges() {

        Network.RequestSkillsChange msg = new Network.RequestSkillsChange();
        msg.characterDbId = game.characterDbId;
        msg.characterSimId = game.gameWorldScreen.ownPlayer.id;
        msg.userName = game.userName;
        msg.passWord = game.passWord;
        msg.skillIdices = game.gameWorldScreen.ownPlayer.activeSkills.get(0).skillInfo.id + ",";
        if (game.gameWorldScreen.ownPlayer.activeSkills.size() >= 2) {
            msg.skillIdices += game.gameWorldScreen.ownPlayer.activeSkills.get(1).skillInfo.id + ",";
        }
        if (game.gameWorldScreen.ownPlayer.activeSkills.size() >= 3) {
            msg.skillIdices += game.gameWorldScreen.ownPlayer.activeSkills.get(2).skillInfo.id + ",";
        }
        if (game.gameWorldScreen.ownPlayer.activeSkills.size() >= 4) {
            msg.skillIdices += game.gameWorldScreen.ownPlayer.activeSkills.get(3).skillInfo.id + ",";
        }
        Gdx.app.log("DBG", "requesting change of skills to:" + msg.skillIdices);

        game.netClient.getTcpQueue().addLast(msg);
    }

    /**
     * On success the server's list becomes the confirmed skillIndexes that undoChanges and
     * checkForUnAppliedChanges compare against. On failure the local active skills are left as
     * they are and only a message is shown.
     */
    public void applySkillChangeResultFromServer(Network.SkillsChangeResult msg) {
        if (msg.success) {
            game.gameWorldScreen.ownPlayer.skillIndexes = msg.skillIndices;

            Dialog confirm = new Dialog("Skill Change", skin, "dialog") {
                public void result(Object obj) {

                }
            };
            String msg2 = " Skill change was successful!";

            confirm.text(msg2);
            confirm.button("  OK  ", true);
            confirm.show(stage);
        } else {
            Dialog confirm = new Dialog("Skill Change", skin, "dialog") {
                public void result(Object obj) {

                }
            };
            String msg2 = " Failed to chage Skills!\n Please make sure that you are connected.";

            confirm.text(msg2);
            confirm.button("  OK  ", true);
            confirm.show(stage);
        }
    }
}
