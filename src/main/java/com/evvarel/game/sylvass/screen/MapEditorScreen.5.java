package com.evvarel.game.sylvass.screen;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.gameobjects.ConeObject;
import com.evvarel.game.sylvass.gameobjects.CubeObject;
import com.evvarel.game.sylvass.gameobjects.CylinderObject;
import com.evvarel.game.sylvass.gameobjects.EditorFoilageObject;
import com.evvarel.game.sylvass.gameobjects.EditorWaterFoilageObject;
import com.evvarel.game.sylvass.gameobjects.FoilageObject;
import com.evvarel.game.sylvass.gameobjects.G3DModelObject;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.gameobjects.GroundObject;
import com.evvarel.game.sylvass.gameobjects.NPCObject;
import com.evvarel.game.sylvass.gameobjects.OwnPlayerObject;
import com.evvarel.game.sylvass.gameobjects.PointLightObject;
import com.evvarel.game.sylvass.gameobjects.PulsePointLightObject;
import com.evvarel.game.sylvass.gameobjects.SphereObject;
import com.evvarel.game.sylvass.gameobjects.WaterFoilageObject;
import com.evvarel.game.sylvass.interactionscripts.Animate;
import com.evvarel.game.sylvass.interactionscripts.Conversation;
import com.evvarel.game.sylvass.interactionscripts.DropLoot;
import com.evvarel.game.sylvass.interactionscripts.GameObjective;
import com.evvarel.game.sylvass.interactionscripts.Instance;
import com.evvarel.game.sylvass.interactionscripts.Lootable;
import com.evvarel.game.sylvass.interactionscripts.PvEMatchQueue;
import com.evvarel.game.sylvass.interactionscripts.PvPMatchQueue;
import com.evvarel.game.sylvass.interactionscripts.Teleport;
import com.evvarel.game.sylvass.interactionscripts.UpdateScriptStarter;
import com.evvarel.game.sylvass.interactionscripts.ZoneChange;
import com.evvarel.game.sylvass.updatescripts.BlinkColor;
import com.evvarel.game.sylvass.updatescripts.Effect;
import com.evvarel.game.sylvass.updatescripts.OnDeathSpawn;
import com.evvarel.game.sylvass.updatescripts.OnHealthPercentSpawn;
import com.evvarel.game.sylvass.updatescripts.Rotate;
import com.evvarel.game.sylvass.updatescripts.Scale;
import com.evvarel.game.sylvass.updatescripts.ScriptedSkill;
import com.evvarel.game.sylvass.updatescripts.Spawn;
import com.evvarel.game.sylvass.updatescripts.Translate;
import com.evvarel.utils.FileUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

/**
 * transform and tmpVec3 are shared scratch values that every parseObject call overwrites.
 */
public class MapEditorScreen extends GameWorldScreen {
	Matrix4 transform = new Matrix4();

	Vector3 tmpVec3 = new Vector3();

	// Reads the tagged text of a saved map object and builds the matching game object,
	// with its transform, texture, UV range, interaction scripts and update scripts.
	public GameObject parseObject(String objStr, boolean editorWorld, Vector3 pos) {
		GameObject go = null;
		float[] vaules = new float[16];
		vaules[0] = 0;
		vaules[1] = 0;
		vaules[2] = 0;
		vaules[3] = 0;
		vaules[4] = 0;
		vaules[5] = 0;
		vaules[6] = 0;
		vaules[7] = 0;
		vaules[8] = 0;
		vaules[9] = 0;
		vaules[10] = 0;
		vaules[11] = 0;
		vaules[12] = 0;
		vaules[13] = 0;
		vaules[14] = 0;
		vaules[15] = 0;
		

		// Numeric tags throw NumberFormatException when their text is not a number, while boolean
		// tags read anything but "true" in any case as false.
		int objectType = Integer.parseInt(FileUtils.getTagContent(objStr, "type"));
		Gdx.app.log("DBG", "Type Tag content:" + objectType);

		String valuesStr = FileUtils.getTagContent(objStr, "transform");
		Gdx.app.log("DBG", "Transform Tag content:" + valuesStr);
		String[] tmp = valuesStr.split(";");
		// The transform tag needs at least 16 semicolon-separated floats; fewer throw an index
		// error, and extra entries are ignored.
		for (int i = 0; i < 16; i++) {
			vaules[i] = Float.parseFloat(tmp[i]);
		}
		// Matrix4.set reads the 16 values in column-major order, so entries 12, 13 and 14 are the
		// translation; "1;0;0;0;0;1;0;0;0;0;1;0;3;0;5;1" places the object at (3, 0, 5).
		transform.set(vaules);
		if (pos != null) {
			// Matrix4.translate multiplies on the right, so pos is applied in the object's own
			// rotated and scaled frame, not added to the saved world position.
			transform.translate(pos);
		}
		// tmpVec3 holds the final position only for the foliage constructors; other types take
		// their position from the transform applied further down.
		transform.getTranslation(tmpVec3);
		
		valuesStr = FileUtils.getTagContent(objStr, "scale");
		Gdx.app.log("DBG", "Scale Tag content:" + valuesStr);
		tmp = valuesStr.split(";");
		float w = Float.parseFloat(tmp[0]);
		float h = Float.parseFloat(tmp[1]);
		float d = Float.parseFloat(tmp[2]);

		valuesStr = FileUtils.getTagContent(objStr, "texture");
		String texName = valuesStr;
		Texture tex = Assets.loadModelTexture(texName);
		Gdx.app.log("DBG", "Texture Tag content:" + valuesStr);
		
		boolean _shapefrommodel = false;
		valuesStr = FileUtils.getTagContent(objStr, "shapefrommodel");
		System.out.println("DBG:ShapeFromModel Tag content:" + valuesStr);
		_shapefrommodel = Boolean.parseBoolean(valuesStr);
		
		boolean isGround = false;
		valuesStr = FileUtils.getTagContent(objStr, "isground");
		System.out.println("DBG:IsGround Tag content:" + valuesStr);
		isGround = Boolean.parseBoolean(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "alpha");
		Gdx.app.log("DBG", "Alpha Tag content:" + valuesStr);
		boolean alpha = Boolean.parseBoolean(valuesStr);

		valuesStr = FileUtils.getTagContent(objStr, "ccd");
		Gdx.app.log("DBG", "Ccd Tag content:" + valuesStr);
		boolean ccd = Boolean.parseBoolean(valuesStr);

		valuesStr = FileUtils.getTagContent(objStr, "breakable");
		Gdx.app.log("DBG", "Breakable Tag content:" + valuesStr);
		boolean breakable = Boolean.parseBoolean(valuesStr);

		valuesStr = FileUtils.getTagContent(objStr, "animated");
		Gdx.app.log("DBG", "Animated Tag content:" + valuesStr);
		boolean animated = Boolean.parseBoolean(valuesStr);

		valuesStr = FileUtils.getTagContent(objStr, "newobj");
		Gdx.app.log("DBG", "New Obj Tag content:" + valuesStr);
		boolean createNew = Boolean.parseBoolean(valuesStr);

		valuesStr = FileUtils.getTagContent(objStr, "mass");
		Gdx.app.log("DBG", "Mass Tag content:" + valuesStr);
		float mass = Float.parseFloat(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "uvw");
		tmp = valuesStr.split(";");
		Gdx.app.log("DBG", "UVW Tag content:" + valuesStr);
		float u2 = Float.parseFloat(tmp[0]);
		float v2 = Float.parseFloat(tmp[1]);
		float w2 = Float.parseFloat(tmp[2]);
		
		valuesStr = FileUtils.getTagContent(objStr, "modelname");
		Gdx.app.log("DBG", "Model Name Tag content:" + valuesStr);
		String modelName = valuesStr;
		
		valuesStr = FileUtils.getTagContent(objStr, "displayname");
		Gdx.app.log("DBG", "displayName Tag content:" + valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "animationindexes");
		Gdx.app.log("DBG", "Animation Indexes Tag content:" + valuesStr);
		String skillIndexes = valuesStr;
		
		valuesStr = FileUtils.getTagContent(objStr, "faction");
		Gdx.app.log("DBG", "Faction Tag content:" + valuesStr);
		int _faction = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "level");
		Gdx.app.log("DBG", "Level Tag content:" + valuesStr);
		int _level = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "armor");
		Gdx.app.log("DBG", "Armor Tag content:" + valuesStr);
		int _armor = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "aura");
		Gdx.app.log("DBG", "Aura Tag content:" + valuesStr);
		int _aura = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "might");
		Gdx.app.log("DBG", "Might Tag content:" + valuesStr);
		int _p_power = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "psyke");
		Gdx.app.log("DBG", "Psyke Tag content:" + valuesStr);
		int _m_power = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "maxfocus");
		Gdx.app.log("DBG", "Maxfocus Tag content:" + valuesStr);
		int _maxfocus = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "crit");
		Gdx.app.log("DBG", "Crit Tag content:" + valuesStr);
		float _crit = Float.parseFloat(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "deflect");
		Gdx.app.log("DBG", "Deflect Tag content:" + valuesStr);
		float _deflect = Float.parseFloat(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "speed");
		Gdx.app.log("DBG", "Speed Tag content:" + valuesStr);
		float _speed = Float.parseFloat(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "maxlife");
		Gdx.app.log("DBG", "maxlife Tag content:" + valuesStr);
		int _maxLife = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "interactable");
		Gdx.app.log("DBG", "interactable Tag content:" + valuesStr);
		int _interactable = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "interactionparameters");
		Gdx.app.log("DBG", "interactionparameters Tag content:" + valuesStr);
		String _interactParameters = valuesStr;
		
		valuesStr = FileUtils.getTagContent(objStr, "eventid");
		Gdx.app.log("DBG", "EventId Tag content:" + valuesStr);
		int _eventId = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "updateaction");
		Gdx.app.log("DBG", "updateaction Tag content:" + valuesStr);
		String _updateParameters = valuesStr;
		
		valuesStr = FileUtils.getTagContent(objStr, "respawn");
		Gdx.app.log("DBG", "respawn Tag content:" + valuesStr);
		boolean _respawn = Boolean.parseBoolean(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "respawntime");
		Gdx.app.log("DBG", "respawntime Tag content:" + valuesStr);
		float _respawnTime = Float.parseFloat(valuesStr);
		
		// the respawn flag follows the respawn time, not the respawn tag
		if (_respawnTime > 0) {
			_respawn = true;
		} else {
			_respawn = false;
		}

		valuesStr = FileUtils.getTagContent(objStr, "colflag");
		Gdx.app.log("DBG", "colflag Tag content:" + valuesStr);
		int _cFlag = Integer.parseInt(valuesStr);
		
		valuesStr = FileUtils.getTagContent(objStr, "colfilter");
		Gdx.app.log("DBG", "colfilter Tag content:" + valuesStr);
		int _cFilter = Integer.parseInt(valuesStr);

		valuesStr = FileUtils.getTagContent(objStr, "color");
		tmp = valuesStr.split(";");
		Gdx.app.log("DBG", "Color Tag content:" + valuesStr);
		Color col = new Color(Float.parseFloat(tmp[0]), Float.parseFloat(tmp[1]), Float.parseFloat(tmp[2]), Float.parseFloat(tmp[3]));

		valuesStr = FileUtils.getTagContent(objStr, "custom");
		// These custom fields are used by type 102 (tmp[0]), type 601 (four values) and type 603
		// (nine values); the interaction loop below reuses tmp, so they must be consumed before
		// it.
		tmp = valuesStr.split(";");
		Gdx.app.log("DBG", "Custom Tag content:" + valuesStr);
		
		// A type not listed here leaves go null, and the later field assignments then throw.
		if (objectType == 10) {
			go = new CubeObject(game, 0, 10, 0, w, h, d, mass, breakable, animated, ccd, alpha, createNew ,isGround, col);
		} else if (objectType == 900) {
			go = new GroundObject(game,modelName ,texName, 0, 0, 0, w, h, d, col);
		} else if (objectType == 11) {
			go = new SphereObject(game, 0, 10, 0, w, h, d, mass, breakable, animated, ccd, alpha, createNew ,isGround, col);
		} else if (objectType == 14) {
			go = new ConeObject(game, 0, 10, 0, w, h, d, mass, breakable, animated, ccd, alpha, createNew, isGround, col);
		} else if (objectType == 13) {
			go = new CylinderObject(game, 0, 10, 0, w, h, d, mass, breakable, animated, ccd, alpha, createNew, isGround, col);
		} else if (objectType == 951 && editorWorld) {
			// finishLoading blocks until every queued asset is loaded, so parsing stalls here on
			// first use of a model.
			if (!Assets.assetManager.isLoaded(modelName)) {
				Assets.assetManager.load("data/" + modelName.toLowerCase() + ".g3db", Model.class);
				Assets.assetManager.finishLoading();
			}
			go = new EditorFoilageObject(game, modelName, tmpVec3.x, tmpVec3.y, tmpVec3.z, w, h, d, animated, alpha,col);
		} else if (objectType == 951) {
			if (!Assets.assetManager.isLoaded(modelName)) {
				Assets.assetManager.load("data/" + modelName.toLowerCase() + ".g3db", Model.class);
				Assets.assetManager.finishLoading();
			}
			FoilageObject fo = new FoilageObject(game, modelName, texName, tmpVec3.x, tmpVec3.y, tmpVec3.z, w, h, d, animated, alpha);
			game.gameWorldScreen.foilageObjects.add(fo);
			return null;
		} else if (objectType == 952 && editorWorld) {
			go = new EditorWaterFoilageObject(game, modelName, tmpVec3.x, tmpVec3.y, tmpVec3.z, w, h, d, animated, alpha,col);
		} else if (objectType == 952) {
			FoilageObject fo = new WaterFoilageObject(game, modelName, texName, tmpVec3.x, tmpVec3.y, tmpVec3.z, w, h, d, animated, alpha);
			game.gameWorldScreen.foilageObjects.add(fo);
			return null;
		} else if (objectType == 500) {
			if(!Assets.isAnimatedModelLoaded(modelName)) {
				Assets.loadG3DBModel(modelName);
			}
			go = new G3DModelObject(game, modelName, _shapefrommodel, 0, 10, 0, w, h, d, mass, breakable, animated, ccd, alpha, createNew,isGround, col);
		} else if (objectType == 101) {
			if(!Assets.isAnimatedModelLoaded(modelName)) {
				Assets.loadCharacterModel(modelName,getAnimationIndexes(skillIndexes));
			}
			// The player object ignores the saved size and mass and always uses fixed dimensions.
			go = new OwnPlayerObject(game, 0,5, 0, 0.45f, 1.75f, 0.45f, 40, 0, "Skeleton", "Skelly","");
			popupMenu.reset();
			
		} else if (objectType == 102) {
			if(!Assets.isAnimatedModelLoaded(modelName)) {
				Assets.loadCharacterModel(modelName,getAnimationIndexes(skillIndexes));
			}
			// The NPC's skills come from the animation-indexes tag; the editor attaches them in a
			// separate way from the running game.
			go = new NPCObject(game, 0, 5, 0, 0.01f,0.01f,0.01f, mass, -1, (short) 32, (short) 6655, modelName,tmp[0], col);
			go.skillIndexes = skillIndexes;
			if(game.editorMode) {
				go.attachSkillsForEditor(go.skillIndexes);
			} else {
				go.attachSkills(go.skillIndexes);
			}
		} else if (objectType == 601) {
			// Custom fields 0 to 2 are the light colour and field 3 its intensity.
			PointLight p = new PointLight().set(Float.parseFloat(tmp[0]), Float.parseFloat(tmp[1]), Float.parseFloat(tmp[2]), 0, 5, 0, Float.parseFloat(tmp[3]));
			go = new PointLightObject(game, 0, 10, 0, p, editorWorld);
		} else if (objectType == 603) {
			go = new PulsePointLightObject(game, 0, 5, 0, Float.parseFloat(tmp[0]), Float.parseFloat(tmp[1]), Float.parseFloat(tmp[2]), Float.parseFloat(tmp[3]),
				Float.parseFloat(tmp[4]), Float.parseFloat(tmp[5]), Float.parseFloat(tmp[6]), Float.parseFloat(tmp[7]),Float.parseFloat(tmp[8]), true);
		}

		if (alpha) {
			// GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
			BlendingAttribute blendingAttribute = new BlendingAttribute(770, 771, 1f);
			for (int i = 0; i < go.bulletEntity.modelInstance.materials.size; i++) {
				go.bulletEntity.modelInstance.materials.get(i).set(blendingAttribute);
			}
		}
		// The UV range is changed only when some component differs from 1, so "2;2;1" calls
		// setUVRange(2, 2, 1) while "1;1;1" keeps the model's own mapping.
		if (u2 != 1 | v2 != 1 | w2 != 1) {
			go.setUVRange(u2, v2, w2);
		}
		// With no texture loaded, the materials keep whatever diffuse texture the model brought.
		if (tex != null) {
			go.appliedTexture = tex;
			go.appliedTextureName = texName;
			for (int i = 0; i < go.bulletEntity.modelInstance.materials.size; i++) {
				go.bulletEntity.modelInstance.materials.get(i).set(TextureAttribute.createDiffuse(tex));
			}
		}
		
		go.eventId = _eventId;
		go.faction = _faction;
		go.shapeFromModel = _shapefrommodel;
		go.level = _level;
		go.maxLife = _maxLife;
		// The casts keep only the low 16 bits: 32768 becomes -32768 and 65536 becomes 0.
		go.collisionFlag = (short) _cFlag;
		go.collisionFilter = (short) _cFilter;
		go.respawn = _respawn;
		go.respawnTime = _respawnTime;
		
		go.interactable = _interactable;
		
		// Interaction scripts are read only when the text holds a "%". Entries are split on "%"
		// and each must be "type&params", so "3&abc%" yields one Teleport entry while a lone
		// "3&abc" is skipped. Unknown types are ignored.
		if (_interactParameters.indexOf("%")>=0) {
			tmp = _interactParameters.split("%");
			for (int k = 0;k<tmp.length;k++) {
				String[] tmp4 = tmp[k].split("&");
				String[] tmp3 = tmp4[1].split(";");
				String[] tmp5 = tmp4[1].split("#");
				int _updateType = Integer.parseInt(tmp4[0]);
				System.out.println("len="+tmp.length+"_interactParameters="+_interactParameters+" tmp2[k]="+tmp[k]+", tmp4[0]="+tmp4[0]+", tmp4[1]="+tmp4[1]);
				if (_updateType == 11)
					go.interactionScripts.add(new Animate(game, go, tmp4[1]));
				else if (_updateType == 2) 
					go.interactionScripts.add(new Conversation(game, go, tmp4[1]));
				else if (_updateType == 101)
					go.interactionScripts.add(new DropLoot(game, go,Integer.parseInt(tmp3[1])));
				else if (_updateType == 7) 
					go.interactionScripts.add(new GameObjective(game, go));
				else if (_updateType == 4) 
					go.interactionScripts.add(new Instance(game, go, tmp4[1]));
				else if (_updateType == 1) 
					go.interactionScripts.add(new Lootable(game, go, Integer.parseInt(tmp3[0]), Integer.parseInt(tmp3[1]),Boolean.parseBoolean(tmp3[2])));
				else if (_updateType == 10) 
					go.interactionScripts.add(new PvEMatchQueue(game, go, tmp4[1]));
				else if (_updateType == 9)
					go.interactionScripts.add(new PvPMatchQueue(game, go,tmp4[1]));
				else if (_updateType == 3) 
					go.interactionScripts.add(new Teleport(game, go, tmp4[1]));
				else if (_updateType == 5)
					go.interactionScripts.add(new UpdateScriptStarter(game, go,Integer.parseInt(tmp3[0]),Float.parseFloat(tmp3[1]),Integer.parseInt(tmp3[2]),Integer.parseInt(tmp3[3]),Boolean.parseBoolean(tmp3[4]),tmp5[1]));
				else if (_updateType == 8)
					go.interactionScripts.add(new ZoneChange(game, go, tmp4[1]));
			}
		}
		
		// Update scripts are read only when the text holds a "#". Entries are split on "#" and
		// each starts with its type before a ";", so a single entry needs a trailing "#". Unknown
		// types are ignored.
		if (_updateParameters.indexOf("#")>=0) {
			tmp = _updateParameters.split("#");
			for (int k = 0;k<tmp.length;k++) {
				System.out.println("_updateParameters="+_updateParameters+" tmp2[k]="+tmp[k]);
				String[] tmp3 = tmp[k].split(";");
				int _updateType = Integer.parseInt(tmp3[0]);
				if (_updateType == 1)
					go.updateScripts.add(new Rotate(1, game, go, _updateType+";"+tmp3[1]+";"+tmp3[2]));
				else if (_updateType == 5)
					go.updateScripts.add(new BlinkColor(5, game, go, tmp[k]));
				else if (_updateType == 2) 
					go.updateScripts.add(new Scale(5, game, go, tmp[k]));
				else if (_updateType == 3) 
					go.updateScripts.add(new Translate(3, game, go, tmp[k]));
				else if (_updateType == 6) 
					go.updateScripts.add(new Effect(6, game, go, tmp[k]));			
				else if (_updateType == 10) 
					go.updateScripts.add(new ScriptedSkill(10, game, go, tmp[k]));			
				else if (_updateType == 7) 
					go.updateScripts.add(new Spawn(7, game, go, tmp[k]));
				else if (_updateType == 8) 
					go.updateScripts.add(new OnHealthPercentSpawn(8, game, go, tmp[k]));
				else if (_updateType == 9) 
					go.updateScripts.add(new OnDeathSpawn(9, game, go, tmp[k]));
			}
		}
	
		// Focus starts full, equal to max focus.
		if (go instanceof CharacterObject ) {
			((CharacterObject)go).max_focus = _maxfocus;
			((CharacterObject)go).focus = _maxfocus;
			((CharacterObject)go).p_power = _p_power;
			((CharacterObject)go).m_power = _m_power;
			((CharacterObject)go).armor = _armor;
			((CharacterObject)go).aura = _aura;
			((CharacterObject)go).crit_chance = _crit;
			((CharacterObject)go).deflect_chance = _deflect;
			((CharacterObject)go).speed = _speed;
		}
		// Primitives, models and characters are built at fixed spots such as (0, 10, 0); this
		// saved transform is what moves them to their real place, and activate(true) wakes the
		// body so the new transform takes effect.
		go.bulletEntity.body.setWorldTransform(transform);
		go.bulletEntity.body.activate(true);
		// startTransform and spawnPoint keep the placed transform as the object's starting state.
		go.startTransform.set(transform);
		if (go instanceof CharacterObject) {
			transform.getTranslation(((CharacterObject)go).spawnPoint);
		}
		
		// The model instance is synced to the same transform, and calculateTransforms refreshes
		// its node transforms.
		go.bulletEntity.modelInstance.transform.set(transform);
		go.bulletEntity.modelInstance.calculateTransforms();
		// In the editor, a zero angular factor keeps physics from turning placed bodies, so they
		// keep the saved orientation.
		if (editorWorld && 	go.bulletEntity.body instanceof btRigidBody) {
			((btRigidBody) go.bulletEntity.body).setAngularFactor(Vector3.Zero);
		}
		
		return go;
	}

}
