/*
 * Declares a Decal subtype that adds no members of its own.
 */
package com.evvarel.game.sylvass;

import com.badlogic.gdx.graphics.g3d.decals.Decal;

public class DecalEffect extends Decal{
}
