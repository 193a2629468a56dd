// Stand-in for Tencent Bugly's entry point (crash reporting to Tencent's servers, which can't be
// had here): it reports nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
    }
}
