/*
 * Issues community health network requests: each public method builds an Observable from a
 * CommunityHealthApi and lets the inherited apiExecutor subscribe the caller's subscriber to it,
 * so results and errors arrive on that subscriber. Hospital lists come from the "appointment"
 * model, areas from the "dictionary" model, and the parameter map is passed through unchanged.
 */
package com.obsavan.ui.community_health_mvp;

import com.obsavan.ui.community_health_mvp.api.CommunityHealthApi;
import com.obsavan.ui.community_health_mvp.entity.AreaEntity;
import com.obsavan.ui.community_health_mvp.entity.CommunityHosp;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.base.rx.BaseController;

import java.util.Map;

import rx.Observable;

public class CommunityHealthController extends BaseController {

    /**
     * Fetched anew on every call through the inherited getApiManagerByModel; the model key selects
     * which API manager serves the request.
     */
    private CommunityHealthApi appointmentApi() {
        return getApiManagerByModel("appointment", CommunityHealthApi.class);
    }

    private CommunityHealthApi dictionaryApi() {
        return getApiManagerByModel("dictionary", CommunityHealthApi.class);
    }

    public void loadHospitals(BaseSubscriber<BasePagerListEntityV2<CommunityHosp>> subscriber, Map<String, Object> param) {
        Observable<BasePagerListEntityV2<CommunityHosp>> observable = appointmentApi()
                .listHospitals(param);
        apiExecutor.toSubscribe(observable, subscriber);
    }

    public void loadAreas(BaseSubscriber<BaseListEntityV2<AreaEntity>> subscriber, Map<String, Object> param) {
        Observable<BaseListEntityV2<AreaEntity>> observable = dictionaryApi()
                .loadAreas(param);
        apiExecutor.toSubscribe(observable, subscriber);
    }

    public void loadFamilyDoctorHospitals(BaseSubscriber<BasePagerListEntityV2<CommunityHosp>> subscriber, Map<String, Object> param) {
        Observable<BasePagerListEntityV2<CommunityHosp>> observable = appointmentApi()
                .listFamilyDoctorHospitals(param);
        apiExecutor.toSubscribe(observable, subscriber);
    }
}
