// Stand-in for the NetEase NIM SDK (its native code can't load on the JVM, and it only talks to the
// vendor's servers): the app's source of names and avatars for
// notifications. The local client shows no notifications, so it is kept but not asked.
package com.netease.nimlib.sdk.uinfo;

public interface UserInfoProvider {
}
