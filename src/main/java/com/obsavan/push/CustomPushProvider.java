package com.obsavan.push;

import com.netease.nim.uikit.CustomPushContentProvider;

/**
 * The app's text for IM offline push notifications. Offline push is done by the IM vendor's
 * servers, which this build has none of, so it supplies nothing yet.
 */
public class CustomPushProvider implements CustomPushContentProvider {
}
