/*
 * Builds and drives a leaderboard browser window: init creates a hidden scene2d window and
 * createGUI fills it with team-size, mode and map selectors, a Search button, a scrollable results
 * table and a Close button. requestLeaderBoardInfo queues a request for the list of available
 * boards, and handleLeaderBoardInfo stores that list so the map selector can be filled and display
 * names mapped to internal map names. Search calls requestLeaderBoardData, which queues a data
 * request on the game's data client TCP queue and sets waitingForData.
 * handleLeaderBoardDataResponse then rebuilds the table with the column layout for the response's
 * mode and clears the flag.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.netcode.DataNetwork;
import com.evvarel.game.sylvass.netcode.LeaderBoardData;
import com.evvarel.game.sylvass.netcode.LeaderBoardInfo;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.text.DecimalFormat;

public class MenuLeaderboardWindow {

	public Window window;	
	public Stage stage;
	public Skin skin;

	/**
	 * Index 0 of each array is a placeholder, and the selected index itself is sent as the team
	 * size or mode; for example "5-man Team" at index 4 is sent as 4, and modes 1 and 2 (Arena
	 * Pit, Boss Rush) are the ones that need a map.
	 */
	private String[] teamSizes = {"Select Team", "Solo", "2-man Team", "3-man Team", "5-man Team"};
	private String[] modes = {"Select Mode", "Arena Pit", "Boss Rush", "PvP Arena", "PvP Death Match", "PvP Capture", "PvP Objectives"};

	private ScrollPane scrollPane;
	private Table leaderBoardTable;
	private Label.LabelStyle titleLabelStyle;
	private Label.LabelStyle oddLabelStyle;
	private Label.LabelStyle evenLabelStyle;
	/**
	 * Style of the data row being built, switched between the odd and even styles on each row.
	 */
	private Label.LabelStyle rowLabelStyle;

	private SelectBox<String> teamSizeSelect;
	private SelectBox<String> mapSelect;
	private SelectBox<String> modeSelect;

	private SylvassGame game;

	/**
	 * Set when a data request is queued and cleared only in handleLeaderBoardDataResponse; while
	 * it is set, the Search button does nothing.
	 */
	private boolean waitingForData = false;

	/**
	 * Boards that can be queried, each with team size, mode, display name and internal name; set
	 * by handleLeaderBoardInfo and searched by both map lookups.
	 */
	private Array<LeaderBoardInfo> leaderBoardInfoArray;

	/**
	 * One decimal place and at least one integer digit, so 7 is shown as "7.0".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#0.0"); 

	public MenuLeaderboardWindow(Stage stage, Skin skin, SylvassGame game) {

		this.stage = stage;
		this.skin = skin;
		this.game = game;

	}
	public void init(String title, Rectangle r) {		

		Window.WindowStyle windowStyle = new Window.WindowStyle();
		windowStyle.background = skin.getDrawable("window-round");
		windowStyle.titleFont = Assets.titleFont;

		window = new Window(title, windowStyle);
		window.layout();
		window.setSize(r.width, r.height);		
		window.setPosition(r.x, r.y);
		stage.addActor(window);
		// Stays hidden until toggleVisible is called.
		window.setVisible(false);

		// Must run after the window exists, since createGUI sets its title and adds cells to it.
		createGUI(title);

	}

	public void requestLeaderBoardInfo() {
		
		// A new request with no fields set here; it is sent whenever the data client drains its
		// TCP queue.
		DataNetwork.RequestLeaderBoardInfo req = new DataNetwork.RequestLeaderBoardInfo();
		
		game.dataClient.getTcpQueue().addLast(req);

	}	

	public void handleLeaderBoardInfo(DataNetwork.RequestLeaderBoardInfo msg) {

		// Both map lookups iterate this list, so it must be set before the mode or team selectors
		// change and before Search is used with a map-based mode.
		leaderBoardInfoArray = msg.info;

	}

	/**
	 * Returns the display names of the boards matching both numbers, in list order, keeping
	 * duplicates.
	 */
	private Array<String> getMapNamesForSelection(int teamSize, int mode) {

		Array<String> ret = new Array<String>();
		for (LeaderBoardInfo lb : leaderBoardInfoArray) {
			if (lb.teamSize == teamSize && lb.mode == mode) {
				ret.add(lb.displayName);
			}
		}		

		return ret;
	}

	public void createGUI(String title) {

		titleLabelStyle = new Label.LabelStyle();
		titleLabelStyle.font = skin.getFont("default-font");
		titleLabelStyle.fontColor = Color.ORANGE;

		oddLabelStyle = new Label.LabelStyle();
		oddLabelStyle.font = skin.getFont("default-font");
		oddLabelStyle.fontColor = Color.WHITE;

		evenLabelStyle = new Label.LabelStyle();
		evenLabelStyle.font = skin.getFont("default-font");
		evenLabelStyle.fontColor = Color.LIGHT_GRAY;

		window.getTitleLabel().setText(title);

		leaderBoardTable = new Table(skin);
		leaderBoardTable.align(Align.top);
		// The table sits inside the scroll pane, so long result lists scroll instead of growing
		// the window.
		scrollPane = new ScrollPane(leaderBoardTable);

		teamSizeSelect = new SelectBox<String>(skin);
		teamSizeSelect.setItems(teamSizes);

		mapSelect = new SelectBox<String>(skin);
		// Hidden until a team size and a map-based mode are both chosen.
		mapSelect.setVisible(false);

		modeSelect = new SelectBox<String>(skin);
		modeSelect.setItems(modes);

		TextButton exitBtn = new TextButton("Close", skin);			
		TextButton searchBtn = new TextButton("Search", skin);			


		window.row();
		window.add(teamSizeSelect).pad(5).width(140).height(32).fillX();
		window.add(modeSelect).pad(5).width(140).height(32).fillX();
		window.add(mapSelect).pad(5).width(140).height(32).fillX();
		window.add(searchBtn).pad(5).width(140).height(48).fillX();		
		window.row();		
		// Spans the row below the four controls, at a fixed 900 by 400 size.
		window.add(scrollPane).colspan(5).pad(5).width(900).height(400).fillX();
		window.row();
		window.add(exitBtn.align(Align.right)).width(160).height(48).fillX();
		

		exitBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				toggleVisible();
			}
		});

		searchBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Clicks are ignored while a response is still pending.
				if (!waitingForData) {
					requestLeaderBoardData(teamSizeSelect.getSelectedIndex(), modeSelect.getSelectedIndex(),
							mapSelect.getSelected());
				}
			}
		});

		teamSizeSelect.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				handleTeamSizeChange(teamSizeSelect.getSelectedIndex(), modeSelect.getSelectedIndex());
			}
		});

		modeSelect.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				handleModeChange(teamSizeSelect.getSelectedIndex(), modeSelect.getSelectedIndex());
			}
		});



	}

	/**
	 * Protected so the listeners in this package can request fixed boards; they call it directly,
	 * without the Search button's waitingForData check.
	 */
	protected void requestLeaderBoardData(int teamSelect, int modeSelect,
			String selected) {

		// Index 0 is the placeholder entry, so nothing has been chosen yet.
		if (teamSelect == 0 || modeSelect == 0) return; 
		// arena and boss rush modes need a map
		if (modeSelect <= 2 && selected == null) return; 

		// Set before queueing, so a second Search cannot queue another request until the response
		// arrives.
		waitingForData  = true;
		DataNetwork.RequestLeaderBoardData req = new DataNetwork.RequestLeaderBoardData();

		// For PvP modes the selection may be null, in which case no entry matches and the initial
		// value is sent.
		req.map = getMapNameFromDisplayName(teamSelect, modeSelect, selected);
		req.cId = game.characterDbId;
		req.teamSize = teamSelect;
		req.mode = modeSelect;		
		game.dataClient.getTcpQueue().addLast(req);
	}

	/**
	 * Returns the internal name of the first board with the same team size and mode whose display
	 * name matches ignoring case.
	 */
	private String getMapNameFromDisplayName(int teamSelect, int modeSelect, String selected) {

		String ret = "";
		for (LeaderBoardInfo lb : leaderBoardInfoArray) {
			if (lb.teamSize == teamSelect && lb.mode == modeSelect && lb.displayName.equalsIgnoreCase(selected)) {				
				ret = lb.name;
				break;
			}
		}
		return ret;

	}	

	public void handleLeaderBoardDataResponse(DataNetwork.LeaderboardDataResponse response) {
		
		System.out.println("Data received, rows=" + response.data.size);

		// Removes every previous row, header included, before the new layout is added.
		leaderBoardTable.clear();
		
		// Mode 1 uses the arena layout, 2 the boss rush layout, and 3 and above the PvP layout;
		// any other value leaves the table empty but still clears the waiting flag.
		if (response.mode == 1) displayArenaLeaderBoard(response);
		else if (response.mode == 2) displayBossRushLeaderBoard(response);
		else if (response.mode > 2) displayPvPLeaderBoard(response);

		waitingForData  = false;

	}

	/**
	 * Shows the server-supplied rank and turns totals into per-game values.
	 */
	private void displayPvPLeaderBoard(DataNetwork.LeaderboardDataResponse response) {
		leaderBoardTable.row();
		leaderBoardTable.add(new Label("Rank", titleLabelStyle)).width(48);		
		leaderBoardTable.add(new Label("Name", titleLabelStyle)).width(140);
		leaderBoardTable.add(new Label("Class", titleLabelStyle)).width(64);
		leaderBoardTable.add(new Label("Win %", titleLabelStyle)).width(58);
		leaderBoardTable.add(new Label("K/D", titleLabelStyle)).width(58);
		leaderBoardTable.add(new Label("Score", titleLabelStyle)).width(64);
		leaderBoardTable.add(new Label("Dmg done", titleLabelStyle)).width(80);
		leaderBoardTable.add(new Label("Dmg take", titleLabelStyle)).width(80);
		leaderBoardTable.add(new Label("Heal done", titleLabelStyle)).width(80);
		leaderBoardTable.add(new Label("Heal take", titleLabelStyle)).width(80);
		leaderBoardTable.add(new Label("Games", titleLabelStyle)).width(58);		

		// The first data row is white, the next light gray, and so on alternately.
		boolean odd = true;

		float per = 0, ratio = 0;

		for (LeaderBoardData row : response.data) {

			if (odd) {
				rowLabelStyle = oddLabelStyle;
				odd = false;
			} else {
				rowLabelStyle = evenLabelStyle;
				odd = true;
			}

			// no deaths counts as one for the K/D ratio
			float deathsF = row.deaths;
			if (row.deaths == 0) deathsF = 1;

			leaderBoardTable.row();
			leaderBoardTable.add(new Label("" + row.rank, rowLabelStyle));		
			leaderBoardTable.add(new Label(row.name, rowLabelStyle)).align(Align.left);
			leaderBoardTable.add(new Label(getClassString(row.classId), rowLabelStyle)).align(Align.left);	

			// For example 3 wins in 4 games gives 75.0.
			per = 100f * row.won / row.games;
			leaderBoardTable.add(new Label(decimalFormat.format(per), rowLabelStyle));	
			// For example 7 kills with no deaths is 7 / 1 = 7.0, and 6 kills with 4 deaths is 1.5.
			ratio = row.kills / deathsF; 
			leaderBoardTable.add(new Label(decimalFormat.format(ratio), rowLabelStyle));
			// Per-game averages, for example a score of 1000 over 4 games is shown as 250.0.
			leaderBoardTable.add(new Label(decimalFormat.format((float)row.score / row.games), rowLabelStyle));
			leaderBoardTable.add(new Label(decimalFormat.format((float)row.dmgDone / row.games), rowLabelStyle));
			leaderBoardTable.add(new Label(decimalFormat.format((float)row.dmgTaken / row.games), rowLabelStyle));
			leaderBoardTable.add(new Label(decimalFormat.format((float)row.healDone / row.games), rowLabelStyle));
			leaderBoardTable.add(new Label(decimalFormat.format((float)row.healTaken / row.games), rowLabelStyle));			
			leaderBoardTable.add(new Label((row.games) + "", rowLabelStyle));	

		}		

	}

	/**
	 * Ranks come from the row order of the response, and the Bonus column shows the objectives
	 * value; totals are shown as sent, not per game.
	 */
	private void displayBossRushLeaderBoard(DataNetwork.LeaderboardDataResponse response) {

		int counter = 0;

		leaderBoardTable.row();
		leaderBoardTable.add(new Label("Rank", titleLabelStyle)).width(48);		
		leaderBoardTable.add(new Label("Name", titleLabelStyle)).width(140);
		leaderBoardTable.add(new Label("Class", titleLabelStyle)).width(64);
		leaderBoardTable.add(new Label("Medal", titleLabelStyle)).width(58);
		leaderBoardTable.add(new Label("Time", titleLabelStyle)).width(58);
		leaderBoardTable.add(new Label("Score", titleLabelStyle)).width(64);
		leaderBoardTable.add(new Label("Bonus", titleLabelStyle)).width(58);
		leaderBoardTable.add(new Label("Dmg done", titleLabelStyle)).width(80);
		leaderBoardTable.add(new Label("Dmg take", titleLabelStyle)).width(80);
		leaderBoardTable.add(new Label("Heal done", titleLabelStyle)).width(80);
		leaderBoardTable.add(new Label("Heal take", titleLabelStyle)).width(80);
		boolean odd = true;
		for (LeaderBoardData row : response.data) {

			if (odd) {
				rowLabelStyle = oddLabelStyle;
				odd = false;
			} else {
				rowLabelStyle = evenLabelStyle;
				odd = true;
			}

			// Rank counter starting at 1 for the first data row.
			counter++;
			leaderBoardTable.row();
			leaderBoardTable.add(new Label("" + counter, rowLabelStyle));		
			leaderBoardTable.add(new Label(row.name, rowLabelStyle)).align(Align.left);
			leaderBoardTable.add(new Label(getClassString(row.classId), rowLabelStyle)).align(Align.left);	
			leaderBoardTable.add(new Label(getMedalString(row.medal), rowLabelStyle));
			leaderBoardTable.add(new Label(decimalFormat.format(row.completeTime), rowLabelStyle));
			leaderBoardTable.add(new Label(""+row.score, rowLabelStyle));
			leaderBoardTable.add(new Label(""+row.objectives, rowLabelStyle));
			leaderBoardTable.add(new Label(""+row.dmgDone, rowLabelStyle));
			leaderBoardTable.add(new Label(""+row.dmgTaken, rowLabelStyle));
			leaderBoardTable.add(new Label(""+row.healDone, rowLabelStyle));
			leaderBoardTable.add(new Label(""+row.healTaken, rowLabelStyle));
		}		

	}

	/**
	 * Ranks come from the row order; the Stage column shows the objectives value and precedes the
	 * time.
	 */
	private void displayArenaLeaderBoard(DataNetwork.LeaderboardDataResponse response) {

		int counter = 0;

		leaderBoardTable.row();
		leaderBoardTable.add(new Label("Rank", titleLabelStyle)).width(48);		
		leaderBoardTable.add(new Label("Name", titleLabelStyle)).width(140);
		leaderBoardTable.add(new Label("Class", titleLabelStyle)).width(64);
		leaderBoardTable.add(new Label("Medal", titleLabelStyle)).width(58);
		leaderBoardTable.add(new Label("Stage", titleLabelStyle)).width(58);
		leaderBoardTable.add(new Label("Time", titleLabelStyle)).width(58);
		leaderBoardTable.add(new Label("Score", titleLabelStyle)).width(64);
		leaderBoardTable.add(new Label("Dmg done", titleLabelStyle)).width(80);
		leaderBoardTable.add(new Label("Dmg take", titleLabelStyle)).width(80);
		leaderBoardTable.add(new Label("Heal done", titleLabelStyle)).width(80);
		leaderBoardTable.add(new Label("Heal take", titleLabelStyle)).width(80);
		boolean odd = true;
		for (LeaderBoardData row : response.data) {

			if (odd) {
				rowLabelStyle = oddLabelStyle;
				odd = false;
			} else {
				rowLabelStyle = evenLabelStyle;
				odd = true;
			}

			counter++;
			leaderBoardTable.row();
			leaderBoardTable.add(new Label("" + counter, rowLabelStyle));		
			leaderBoardTable.add(new Label(row.name, rowLabelStyle)).align(Align.left);
			leaderBoardTable.add(new Label(getClassString(row.classId), rowLabelStyle)).align(Align.left);	
			leaderBoardTable.add(new Label(getMedalString(row.medal), rowLabelStyle));
			leaderBoardTable.add(new Label(""+row.objectives, rowLabelStyle));
			leaderBoardTable.add(new Label(decimalFormat.format(row.completeTime), rowLabelStyle));
			leaderBoardTable.add(new Label(""+row.score, rowLabelStyle));
			leaderBoardTable.add(new Label(""+row.dmgDone, rowLabelStyle));
			leaderBoardTable.add(new Label(""+row.dmgTaken, rowLabelStyle));
			leaderBoardTable.add(new Label(""+row.healDone, rowLabelStyle));
			leaderBoardTable.add(new Label(""+row.healTaken, rowLabelStyle));
		}		

	}

	private CharSequence getMedalString(int medal) {

		// 3 is Gold, 2 Silver, 1 Bronze, and any other value shows "---".
		return (medal == 3) ? "Gold" : (medal == 2) ? "Silver" : (medal == 1) ? "Bronze" :  "---";

	}

	private CharSequence getClassString(int classId) {

		// Ids 0, 1 and 2 have names; any other id gives a blank class cell.
		return (classId == 0) ? "Warrior" : (classId == 1) ? "Mage" : (classId == 2) ? "Ranger" : "";

	}

	protected void handleTeamSizeChange(int teamSelect, int modeSelect) {

		// The map selector is only shown when a team size is chosen and the mode is 1 or 2.
		if (teamSelect <= 0 || modeSelect > 2 || modeSelect <= 0) mapSelect.setVisible(false);		
		else {
			mapSelect.setItems(getMapNamesForSelection(teamSizeSelect.getSelectedIndex(), this.modeSelect.getSelectedIndex()));
			mapSelect.setVisible(true);
			// Preselecting the first map gives Search a map to send without the user opening the
			// selector.
			if (mapSelect.getItems().size > 0) mapSelect.setSelectedIndex(0);
		}
	}

	protected void handleModeChange(int teamSelect, int modeSelect) {		

		// Applies the same visibility rule as a team size change, so both selectors keep the map
		// list in step.
		if (modeSelect <= 0 || modeSelect > 2 || teamSelect <= 0) mapSelect.setVisible(false);
		else {
			mapSelect.setItems(getMapNamesForSelection(teamSelect, modeSelect));
			mapSelect.setVisible(true);
			if (mapSelect.getItems().size > 0) mapSelect.setSelectedIndex(0);
		}
	}

	public void toggleVisible() {
		// The Close button calls this, so it hides the window; the same call shows it again.
		if (window.isVisible()) window.setVisible(false);
		else window.setVisible(true);			
	}



}
