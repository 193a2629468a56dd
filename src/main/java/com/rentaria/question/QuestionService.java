package com.rentaria.question;

import com.rentaria.base.entityv2.BaseEntityV2;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Each call posts its map as form fields and returns an Observable of BaseEntityV2. Retrofit rejects a
 * null key or value in the map.
 */
public interface QuestionService {

    /**
     * 提交问答结果
     * */
    @FormUrlEncoded
    @POST("system/new/question/end")
    Observable<BaseEntityV2> endQuestion(@FieldMap Map<String, Object> map);

    /**
     * 检查答题
     * */
    @FormUrlEncoded
    @POST("system/new/question/check")
    Observable<BaseEntityV2> checkQuestion(@FieldMap Map<String, Object> map);

    /**
     * 阅读消息标记
     * */
    @FormUrlEncoded
    @POST("system/new/question/read/notify")
    Observable<BaseEntityV2> markNotifyRead(@FieldMap Map<String, Object> map);

    /**
     * 保存钻石变化
     * */
    @FormUrlEncoded
    @POST("system/medcare/tc/diamonds/save")
    Observable<BaseEntityV2> saveDiamonds(@FieldMap Map<String, Object> map);
}
