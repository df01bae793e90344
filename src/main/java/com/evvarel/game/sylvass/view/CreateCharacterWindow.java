/*
 * Builds a hidden character-creation window for the main menu. It has three mutually exclusive
 * class buttons, a name field and Create/Cancel buttons, laid out on a 24-column grid. Clicking
 * Create checks the trimmed name and the checked class, then puts a DataNetwork.CreateCharacter
 * request on the data client's TCP queue, together with the user name and password stored on the
 * game. creationResult reacts to a CreateCharacter message by its result code. On 1 it adds a
 * level-1 summary to the menu's list, selects it and returns to character selection; on -1, -2 or
 * -3 it shows a failure dialog. init builds every widget and listener and leaves the window
 * hidden.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.netcode.DataNetwork;
import com.evvarel.game.sylvass.screen.MainMenuScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class CreateCharacterWindow extends InGameWindow {
	
	private ImageButton warriorButton;
	private ImageButton mageButton;
	private ImageButton rangerButton;
	/**
	 * Holds the three class buttons; its checked button decides the class id sent on Create.
	 */
	private ButtonGroup<Button> bGrp;
	private Label nameLabel;
	private TextField nameField;
	
	private SylvassGame game;
	
	public boolean show = false;
	
	/**
	 * Class id sent to the server: 0 warrior, 1 mage, 2 ranger, and -1 until Create is clicked
	 * with a recognized button checked.
	 */
	private int selectedClass = -1;
	private String name = "";
	private Label info;
	private TextButton cancelButton;
	private TextButton createButton;

	/**
	 * The parent must be a MainMenuScreen: the constructor and every listener cast it, so any
	 * other Screen fails with a ClassCastException.
	 */
	public CreateCharacterWindow(Screen parent, Stage stage) {
		super(parent, stage);
		
		game = ((MainMenuScreen)parent).game;
	}
	
	@Override
	public void init(boolean modal, String title, Rectangle rect, String skinFile) {
		// createContainer is called after super.init and works on the inherited window and skin
		// fields.
		super.init(modal, title, rect, skinFile);
		
		createContainer(title);
		
		// initial state (hidden)
		setVisible(false);
	}

	private void createContainer(String text) {
		window.getTitleLabel().setText(text);
		
		// button group so only one class can be checked
		bGrp = new ButtonGroup<Button>();
		// A maximum and a minimum of one make the choice exclusive and keep one class checked at
		// all times. With a minimum of one, the group checks the first button added, so warrior
		// starts selected.
		bGrp.setMaxCheckCount(1);
		bGrp.setMinCheckCount(1);
		
		warriorButton = new ImageButton(new TextureRegionDrawable(Assets.warriorIcon), 
				new TextureRegionDrawable(Assets.warriorIconChecked), new TextureRegionDrawable(Assets.warriorIconChecked));
		mageButton = new ImageButton(new TextureRegionDrawable(Assets.mageIcon), 
				new TextureRegionDrawable(Assets.mageIconChecked), new TextureRegionDrawable(Assets.mageIconChecked));
		rangerButton = new ImageButton(new TextureRegionDrawable(Assets.rangerIcon), 
				new TextureRegionDrawable(Assets.rangerIconChecked), new TextureRegionDrawable(Assets.rangerIconChecked));
		
		bGrp.add(warriorButton);
		bGrp.add(mageButton);
		bGrp.add(rangerButton);
		
		Label warriorLabel = new Label("Warrior", skin);
		Label mageLabel = new Label("Mage", skin);
		Label rangerLabel = new Label("Ranger", skin);

		info = new Label("Select a character Class and enter a Name for your character", skin);
		nameLabel = new Label("Character Name: ", skin);
		Label empty = new Label("", skin);
		
		nameField = new TextField("", skin);
		
		cancelButton = new TextButton("Cancel", skin);
		createButton = new TextButton("Create Character", skin);
		
		window.row();
		// The grid has 24 columns: the info text spans all of them, each class button and label
		// takes 8 (3 x 8), and Create and Cancel take 12 each (2 x 12).
		window.add(info).colspan(24);
		window.row().spaceBottom(30);
		// An empty label in its own row, with that row's spaceBottom(30), adds a gap below the
		// info text.
		window.add(empty);
		window.row();
		// All three buttons use 80% of the warrior icon's region size, so they match in size; a
		// 128x128 icon, for example, gives 102.4x102.4.
		window.add(warriorButton).size(Assets.warriorIcon.getRegionWidth()*0.8f, Assets.warriorIcon.getRegionHeight()*0.8f).colspan(8);
		window.add(mageButton).size(Assets.warriorIcon.getRegionWidth()*0.8f, Assets.warriorIcon.getRegionHeight()*0.8f).colspan(8);
		window.add(rangerButton).size(Assets.warriorIcon.getRegionWidth()*0.8f, Assets.warriorIcon.getRegionHeight()*0.8f).colspan(8);
		window.row().spaceBottom(10);
		window.add(warriorLabel).colspan(8);
		window.add(mageLabel).colspan(8);
		window.add(rangerLabel).colspan(8);
		window.row().spaceBottom(20);
		window.add(nameLabel).colspan(8).align(Align.left);
		window.add(nameField).colspan(8).align(Align.left);
		window.row();
		window.add(createButton).padTop(30).size(160, 64).colspan(12);
		window.add(cancelButton).padTop(30).size(160, 64).colspan(12);
		window.row();
		
		
		// listener close on esc
		stage.addListener(new InputListener() {
			// The listener sits on the whole stage, so Escape closes this window and hands input
			// back to the menu screen wherever focus is. It returns true for every key, which
			// marks each key press on the stage as handled.
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode == Keys.ESCAPE) {
					setVisible(false);
					((MainMenuScreen)parent).resetInputProcessor();
				}
				return true;
			}
		});
		
		
		// listener for button
		cancelButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				// Cancel does the same as Escape: it hides the window and restores the menu
				// screen's input processor.
				setVisible(false);
				((MainMenuScreen)parent).resetInputProcessor();
			}
		});
		
		createButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				Gdx.app.log("DBG", "in createcharacterwindow changed()");
				// The length is checked after trimming, so leading and trailing spaces do not
				// count toward the three-character minimum.
				if(nameField.getText().trim().length() < 3) {
					info.setText("*** Your name needs to be at least 3 characters ***\n\n");
				} else {
					// The trimmed name is what gets stored and sent, e.g. "  Rok " goes out as
					// "Rok".
					name = nameField.getText().trim();
					
					// Maps the checked button to a class id; a button that matches none leaves -1
					// and sends nothing.
					if(bGrp.getChecked() != null){
						if(bGrp.getChecked() == warriorButton){
							selectedClass = 0;
						} else if(bGrp.getChecked() == mageButton) {
							selectedClass = 1;
						} else if(bGrp.getChecked() == rangerButton){
							selectedClass = 2;
						} else {
							selectedClass = -1;
							// ERROR!!
							return;
						}
						//send to server to check name not taken and create new chara
						DataNetwork.CreateCharacter msg = new DataNetwork.CreateCharacter();
						msg.characterClass = selectedClass;
						msg.name = name;
						// The request carries the account credentials held on the game object
						// alongside the character data.
						msg.userName = game.userName;
						msg.pass = game.passWord;
						// result is -1 on the way out; creationResult treats 1 as success and -1,
						// -2 and -3 as kinds of failure.
						msg.result = -1;
						
						// The message is only added to the data client's TCP queue here; any reply
						// has to reach creationResult from outside this class.
						game.dataClient.getTcpQueue().addLast(msg);
					} else {
						// Reached only if the group reports no checked button.
						info.setText("You must select a class!\n\n");
					}
				}
			}
		});
	}

	/**
	 * Acts only on result codes 1, -1, -2 and -3; any other value leaves the window and input
	 * unchanged.
	 */
	public void creationResult(DataNetwork.CreateCharacter msg){
		if(msg.result == 1) {
			window.setVisible(false);
			// The summary is built locally from the reply: class, name and database id come from
			// msg, level is fixed at 1 and lastMap at start.map.
			DataNetwork.CharacterSummary cs = new DataNetwork.CharacterSummary();
			cs.classId = msg.characterClass;
			cs.dbId = msg.cId;
			cs.level = 1;
			cs.name = msg.name;
			cs.lastMap = "start.map";
			
			((MainMenuScreen)parent).getCharacters().add(cs);
			
			((MainMenuScreen)parent).setCharacters(((MainMenuScreen)parent).getCharacters());
			// update character list + buttons
			//toggle newchara back to character selection
			((MainMenuScreen)parent).loginWindow.loginSuccess();
			((MainMenuScreen)parent).resetInputProcessor();
			// The new character becomes the game's current one. The following lines select it in
			// the menu at index size - 1 because it was appended last, e.g. index 2 when two
			// characters already existed, and peek checks the last button of the character group.
			game.characterDbId = cs.dbId;
			game.currentClass = cs.classId;
			((MainMenuScreen)parent).selectedCharacterIndex  = ((MainMenuScreen)parent).getCharacters().size - 1;
			((MainMenuScreen)parent).characterGrp.getButtons().peek().setChecked(true);
			
			
		} else if(msg.result == -1) {
			// Input goes to this stage so the failure dialog can be clicked; each failure code
			// shows the same kind of dialog with a different message.
			Gdx.input.setInputProcessor(stage);
			Dialog dialog = new Dialog("Creation Failed", Assets.skin, "dialog") {
				@Override
				public void result (Object obj) {
					Boolean result = (Boolean) obj;
				}
			};
			dialog.text(" Failed to create Character \n\n");
	        dialog.button("  OK  ", true); //sends "true" as the result
	        dialog.show(stage);
			
		} else if(msg.result == -2) {
			// user could not be authenticated
			Gdx.input.setInputProcessor(stage);
			Dialog dialog = new Dialog("Creation Failed", Assets.skin, "dialog") {
				@Override
				public void result (Object obj) {
					Boolean result = (Boolean) obj;
				}
			};
			dialog.text(" User not authenticated!\n Can not create new character! \n\n");
	        dialog.button("  OK  ", true); //sends "true" as the result
	        dialog.show(stage);
		} else if(msg.result == -3) {
			// chara name already exists
			Gdx.input.setInputProcessor(stage);
			Dialog dialog = new Dialog("Creation Failed", Assets.skin, "dialog") {
				@Override
				public void result (Object obj) {
					Boolean result = (Boolean) obj;
				}
			};
			dialog.text(" That Character Name is already taken! "
					+ "\n Please select an other one. \n\n");
	        dialog.button("  OK  ", true); //sends "true" as the result
	        dialog.show(stage);
		}
	}
}
