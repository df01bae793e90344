package com.evvarel.game.sylvass.screen;

import com.evvarel.game.sylvass.EditorCameraController;
import com.evvarel.game.sylvass.events.ServerEvent;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.interactionscripts.Animate;
import com.evvarel.game.sylvass.interactionscripts.GameObjective;
import com.evvarel.game.sylvass.interactionscripts.Instance;
import com.evvarel.game.sylvass.interactionscripts.Lootable;
import com.evvarel.game.sylvass.interactionscripts.PvEMatchQueue;
import com.evvarel.game.sylvass.interactionscripts.PvPMatchQueue;
import com.evvarel.game.sylvass.interactionscripts.Teleport;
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
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Array;
import java.util.ArrayList;

public class MapEditorScreen extends GameWorldScreen {

    protected EditorCameraController editorCameraCtrl;
    private SelectBox interactSelect;
    private SelectBox updateSelect;

    /**
     * Public because other code reads and fills it. It is emptied on every clearWorld.
     */
    public ArrayList<Integer> eventExclusiveObjects = new ArrayList<Integer>();
    private ArrayList<SpawnPointInfo> spawnPoints = new ArrayList<SpawnPointInfo>();
    private ArrayList<ObjectiveInfo> objectives = new ArrayList<ObjectiveInfo>();

    private Window conversationWindow;
    private String lastSavedMapName = "test1.map";

    public Array<ServerEvent> serverEvents;


    /**
     * Each branch stores the select box index itself as the interactable value, so reordering the
     * select items changes what existing objects mean. Except for index 0, scripts are appended
     * without clearing the old ones, so applying twice stacks them. Indexes with no branch change
     * nothing.
     */
    protected void changeInteraction(String parameters) {

        // Index 0 resets the object to non-interactable and removes every interaction script.
        if (interactSelect.getSelectedIndex() == 0) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = 0;
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.clear();
            }

        }  else if (interactSelect.getSelectedIndex() == 1) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = interactSelect.getSelectedIndex();
                // Commas and semicolons are both accepted as separators. At least three fields are
                // needed (int, int, boolean), otherwise the split or the int parse throws.
                parameters = parameters.replaceAll(",",";");
                String[] tmp = parameters.split(";");
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.add(new Lootable(game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData,
                        Integer.parseInt(tmp[0]),Integer.parseInt(tmp[1]),Boolean.parseBoolean(tmp[2])));
            }
        } else if (interactSelect.getSelectedIndex() == 2)  {
            // Show Conversation
            conversationWindow.setVisible(true);

        } else if (interactSelect.getSelectedIndex() == 5) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = interactSelect.getSelectedIndex();
                // Five fields are expected here: int, float, int, int, boolean.
                parameters = parameters.replaceAll(",",";");
                String[] tmp = parameters.split(";");
                // The selected body is not passed to this call, so it runs once per selected body
                // with the same values.
                createUpdateScriptForInteractionEvent( Integer.parseInt(tmp[0]), Float.parseFloat(tmp[1]),
                        Integer.parseInt(tmp[2]), Integer.parseInt(tmp[3]), Boolean.parseBoolean(tmp[4]));
            }
        }
        else if (interactSelect.getSelectedIndex() == 3) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = interactSelect.getSelectedIndex();
                // Only Teleport receives the separator-normalised string. The scripts in the later
                // branches get the parameters exactly as typed.
                parameters = parameters.replaceAll(",",";");
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.add(new Teleport(game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        } else if (interactSelect.getSelectedIndex() == 7) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = interactSelect.getSelectedIndex();
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.add(new GameObjective(game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData));
            }
        } else if (interactSelect.getSelectedIndex() == 4) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = interactSelect.getSelectedIndex();
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.add(new Instance(game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        } else if (interactSelect.getSelectedIndex() == 8) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = interactSelect.getSelectedIndex();
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.add(new ZoneChange(game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        } else if (interactSelect.getSelectedIndex() == 9) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = interactSelect.getSelectedIndex();
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.add(new PvPMatchQueue(game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        } else if (interactSelect.getSelectedIndex() == 10) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = interactSelect.getSelectedIndex();
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.add(new PvEMatchQueue(game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        } else if (interactSelect.getSelectedIndex() == 11) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactable = interactSelect.getSelectedIndex();
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).interactionScripts.add(new Animate(game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        }

    }

    /**
     * The first constructor argument of each script equals the select index that created it.
     * Scripts are appended, and only index 0 removes them.
     */
    protected void changeUpdateAction(String parameters) {
        if (updateSelect.getSelectedIndex() == 0) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).updateScripts.clear();
            }

        } else if (updateSelect.getSelectedIndex() == 1) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).updateScripts.add(new Rotate(1,game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        } else if (updateSelect.getSelectedIndex() == 6) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).updateScripts.add(new Effect(6,game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));

            }
        } else if (updateSelect.getSelectedIndex() == 2) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).updateScripts.add(new Scale(2,game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        } else if (updateSelect.getSelectedIndex() == 3) {

            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).updateScripts.add(new Translate(3,game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        } else if (updateSelect.getSelectedIndex() == 4) {
            // no update script is attached for this index

        } else if (updateSelect.getSelectedIndex() == 5) {
            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).updateScripts.add(new BlinkColor(5, game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        } else if (updateSelect.getSelectedIndex() == 7) {
            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).updateScripts.add(new Spawn(7, game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }

        } else if (updateSelect.getSelectedIndex() == 8) { // On Health Percent Spawn
            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).updateScripts.add(new OnHealthPercentSpawn(8, game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        } else if (updateSelect.getSelectedIndex() == 9) {
            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).updateScripts.add(new OnDeathSpawn(9, game, (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        }  else if (updateSelect.getSelectedIndex() == 10) {
            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).updateScripts.add(new ScriptedSkill(10, game,
                        (GameObject)editorCameraCtrl.selectedBodies.get(i).userData, parameters));
            }
        }

    }

    protected void clearWorld() {
        for (GameObject go : gameObjects.values()) {
            // Bullet rigid bodies have to leave the dynamics world through removeRigidBody; any
            // other collision object goes through removeCollisionObject. This cast assumes the
            // collision world is a btDynamicsWorld whenever a rigid body exists.
            if (go.bulletEntity.body instanceof btRigidBody) {
                ((btDynamicsWorld) world.collisionWorld).removeRigidBody((btRigidBody) go.bulletEntity.body);
            } else {
                world.collisionWorld.removeCollisionObject(go.bulletEntity.body);
            }
            // The removal from world.entities runs inside this log call, so moving or deleting the
            // log line also stops the entity from being removed. The false argument compares with
            // equals() rather than identity.
            Gdx.app.log("DBG","clearWorld() removed " + go.bulletEntity + " = " + world.entities.removeValue(go.bulletEntity,false));
            // The object is disposed only after its body has left the world, so the world never
            // holds a disposed body.
            go.dispose();
        }
        // The collections are cleared only after the loop, because clearing gameObjects while
        // iterating its values would break the iteration.
        eventExclusiveObjects.clear();
        gameObjects.clear();
        removeObjects.clear();
        serverEvents.clear();
        objectives.clear();
        spawnPoints.clear();
    }

    private void backupMap(FileHandle src, boolean onLoad) {
        // A source that does not exist is skipped silently.
        if (src.exists()) {
            String destStr;
            if (onLoad) {
                // Names carry whole seconds, so "zone1.map" backed up at t=1234 s becomes
                // "OnLoadMaps/zone1_1234.map". Two backups of the same map within one second share
                // a name.
                destStr = "OnLoadMaps/" + src.nameWithoutExtension() + "_" + (System.currentTimeMillis()/1000)+".map";
            } else {
                destStr = "OnSaveMaps/" + src.nameWithoutExtension() + "_" + (System.currentTimeMillis()/1000)+".map";
            }
            FileHandle dest = Gdx.files.external(destStr);
            src.copyTo(dest);
        }
    }

    public void loadWorld(String path, boolean editorWorld) {
        Gdx.app.log("DBG", "Trying to load map:" + path);

        // The name is recorded before the load is attempted, so a failed load still changes
        // lastSavedMapName.
        lastSavedMapName = path;

        // The current world is emptied before the file is read, so a missing or unreadable map
        // leaves an empty world. The exception is only printed.
        clearWorld();
        FileHandle fh;
        try {
            // Mobile builds read maps from the bundled "maps/" folder, while desktop builds read
            // them from "./bin/maps/".
            if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS) {
                fh = Gdx.files.internal("maps/" + path);
            } else {
                fh = Gdx.files.internal("./bin/maps/" + path);
            }

            // A copy of the map is taken before it is parsed, so even a file that fails to parse
            // is backed up.
            backupMap(fh, true);
            String content = fh.readString();
            // The sections are parsed in this fixed order, with objects last and placed relative
            // to the origin. An exception in one section skips every later section but keeps
            // whatever was already built.
            String parseStr;
            parseStr = FileUtils.getTagContent(content, "environment");
            parseEnvironment(parseStr);

            parseStr = FileUtils.getTagContent(content, "gamemode");
            parseGameMode(parseStr);

            parseStr = FileUtils.getTagContent(content, "events");
            parseEvents(parseStr, editorWorld);

            parseStr = FileUtils.getTagContent(content, "map");
            parseObjects(parseStr, editorWorld, Vector3.Zero);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadWorldAs(final boolean editorMode) {
        Input.TextInputListener listener = new Input.TextInputListener() {
            @Override
            public void input(final String text) {
                // The load is posted to the application loop instead of running inside the
                // listener callback, because that callback is not guaranteed to run on the
                // rendering thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        loadWorld(text, editorMode);
                    }
                });
            }

            @Override
            public void canceled() {
                Gdx.app.log("INF","User canceled Load World As..");
            }
        };
        // "zone1.map" is the default text shown in the dialog, and the hint is left empty.
        Gdx.input.getTextInput(listener,"Load Map As", "zone1.map", "");
    }


}
