// Stand-in for Tencent Bugly's Beta (app upgrade checks and Tinker hot patches fetched from
// Tencent's servers, which can't be had here). An upgrade check finds no newer version and the
// patch install loads no patch.
package com.tencent.bugly.beta;

import com.tencent.tinker.loader.app.DefaultApplicationLike;

public class Beta {
    /** Asks the upgrade server for a newer version: there is none to be had, so nothing is shown. */
    public static void checkUpgrade() {
    }

    /** Would hook Tinker's patch loading into the application; no patch is ever fetched here. */
    public static void installTinker(DefaultApplicationLike applicationLike) {
    }
}
