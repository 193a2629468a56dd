/*
 * Declares the Retrofit endpoints for the login, registration, face, ACS and doctor-search
 * screens. Each endpoint is a form-encoded POST whose fields come from a map and whose reply
 * arrives as an RxJava Observable. Replies use either the older BaseEntity envelope or the V2
 * envelopes: BaseObjEntityV2 for one object, BasePagerListEntityV2 for a paged list, and plain
 * BaseEntityV2 when no payload is read. Paths are relative, so the base URL of the Retrofit
 * instance that builds this interface decides the host.
 */
package com.obsavan.ui.loginmvp.api;

import com.obsavan.ui.loginmvp.entity.ACSManagerEntity;
import com.obsavan.ui.loginmvp.entity.DoctorInfo;
import com.obsavan.ui.loginmvp.entity.FaceEntity;
import com.obsavan.ui.loginmvp.entity.RegisterInfo;
import com.obsavan.ui.loginmvp.entity.ValidateCode;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.velnezo.im.entity.IMAIP;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginApi {

    /**
     * 获取IM权限
     *
     * @param filter
     * @return
     */
    @POST("system/medcare/member/info")
    @FormUrlEncoded
    Observable<BaseObjEntityV2<IMAIP>> getMemberInfo(@FieldMap Map<String, Object> filter);

    /**
     * 人脸注册
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("system/humanface/register")
    Observable<BaseObjEntityV2<FaceEntity>> registerFace(@FieldMap Map<String, Object> map);

    /**
     * 人脸校验
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("system/humanface/verify")
    Observable<BaseObjEntityV2<User>> verifyFace(@FieldMap Map<String, Object> map);

    /**
     * 人脸授权
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("system/humanface/authorityface")
    Observable<BaseObjEntityV2<FaceEntity>> getAuthorityFace(@FieldMap Map<String, Object> map);

    /**
     * 获取ACS入口权限
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("system/acs/user/getSetting")
    Observable<BaseObjEntityV2<ACSManagerEntity>> getAcsSetting(@FieldMap Map<String, Object> map);


    /**
     * 获取验证码
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("validcode/get")
    Observable<BaseObjEntityV2<ValidateCode>> getValidateCode(@FieldMap Map<String, Object> map);

    /**
     * 使用验证码登录
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("system/validcode/volidLogin")
    Observable<BaseObjEntityV2<User>> verifyLoginCode(@FieldMap HashMap<String, Object> map);

    /**
     * 用户名、密码登录
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("client/login")
    Observable<BaseEntity<User>> loginWithPassword(@FieldMap HashMap<String, Object> body);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("client/reset/password")
    Observable<BaseEntity> resetPassword(@FieldMap Map<String, Object> map);

    /**
     * 获取验证码及注册信息
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("client/register/get/validate/codeandinfo")
    Observable<BaseEntity<RegisterInfo>> getRegisterInfo(@FieldMap Map<String, Object> map);

    /**
     * 将验证码计费
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("validcode/charge?server=core")
    Observable<BaseEntityV2> chargeValidateCode(@FieldMap Map<String, Object> map);

    /**
     * 修改密码
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("client/update/password")
    Observable<BaseEntity<User>> updatePassword(@FieldMap Map<String, Object> map);

    /**
     * 搜索医生
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("hospital/user/search")
    Observable<BasePagerListEntityV2<DoctorInfo>> searchDoctors(@FieldMap Map<String, Object> map);

}
