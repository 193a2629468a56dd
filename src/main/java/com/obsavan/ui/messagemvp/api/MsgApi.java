package com.obsavan.ui.messagemvp.api;

import com.obsavan.ui.messagemvp.entity.MsgData;
import com.obsavan.ui.messagemvp.entity.MsgDetailData;
import com.rentaria.base.entityv1.BaseListEntity;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Message centre calls of the "message" server module: the message types with their latest
 * message and unread count, one type's messages page by page, and the notices.
 */
public interface MsgApi {

    @FormUrlEncoded
    @POST("system/message/type/list")
    Observable<BaseListEntityV2<MsgData>> getMsgList(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("system/message/page")
    Observable<BasePagerListEntityV2<MsgDetailData>> getMsgDetailList(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("system/message/notice/list")
    Observable<BaseListEntity<String>> getNotices(@FieldMap HashMap<String, Object> params);
}
