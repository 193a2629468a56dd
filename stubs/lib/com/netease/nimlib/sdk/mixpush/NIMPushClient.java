// Stand-in for the NetEase NIM SDK (its native code can't load on the JVM, and it only talks to the
// vendor's servers): registration with phone makers' push channels (Mi push), which can't be had;
// the registration is kept and nothing is sent.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

public final class NIMPushClient {
    private static String miPushCertificate;
    private static MixPushMessageHandler handler;

    private NIMPushClient() {
    }

    public static void registerMiPush(Context context, String certificateName, String appId, String appKey) {
        miPushCertificate = certificateName;
    }

    public static void registerMixPushMessageHandler(MixPushMessageHandler messageHandler) {
        handler = messageHandler;
    }
}
