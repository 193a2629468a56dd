/*
 * Each public load method gets an AcsApi for a named API model, builds an Observable from the
 * caller's params map, and hands that Observable with the caller's subscriber to the inherited
 * apiExecutor. Results reach callers only through the subscriber, since nothing is returned or
 * stored here.
 */
package com.obsavan.ui.acs;

import com.obsavan.ui.acs.api.AcsApi;
import com.obsavan.ui.acs.entity.ACSManagerListEntity;
import com.obsavan.ui.acs.entity.MedicalAdviceEntity;
import com.obsavan.ui.homemvp.entity.News;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.BaseListEntity;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.rx.BaseController;

import java.util.Map;

import rx.Observable;

/**
 * Loads ACS manager lists, medical advice and news through the "flowup" and "medcare2" API models.
 */
public class AcsController extends BaseController {
    /**
     * Resolved again on every call rather than cached in a field.
     */
    private AcsApi flowUpApi() {
        return getApiManagerByModel("flowup", AcsApi.class);
    }

    private AcsApi medcareApi() {
        return getApiManagerByModel("medcare2", AcsApi.class);
    }

    public void loadManagerList(BaseSubscriber<BaseListEntityV2<ACSManagerListEntity>> subscriber, Map<String,
            Object> params) {
        Observable<BaseListEntityV2<ACSManagerListEntity>> observable = flowUpApi().getAcsRecordList(params);
        apiExecutor.toSubscribe(observable, subscriber);
    }

    public void loadMedicalAdvice(BaseSubscriber<BaseListEntityV2<MedicalAdviceEntity>> subscriber, Map<String,
            Object> params) {
        // Medical advice comes from the flowup model, like the manager list; only news uses
        // medcare2.
        Observable<BaseListEntityV2<MedicalAdviceEntity>> observable = flowUpApi().getMedicalAdviceList(params);
        apiExecutor.toSubscribe(observable, subscriber);
    }
    public void loadNews(BaseSubscriber<BaseEntity<BaseListEntity<News>>> subscriber,Map<String,
            Object> params){
        // News uses the older envelope, a BaseEntity wrapping a BaseListEntity, unlike the
        // BaseListEntityV2 results of the flowup calls.
        Observable<BaseEntity<BaseListEntity<News>>> observable = medcareApi().getNewsList(params);
        apiExecutor.toSubscribe(observable, subscriber);
    }

}
