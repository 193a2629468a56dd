/*
 * Offers service search, each part reporting to a ServiceSearchView: loadSearchHistory reads
 * stored search terms through SPUtils, and searchServices queries the server with one search text.
 * The two are independent, and neither writes to the stored history.
 */
package com.obsavan.ui.appointmentservice.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentservice.AppointmentServiceController;
import com.obsavan.ui.appointmentservice.entity.ServiceSearchEntity;
import com.obsavan.ui.appointmentservice.view.callback.ServiceSearchView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务搜索
 */

public class ServiceSearchPresenter extends BasePresenterV2 {
    private ServiceSearchView view;
    private AppointmentServiceController serviceApi;

    public ServiceSearchPresenter(Context context, ServiceSearchView view) {
        super(context);
        this.view = view;
        serviceApi = new AppointmentServiceController();
    }

    /**
     * The history is read directly, with no request. When SPUtils returns null the view gets no
     * call, while an empty list is passed on unchanged.
     */
    public void loadSearchHistory() {
        ArrayList<String> serviceHistory = SPUtils.getServiceHistory(context);
        if (serviceHistory != null) {
            view.onHistoryLoaded(serviceHistory);
        }
    }

    public void searchServices(String searchText) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("searchText", searchText);
        serviceApi.searchServices(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseObjEntityV2 entity = (BaseObjEntityV2) obj;
                // The message is passed on without a null check, so onSearchResult can receive
                // null. No error listener is given, so failures give no callback.
                if (entity != null) {
                    view.onSearchResult((ServiceSearchEntity) entity.getMessage());
                }
            }
        }), ParamUtils.convertParam(params));
    }
}
