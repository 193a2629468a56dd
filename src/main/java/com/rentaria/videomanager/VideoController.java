/*
 * Sends a form-encoded POST to resource/video/version/check through the API manager of the version
 * module and delivers the parsed VideoCheck wrapper to the caller's subscriber.
 */
package com.rentaria.videomanager;

import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.rx.BaseController;
import com.rentaria.videomanager.eneity.VideoCheck;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Asks the version module for the newest video of a type.
 */
public class VideoController extends BaseController {

    interface VideoApi {
        @FormUrlEncoded
        @POST("resource/video/version/check")
        Observable<BaseObjEntityV2<VideoCheck>> checkVideoVersion(@FieldMap Map<String, Object> params);
    }

    public void checkVideoVersion(BaseSubscriber<BaseObjEntityV2<VideoCheck>> subscriber, Map<String, Object> params) {
        // The params map goes out as form fields unchanged, and the executor subscribes the given
        // subscriber to the call.
        apiExecutor.toSubscribe(getApiManagerByModel("version", VideoApi.class).checkVideoVersion(params), subscriber);
    }
}
