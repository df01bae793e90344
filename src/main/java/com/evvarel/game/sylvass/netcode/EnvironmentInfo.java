/*
 * Holds an ambiance path, ambient and sun colors and a sun direction, with the color and vector
 * objects created up front so they can be set in place.
 */
package com.evvarel.game.sylvass.netcode;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;

public class EnvironmentInfo
    {
    public String ambiancePath;
    public Color ambientColor = new Color();
    public Color sunColor = new Color();
    public Vector3 sunDirection = new Vector3();
    }
