/*
 * Request layer for the guide screens: each public method builds an RxJava Observable from a
 * GuideApi call and hands it with the caller's BaseSubscriber to the inherited
 * apiExecutor.toSubscribe, which delivers the response. The API instance is picked per backend
 * module through the inherited getApiManagerByModel. Step settings use "sport", quotas and guide
 * status use "cause", and illness data uses "medcare2". The model keeps no state of its own, so
 * presenters create their own instance and call methods in any order. Results reach callers only
 * through the subscriber passed in.
 */
package com.obsavan.ui.guidev2mvp;

import com.obsavan.ui.guidev2mvp.api.GuideApi;
import com.obsavan.ui.guidev2mvp.entity.IllnessBase;
import com.obsavan.ui.guidev2mvp.entity.IndexData;
import com.obsavan.ui.guidev2mvp.entity.ShowGuide;
import com.obsavan.ui.guidev2mvp.entity.StepSetting;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.rx.BaseController;

import java.util.Map;

import rx.Observable;

public class GuideModel extends BaseController {


    /**
     * Module "sport" serves the step-target endpoint.
     */
    private GuideApi getSportApi() {
        return getApiManagerByModel("sport", GuideApi.class);
    }

    /**
     * Module "cause" serves the quota endpoints and the guide-status check.
     */
    private GuideApi getCauseApi() {
        return getApiManagerByModel("cause", GuideApi.class);
    }

    /**
     * Module "medcare2" serves the illness list and illness update.
     */
    private GuideApi getMedcare2Api() {
        return getApiManagerByModel("medcare2", GuideApi.class);
    }


    /**
     * The map is sent unchanged as the form fields of the request.
     */
    public void saveStepSetting(BaseSubscriber<BaseObjEntityV2<StepSetting>> subscriber, Map<String, Object> map) {
        Observable<BaseObjEntityV2<StepSetting>> o = getSportApi().saveStepSetting(map);
        apiExecutor.toSubscribe(o, subscriber);
    }

    public void getAllQuotas(BaseSubscriber<BaseListEntityV2<IndexData>> subscriber, Map<String, Object> map) {
        // The endpoint takes no parameters, so nothing from the map reaches the request.
        Observable<BaseListEntityV2<IndexData>> o = getCauseApi().getAllQuotas();
        apiExecutor.toSubscribe(o, subscriber);
    }

    public void saveQuota(BaseSubscriber<BaseEntityV2> subscriber, Map<String, Object> map) {
        Observable<BaseEntityV2> o = getCauseApi().saveQuota(map);
        apiExecutor.toSubscribe(o, subscriber);
    }

    public void getCommonIllnesses(BaseSubscriber<BaseListEntityV2<IllnessBase>> subscriber, Map<String, Object> map) {
        Observable<BaseListEntityV2<IllnessBase>> o = getMedcare2Api().getCommonIllnesses(map);
        apiExecutor.toSubscribe(o, subscriber);
    }

    public void updateIllness(BaseSubscriber<BaseEntity<String>> subscriber, Map<String, Object> map) {
        // Unlike the other calls, this response uses the older BaseEntity wrapper, so subscribers
        // read success and message from it instead of a code.
        Observable<BaseEntity<String>> o = getMedcare2Api().updateIllness(map);
        apiExecutor.toSubscribe(o, subscriber);
    }

    public void getGuideStatus(BaseSubscriber<BaseObjEntityV2<ShowGuide>> subscriber, Map<String, Object> map) {
        Observable<BaseObjEntityV2<ShowGuide>> o = getCauseApi().getGuideStatus(map);
        apiExecutor.toSubscribe(o, subscriber);
    }

}
