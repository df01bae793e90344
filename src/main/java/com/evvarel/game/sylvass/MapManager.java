package com.evvarel.game.sylvass;

/**
 * Loads maps. No map is loaded yet.
 */
public class MapManager {

    /**
     *
     * @param contentStr the full map encoded in a string
     */
    public void loadWorld(String contentStr) {
        // TODO currently loads no map!!!

    }

    /**
     *
     * @param filename the filename from which to read the map, for the moment IS NOT READING ANYTHING
     */
    public void loadWorldFromFile(String filename) {
        String contentStr = "";
        // TODO file reading isn't done at all
        this.loadWorld(contentStr);
    }

}
