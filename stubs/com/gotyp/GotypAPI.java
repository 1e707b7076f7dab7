/*
 * Stand-in for the Gotyp SDK, which is neither served nor known: named from its one caller,
 * BaseAppActivity.initGotypApi. It only keeps the app key it was initialised with.
 */
package com.gotyp;

import android.content.Context;

public class GotypAPI {
    private static String sAppKey = null;

    public static void init(Context context, String appKey) {
        sAppKey = appKey;
    }

    public static String getAppKey() {
        return sAppKey;
    }
}
