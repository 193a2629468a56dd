/*
 * Presenter that turns screen requests for medication records, family relations and rate
 * dictionary entries into network calls. Each public method takes a subscriber and a parameter map
 * and builds an Observable from a CcmiApi instance. It then passes both to the inherited
 * subscribeHelper, so results and errors reach the caller only through that subscriber. Record and
 * family calls use the service under the key "info"; rate lookups use the one under "dictionary".
 */
package com.obsavan.ui.ccmimvp;

import com.obsavan.ui.base.mvp.ApiServiceCache;
import com.obsavan.ui.ccmimvp.api.CcmiApi;
import com.obsavan.ui.ccmimvp.entity.CcmiData;
import com.obsavan.ui.ccmimvp.entity.RateData;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 特推 presenter
 */
public class CcmiPresenter extends ApiServiceCache {

    /**
     * Both getters resolve the API by key through the inherited getService, so the base class
     * decides which backend each key reaches.
     */
    private CcmiApi getInfoApi() {
        return getService("info", CcmiApi.class);
    }

    private CcmiApi getDictionaryApi() {
        return getService("dictionary", CcmiApi.class);
    }

    /**
     * The map goes through unchanged as form fields, so any paging or filter keys must already be
     * in it.
     */
    public void fetchCcmiPage(BaseSubscriber<BasePagerListEntityV2<CcmiData>> subscriber,HashMap<String,Object> map) {
        Observable<BasePagerListEntityV2<CcmiData>> dataObservable = getInfoApi()
                .queryCcmiPage(map);
        subscribeHelper.toSubscribe(dataObservable, subscriber);
    }
    public void fetchFamilyPage(BaseSubscriber<BasePagerListEntityV2<ConnFamilyListData>> subscriber,HashMap<String,Object> map) {
        Observable<BasePagerListEntityV2<ConnFamilyListData>> dataObservable = getInfoApi()
                .queryFamilyPage(map);
        subscribeHelper.toSubscribe(dataObservable, subscriber);
    }

    public void deleteCcmi(BaseSubscriber<BaseEntityV2> subscriber,HashMap<String,Object> map) {
        Observable<BaseEntityV2> dataObservable = getInfoApi()
                .deleteCcmi(map);
        subscribeHelper.toSubscribe(dataObservable, subscriber);
    }

    public void saveCcmi(BaseSubscriber<BaseEntityV2> subscriber,HashMap<String,Object> map) {
        Observable<BaseEntityV2> dataObservable = getInfoApi()
                .saveCcmi(map);
        subscribeHelper.toSubscribe(dataObservable, subscriber);
    }

    /**
     * Unlike the other calls, this map becomes the URL query parameters of a GET, and it may be
     * any Map rather than a HashMap.
     */
    public void fetchRates(BaseSubscriber<BaseListEntityV2<RateData>> subscriber, Map<String, Object> map) {
        Observable<BaseListEntityV2<RateData>> dataObservable = getDictionaryApi()
                .getRateDict(map);
        subscribeHelper.toSubscribe(dataObservable, subscriber);
    }
}
