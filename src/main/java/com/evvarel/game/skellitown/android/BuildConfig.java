package com.evvarel.game.skellitown.android;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
