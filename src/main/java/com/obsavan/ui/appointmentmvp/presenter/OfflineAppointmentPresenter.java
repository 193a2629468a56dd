/*
 * Loads one patient record by id and changes an order's status for the offline appointment screen,
 * reporting back through an OfflineSelectView. Both methods build a parameter map, convert it with
 * ParamUtils.convertParam and pass it with a BaseSubscriber to one AppointmentModel call. Their
 * error handlers do nothing, so the view hears nothing when a request fails.
 */
package com.obsavan.ui.appointmentmvp.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentmvp.AppointmentModel;
import com.obsavan.ui.appointmentmvp.entity.Patient;
import com.obsavan.ui.appointmentmvp.view_offline.contract.OfflineSelectView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class OfflineAppointmentPresenter {
    private Context context;
    private AppointmentModel api;

    private User user;
    private OfflineSelectView view;

    public OfflineAppointmentPresenter(Context context, OfflineSelectView view) {
        this.context = context;
        this.view = view;
        user = SPUtils.getUserInfo(context);
        api = new AppointmentModel();
    }

    public void loadPatient(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        api.queryPatient(new BaseSubscriber(context, new SubscriberOnNextListener<BaseObjEntityV2<Patient>>() {
            @Override
            public void onNext(BaseObjEntityV2<Patient> entity) {
                // A null body or message returns without calling the view, so onPatientSelected
                // only ever receives a non-null Patient.
                if (entity == null || entity.getMessage() == null) {
                    return;
                }

                view.onPatientSelected(entity.getMessage());
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(params));
    }

    /**
     * Argument names and request keys differ: hospOrderNo is sent as id, appId as docId and id as
     * orderId, so callers must pass values in parameter order rather than by matching key names.
     */
    public void updateStatus(int status, String hospOrderNo, String appId, String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        params.put("id", hospOrderNo);
        params.put("docId", appId);
        params.put("orderId", id);

        api.updateOrder(new BaseSubscriber(context, new SubscriberOnNextListener<BaseEntityV2>() {
            @Override
            public void onNext(BaseEntityV2 baseEntityV2) {
                // Only a NORMAL server code triggers onCancel; any other code leaves the view as
                // it was.
                if (baseEntityV2.getCode() == ServerCode.NORMAL.code) {
                    view.onCancel();
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(params));
    }
}
