package com.evvarel.game.skellitown.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/*
 * Download service for APK expansion files, started by SylvassAlarmReceiver. The game declares no expansion
 * files, so there is nothing to fetch: it stops as soon as it is started.
 */
public class SylvassDownloaderService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
