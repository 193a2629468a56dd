/*
 * Declares the Retrofit endpoints for health diary entries and diary types. Each call posts the
 * given map as form-encoded fields and returns an RxJava 1 Observable of the server's response
 * wrapper. The wrapper differs by call: a paged list for listing, a single object for saving, and
 * a plain list for deleting and for types.
 */
package com.obsavan.ui.healthdiary.api;

import com.obsavan.ui.healthdiary.entity.DiaryTypeEntity;
import com.obsavan.ui.healthdiary.entity.HealthDiaryEntity;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface HealthDiaryApi {

    /**
     * Returns a paged list wrapper, so callers read the entries from getMessage().getList().
     */
    @FormUrlEncoded
    @POST("system/health/note/list")
    Observable<BasePagerListEntityV2<HealthDiaryEntity>> fetchDiaryList(
            @FieldMap HashMap<String, Object> params
    );

    @FormUrlEncoded
    @POST("system/health/note/saveOrUpdate")
    Observable<BaseObjEntityV2<HealthDiaryEntity>> saveDiary(
            @FieldMap HashMap<String, Object> params
    );

    @FormUrlEncoded
    @POST("system/health/note/delete")
    Observable<BaseListEntityV2<HealthDiaryEntity>> deleteDiary(
            @FieldMap HashMap<String, Object> params
    );

    /**
     * Goes to the dictionary endpoint; the server=dictionary query parameter travels in the URL,
     * while the map supplies the remaining fields as form data.
     */
    @FormUrlEncoded
    @POST("dic/list?server=dictionary")
    Observable<BaseListEntityV2<DiaryTypeEntity>> fetchDiaryTypes(
            @FieldMap HashMap<String, Object> params
    );

}
