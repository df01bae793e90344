package com.evvarel.game.sylvass.screen;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.EditorCameraController;
import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.gameobjects.NPCObject;
import com.evvarel.game.sylvass.view.EditorHUD;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Editor screen: picking, editing and placing world objects, with a HUD stage for object
 * properties and game-mode settings.
 */
public class MapEditorScreen extends GameWorldScreen {

    public SelectBox confAlphaSelect;
    public SelectBox confAnimatedSelect;
    public SelectBox confIsGroundSelect;
    public SelectBox confBreakableSelect;
    public SelectBox confCcdSelect;
    protected EditorCameraController editorCameraCtrl;
    private TextField confColorRedValueField;
    private TextField confColorGreenValueField;
    private TextField confColorBlueValueField;
    private TextField confColorAlphaValueField;
    private TextField confRespawnValueField;
    private TextField confEventIdValueField;
    private TextField confMassValueField;
    private TextField displayNameField;
    private TextField confLevelValueField;

    // NPC Fields
    private TextField p_powerValueField;
    private TextField m_powerValueField;
    private TextField armorValueField;
    private TextField auraValueField;
    private TextField focusValueField;
    private TextField critValueField;
    private TextField deflectValueField;
    private TextField speedValueField;
    private TextField uvXValueField;
    private TextField uvYValueField;
    private TextField uvZValueField;
    private TextField confLifeValueField;
    private int gameModeType;
    private EditorHUD hud;
    private int maxNrOfPlayers;
    private SelectBox nrOfPlayersMaxSelect;
    private int minNrOfPlayers;
    private SelectBox gameModeSelect;
    private SelectBox nrOfPlayersMinSelect;
    private String gameModeParams = "";
    private TextField gameModeParamsValueField;
    private SelectBox confSkillsSelect1;
    private SelectBox confSkillsSelect2;
    private SelectBox confSkillsSelect3;
    private SelectBox confSkillsSelect4;
    private SelectBox updateSelect;
    private SelectBox interactSelect;
    private Window editorControlWindow;
    public Window objectListWindow;
    public Window legendWindow;
    private Stage stage;
    /**
     * Ids of objects that are tinted magenta when they become the active selection.
     */
    public ArrayList<Integer> eventExclusiveObjects = new ArrayList<Integer>();
    private String statusString;

    private ClosestRayResultCallback closestRayCallback;
    Matrix4 xform = new Matrix4();

    Vector3 tmpV3b = new Vector3();
    /**
     * Two decimals with a forced leading digit, e.g. 0.5 becomes "0.50" and 3.14159 becomes
     * "3.14".
     */
    DecimalFormat df = new DecimalFormat("#0.00");

    /**
     * Copies the last selected body's object into the editor fields, once per selection change.
     */
    public void update(float delta) {
        world.update();
        // Fill the editor controls from the last selected object
        if (editorCameraCtrl.selectedBodies.size() > 0) {
            if (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1) != null) {
                // The isGuiUpdated gate makes the fields load once per selection, so text typed by
                // the user is not overwritten on the next frame.
                if (!editorCameraCtrl.isGuiUpdated) {
                    // GameMode
                    gameModeSelect.setSelectedIndex(gameModeType);
                    // The select items are strings, so the numbers are turned into text to match
                    // an entry.
                    nrOfPlayersMinSelect.setSelected("" + minNrOfPlayers);
                    nrOfPlayersMaxSelect.setSelected("" + maxNrOfPlayers);
                    gameModeParamsValueField.setText(gameModeParams);
                    // Highlight event-exclusive objects
                    if (eventExclusiveObjects.contains(((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).id)) {
                        ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).bulletEntity.setColor(Color.MAGENTA);
                    }
                    // Color
                    confColorRedValueField.setText("" + (((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).color.r));
                    confColorGreenValueField.setText("" + (((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).color.g));
                    confColorBlueValueField.setText("" + (((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).color.b));
                    confColorAlphaValueField.setText("" + (((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).color.a));
                    // Physics / Misc
                    confEventIdValueField.setText("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).eventId);
                    // Booleans become "true" or "false", so these selects must hold exactly those
                    // strings.
                    confAlphaSelect.setSelected("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).isAlpha());
                    confAnimatedSelect.setSelected("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).isAnimated());
                    confBreakableSelect.setSelected("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).isBreakable());
                    confCcdSelect.setSelected("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).isCcd());
                    confIsGroundSelect.setSelected("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).groundObject);
                    confMassValueField.setText("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).mass);
                    uvXValueField.setText("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).u2);
                    uvYValueField.setText("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).v2);
                    uvZValueField.setText("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).w2);
                    confLifeValueField.setText("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).maxLife);
                    displayNameField.setText("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).displayName);
                    confLevelValueField.setText("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).level);
                    confRespawnValueField.setText("" + ((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).respawnTime);
                    // NPC
                    if (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData instanceof NPCObject) {
                        // The stats are read through CharacterObject, so only objects that pass
                        // the NPCObject check reach these casts.
                        p_powerValueField.setText("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData).p_power);
                        m_powerValueField.setText("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData).m_power);
                        armorValueField.setText("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData).armor);
                        auraValueField.setText("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData).aura);
                        focusValueField.setText("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData).max_focus);
                        critValueField.setText("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData).crit_chance);
                        deflectValueField.setText("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData).deflect_chance);
                        speedValueField.setText("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData).speed);
                    } else {
                        // Non-NPC objects get fixed default stats: 50 for the powers, armor, aura
                        // and focus, 5.0 for crit and deflect, and 1.0 for speed.
                        p_powerValueField.setText("50");
                        m_powerValueField.setText("50");
                        armorValueField.setText("50");
                        auraValueField.setText("50");
                        focusValueField.setText("50");
                        critValueField.setText("5.0");
                        deflectValueField.setText("5.0");
                        speedValueField.setText("1.0");
                    }
                    // Skills
                    if (((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).activeSkills.size() > 0) {
                        // Select index is skill id + 1, so skill id 3 selects entry 4. Index 0 is
                        // never set from a skill. Selects beyond the object's skill count are left
                        // as they were.
                        confSkillsSelect1.setSelectedIndex((((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).activeSkills.get(0).skillInfo.id) + 1);
                    }
                    if (((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).activeSkills.size() > 1) {
                        confSkillsSelect2.setSelectedIndex((((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).activeSkills.get(1).skillInfo.id) + 1);
                    }
                    if (((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).activeSkills.size() > 2) {
                        confSkillsSelect3.setSelectedIndex((((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).activeSkills.get(2).skillInfo.id) + 1);
                    }
                    if (((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).activeSkills.size() > 3) {
                        confSkillsSelect4.setSelectedIndex((((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).activeSkills.get(3).skillInfo.id) + 1);
                    }
                    // Interactable
                    interactSelect.setSelectedIndex((((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).interactable));
                    // UpdateScripts
                    if (((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).updateScripts.size > 0) {
                        // Only the first update script is shown; its type is used directly as the
                        // index.
                        updateSelect.setSelectedIndex((((GameObject) (editorCameraCtrl.selectedBodies.get(editorCameraCtrl.selectedBodies.size() - 1).userData)).updateScripts.get(0).type));
                    } else {
                        // Index 0 is used when the object has no update scripts.
                        updateSelect.setSelectedIndex(0);
                    }
                    editorCameraCtrl.isGuiUpdated = true;
                }
            }
        }
    }

    @Override
    public void render(float delta) {
        // Rebuilt every frame from the camera controller's freeze and ignore flags.
        statusString = "Ignore =" + editorCameraCtrl.isObjectIgnored + ", All =" + editorCameraCtrl.isAllFreeze + ", Ground =" + editorCameraCtrl.isGroundFreeze + ", ";
        update(delta);
        removeDestroyedObjects();

        // gui
        if (editorCameraCtrl.selectedBodies.size() >= 1) {
            // The position readout uses the first selected body, while the property fields use the
            // last one.
            if (editorCameraCtrl.selectedBodies.get(0) != null) {
                editorCameraCtrl.selectedBodies.get(0).getWorldTransform().getTranslation(tmpV3b);
                // Example: a body at (1.234, 0, -7.5) appends "1.23; 0.00; -7.50".
                statusString += df.format(tmpV3b.x) + "; " + df.format(tmpV3b.y) + "; " + df.format(tmpV3b.z);
            }
        }

        beginRender(true);

        // Update animations and object logic.
        for (int i = 0; i < gameObjects.values().toArray().length; i++) {
            GameObject go = (GameObject) gameObjects.values().toArray()[i];
            // update anim
            if (go.animated) go.animationCtrl.update(delta);
            // update actions
            for (int o = 0; o < go.updateScripts.size; o++) {
                go.updateScripts.get(o).updateAction(delta);
            }
        }

        // Find and draw the visible objects.
        obtainVisibleEntities();
        renderWorld(delta);

        // --- DEBUG : Draw Debug Info
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
        if (debugMode != 0) {
            world.setDebugMode(debugMode, camera.combined);
        }
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);

        // 2d
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        camera.update();
        // Pixel-space projection with its origin at the bottom left, so the status text at y = 25
        // sits near the bottom edge.
        spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        spriteBatch.begin();

        // --- DEBUG STR
        Assets.textFont.draw(spriteBatch, statusString, 5, 25);
        hud.render(spriteBatch, delta);
        // The stage is acted and drawn while the sprite batch is still open.
        stage.act(delta);
        stage.draw();

        spriteBatch.end();
        // --- DEBUG : END of 2d layer

        if (game.useGLProfiler) {
            Gdx.app.log(">", "Calls: " + GLProfiler.calls);
            Gdx.app.log(">", "Draw calls: " + GLProfiler.drawCalls);
            Gdx.app.log(">", "Shader switches: " + GLProfiler.shaderSwitches);
            Gdx.app.log(">", "Texture binds: " + GLProfiler.textureBindings);
            Gdx.app.log(">", "Vertex count: " + GLProfiler.vertexCount.count);
            Gdx.app.log(">", "Vertex min/max/avg/mean: " + GLProfiler.vertexCount.min + "/" + GLProfiler.vertexCount.max + "/" + GLProfiler.vertexCount.average + "/" + GLProfiler.vertexCount.mean);
            Gdx.app.log(">", "Vertex latest: " + GLProfiler.vertexCount.latest);
            Gdx.app.log(">", "Vertex value: " + GLProfiler.vertexCount.value);
            Gdx.app.log("-----------------", "----------");
            // Resetting after logging makes each logged block cover a single frame.
            GLProfiler.reset();
        }
    }

    public void toggleSettingsWindow() {
        if (objectListWindow.isVisible()) {
            objectListWindow.setVisible(false);
        } else {
            // The list is rebuilt before it is shown, so it reflects the objects present now.
            updateObjectList();
            objectListWindow.setVisible(true);
        }
    }

    @Override
    public void resize(int width, int height) {
        // The window follows the HUD rectangle; the new screen size is not used directly.
        editorControlWindow.setSize(hud.rect.width, hud.rect.height);
    }

    /**
     * Casts a ray 50 units straight down from the first selected body and moves the body onto the
     * closest surface the ray hits.
     */
    public void dropToGround() {
        if (editorCameraCtrl.selectedBodies.size() > 0) {
            Vector3 raySource = new Vector3();
            editorCameraCtrl.selectedBodies.get(0).getWorldTransform().getTranslation(raySource);
            Vector3 rayTarget = new Vector3();
            rayTarget.set(raySource.cpy().add(0, -50, 0));
            Gdx.app.log("DBG", "Ray Source =" + raySource);
            Gdx.app.log("DBG", "Ray Target =" + rayTarget);
            // The callback is created once and reused for every drop.
            if (closestRayCallback == null) {
                closestRayCallback = new ClosestRayResultCallback(raySource, rayTarget);
            }
            // Reset the reused callback for the new ray
            closestRayCallback.setClosestHitFraction(1);
            closestRayCallback.setCollisionObject(null);
            closestRayCallback.setRayFromWorld(raySource);
            closestRayCallback.setRayToWorld(rayTarget);
            game.gameWorldScreen.world.collisionWorld.rayTest(raySource, rayTarget, closestRayCallback);
            if (closestRayCallback.hasHit()) {
                Gdx.app.log("DBG", "Hit fraction =" + closestRayCallback.getClosestHitFraction());
                BoundingBox out = new BoundingBox();
                ((GameObject) (editorCameraCtrl.selectedBodies.get(0).userData)).bulletEntity.modelInstance.calculateBoundingBox(out);
                // Wakes the body so that a sleeping body takes the new transform.
                editorCameraCtrl.selectedBodies.get(0).activate(true);
                Matrix4 xform = new Matrix4();
                editorCameraCtrl.selectedBodies.get(0).getWorldTransform(xform);
                // The drop is hit fraction × 50, raised by half the model height. Example:
                // fraction 0.2 and height 2 give −10 + 1 = −9. Matrix4.translate post-multiplies,
                // so a rotated body moves along its own up axis.
                xform.translate(0, (closestRayCallback.getClosestHitFraction() * (-50)) + (out.getDimensions().y / 2f), 0);
                // The physics body and the model instance are moved separately by the same offset,
                // so that they stay aligned.
                editorCameraCtrl.selectedBodies.get(0).setWorldTransform(xform);
                ((GameObject) (editorCameraCtrl.selectedBodies.get(0).userData)).bulletEntity.modelInstance.transform.translate(0, (closestRayCallback.getClosestHitFraction() * (-50)) + (out.getDimensions().y / 2f), 0);
                ((GameObject) (editorCameraCtrl.selectedBodies.get(0).userData)).bulletEntity.modelInstance.calculateTransforms();
            }
        }
    }

    public void toggleLegendWindow() {
        if (legendWindow.isVisible()) {
            legendWindow.setVisible(false);
        } else {
            legendWindow.setVisible(true);
            // Showing the legend also writes both columns to the log.
            Gdx.app.log("LEGEND", "\n" + getLegendCol1() + getLegendCol2());
        }
    }
}
