/*
 * Retrofit declarations of the POST endpoints used by GuideModel, with paths resolved against the
 * base URL of the module instance the model selects. Form-encoded methods send each map entry as
 * one form field. Each method returns an RxJava Observable of a response wrapper whose type fixes
 * how presenters unpack it.
 */
package com.obsavan.ui.guidev2mvp.api;

import com.obsavan.ui.guidev2mvp.entity.IllnessBase;
import com.obsavan.ui.guidev2mvp.entity.IndexData;
import com.obsavan.ui.guidev2mvp.entity.ShowGuide;
import com.obsavan.ui.guidev2mvp.entity.StepSetting;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GuideApi {
    @POST("system/client/step/setting/save")
    @FormUrlEncoded
    Observable<BaseObjEntityV2<StepSetting>> saveStepSetting(@FieldMap Map<String,Object> map);

    @POST("system/healthData/quota/getAll")
    Observable<BaseListEntityV2<IndexData>> getAllQuotas();

    @POST("system/healthData/user/qouta/save")
    @FormUrlEncoded
    Observable<BaseEntityV2> saveQuota(@FieldMap Map<String,Object> map);

    @POST("base/chronic/illness/getCommonAll")
    @FormUrlEncoded
    Observable<BaseListEntityV2<IllnessBase>> getCommonIllnesses(@FieldMap Map<String,Object> map);

    @POST("client/haveillness/update")
    @FormUrlEncoded
    Observable<BaseEntity<String>> updateIllness(@FieldMap Map<String,Object> map);

    @POST("system/guide/status")
    @FormUrlEncoded
    Observable<BaseObjEntityV2<ShowGuide>> getGuideStatus(@FieldMap Map<String, Object> map);
}
