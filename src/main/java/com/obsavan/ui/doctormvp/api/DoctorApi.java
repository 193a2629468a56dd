/*
 * Retrofit interface for the doctor screen. Each method is a form-encoded POST whose map entries
 * become form fields, and each returns an RxJava Observable wrapped in the server's single-object,
 * list or paged-list envelope.
 */
package com.obsavan.ui.doctormvp.api;

import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.doctormvp.entity.DoctorComment;
import com.obsavan.ui.doctormvp.entity.SendDiamondsInfo;
import com.obsavan.ui.doctormvp.entity.ServiceEntity;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface DoctorApi {

    /**
     * These paths are relative, so each resolves against the base URL of whichever Retrofit
     * instance created this DoctorApi.
     */
    @FormUrlEncoded
    @POST("system/medcare/tc/diamonds/save")
    Observable<BaseObjEntityV2<SendDiamondsInfo>> saveDiamonds(@FieldMap Map<String, Object> entries);

    @FormUrlEncoded
    @POST("system/medcare/tc/config/detail")
    Observable<BaseObjEntityV2<UserAccountInfo.SetInfo>> getConfigDetail(@FieldMap Map<String, Object> entries);

    @FormUrlEncoded
    @POST("system/medcare/tc/account/rank/detail")
    Observable<BaseObjEntityV2<UserAccountInfo.AccountInfo>> getAccountRankDetail(@FieldMap Map<String, Object> entries);

    @FormUrlEncoded
    @POST("system/hospital/user/detail")
    Observable<BaseObjEntityV2<DoctorInfo>> getDoctorDetail(@FieldMap Map<String, Object> entries);

    /**
     * The only method returning the paged-list envelope; DoctorController calls it through its
     * "order" model key.
     */
    @FormUrlEncoded
    @POST("system/order/item/app/comment/page")
    Observable<BasePagerListEntityV2<DoctorComment>> getCommentPage(@FieldMap Map<String, Object> entries);

    /**
     * Unlike the others, this path has no system/ prefix, and DoctorController reaches it through
     * the "fd" model key.
     */
    @FormUrlEncoded
    @POST("medcare/familydoctor/recommend/services")
    Observable<BaseListEntityV2<ServiceEntity>> getRecommendServices(@FieldMap Map<String, Object> entries);

}
