package com.obsavan.ui.casemanagementmvp;

import com.obsavan.ui.base.mvp.ApiServiceCache;
import com.obsavan.ui.casemanagementmvp.entity.CaseInfoList;
import com.obsavan.ui.casemanagementmvp.entity.CaseLog;
import com.obsavan.ui.casemanagementmvp.entity.ShareUrlResult;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * All calls go through apiHelper.toSubscribe, which receives a raw Observable, so the response
 * type is fixed only by the subscriber's generic parameter.
 */
public class CaseApi extends ApiServiceCache {
    /**
     * Both services use the same CaseService interface and differ only in the key passed to
     * getService, "appointment" here.
     */
    public com.obsavan.ui.casemanagementmvp.api.CaseService getAppointmentService() {
        return getService("appointment", com.obsavan.ui.casemanagementmvp.api.CaseService.class);
    }
    /**
     * Only getShareUrl uses this "circle" variant.
     */
    private com.obsavan.ui.casemanagementmvp.api.CaseService getCircleService() {
        return getService("circle", com.obsavan.ui.casemanagementmvp.api.CaseService.class);
    }
    public void listAppointments(BaseSubscriber<BasePagerListEntityV2<CaseInfoList>> subscriber, HashMap<String,Object> params) {
        final Observable observable = getAppointmentService().queryCasePage(params);
        apiHelper.toSubscribe(observable, subscriber);
    }
    public void getAppointmentDetail(BaseSubscriber<BaseObjEntityV2<CaseInfoList>> subscriber, HashMap<String,Object> params) {
        final Observable observable = getAppointmentService().getCaseDetail(params);
        apiHelper.toSubscribe(observable, subscriber);
    }
    public void getCaseDetail(BaseSubscriber<BaseObjEntityV2<CaseInfoList>> subscriber, HashMap<String,Object> params) {
        final Observable observable = getAppointmentService().getCaseAppDetail(params);
        apiHelper.toSubscribe(observable, subscriber);
    }
    public void getCaseLogs(BaseSubscriber<BaseListEntityV2<CaseLog>> subscriber, HashMap<String,Object> params) {
        final Observable observable = getAppointmentService().getCaseLogs(params);
        apiHelper.toSubscribe(observable, subscriber);
    }
    public void updateCase(BaseSubscriber<BaseEntityV2> subscriber, HashMap<String,Object> params) {
        final Observable observable = getAppointmentService().saveCaseItem(params);
        apiHelper.toSubscribe(observable, subscriber);
    }
    /**
     * Sends the params to saveCase on the appointment service.
     */
    public void deleteCase(BaseSubscriber<BaseObjEntityV2> subscriber, HashMap<String,Object> params) {
        final Observable observable = getAppointmentService().saveCase(params);
        apiHelper.toSubscribe(observable, subscriber);
    }
    /**
     * Unlike the other calls, this takes any Map and goes to the "circle" service.
     */
    public void getShareUrl(BaseSubscriber<BaseObjEntityV2<ShareUrlResult>> subscriber,Map<String,Object> params){
        Observable observable=getCircleService().getShareRecord(params);
        apiHelper.toSubscribe(observable,subscriber);
    }
}
