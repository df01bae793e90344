package com.evvarel.game.sylvass.screen;

import com.evvarel.game.sylvass.EditorCameraController;
import com.evvarel.game.sylvass.events.ServerEvent;
import com.evvarel.game.sylvass.events.TimedObjectSpawnEvent;
import com.evvarel.game.sylvass.events.TimedUpdateScriptEvent;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.interactionscripts.UpdateScriptStarter;
import com.evvarel.game.sylvass.skills.SkillInfo;
import com.evvarel.utils.FileUtils;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

public class MapEditorScreen extends GameWorldScreen 
{
	protected EditorCameraController editorCameraCtrl;

	/**
	 * Two fixed decimals: 3.14159 prints as "3.14" and 0.5 as "0.50".
	 */
	DecimalFormat df = new DecimalFormat("#0.00");
	
	private Skin skin;
	private Window eventWindow;
	private TextArea eventTextArea;
	private Table objectListTable;
	private SelectBox unitSelect;
	
	public Array<ServerEvent> serverEvents;
	/**
	 * Holds GameObject ids. Objects in this list are drawn magenta in the editor.
	 */
	public ArrayList<Integer> eventExclusiveObjects = new ArrayList<Integer>();
	private Array<TextButton> objectListButtons = new Array<TextButton>();
	
	
	/********************************************************************/
	/* Map Specific items */
	/********************************************************************/
	private ArrayList<SpawnPointInfo> spawnPoints = new ArrayList<SpawnPointInfo>();
	private String gameModeParams = "";
	private int gameModeType;
	private int minNrOfPlayers;
	private int maxNrOfPlayers;
	private ArrayList<ObjectiveInfo> objectives = new ArrayList<ObjectiveInfo>();
	
	/**
	 * Objectives are kept in the order they are added.
	 */
	protected void addObjective(int type, boolean shared, int sharedGroupId, int objectEventId, int amount, String text)
	{
		objectives.add( new ObjectiveInfo(type, shared, sharedGroupId, objectEventId, amount, text) );
	}
	
	/* set a spawn point for the map */
	protected void setSpawnPoint(String startParams) 
	{
		// Expects seven ';'-separated fields: side, then two vectors. "0;1;0;2;0;0;1" gives side 0
		// and the vectors (1,0,2) and (0,0,1). Fewer fields throw ArrayIndexOutOfBoundsException,
		// which is not caught here.
		String[] tmp = startParams.split(";");
		int side = Integer.parseInt(tmp[0]);
		
		spawnPoints.add(new SpawnPointInfo(
				side, 
				new Vector3(Float.parseFloat(tmp[1]), Float.parseFloat(tmp[2]), Float.parseFloat(tmp[3])),
				new Vector3(Float.parseFloat(tmp[4]), Float.parseFloat(tmp[5]), Float.parseFloat(tmp[6]))));
	}
	
	/* set the game mode and related rules */
	protected void setGameMode(int type, int minNrOfPlayers, int maxNrOfPlayers, String params) 
	{
		// Values are stored as given, with no check that min is at most max.
		this.gameModeType = type;
		this.minNrOfPlayers = minNrOfPlayers;
		this.maxNrOfPlayers = maxNrOfPlayers;
		this.gameModeParams = params;
	}
	
	/*************************************************************************/
	/* Utils and tools *******************************************************/
	/*************************************************************************/
	
	/* use the text content of the text box as a parser for server events */
	protected void saveServerEvents() 
	{
		Array<ServerEvent> serverEventsBackup = new Array<ServerEvent>();
		serverEventsBackup.addAll(serverEvents);
		
		// The list is cleared before parsing so that a successful parse replaces it whole. Any
		// parse exception restores the backup, so a half-read text never leaves part of the events
		// in place.
		serverEvents.clear();
		
		try {
			String text = eventTextArea.getText();
			String objStr = "";
			while(text.indexOf("</event>") >= 0)
			{
				objStr = FileUtils.getTagContent(text, "event");
				Gdx.app.log("DBG", "event Tag content:"+objStr);
				ServerEvent se = parseServerEvent(objStr);
				// Types other than 0 and 1 come back null and are left out, so they drop out of
				// the list on save.
				if(se != null)
					serverEvents.add(se);
				
				// Skip past the first closing tag so the next pass reads the following event; text
				// with no closing tag yields an empty list, not an error.
				text = text.substring(text.indexOf("</event>")+"</event>".length());
			}
			
		}catch(Exception ex) {
			ex.printStackTrace();
			serverEvents.clear();
			serverEvents.addAll(serverEventsBackup);
		}
	}
	
	private String serverEventToString(ServerEvent se) 
	{
		String ret = "<event>";
		ret += "<type>"+se.type+"</type>";
		ret += "<remove>"+se.removeSelf+"</remove>";
		
		// Type 0 still writes empty updatetype and params tags so every event carries the same tag
		// set; parseServerEvent does not read them for type 0.
		if(se.type == 0){
			ret += "<starttime>"+((TimedObjectSpawnEvent)se).startTime+"</starttime>";
			ret += "<objeventid>"+((TimedObjectSpawnEvent)se).objectEventId+"</objeventid>";
			ret += "<updatetype>"+""+"</updatetype>";
			ret += "<params>"+""+"</params>"; 
		}else if(se.type == 1){
			ret += "<starttime>"+((TimedUpdateScriptEvent)se).startTime+"</starttime>";
			ret += "<objeventid>"+((TimedUpdateScriptEvent)se).objectEventId+"</objeventid>";
			ret += "<updatetype>"+((TimedUpdateScriptEvent)se).updateType+"</updatetype>";
			ret += "<params>"+((TimedUpdateScriptEvent)se).params+"</params>";
		}
		ret+="</event>";
		return ret;
	}

	private ServerEvent parseServerEvent(String source) {
		ServerEvent se = null;
		// A missing or non-numeric tag throws NumberFormatException here. saveServerEvents catches
		// it and restores the previous events.
		int type = Integer.parseInt(FileUtils.getTagContent(source, "type"));
		boolean removeSelf = Boolean.parseBoolean(FileUtils.getTagContent(source, "remove"));
		if(type == 0)
		{
			float spawnTime = Float.parseFloat(FileUtils.getTagContent(source, "starttime"));
			int objectEventId = Integer.parseInt(FileUtils.getTagContent(source, "objeventid"));
			se = new TimedObjectSpawnEvent(type, spawnTime, removeSelf, objectEventId);
		}
		if(type == 1)
		{
			float startTime = Float.parseFloat(FileUtils.getTagContent(source, "starttime"));
			int objectEventId = Integer.parseInt(FileUtils.getTagContent(source, "objeventid"));
			// For type 1 the updatetype tag must hold an integer; the empty value that type 0
			// writes would throw.
			int updateType = Integer.parseInt(FileUtils.getTagContent(source, "updatetype"));
			String params = FileUtils.getTagContent(source, "params");
			se = new TimedUpdateScriptEvent(type, updateType, startTime, removeSelf, objectEventId, params);
		}
		return se;
	}
	
	/* append a new template server event to the text content of this box */
	protected void addServerEvent() 
	{
		//Template
		eventTextArea.setText( eventTextArea.getText()+"\n"+
				"<event><type>0</type><remove>true</remove><starttime>1.0</starttime><objeventid>1</objeventid><updatetype></updatetype><params></params></event>");
	}
	
	/* show the server events as text in the event window, or hide the window */
	protected void toggleServerEventsWindow() 
	{
		// The text is rebuilt from serverEvents each time the window opens, so edits not saved
		// with saveServerEvents are lost. Hiding the window does not save.
		if(!eventWindow.isVisible())
		{
			String text = "";
			for(ServerEvent se : serverEvents)
			{
				text += serverEventToString(se); 
			}
			eventTextArea.setText(text);
			eventWindow.setVisible(true);
			
			Gdx.app.log("USAGE", "Type 0 = Timed Spawn\nType = 1 = Timed Update Script");
		}
		else
			eventWindow.setVisible(false);
	}
	
	protected void toggleEventExclusiveObject() 
	{
		for(int i=0; i<editorCameraCtrl.selectedBodies.size(); i++)
		{
			// Each selected object's id is toggled on its own, so a mixed selection flips each
			// object separately.
			if(eventExclusiveObjects.contains(((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).id))
			{
				// Boxing the id makes this remove by value; remove(int) would treat the id as a
				// list index.
				eventExclusiveObjects.remove(new Integer(((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).id));
				((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.setColor(editorCameraCtrl.selectedColor);
			}
			else
			{
				eventExclusiveObjects.add(((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).id);
				((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.setColor(Color.MAGENTA);
			}
		}
	}
	
	/* list all objects in this map */
	protected void updateObjectList() 
	{
		objectListTable.reset();
		objectListButtons.clear();
		
		// The listener below looks index t up in gameObjects.values() again at click time. Rebuild
		// this list after objects are added or removed so each button still points at the row it
		// shows.
		for(int i=0; i<gameObjects.values().toArray().length; i++)
		{
			objectListTable.row();

			Label lab = new Label(
					"["+ ((GameObject)gameObjects.values().toArray()[i]).id+"] "+
					"["+ ((GameObject)gameObjects.values().toArray()[i]).objectType+"] "+
					"["+ ((GameObject)gameObjects.values().toArray()[i]).modelName+"] xform = "+
					df.format(((btRigidBody)((GameObject)gameObjects.values().toArray()[i]).bulletEntity.body).getWorldTransform().val[12])+
					", "+df.format(((GameObject)gameObjects.values().toArray()[i]).bulletEntity.body.getWorldTransform().val[13])+
					", "+df.format(((GameObject)gameObjects.values().toArray()[i]).bulletEntity.body.getWorldTransform().val[14]),  
					skin);
			
			//check location
			if(((GameObject)gameObjects.values().toArray()[i]).bulletEntity.body.getWorldTransform().val[13] < -50)
				lab.setColor(Color.RED);
			else if(((GameObject)gameObjects.values().toArray()[i]).bulletEntity.body.getWorldTransform().val[12] < -500 ||
						((GameObject)gameObjects.values().toArray()[i]).bulletEntity.body.getWorldTransform().val[12] > 500 ||
						((GameObject)gameObjects.values().toArray()[i]).bulletEntity.body.getWorldTransform().val[14] > 500 ||
						((GameObject)gameObjects.values().toArray()[i]).bulletEntity.body.getWorldTransform().val[14] < -500)
				lab.setColor(Color.ORANGE);
			
			
			objectListTable.add(lab);
			
			objectListButtons.add(new TextButton("Select", skin));
			objectListTable.add(objectListButtons.get(objectListButtons.size-1));
			
			final int t = i;
			objectListButtons.get(objectListButtons.size-1).addListener( new ChangeListener() 
			{	
				public void changed (ChangeEvent event, Actor actor) 
				{
					Gdx.app.log("DBG", "Selecting object from list");
					selectObjectFromList(((GameObject)gameObjects.values().toArray()[t]));
				}
			});
				
			Gdx.app.log("OBJ", lab.getText().toString());
		}
	}
	
	protected void selectObjectFromList(GameObject gameObject) 
	{
		// Deselecting first replaces the selection with this single body instead of adding to it.
		editorCameraCtrl.deselectObject();
		editorCameraCtrl.selectedBodies.add(((btRigidBody)gameObject.bulletEntity.body));
		gameObject.bulletEntity.setColor(editorCameraCtrl.selectedColor);
		
	}

	private String getLegendCol1() 
	{
		String controls = 
				"Show Legend = L"+"\n"+	
				"Select Ground = G"+"\n"+
				"Deselect = H"+"\n"+
				"Select All = A"+"\n"+
				"Freeze Selected = E"+"\n"+
				"Unfreeze = N"+"\n"+
				"Rotate X = X"+"\n"+
				"Rotate Y = Y"+"\n"+
				"Rotate Z = Z"+"\n"+
				"Drop to ground = D"+"\n"+
				"Scale = S"+"\n"+
				"Delete = R"+"\n"+
				"Translate = T"+"\n"+
				"Translate Y = U"+"\n";
		return controls;
	}
	
	private String getLegendCol2() 
	{
		String controls =	
				"Multi Select = Shift"+"\n"+
				"Rotate Camera = Ctrl+LMB"+"\n"+
				"Load Map = F1"+"\n"+
				"Save Map = F2"+"\n"+
				"Export Selected = F3"+"\n"+
				"Export All Key = F4"+"\n"+
				"Import selected = F5"+"\n"+
				"Clone selected = F6"+"\n"+
				"Freeze All Toggle = F7"+"\n"+
				"Freeze Ground Toggle = F8"+"\n"+
				"Target object = F9"+"\n"+
				"Focus = F10"+"\n"+
				"Settings = F11"+"\n"+
				"Make Grid = F12"+"\n";
		return controls;
	}
	
	private Object[] getSavedUnits()
	{
		Array<Object> paths = new Array<Object>();
		FileHandle handle = null;
		
		// Mobile builds read the "units" asset folder. Desktop builds read ./bin/units/ relative
		// to the working directory.
		if(Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS)
			handle = Gdx.files.internal("units");
		else
			handle = Gdx.files.internal("./bin/units/");
			
			
		Gdx.app.log("LOG", "   loading all saved units, "+handle.list().length+" items handle="+handle.exists()+", "+handle.isDirectory());

		for(int i=0; i < handle.list().length; i++)
		{ 
			Gdx.app.log("DBG", "Unit: "+handle.list()[i].path()+", "+Model.class);
			paths.add(handle.list()[i].path());
		}
		if(handle.list().length < 0)
		{
			paths.add("");
		}
		
		return paths.toArray();
	}
	
	private Object[] getAvailablSkills()
	{
		Array<Object> skillNames = new Array<Object>();
		// "None" is always entry 0, so each skill name sits one place after its index in
		// getAllSkills().
		skillNames.add("None");
		
		Vector<SkillInfo> skills = game.skillHandler.getAllSkills();
		for(int i=0; i<skills.size(); i++)
		{
			Gdx.app.log("DBG", "Adding Available skill: "+skills.get(i).name);
			skillNames.add(skills.get(i).name);
		}
		return skillNames.toArray();
	}
	
	private void askUserInputPulseLight(final float r, final float g, final float b, final float i) 
	{
		Gdx.input.getTextInput(new Input.TextInputListener() 
		{	
			@Override
			public void input(String text) 
			{
				 // Commas and semicolons both separate values. Five values are read: max R, G, B,
				 // intensity and time. r, g, b and i are passed through unchanged ahead of them.
				 String tmp[] = text.replaceAll(",", ";").split(";");
				 if(tmp.length >= 4)
					 addPulseLightToWorld(r,g,b,i, Float.parseFloat(tmp[0]),Float.parseFloat(tmp[1]),Float.parseFloat(tmp[2]),Float.parseFloat(tmp[3]),Float.parseFloat(tmp[4]));
				 else
					 addPulseLightToWorld(r,g,b,i, Float.parseFloat(tmp[0]),Float.parseFloat(tmp[0]),Float.parseFloat(tmp[0]),Float.parseFloat(tmp[0]),Float.parseFloat(tmp[4]));
			}
			@Override
			public void canceled() {
			}
		},
		  "<max R>;<max G>;<max B>;<max Int>;<time>:", "1.0;1.0;1.0;100.0;2.5", "");
	}
	
	private void askUserInputImportSavedUnit()
	{
		Gdx.input.getTextInput(new Input.TextInputListener() 
		{	
			@Override
			public void input(String text) 
			{
				 // With fewer than three values the first one is used for all axes, so "2" gives
				 // (2,2,2). The unit path is read from unitSelect when the prompt is confirmed.
				 String tmp[] = text.replaceAll(",", ";").split(";");
				 if(tmp.length >= 3)
					 importSavedUnit(unitSelect.getSelected().toString(), new Vector3(Float.parseFloat(tmp[0]),Float.parseFloat(tmp[1]),Float.parseFloat(tmp[2])));
				 else
					 importSavedUnit(unitSelect.getSelected().toString(), new Vector3(Float.parseFloat(tmp[0]),Float.parseFloat(tmp[0]),Float.parseFloat(tmp[0])));
			}
			@Override
			public void canceled() {
			}
		},
		  "Unit position:", "0;0;0", "");
	}
	
	/*******************************************************************************************************/
	/*******************************************************************************************************/
	/* Interactions */
	/*******************************************************************************************************/
	/*******************************************************************************************************/

	private void addUpdateScriptForInteractionEvent(final int scriptId, final float duration, final int repeat, String usParams, final int eventObjId, boolean unique) 
	{
		/* Do this for every object that was selected */
		for(int i=0; i<editorCameraCtrl.selectedBodies.size(); i++)
		{
			((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.add(
					new UpdateScriptStarter(this.game, 
								(GameObject)editorCameraCtrl.selectedBodies.get(i).userData, 
								scriptId, 
								duration, 
								repeat,
								eventObjId, 
								unique,
								usParams));
		}
	}

	/**
	 * Id 0 clears the update action and asks for nothing. The other listed ids ask for a parameter
	 * string, whose default shows the expected format. The text is passed on unparsed, and
	 * cancelling adds nothing. Ids not listed do nothing.
	 */
	protected void createUpdateScriptForInteractionEvent(final int scriptId, final float duration, final int repeat, final int eventObjId, final boolean unique)
	{
		if(scriptId == 0)
		{
			changeUpdateAction("");
		}
		else if(scriptId == 1)
		{
			Gdx.input.getTextInput(new Input.TextInputListener() 
			{	
				@Override
				public void input(String text) 
				{
					addUpdateScriptForInteractionEvent(scriptId, duration, repeat, text, eventObjId, unique);
				}
				@Override
				public void canceled() {}
			},
			  "<axis> ; <degrees/sec>", "Y;45", "");
			Gdx.app.log("USAGE", "<axis> ; <degrees/sec>");
		}
		else if(scriptId == 6)
		{
			Gdx.input.getTextInput(new Input.TextInputListener() 
			{ 
				@Override
				public void input(String text) 
				{
					addUpdateScriptForInteractionEvent(scriptId, duration, repeat, text, eventObjId, unique);
				}
				@Override
				public void canceled() {}
			},
			  "<effect name> ; <x,y,z-offset> ;  <attached>", "data/fireball1.ef;0;0;0;false", "");
			Gdx.app.log("USAGE", "<effect name> ; <x,y,z-offset> ;  <attached>");
		}
		else if(scriptId == 5)
		{
			Gdx.input.getTextInput(new Input.TextInputListener() 
			{ 
				@Override
				public void input(String text) 
				{
					addUpdateScriptForInteractionEvent(scriptId, duration, repeat, text, eventObjId, unique);
				}
				@Override
				public void canceled() {}
			},
			  "<min R> ; <min G> ; <min B> ; <min A> ; <max R> ; <max G> ; <max B> ; <max A> ; <cycle time>", "1.0;0.0;0.0;0.5;1.0;1.0;1.0;0.9;1.5", "");
			Gdx.app.log("USAGE", "<min R> ; <min G> ; <min B> ; <min A> ; <max R> ; <max G> ; <max B> ; <max A> ; <cycle time>");
		}
		else if(scriptId == 2)
		{
			Gdx.input.getTextInput(new Input.TextInputListener() 
			{ 
				@Override
				public void input(String text) 
				{
					addUpdateScriptForInteractionEvent(scriptId, duration, repeat, text, eventObjId, unique);
				}
				@Override
				public void canceled() {}
			},
			  "<min X> ; <min Y> ; <min Z> ; <max X> ; <max Y> ; <max Z> ; <cycle time>", "1.0;1.0;1.0;2.0;2.0;2.0;1.5", "");
			Gdx.app.log("USAGE", "<min X> ; <min Y> ; <min Z> ; <max X> ; <max Y> ; <max Z> ; <cycle time>");
		}
		else if(scriptId == 3)
		{
			Gdx.input.getTextInput(new Input.TextInputListener() 
			{ 
				@Override
				public void input(String text) 
				{
					addUpdateScriptForInteractionEvent(scriptId, duration, repeat, text, eventObjId, unique);
				}
				@Override
				public void canceled() {}
			},
			  "<repeat> ; <cycletime> ; <node(x,y,z)>; ...", "true;5.0;1.0;1.0;1.0;2.0;1.0;1.0;2.0;2.0;1.0;2.0;2.0;2.0", "");
			Gdx.app.log("USAGE", "<repeat> ; <cycletime> ; <node(x,y,z)>; ...");
		}
		else if(scriptId == 7)
		{
			Gdx.input.getTextInput(new Input.TextInputListener() 
			{ 
				@Override
				public void input(String text) 
				{
					addUpdateScriptForInteractionEvent(scriptId, duration, repeat, text, eventObjId, unique);
				}
				@Override
				public void canceled() {}
			},
			  "<event obj id> ; <timer> ; offset<x;y;z>;<relative>", "1;5.0;1.0;1.0;1.0;true", "");
			Gdx.app.log("USAGE", "<event obj id> ; <timer> ; offset<x;y;z>;<relative>");
		}
		else if(scriptId == 10)
		{
			Gdx.input.getTextInput(new Input.TextInputListener() 
			{ 
				@Override
				public void input(String text) 
				{
					addUpdateScriptForInteractionEvent(scriptId, duration, repeat, text, eventObjId, unique);
				}
				@Override
				public void canceled() {}
			},
			  "<skill ID> ; <rank> ; <y-offset> ; <duration> ; <sleep>; <repeat>", "41;1;0.5;10.0;0.0;false", "");
			Gdx.app.log("USAGE", "<skill ID> ; <rank> ; <y-offset> ; <duration> ; <sleep>; <repeat>\n" +
								 "For repeat client/server needs to be synched. So only use as TimedServerEvent.\n" +
								 "For infinite; set a long duration, repeat=true and sleep=0");
		}
	}
}
