/*
 * Shows a transaction list, filtered by one type, that refreshes on a pull and loads more as it
 * scrolls. initViews reads the type from the arguments and asks DealListPresenter for page 1.
 * Scrolling to the bottom requests the next page, and a swipe starts again at page 1. showDealList
 * builds a new adapter on page 1, appends on later pages and toggles the no-data layout. The
 * inherited page and hasNextPage fields, together with the loading flag, keep scroll-triggered
 * requests from overlapping.
 */
package com.obsavan.ui.myaccountmvp.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseFragment;
import com.obsavan.ui.myaccountmvp.adapter.DealListAdapter;
import com.obsavan.ui.myaccountmvp.entity.DealListInfo;
import com.obsavan.ui.myaccountmvp.presenter.DealListPresenter;
import com.obsavan.ui.myaccountmvp.view.interfaces.DealListView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.sp.SPUtils;
import com.utils.RecyclerViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.my_account_fragment_mvp)
public class DealListFragment extends BaseFragment implements DealListView {

    private String type;
    /**
     * Static, so another screen can set it. The next onResume of this fragment reloads page 1 and
     * clears it, and because the flag is shared, the first instance to resume clears it for all of
     * them.
     */
    public static boolean needRefresh = false;
    @ViewById
    SwipeRefreshLayout swipeRefresh;
    @ViewById
    RecyclerView recyclerView;

    @ViewById
    TextView emptyText;
    @ViewById
    RelativeLayout noDataLayout;
    private DealListAdapter adapter;
    private List<DealListInfo> dealList;

    private DealListPresenter presenter;
    /**
     * Set when a scroll-triggered request starts, and cleared by showDealList and by
     * pull-to-refresh.
     */
    private boolean loading = false;

    public static DealListFragment newInstance(String type) {
        // Creates the DealListFragmentViews subclass, which binds the views and calls initViews.
        DealListFragment fragment = new DealListFragmentViews();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    void initViews() {
        presenter = new DealListPresenter(context, this);
        type = getArguments().getString("type");
        userInfo = SPUtils.getUserInfo(context);
        emptyText.setText(R.string.tv_there_are_no_data_record);
        setSwipeRefreshLayout(swipeRefresh, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 and clearing loading lets scroll paging start again after
                // the refresh.
                page = 1;
                loading = false;
                BaseSubscriber.closeCurrentLoadingDialog();
                presenter.loadDeals(buildParams(0));
            }
        });
        initRecyclerView();
        presenter.loadDeals(buildParams(0));
    }

    /**
     * Only mode 0 is handled, and any other mode returns null. The values are read from fields, so
     * page must be set first: after two scroll loads page is 3, and the request asks for page 3 of
     * pageSize rows.
     */
    public Map<String, Object> buildParams(int mode) {
        Map<String, Object> params = new HashMap<String, Object>();
        switch (mode) {
            case 0:
                params.put("pageSize", pageSize);
                params.put("page", page);
                params.put("userId", userInfo.userId);
                params.put("userType", "type_user");
                params.put("chargeType", "type_voucher");
                params.put("type", type);
                params.put("startDate", "");
                params.put("endDate", "");
                return params;
        }
        return null;
    }

    @Override
    public void showDealList(BasePagerListEntityV2<DealListInfo> result) {
        swipeRefresh.setRefreshing(false);
        loading = false;
        dealList = result.getMessage().getList();
        // Decides the empty view from the total row count. The row check below hides it again
        // whenever this page has rows.
        if (result.getMessage().getAllRow() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        // A null or empty page ends paging, and on page 1 it also clears the earlier rows.
        if (dealList != null && dealList.size() > 0) {
            if (noDataLayout.getVisibility() == View.VISIBLE) {
                noDataLayout.setVisibility(View.GONE);
            }
            // Page 1 replaces the adapter and drops earlier rows, while later pages append to the
            // existing adapter. For example, a refresh after three pages builds a new adapter
            // holding only the new first page.
            if (page == 1) {
                hasNextPage = result.getMessage().isHasNextPage();
                adapter = new DealListAdapter(context, dealList, hasNextPage);
                recyclerView.setAdapter(adapter);
            } else {
                hasNextPage = result.getMessage().isHasNextPage();
                adapter.appendItems(dealList, hasNextPage);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            hasNextPage = false;
            if (page == 1) {
                adapter = null;
                recyclerView.setAdapter(null);
            }
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Loads the next page once the list is scrolled to the bottom
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // onScrolled fires many times per gesture, and the hasNextPage and loading check
                // lets only the first hit at the bottom start a request.
                if (RecyclerViewUtils.onBottom(recyclerView)) {
                    if (hasNextPage && !loading) {
                        page = page + 1;
                        loading = true;
                        BaseSubscriber.closeCurrentLoadingDialog();
                        presenter.loadDeals(buildParams(0));
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 when needRefresh was raised, then lowers the flag.
        if (needRefresh) {
            page = 1;
            presenter.loadDeals(buildParams(0));
            needRefresh = false;
        }
    }
}
