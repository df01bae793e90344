package com.evvarel.game.sylvass.screen;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.EditorCameraController;
import com.evvarel.game.sylvass.gameobjects.CharacterObject;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.gameobjects.PointLightObject;
import com.evvarel.game.sylvass.gameobjects.PulsePointLightObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * Editor screen that copies values from its form widgets onto the bodies selected through
 * editorCameraCtrl, and places lights at the camera target.
 */
public class MapEditorScreen extends GameWorldScreen {

    private TextField lightRedValueField;
    private TextField lightGreenValueField;
    private TextField lightBlueValueField;
    private TextField lightIntensityValueField;

    private TextField confMassValueField;
    private TextField confLifeValueField;
    private TextField confLevelValueField;
    private TextField confRespawnValueField;
    private TextField confEventIdValueField;

    public SelectBox confAnimatedSelect;
    public SelectBox confBreakableSelect;
    public SelectBox confIsGroundSelect;
    public SelectBox confAlphaSelect;
    public SelectBox confCcdSelect;

    private TextField confColorRedValueField;
    private TextField confColorGreenValueField;
    private TextField confColorBlueValueField;
    private TextField confColorAlphaValueField;

    private TextField uvXValueField;
    private TextField uvYValueField;
    private TextField uvZValueField;

    private SelectBox confSkillsSelect1;
    private SelectBox confSkillsSelect2;
    private SelectBox confSkillsSelect3;
    private SelectBox confSkillsSelect4;

    private TextField displayNameField;
    private TextField speedValueField;
    private TextField p_powerValueField;
    private TextField m_powerValueField;
    private TextField armorValueField;
    private TextField auraValueField;
    private TextField focusValueField;
    private TextField critValueField;
    private TextField deflectValueField;
    private TextField eventIdValueField;

    private SelectBox texturesSelect;
    private SelectBox lightsSelect;


    protected EditorCameraController editorCameraCtrl;

    /**
     * Default deploy point, 5 units above the origin. It is handed out by getDeployPoint without a
     * copy.
     */
    Vector3 deploy = new Vector3(0.0f, 5.0f, 0.0f);




    /**
     * One try block covers every body and every field. The first text that fails to parse stops
     * the whole pass. Fields already written on earlier bodies, and earlier in the current body,
     * keep their new values.
     */
    protected void applyPropertiesToObject(){
        try {
            // Entries in selectedBodies may be null and are skipped. userData of every other entry
            // is cast to GameObject, and CharacterObject is checked only for the character stats.
            for (int i = 0; i < editorCameraCtrl.selectedBodies.size(); i++) {
                // Each skill box index is shifted down by one, so its first entry becomes -1.
                // Boxes at 0, 2, 1, 3 give "-1,1,0,2".
                if (editorCameraCtrl.selectedBodies.get(i) != null) {


                    ((GameObject)editorCameraCtrl.selectedBodies.get(i)
                            .userData).skillIndexes =
                            (confSkillsSelect1.getSelectedIndex()-1) + "," +
                                    (confSkillsSelect2.getSelectedIndex()-1) + "," +
                                    (confSkillsSelect3.getSelectedIndex()-1) + "," +
                                    (confSkillsSelect4.getSelectedIndex()-1);

                    // The skill string is rebuilt and reattached on every call, even when no skill
                    // box changed.
                    Gdx.app.log("DBG", "Skill indices selected:::" +((GameObject)editorCameraCtrl.selectedBodies.get(i)
                            .userData).skillIndexes);
                    ((GameObject)editorCameraCtrl.selectedBodies.get(i)
                            .userData).attachSkillsForEditor(((GameObject)editorCameraCtrl.selectedBodies.get(i)
                            .userData).skillIndexes);

                    // Boolean.parseBoolean gives true only for "true" in any case, so any other
                    // label in the select box counts as false.
                    if(((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).alpha != Boolean.parseBoolean(confAlphaSelect.getSelected().toString()) ){
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).alpha = Boolean.parseBoolean(confAlphaSelect.getSelected().toString());
                        // One BlendingAttribute instance is set on every material of this body's
                        // model instance.
                        BlendingAttribute blendingAttribute = new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 1f);
                        if (Boolean.parseBoolean(confAlphaSelect.getSelected().toString())) {
                            for (int j = 0; j < ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.modelInstance.materials.size; j++) {
                                ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.modelInstance.materials.get(j).set(blendingAttribute);
                            }
                        } else {
                            // Removal goes by attribute type, so any blending attribute on the
                            // material is dropped, not only one added here.
                            for (int j = 0; j < ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.modelInstance.materials.size; j++) {
                                ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.modelInstance.materials.get(j).remove(blendingAttribute.type);
                            }
                        }
                    }
                    if (((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).animated != Boolean.parseBoolean(confAnimatedSelect.getSelected().toString())) {
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).animated = Boolean.parseBoolean(confAnimatedSelect.getSelected().toString());
                    }
                    if (((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).breakable != Boolean.parseBoolean(confBreakableSelect.getSelected().toString())) {
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).breakable = Boolean.parseBoolean(confBreakableSelect.getSelected().toString());
                    }
                    if (((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).groundObject != Boolean.parseBoolean(confIsGroundSelect.getSelected().toString())) {
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).groundObject = Boolean.parseBoolean(confIsGroundSelect.getSelected().toString());
                        // With isGroundFreeze on, the body is added to frozenBodies whenever the
                        // ground flag changes, including when it changes to false.
                        if(editorCameraCtrl.isGroundFreeze){
                            editorCameraCtrl.frozenBodies.add((btRigidBody) ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.body);
                        }
                    }
                    if (((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).ccd != Boolean.parseBoolean(confCcdSelect.getSelected().toString())) {
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).ccd = Boolean.parseBoolean(confCcdSelect.getSelected().toString());
                        // A motion threshold of 1e-5 makes Bullet sweep the body on nearly any
                        // movement. A threshold of 0 turns the sweep off.
                        if (Boolean.parseBoolean(confCcdSelect.getSelected().toString())) {
                            ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.body.setCcdMotionThreshold(1e-5f);
                            ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.body.setCcdSweptSphereRadius(0.1f);
                        } else {
                            ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.body.setCcdMotionThreshold(0.0f);
                            ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.body.setCcdSweptSphereRadius(0.0f);
                        }
                    }
                    // The compare is on text, so "1" against a stored 1.0 ("1.0") counts as a
                    // change and reparses. Only a mass of zero or less touches the body: it
                    // becomes static with zero mass props. A positive mass is stored on the object
                    // only.
                    if (!confMassValueField.getText().equalsIgnoreCase("" + ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).mass)) {
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).mass = Float.parseFloat(confMassValueField.getText());
                        if (((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).mass <= 0f) {
                            ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).setStaticObject(true);
                            editorCameraCtrl.selectedBodies.get(i).setMassProps(0f, Vector3.Zero);
                        }
                    }
                    if (!confLevelValueField.getText().equalsIgnoreCase("" + ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).level)) {
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).level = Integer.parseInt(confLevelValueField.getText());
                    }
                    // The stat fields below apply only to CharacterObject bodies. Other objects
                    // skip them, so their text is never parsed for those bodies.
                    if (editorCameraCtrl.selectedBodies.get(i).userData instanceof CharacterObject
                            && !p_powerValueField.getText().equalsIgnoreCase("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).p_power)) {
                        ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).p_power = Integer.parseInt(p_powerValueField.getText());
                    }
                    if (editorCameraCtrl.selectedBodies.get(i).userData instanceof CharacterObject
                            && !m_powerValueField.getText().equalsIgnoreCase("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).m_power)) {
                        ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).m_power = Integer.parseInt(m_powerValueField.getText());
                    }
                    if (editorCameraCtrl.selectedBodies.get(i).userData instanceof CharacterObject
                            && !armorValueField.getText().equalsIgnoreCase("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).armor)) {
                        ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).armor = Integer.parseInt(armorValueField.getText());
                    }
                    if (editorCameraCtrl.selectedBodies.get(i).userData instanceof CharacterObject
                            && !auraValueField.getText().equalsIgnoreCase("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).aura)) {
                        ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).aura = Integer.parseInt(auraValueField.getText());
                    }
                    if (editorCameraCtrl.selectedBodies.get(i).userData instanceof CharacterObject
                            && !focusValueField.getText().equalsIgnoreCase("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).max_focus)) {
                        ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).max_focus = Integer.parseInt(focusValueField.getText());
                    }
                    if (editorCameraCtrl.selectedBodies.get(i).userData instanceof CharacterObject
                            && !critValueField.getText().equalsIgnoreCase("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).crit_chance)) {
                        ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).crit_chance = Float.parseFloat(critValueField.getText());
                    }
                    if (editorCameraCtrl.selectedBodies.get(i).userData instanceof CharacterObject
                            && !deflectValueField.getText().equalsIgnoreCase("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).deflect_chance)) {
                        ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).deflect_chance = Float.parseFloat(deflectValueField.getText());
                    }
                    if (editorCameraCtrl.selectedBodies.get(i).userData instanceof CharacterObject
                            && !speedValueField.getText().equalsIgnoreCase("" + ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).speed)) {
                        ((CharacterObject) editorCameraCtrl.selectedBodies.get(i).userData).speed = Float.parseFloat(speedValueField.getText());
                    }
                    if (!confLifeValueField.getText().equalsIgnoreCase("" + ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).maxLife)) {
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).maxLife = Integer.parseInt(confLifeValueField.getText());
                    }
                    if (!displayNameField.getText().equalsIgnoreCase("" + ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).displayName)) {
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).displayName = displayNameField.getText();
                    }
                    // Event id and color after this are written on every call without a compare,
                    // and the color is pushed to bulletEntity right away.
                    if (!confRespawnValueField.getText().equalsIgnoreCase("" + ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).respawnTime)) {
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).respawnTime = Float.parseFloat(confRespawnValueField.getText());
                    }
                    ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).eventId = Integer.parseInt(confEventIdValueField.getText());
                    ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).color.r = Float.parseFloat(confColorRedValueField.getText());
                    ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).color.g = Float.parseFloat(confColorGreenValueField.getText());
                    ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).color.b = Float.parseFloat(confColorBlueValueField.getText());
                    ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).color.a = Float.parseFloat(confColorAlphaValueField.getText());
                    ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.setColor(((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).color.r, ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).color.g, ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).color.b, ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).color.a);
                    // If any UV field differs from the stored u2, v2 or w2, all three are sent as
                    // ratios of new to current. A stored 2 with field text 4 passes 2 to
                    // setUVRange.
                    if(!uvXValueField.getText().equalsIgnoreCase(""+((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).u2) ||
                            !uvYValueField.getText().equalsIgnoreCase(""+((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).v2) ||
                            !uvZValueField.getText().equalsIgnoreCase(""+((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).w2)) {
                        ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).setUVRange(Float.parseFloat(uvXValueField.getText()) / ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).u2, Float.parseFloat(uvYValueField.getText()) / ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).v2, Float.parseFloat(uvZValueField.getText()) / ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).w2);
                    }
                }
            }
        }catch(Exception e){
            // Only logged. The object keeps whatever mix of old and new values it had when the
            // parse failed.
            Gdx.app.log("ERR", e.getLocalizedMessage());
        }
    }

    /**
     * Index 0 adds a point light right away. Index 2 first asks for pulse settings. Any other
     * index does nothing.
     */
    protected void addLightToWorld(){
        // Both lights sit 5 units above the editor camera target.
        if(lightsSelect.getSelectedIndex() == 0){
            try {
                // The PointLight gets the same position as the object wrapping it. Intensity comes
                // last in the call.
                PointLight p = new PointLight().set(Float.parseFloat(lightRedValueField.getText()), Float.parseFloat(lightGreenValueField.getText()), Float.parseFloat(lightBlueValueField.getText()), editorCameraCtrl.target.x, editorCameraCtrl.target.y + 5f, editorCameraCtrl.target.z, Float.parseFloat(lightIntensityValueField.getText()));
                GameObject go = new PointLightObject(game, editorCameraCtrl.target.x, editorCameraCtrl.target.y + 5f, editorCameraCtrl.target.z, p, true);
                // The object goes into gameObjects only after the event id parses, so bad event id
                // text adds nothing.
                go.id=game.getLocalId();
                go.eventId=Integer.parseInt(eventIdValueField.getText());
                gameObjects.put(go.id, go);
            }catch(Exception e){
                Gdx.app.log("ERR", e.getLocalizedMessage());
            }
        }else if(lightsSelect.getSelectedIndex() == 2){
            // These parses sit outside any try, so bad text in a light field throws out of this
            // method.
            askUserInputPulseLight(Float.parseFloat(lightRedValueField.getText()), Float.parseFloat(lightGreenValueField.getText()), Float.parseFloat(lightBlueValueField.getText()), Float.parseFloat(lightIntensityValueField.getText()));
        }
    }

    /**
     * The parameter order differs from the PulsePointLightObject constructor. That takes all min
     * colors, then all max colors, then min and max intensity, then the cycle time.
     */
    protected void addPulseLightToWorld(float minR, float minG, float minB, float minI, float maxR, float maxG, float maxB, float maxI, float cycleTime){
        try {
            GameObject go = new PulsePointLightObject(game, editorCameraCtrl.target.x, editorCameraCtrl.target.y + 5f, editorCameraCtrl.target.z, minR, minG, minB, maxR, maxG, maxB, minI, maxI, cycleTime, true);
            go.id=game.getLocalId();
            // As with the point light, a failed event id parse leaves gameObjects unchanged.
            go.eventId=Integer.parseInt(eventIdValueField.getText());
            gameObjects.put(go.id, go);
        }catch(Exception e){
            Gdx.app.log("ERR", e.getLocalizedMessage());
        }
    }

    /**
     * Overwrites the display name of every selected body with no compare and no check on the text.
     */
    protected void applyDisplayNameToObject(){
        for(int i=0; i<editorCameraCtrl.selectedBodies.size(); i++){
            if( editorCameraCtrl.selectedBodies.get(i) != null) {
                ((GameObject)editorCameraCtrl.selectedBodies.get(i).userData).displayName = displayNameField.getText();
            }
        }
    }

    /**
     * The texture select index is used directly as an index into Assets.modelTextures, so both
     * lists must share one order.
     */
    protected void applyTextureToObject(){
        for(int i=0; i<editorCameraCtrl.selectedBodies.size(); i++){
            if( editorCameraCtrl.selectedBodies.get(i) != null) {
                // Every material of the model gets the same diffuse texture, replacing any diffuse
                // texture it had.
                for (int j = 0; j < ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.modelInstance.materials.size; j++) {
                    ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).bulletEntity.modelInstance.materials.get(j).set(TextureAttribute.createDiffuse(Assets.modelTextures.get(texturesSelect.getSelectedIndex()).tex));
                }

                ((GameObject) editorCameraCtrl.selectedBodies.get(i).userData).appliedTextureName = Assets.modelTextures.get(texturesSelect.getSelectedIndex()).name;
            }
        }
    }



    /**
     * Returns the field itself, so a caller that changes the vector moves the deploy point for
     * later calls.
     */
    private Vector3 getDeployPoint(){
        return deploy;
    }


}
