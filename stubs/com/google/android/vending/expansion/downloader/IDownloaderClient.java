/* Replacement for the APK expansion downloader library's client interface: hears the download's state. */
package com.google.android.vending.expansion.downloader;

public interface IDownloaderClient {
    int STATE_COMPLETED = 5;
    /** The first of the failed states, which like STATE_COMPLETED end a download. */
    int STATE_FAILED_UNLICENSED = 15;

    void onDownloadStateChanged(int newState);
}
