/*
 * Stand-in for the Google Play APK Expansion Downloader library's DownloaderClientMarshaller, which is not part
 * of this project. It has no Play service to ask about expansion files: it starts the given download service
 * and hands it the client's intent.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class DownloaderClientMarshaller {

    public static final String EXTRA_PENDING_INTENT = "EPI";

    public static void startDownloadServiceIfRequired(Context context, Intent notificationClient,
                                                      Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        context.startService(new Intent(context, serviceClass).putExtra(EXTRA_PENDING_INTENT, notificationClient));
    }
}
