/*
 * Replacement for the APK expansion downloader library's marshaller (the library is not served):
 * starts the download service and hands its states to the connected clients, in-process in place
 * of the library's messengers.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class DownloaderClientMarshaller {
    private static final List<IDownloaderClient> sClients = new ArrayList<>();

    /** The service asks for the licence before anything is downloaded. */
    public static void startDownloadServiceIfRequired(Context context, Class<?> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }

    public static IStub CreateStub(final IDownloaderClient client, Class<?> serviceClass) {
        return new IStub() {
            @Override
            public void connect(Context c) {
                sClients.add(client);
            }

            @Override
            public void disconnect(Context c) {
                sClients.remove(client);
            }
        };
    }

    public static void onDownloadStateChanged(int newState) {
        for (IDownloaderClient client : new ArrayList<>(sClients)) {
            client.onDownloadStateChanged(newState);
        }
    }
}
