// Stand-in for NetEase NIM UIKit (the vendor's chat UI library, never published): the kit's default source of names and avatars for
// the SDK's notifications.
package com.netease.nim.uikit.custom;

import android.content.Context;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class DefalutUserInfoProvider implements UserInfoProvider {
    private final Context context;

    public DefalutUserInfoProvider(Context context) {
        this.context = context;
    }
}
