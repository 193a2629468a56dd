/*
 * Wraps three chronic disease service calls (share link, service order list, service detail) as
 * RxJava Observables taken from a ChronicDiseaseApi proxy for the "fd" model. Each one is handed
 * to the inherited apiExecutor, which subscribes the caller's BaseSubscriber. The methods return
 * nothing, and results or errors reach the caller only through that subscriber.
 */
package com.obsavan.ui.chronicdiseaseservicemvp;

import com.obsavan.ui.chronicdiseaseservicemvp.api.ChronicDiseaseApi;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.CDServiceEntity;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.ServiceListEntity;
import com.obsavan.ui.community_health_mvp.entity.ShareEntity;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.rx.BaseController;

import java.util.Map;

import rx.Observable;

public class CDServiceController extends BaseController {

    /**
     * Asks BaseController for the ChronicDiseaseApi proxy bound to the "fd" model each time it is
     * called; all three request methods go through it.
     */
    private ChronicDiseaseApi getFdApi() {
        return getApiManagerByModel("fd", ChronicDiseaseApi.class);
    }


    public void requestShare(BaseSubscriber<BaseObjEntityV2<ShareEntity>> baseSubscriber,Map<String, Object> params) {
        Observable<BaseObjEntityV2<ShareEntity>> rxObservable = getFdApi().getShareUrl(params);
        apiExecutor.toSubscribe(rxObservable, baseSubscriber);
    }

    public void requestServiceList(BaseSubscriber<BaseListEntityV2<ServiceListEntity>> baseSubscriber,Map<String, Object> params) {
        // The service list comes from the API's getOrderList endpoint, so each entry is one
        // service order.
        Observable<BaseListEntityV2<ServiceListEntity>> rxObservable = getFdApi().getOrderList(params);
        apiExecutor.toSubscribe(rxObservable, baseSubscriber);
    }

    public void requestServiceDetail(BaseSubscriber<BaseObjEntityV2<CDServiceEntity>> baseSubscriber, Map<String, Object> params) {
        Observable<BaseObjEntityV2<CDServiceEntity>> rxObservable = getFdApi().getServiceDetail(params);
        apiExecutor.toSubscribe(rxObservable, baseSubscriber);
    }

}
