// Part of the SmartRefreshLayout replacement (com.scwang.smartrefresh, served only as an AndroidX
// build): follows the header while it is pulled down and while it goes back. percent is the pulled
// distance over the header's height.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public interface OnMultiPurposeListener {
    void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);

    void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);
}
