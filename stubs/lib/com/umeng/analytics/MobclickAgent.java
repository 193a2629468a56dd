// Stand-in for Umeng analytics' MobclickAgent (page sessions reported to Umeng's servers, which
// can't be had here): it reports nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
