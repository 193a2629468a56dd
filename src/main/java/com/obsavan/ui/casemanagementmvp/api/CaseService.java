/*
 * Declares the case-book and share endpoints as a Retrofit interface returning RxJava 1
 * Observables. The POST calls are form-url-encoded, and each entry of the field map becomes a form
 * field. The share record call is a GET whose map entries become query parameters. Each response
 * is wrapped in a list, object or paged-list envelope type.
 */
package com.obsavan.ui.casemanagementmvp.api;

import com.obsavan.ui.casemanagementmvp.entity.CaseInfoList;
import com.obsavan.ui.casemanagementmvp.entity.CaseLog;
import com.obsavan.ui.casemanagementmvp.entity.ShareUrlResult;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface CaseService {

    /**
     * Returns a paged envelope of CaseInfoList, which CaseListPresenter feeds with page, pageSize,
     * userId and userType.
     */
    @FormUrlEncoded
    @POST("system/cause/book/page")
    Observable<BasePagerListEntityV2<CaseInfoList>> queryCasePage(@FieldMap HashMap<String, Object> queryVo);

    @GET("share/record")
    Observable<BaseObjEntityV2<ShareUrlResult>> getShareRecord(@QueryMap Map<String, Object> maps);

    @FormUrlEncoded
    @POST("system/cause/book/detail")
    Observable<BaseObjEntityV2<CaseInfoList>> getCaseDetail(@FieldMap HashMap<String, Object> queryVo);

    /**
     * This has the same request and response shape as getCaseDetail but posts to the app-specific
     * path.
     */
    @FormUrlEncoded
    @POST("system/cause/book/app/detail")
    Observable<BaseObjEntityV2<CaseInfoList>> getCaseAppDetail(@FieldMap HashMap<String, Object> queryVo);

    @FormUrlEncoded
    @POST("system/cause/book/logs")
    Observable<BaseListEntityV2<CaseLog>> getCaseLogs(@FieldMap HashMap<String, Object> queryVo);

    /**
     * The declared response is a list of CaseLog, although CaseDetailPresenter only reacts to its
     * success.
     */
    @FormUrlEncoded
    @POST("system/cause/book/item/save")
    Observable<BaseListEntityV2<CaseLog>> saveCaseItem(@FieldMap HashMap<String, Object> queryVo);

    /**
     * The envelope has no payload type, so callers get only the base response fields.
     */
    @FormUrlEncoded
    @POST("system/cause/book/save")
    Observable<BaseObjEntityV2> saveCase(@FieldMap HashMap<String, Object> queryVo);
}
