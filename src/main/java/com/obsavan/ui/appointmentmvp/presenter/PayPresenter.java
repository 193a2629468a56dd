/*
 * Loads payment details for an appointment id and hands them to a PayDetailCallback. loadPayDetail
 * sends appId and processType, and it ends the view with onFinish when the answer can't be used or
 * the request fails. loadPayDetailThere sends only appId and passes processType back to the view
 * along with the result. Both cast the response message to the expected entity type, so the server
 * payload has to match that type.
 */
package com.obsavan.ui.appointmentmvp.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentmvp.AppointmentModel;
import com.obsavan.ui.appointmentmvp.entity.PayDetail;
import com.obsavan.ui.appointmentmvp.entity.PayDetailThere;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback.PayDetailCallback;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class PayPresenter {

    private Context context;
    private User user;
    private PayDetailCallback view;
    private AppointmentModel api;

    public PayPresenter(Context context, PayDetailCallback view) {
        this.context = context;
        this.view = view;
        user = SPUtils.getUserInfo(context);
        api = new AppointmentModel();
    }

    public void loadPayDetail(String appId, String processType) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("appId", appId);
        queryMap.put("processType",processType);

        api.queryPayDetail(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseObjEntityV2 body = (BaseObjEntityV2) o;

                // A normal code with a message shows the detail. A different code or a missing
                // message calls onFinish instead, and so does a failed request in onError.
                if (body.getCode().intValue() == ServerCode.NORMAL.code && body != null && body.getMessage() != null) {
                    view.showPayDetail((PayDetail) body.getMessage());
                }else {
                    view.onFinish();
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {
                view.onFinish();
            }
        }), ParamUtils.convertParam(queryMap));
    }

    public void loadPayDetailThere(String appId, String processType){
        Map<String, Object> queryMap = new HashMap<>();
        // processType is not sent here; it is only handed to showPayDetailThere together with the
        // result.
        queryMap.put("appId", appId);

        api.queryPayDetailThere(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseObjEntityV2 body = (BaseObjEntityV2) o;
                // There is no code check here, so any non-null message is shown.
                if (body != null && body.getMessage() != null) {
                    view.showPayDetailThere((PayDetailThere) body.getMessage(),processType);
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(queryMap));
    }
}
