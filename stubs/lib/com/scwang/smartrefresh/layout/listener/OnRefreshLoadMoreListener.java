// Part of the SmartRefreshLayout replacement (com.scwang.smartrefresh, served only as an AndroidX
// build): hears a pull-down refresh and a pull-up load-more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);

    void onRefresh(RefreshLayout refreshLayout);
}
