/*
 * Builds and runs a menu screen on a scene2d stage laid out in a fixed 1000 by 625 virtual area,
 * with buttons, status labels and popup windows that all start hidden until updateLoginInfo
 * reveals them and fills them from fields on game. setCharacters fills a table with one checkable
 * class icon and one caption per character, and touching an icon records the choice on both the
 * screen and game. Enter World then uses selectedCharacterIndex to set the class and name,
 * connects, and switches to the loading screen. Create New opens the character window, or, when
 * slots are used up, a dialog leading to the gem store. show loads the background texture and
 * starts menu music, and hide removes and unloads it.
 */
package com.evvarel.game.sylvass.screen;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.netcode.DataNetwork;
import com.evvarel.game.sylvass.view.AccountWindow;
import com.evvarel.game.sylvass.view.CashStoreWindow;
import com.evvarel.game.sylvass.view.CreateCharacterWindow;
import com.evvarel.game.sylvass.view.GemStoreWindow;
import com.evvarel.game.sylvass.view.LoginWindow;
import com.evvarel.game.sylvass.view.MenuLeaderboardWindow;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * Every InputProcessor callback below returns false; real input goes through the stage, which
 * createUI and resetInputProcessor install as the input processor.
 */
public class MainMenuScreen implements Screen, InputProcessor {

    public SylvassGame game;
    private Stage stage;
    private SpriteBatch batch;
    private BitmapFont font;

    private TextButton exitButton;
    private Container<Button> exitCont;

    private TextButton enterWorldButton;
    private Container<Button> enterWorldCont;

    private TextButton createNewButton;
    private Container<Button> createNewCont;

    private TextButton leaderboardButton;
    private Container<Button> leaderboardCont;

    private TextButton buyButton;
    private Container<Button> buyCont;

    private TextButton storeButton;
    private Container<Button> storeCont;

    public Label gemsLabel;
    private Container<Label> gemsLabelCont;

    public Label slotsLabel;
    private Container<Label> slotsLabelCont;

    public Label slotsStateLabel;
    private Container<Label> slotsStateLabelCont;

    public Image gemsIcon;
    private Container<Image> gemsIconCont;

    private Table buttonContainer;

    /**
     * Holds the character icon buttons so that exactly one can be checked at a time once any are
     * added.
     */
    public ButtonGroup<Button> characterGrp;
    /**
     * Index into characters that enterWorld reads; setCharacters resets it to 0 for a non-empty
     * list and each icon's touch handler overwrites it.
     */
    public int selectedCharacterIndex;

    /**
     * Spacing unit in virtual coordinates; nearly every position below is a multiple of it, so it
     * must be set before createUI runs.
     */
    private float margin;

    private Skin skin;

    public LoginWindow loginWindow;
    public AccountWindow accountWindow;
    public CreateCharacterWindow createCharacterWindow;
    public MenuLeaderboardWindow menuLeaderboardWindow;
    public GemStoreWindow menuGemStoreWindow;
    private CashStoreWindow menuCashStoreWindow;

    /**
     * Stays null until setCharacters or getCharacters assigns it; createNewCharacter and
     * updateLoginInfo both treat null as having no characters.
     */
    public Array<DataNetwork.CharacterSummary> characters;

    public Label premiumTextLabel;
    public Label premiumStateLabel;
    public Label xpBoostLabel;
    public Label xpBoostStateLabel;
    private Container<Label> premiumTextLabelCont;
    private Container<Label> premiumStateLabelCont;
    private Container<Label> xpBoostLabelCont;
    private Container<Label> xpBoostStateLabelCont;

    private Image screenBg;

    /**
     * Plain style with only a font and no background, used for the corner buttons.
     */
    private TextButton.TextButtonStyle textButtonStyle;
    /**
     * Rounded style whose up and down drawables are the same, so pressing these buttons shows no
     * visual change.
     */
    private TextButton.TextButtonStyle textButtonStyle2;


    /**
     * The constructor builds the whole UI at once, so every widget and window exists before show
     * or render is called.
     */
    public MainMenuScreen(SylvassGame game) {
        this.game = game;

        // Add listening for the back button.
        Gdx.input.setCatchMenuKey(true);
        // Catching back and menu keeps the platform from acting on them by default; on Android,
        // back would otherwise leave the app.
        Gdx.input.setCatchBackKey(true);
        batch = new SpriteBatch();
        margin = 10;

        selectedCharacterIndex = 0;

        createUI();
    }

    /**
     * Creates the stage, every widget, container and window, adds them to the stage hidden, and
     * wires the button listeners.
     */
    private void createUI() {

        stage = new Stage();
        // The layout assumes a 1000x625 world centred on (500, 312.5); resize restores that centre
        // whenever the viewport extends the world.
        stage.setViewport(new ExtendViewport(1000f, 625f, stage.getCamera()));

        font = Assets.titleFont;
        skin = Assets.skin;

        Gdx.input.setInputProcessor(stage);

        gemsLabel = new Label("", skin);
        slotsLabel = new Label("Characters", skin);
        // Placeholder text; updateLoginInfo replaces it with the real count and slot total.
        slotsStateLabel = new Label("0/1 ", skin);

        premiumTextLabel = new Label("Premium", skin);
        premiumStateLabel = new Label("Inactive", skin);

        xpBoostLabel = new Label("XP Boost", skin);
        xpBoostStateLabel = new Label("0%", skin);

        gemsIcon = new Image(Assets.guiAtlas.findRegion("gem"));
        gemsIcon.setSize(48f, 48f);

        buttonContainer = new Table(Assets.skin);
        buttonContainer.setPosition(500f, 375f);

        characterGrp = new ButtonGroup<Button>();
        // With a minimum of one checked, the group checks the first button added, which matches
        // selectedCharacterIndex starting at 0.
        characterGrp.setMaxCheckCount(1);
        characterGrp.setMinCheckCount(1);

        textButtonStyle2 = new TextButton.TextButtonStyle();
        textButtonStyle2.up = skin.getDrawable("button-round-down");
        textButtonStyle2.down = skin.getDrawable("button-round-down");
        textButtonStyle2.font = font;
        textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = font;

        createNewButton = new TextButton(" Create New ", textButtonStyle2);
        enterWorldButton = new TextButton( " Enter World ", textButtonStyle2);
        exitButton = new TextButton("Exit", textButtonStyle);
        buyButton = new TextButton("Buy Gems", textButtonStyle);
        storeButton = new TextButton("Gem Store", textButtonStyle);
        leaderboardButton = new TextButton("Leaderboards", textButtonStyle);

        gemsIconCont = new Container(gemsIcon);
        // Example: with margin 10 and the 48-unit icon, this gives (10 + 24, 40 + 24) = (34, 64);
        // updateLoginInfo later moves it beside the buy button.
        gemsIconCont.setPosition(margin + gemsIcon.getWidth() * 0.5f,margin * 4f + gemsIcon.getHeight() * 0.5f);
        gemsIconCont.setSize(40f, 40f);

        gemsLabelCont = new Container(gemsLabel);
        gemsLabelCont.setPosition(margin * 2f + gemsIcon.getWidth() + gemsLabel.getWidth() * 0.5f,margin * 4f + gemsLabel.getHeight() * 0.5f);


        premiumTextLabelCont = new Container(premiumTextLabel);
        premiumTextLabelCont.setPosition(margin + premiumTextLabel.getWidth() * 0.5f,margin * 4f + premiumTextLabel.getHeight() * 0.5f);

        premiumStateLabelCont = new Container(premiumStateLabel);
        premiumStateLabelCont.setPosition(margin + premiumStateLabel.getWidth() * 0.5f,margin * 4f + premiumStateLabel.getHeight() * 0.5f);

        xpBoostLabelCont = new Container(xpBoostLabel);
        xpBoostLabelCont.setPosition(margin + xpBoostLabel.getWidth() * 0.5f,margin * 4f + xpBoostLabel.getHeight() * 0.5f);

        xpBoostStateLabelCont = new Container(xpBoostStateLabel);

        slotsLabelCont = new Container(slotsLabel);
        slotsLabelCont.setPosition(margin + slotsLabel.getWidth() * 0.5f,margin * 6f + slotsLabel.getHeight() * 0.5f);

        slotsStateLabelCont = new Container(slotsStateLabel);

        createNewCont = new Container(createNewButton);
        // Places Create New left of centre and below the midline: x = 500 - width/2 - 30, y =
        // 312.5 - 80 - height. Enter World below mirrors it to the right.
        createNewCont.setPosition(500f - createNewButton.getWidth() * 0.5f - 3f * margin, 312.5f - 8f * margin - createNewButton.getHeight());

        enterWorldCont = new Container(enterWorldButton);
        enterWorldCont.setPosition(500f + enterWorldButton.getWidth() * 0.5f + 3f * margin, 312.5f - 8f * margin - enterWorldButton.getHeight());

        exitCont = new Container(exitButton);
        // Exit sits at the top left (y = 625 - 10 - height/2), Buy at the bottom left, Gem Store
        // at the top right and Leaderboards at the bottom right.
        exitCont.setPosition(margin * 2f + exitButton.getWidth() * 0.5f,625f - margin - exitButton.getHeight() * 0.5f);

        buyCont = new Container(buyButton);
        buyCont.setPosition(margin * 2f + buyButton.getWidth() * 0.5f,margin + buyButton.getHeight() * 0.5f);

        storeCont = new Container(storeButton);
        storeCont.setPosition(1000f - margin * 2f - storeButton.getWidth() * 0.5f,625f - margin - storeButton.getHeight() * 0.5f);

        leaderboardCont = new Container(leaderboardButton);
        leaderboardCont.setPosition(1000f - margin * 2f - leaderboardButton.getWidth() * 0.5f,margin + leaderboardButton.getHeight() * 0.5f);

        // Everything starts hidden so that only the login and account windows can show before
        // login; updateLoginInfo turns all of these on.
        premiumTextLabelCont.setVisible(false);
        buttonContainer.setVisible(false);
        createNewCont.setVisible(false);
        enterWorldCont.setVisible(false);
        exitCont.setVisible(false);
        buyCont.setVisible(false);
        gemsIconCont.setVisible(false);
        gemsLabelCont.setVisible(false);

        xpBoostLabelCont.setVisible(false);
        premiumStateLabelCont.setVisible(false);
        slotsLabelCont.setVisible(false);
        leaderboardCont.setVisible(false);
        storeCont.setVisible(false);
        xpBoostStateLabelCont.setVisible(false);
        slotsStateLabelCont.setVisible(false);

        // Actors draw in the order they are added; the background added in show is pushed behind
        // all of them.
        stage.addActor(buttonContainer);
        stage.addActor(createNewCont);
        stage.addActor(enterWorldCont);
        stage.addActor(exitCont);
        stage.addActor(buyCont);
        stage.addActor(premiumTextLabelCont);
        stage.addActor(premiumStateLabelCont);
        stage.addActor(xpBoostLabelCont);
        stage.addActor(gemsIconCont);
        stage.addActor(gemsLabelCont);

        stage.addActor(slotsLabelCont);

        stage.addActor(leaderboardCont);
        stage.addActor(storeCont);
        stage.addActor(xpBoostStateLabelCont);
        stage.addActor(slotsStateLabelCont);

        // Each bounds rectangle is centred in the virtual area; for login, 255 + 490/2 = 500 and
        // 142.5 + 340/2 = 312.5.
        loginWindow = new LoginWindow(this, stage);
        loginWindow.init(true, "Login", new Rectangle(255.0f, 142.5f, 490.0f, 340.0f), "data/uiskin.json");

        accountWindow = new AccountWindow(this, stage);
        accountWindow.init(true, "Create Account", new Rectangle(220.0f, 112.5f, 560.0f, 400.0f), "data/uiskin.json");

        createCharacterWindow = new CreateCharacterWindow(this, stage);
        createCharacterWindow.init(true, "Create Character", new Rectangle(135.0f, 52.5f, 730.0f, 520.0f), "data/uiskin.json");

        // The leaderboard and store windows take the skin and game, where the windows above take
        // this screen.
        menuLeaderboardWindow = new MenuLeaderboardWindow(stage, skin, game);
        menuLeaderboardWindow.init("Leaderboards", new Rectangle(10f, 10f, 980f, 605f));

        menuGemStoreWindow = new GemStoreWindow(stage,skin,game,false);
        menuGemStoreWindow.init("Gem Store", new Rectangle(50f, 12.5f, 900f, 600f));

        menuCashStoreWindow = new CashStoreWindow(stage,skin,game);
        menuCashStoreWindow.init("Google Play Store", new Rectangle(50f, 12.5f, 900f, 600f));


        // Each button acts on touchDown; returning true claims the touch so the stage sends the
        // matching touchUp to this listener, which does nothing, so the action fires on press
        // rather than release.
        createNewButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log("DBG", "createNewButton down");
                createNewCharacter();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }
        });

        enterWorldButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log("DBG", "enterWorldButton down");
                enterWorld();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }
        });

        exitButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log("DBG", "exitButton down");
                exitGame();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }
        });

        buyButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log("DBG", "buyButton down");
                buyGems();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }
        });

        storeButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log("DBG", "storeButton down");
                showGemStoreWindow();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }
        });

        leaderboardButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.log("DBG", "optionsButton down");
                showLeaderboardWindow();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }
        });

    }

    /**
     * Toggles the cash store window, so a second press hides it again.
     */
    public void buyGems() {
        menuCashStoreWindow.toggleVisible();
    }

    /**
     * Toggles visibility, like buyGems.
     */
    protected void showLeaderboardWindow() {
        menuLeaderboardWindow.toggleVisible();
    }

    protected void showGemStoreWindow() {
        menuGemStoreWindow.toggleVisible();
    }

    /**
     * Ends the process at once with status 0, without going through the screen's hide.
     */
    protected void exitGame() {
        System.exit(0);
    }

    /**
     * Acts only when the group has a checked button, which it lacks when no character buttons
     * exist; otherwise the press does nothing.
     */
    protected void enterWorld() {
        Gdx.app.log("DBG", "selected index=" + characterGrp.getCheckedIndex());


        if(characterGrp.getCheckedIndex() != -1) {
            game.playSFX(Assets.sfxMenu1);
            // The class and name come from selectedCharacterIndex, the value the icon touch
            // handler last set.
            game.currentClass = characters.get(selectedCharacterIndex).classId;
            game.playerName = characters.get(selectedCharacterIndex).name;

            // The skill window is reloaded for the chosen class only if the game HUD was already
            // built in an earlier session.
            if(game.uiHUDInitialized)
                game.gameWorldScreen.uiHUD.uiSkillWindow.reloadClassTable(characters.get(selectedCharacterIndex).classId);

            game.connectToGameManager();

            // The screen changes only when connecting produced a client; otherwise the menu stays
            // up.
            if(game.gameManagerClient != null)
            game.setScreen(game.loadingScreen);
        }
    }

    /**
     * Example: with 2 slots and 2 characters, 2 <= 2 shows the dialog; with 1 character, or before
     * any list is stored, the create window opens.
     */
    protected void createNewCharacter() {
        if(characters != null && game.characterSlots <= characters.size ) {
            Dialog createCharDialog = new Dialog("Character Slots", Assets.skin, "dialog") {
                @Override
                public void result(Object obj) {
                    // The result is the Boolean attached to the pressed button below, true for Gem
                    // Store and false for Cancel.
                    if( (Boolean) obj) {
                        showGemStoreWindow();
                    }
                }
            };

            createCharDialog.text(" You do not have enough Character Slots! \n You can buy additional Slots in the Gem Store. \n\n");
            createCharDialog.button("  Gem Store  ", Boolean.valueOf(true)); //sends "true" as the result
            createCharDialog.button("  Cancel  ", Boolean.valueOf(false));  //sends "false" as the result

            createCharDialog.show(stage);
        }
        else
            createCharacterWindow.setVisible(true);
    }

    /**
     * Puts the stage back as the input processor after other code has replaced it; show does not
     * do this itself.
     */
    public void resetInputProcessor() {
        Gdx.input.setInputProcessor(stage);
    }

    /**
     * Each frame clears to black, advances and draws the stage, then draws the three login and
     * character windows only while they are visible, so they land on top of the stage.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();
        stage.act(delta);
        stage.draw();

        if(loginWindow.getWindow().isVisible())
            loginWindow.draw(delta);

        if(accountWindow.getWindow().isVisible())
            accountWindow.draw(delta);

        if(createCharacterWindow.getWindow().isVisible())
            createCharacterWindow.draw(delta);
        batch.end();
    }

    @Override
    public void resize(int width, int height) {
        // update with centring true moves the camera to the middle of the extended world;
        // resetting it to (500, 312.5) keeps the 1000x625 design area centred, with any extra
        // space split across both sides.
        stage.getViewport().update(width, height, true);
        stage.getCamera().position.set(500f,312.5f,0);
        Gdx.app.log("DBG", "Resize");
    }

    @Override
    public void show() {
        Assets.assetManager.load("textures/Menuscreen1.png", Texture.class);
        // Loading blocks here until the texture is ready, so get below cannot fail for an unloaded
        // asset.
        Assets.assetManager.finishLoading();
        Texture bgScreenTex = Assets.assetManager.get("textures/Menuscreen1.png", Texture.class);
        // Uses the 1000x625 region from the texture's top-left, matching the virtual area.
        screenBg = new Image(new TextureRegion(bgScreenTex, 1000, 625));

        stage.addActor(screenBg);
        // Sends the background behind every widget added in createUI.
        screenBg.toBack();

        game.musicManager.setPlayList(Assets.MUSIC_MENU_PLAYLIST);
        game.musicManager.playFirstFadeIn();
    }

    @Override
    public void hide() {
        // Removes the actor before unloading its texture; the next show loads the texture again
        // and builds a new Image, so each show must be paired with a hide.
        screenBg.remove();
        Assets.assetManager.unload("textures/Menuscreen1.png");
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }

    /**
     * The InputProcessor methods from here down are no-ops that report the event as unhandled.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    /**
     * The list must not be null. A non-empty list rebuilds the table; an empty one clears it and
     * becomes the stored list.
     */
    public void setCharacters(Array<DataNetwork.CharacterSummary> characters) {
        if (characters.size > 0)
        {
            this.characters = characters;

            // reset drops all cells and row settings so the table is rebuilt from scratch, and
            // clear empties the group before the new buttons go in.
            buttonContainer.reset();
            characterGrp.clear();
            selectedCharacterIndex = 0;
            // Defaults the game's database id to the first character, matching index 0 and the
            // group's first checked button.
            game.characterDbId = characters.get(0).dbId;

            for (int i = 0; i < characters.size; i++) {
                // Copies into final locals because the listener below captures them; each button
                // keeps its own index, database id and class.
                final int index = i;
                final int dbId = characters.get(i).dbId;
                final int clsId = characters.get(i).classId;
                final String lastMap = characters.get(i).lastMap;

                // Drawables are up, down and checked; the checked icon serves both the pressed and
                // the selected look.
                ImageButton b = new ImageButton(new TextureRegionDrawable(getClassImage(characters.get(i).classId, false)),
                        new TextureRegionDrawable(getClassImage(characters.get(i).classId, true)), new TextureRegionDrawable(getClassImage(characters.get(i).classId, true)));

                b.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        Gdx.app.log("DBG", "select char pressed");

                        game.characterDbId = dbId;
                        game.currentClass = clsId;
                        selectedCharacterIndex = index;

                        return true;
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    }
                });

                characterGrp.add(b);

                // Cells are 80% of the icon region; for example, a 100x120 region gives an 80x96
                // cell.
                buttonContainer.add(b).size(0.8f * getClassImage(characters.get(i).classId, false).getRegionWidth(), getClassImage(characters.get(i).classId, false).getRegionHeight() * 0.8f);

                // A 20x20 empty label goes between icons but not after the last, so n characters
                // use 2n - 1 columns.
                if (i < characters.size - 1) {
                    buttonContainer.add(new Label("", skin)).size(20f, 20f);
                }
            }

            // Starts the caption row; it repeats the same icon-and-spacer pattern so each caption
            // lines up under its icon.
            buttonContainer.row();

            for (int i = 0; i < characters.size; i++) {

                // For example, name "Hero", level 12 and class 1 give "Hero\nL12 Mage".
                Label l = new Label(characters.get(i).name + "\nL" + characters.get(i).level + " " + getClassString(characters.get(i).classId), skin);
                buttonContainer.add(l);

                if (i < characters.size - 1) {
                    buttonContainer.add(new Label("", skin)).size(20f, 20f);
                }
            }
        }
        else {
            // The empty branch stores a new empty Array and leaves selectedCharacterIndex and
            // game.characterDbId unchanged.
            this.characters = new Array<DataNetwork.CharacterSummary>();
            buttonContainer.reset();
            characterGrp.clear();
        }

        Gdx.app.log("DBG", "Characters:" + characters);
    }

    /**
     * Class ids map as 0 warrior, 1 mage and 2 ranger; the flag picks the checked variant, and any
     * other id returns null.
     */
    private TextureRegion getClassImage(int classId, boolean checked) {
        if(classId == 1)
            return checked ? Assets.mageIconChecked : Assets.mageIcon;
        else if(classId == 0)
            return checked ? Assets.warriorIconChecked : Assets.warriorIcon;
        else if(classId == 2)
            return checked ? Assets.rangerIconChecked : Assets.rangerIcon;

        return null;
    }

    /**
     * Uses the same id mapping as getClassImage; any other id returns null.
     */
    private CharSequence getClassString(int classId) {
        if(classId == 1)
            return "Mage";
        else if(classId == 2)
            return "Ranger";
        else if(classId == 0)
            return "Warrior";

        return null;
    }

    /**
     * Creates and stores an empty list on first use, so callers never get null.
     */
    public Array<DataNetwork.CharacterSummary> getCharacters() {
        if(characters == null)
            characters = new Array<DataNetwork.CharacterSummary>();
        return characters;
    }

    /**
     * Reveals every hidden control, then refreshes gems, premium, XP boost and slot labels from
     * game and places them.
     */
    public void updateLoginInfo() {
        buttonContainer.setVisible(true);
        createNewCont.setVisible(true);
        enterWorldCont.setVisible(true);
        exitCont.setVisible(true);
        buyCont.setVisible(true);
        gemsLabelCont.setVisible(true);
        gemsIconCont.setVisible(true);
        slotsLabelCont.setVisible(true);
        leaderboardCont.setVisible(true);
        storeCont.setVisible(true);
        premiumTextLabelCont.setVisible(true);
        premiumStateLabelCont.setVisible(true);
        xpBoostLabelCont.setVisible(true);
        xpBoostStateLabelCont.setVisible(true);
        slotsStateLabelCont.setVisible(true);

        gemsLabel.setText("" + game.gems);
        // Invalidating and validating forces a layout pass, so the sizes read in the positioning
        // below are current after the text changes.
        gemsLabelCont.invalidate();
        gemsLabelCont.validate();
        gemsIconCont.invalidate();
        gemsIconCont.validate();

        // Puts the gem icon 15 units right of the buy button's centre-right edge and 20 units
        // lower.
        gemsIconCont.setPosition(buyCont.getX() + buyButton.getWidth() * 0.5f + 1.5f * margin, buyCont.getY() - 20f);
        gemsLabelCont.setPosition(gemsIconCont.getX() + margin + gemsIconCont.getWidth() + gemsLabel.getWidth() * 0.5f, gemsIconCont.getY() + gemsIconCont.getHeight() * 0.5f);

        premiumTextLabelCont.invalidate();
        premiumTextLabelCont.validate();
        // The right panel uses x 840 for names and 940 for values, with rows at y 565, 545 and 525
        // (625 minus 6, 8 and 10 margins).
        premiumTextLabelCont.setPosition(premiumTextLabel.getWidth() * 0.5f + 840f, 625f - 6f * margin);

        if(game.premiumTimeLeft > 0) {
            premiumStateLabel.setText("Active");
            premiumStateLabel.setColor(Color.ORANGE);
        }
        else {
            premiumStateLabel.setText("Inactive");
            premiumStateLabel.setColor(Color.GRAY);
        }
        premiumStateLabelCont.invalidate();
        premiumStateLabelCont.validate();
        premiumStateLabelCont.setPosition(premiumStateLabel.getWidth() * 0.5f + 940f, 625f - 6f * margin);

        xpBoostLabelCont.invalidate();
        xpBoostLabelCont.validate();
        xpBoostLabelCont.setPosition(xpBoostLabel.getWidth() * 0.5f + 840f, 625f - 8f * margin);

        xpBoostStateLabel.setText("" + game.xpBoost + "%");

        // Colour thresholds: 50 or more is orange, 1 to 49 yellow, and 0 or less white; for
        // example, 25 shows "25%" in yellow.
        if(game.xpBoost >= 50)
            xpBoostStateLabel.setColor(Color.ORANGE);
        else if(game.xpBoost > 0)
            xpBoostStateLabel.setColor(Color.YELLOW);
        else
            xpBoostStateLabel.setColor(Color.WHITE);

        xpBoostStateLabelCont.invalidate();
        xpBoostStateLabelCont.validate();
        xpBoostStateLabelCont.setPosition(xpBoostStateLabel.getWidth() * 0.5f + 940f, 625f - 8f * margin);

        slotsLabelCont.invalidate();
        slotsLabelCont.validate();
        slotsLabelCont.setPosition(slotsLabel.getWidth() * 0.5f + 840f, 625f - 10f * margin);

        // With no stored list the label reads "0 / slots" in light grey; otherwise it turns orange
        // once the count reaches the slot total, for example "3 / 3".
        if(characters == null) {
            slotsStateLabel.setColor(Color.LIGHT_GRAY);
            slotsStateLabel.setText("" + 0 + " / " + game.characterSlots);
        }
        else {
            slotsStateLabel.setText("" + characters.size + " / " + game.characterSlots);

            if(characters.size >= game.characterSlots)
                slotsStateLabel.setColor(Color.ORANGE);
            else
                slotsStateLabel.setColor(Color.WHITE);
        }

        slotsStateLabelCont.invalidate();
        slotsStateLabelCont.validate();
        slotsStateLabelCont.setPosition(slotsStateLabel.getWidth() * 0.5f + 940f, 625f - 10f * margin);
    }

    /**
     * Lets the windows and other callers add actors to, or route input through, this screen's
     * stage.
     */
    public Stage getStage() {
        return stage;
    }
}
