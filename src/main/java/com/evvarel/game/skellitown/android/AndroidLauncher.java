/*
 * Starts the game on Android by building a SylvassGame and handing it to the libGDX Android
 * backend. It then sets an AndroidResolver as the game's platform resolver. Activity results and
 * teardown are forwarded to that resolver, and the other lifecycle callbacks log before delegating
 * to the superclass.
 */
package com.evvarel.game.skellitown.android;

import android.content.Intent;
import android.os.Bundle;

import com.evvarel.game.sylvass.SylvassGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class AndroidLauncher extends AndroidApplication {

    private AndroidResolver androidResolver;
    SylvassGame game;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.game = new SylvassGame(false);

        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        // Zero samples asks the backend for no multisample anti-aliasing.
        cfg.numSamples = 0;

		/* Init game. */
        initialize(game, cfg);

        /* Init platform resolver. */
        this.androidResolver = new AndroidResolver(this.game, this, this);
        SylvassGame.setPlatformResolver(this.androidResolver);

    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        // Billing results from a purchase flow come back here, and they reach the resolver's
        // purchase listener only through this forwarding.
        super.onActivityResult(request, response, data);

        /* Platform activity result handler. */
        this.androidResolver.handleActivityResult(request, response, data);
    }

    @Override
    protected void onDestroy() {
        Gdx.app.log("SYS", "onDestroy called");
        super.onDestroy();
        // Releases the billing helper first; System.exit then ends the whole process rather than
        // leaving it cached after the activity is gone.
        this.androidResolver.dispose();
        System.exit(0);
    }

    @Override
    public void exit() {
        Gdx.app.log("SYS", "Exit called");
        super.exit();
    }

    @Override
    protected void onPause() {
        Gdx.app.log("SYS", "onPause called");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Gdx.app.log("SYS", "onResume called");
        super.onResume();
    }


    /**
     * Pairs a flag for a main versus patch expansion file with that file's version number.
     */
    private static class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;

        XAPKFile(boolean isMain, int fileVersion) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
        }
    }

}
