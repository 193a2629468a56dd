/*
 * Declares the Retrofit endpoints the ACS screens use, each returning an RxJava Observable that
 * emits the parsed response once subscribed. The two POST methods send the caller's map as
 * form-encoded fields, while the news list sends it as URL query parameters.
 */
package com.obsavan.ui.acs.api;

import com.obsavan.ui.acs.entity.ACSManagerListEntity;
import com.obsavan.ui.acs.entity.MedicalAdviceEntity;
import com.obsavan.ui.homemvp.entity.News;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.BaseListEntity;
import com.rentaria.base.entityv2.BaseListEntityV2;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AcsApi {

    //随访记录列表
    @POST("system/acs/medicalRecord/getAcsMedicalRecordList")
    @FormUrlEncoded
    Observable<BaseListEntityV2<ACSManagerListEntity>> getAcsRecordList(@FieldMap Map<String, Object> param);

    //药物治疗医嘱
    @POST("system/acs/drugTherapyDoctorAdvice/get")
    @FormUrlEncoded
    Observable<BaseListEntityV2<MedicalAdviceEntity>> getMedicalAdviceList(@FieldMap Map<String, Object> param);

    //资讯列表
    @GET("base/news/list")
    Observable<BaseEntity<BaseListEntity<News>>> getNewsList(@QueryMap Map<String, Object> param);

}
