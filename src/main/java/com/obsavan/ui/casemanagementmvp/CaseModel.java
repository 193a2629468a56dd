/*
 * Issues case-related network calls for callers. Each public method gets a CaseService from the
 * inherited getService under a string key and builds an Observable from the caller's params. It
 * then passes that Observable, with the caller's subscriber, to apiHelper.toSubscribe. Nothing is
 * returned: results and errors reach the caller only through that subscriber. Every call except
 * getShareRecord goes through the "appointment" service, and params are handed over unchanged.
 */
package com.obsavan.ui.casemanagementmvp;

import com.obsavan.ui.base.mvp.ApiServiceCache;
import com.obsavan.ui.casemanagementmvp.api.CaseService;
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

public class CaseModel extends ApiServiceCache {
    /**
     * Public, so callers can reach the "appointment" CaseService directly; every method below
     * except getShareRecord builds its Observable from it.
     */
    public CaseService getAppointmentService() {
        return getService("appointment", CaseService.class);
    }
    /**
     * Only getShareRecord uses this "circle" variant.
     */
    private CaseService getCircleService() {
        return getService("circle", CaseService.class);
    }
    public void queryCasePage(BaseSubscriber<BasePagerListEntityV2<CaseInfoList>> subscriber, HashMap<String,Object> params) {
        final Observable observable = getAppointmentService().queryCasePage(params);
        // Each method repeats the same two steps, build the Observable and then hand it to
        // toSubscribe, and a new call should follow them so its results still reach the
        // subscriber.
        apiHelper.toSubscribe(observable, subscriber);
    }
    public void getCaseAppDetail(BaseSubscriber<BaseObjEntityV2<CaseInfoList>> subscriber, HashMap<String,Object> params) {
        final Observable observable = getAppointmentService().getCaseAppDetail(params);
        apiHelper.toSubscribe(observable, subscriber);
    }
    public void getCaseDetail(BaseSubscriber<BaseObjEntityV2<CaseInfoList>> subscriber, HashMap<String,Object> params) {
        final Observable observable = getAppointmentService().getCaseDetail(params);
        apiHelper.toSubscribe(observable, subscriber);
    }
    public void getCaseLogs(BaseSubscriber<BaseListEntityV2<CaseLog>> subscriber, HashMap<String,Object> params) {
        final Observable observable = getAppointmentService().getCaseLogs(params);
        apiHelper.toSubscribe(observable, subscriber);
    }
    public void saveCaseItem(BaseSubscriber<BaseEntityV2> subscriber, HashMap<String,Object> params) {
        final Observable observable = getAppointmentService().saveCaseItem(params);
        apiHelper.toSubscribe(observable, subscriber);
    }
    public void saveCase(BaseSubscriber<BaseObjEntityV2> subscriber, HashMap<String,Object> params) {
        final Observable observable = getAppointmentService().saveCase(params);
        apiHelper.toSubscribe(observable, subscriber);
    }
    /**
     * Unlike the other methods, this one takes a plain Map rather than a HashMap and uses the
     * service from getCircleService.
     */
    public void getShareRecord(BaseSubscriber<BaseObjEntityV2<ShareUrlResult>> subscriber,Map<String,Object> params){
        Observable observable=getCircleService().getShareRecord(params);
        apiHelper.toSubscribe(observable,subscriber);
    }
}
