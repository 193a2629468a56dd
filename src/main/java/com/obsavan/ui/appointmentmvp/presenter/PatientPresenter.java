/*
 * Sends a visit-card update built from hospital and card details, and asks the view to reload when
 * the server answers with the normal code. The user is loaded from shared preferences in the
 * constructor, but the request map is built from the method arguments alone.
 */
package com.obsavan.ui.appointmentmvp.presenter;

import android.content.Context;

import com.obsavan.ui.appointmentmvp.AppointmentModel;
import com.obsavan.ui.appointmentmvp.view_general.callback.ReloadListener;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.servercode.old.ServerCode;
import com.rentaria.util.LogUtils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class PatientPresenter {

    private Context context;
    private User user;
    private ReloadListener view;
    private AppointmentModel api;

    public PatientPresenter(Context context, ReloadListener view) {
        this.view = view;
        this.context = context;
        user = SPUtils.getUserInfo(context);
        api = new AppointmentModel();
    }

    public void addPatient(String hosp_type, String hosp_id, String department_id,
                           String hosp_name, String contentNo,int sex, String userType) {
        Map<String, Object> queryMap = new HashMap<>();
        // Argument names and request keys differ: hosp_id goes out as userId, department_id as
        // hospId, and the userType argument as lineType.
        queryMap.put("hospType", hosp_type);
        queryMap.put("userId", hosp_id);
        queryMap.put("hospId", department_id);
        queryMap.put("hospName", hosp_name);
        // The userType key always carries the fixed value type_user, whatever arguments are
        // passed.
        queryMap.put("userType", "type_user");
        queryMap.put("lineType", userType);
        queryMap.put("cardNo", contentNo);
        queryMap.put("sex", sex);
        LogUtils.e(queryMap);
        api.updateVisitCard(new BaseSubscriber<>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                BaseEntityV2 body = (BaseEntityV2) o;
                // Only a code equal to ServerCode.NORMAL triggers onReload; any other code leaves
                // the view unchanged.
                if (body.getCode().intValue() == ServerCode.NORMAL.code ) {
                    view.onReload();
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object o) {

            }
        }), ParamUtils.convertParam(queryMap));
    }

}
