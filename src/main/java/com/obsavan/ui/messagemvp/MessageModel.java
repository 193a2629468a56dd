/*
 * Issues the three message requests through the MsgApi service obtained under the key "message".
 * Each method builds an Observable from the caller's params and hands it, together with the
 * caller's subscriber, to apiHelper.toSubscribe. Results therefore reach the caller only through
 * that subscriber, and nothing is returned.
 */
package com.obsavan.ui.messagemvp;

import com.obsavan.ui.base.mvp.ApiServiceCache;
import com.obsavan.ui.messagemvp.api.MsgApi;
import com.obsavan.ui.messagemvp.entity.MsgData;
import com.obsavan.ui.messagemvp.entity.MsgDetailData;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv1.BaseListEntity;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

import java.util.HashMap;

import rx.Observable;

public class MessageModel extends ApiServiceCache {

    /**
     * Obtained from getService on every call rather than held in a field.
     */
    private MsgApi getMsgApi() {
        return getService("message", MsgApi.class);
    }

    /**
     * 获取消息列表
     */
    public void fetchMessages(BaseSubscriber<BaseListEntityV2<MsgData>> subscriber, HashMap<String, Object> params) {
        Observable<BaseListEntityV2<MsgData>> observable = getMsgApi().getMsgList(params);
        apiHelper.toSubscribe(observable, subscriber);
    }

    /**
     * 获取消息详情
     */
    public void fetchMessageDetails(BaseSubscriber<BasePagerListEntityV2<MsgDetailData>> subscriber, HashMap<String, Object> params) {
        Observable<BasePagerListEntityV2<MsgDetailData>> observable = getMsgApi().getMsgDetailList(params);
        apiHelper.toSubscribe(observable, subscriber);
    }

    /**
     * Follows the same flow as the list and detail calls, for notices typed as
     * BaseListEntity<String>.
     */
    public void fetchNotices(BaseSubscriber<BaseListEntity<String>> subscriber, HashMap<String, Object> params) {
        Observable<BaseListEntity<String>> observable = getMsgApi().getNotices(params);
        apiHelper.toSubscribe(observable, subscriber);
    }
}
