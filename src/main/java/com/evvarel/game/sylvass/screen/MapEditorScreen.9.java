package com.evvarel.game.sylvass.screen;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.EditorCameraController;
import com.evvarel.game.sylvass.gameobjects.ConeObject;
import com.evvarel.game.sylvass.gameobjects.CubeObject;
import com.evvarel.game.sylvass.gameobjects.CylinderObject;
import com.evvarel.game.sylvass.gameobjects.EditorFoilageObject;
import com.evvarel.game.sylvass.gameobjects.EditorWaterFoilageObject;
import com.evvarel.game.sylvass.gameobjects.G3DModelObject;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.gameobjects.GroundObject;
import com.evvarel.game.sylvass.gameobjects.NPCObject;
import com.evvarel.game.sylvass.gameobjects.SpawnPointObject;
import com.evvarel.game.sylvass.gameobjects.SphereObject;
import com.evvarel.game.sylvass.interactionscripts.Conversation;
import com.evvarel.utils.FileUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * An editor screen that places, links, imports, clones and moves world objects. It reads all
 * object settings from its UI fields.
 */
public class MapEditorScreen extends GameWorldScreen {
	private SelectBox alphaSelect;
	private SelectBox animatedSelect;
	private SelectBox breakableSelect;
	private SelectBox ccdSelect;
	private TextField colorAlphaValueField;
	private TextField colorBlueValueField;
	private TextField colorGreenValueField;
	private TextField colorRedValueField;
	private Window conversationWindow;
	protected EditorCameraController editorCameraCtrl;
	private Window editorControlWindow;
	private TextField eventIdValueField;
	private SelectBox factionSelect;
	private SelectBox isGroundSelect;
	private TextField massValueField;
	private SelectBox primitiveModelSelect;
	private CheckBox shapeFromModelSwitch;
	Vector3 tmpV3 = new Vector3();
	Vector3 result = new Vector3();

	/**
	 * Intentionally empty, so showing this screen sets nothing up here.
	 */
	@Override
	public void show() {
		
	}
	
	protected void addObjectToWorld(){
    	try{
    		GameObject go;
    		// Branches are chosen by the name of the model at the selected index, ignoring case.
    		// An unmatched name only logs an error.
    		if (Assets.models.get(primitiveModelSelect.getSelectedIndex()).name.equalsIgnoreCase("cube")){
    	        Gdx.app.log("DBG", "match found");
    	     	 // New objects appear 5 units above the camera target at unit size. Their settings
    	     	 // come from the UI fields, and the color is read from four float fields.
    	     	 go = new CubeObject(game,
    	        			editorCameraCtrl.target.x, editorCameraCtrl.target.y+5f , editorCameraCtrl.target.z,
    	        			1f, 1f, 1f,
    	        			Float.parseFloat(massValueField.getText()),
    	        			Boolean.parseBoolean(breakableSelect.getSelected().toString()),
    	        			Boolean.parseBoolean(animatedSelect.getSelected().toString()),
    	        			Boolean.parseBoolean(ccdSelect.getSelected().toString()),	        
    	        			Boolean.parseBoolean(alphaSelect.getSelected().toString()),        			
    	        			true,
    	        			Boolean.parseBoolean(isGroundSelect.getSelected().toString()),
        					new Color(	Float.parseFloat(colorRedValueField.getText()),
        								Float.parseFloat(colorGreenValueField.getText()),
        								Float.parseFloat(colorBlueValueField.getText()),
        								Float.parseFloat(colorAlphaValueField.getText())));
	    	       	 ((btRigidBody)go.bulletEntity.body).setAngularFactor(new Vector3(0,0,0));	
	    	        // The id is the map key, so it has to be set before put.
	    	        go.id = game.getLocalId(); 
		        	// The object is already built at this point, so an unparsable event id leaves
		        	// it out of gameObjects.
		        	go.eventId = Integer.parseInt(eventIdValueField.getText());
	    	        gameObjects.put(	        			
	    	        			go.id,
	    	        			go);    	
    	        }
    	        else if (Assets.models.get(primitiveModelSelect.getSelectedIndex()).name.equalsIgnoreCase("sphere")){
    	    		Gdx.app.log("DBG", "match found");
    	    	 	go = new SphereObject(game,
    	        			editorCameraCtrl.target.x, editorCameraCtrl.target.y+5f , editorCameraCtrl.target.z,
    	        			1f, 1f, 1f,
    	        			Float.parseFloat(massValueField.getText()),
    	        			Boolean.parseBoolean(breakableSelect.getSelected().toString()),
    	        			Boolean.parseBoolean(animatedSelect.getSelected().toString()),
    	        			Boolean.parseBoolean(ccdSelect.getSelected().toString()),	        
    	        			Boolean.parseBoolean(alphaSelect.getSelected().toString()),        			
    	        			true,
    	        			Boolean.parseBoolean(isGroundSelect.getSelected().toString()),
        					new Color(	Float.parseFloat(colorRedValueField.getText()),
        								Float.parseFloat(colorGreenValueField.getText()),
        								Float.parseFloat(colorBlueValueField.getText()),
        								Float.parseFloat(colorAlphaValueField.getText())));
	    	       	 ((btRigidBody)go.bulletEntity.body).setAngularFactor(new Vector3(0,0,0));    	       
	    	        go.id = game.getLocalId(); 
		        	go.eventId = Integer.parseInt(eventIdValueField.getText());
		        	gameObjects.put(	        			
	    	        			go.id,
	    	        			go);    	        
    	        }
    	        else if (Assets.models.get(primitiveModelSelect.getSelectedIndex()).name.equalsIgnoreCase("cylinder")){
    	    		Gdx.app.log("DBG", "match found");
    	    	 	go = new CylinderObject(game,
    	        			editorCameraCtrl.target.x, editorCameraCtrl.target.y+5f , editorCameraCtrl.target.z,
    	        			1f, 1f, 1f,
    	        			Float.parseFloat(massValueField.getText()),
    	        			Boolean.parseBoolean(breakableSelect.getSelected().toString()),
    	        			Boolean.parseBoolean(animatedSelect.getSelected().toString()),
    	        			Boolean.parseBoolean(ccdSelect.getSelected().toString()),	        
    	        			Boolean.parseBoolean(alphaSelect.getSelected().toString()),        			
    	        			true,
    	        			Boolean.parseBoolean(isGroundSelect.getSelected().toString()),
        					new Color(	Float.parseFloat(colorRedValueField.getText()),
        								Float.parseFloat(colorGreenValueField.getText()),
        								Float.parseFloat(colorBlueValueField.getText()),
        								Float.parseFloat(colorAlphaValueField.getText())));
	    	       	 ((btRigidBody)go.bulletEntity.body).setAngularFactor(new Vector3(0,0,0));    	       
	    	        go.id = game.getLocalId(); 
		        	go.eventId = Integer.parseInt(eventIdValueField.getText());
		        	gameObjects.put(	        			
	    	        			go.id,
	    	        			go);    	        
    	        }
    	        else if (Assets.models.get(primitiveModelSelect.getSelectedIndex()).name.equalsIgnoreCase("cone")){
    	    		Gdx.app.log("DBG", "match found");
    	    	 	go = new ConeObject(game,
    	        			editorCameraCtrl.target.x, editorCameraCtrl.target.y+5f , editorCameraCtrl.target.z,
    	        			1f, 1f, 1f,
    	        			Float.parseFloat(massValueField.getText()),
    	        			Boolean.parseBoolean(breakableSelect.getSelected().toString()),
    	        			Boolean.parseBoolean(animatedSelect.getSelected().toString()),
    	        			Boolean.parseBoolean(ccdSelect.getSelected().toString()),	        
    	        			Boolean.parseBoolean(alphaSelect.getSelected().toString()),        			
    	        			true,
    	        			Boolean.parseBoolean(isGroundSelect.getSelected().toString()),
        					new Color(	Float.parseFloat(colorRedValueField.getText()),
        								Float.parseFloat(colorGreenValueField.getText()),
        								Float.parseFloat(colorBlueValueField.getText()),
        								Float.parseFloat(colorAlphaValueField.getText())));
	    	       	 ((btRigidBody)go.bulletEntity.body).setAngularFactor(new Vector3(0,0,0));    	       
	    	        go.id = game.getLocalId(); 
		        	go.eventId = Integer.parseInt(eventIdValueField.getText());
		        	gameObjects.put(	        			
	    	        			go.id,
	    	        			go);    	        
    	        }

    	        else if (Assets.models.get(primitiveModelSelect.getSelectedIndex()).name.equalsIgnoreCase("spawn")){
    	    		Gdx.app.log("DBG", "match found");
    	    	 	// A spawn point takes no mass, size, ccd, ground flag or color, so those
    	    	 	// fields are not read.
    	    	 	go = new SpawnPointObject(game,
    	        			editorCameraCtrl.target.x, editorCameraCtrl.target.y+5f , editorCameraCtrl.target.z,
    	        			Boolean.parseBoolean(breakableSelect.getSelected().toString()),
    	        			Boolean.parseBoolean(animatedSelect.getSelected().toString()),	        
    	        			Boolean.parseBoolean(alphaSelect.getSelected().toString()));        			
    	       	 ((btRigidBody)go.bulletEntity.body).setAngularFactor(new Vector3(0,0,0));    	       
    	        go.id = game.getLocalId(); 
	        	go.eventId = Integer.parseInt(eventIdValueField.getText());
	        	gameObjects.put(	        			
    	        			go.id,
    	        			go);    	        
	        }
    	        
    	        else
    	        	Gdx.app.log("ERR", "Model not found in ModelObj List");
    	}
    	catch (Exception e){
    		// Any parse or lookup failure drops the new object and logs the message.
    		e.printStackTrace();
    		Gdx.app.log("ERR", e.getLocalizedMessage());
    	}
    }  
	
	protected void addModelToWorld(String modelname) {
		try {
			GameObject go;
			float extent = .01f;
			// Any name containing "plane", in any case, becomes ground at full scale. All other
			// models are scaled to 0.01.
			if (modelname.toLowerCase().indexOf("plane") >= 0) {
    			extent = 1.0f;
    			go = new GroundObject(	game,
    					modelname,
    					"", 
    					editorCameraCtrl.target.x,
        				5f + editorCameraCtrl.target.y,
        				editorCameraCtrl.target.z,
        				extent, extent, extent,
        				new Color(	Float.parseFloat(colorRedValueField.getText()),
        							Float.parseFloat(colorGreenValueField.getText()),
        							Float.parseFloat(colorBlueValueField.getText()),
        							Float.parseFloat(colorAlphaValueField.getText())));
    			((btRigidBody)go.bulletEntity.body).setAngularFactor(new Vector3(0,0,0));
		        go.id = game.getLocalId(); 
		        go.eventId = Integer.parseInt(eventIdValueField.getText());
			        gameObjects.put(	        			
		        			go.id,
		        			go);    
		        // Ground joins the frozen set only under ground freeze. Other models need the
		        // all-freeze flag.
		        if (editorCameraCtrl.isGroundFreeze) 
	        		editorCameraCtrl.frozenBodies.add((btRigidBody)go.bulletEntity.body);
		        }
			else{
				boolean tmpBool;
				if (shapeFromModelSwitch.isChecked()) tmpBool = true;
				else tmpBool = false;
				go = new G3DModelObject(game,
        			modelname, 
        			tmpBool,
        			editorCameraCtrl.target.x,
        			5f + editorCameraCtrl.target.y,
        			editorCameraCtrl.target.z,
        			extent, extent, extent,
        			Float.parseFloat(massValueField.getText()),
        			Boolean.parseBoolean(breakableSelect.getSelected().toString()),
        			Boolean.parseBoolean(animatedSelect.getSelected().toString()),
        			Boolean.parseBoolean(ccdSelect.getSelected().toString()),	        
        			Boolean.parseBoolean(alphaSelect.getSelected().toString()),        			
        			true,
        			Boolean.parseBoolean(isGroundSelect.getSelected().toString()),
					new Color(	Float.parseFloat(colorRedValueField.getText()),
								Float.parseFloat(colorGreenValueField.getText()),
								Float.parseFloat(colorBlueValueField.getText()),
								Float.parseFloat(colorAlphaValueField.getText())));
				((btRigidBody)go.bulletEntity.body).setAngularFactor(new Vector3(0,0,0));
		        go.id = game.getLocalId();
		        go.eventId = Integer.parseInt(eventIdValueField.getText());
		        gameObjects.put(	        			
	        			go.id,
	        			go); 
		        if (editorCameraCtrl.isAllFreeze) 
	        		editorCameraCtrl.frozenBodies.add((btRigidBody)go.bulletEntity.body);
			}
	    }
		catch (Exception e){
		// Only the message is logged here, without a stack trace.
		Gdx.app.log("ERR", e.getLocalizedMessage());
		}
	}

	protected void addConversationToObject(int index){
		for (int i=0; i< editorCameraCtrl.selectedBodies.size(); i++){
			// Null entries in the selection are skipped.
			if (editorCameraCtrl.selectedBodies.get(i) != null){
				((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = 2;
				((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.add(new Conversation(game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData ,""+index));
			}
		}
		
		// The windows switch back even when nothing was selected.
		conversationWindow.setVisible(false);
		editorControlWindow.setVisible(true);
	}
		
   
    protected void addFoilageToWorld(String modelname) {
    	try{
    		GameObject go;
    		// Only this exact name, ignoring case, becomes water, scaled 32 by 1 by 32. Any other
    		// foliage uses 0.01.
    		if (modelname.equalsIgnoreCase("Water 16x16"))
    			go = new EditorWaterFoilageObject(
    				game,
    				modelname, 
    				editorCameraCtrl.target.x,
    				5f + editorCameraCtrl.target.y,
    				editorCameraCtrl.target.z,
    				32f, 1f, 32f,  
    				Boolean.parseBoolean(animatedSelect.getSelected().toString()),
    				Boolean.parseBoolean(alphaSelect.getSelected().toString()),
    				new Color(	Float.parseFloat(colorRedValueField.getText()),
    							Float.parseFloat(colorGreenValueField.getText()),
    							Float.parseFloat(colorBlueValueField.getText()),
    							Float.parseFloat(colorAlphaValueField.getText())));
    		else
    			go = new EditorFoilageObject(
    				game,
    				modelname, 
    				editorCameraCtrl.target.x,
    				5f + editorCameraCtrl.target.y,
    				editorCameraCtrl.target.z,
    				.01f, .01f, .01f,   				
    				Boolean.parseBoolean(animatedSelect.getSelected().toString()),
    				Boolean.parseBoolean(alphaSelect.getSelected().toString()),
    				new Color(	Float.parseFloat(colorRedValueField.getText()),
    							Float.parseFloat(colorGreenValueField.getText()),
    							Float.parseFloat(colorBlueValueField.getText()),
    							Float.parseFloat(colorAlphaValueField.getText())));
	        // Foliage gets no angular lock and is never added to the frozen bodies.
	        go.id = game.getLocalId(); 
	        go.eventId = Integer.parseInt(eventIdValueField.getText());
		        gameObjects.put(	        			
	        			go.id,
	        			go);    	        
    	}
    	catch (Exception e){
    		e.printStackTrace();
    		Gdx.app.log("ERR", e.getLocalizedMessage());
    	}
    }


	
	protected void addNPCToWorld(String modelname) {
    	try{
    		GameObject go;
    			go = new NPCObject(
    				game,
    				editorCameraCtrl.target.x,
    				editorCameraCtrl.target.y+5f ,
    				editorCameraCtrl.target.z,
    				0.01f, 0.01f, 0.01f,
    				Float.parseFloat(massValueField.getText()),
    				-1,
    				(short) 32,
    				(short) 6655,
    				modelname,
    				"",
    				new Color(	Float.parseFloat(colorRedValueField.getText()),
    							Float.parseFloat(colorGreenValueField.getText()),
    							Float.parseFloat(colorBlueValueField.getText()),
    							Float.parseFloat(colorAlphaValueField.getText())));
    		 ((btRigidBody)go.bulletEntity.body).setAngularFactor(new Vector3(0,0,0));
    		 // Skills are attached before the id is assigned.
    		 go.attachSkillsForEditor(go.skillIndexes);
 	        go.id = game.getLocalId(); 
 	        go.eventId = Integer.parseInt(eventIdValueField.getText());
 	      // The faction is the position in factionSelect, so reordering its items changes the
 	      // stored faction numbers.
 	      go.faction = factionSelect.getSelectedIndex();
 	      gameObjects.put(
 	    		  go.id,
 	    		  go);
 		}
 		catch (Exception e){
 			Gdx.app.log("ERR", e.getLocalizedMessage());
 		}
     }

	public void importUnit(final boolean editorMode, final Vector3 pos){
		Input.TextInputListener listener = new Input.TextInputListener() {
			
			@Override
			public void input(String text) {
				importUnit(text, editorMode, pos);
			}
			
			@Override
			public void canceled() {
				Gdx.app.log("INF", "User canceled Import Unit");
			}
		};
		// The path is resolved against the working directory. Cancelling only logs.
		Gdx.input.getTextInput(listener, "Import Unit", "test1.unit","");
	}

	protected void importUnit(String path, boolean editorMode, Vector3 pos){
		BufferedInputStream in;
		try {
			in = new BufferedInputStream(new FileInputStream(new File(path)));
			String content = "";
			// The file is read line by line into one string before any object is parsed.
			while(!FileUtils.EOF(in)){
				content += FileUtils.getLine(in);
			}	
			parseObjects(content, editorMode, pos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void cloneObjects(boolean editorMode, ArrayList<btRigidBody> bodies, Vector3 trans){
		// With an empty selection nothing is exported and only a message is logged.
		if (bodies.size() > 0){
			exportSelected("clone.temp" , bodies);
			// This path must point at the file that exportSelected writes for "clone.temp".
			// Renaming one side without the other breaks cloning.
			importUnit("./bin/units/clone.temp", editorMode, trans);
		}
		else
			Gdx.app.log("INF", "No selected objects to clone");
	
	}
	
	public void translateSelectedObjects(final ArrayList<btRigidBody> selectedBodies){
		// The last selected body supplies the default text, so an empty list throws before any
		// prompt appears.
		selectedBodies.get(selectedBodies.size()-1).getWorldTransform().getTranslation(tmpV3);
		Input.TextInputListener listener = new Input.TextInputListener() {
			
			@Override
			public void input(String text) {
				translateSelectedObjects(text, selectedBodies);
			}
			
			@Override
			public void canceled() {
				Gdx.app.log("INF", "User canceled Translate Unit");
			}
		};
		Gdx.input.getTextInput(listener, "Translate to (current position*)", ""+tmpV3.x+";"+tmpV3.y+";"+tmpV3.z,"");
	}

	public Vector3 translateImportedObjects(){
		Input.TextInputListener listener = new Input.TextInputListener() {
			
			@Override
			public void input(String text) {
				// Expects "x;y;z", the same format as the default text "0;0;0".
				String[] tmp = text.split(";");
				result.set(Float.parseFloat(tmp[0]),
			 Float.parseFloat(tmp[1]), Float.parseFloat(tmp[2]));
			}
			
			@Override
			public void canceled() {
				Gdx.app.log("INF", "User canceled Translate Imported");
			}
		};
		Gdx.input.getTextInput(listener, "Translate copies to pos", "0;0;0","");
		// The returned vector is the shared result field. The listener writes into it only after
		// the user confirms, and cancelling leaves its previous value.
		return result;
	}
	
	/**
	 * Expects "x;y;z". Fewer than three parts throws. Extra parts are ignored. The list must not
	 * be empty, because the last body is the reference point.
	 */
	protected void translateSelectedObjects(String valuesStr, ArrayList<btRigidBody> selectedBodies){
		selectedBodies.get(selectedBodies.size()-1).getWorldTransform().getTranslation(tmpV3);
		String[] tmp = valuesStr.split(";");
		Vector3 dest = new Vector3(Float.parseFloat(tmp[0]),
									Float.parseFloat(tmp[1]),
									Float.parseFloat(tmp[2]));
		Vector3 delta;
		// When the typed position equals the reference position, nothing moves.
		if (dest.dst(tmpV3) > 0){
			//offset from the last selected body's current position
			delta = dest.sub(tmpV3);
			for (int i=0; i<selectedBodies.size(); i ++){
				//move each body by the same offset
				selectedBodies.get(i).activate(true);
				selectedBodies.get(i).translate(delta);
			}
		}
	}
	
	@Override
	public void loadEditorWorld(){
		// Sets the ground box to 1024 units on each side in x and z, centered on the origin.
		game.gameWorldScreen.groundBoundingBox.set(new Vector3(-512f, -10f, -512f),new Vector3(512f, -15f, 512f));
	}

}
