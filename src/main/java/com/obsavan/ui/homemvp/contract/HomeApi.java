/*
 * Declares the home screen's HTTP endpoints as Retrofit methods. Each relative path resolves
 * against the base URL of the Retrofit instance that creates this interface. Each method returns
 * an RxJava 1 Observable that makes the request on subscription and emits the parsed response
 * envelope. The GET methods send their arguments as URL query parameters, and the POST methods
 * send a form-encoded body built from a map.
 */
package com.obsavan.ui.homemvp.contract;

import com.obsavan.ui.appointmentservice.entity.ServiceOrderEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceTypeEntity;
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

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface HomeApi {
    /**
     * Takes no arguments, so any request context must come from headers or the client
     * configuration.
     */
    @GET("client/get/index/data")
    Observable<BaseEntity<IndexData>> fetchIndexData();

    /**
     * Paging goes in the query string: page 1 with rows 3 requests client/get/index/data's sibling
     * path base/news/list?page=1&rows=3.
     */
    @GET("base/news/list")
    Observable<BaseEntity<BaseListEntity<News>>> fetchNewsList(@Query("page") int page, @Query("rows") int rows);

    @FormUrlEncoded
    @POST("system/banner/applist")
    Observable<BaseListEntityV2<Banner>> fetchBanners(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("system/medcare/member/info")
    Observable<BaseObjEntityV2<IMAIP>> fetchMemberInfo(@FieldMap Map<String, Object> params);

    /**
     * Returns the appointment entries that DoctorAdapter displays, wrapped in a list envelope.
     */
    @FormUrlEncoded
    @POST("system/order/item/app/old/index")
    Observable<BaseListEntityV2<AppointmentIndexVo>> fetchOldAppointments(@FieldMap HashMap<String, Object> params);

    /**
     * Uses the object envelope, so a single VideoCheck comes back rather than a list.
     */
    @FormUrlEncoded
    @POST("resource/video/version/check")
    Observable<BaseObjEntityV2<VideoCheck>> checkVideoVersion(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("system/healthData/user/lastData")
    Observable<BaseListEntityV2<HealthDynamic>> fetchLastHealthDynamic(@FieldMap HashMap<String, Object> params);

    /**
     * Yields the HelthData items that HealthToolAdapter lists by name.
     */
    @FormUrlEncoded
    @POST("system/client/health/test/echo/getAllEvaluation")
    Observable<BaseListEntityV2<HelthData>> fetchEvaluations(@FieldMap Map<String, Object> params);


    @FormUrlEncoded
    @POST("system/healthData/user/quota/list")
    Observable<BaseListEntityV2<BodyHealthData>> fetchQuotaList(@FieldMap Map<String, Object> params);

    /**
     * The payload is a plain list of strings inside the object envelope, not a list envelope.
     */
    @FormUrlEncoded
    @POST("system/health/dynamic/list")
    Observable<BaseObjEntityV2<List<String>>> fetchHealthDynamicList(@FieldMap Map<String, Object> params);



    @FormUrlEncoded
    @POST("guide/page/content/status/get")
    Observable<BaseObjEntityV2<DialogEntity>> fetchGuideStatus(@FieldMap Map<String, Object> params);


    /**
     * Saves the step count sent as form fields and gets a SportStep back.
     */
    @FormUrlEncoded
    @POST("system/client/step/count/save")
    Observable<BaseObjEntityV2<SportStep>> saveStepCount(@FieldMap Map<String, Object> params);

    @GET("client/basic/data/get")
    Observable<BaseEntity<BasicData>> fetchBasicData(@QueryMap Map<String, Object> params);

    /**
     * The matching update is a form POST whose result is just a String inside the older BaseEntity
     * envelope.
     */
    @FormUrlEncoded
    @POST("client/basic/data/update")
    Observable<BaseEntity<String>> updateBasicData(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("system/healthData/user/quota/tab")
    Observable<BaseListEntityV2<BodyDataListTitle>> fetchQuotaTabs(@FieldMap Map<String, Object> params);


    /**
     * The paged list envelope is used here and for the type list below, unlike the plain list
     * envelope used elsewhere.
     */
    @FormUrlEncoded
    @POST("medcare/reservation/service/list")
    Observable<BasePagerListEntityV2<AppointmentServiceListEntity>> fetchServiceList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("medcare/reservation/service/type/list")
    Observable<BasePagerListEntityV2<ServiceTypeEntity>> fetchServiceTypeList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("system/private/question/last")
    Observable<BaseObjEntityV2<ConsultEntity>> fetchLastConsult(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("system/user/reservation/service/order/last")
    Observable<BaseObjEntityV2<ServiceOrderEntity>> fetchLastServiceOrder(@FieldMap Map<String, Object> params);


}
