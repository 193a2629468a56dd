/*
 * Loads an order list for a ServiceListView. loadOrderList converts the parameter map with
 * ParamUtils.convertParam and hands it to CDServiceController.requestServiceList together with a
 * BaseSubscriber, whose listener forwards the response's message to view.showServiceList.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.presenter;

import android.content.Context;

import com.obsavan.ui.chronicdiseaseservicemvp.CDServiceController;
import com.obsavan.ui.chronicdiseaseservicemvp.view.callback.ServiceListView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.util.param.ParamUtils;

import java.util.Map;

public class OrderListPresenter {
    private Context context;
    private CDServiceController apiClient;
    private ServiceListView view;

    public OrderListPresenter(Context context, ServiceListView view){
        this.context = context;
        apiClient = new CDServiceController();
        this.view = view;
    }

    public void loadOrderList(Map<String,Object> params){
        apiClient.requestServiceList(new BaseSubscriber(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                // The listener receives Object, so this cast assumes a BaseListEntityV2 arrives;
                // any other type throws ClassCastException here.
                BaseListEntityV2 baseListEntity = (BaseListEntityV2)o;
                view.showServiceList(baseListEntity.getMessage());
            }
        }),ParamUtils.convertParam(params));// 传递参数
    }

}
