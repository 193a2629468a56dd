/*
 * Retrofit endpoint definitions for medication records, family relations and the rate dictionary.
 * The POST methods send each map entry as a URL-encoded form field. getRateDict sends its map as
 * query parameters of a GET. Each call returns an Observable that makes the request when it is
 * subscribed.
 */
package com.obsavan.ui.ccmimvp.api;

import com.obsavan.ui.ccmimvp.entity.CcmiData;
import com.obsavan.ui.ccmimvp.entity.RateData;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface CcmiApi {

    /**
     * The paged envelope returns the page's records together with their paging fields.
     */
    @FormUrlEncoded
    @POST ("system/client/user/cause/logs/user/page")
    Observable<BasePagerListEntityV2<CcmiData>> queryCcmiPage(@FieldMap HashMap<String, Object> param);


    //记录给药时间
    @FormUrlEncoded
    @POST ("system/client/user/cause/logs/user/saveOrUpdate")
    Observable<BaseEntityV2> saveCcmi(@FieldMap HashMap<String,Object> map);


    //删除特推药物
    @FormUrlEncoded
    @POST ("system/client/user/cause/logs/user/delete")
    Observable<BaseEntityV2> deleteCcmi(@FieldMap HashMap<String,Object> map);

    /**
     * Uses the same paged envelope as queryCcmiPage but lists family relations.
     */
    @FormUrlEncoded
    @POST ("system/client/user/new/relative/list")
    Observable<BasePagerListEntityV2<ConnFamilyListData>> queryFamilyPage(@FieldMap HashMap<String, Object> param);

    @GET("dic/list")
    Observable<BaseListEntityV2<RateData>> getRateDict(@QueryMap Map<String, Object> param);

}
