/*
 * Reports usage statistics and maintenance status to the statistics service. Module visits are
 * posted directly. App time and app frequency are saved as JSON through SPUtils and then followed
 * by sendCountCollection, a call with no parameters whose reply stores the maintenance info and
 * network status and may broadcast an intent. Each request first turns off BaseSubscriber's toast
 * flag and closes the current loading dialog.
 */
package com.rentaria.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rentaria.api.ApiExecutor;
import com.rentaria.api.RetrofitProvider;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.statistics.entity.MaintainVo;
import com.rentaria.statistics.entity.StatisticVo;
import com.rentaria.util.Utils;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 统计工具.
 */

public class Statistics {
    /**
     * A null or empty type is ignored; otherwise a count of 1 is reported.
     */
    public static void sendModuleStatistic(String type) {
        if (!TextUtils.isEmpty(type)) {
            sendModuleStatistic(type, 1);//默认为1
        }
    }

    /**
     * 模块访问记录上报(模块的页面访问/功能访问)
     *
     * @param type 类型标识
     * @param count 访问次数,默认为1
     */
    public static void sendModuleStatistic(String type, int count) {
        // No request is made while Utils.context is unset.
        final Context context = Utils.context;
        if (context == null) {
            return;
        }
        // Fields posted: the type tag, the fixed client type type_user and the visit count.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("clientType", "type_user");//此处暂为用户端
        map.put("count", count);

        // needToast is a static flag on BaseSubscriber, not a per-request setting; clearing it and
        // closing the loading dialog keeps this background report out of sight.
        BaseSubscriber.needToast = false;
        BaseSubscriber.closeCurrentLoadingDialog();
        StatisticsApiManger statisticsApi = RetrofitProvider.RetrofitBuilder.create("statistics").create(StatisticsApiManger.class);
        Observable<BaseEntityV2> rxObservable = statisticsApi.sendStatistic(ParamUtils.getInstance().convertParam(map));
        // A null listener means the reply is not handled here.
        ApiExecutor.getInstance().toSubscribe(rxObservable, new BaseSubscriber<>(context, null));
    }

    /**
     * 上报活跃时长
     */
    public static void sendAppTimeStatistic() {
        final Context context = Utils.context;
        if (context == null) {
            return;
        }
        // Ticks start at 0 immediately and then come every 5 minutes on a new thread, each tick
        // number being the recorded value; after 10 minutes the saved value is 2. The subscription
        // is not kept, so it runs on.
        Observable.interval(0L, 5L, TimeUnit.MINUTES).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.immediate()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                StatisticVo statisticVo = new StatisticVo("type_app_time", aLong.longValue());
                Gson gson = new Gson();
                String statisticInfo = gson.toJson(statisticVo);
                // Each tick saves the latest value through SPUtils and then makes the collection
                // call.
                SPUtils.saveStatisticInfo(Utils.context, statisticInfo);
                sendCountCollection();
            }
        });
    }

    /**
     * 上报活跃频率
     */
    public static void sendAppFrequencyStatistic() {
        final Context context = Utils.context;
        if (context == null) {
            return;
        }
        // Each call records a frequency value of 1, saved and followed by the collection call in
        // the same way as the time statistic.
        StatisticVo statisticVo = new StatisticVo("type_app_frequency", 1L);
        Gson gson = new Gson();
        String statisticInfo = gson.toJson(statisticVo);
        SPUtils.saveStatisticInfo(Utils.context, statisticInfo);
        sendCountCollection();
    }

    /**
     * 判断应用后台状态
     *
     *  true  手动点击
     *  false 自动调用
     */
    public static void sendCountCollection(final boolean isClick) {

        // isClick only matters in the non-maintenance branch, where true sends the maintain_finish
        // broadcast.
        BaseSubscriber.closeCurrentLoadingDialog();
        BaseSubscriber.needToast = false;

        StatisticsApiManger api = RetrofitProvider.RetrofitBuilder.create("statistics").create(StatisticsApiManger.class);

        Observable<BaseObjEntityV2<MaintainVo>> rxObservable = api.sendCountCollection();

        ApiExecutor.getInstance().toSubscribe(rxObservable, new BaseSubscriber(Utils.context, new SubscriberOnNextListener<BaseObjEntityV2<MaintainVo>>() {
            @Override
            public void onNext(BaseObjEntityV2<MaintainVo> t) {

                // Both branches use the same intent; only the receiverKey extra differs.
                Intent intent = new Intent();
                intent.setAction("com.obsavan");

                // The whole maintenance info is saved as JSON before its status is read.
                if (t != null && t.getMessage() != null && Utils.context != null) {
                    Gson gson = new Gson();
                    String maintainInfo = gson.toJson(t.getMessage());
                    SPUtils.saveMaintainInfo(Utils.context, maintainInfo);

                    // Maintenance counts as started when the status is status_ing, a start time is
                    // present and the current time is at or after it; network status is then saved
                    // as false. Any other case saves true, even status_ing with a start time still
                    // ahead.
                    if (t.getMessage().getStatus().equals("status_ing") && !TextUtils.isEmpty(t.getMessage().getStartTime()) && System.currentTimeMillis() >= DateUtils.dateStrToTimestamp(t.getMessage().getStartTime())) {
                        SPUtils.saveNetworkStatus(Utils.context, false);
                        intent.putExtra("receiverKey", "maintain_start");

                        //每隔1秒检查一次,当前上下文为Activity时发送广播并停止
                        Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribe(new Subscriber<Long>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Long aLong) {

                                // Polling covers the case where Utils.context is not yet an
                                // Activity. The first tick that finds one sends the broadcast and
                                // unsubscribes, so it goes out once.
                                if (Utils.context instanceof Activity) {
                                    Utils.context.sendBroadcast(intent);
                                    unsubscribe();
                                }
                            }
                        });
                    } else {
                        SPUtils.saveNetworkStatus(Utils.context, true);
                        // Without a click no broadcast is sent. With one, it is sent only if
                        // Utils.context is an Activity at that moment, with no polling.
                        if (isClick) {
                            intent.putExtra("receiverKey", "maintain_finish");
                            if (Utils.context instanceof Activity) {
                                Utils.context.sendBroadcast(intent);
                            }
                        }
                    }
                }
            }
        }));
    }

    /**
     * 判断应用后台状态
     */
    public static void sendCountCollection() {
        // Automatic calls pass false, so the maintain_finish broadcast is never sent from here.
        sendCountCollection(false);
    }

}
