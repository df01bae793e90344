package com.evvarel.game.sylvass.screen;

import com.evvarel.game.sylvass.events.ServerEvent;
import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.utils.FileUtils;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Map editor screen that loads map sections (environment, game mode, events, objects) from tagged
 * text and writes them back in the same layout.
 */
public class MapEditorScreen extends GameWorldScreen {
	private TextField ambianceParticlePathField;
	private TextField ambientColorValueField;
	private TextField gameModeParamsValueField;
	private SelectBox gameModeSelect;
	private int gameModeType;
	private int maxNrOfPlayers;
	private int minNrOfPlayers;
	private SelectBox nrOfPlayersMaxSelect;
	private SelectBox nrOfPlayersMinSelect;
	public Array<ServerEvent> serverEvents;
	private TextField sunColorValueField;
	private TextField sunDirectionValueField;

	public ArrayList<Integer> eventExclusiveObjects = new ArrayList<Integer>();
	private ArrayList<SpawnPointInfo> spawnPoints = new ArrayList<SpawnPointInfo>();
	private String gameModeParams = "";
	private ArrayList<ObjectiveInfo> objectives = new ArrayList<ObjectiveInfo>();

	Matrix4 transform = new Matrix4();

	private String lastSavedMapName = "test1.map";

	public void parseObjects(String content, boolean editorWorld, Vector3 pos){
		int endOfTagPos;
		int cnt = 0;
		// Each pass handles the first remaining <obj> element, then cuts the text after its
		// closing tag; the loop ends when no "</obj>" is left.
		while ((endOfTagPos = content.indexOf("</obj>")) >= 0) {
			cnt++;
			Gdx.app.log("DBG", "Parsing object nr:" + cnt);
			String objStr = FileUtils.getTagContent(content, "obj");
			Gdx.app.log("DBG", "Obj Tag content:" + objStr);

			GameObject go = parseObject(objStr, editorWorld, pos);
			if (go != null) {
				// Ids stored in the file are never reused; every loaded object gets a new local
				// id, so ids can differ after a save and reload.
				go.id = game.getLocalId();
				gameObjects.put(go.id, go);
			}
			// The content is advanced even when parseObject returns null, so one bad object is
			// dropped without stalling the loop.
			content = content.substring(endOfTagPos + "</obj>".length()); // cut processed items
		}
	}

	private void parseEnvironment(String content){
		String objStr = FileUtils.getTagContent(content,"ambientcolor");
		ambientColorValueField.setText(objStr);
		objStr = FileUtils.getTagContent(content,"suncolor");
		sunColorValueField.setText(objStr);
		objStr = FileUtils.getTagContent(content,"sundirection");
		sunDirectionValueField.setText(objStr);
		objStr = FileUtils.getTagContent(content,"ambiancepath");
		ambianceParticlePathField.setText(objStr);
	}

	private void parseGameMode(String content){
		String objStr = FileUtils.getTagContent(content,"type");
		// Each numeric tag must hold a plain integer; Integer.parseInt throws
		// NumberFormatException otherwise, and the fields after it stay unset.
		gameModeType = Integer.parseInt(objStr);
		objStr = FileUtils.getTagContent(content,"players");
		// The <players> tag holds the minimum player count; the maximum is in <maxplayers>.
		minNrOfPlayers = Integer.parseInt(objStr);
		objStr = FileUtils.getTagContent(content,"maxplayers");
		maxNrOfPlayers = Integer.parseInt(objStr);
		objStr = FileUtils.getTagContent(content,"parameters");
		gameModeParams = objStr;

		// The mode type is used directly as the list index, so it must lie within the range of
		// gameModeSelect's items.
		gameModeSelect.setSelectedIndex(gameModeType);
		// The counts are selected by their text, so the select boxes must contain the number
		// written as a string, for example "4".
		nrOfPlayersMinSelect.setSelected(minNrOfPlayers+"");
		nrOfPlayersMaxSelect.setSelected(maxNrOfPlayers+"");
		gameModeParamsValueField.setText(gameModeParams);

		parseSpawnPointInfo(content);
		parseObjectiveInfo(content);
	}

	private void parseSpawnPointInfo(String content){
		int endOfTagPos;
		int cnt = 0;
		while ((endOfTagPos = content.indexOf("</spawnpoint>")) >= 0) {
			cnt++;
			Gdx.app.log("DBG", "Parsing spawnpoint nr:" + cnt);
			String objStr = FileUtils.getTagContent(content, "spawnpoint");
			Gdx.app.log("DBG", "spawnpoint Tag content:" + objStr);
			// Parse the spawn point
			String[] tmp = objStr.split(";");
			// A spawn point line is id;px;py;pz;dx;dy;dz; fewer than seven fields throws
			// ArrayIndexOutOfBoundsException and a non-numeric field throws NumberFormatException.
			SpawnPointInfo info = new SpawnPointInfo(
					Integer.parseInt(tmp[0]),
					new Vector3(Float.parseFloat(tmp[1]), Float.parseFloat(tmp[2]), Float.parseFloat(tmp[3])),
					new Vector3(Float.parseFloat(tmp[4]), Float.parseFloat(tmp[5]), Float.parseFloat(tmp[6])));
			// Spawn points are appended, never cleared first, so parsing a second map into the
			// same screen keeps the earlier ones.
			spawnPoints.add(info);
			content = content.substring(endOfTagPos + "</spawnpoint>".length()); // cut processed items
		}
	}

	private void parseObjectiveInfo(String content){
		int endOfTagPos;
		int cnt = 0;
		while ((endOfTagPos = content.indexOf("</objective>")) >= 0) {
			cnt++;
			Gdx.app.log("DBG", "Parsing objective nr:" + cnt);
			String objStr = FileUtils.getTagContent(content, "objective");
			Gdx.app.log("DBG", "objective Tag content:" + objStr);
			// Parse the objective
			String[] tmp = objStr.split(";");
			String msgStr = "";
			// Trailing empty strings are dropped by split, so an objective saved with an empty
			// message ("1;true;2;0;10;") yields only five fields; the length check keeps that from
			// indexing past the end. A message containing ';' keeps only the text before its first
			// ';'.
			if (tmp.length > 5)
				msgStr += tmp[5];
			ObjectiveInfo info = new ObjectiveInfo(
					Integer.parseInt(tmp[0]),
					Boolean.parseBoolean(tmp[1]),
					Integer.parseInt(tmp[2]),
					Integer.parseInt(tmp[3]),
					Integer.parseInt(tmp[4]),
					msgStr);
			// Objectives are appended to the existing list, in the same way as spawn points.
			objectives.add(info);
			content = content.substring(endOfTagPos + "</objective>".length()); // cut processed items
		}
	}

	private void parseEvents(String content, boolean editorWorld){
		// Both passes scan the same full text: <event> elements become server events and
		// <eventobject> elements become game objects.
		parseServerEvents(content);
		parseEventObjects(content, editorWorld);
	}

	private void parseServerEvents(String content){
		int endOfTagPos;
		int cnt = 0;
		while ((endOfTagPos = content.indexOf("</event>")) >= 0) {
			cnt++;
			Gdx.app.log("DBG", "Parsing server event nr:" + cnt);
			String objStr = FileUtils.getTagContent(content, "event");
			Gdx.app.log("DBG", "Server event Tag content:" + objStr);
			// Parse the server event
			ServerEvent se = parseServerEvent(objStr);
			// Events that parseServerEvent rejects with null are skipped, and the scan still moves
			// past them.
			if (se != null) {
				serverEvents.add(se);
			}
			content = content.substring(endOfTagPos + "</event>".length()); // cut processed items
		}
	}

	private void parseEventObjects(String content, boolean editorWorld)
	{
		int endOfTagPos;
		int cnt = 0;
		while ((endOfTagPos = content.indexOf("</eventobject>")) >= 0) {
			cnt++;
			Gdx.app.log("DBG", "Parsing Event object nr:" + cnt);
			String objStr = FileUtils.getTagContent(content, "eventobject");
			Gdx.app.log("DBG", "Event Obj Tag content:" + objStr);

			// Event objects are placed with a zero offset, unlike parseObjects, which takes a
			// caller-supplied position.
			GameObject go = parseObject(objStr, editorWorld, Vector3.Zero);
			if (go != null) {
				go.id = game.getLocalId();
				gameObjects.put(go.id, go);
				// Recording the fresh id marks this object as event-only, so saveWorld writes it
				// back under <events> instead of <map>.
				eventExclusiveObjects.add(go.id);
			}
			content = content.substring(endOfTagPos + "</eventobject>".length()); // cut processed items
		}
	}

	public void saveWorldAs() {
		Input.TextInputListener listener = new Input.TextInputListener() {
			@Override
			public void input(String text) {
				saveWorld(text);
			}

			@Override
			public void canceled() {
				Gdx.app.log("INF", "User canceled Save Map As..");
			}
		};

		// The dialog is asynchronous; saveWorld runs later from the listener, with the last used
		// name offered as the default.
		Gdx.input
				.getTextInput(listener, "Save Map As..", lastSavedMapName, "");

	}

	protected void saveWorld(String filename) {
		Gdx.app.log("INF","Saving map to file: "+filename);
		// The name is remembered before the write, so it is offered again next time even if saving
		// fails.
		lastSavedMapName = filename;
		File f;
		// Mobile builds write under "maps/", desktop builds under "./bin/maps/", relative to the
		// internal file root.
		if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS)
			f = Gdx.files.internal("maps/"+ filename).file();
		else
			f = Gdx.files.internal("./bin/maps/"+ filename).file();
		// The backup is taken before the FileWriter is opened, because opening it truncates the
		// existing file.
		backupMap(new FileHandle(f),false);

		// SAVE MAP TO FILE
		FileWriter fw;
		try {
			// If the file cannot be opened for writing, nothing is saved and the method returns
			// without writing anything.
			fw = new FileWriter(f);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// Sections are written in the order environment, gamemode, events, map, and each field
		// inside them must keep the tag names and ';' order that the parse methods read back.
		try {
			// environment
			fw.write("<environment>\r\n");
			fw.write("\t<ambientcolor>" + ambientColorValueField.getText() + "</ambientcolor>\r\n");
			fw.write("\t<suncolor>" + sunColorValueField.getText() + "</suncolor>\r\n");
			fw.write("\t<sundirection>" + sunDirectionValueField.getText() + "</sundirection>\r\n");
			fw.write("\t<ambiancepath>" + ambianceParticlePathField.getText() + "</ambiancepath>\r\n");
			fw.write("</environment>\r\n");

			// gamemode
			fw.write("<gamemode>\r\n");
			fw.write("\t<type>" + gameModeType + "</type>\r\n");
			fw.write("\t<players>" + minNrOfPlayers + "</players>\r\n");
			fw.write("\t<maxplayers>" + maxNrOfPlayers + "</maxplayers>\r\n");
			// The <parameters> text is taken from gameModeParams, not from the text field.
			fw.write("\t<parameters>" + gameModeParams + "</parameters>\r\n");
			// write spawn points
			for (SpawnPointInfo info : spawnPoints) {
				fw.write("\t<spawnpoint>"
						+ info.id + ";"
						+ info.pos.x + ";"
						+ info.pos.y + ";"
						+ info.pos.z + ";"
						+ info.dir.x + ";"
						+ info.dir.y + ";"
						+ info.dir.z + "</spawnpoint>\r\n");
			}
			// write objectives
			for (ObjectiveInfo info : objectives) {
				// The objective fields are written in the order parseObjectiveInfo reads them,
				// with the free-text message last so it may be empty.
				fw.write("\t<objective>"
						+ info.type + ";"
						+ info.finalObjective + ";"
						+ info.eventId + ";"
						+ info.group + ";"
						+ info.score + ";"
						+ info.message + "</objective>\r\n");
			}
			fw.write("</gamemode>\r\n");

			// events
			fw.write("<events>\r\n");
			// write server events
			for (ServerEvent se : serverEvents) {
				// Each server event is written as one line built by serverEventToString, which
				// must produce what parseServerEvent accepts.
				fw.write("\t" + serverEventToString(se) + "\r\n");
			}
			// save event associated objects
			for(int i = 0; i < eventExclusiveObjects.size(); ++i) {
				GameObject gObj = gameObjects.get(eventExclusiveObjects.get(i));
				Matrix4 transform = new Matrix4();
				// Without a physics body there is no world transform to save, so such an object is
				// logged and left out of the file, and it is missing on the next load.
				if(gObj.bulletEntity.body != null) {
					gObj.bulletEntity.body.getWorldTransform(transform);

					String transformStr = "";
					// Matrix4 holds 16 floats; they are joined with ';' and no trailing separator,
					// for example "1.0;0.0;...;1.0" with 15 separators.
					for (int j = 0; j < transform.val.length - 1; ++j) {
						transformStr += transform.val[j] + ";";
					}
					transformStr += transform.val[transform.val.length - 1];

					fw.write("\t<eventobject>\r\n");
					fw.write("\t\t<type>" + gObj.objectType + "</type>\r\n");
					fw.write("\t\t<transform>" + transformStr + "</transform>\r\n");
					fw.write("\t\t<scale>" + gObj.axisScale.x + ";" + gObj.axisScale.y + ";" + gObj.axisScale.z + "</scale>\r\n");
					fw.write("\t\t<mass>" + gObj.mass + "</mass>\r\n");
					fw.write("\t\t<texture>" + gObj.appliedTextureName + "</texture>\r\n");
					fw.write("\t\t<uvw>" + gObj.u2 + ";" + gObj.v2 + ";" + gObj.w2 + "</uvw>\r\n");
					fw.write("\t\t<alpha>" + gObj.isAlpha() + "</alpha>\r\n");
					fw.write("\t\t<ccd>" + gObj.isCcd() + "</ccd>\r\n");
					fw.write("\t\t<breakable>" + gObj.isBreakable() + "</breakable>\r\n");
					fw.write("\t\t<animated>" + gObj.isAnimated() + "</animated>\r\n");
					fw.write("\t\t<modelname>" + gObj.modelName + "</modelname>\r\n");
					fw.write("\t\t<displayname>" + gObj.displayName + "</displayname>\r\n");
					fw.write("\t\t<animationindexes>" + gObj.skillIndexes + "</animationindexes>\r\n");
					fw.write("\t\t<newobj>" + gObj.isNewInstance() + "</newobj>\r\n");
					fw.write("\t\t<maxlife>" + gObj.maxLife + "</maxlife>\r\n");
					fw.write("\t\t<level>" + gObj.level + "</level>\r\n");
					fw.write("\t\t<colflag>" + (int) gObj.collisionFlag + "</colflag>\r\n");
					fw.write("\t\t<colfilter>" + (int) gObj.collisionFilter + "</colfilter>\r\n");
					fw.write("\t\t<respawn>" + gObj.respawn + "</respawn>\r\n");
					fw.write("\t\t<respawntime>" + gObj.respawnTime + "</respawntime>\r\n");
					fw.write("\t\t<faction>" + gObj.faction + "</faction>\r\n");
					fw.write("\t\t<shapefrommodel>" + gObj.shapeFromModel + "</shapefrommodel>\r\n");
					fw.write("\t\t<isground>" + gObj.groundObject + "</isground>\r\n");
					fw.write("\t\t<interactable>" + gObj.interactable + "</interactable>\r\n");
					fw.write("\t\t<eventid>" + gObj.eventId + "</eventid>\r\n");
					fw.write("\t\t<color>" + gObj.color.r + ";" + gObj.color.g + ";" + gObj.color.b + ";" + gObj.color.a + "</color>\r\n");
					fw.write("\t\t<interactionparameters>");
					for (int j = 0; j < gObj.interactionScripts.size; j++) {
						// Each interaction script is written as type&parameters followed by '%',
						// so the list always ends with a '%' when it is not empty.
						fw.write(gObj.interactionScripts.get(j).type + "&" + gObj.interactionScripts.get(j).parameters + "%");
					}
					fw.write("</interactionparameters>\r\n");
					fw.write("\t\t<updateaction>");
					for (int j = 0; j < gObj.updateScripts.size; j++) {
						// Update scripts store only their parameters, each followed by '#'.
						fw.write(gObj.updateScripts.get(j).parameters + "#");
					}
					fw.write("</updateaction>\r\n");
					fw.write("\t\t<custom>" + gObj.getExtraProperties() + "</custom>\r\n"); // custom tag to allow different object types to have different parameters

					if (gObj instanceof CharacterObject) {
						fw.write("\t\t<might>" + ((CharacterObject) gObj).p_power + "</might>\r\n");
						fw.write("\t\t<psyke>" + ((CharacterObject) gObj).m_power + "</psyke>\r\n");
						fw.write("\t\t<armor>" + ((CharacterObject) gObj).armor + "</armor>\r\n");
						fw.write("\t\t<aura>" + ((CharacterObject) gObj).aura + "</aura>\r\n");
						fw.write("\t\t<crit>" + ((CharacterObject) gObj).crit_chance + "</crit>\r\n");
						fw.write("\t\t<deflect>" + ((CharacterObject) gObj).deflect_chance + "</deflect>\r\n");
						fw.write("\t\t<speed>" + ((CharacterObject) gObj).speed + "</speed>\r\n");
						fw.write("\t\t<maxfocus>" + ((CharacterObject) gObj).max_focus + "</maxfocus>\r\n");
					} else { // default values
						fw.write("\t\t<might>50</might>\r\n");
						fw.write("\t\t<psyke>50</psyke>\r\n");
						fw.write("\t\t<armor>50</armor>\r\n");
						fw.write("\t\t<aura>50</aura>\r\n");
						fw.write("\t\t<crit>5.0</crit>\r\n");
						fw.write("\t\t<deflect>5.0</deflect>\r\n");
						fw.write("\t\t<speed>1.0</speed>\r\n");
						fw.write("\t\t<maxfocus>50</maxfocus>\r\n");
					}

					fw.write("\t</eventobject>\r\n");
				}
				else
				{
					Gdx.app.log("ERR", "Failed to save object:" + gObj.objectType + ", " + gObj.modelName);
				}
			}

			fw.write("</events>\r\n");

			// save world objects
			fw.write("<map>\r\n");
			for (int i = 0; i < gameObjects.values().toArray().length; ++i) {
				// Objects listed in eventExclusiveObjects were already written under <events>, so
				// they are skipped here to avoid saving them twice.
				if (eventExclusiveObjects.contains(((GameObject) gameObjects.values().toArray()[i]).id))
					continue;

				Matrix4 transform = new Matrix4();
				if(((GameObject) gameObjects.values().toArray()[i]).bulletEntity.body != null) {
					((GameObject) gameObjects.values().toArray()[i]).bulletEntity.body.getWorldTransform(transform);

					String transformStr = "";
					for (int j = 0; j < transform.val.length - 1; ++j) {
						transformStr += transform.val[j] + ";";
					}
					transformStr += transform.val[transform.val.length - 1];

					fw.write("\t<obj>\r\n");
					fw.write("\t\t<type>" + ((GameObject) gameObjects.values().toArray()[i]).objectType + "</type>\r\n");
					fw.write("\t\t<transform>" + transformStr + "</transform>\r\n");
					fw.write("\t\t<scale>" + ((GameObject) gameObjects.values().toArray()[i]).axisScale.x + ";" + ((GameObject) gameObjects.values().toArray()[i]).axisScale.y + ";" + ((GameObject) gameObjects.values().toArray()[i]).axisScale.z + "</scale>\r\n");
					fw.write("\t\t<mass>" + ((GameObject) gameObjects.values().toArray()[i]).mass + "</mass>\r\n");
					fw.write("\t\t<texture>" + ((GameObject) gameObjects.values().toArray()[i]).appliedTextureName + "</texture>\r\n");
					fw.write("\t\t<uvw>" + ((GameObject) gameObjects.values().toArray()[i]).u2 + ";" + ((GameObject) gameObjects.values().toArray()[i]).v2 + ";" + ((GameObject) gameObjects.values().toArray()[i]).w2 + "</uvw>\r\n");
					fw.write("\t\t<alpha>" + ((GameObject) gameObjects.values().toArray()[i]).isAlpha() + "</alpha>\r\n");
					fw.write("\t\t<ccd>" + ((GameObject) gameObjects.values().toArray()[i]).isCcd() + "</ccd>\r\n");
					fw.write("\t\t<breakable>" + ((GameObject) gameObjects.values().toArray()[i]).isBreakable() + "</breakable>\r\n");
					fw.write("\t\t<animated>" + ((GameObject) gameObjects.values().toArray()[i]).isAnimated() + "</animated>\r\n");
					fw.write("\t\t<modelname>" + ((GameObject) gameObjects.values().toArray()[i]).modelName + "</modelname>\r\n");
					fw.write("\t\t<displayname>" + ((GameObject) gameObjects.values().toArray()[i]).displayName + "</displayname>\r\n");
					fw.write("\t\t<animationindexes>" + ((GameObject) gameObjects.values().toArray()[i]).skillIndexes + "</animationindexes>\r\n");
					fw.write("\t\t<newobj>" + ((GameObject) gameObjects.values().toArray()[i]).isNewInstance() + "</newobj>\r\n");
					fw.write("\t\t<maxlife>" + ((GameObject) gameObjects.values().toArray()[i]).maxLife + "</maxlife>\r\n");
					fw.write("\t\t<level>" + ((GameObject) gameObjects.values().toArray()[i]).level + "</level>\r\n");
					fw.write("\t\t<colflag>" + (int) ((GameObject) gameObjects.values().toArray()[i]).collisionFlag + "</colflag>\r\n");
					fw.write("\t\t<colfilter>" + (int) ((GameObject) gameObjects.values().toArray()[i]).collisionFilter + "</colfilter>\r\n");
					fw.write("\t\t<respawn>" + ((GameObject) gameObjects.values().toArray()[i]).respawn + "</respawn>\r\n");
					fw.write("\t\t<respawntime>" + ((GameObject) gameObjects.values().toArray()[i]).respawnTime + "</respawntime>\r\n");
					fw.write("\t\t<faction>" + ((GameObject) gameObjects.values().toArray()[i]).faction + "</faction>\r\n");
					fw.write("\t\t<shapefrommodel>" + ((GameObject) gameObjects.values().toArray()[i]).shapeFromModel + "</shapefrommodel>\r\n");
					fw.write("\t\t<isground>" + ((GameObject) gameObjects.values().toArray()[i]).groundObject + "</isground>\r\n");
					fw.write("\t\t<interactable>" + ((GameObject) gameObjects.values().toArray()[i]).interactable + "</interactable>\r\n");
					fw.write("\t\t<eventid>" + ((GameObject) gameObjects.values().toArray()[i]).eventId + "</eventid>\r\n");
					fw.write("\t\t<color>" + ((GameObject) gameObjects.values().toArray()[i]).color.r + ";" + ((GameObject) gameObjects.values().toArray()[i]).color.g + ";" + ((GameObject) gameObjects.values().toArray()[i]).color.b + ";" + ((GameObject) gameObjects.values().toArray()[i]).color.a + "</color>\r\n");
					fw.write("\t\t<interactionparameters>");
					for (int j = 0; j < ((GameObject) gameObjects.values().toArray()[i]).interactionScripts.size; j++) {
						fw.write(((GameObject) gameObjects.values().toArray()[i]).interactionScripts.get(j).type + "&" + ((GameObject) gameObjects.values().toArray()[i]).interactionScripts.get(j).parameters + "%");
					}
					fw.write("</interactionparameters>\r\n");
					fw.write("\t\t<updateaction>");
					for (int j = 0; j < ((GameObject) gameObjects.values().toArray()[i]).updateScripts.size; j++) {
						fw.write(((GameObject) gameObjects.values().toArray()[i]).updateScripts.get(j).parameters + "#");
					}
					fw.write("</updateaction>\r\n");
					fw.write("\t\t<custom>" + ((GameObject) gameObjects.values().toArray()[i]).getExtraProperties() + "</custom>\r\n"); // custom tag to allow different object types to have different parameters

					if (gameObjects.values().toArray()[i] instanceof CharacterObject) {
						fw.write("\t\t<might>" + ((CharacterObject) gameObjects.values().toArray()[i]).p_power + "</might>\r\n");
						fw.write("\t\t<psyke>" + ((CharacterObject) gameObjects.values().toArray()[i]).m_power + "</psyke>\r\n");
						fw.write("\t\t<armor>" + ((CharacterObject) gameObjects.values().toArray()[i]).armor + "</armor>\r\n");
						fw.write("\t\t<aura>" + ((CharacterObject) gameObjects.values().toArray()[i]).aura + "</aura>\r\n");
						fw.write("\t\t<crit>" + ((CharacterObject) gameObjects.values().toArray()[i]).crit_chance + "</crit>\r\n");
						fw.write("\t\t<deflect>" + ((CharacterObject) gameObjects.values().toArray()[i]).deflect_chance + "</deflect>\r\n");
						fw.write("\t\t<speed>" + ((CharacterObject) gameObjects.values().toArray()[i]).speed + "</speed>\r\n");
						fw.write("\t\t<maxfocus>" + ((CharacterObject) gameObjects.values().toArray()[i]).max_focus + "</maxfocus>\r\n");
					} else { // default values
						fw.write("\t\t<might>50</might>\r\n");
						fw.write("\t\t<psyke>50</psyke>\r\n");
						fw.write("\t\t<armor>50</armor>\r\n");
						fw.write("\t\t<aura>50</aura>\r\n");
						fw.write("\t\t<crit>5.0</crit>\r\n");
						fw.write("\t\t<deflect>5.0</deflect>\r\n");
						fw.write("\t\t<speed>1.0</speed>\r\n");
						fw.write("\t\t<maxfocus>50</maxfocus>\r\n");
					}

					fw.write("\t</obj>\r\n");
				}
				else
				{
					Gdx.app.log("ERR", "Failed to save object:" + ((GameObject) gameObjects.values().toArray()[i]).objectType + ", " + ((GameObject) gameObjects.values().toArray()[i]).modelName);
				}

			}
			fw.write("</map>\r\n");
			fw.close();
		}
		catch (Exception e){
			e.printStackTrace();
			Gdx.app.log("INF", "Save failed: " + filename);
		}
		Gdx.app.log("INF", "Save complete: " + filename);
	}
}
