// Part of the SmartRefreshLayout replacement (com.scwang.smartrefresh, served only as an AndroidX
// build): the header shown above the content while it is pulled down.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
