/*
 * Lists the user's service orders as messages. initViews loads the stored user, asks the presenter
 * to load orders for that user id, and sets up the list. The presenter answers through
 * onOrdersLoaded, which wraps the orders in a ServiceOrderMsgAdapter.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.appointmentservice.adapter.ServiceOrderMsgAdapter;
import com.obsavan.ui.appointmentservice.entity.ServiceOrderEntity;
import com.obsavan.ui.appointmentservice.presenter.AppointmentListPresenter;
import com.obsavan.ui.appointmentservice.view.callback.ServiceOrderListView;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.widget.RecycleViewScroll;
import com.rentaria.util.LogUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @description 消息通知
 */
@EActivity(R.layout.msg_order_list_activity)
public class MsgOrderListActivity extends BaseActivity implements ServiceOrderListView{
    @ViewById
    TextView titleView;
    @ViewById
    View appBarLayout;
    @ViewById
    RecycleViewScroll orderListView;
    private AppointmentListPresenter presenter;

    @AfterViews
    void initViews(){
        // Must come before loadOrders because buildUserParams reads userInfo.userId.
        userInfo = SPUtils.getUserInfo(context);
        presenter = new AppointmentListPresenter(context, this);
        presenter.loadOrders(buildUserParams());
        setStatusBarPadding(appBarLayout);
        titleView.setText(R.string.order_msg);
        orderListView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Sends only the user id; the map is logged before it is returned.
     */
    private Map<String, Object> buildUserParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userInfo.userId);
        LogUtils.e(map);
        return map;
    }

    @Override
    public void onOrdersLoaded(List<ServiceOrderEntity> serviceOrders) {
        // Each callback builds a new adapter that replaces the old one, so the list shows only the
        // latest result and never appends to it.
        ServiceOrderMsgAdapter adapter = new ServiceOrderMsgAdapter(context, serviceOrders, false);
        orderListView.setAdapter(adapter);
    }
}
