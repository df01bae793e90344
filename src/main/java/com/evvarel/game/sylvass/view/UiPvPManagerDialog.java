package com.evvarel.game.sylvass.view;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * Match maker dialog: one game mode is chosen from toggle buttons, then a team size button
 * queues. result(int[]) gets {team size, game mode}; Cancel gives a team size of -1.
 */
public class UiPvPManagerDialog extends UiDialog {

	private Skin skin;
	private Table gameModeTable = new Table();
	private ButtonGroup<TextButton> gameModeGroup = new ButtonGroup<TextButton>();

	public UiPvPManagerDialog(String title, Skin skin, int width, int height) {
		super(title, skin, width, height, true);
		this.skin = skin;
	}

	/**
	 * The first game mode added is checked.
	 */
	public void addGameModeButton(String text, int gameMode) {
		if (gameModeGroup.getButtons().size == 0) {
			getContentTable().row();
			getContentTable().add(gameModeTable);
		}
		TextButton button = new TextButton(text, skin, "toggle");
		button.setUserObject(gameMode);
		gameModeGroup.add(button);
		gameModeTable.add(button).pad(5);
	}

	public void addTeamSizeButton(String text, int teamSize) {
		button(text, teamSize);
	}

	@Override
	public Dialog show(Stage stage) {
		getButtonTable().row();
		button("  Cancel  ", -1);
		return super.show(stage);
	}

	@Override
	protected void result(Object object) {
		result(new int[] {(Integer) object, (Integer) gameModeGroup.getChecked().getUserObject()});
	}

	/**
	 * options[0] is the team size (negative when cancelled), options[1] the game mode.
	 */
	public void result(int[] options) {
	}

}
