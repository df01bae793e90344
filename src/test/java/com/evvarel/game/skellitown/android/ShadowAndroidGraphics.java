package com.evvarel.game.skellitown.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/*
 * Robolectric cannot open EGL (its JNI is not shadowed): libGDX's GL 2.0 check answers yes, and the GL
 * thread then waits for a surface that never comes, so SylvassGame.create() is not reached.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
