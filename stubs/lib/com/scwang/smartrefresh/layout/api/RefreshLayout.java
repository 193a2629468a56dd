// Part of the SmartRefreshLayout replacement (com.scwang.smartrefresh, served only as an AndroidX
// build): the layout as its listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the refresh after the given milliseconds. */
    RefreshLayout finishRefresh(int delayed);

    /** Ends the load-more after the given milliseconds. */
    RefreshLayout finishLoadMore(int delayed);
}
