/*
 * Environment that also keeps point and directional lights by integer id in one map per kind, so
 * their colours can be changed later by id. apply must run after an ambient ColorAttribute has
 * been set and before changeAmbientColor.
 */
package com.evvarel.game.sylvass;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.BaseLight;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.HashMap;

public class DynamicEnvironment extends Environment {

    private HashMap<Integer, PointLight> pointLightsMap;
    private HashMap<Integer, DirectionalLight> directionalLightsMap;
    
    private ColorAttribute ambientLightAttrib;
   
   
    public DynamicEnvironment() {
    	pointLightsMap = new HashMap<Integer, PointLight>();
    	directionalLightsMap = new HashMap<Integer, DirectionalLight>();
	}

    /**
     * A later light with the same id replaces the earlier one of the same kind. This method only
     * records the light in a map and does not pass it to the inherited add.
     */
    public Environment add(int id, BaseLight light) {

        if (light instanceof DirectionalLight) {
            directionalLightsMap.put(id, (DirectionalLight) light);
        }
        else if (light instanceof PointLight) {
            pointLightsMap.put(id, (PointLight) light);
        }
        else {
            throw new GdxRuntimeException("Unknown light type");
        }
        return this;
    }


    public void update(float dt) {
        //Do nothing
    }
    
    public void apply(){
    	// Caches the ambient attribute. It is null if none has been set, and changeAmbientColor
    	// would then fail.
    	ambientLightAttrib = (ColorAttribute) this.get(ColorAttribute.AmbientLight);
    }
    
    public void changeAmbientColor(float r, float g, float b, float a) {
    	ambientLightAttrib.color.set(r, g, b, a);
    	this.set(ambientLightAttrib);
    }
    public void changePointLightColor(int id, float r, float g, float b, float a) {
    	// An id that was never added makes get return null and throws.
    	pointLightsMap.get(id).color.set(r, g, b, a);
    }
    public void changeDirectionalLightColor(int id, float r, float g, float b, float a) {
    	directionalLightsMap.get(id).color.set(r, g, b, a);
    }


}
