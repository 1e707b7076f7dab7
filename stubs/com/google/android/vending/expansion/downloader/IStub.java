/* Replacement for the APK expansion downloader library's client stub: connects a client to the service's states. */
package com.google.android.vending.expansion.downloader;

import android.content.Context;

public interface IStub {
    void connect(Context c);

    void disconnect(Context c);
}
