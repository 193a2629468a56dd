// Part of the SmartRefreshLayout replacement (com.scwang.smartrefresh, served only as an AndroidX
// build): dp to pixels at the screen's density.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
