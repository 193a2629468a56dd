/*
 * Shows one kind of record as a paged list, with the kind fixed by the "type" argument. The type
 * is sent with every AppointmentListPresenter.loadRecords request and also picks the adapter's
 * display mode. Results come back through showCheckOrders, which builds a new adapter for page one
 * and appends on later pages. Pull-to-refresh resets to page one, and reaching the bottom while
 * canLoadMore is true requests the next page. pageIndex, pageSize and canLoadMore are inherited
 * and shared by these paths.
 */
package com.obsavan.ui.appointmentmvp.view_online.cdhtyy.appointment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsavan.R;
import com.obsavan.ui.appointmentmvp.adapter.CheckOrderAdapter;
import com.obsavan.ui.appointmentmvp.entity.AppOrder;
import com.obsavan.ui.appointmentmvp.entity.CheckOrder;
import com.obsavan.ui.appointmentmvp.presenter.AppointmentListPresenter;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback.OrderListCallback;
import com.obsavan.ui.base.view.BaseFragment;
import com.rentaria.util.sp.SPUtils;
import com.utils.RecyclerViewUtils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.check_list_fragment)
public class CheckListFragment extends BaseFragment implements OrderListCallback {

    @ViewById
    SwipeRefreshLayout refreshLayout;

    @ViewById
    RecyclerView recyclerView;

    @ViewById
    RelativeLayout noDataLayout;

    /**
     * The tab title passed to newInstance; it picks which records load and which adapter mode is
     * used.
     */
    private String checkType;
    private CheckOrderAdapter adapter;
    private AppointmentListPresenter presenter;


    /**
     * Stores the type in the fragment arguments, which Android restores when the fragment is
     * recreated, and returns the subclass that binds views and calls init.
     */
    public static CheckListFragment newInstance(String type) {
        CheckListFragment fragment = new CheckListFragmentViews();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    void init() {
        presenter = new AppointmentListPresenter(context, this);
        // Reads back the String that newInstance stored under "type".
        checkType = getArguments().getString("type");
        userInfo = SPUtils.getUserInfo(context);
        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page one makes showCheckOrders replace the adapter.
                pageIndex = 1;
                presenter.loadRecords(pageIndex, pageSize, checkType);
            }
        });
        initRecyclerView();
        pageIndex = 1;
        // Loads the first page as soon as views are bound.
        presenter.loadRecords(pageIndex, pageSize, checkType);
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
                if (RecyclerViewUtils.onBottom(recyclerView)) {
                    if (canLoadMore) {
                        // pageIndex advances before the request. canLoadMore stays false until a
                        // response arrives.
                        canLoadMore = false;
                        pageIndex++;
                        presenter.loadRecords(pageIndex, pageSize, checkType);
                    }
                }
            }
        });
    }

    @Override
    public void showAppOrders(Integer total, List<AppOrder> orderList, boolean hasMore) {
    }

    @Override
    public void showCheckOrders(Integer total, List<CheckOrder> orderList, boolean hasMore) {
        refreshLayout.setRefreshing(false);
        // Restoring this from the response lets the scroll listener request the next page again.
        canLoadMore = hasMore;
        if (total != 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        // A non-empty page hides the empty layout even when total is zero.
        if (orderList != null && orderList.size() > 0) {
            if (noDataLayout.getVisibility() == View.VISIBLE) {
                noDataLayout.setVisibility(View.GONE);
            }
            if (pageIndex == 1) {
                // Mode comes from the type: the check_one_check title gives "type_check", and any
                // other type, such as the prescription title, gives "type_medical".
                adapter = new CheckOrderAdapter(context, orderList, canLoadMore,
                        checkType.equals(getString(R.string.check_one_check))? "type_check" : "type_medical");
                recyclerView.setAdapter(adapter);
            } else
                adapter.appendItems(orderList, canLoadMore);
        }
        // The adapter stays null until a non-empty page arrives, so an empty first response only
        // shows the empty layout.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
