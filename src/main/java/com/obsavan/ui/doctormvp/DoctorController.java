/*
 * Funnels the doctor screen's six server requests through one pattern. Each public method takes a
 * subscriber and a map of form fields, asks DoctorApi for the matching Observable, and hands both
 * to apiExecutor.toSubscribe from the base class. The four private accessors fetch a DoctorApi
 * from getApiManagerByModel under a model key ("account", "info", "order" or "fd"), so the key a
 * method uses decides which API manager serves it. The controller keeps no state of its own.
 */
package com.obsavan.ui.doctormvp;

import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.doctormvp.api.DoctorApi;
import com.obsavan.ui.doctormvp.entity.DoctorComment;
import com.obsavan.ui.doctormvp.entity.SendDiamondsInfo;
import com.obsavan.ui.doctormvp.entity.ServiceEntity;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.base.rx.BaseController;

import java.util.Map;

import rx.Observable;

public class DoctorController extends BaseController {

    // 获取诊余颗钻石
    public void sendDiamonds(BaseSubscriber<BaseObjEntityV2<SendDiamondsInfo>> subscriber, Map<String, Object> entries) {
        // Retrofit Observables are cold, so building this one sends nothing; the POST happens only
        // once toSubscribe subscribes the caller's subscriber.
        Observable<BaseObjEntityV2<SendDiamondsInfo>> observable = accountApi().saveDiamonds(entries);
        apiExecutor.toSubscribe(observable, subscriber);
    }

    /**
     * Shares the "account" key with sendDiamonds and getAccountRank, and the entries map is passed
     * through unchanged as form fields.
     */
    public void getConfigDetail(BaseSubscriber<BaseObjEntityV2<UserAccountInfo.SetInfo>> subscriber, Map<String, Object> entries) {
        Observable<BaseObjEntityV2<UserAccountInfo.SetInfo>> observable = accountApi().getConfigDetail(entries);
        apiExecutor.toSubscribe(observable, subscriber);
    }

    public void getAccountRank(BaseSubscriber<BaseObjEntityV2<UserAccountInfo.AccountInfo>> subscriber, Map<String, Object> entries) {
        Observable<BaseObjEntityV2<UserAccountInfo.AccountInfo>> observable = accountApi().getAccountRankDetail(entries);
        apiExecutor.toSubscribe(observable, subscriber);
    }

    public void getDoctorDetail(BaseSubscriber<BaseObjEntityV2<DoctorInfo>> subscriber, Map<String, Object> entries) {
        Observable<BaseObjEntityV2<DoctorInfo>> observable = infoApi().getDoctorDetail(entries);
        apiExecutor.toSubscribe(observable, subscriber);
    }

    public void getCommentPage(BaseSubscriber<BasePagerListEntityV2<DoctorComment>> subscriber, Map<String, Object> entries) {
        // Comments come back in a paged list wrapper, unlike the single-object and plain-list
        // results of the other methods.
        Observable<BasePagerListEntityV2<DoctorComment>> observable = orderApi().getCommentPage(entries);
        apiExecutor.toSubscribe(observable, subscriber);
    }

    public void getRecommendServices(BaseSubscriber<BaseListEntityV2<ServiceEntity>> subscriber, Map<String, Object> entries) {
        Observable<BaseListEntityV2<ServiceEntity>> observable = fdApi().getRecommendServices(entries);
        apiExecutor.toSubscribe(observable, subscriber);
    }

    /**
     * Nothing is cached here: each request calls getApiManagerByModel again with the same key and
     * interface.
     */
    private DoctorApi infoApi() {
        return getApiManagerByModel("info", DoctorApi.class);
    }

    private DoctorApi fdApi() {
        return getApiManagerByModel("fd", DoctorApi.class);
    }

    private DoctorApi orderApi() {
        return getApiManagerByModel("order", DoctorApi.class);
    }

    private DoctorApi accountApi() {
        return getApiManagerByModel("account", DoctorApi.class);
    }
}
