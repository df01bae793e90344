/*
 * Starts the Android app: takes the multisample count from stored preferences when their entry
 * reads "NO" in any case, otherwise uses 2, then launches the game and installs the Android
 * platform resolver.
 */
package com.evvarel.game.sylvass;

import android.os.Bundle;

import com.evvarel.game.skellitown.android.AndroidResolver;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class MainActivity extends AndroidApplication {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();


        // load settings
        Preferences config = getPreferences("0001");
        // A missing entry reads as an empty string, so the first run uses 2.
        if (config.getString("0001").equalsIgnoreCase("NO")) {
            System.out.println("Settings already present on this system");
            cfg.numSamples = config.getInteger("supersampling");

        } else {
            cfg.numSamples = 2;
        }

        SylvassGame game = new SylvassGame(false);
        initialize(game, cfg);
        SylvassGame.setPlatformResolver(new AndroidResolver(game, this, this));
    }

}
