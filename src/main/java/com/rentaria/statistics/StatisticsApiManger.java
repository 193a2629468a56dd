package com.rentaria.statistics;

import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.statistics.entity.MaintainVo;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 统计管理Api.
 */

public interface StatisticsApiManger {
    // 模块访问记录上报
    @FormUrlEncoded
    @POST("statistics/module/count/save")// 统计模块
    Observable<BaseEntityV2> sendStatistic(@FieldMap Map<String, Object> map);

    // 统计功能点入口
    @POST("statistics/count/collection")// 统计模块
    Observable<BaseObjEntityV2<MaintainVo>> sendCountCollection();
}
