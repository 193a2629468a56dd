/*
 * Tinker application shell that enables all patch types, loads CardiochinaAppLike through
 * TinkerLoader, and turns load verification off.
 */
package com.obsavan.application;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class HotFixBaseApplication extends TinkerApplication {
    public HotFixBaseApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.obsavan.application.CardiochinaAppLike", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
