// Stand-in for NetEase NIM UIKit (the vendor's chat UI library, never published): the kit's entry point, which keeps the logged-in
// account.
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nim.uikit.cache.TeamDataCache;

public final class NimUIKit {
    private static Context context;
    private static String account;

    private NimUIKit() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        TeamDataCache.getInstance().clear(); // a new start knows no team yet
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String imAccount) {
        account = imAccount;
    }
}
