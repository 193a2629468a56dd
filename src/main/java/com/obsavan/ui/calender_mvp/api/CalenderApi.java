/*
 * Declares the Retrofit endpoints for the health calendar. Each one posts form-encoded fields
 * taken from a map and returns an RxJava Observable. One lists the plans for a given day, one
 * marks a plan as done, and one lists task statuses for a month.
 */
package com.obsavan.ui.calender_mvp.api;

import com.obsavan.ui.calender_mvp.entity.CalenderInfo;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface CalenderApi {

    /**
     * 指定日计划列表获取
     */
    @FormUrlEncoded
    @POST("system/user/health/calendar/list")
    Observable<BaseObjEntityV2<List<CalenderInfo>>> fetchCalendarList(@FieldMap Map<String, Object> params);

    /**
     * 指定日计划提交完成
     */
    @FormUrlEncoded
    @POST("system/user/health/calendar/update/status")
    Observable<BaseEntityV2> updateCalendarStatus(@FieldMap Map<String, Object> params);

    /**
     * 指定月任务列表获取
     */
    @FormUrlEncoded
    @POST("system/user/health/calendar/status/list")
    Observable<BaseObjEntityV2<List<CalenderInfo>>> fetchStatusList(@FieldMap Map<String, Object> params);

}
