/*
 * Shows the user's appointment orders as a paged list that reloads on pull-to-refresh and loads
 * further pages on scroll. Requests go to AppointmentListPresenter, and results come back through
 * showAppOrders, which builds a new adapter for page one and appends on later pages. pageIndex,
 * pageSize and canLoadMore are inherited and shared by the refresh listener, the scroll listener,
 * onResume and showAppOrders. A static needRefresh flag set by another screen makes onResume
 * reload page one.
 */
package com.obsavan.ui.appointmentmvp.view_online.cdhtyy.appointment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentmvp.adapter.AppointmentOrderAdapter;
import com.obsavan.ui.appointmentmvp.entity.AppOrder;
import com.obsavan.ui.appointmentmvp.entity.CheckOrder;
import com.obsavan.ui.appointmentmvp.presenter.AppointmentListPresenter;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback.OrderListCallback;
import com.obsavan.ui.base.view.BaseFragment;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.util.sp.SPUtils;
import com.utils.RecyclerViewUtils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.appoint_fragment)
public class AppointmentListFragment extends BaseFragment implements OrderListCallback {

    @ViewById
    SwipeRefreshLayout refreshLayout;

    @ViewById
    RecyclerView recyclerView;

    @ViewById
    TextView emptyText;

    @ViewById
    RelativeLayout noDataLayout;

    private AppointmentListPresenter presenter;
    private AppointmentOrderAdapter adapter;

    /**
     * Returns the subclass that binds views and calls init, so callers get a working fragment.
     */
    public static AppointmentListFragment newInstance() {
        return new AppointmentListFragmentViews();
    }

    /**
     * Static, so one flag covers every instance; it is set by the cancel screen and cleared in
     * onResume.
     */
    public static boolean needRefresh = false;

    @AfterViews
    void init() {
        presenter = new AppointmentListPresenter(context, this);
        userInfo = SPUtils.getUserInfo(context);
        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page one makes showAppOrders replace the adapter instead of
                // appending.
                pageIndex = 1;
                BaseSubscriber.closeCurrentLoadingDialog();
                presenter.loadAppointments(pageIndex, pageSize);
            }
        });
        initRecyclerView();
        // Loads the first page as soon as views are bound.
        pageIndex = 1;
        presenter.loadAppointments(pageIndex, pageSize);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // pageIndex advances before the request is made. canLoadMore is cleared until the
                // response arrives.
                if (RecyclerViewUtils.onBottom(recyclerView)) {
                    if (canLoadMore) {
                        canLoadMore = false;
                        pageIndex++;
                        BaseSubscriber.closeCurrentLoadingDialog();
                        presenter.loadAppointments(pageIndex, pageSize);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Triggers one reload per set flag; the flag is cleared once the request is made, not when
        // the response arrives.
        if (needRefresh) {
            pageIndex = 1;
            BaseSubscriber.closeCurrentLoadingDialog();
            presenter.loadAppointments(pageIndex, pageSize);
            needRefresh = false;
        }
    }

    @Override
    public void showAppOrders(Integer total, List<AppOrder> orderList, boolean hasMore) {
        refreshLayout.setRefreshing(false);
        // Restoring this from the response is what lets the scroll listener request the next page
        // again.
        canLoadMore = hasMore;
        // A zero total shows the empty layout; the list check below can still hide it.
        if (total != 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        // A non-empty page always hides the empty layout, whatever total says.
        if (orderList != null && orderList.size() > 0) {
            if (noDataLayout.getVisibility() == View.VISIBLE) {
                noDataLayout.setVisibility(View.GONE);
            }
            // Page one replaces the adapter, so a refresh discards earlier pages; for example page
            // 3 is appended to pages 1 and 2.
            if (pageIndex == 1) {
                adapter = new AppointmentOrderAdapter(context, orderList, canLoadMore);
                recyclerView.setAdapter(adapter);
            } else
                adapter.appendItems(orderList, canLoadMore);
        }
        // The adapter stays null when no non-empty page has arrived yet, for example when the
        // first response has total 0 and an empty list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Left empty because this list only receives appointment orders.
     */
    @Override
    public void showCheckOrders(Integer total, List<CheckOrder> orderList, boolean hasMore) {
    }
}
