package com.obsavan.push;

import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

/**
 * The app's handler of IM notifications from phone makers' push channels (Mi push). Those
 * channels are not part of this build, so nothing is handed to it.
 */
public class PushMessageHandler implements MixPushMessageHandler {
}
