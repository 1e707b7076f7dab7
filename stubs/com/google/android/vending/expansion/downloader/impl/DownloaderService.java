/*
 * Replacement for the APK expansion downloader library's service (the library is not served).
 * Before any download it asks Google Play's licence server for the files' addresses; that server
 * is not rebuilt and its stand-in always refuses, so a run ends in STATE_FAILED_UNLICENSED.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

public class DownloaderService extends Service implements LicenseCheckerCallback {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new LicenseChecker(this).checkAccess(this);
        return START_NOT_STICKY;
    }

    @Override
    public void dontAllow(int reason) {
        Log.w("DownloaderService", "licence refused: " + reason);
        DownloaderClientMarshaller.onDownloadStateChanged(IDownloaderClient.STATE_FAILED_UNLICENSED);
        stopSelf();
    }
}
