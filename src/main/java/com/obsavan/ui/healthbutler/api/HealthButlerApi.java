/*
 * Declares three Retrofit POST endpoints under client/health/butler, each returning an RxJava
 * Observable of a response wrapper. getServices and requestCall send their map as form-encoded
 * fields, while getCallList sends no fields.
 */
package com.obsavan.ui.healthbutler.api;

import com.obsavan.ui.healthbutler.entity.HBCallInfo;
import com.obsavan.ui.healthbutler.entity.HBServices;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface HealthButlerApi {

    @FormUrlEncoded
    @POST("client/health/butler/get")
    Observable<BaseObjEntityV2<HBServices>> getServices(@FieldMap Map<String, Object> map);

    /**
     * Without parameters there are no fields to send, and Retrofit rejects a form-encoded method
     * that has none.
     */
    @POST("client/health/butler/getClientUserCallList")
    Observable<BaseListEntityV2<HBCallInfo>> getCallList();

    @FormUrlEncoded
    @POST("client/health/butler/call")
    Observable<BaseEntityV2> requestCall(@FieldMap Map<String, Object> map);

}
