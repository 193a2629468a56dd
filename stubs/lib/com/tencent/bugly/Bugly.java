// Stand-in for Tencent Bugly's entry point (crash reporting to Tencent's servers, which can't be
// had here). It keeps the settings it is given and sends nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    private static String appId;

    public static synchronized void init(Context context, String appId, boolean debug) {
        Bugly.appId = appId;
    }

    public static synchronized boolean isInitialized() {
        return appId != null;
    }
}
