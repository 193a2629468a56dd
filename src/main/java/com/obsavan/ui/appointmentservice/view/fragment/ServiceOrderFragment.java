/*
 * Shows the user's service orders in a vertical list. newInstance stores the order type in the
 * arguments. Once the list is bound, initViews reads the saved user info, builds a presenter with
 * this fragment as its callback, and asks it to load orders for that user and type. onOrdersLoaded
 * then receives the list and builds the adapter and its click handler.
 */
package com.obsavan.ui.appointmentservice.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obsavan.R;
import com.obsavan.ui.appointmentservice.adapter.MyServiceAdapter;
import com.obsavan.ui.appointmentservice.entity.ServiceOrderEntity;
import com.obsavan.ui.appointmentservice.presenter.AppointmentListPresenter;
import com.obsavan.ui.appointmentservice.view.activity.ContactsHolder;
import com.obsavan.ui.appointmentservice.view.callback.ServiceOrderListView;
import com.obsavan.ui.base.view.BaseFragment;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.sp.SPUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's service orders: type 0 those still to be served, type 1 all of them. An order opens
 * its detail; its phone button shows the order's contacts on the hosting screen.
 */
@EFragment(R.layout.service_order_fragment)
public class ServiceOrderFragment extends BaseFragment implements ServiceOrderListView {
    @ViewById(R.id.rv_content)
    RecyclerView orderListView;

    private AppointmentListPresenter presenter;
    private MyServiceAdapter adapter;

    public static ServiceOrderFragment newInstance(int type) {
        // The binder subclass is what binds orderListView and calls initViews.
        ServiceOrderFragment fragment = new ServiceOrderFragmentViews();
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field, so the type is still there when the system
        // re-creates the fragment.
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    void initViews() {
        // userInfo is not declared in this class, so it is the inherited field. It must be set
        // here before the params below read userId.
        userInfo = SPUtils.getUserInfo(context);
        presenter = new AppointmentListPresenter(context, this);
        orderListView.setLayoutManager(new LinearLayoutManager(context));
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userInfo.userId);
        // getArguments() is null for an instance not made through newInstance, which would make
        // this line throw.
        params.put("type", getArguments().getInt("type"));
        presenter.loadOrders(params);
    }

    @Override
    public void onOrdersLoaded(List<ServiceOrderEntity> orders) {
        // Each load builds a fresh adapter over the returned list and attaches it, replacing any
        // earlier one.
        adapter = new MyServiceAdapter(context, orders, false);
        adapter.setOnItemClickListener(new MyServiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the adapter's own items, and that order's contacts go onto
                // the default RxBus inside a ContactsHolder for any subscriber.
                RxBus.getDefault().post(new ContactsHolder(adapter.getItems().get(position).getContacts()));
            }
        });
        orderListView.setAdapter(adapter);
    }
}
