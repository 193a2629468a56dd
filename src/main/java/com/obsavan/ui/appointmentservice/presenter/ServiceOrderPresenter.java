/*
 * Loads one service order and cancels orders, reporting to a ServiceOrderView. loadOrder gives the
 * view the order entity or null. cancelOrder gives only a bare onOrderUpdated signal that carries
 * no order data, so fresh state has to come from another loadOrder call.
 */
package com.obsavan.ui.appointmentservice.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentservice.AppointmentServiceController;
import com.obsavan.ui.appointmentservice.entity.ServiceOrderEntity;
import com.obsavan.ui.appointmentservice.view.callback.ServiceOrderView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.rx.BasePresenterV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import java.util.Map;

/**
 * 现场预约
 */

public class ServiceOrderPresenter extends BasePresenterV2 {
    private ServiceOrderView view;
    private AppointmentServiceController serviceApi;

    public ServiceOrderPresenter(Context context, ServiceOrderView view) {
        super(context);
        this.view = view;
        serviceApi = new AppointmentServiceController();
    }

    public void loadOrder(Map<String, Object> params) {
        // A null message and a failure both end in onOrderLoaded(null). Otherwise the message is
        // cast to ServiceOrderEntity, and any other type throws inside onNext.
        serviceApi.getServiceOrderById(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseObjEntityV2 entity = (BaseObjEntityV2) obj;
                if (entity.getMessage() != null) {
                    view.onOrderLoaded((ServiceOrderEntity) entity.getMessage());
                } else {
                    view.onOrderLoaded(null);
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object error) {
                view.onOrderLoaded(null);
            }
        }), ParamUtils.convertParam(params));
    }

    public void cancelOrder(Map<String, Object> params) {
        // onOrderUpdated follows any response reaching onNext, without its content being read. The
        // error listener is empty, so a failed cancel leaves the view with no callback.
        serviceApi.cancelServiceOrder(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                view.onOrderUpdated();
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object error) {

            }
        }), ParamUtils.convertParam(params));
    }
}
