/*
 * Loads data for the online check-in flow: check addresses for an appointment, its order data,
 * check info and medcare info, each passed to an OnlineCheckCallback. Every method fills a
 * parameter map, converts it with ParamUtils.convertParam and calls one AppointmentModel query
 * with a BaseSubscriber. onNext drops null responses and forwards the rest, and every error
 * handler does nothing. The four loads share no per-request state, so they can be called in any
 * order.
 */
package com.obsavan.ui.appointmentmvp.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentmvp.AppointmentModel;
import com.obsavan.ui.appointmentmvp.entity.CheckInfo;
import com.obsavan.ui.appointmentmvp.entity.MedcareInfo;
import com.obsavan.ui.appointmentmvp.entity.OrderData;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback.OnlineCheckCallback;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class OnlineAppointmentPresenter {
    private Context context;
    private AppointmentModel api;
    private User user;
    private Gson gson;
    private OnlineCheckCallback view;

    public OnlineAppointmentPresenter(Context context, OnlineCheckCallback onlineCheckInCallback) {
        this.context = context;
        this.view = onlineCheckInCallback;

        user = SPUtils.getUserInfo(context);
        api = new AppointmentModel();
        gson = new Gson();
    }

    /**
     * orderId is sent under appId, and the result is a list of check addresses rather than orders.
     */
    public void loadOrderList(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", orderId);
        api.queryCheckAddresses(new BaseSubscriber(context, new SubscriberOnNextListener<BaseListEntityV2>() {
            @Override
            public void onNext(BaseListEntityV2 baseListV2) {
                // Null bodies, null lists and empty lists return early, so showCheckAddresses
                // never receives an empty list.
                if (baseListV2 == null || baseListV2.getMessage() == null
                        || baseListV2.getMessage().size() <= 0) {
                    return;
                }

                view.showCheckAddresses(baseListV2.getMessage());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(params));
    }

    /**
     * orderId is sent under appId and hospId under id, while hospOrderNo and hospType keep their
     * own names.
     */
    public void loadOrderDetail(String orderId, String hospOrderNo, String hospType, String hospId) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", orderId);
        params.put("hospOrderNo", hospOrderNo);
        params.put("hospType", hospType);
        params.put("id", hospId);
        api.queryOrderData(new BaseSubscriber(context, new SubscriberOnNextListener<BaseObjEntityV2<OrderData>>() {
            @Override
            public void onNext(BaseObjEntityV2<OrderData> orderDataBaseObjV2) {
                // A null response or message returns before the view is touched, so showOrderData
                // only gets a non-null OrderData.
                if (orderDataBaseObjV2 == null || orderDataBaseObjV2.getMessage() == null) {
                    return;
                }

                view.showOrderData(orderDataBaseObjV2.getMessage());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(params));
    }

    /**
     * type goes under orderType and cardNo under id; loadMedcareInfo sends the same two keys with
     * its own values.
     */
    public void loadCheckInfo(String type, String cardNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderType", type);
        params.put("id", cardNo);
        api.queryCheckInfo(new BaseSubscriber(context, new SubscriberOnNextListener<BaseObjEntityV2<CheckInfo>>() {
            @Override
            public void onNext(BaseObjEntityV2<CheckInfo> checkInfoBaseObjV2) {
                // A null response leaves the view unchanged rather than clearing earlier check
                // info.
                if (checkInfoBaseObjV2 == null || checkInfoBaseObjV2.getMessage() == null) {
                    return;
                }

                view.showCheckInfo(checkInfoBaseObjV2.getMessage());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(params));
    }

    public void loadMedcareInfo(String type, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderType", type);
        params.put("id", code);

        // Same two-key request shape as loadCheckInfo, sent through queryMedcareInfo and typed to
        // MedcareInfo.
        api.queryMedcareInfo(new BaseSubscriber(context, new SubscriberOnNextListener<BaseObjEntityV2<MedcareInfo>>() {
            @Override
            public void onNext(BaseObjEntityV2<MedcareInfo> baseObjV2) {
                if (baseObjV2 == null || baseObjV2.getMessage() == null) {
                    return;
                }

                view.showMedcareInfo(baseObjV2.getMessage());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(params));
    }
}
