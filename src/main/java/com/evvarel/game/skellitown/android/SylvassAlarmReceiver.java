/*
 * Handles a broadcast by asking the expansion downloader library to start SylvassDownloaderService
 * if a download is still required. If the package lookup throws NameNotFoundException, the stack
 * trace is printed and the broadcast is otherwise dropped.
 */
package com.evvarel.game.skellitown.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class SylvassAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent,
                    SylvassDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
