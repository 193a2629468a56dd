/*
 * Declares the Retrofit endpoint that posts the installed version as form fields to version/info
 * and emits the server's latest-version reply as an Rx Observable.
 */
package com.rentaria.softwareupdate;

import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.softwareupdate.bean.VersionInfoV2;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface SoftApiManager {
    // 检测软件版本
    @FormUrlEncoded
    @POST("version/info")
    Observable<BaseObjEntityV2<VersionInfoV2>> checkVersion(
            @FieldMap Map<String, Object> map);
}
