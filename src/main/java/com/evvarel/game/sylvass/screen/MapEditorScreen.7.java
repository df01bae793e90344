package com.evvarel.game.sylvass.screen;

import com.evvarel.game.sylvass.EditorCameraController;
import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.interactionscripts.InteractionScript;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Editor mode of the game world. It exports objects to .unit files, refreshes the list of saved
 * units and rotates the bodies selected through editorCameraCtrl.
 */
public class MapEditorScreen extends GameWorldScreen{
protected EditorCameraController editorCameraCtrl;
private SelectBox unitSelect; 
	
	Matrix4 transform = new Matrix4();
	
	//Rotate
	Matrix4 xform = new Matrix4();
	/**
	 * Scratch vector that holds a body's translation while rotateAbsolute rebuilds its transform.
	 */
	Vector3 tmpV3 = new Vector3();

	/**
	 * Imports a saved unit file in editor mode.
	 * @param unitName Name of the unit file, e.g. my_unit.unit
	 * @param pos The intersection position from camera.
	 */
	protected void importSavedUnit(String unitName, Vector3 pos){
		importUnit(unitName, true, pos);
	}
	
	/**
	 * Updates Contents of UnitSelect SelectBox by calling getSavedUnits()
	 */
	public void updateUnitSelectBox(){
		unitSelect.setItems(getSavedUnits());
	}
	
	/**
	 * Exports the passed bodies to a file, opens up an input prompt for the user to enter a name  
	 * @param bodies The bodies to export
	 */
	public void exportSelected(final ArrayList<btRigidBody> bodies){
		//Get the filename + type then call exportSelected(...)
		Gdx.input.getTextInput(new Input.TextInputListener() {
		@Override
			public void input(String text) {
				exportSelected(text, bodies);
			}
		
		@Override
			public void canceled() {
				Gdx.app.log("INF", "User canceled Export Selected");
			}
		}, "Export Selected Objects", "test1.unit", "");
		
	}
	
	/**
	 * Exports all the objects in 'gameObjects' to a file, opens up an input prompt for the user to enter a name
	 */
	public void exportAll(){
		Gdx.input.getTextInput(new Input.TextInputListener() {
		@Override
			public void input(String text) {
				exportAll(text);
			}
		
		@Override
			public void canceled() {
				Gdx.app.log("INF", "User canceled Export All");
			}
		}, "Export All Objects", "test1.unit", "");
		
	}
	
	
	/**
	 * Writes the file at the path as given, relative to the working directory.
	 * exportSelected(String, ArrayList) resolves its name under ./bin/units/ instead. This method
	 * writes a shorter tag set than exportSelected: there are no displayname, color, eventid,
	 * isground, interaction, update or stat tags.
	 */
	protected void exportAll(String filename){
		Gdx.app.log("INF", "Exporting all objects to file: "+filename);
		File f = new File(filename);
		FileWriter fw;
		try {
			fw = new FileWriter(f);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		try {
			// Each object becomes one <obj> element inside a single <unit> root. Lines end with
			// \r\n and values are written unescaped.
			fw.write("<unit>\r\n");
			// Every object that is not skipped must have a non-null bulletEntity.body, because its
			// world transform is read.
			for(int i=0;i<gameObjects.values().toArray().length;i++){
				//Skip objects of type 900, 601 and 602
				if(((GameObject)gameObjects.values().toArray()[i]).objectType == 900 ||
				   ((GameObject)gameObjects.values().toArray()[i]).objectType == 601 ||
				   ((GameObject)gameObjects.values().toArray()[i]).objectType == 602) continue;
				//Get transforms string
				Matrix4 transform = new Matrix4();
				((GameObject)gameObjects.values().toArray()[i]).bulletEntity.body.getWorldTransform(transform);
				String transformStr = "";
				// Stops one short so the 16 matrix values get 15 separators and no trailing ';'.
				// For an identity matrix this gives "1.0;0.0;0.0;0.0;0.0;1.0;...;1.0".
				for(int j=0;j<transform.val.length-1;j++){
					transformStr+=transform.val[j]+";";
				}
				transformStr+=transform.val[transform.val.length-1];
				//Save object
				fw.write("	<obj>\r\n");
				fw.write("		<type>"+((GameObject)gameObjects.values().toArray()[i]).objectType+"</type>\r\n");
				fw.write("		<transform>"+transformStr+"</transform>\r\n");
				fw.write("		<scale>"+((GameObject)gameObjects.values().toArray()[i]).axisScale.x+";" +
										 ((GameObject)gameObjects.values().toArray()[i]).axisScale.y + ";" +
										 ((GameObject)gameObjects.values().toArray()[i]).axisScale.z+"</scale>\r\n");
				fw.write("		<mass>"+((GameObject)gameObjects.values().toArray()[i]).mass+"</mass>\r\n");
				fw.write("		<texture>"+((GameObject)gameObjects.values().toArray()[i]).appliedTextureName+"</texture>\r\n");
				fw.write("		<uvw>"+((GameObject)gameObjects.values().toArray()[i]).u2+";" +
										 ((GameObject)gameObjects.values().toArray()[i]).v2 + ";" +
										 ((GameObject)gameObjects.values().toArray()[i]).w2+"</uvw>\r\n");
				fw.write("		<alpha>"+((GameObject)gameObjects.values().toArray()[i]).isAlpha()+"</alpha>\r\n");
				fw.write("		<ccd>"+((GameObject)gameObjects.values().toArray()[i]).isCcd()+"</ccd>\r\n");
				fw.write("		<breakable>"+((GameObject)gameObjects.values().toArray()[i]).isBreakable()+"</breakable>\r\n");
				fw.write("		<animated>"+((GameObject)gameObjects.values().toArray()[i]).isAnimated()+"</animated>\r\n");
				fw.write("		<modelname>"+((GameObject)gameObjects.values().toArray()[i]).modelName+"</modelname>\r\n");
				//Save animation skill indexes
				fw.write("		<animationindexes>"+((GameObject)gameObjects.values().toArray()[i]).skillIndexes+"</animationindexes>\r\n");
				fw.write("		<newobj>"+((GameObject)gameObjects.values().toArray()[i]).isNewInstance()+"</newobj>\r\n");
				fw.write("		<maxlife>"+((GameObject)gameObjects.values().toArray()[i]).maxLife+"</maxlife>\r\n");
				fw.write("		<level>"+((GameObject)gameObjects.values().toArray()[i]).level+"</level>\r\n");
				fw.write("		<colflag>"+((GameObject)gameObjects.values().toArray()[i]).collisionFlag+"</colflag>\r\n");
				fw.write("		<colfilter>"+((GameObject)gameObjects.values().toArray()[i]).collisionFilter+"</colfilter>\r\n");
				fw.write("		<respawn>"+((GameObject)gameObjects.values().toArray()[i]).respawn+"</respawn>\r\n");
				fw.write("		<faction>"+((GameObject)gameObjects.values().toArray()[i]).faction+"</faction>\r\n");
				fw.write("		<shapefrommodel>"+((GameObject)gameObjects.values().toArray()[i]).shapeFromModel+"</shapefrommodel>\r\n");
				fw.write("		<respawntime>"+((GameObject)gameObjects.values().toArray()[i]).respawnTime+"</respawntime>\r\n");
				fw.write("		<custom>"+((GameObject)gameObjects.values().toArray()[i]).getExtraProperties()+"</custom>\r\n");
				fw.write("	</obj>\r\n");
			}
			fw.write("</unit>\r\n");
			fw.close();
			// The select box is refreshed only after close() succeeds. A failed write skips this
			// refresh.
			updateUnitSelectBox();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports the passed bodies to a file. 
	 * @param filename The filename to save the unit file as. (include .unit extension)
	 * @param bodies The bodies to export
	 */
	protected void exportSelected(String filename, ArrayList<btRigidBody> bodies){
		Gdx.app.log("INF", "Exporting selected objects to file: "+filename);
		// The name is taken as typed, so it should include the .unit extension.
		File f = Gdx.files.internal("./bin/units/"+filename).file();
		FileWriter fw;
		try {
			fw = new FileWriter(f);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		try {
			fw.write("<unit>\r\n");
			for(int i=0;i<bodies.size();i++){
				//Get transforms string
				Matrix4 transform = new Matrix4();
				bodies.get(i).getWorldTransform(transform);
				String transformStr = "";
				for(int j=0;j<transform.val.length-1;j++){
					transformStr+=transform.val[j]+";";
				}
				transformStr+=transform.val[transform.val.length-1];
				
				//Interaction params
				String parameterStr = "";
				// Each script is written as "type;parameters#", so the string always ends with
				// '#'. With no scripts it stays empty and the tag is written empty.
				if(((GameObject)bodies.get(i).userData).interactionScripts.size > 0){
					for(InteractionScript s: ((GameObject)bodies.get(i).userData).interactionScripts){
						parameterStr+=s.type + ";" + s.parameters + "#";
					}
				}
				
				//Save object
				fw.write("	<obj>\r\n");
				fw.write("		<type>"+((GameObject)bodies.get(i).userData).objectType+"</type>\r\n");
				fw.write("		<transform>"+transformStr+"</transform>\r\n");
				fw.write("		<scale>"+((GameObject)bodies.get(i).userData).axisScale.x+";" +
										 ((GameObject)bodies.get(i).userData).axisScale.y + ";" +
										 ((GameObject)bodies.get(i).userData).axisScale.z+"</scale>\r\n");
				fw.write("		<mass>"+((GameObject)bodies.get(i).userData).mass+"</mass>\r\n");
				fw.write("		<texture>"+((GameObject)bodies.get(i).userData).appliedTextureName+"</texture>\r\n");
				fw.write("		<uvw>"+((GameObject)bodies.get(i).userData).u2+";" +
										 ((GameObject)bodies.get(i).userData).v2 + ";" +
										 ((GameObject)bodies.get(i).userData).w2+"</uvw>\r\n");
				fw.write("		<alpha>"+((GameObject)bodies.get(i).userData).isAlpha()+"</alpha>\r\n");
				fw.write("		<ccd>"+((GameObject)bodies.get(i).userData).isCcd()+"</ccd>\r\n");
				fw.write("		<breakable>"+((GameObject)bodies.get(i).userData).isBreakable()+"</breakable>\r\n");
				fw.write("		<animated>"+((GameObject)bodies.get(i).userData).isAnimated()+"</animated>\r\n");
				fw.write("		<modelname>"+((GameObject)bodies.get(i).userData).modelName+"</modelname>\r\n");
				fw.write("		<displayname>"+((GameObject)bodies.get(i).userData).displayName+"</displayname>\r\n");
				//Save animation skill indexes
				fw.write("		<animationindexes>"+((GameObject)bodies.get(i).userData).skillIndexes+"</animationindexes>\r\n");
				fw.write("		<newobj>"+((GameObject)bodies.get(i).userData).isNewInstance()+"</newobj>\r\n");
				fw.write("		<maxlife>"+((GameObject)bodies.get(i).userData).maxLife+"</maxlife>\r\n");
				fw.write("		<level>"+((GameObject)bodies.get(i).userData).level+"</level>\r\n");
				fw.write("		<colflag>"+((GameObject)bodies.get(i).userData).collisionFlag+"</colflag>\r\n");
				fw.write("		<colfilter>"+((GameObject)bodies.get(i).userData).collisionFilter+"</colfilter>\r\n");
				fw.write("		<respawn>"+((GameObject)bodies.get(i).userData).respawn+"</respawn>\r\n");
				fw.write("		<faction>"+((GameObject)bodies.get(i).userData).faction+"</faction>\r\n");
				// Color is written as r;g;b;a.
				fw.write("		<color>"+((GameObject)bodies.get(i).userData).color.r+";"+
										 ((GameObject)bodies.get(i).userData).color.g+";"+
										 ((GameObject)bodies.get(i).userData).color.b+";"+
										 ((GameObject)bodies.get(i).userData).color.a+"</color>\r\n");
				fw.write("		<eventid>"+((GameObject)bodies.get(i).userData).eventId+"</eventid>\r\n");
				fw.write("		<shapefrommodel>"+((GameObject)bodies.get(i).userData).shapeFromModel+"</shapefrommodel>\r\n");
				fw.write("		<isground>"+((GameObject)bodies.get(i).userData).groundObject+"</isground>\r\n");
				fw.write("		<respawntime>"+((GameObject)bodies.get(i).userData).respawnTime+"</respawntime>\r\n");
				fw.write("		<interactable>"+((GameObject)bodies.get(i).userData).interactable+"</interactable>\r\n");
				fw.write("		<interactionparameters>"+parameterStr+"</interactionparameters>\r\n");
				fw.write("		<updateaction>");
				// Update scripts use the same "type;parameters#" format as the interaction
				// parameters. They are written straight to the file instead of being built into a
				// string first.
				for(int j=0;j<((GameObject)bodies.get(i).userData).updateScripts.size;j++){
					fw.write(((GameObject)bodies.get(i).userData).updateScripts.get(j).type + ";" +
							 ((GameObject)bodies.get(i).userData).updateScripts.get(j).parameters+"#");
				}
				fw.write("</updateaction>\r\n");
				fw.write("		<custom>"+((GameObject)bodies.get(i).userData).getExtraProperties()+"</custom>\r\n");
				// Objects that are not characters get fixed default stats, so every <obj> carries
				// the same set of stat tags.
				if(bodies.get(i).userData instanceof CharacterObject){
					fw.write("		<might>"+((CharacterObject)bodies.get(i).userData).p_power+"</might>\r\n");
					fw.write("		<psyke>"+((CharacterObject)bodies.get(i).userData).m_power+"</psyke>\r\n");
					fw.write("		<armor>"+((CharacterObject)bodies.get(i).userData).armor+"</armor>\r\n");
					fw.write("		<aura>"+((CharacterObject)bodies.get(i).userData).aura+"</aura>\r\n");
					fw.write("		<crit>"+((CharacterObject)bodies.get(i).userData).crit_chance+"</crit>\r\n");
					fw.write("		<deflect>"+((CharacterObject)bodies.get(i).userData).deflect_chance+"</deflect>\r\n");
					fw.write("		<speed>"+((CharacterObject)bodies.get(i).userData).speed+"</speed>\r\n");
					fw.write("		<maxfocus>"+((CharacterObject)bodies.get(i).userData).max_focus+"</maxfocus>\r\n");
					}else{
					fw.write("		<might>50</might>\r\n");
					fw.write("		<psyke>50</psyke>\r\n");
					fw.write("		<armor>50</armor>\r\n");
					fw.write("		<aura>50</aura>\r\n");
					fw.write("		<crit>5.0</crit>\r\n");
					fw.write("		<deflect>5.0</deflect>\r\n");
					fw.write("		<speed>1.0</speed>\r\n");
					fw.write("		<maxfocus>50</maxfocus>\r\n");
				}
				fw.write("	</obj>\r\n");
			}
			fw.write("</unit>\r\n");
			fw.close();
			// The select box is refreshed only after close() succeeds. A failed write skips this
			// refresh.
			updateUnitSelectBox();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//Rotate 
	/**
	 * Rotates the selected bodies around the given axis relative to their current rotation 
	 * @param deg Rotation in degrees
	 * @param axis Rotation axis
	 */
	protected void rotateRelative(float deg, Vector3 axis){
		for(int i=0;i<editorCameraCtrl.selectedBodies.size();i++){
			// Forces the body awake so the new transform takes effect even if the body was
			// sleeping.
			editorCameraCtrl.selectedBodies.get(i).activate(true);
			// rotate() post-multiplies, so the turn is about the body's own local axis and keeps
			// its translation.
			editorCameraCtrl.selectedBodies.get(i).setWorldTransform(editorCameraCtrl.selectedBodies.get(i).getWorldTransform().rotate(axis, deg));
			((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.modelInstance.transform.set(editorCameraCtrl.selectedBodies.get(i).getWorldTransform());
		}
	}
	
	/**
	 * Sets the rotation of the selected bodies to the given angle around the axis, keeping their translation
	 * @param deg Rotation in degrees
	 * @param axis Rotation axis
	 */
	protected void rotateAbsolute(float deg, Vector3 axis){
		for(int i=0;i<editorCameraCtrl.selectedBodies.size();i++){
			// Forces the body awake so the new transform takes effect even if the body was
			// sleeping.
			editorCameraCtrl.selectedBodies.get(i).activate(true);
			//Get old translation
			editorCameraCtrl.selectedBodies.get(i).getWorldTransform().getTranslation(tmpV3);
			//Set xform to new translation and set new deg
			xform = editorCameraCtrl.selectedBodies.get(i).getWorldTransform();
			// setToRotation resets the whole matrix to a pure rotation, which drops the
			// translation, so the translation is read into tmpV3 first and put back below. Any
			// scale in the old transform is not kept. The angle is absolute: 90 about Y gives a 90
			// degree yaw whatever the body's rotation was before.
			xform.setToRotation(axis, deg);
			//Apply to transform
			xform.setTranslation(tmpV3);
			editorCameraCtrl.selectedBodies.get(i).setWorldTransform(xform);
			((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.modelInstance.transform.set(editorCameraCtrl.selectedBodies.get(i).getWorldTransform());
		}
	}

	

}
