/*
 * Fetches health-butler data through HealthButlerController and passes each result to the
 * HealthButlerCallback given at construction. The user is read once from SPUtils when the
 * presenter is built, and that user's id goes as clientUserId into the service and call requests.
 * Each method wraps a success listener and an error listener in a BaseSubscriber. Success passes
 * the data with true, and an error passes null with false, so the callback must accept null when
 * the flag is false.
 */
package com.obsavan.ui.healthbutler.presenter;

import android.content.Context;

import com.obsavan.ui.healthbutler.HealthButlerController;
import com.obsavan.ui.healthbutler.callback.HealthButlerCallback;
import com.obsavan.ui.healthbutler.entity.HBCallInfo;
import com.obsavan.ui.healthbutler.entity.HBServices;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class HealthButlerPresenter {
    private HealthButlerCallback view;
    private Context context;
    private User user;
    private HealthButlerController controller;

    public HealthButlerPresenter(Context context, HealthButlerCallback view) {
        this.view = view;
        this.context = context;
        // Read once, so a user stored later is not seen by this presenter.
        user = SPUtils.getUserInfo(context);
        controller = new HealthButlerController();
    }

    public void loadServices() {
        Map<String, Object> map = new HashMap<>();
        map.put("clientUserId", user.getUserId());
        // The map goes through ParamUtils.convertParam before the controller sends it as form
        // fields.
        controller.fetchServices(new BaseSubscriber<BaseObjEntityV2<HBServices>>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object t) {
                BaseObjEntityV2<HBServices> info = (BaseObjEntityV2<HBServices>) t;
                // A response with no message makes no callback at all, so the view keeps its old
                // values and also gets no false.
                if (info != null && info.getMessage() != null) {
                    view.showServices(info.getMessage(), true);
                }
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object error) {
                view.showServices(null, false);
            }
        }), ParamUtils.convertParam(map));
    }

    public void loadCallList() {
        controller.fetchCallList(new BaseSubscriber<BaseListEntityV2<HBCallInfo>>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object t) {
                BaseListEntityV2<HBCallInfo> info = (BaseListEntityV2<HBCallInfo>) t;
                // The list is passed as received; the popup sorts this same list in place.
                view.showCallRecords(info.getMessage(), true);
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object error) {
                view.showCallRecords(null, false);
            }
        }));
    }

    /**
     * Tells the server which number is being dialed; the outcome reaches the view only as the true
     * or false of showLoading, with no data.
     */
    public void requestCall(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("clientUserId", user.getUserId());
        map.put("phone", phone);
        controller.requestCall(new BaseSubscriber<BaseEntityV2>(context, new SubscriberOnNextListener() {
            @Override
            public void onNext(Object t) {
                view.showLoading(true);
            }
        }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object error) {
                view.showLoading(false);
            }
        }), ParamUtils.convertParam(map));
    }

}
