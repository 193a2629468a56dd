/*
 * Drives an appointment form, all reporting to one AppointmentView: loadServiceDetail fetches a
 * service's detail, loadAppointmentNum fetches an appointment count entity, and submitOrder sends
 * the order. The three calls are independent. Each takes a caller-built map, converts it with
 * ParamUtils.convertParam, and casts the response message to the entity type the view method
 * expects.
 */
package com.obsavan.ui.appointmentservice.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentservice.AppointmentServiceController;
import com.obsavan.ui.appointmentservice.entity.AppointmentNumEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceDetailEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceOrderEntity;
import com.obsavan.ui.appointmentservice.view.callback.AppointmentView;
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

public class AppointmentOrderPresenter extends BasePresenterV2 {
    private AppointmentView view;
    private AppointmentServiceController serviceApi;

    public AppointmentOrderPresenter(Context context, AppointmentView view) {
        super(context);
        this.view = view;
        serviceApi = new AppointmentServiceController();
    }

    public void loadServiceDetail(Map<String, Object> params) {
        // A null message and a failure both reach onDetailLoaded as null, so the view cannot tell
        // the two apart.
        serviceApi.getServiceDetail(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseObjEntityV2 entity = (BaseObjEntityV2) obj;
                if (entity.getMessage() != null) {
                    // The cast assumes the message is a ServiceDetailEntity; any other type throws
                    // ClassCastException inside onNext.
                    view.onDetailLoaded((ServiceDetailEntity) entity.getMessage());
                } else {
                    view.onDetailLoaded(null);
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object error) {
                view.onDetailLoaded(null);
            }
        }), ParamUtils.convertParam(params));
    }

    public void submitOrder(Map<String, Object> params) {
        // No error listener is passed, so a failed submission gives the view no callback. The
        // message is not checked, so a success with a null message reaches onOrderLoaded as null.
        serviceApi.submitServiceOrder(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseObjEntityV2 entity = (BaseObjEntityV2) obj;
                view.onOrderLoaded((ServiceOrderEntity) entity.getMessage());
            }
        }), ParamUtils.convertParam(params));
    }

    public void loadAppointmentNum(Map<String, Object> params) {
        serviceApi.getAppointmentNum(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object obj) {
                BaseObjEntityV2 entity = (BaseObjEntityV2) obj;
                // A null message is skipped, so onNumLoaded only ever receives a non-null entity,
                // and failures give no callback at all.
                if (entity.getMessage() != null) {
                    view.onNumLoaded((AppointmentNumEntity) entity.getMessage());
                }
            }
        }), ParamUtils.convertParam(params));
    }
}
