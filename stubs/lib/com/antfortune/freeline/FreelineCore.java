// Stand-in for Freeline's runtime (a development-time incremental install tool). It has nothing
// to do in a finished build.
package com.antfortune.freeline;

import android.app.Application;

public class FreelineCore {
    public static void init(Application application) {
    }
}
