package com.obsavan.ui.familydoctor.api;

import com.obsavan.ui.familydoctor.entity.FamilyDocTeamInfo;
import com.obsavan.ui.familydoctor.entity.HospInfo;
import com.obsavan.ui.familydoctor.entity.TeamHospInfo;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 *
 * 家庭医生接口
 */
public interface FamilyDoctorApi {

    /**
     * 家医团队列表接口
     */
    @FormUrlEncoded
    @POST("system/familydoctor/doc/team/getFamilyDoctorTeamList")
    Observable<BaseListEntityV2<FamilyDocTeamInfo>> getTeamList(@FieldMap Map<String, Object> params);

    /**
     * 获取医院信息
     */
    @FormUrlEncoded
    @POST("medcare2/base/hospital/get")
    Observable<BaseEntity<HospInfo>> getHospital(@FieldMap Map<String, Object> params);

    /**
     * 按医院分组获取团队详细信息
     */
    @FormUrlEncoded
    @POST("system/familydoctor/doc/team/detailGroupByHospital")
    Observable<BaseObjEntityV2<TeamHospInfo>> getTeamHospDetail(@FieldMap Map<String, Object> params);
}
