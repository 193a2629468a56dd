/*
 * Home screen data layer with no state of its own. Every public method picks a service through the
 * inherited getService, using a key and an interface type. It calls one endpoint with the caller's
 * arguments unchanged, then passes the resulting Observable and the caller's subscriber to the
 * inherited apiManager.toSubscribe. Results and errors reach the caller only through that
 * subscriber. The mapping from key to actual service lives in ApiServiceCache.
 */
package com.obsavan.ui.homemvp;

import com.obsavan.ui.appointmentservice.entity.ServiceOrderEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceTypeEntity;
import com.obsavan.ui.base.mvp.ApiServiceCache;
import com.obsavan.ui.homemvp.contract.HomeApi;
import com.obsavan.ui.homemvp.entity.AppointmentIndexVo;
import com.obsavan.ui.homemvp.entity.AppointmentServiceListEntity;
import com.obsavan.ui.homemvp.entity.Banner;
import com.obsavan.ui.homemvp.entity.BasicData;
import com.obsavan.ui.homemvp.entity.BodyDataListTitle;
import com.obsavan.ui.homemvp.entity.BodyHealthData;
import com.obsavan.ui.homemvp.entity.ConsultEntity;
import com.obsavan.ui.homemvp.entity.DialogEntity;
import com.obsavan.ui.homemvp.entity.HealthDynamic;
import com.obsavan.ui.homemvp.entity.HelthData;
import com.obsavan.ui.homemvp.entity.IndexData;
import com.obsavan.ui.homemvp.entity.News;
import com.obsavan.ui.homemvp.entity.SportStep;
import com.obsavan.ui.myaccountmvp.api.AccountApi;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.BaseListEntity;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.videomanager.eneity.VideoCheck;
import com.velnezo.im.entity.IMAIP;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 首页数据管理类
 */
public class HomeRepository extends ApiServiceCache {

    /**
     * The HomeApi getters all return the same interface and differ only in the key given to
     * getService. So the key decides which service instance an endpoint call goes through.
     */
    private HomeApi getDictionaryApi() {
        return getService("dictionary", HomeApi.class);
    }

    private HomeApi getOrderApi() {
        return getService("order", HomeApi.class);
    }

    private HomeApi getCircleApi() {
        return getService("circle", HomeApi.class);
    }

    private HomeApi getCauseApi() {
        return getService("cause", HomeApi.class);
    }

    private HomeApi getMedcare2Api() {
        return getService("medcare2", HomeApi.class);
    }

    private HomeApi getVersionApi() {
        return getService("version", HomeApi.class);
    }

    private HomeApi getReservationApi() {
        return getService("reservation", HomeApi.class);
    }

    private HomeApi getQuestionApi() {
        return getService("question", HomeApi.class);
    }

    private HomeApi getSportApi() {
        return getService("sport", HomeApi.class);
    }

    /**
     * The only getter that asks for AccountApi instead of HomeApi. getAccountInfo uses it.
     */
    private AccountApi getAccountApi() {
        return getService("account", AccountApi.class);
    }
    private HomeApi getTestApi() {
        return getService("test", HomeApi.class);
    }
    private HomeApi getNoteApi() {
        return getService("note", HomeApi.class);
    }
    
    /**
     * 获取banner图列表
     */
    public void getBanners(BaseSubscriber<BaseListEntityV2<Banner>> subscriber, HashMap<String, Object> params) {
        // Banners come from the dictionary service and are delivered as a BaseListEntityV2 list.
        Observable<BaseListEntityV2<Banner>> rxObservable = getDictionaryApi().fetchBanners(params);
        apiManager.toSubscribe(rxObservable, subscriber);
    }

    /**
     * 获取最近一次就医记录
     */
    public void getAppointmentIndex(BaseSubscriber<BaseListEntityV2<AppointmentIndexVo>> subscriber, HashMap<String, Object> params) {
        // Calls fetchOldAppointments on the order service. The subscriber gets a list wrapper even
        // though one record is described.
        Observable<BaseListEntityV2<AppointmentIndexVo>> rxObservable = getOrderApi().fetchOldAppointments(params);
        apiManager.toSubscribe(rxObservable, subscriber);
    }

    /**
     * 查询首页信息
     */
    public void getIndexData(BaseSubscriber<BaseEntity<IndexData>> subscriber) {
        // Takes no parameters. The medcare2 endpoint is called with no arguments.
        Observable<BaseEntity<IndexData>> rxObservable = getMedcare2Api().fetchIndexData();
        apiManager.toSubscribe(rxObservable, subscriber);
    }

    /**
     * 查询首页最近一次健康动态
     */
    public void getHealthDynamics(BaseSubscriber<BaseListEntityV2<HealthDynamic>> subscriber, HashMap<String, Object> params) {
        // Goes through the cause service, like the body-data methods further down.
        Observable<BaseListEntityV2<HealthDynamic>> rxObservable = getCauseApi().fetchLastHealthDynamic(params);
        apiManager.toSubscribe(rxObservable, subscriber);
    }

    /**
     * 查询健康资讯列表
     */
    public void getNews(BaseSubscriber<BaseEntity<BaseListEntity<News>>> subscriber, int page, int pageSize) {
        // Unlike the other methods, this takes page and pageSize as plain ints instead of a
        // parameter map.
        Observable<BaseEntity<BaseListEntity<News>>> rxObservable = getMedcare2Api().fetchNewsList(page, pageSize);
        apiManager.toSubscribe(rxObservable, subscriber);
    }

    /**
     * 获取im数据
     */
    public void getImInfo(BaseSubscriber<BaseObjEntityV2<IMAIP>> subscriber, Map<String, Object> params) {
        // The IM data comes from the circle service's fetchMemberInfo and is wrapped as a single
        // object.
        Observable<BaseObjEntityV2<IMAIP>> rxObservable = getCircleApi().fetchMemberInfo(params);
        apiManager.toSubscribe(rxObservable, subscriber);
    }

    /**
     * 获取视频地址
     */
    public void checkVideo(BaseSubscriber<BaseObjEntityV2<VideoCheck>> subscriber, Map<String, Object> params) {
        // Video information is fetched through the version service's checkVideoVersion endpoint.
        Observable<BaseObjEntityV2<VideoCheck>> rxObservable = getVersionApi().checkVideoVersion(params);
        apiManager.toSubscribe(rxObservable, subscriber);
    }

    /**
     * 获取健康评估数据
     */
    public void getHealthData(BaseSubscriber<BaseListEntityV2<HelthData>> subscriber, Map<String, Object> params) {
        // Evaluation data comes from the test service as a list of HelthData.
        Observable<BaseListEntityV2<HelthData>> rxObservable = getTestApi().fetchEvaluations(params);
        apiManager.toSubscribe(rxObservable, subscriber);
    }

    /**
     * 获取账户信息
     */
    public void getAccountInfo(BaseSubscriber<BaseObjEntityV2<UserAccountInfo.AccountInfo>> subscriber, Map<String, Object> params) {
        // Uses the account service. The subscriber receives the nested AccountInfo type wrapped as
        // a single object.
        Observable<BaseObjEntityV2<UserAccountInfo.AccountInfo>> rxObservable = getAccountApi().fetchAccountDetail(params);
        apiManager.toSubscribe(rxObservable, subscriber);
    }

    /**
     * 获取身体数据
     */
    public void getBodyHealthData(BaseSubscriber<BaseListEntityV2<BodyHealthData>> subscriber, Map<String, Object> params) {
        // Calls fetchQuotaList on the cause service. getBodyDataTitles calls fetchQuotaTabs on the
        // same service for the matching tabs.
        Observable<BaseListEntityV2<BodyHealthData>> rxObservable = getCauseApi().fetchQuotaList(params);
        apiManager.toSubscribe(rxObservable, subscriber);
    }

    /**
     * 获取笔记标签
     * @param subscriber
     */
    public void getNoteTags(BaseSubscriber<BaseObjEntityV2<List<String>>> subscriber, Map<String,Object> params){
        // Calls fetchHealthDynamicList on the note service. The result is one object holding a
        // list of strings.
        Observable<BaseObjEntityV2<List<String>>> rxObservable = getNoteApi().fetchHealthDynamicList(params);
        apiManager.toSubscribe(rxObservable, subscriber);
    }
    /**
     * 获取迭代升级的内容和版本信息
     * @param subscriber
     * @param params
     */
    public void getDialog(BaseSubscriber<BaseObjEntityV2<DialogEntity>> subscriber, Map<String,Object> params){
        // Calls fetchGuideStatus on the version service and delivers a single DialogEntity.
        Observable<BaseObjEntityV2<DialogEntity>> rxObservable = getVersionApi().fetchGuideStatus(params);
        apiManager.toSubscribe(rxObservable, subscriber);
    }
    /*
      * 获取备份的步数数据
      * */
    public void getSportStep(BaseSubscriber<BaseObjEntityV2<SportStep>> subscriber, Map<String,Object> params){
        // Calls saveStepCount on the sport service. The SportStep object in the reply is what the
        // subscriber receives.
        Observable<BaseObjEntityV2<SportStep>> rxObservable = getSportApi().saveStepCount(params);
        apiManager.toSubscribe(rxObservable, subscriber);
    }

    /**
     * 获取基础数据
     */
    public void getBasicData(BaseSubscriber<BaseEntity<BasicData>> subscriber, Map<String, Object> params) {
        // Basic data comes from the medcare2 service in the older BaseEntity wrapper.
        Observable<BaseEntity<BasicData>> rxObservable = getMedcare2Api().fetchBasicData(params);
        apiManager.toSubscribe(rxObservable, subscriber);
    }

    /**
     * 获取计数器文案
     */
    public void getMedcareText(BaseSubscriber<BaseEntity<String>> subscriber, Map<String, Object> params) {
        // Calls updateBasicData on the medcare2 service. The reply is a BaseEntity holding a
        // String.
        Observable<BaseEntity<String>> rxObservable = getMedcare2Api().updateBasicData(params);
        apiManager.toSubscribe(rxObservable, subscriber);
    }


    /**
     * 获取身体数据 tab
     */
    public void getBodyDataTitles(BaseSubscriber<BaseListEntityV2<BodyDataListTitle>> subscriber, Map<String, Object> params) {
        // The tab titles come as a list from the same cause service as getBodyHealthData.
        Observable<BaseListEntityV2<BodyDataListTitle>> rxObservable = getCauseApi().fetchQuotaTabs(params);
        apiManager.toSubscribe(rxObservable, subscriber);
    }

    /**
     * 获取单次问诊（服务列表）
     */
    public void getServiceList(BaseSubscriber<BasePagerListEntityV2<AppointmentServiceListEntity>> subscriber, Map<String, Object> params) {
        // Paged result: the subscriber receives a BasePagerListEntityV2, and paging values are
        // expected inside params.
        Observable<BasePagerListEntityV2<AppointmentServiceListEntity>> rxObservable = getReservationApi().fetchServiceList(params);
        apiManager.toSubscribe(rxObservable, subscriber);
    }

    /**
     * 获取单次问诊(服务类型列表)
     */
    public void getServiceTypes(BaseSubscriber<BasePagerListEntityV2<ServiceTypeEntity>> subscriber, Map<String, Object> params) {
        // Same reservation service and paged wrapper as getServiceList, but for the list of
        // service types.
        Observable<BasePagerListEntityV2<ServiceTypeEntity>> rxObservable = getReservationApi().fetchServiceTypeList(params);
        apiManager.toSubscribe(rxObservable, subscriber);
    }

    /**
     * 获取一次问诊
     */
    public void getConsult(BaseSubscriber<BaseObjEntityV2<ConsultEntity>> subscriber, Map<String, Object> params) {
        // The question service returns the most recent consult as a single object.
        Observable<BaseObjEntityV2<ConsultEntity>> rxObservable = getQuestionApi().fetchLastConsult(params);
        apiManager.toSubscribe(rxObservable, subscriber);
    }

    /**
     * 获取一次单次问诊
     */
    public void getServiceOrder(BaseSubscriber<BaseObjEntityV2<ServiceOrderEntity>> subscriber, Map<String, Object> params) {
        // The reservation service returns the most recent service order as a single object.
        Observable<BaseObjEntityV2<ServiceOrderEntity>> rxObservable = getReservationApi().fetchLastServiceOrder(params);
        apiManager.toSubscribe(rxObservable, subscriber);
    }


}
