/*
 * Runs the family-relative network requests. Each method asks the inherited service cache for
 * FamilyApi under the key "info" and passes the caller's parameter map unchanged to one endpoint.
 * It then hands the resulting Observable and the caller's subscriber to apiHelper.toSubscribe.
 * Results and errors reach the caller only through that subscriber, and nothing is returned or
 * stored here.
 */
package com.obsavan.ui.connection_family_mvp;

import com.obsavan.ui.base.mvp.ApiServiceCache;
import com.obsavan.ui.connection_family_mvp.contract.FamilyApi;
import com.obsavan.ui.connection_family_mvp.entity.ConnAgreeFamData;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.obsavan.ui.connection_family_mvp.entity.FamilyInfo;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.HashMap;

import rx.Observable;

public class ConnectionFamilyModel extends ApiServiceCache {
    /**
     * This lookup is repeated for every request rather than held in a field.
     */
    private FamilyApi getFamilyApi() {
        return getService("info", FamilyApi.class);
    }

    /**
     * The map is sent as is, so the caller supplies every request parameter, including any paging
     * values.
     */
    public void loadFamilyList(BaseSubscriber<BasePagerListEntityV2<ConnFamilyListData>> subscriber, HashMap<String,Object> params){

        // A raw Observable is used, so the compiler does not check the response type against the
        // subscriber's generic type.
        Observable observable = getFamilyApi().queryNewRelativeList(params);
        apiHelper.toSubscribe(observable, subscriber);
    }
    /**
     * Uses a separate endpoint from loadFamilyList and yields the relative entries that the agree
     * screen shows.
     */
    public void loadAgreeList(BaseSubscriber<BasePagerListEntityV2<ConnAgreeFamData>> subscriber, HashMap<String,Object> params){

        Observable observable = getFamilyApi().queryAcceptedRelativeList(params);
        apiHelper.toSubscribe(observable, subscriber);
    }

    public void deleteRelative(BaseSubscriber<BaseEntityV2> subscriber, HashMap<String,Object> params) {

        Observable observable = getFamilyApi().deleteRelative(params);
        apiHelper.toSubscribe(observable, subscriber);

    }
    public void updateRelative(BaseSubscriber<BaseEntityV2> subscriber, HashMap<String,Object> params) {

        Observable observable = getFamilyApi().updateRelative(params);
        apiHelper.toSubscribe(observable, subscriber);

    }
    /**
     * The response is a single object, unlike the paged lists above.
     */
    public void loadFamilyInfo(BaseSubscriber<BaseObjEntityV2<FamilyInfo>> subscriber, HashMap<String, Object> params) {
        Observable observable = getFamilyApi().queryRegisterInfo(params);
        apiHelper.toSubscribe(observable, subscriber);
    }
    public void addRelative(BaseSubscriber<BaseEntityV2> subscriber, HashMap<String,Object> params) {

        Observable observable = getFamilyApi().addRelative(params);
        apiHelper.toSubscribe(observable, subscriber);

    }
    public void addRelativeConfirm(BaseSubscriber<BaseEntityV2> subscriber, HashMap<String,Object> params) {

        Observable observable = getFamilyApi().addRelativeConfirm(params);
        apiHelper.toSubscribe(observable, subscriber);

    }
    public void sendRelativeSms(BaseSubscriber<BaseEntityV2> subscriber, HashMap<String,Object> params) {

        Observable observable = getFamilyApi().sendRelativeSms(params);
        apiHelper.toSubscribe(observable, subscriber);

    }
}
