/*
 * Submits a user's evaluation for an appointment order and asks a RefreshView to reload once the
 * server reports success. submitComment builds the request map, converts it with
 * ParamUtils.convertParam and sends it through AppointmentModel.cancelOrder with a BaseSubscriber.
 */
package com.obsavan.ui.appointmentmvp.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentmvp.AppointmentModel;
import com.obsavan.ui.appointmentmvp.view_offline.contract.RefreshView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class OfflineOrderPresenter {
    private RefreshView view;
    private Context context;
    private AppointmentModel api;
    private User user;

    public OfflineOrderPresenter(Context context, RefreshView view) {
        this.context = context;
        this.view = view;

        user = SPUtils.getUserInfo(context);
        api = new AppointmentModel();
    }

    /**
     * orderId is sent under id and hospOrderNo under orderId, while type is fixed to type_user;
     * status and the evaluation text come from the caller unchanged.
     */
    public void submitComment(int status, String orderId, String evaluate, String docId, String hospOrderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        params.put("id", orderId);
        params.put("description", evaluate);
        params.put("docId", docId);
        params.put("type", "type_user");
        params.put("orderId", hospOrderNo);

        api.cancelOrder(new BaseSubscriber(context, new SubscriberOnNextListener<BaseEntityV2>() {
            @Override
            public void onNext(BaseEntityV2 entity) {
                // refresh runs only for a NORMAL server code; other codes and request errors leave
                // the list as currently shown.
                if (entity.getCode() == ServerCode.NORMAL.code) {
                    view.refresh();
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(params));
    }
}
