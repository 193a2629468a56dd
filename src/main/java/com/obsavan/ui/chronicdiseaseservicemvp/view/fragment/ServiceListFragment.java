/*
 * Shows the current user's service orders in a pull-to-refresh list, with an empty view when there
 * are none. initViews loads the user info and asks OrderListPresenter for the list. It reloads the
 * list on pull-down and on each OrderStatusChangeEvent posted to RxBus. Results return through
 * showServiceList, which builds a new adapter each time, and the event subscription is released in
 * onDestroyView.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseFragment;
import com.obsavan.ui.chronicdiseaseservicemvp.adapter.ServiceListAdapter;
import com.obsavan.ui.chronicdiseaseservicemvp.presenter.OrderListPresenter;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.OrderStatusChangeEvent;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.ServiceListEntity;
import com.obsavan.ui.chronicdiseaseservicemvp.view.callback.ServiceListView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.LogUtils;
import com.rentaria.util.sp.SPUtils;
import com.utils.RecyclerViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EFragment(R.layout.chronic_disease_service_fragment)
public class ServiceListFragment extends BaseFragment implements ServiceListView {

    @ViewById
    SwipeRefreshLayout refreshLayout;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    RelativeLayout emptyLayout;
    private OrderListPresenter presenter;
    private String  type;

    public static ServiceListFragment newInstance(String type) {
        // Instantiates ServiceListFragmentViews, the subclass that binds the views and then calls
        // initViews, and stores the type in the arguments bundle.
        ServiceListFragment serviceListFragment = new ServiceListFragmentViews();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        serviceListFragment.setArguments(bundle);
        return serviceListFragment;
    }
    @AfterViews
    void initViews() {
        // userInfo has to be loaded before buildParams reads its userId.
        userInfo = SPUtils.getUserInfo(context);
        presenter = new OrderListPresenter(context, this);
        presenter.loadOrderList(buildParams());
        // Read from the bundle that newInstance attaches.
        type = getArguments().getString("type");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadOrderList(buildParams());
            }
        });
        // Reload the list whenever an order's status changes
        subscription = RxBus.getDefault().toObservable(OrderStatusChangeEvent.class).subscribe((new Action1<OrderStatusChangeEvent>() {
            @Override
            public void call(OrderStatusChangeEvent change) {
                presenter.loadOrderList(buildParams());
            }
        }));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When scrolled to the bottom while more pages remain, the inherited page counter
                // goes up by one and any open loading dialog is closed.
                if (RecyclerViewUtils.onBottom(recyclerView) && hasMore) {
                    pageNo++;
                    BaseSubscriber.closeCurrentLoadingDialog();
                }
            }
        });
    }
    private Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        // A null user id is sent as an empty string.
        params.put("userId", userInfo.userId == null ? "" : userInfo.userId);
        LogUtils.e(params);
        return params;
    }
    @Override
    public void showServiceList(List<ServiceListEntity> serviceListEntity) {
        // Stops the spinner after both initial loads and refreshes; a non-empty list gets a fresh
        // adapter, while a null or empty list only reveals the empty layout.
        refreshLayout.setRefreshing(false);
        if (serviceListEntity != null && serviceListEntity.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            ServiceListAdapter adapter = new ServiceListAdapter(context, serviceListEntity, false);
            recyclerView.setAdapter(adapter);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // The subscription is created again in initViews when the view is recreated.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
