// Stand-in for Umeng analytics' MobclickAgent (page sessions reported to Umeng's servers, which
// can't be had here). It tracks which page is in the foreground and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static Context resumed;

    public static synchronized void onResume(Context context) {
        resumed = context;
    }

    public static synchronized void onPause(Context context) {
        if (resumed == context) {
            resumed = null;
        }
    }
}
