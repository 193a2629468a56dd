/*
 * Declares the Retrofit endpoints for community health data as RxJava Observables. Each endpoint
 * is a form-encoded POST whose fields come from a map the caller builds. Two endpoints return
 * paged hospital lists of the same type, and one returns a plain area list.
 */
package com.obsavan.ui.community_health_mvp.api;

import com.obsavan.ui.community_health_mvp.entity.AreaEntity;
import com.obsavan.ui.community_health_mvp.entity.CommunityHosp;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface CommunityHealthApi {

    @FormUrlEncoded
    @POST("system/client/hospital/inform/page/list")
    Observable<BasePagerListEntityV2<CommunityHosp>> listHospitals(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("area/getaddress")
    Observable<BaseListEntityV2<AreaEntity>> loadAreas(@FieldMap Map<String, Object> param);

    /**
     * Differs from listHospitals only in its path.
     */
    @FormUrlEncoded
    @POST("system/client/hospital/inform/family/doctor/list")
    Observable<BasePagerListEntityV2<CommunityHosp>> listFamilyDoctorHospitals(@FieldMap Map<String, Object> params);
}
