/*
 * Declares Retrofit endpoints for the service module. Each method sends the given map as
 * form-encoded POST fields to its relative path and returns an RxJava Observable, so no request is
 * made until something subscribes. Responses wrap one share record, one CDServiceEntity, or a list
 * of ServiceListEntity.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.api;

import com.obsavan.ui.chronicdiseaseservicemvp.entity.CDServiceEntity;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.ServiceListEntity;
import com.obsavan.ui.community_health_mvp.entity.ShareEntity;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ChronicDiseaseApi {

    //查询分享信息
    @FormUrlEncoded
    @POST("system/sharefamily/client/getShareUrl")
    Observable<BaseObjEntityV2<ShareEntity>> getShareUrl(@FieldMap Map<String, Object> params);

    //获取service详情
    @FormUrlEncoded
    @POST("system/familydoctor/user/service/detail")
    Observable<BaseObjEntityV2<CDServiceEntity>> getServiceDetail(@FieldMap Map<String, Object> params);

    //查询我的订单列表
    @FormUrlEncoded
    @POST("system/familydoctor/user/order/list")
    Observable<BaseListEntityV2<ServiceListEntity>> getOrderList(@FieldMap Map<String, Object> params);
}
