/*
 * Starts the health-butler requests and hands them off for subscription. Each public method gets
 * the API through getInfoApi, builds the Observable for one endpoint and passes it with the
 * caller's BaseSubscriber to apiExecutor.toSubscribe, so results reach the subscriber instead of
 * being returned.
 */
package com.obsavan.ui.healthbutler;

import com.obsavan.ui.healthbutler.api.HealthButlerApi;
import com.obsavan.ui.healthbutler.entity.HBCallInfo;
import com.obsavan.ui.healthbutler.entity.HBServices;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.rx.BaseController;

import java.util.HashMap;

import rx.Observable;

public class HealthButlerController extends BaseController {
    private HealthButlerApi getInfoApi() {
        // Asks BaseController for the API manager of the "info" model, typed as HealthButlerApi,
        // on every call.
        return getApiManagerByModel("info", HealthButlerApi.class);
    }

    public void fetchServices(BaseSubscriber<BaseObjEntityV2<HBServices>> subscriber, HashMap<String, Object> map) {
        // Raw Observable type, so the subscriber's generic type is not checked against the
        // endpoint's response type.
        Observable observable = getInfoApi().getServices(map);
        apiExecutor.toSubscribe(observable, subscriber);
    }

    public void fetchCallList(BaseSubscriber<BaseListEntityV2<HBCallInfo>> subscriber) {
        Observable observable = getInfoApi().getCallList();
        apiExecutor.toSubscribe(observable, subscriber);
    }

    public void requestCall(BaseSubscriber<BaseEntityV2> subscriber, HashMap<String, Object> map) {
        Observable observable = getInfoApi().requestCall(map);
        apiExecutor.toSubscribe(observable, subscriber);
    }

}
