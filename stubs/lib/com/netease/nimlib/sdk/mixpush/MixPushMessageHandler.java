// Stand-in for the NetEase NIM SDK (its native code can't load on the JVM, and it only talks to the
// vendor's servers): handler of notifications from phone makers' push channels. No such channel
// exists here, so nothing calls it back.
package com.netease.nimlib.sdk.mixpush;

public interface MixPushMessageHandler {
}
