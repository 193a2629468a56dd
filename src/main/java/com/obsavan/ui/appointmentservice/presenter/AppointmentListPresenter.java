/*
 * Requests service orders through AppointmentServiceController and hands the resulting list to a
 * ServiceOrderListView. The caller builds the whole request map, and loadOrders passes it through
 * ParamUtils.convertParam. Every path through both listeners ends in onOrdersLoaded, so the view
 * always hears back on success or failure.
 */
package com.obsavan.ui.appointmentservice.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentservice.AppointmentServiceController;
import com.obsavan.ui.appointmentservice.view.callback.ServiceOrderListView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.Map;

/**
 * 现场预约
 */

public class AppointmentListPresenter extends BasePresenterV2 {
    private ServiceOrderListView view;
    private AppointmentServiceController serviceApi;

    public AppointmentListPresenter(Context context, ServiceOrderListView view) {
        super(context);
        this.view = view;
        serviceApi = new AppointmentServiceController();
    }

    public void loadOrders(Map<String,Object> maps) {
        // The subscriber is built on the shared Utils.context, not on the context given to the
        // constructor.
        serviceApi.getServiceOrders(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BasePagerListEntityV2 entity = (BasePagerListEntityV2) obj;
                // A missing message or list is reported as null rather than as an empty list, and
                // the error listener does the same, so the view must treat null as no orders.
                if (entity.getMessage() != null && entity.getMessage().getList() != null) {
                    view.onOrdersLoaded(entity.getMessage().getList());
                } else {
                    view.onOrdersLoaded(null);
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object error) {
                view.onOrdersLoaded(null);
            }
        }), ParamUtils.convertParam(maps));
    }
}
