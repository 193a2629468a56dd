/*
 * Declares the Retrofit endpoints for the doctor relation screens, each returning an RxJava
 * Observable of a response wrapper. Methods marked FormUrlEncoded post their map entries as form
 * fields; getHospitalInformNames sends its map as URL query parameters on a GET, and
 * getSectionNames posts with no parameters. Paged lists come back as BasePagerListEntityV2, single
 * objects as BaseObjEntityV2 and plain lists as BaseListEntityV2.
 */
package com.obsavan.ui.mydoctormvp.api;

import com.obsavan.ui.mydoctormvp.entity.FamilyDocInfo;
import com.obsavan.ui.mydoctormvp.entity.RelationDoctor;
import com.obsavan.ui.question_im_mvp.entity.DoctorInfo;
import com.obsavan.ui.question_im_mvp.entity.HospitalV3;
import com.rentaria.base.entityv2.BaseEntityV2;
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

public interface DoctorService {
    @FormUrlEncoded
    @POST("system/join/mydoc/page")    //我的医生分页
    Observable<BasePagerListEntityV2<RelationDoctor>> getMyDoctorPage(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("system/join/status/update")    //我的医生修改状态
    Observable<BaseObjEntityV2> updateJoinStatus(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("system/hospital/user/detail")    //查询医生信息
    Observable<BaseObjEntityV2<DoctorInfo>> getHospitalUserDetail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("system/join/doc/add/page")    //查询可以添加的医生
    Observable<BasePagerListEntityV2<DoctorInfo>> getAddDoctorPage(@FieldMap HashMap<String, Object> params);

    /**
     * The message is a list of integers; DoctorJoinPresenter reads only its first element and
     * enables submit when that value is above zero.
     */
    @FormUrlEncoded
    @POST("system/join/check")    //医生关注状态
    Observable<BaseListEntityV2<Integer>> checkJoin(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("system/join/save")    //医生关注
    Observable<BaseEntityV2> saveJoin(@FieldMap Map<String, Object> params);

    /**
     * Without FormUrlEncoded, the QueryMap entries are appended to the URL as query parameters.
     */
    @GET("system/client/hospital/inform/name/list")
    Observable<BaseListEntityV2<HospitalV3>> getHospitalInformNames(@QueryMap Map<String, Object> param);

    /**
     * There are no parameter annotations, so this POST carries no form fields.
     */
    @POST("system/section/name/list")
    Observable<BaseListEntityV2<HospitalV3>> getSectionNames();

    @FormUrlEncoded
    @POST("system/familydoctor/user/doc/list")    //查询绑定的家庭医生
    Observable<BaseListEntityV2<FamilyDocInfo>> getFamilyDoctorList(@FieldMap Map<String, Object> params);

}
