// Stand-in for NetEase NIM UIKit (the vendor's chat UI library, never published): the pinyin index for contact search. The kit has no
// contact screens here; init records the context and validate tells whether it ran.
package com.netease.nim.uikit.contact.core.query;

import android.content.Context;

public final class PinYin {
    private static Context context;

    private PinYin() {
    }

    public static void init(Context appContext) {
        context = appContext;
    }

    public static boolean validate() {
        return context != null;
    }
}
