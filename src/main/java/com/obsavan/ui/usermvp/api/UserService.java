/*
 * Declares the calls that UserApiClient reaches through its keyed service instances. Form-encoded
 * POSTs send their params map as body fields; getHaveIllnesses sends it as a query string, and
 * getChronicIllnessTypes sends nothing. Responses come in three envelopes, BaseEntity,
 * BaseEntityV2 and its list and object forms, so callers must unwrap whichever one matches the
 * call.
 */
package com.obsavan.ui.usermvp.api;

import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.connection_family_mvp.entity.HaveIllness;
import com.obsavan.ui.connection_family_mvp.entity.IllnessType;
import com.obsavan.ui.connection_family_mvp.entity.IllnessTypeBase;
import com.obsavan.ui.usermvp.entity.ListEntity;
import com.obsavan.ui.usermvp.entity.UserInfo;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.softwareupdate.bean.VersionInfoV2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit endpoints returning RxJava Observables. Paths are relative to the client's base URL.
 */
public interface UserService {

    @FormUrlEncoded
    @POST("system/chronic/illness/search")
    Observable<BaseListEntityV2<IllnessType>> searchChronicIllnesses(@FieldMap Map<String, Object> params);

    /**
     * This is the only call with no parameters; its payload is a ListEntity wrapped inside the
     * object envelope.
     */
    @GET("base/chronic/illness/getAllChronicIllness")
    Observable<BaseObjEntityV2<ListEntity<IllnessTypeBase>>> getChronicIllnessTypes();

    /**
     * A GET cannot carry a form body, so the params go into the query string.
     */
    @GET("client/haveillness/find")
    Observable<BaseEntity<List<HaveIllness>>> getHaveIllnesses(@QueryMap Map<String, Object> params);

    /**
     * The update answers with the older BaseEntity envelope carrying a String, not the V2 envelope
     * used for the user profile calls.
     */
    @FormUrlEncoded
    @POST("client/haveillness/update")
    Observable<BaseEntity<String>> updateHaveIllnesses(@FieldMap Map<String, Object> params);

    /**
     * The path is client/logout2. The raw BaseEntityV2 carries no typed payload, so only the
     * envelope itself can be inspected.
     */
    @FormUrlEncoded
    @POST("client/logout2")
    Observable<BaseEntityV2> logout(@FieldMap Map<String, Object> params);

    /**
     * The payload type VersionInfoV2 comes from the software-update library rather than from this
     * app's own entity packages.
     */
    @FormUrlEncoded
    @POST("version/info")
    Observable<BaseObjEntityV2<VersionInfoV2>> checkVersion(@FieldMap Map<String, Object> params);

    /**
     * Feedback is posted as form fields and answered with a BaseEntity<String>, like the illness
     * update.
     */
    @FormUrlEncoded
    @POST("base/feedback/save")
    Observable<BaseEntity<String>> submitFeedback(@FieldMap Map<String, Object> params);

    /**
     * The update returns a UserInfo in the same envelope as getUserInfo, so callers can reuse the
     * response as the new profile.
     */
    @FormUrlEncoded
    @POST("system/client/user/info/update")
    Observable<BaseObjEntityV2<UserInfo>> updateUserInfo(@FieldMap Map<String, Object> params);

    /**
     * Unlike the other form calls, this one takes a HashMap, so callers must pass that type.
     */
    @FormUrlEncoded
    @POST("system/client/user/info/get")
    Observable<BaseObjEntityV2<UserInfo>> getUserInfo(@FieldMap HashMap<String, Object> params);

    /**
     * Doctor details are read from the system/hospital path and answered in the object envelope.
     */
    @FormUrlEncoded
    @POST("system/hospital/user/detail")
    Observable<BaseObjEntityV2<DoctorInfo>> getDoctorInfo(@FieldMap Map<String, Object> params);

}
