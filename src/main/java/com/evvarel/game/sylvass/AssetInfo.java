/*
 * Pairs an asset name with an int type code; the static fields give codes 0 to 2 for textures,
 * character models and G3DB models.
 */
package com.evvarel.game.sylvass;

public class AssetInfo
{
    public String name;

    public int type;

    public AssetInfo(){}

    public AssetInfo(String name, int type)
    {
        this.name = name;
        this.type = type;
    }

    public static int TEXTURE = 0;
    public static int CHARACTER_MODEL = 1;
    public static int G3DB_MODEL = 2;
}
