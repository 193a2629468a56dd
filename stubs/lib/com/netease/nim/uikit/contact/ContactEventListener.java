// Stand-in for NetEase NIM UIKit (the vendor's chat UI library, never published): what a tap on a contact does.
package com.netease.nim.uikit.contact;

import android.content.Context;

public interface ContactEventListener {
    void onItemClick(Context context, String account);

    void onItemLongClick(Context context, String account);

    void onAvatarClick(Context context, String account);
}
