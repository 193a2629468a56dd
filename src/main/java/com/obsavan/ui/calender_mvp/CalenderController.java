/*
 * Sends the schedule network requests. Each public method gets the API interface bound to the
 * "info" module from the base controller and builds an RxJava Observable from the caller's
 * parameter map. It then hands that Observable, with the caller's subscriber, to the inherited
 * executor, so results and errors reach only that subscriber. The class keeps no state of its own,
 * so the calls may come in any order.
 */
package com.obsavan.ui.calender_mvp;

import com.obsavan.ui.calender_mvp.api.CalenderApi;
import com.obsavan.ui.calender_mvp.entity.CalenderInfo;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.rx.BaseController;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 日程管理
 */
public class CalenderController extends BaseController {

    /**
     * info 模块接口
     */
    public CalenderApi getInfoApi() {
        // Each request method calls this again instead of keeping the API in a field.
        return getApiManagerByModel("info", CalenderApi.class);
    }

    /**
     * 获取日程列表
     * @param subscriber 订阅
     * @param params 参数
     */
    public void loadCalenders(BaseSubscriber<BaseObjEntityV2<List<CalenderInfo>>> subscriber, Map<String, Object> params){
        Observable observable = getInfoApi().fetchCalendarList(params);
        apiExecutor.toSubscribe(observable, subscriber);
    }

    /**
     * 提交跟新日程
     * @param subscriber 订阅
     * @param params 参数
     */
    public void saveCalender(BaseSubscriber<BaseEntityV2> subscriber, Map<String, Object> params){
        Observable observable = getInfoApi().updateCalendarStatus(params);
        // The update sends the same kind of parameter map as the list requests, but its subscriber
        // gets only the base entity, with no list payload.
        apiExecutor.toSubscribe(observable, subscriber);
    }

    /**
     * 获取任务状况
     * @param subscriber 订阅
     * @param params 参数
     */
    public void loadCalenderTasks(BaseSubscriber<BaseObjEntityV2<List<CalenderInfo>>> subscriber, Map<String, Object> params){
        Observable observable = getInfoApi().fetchStatusList(params);
        apiExecutor.toSubscribe(observable, subscriber);
    }
}
