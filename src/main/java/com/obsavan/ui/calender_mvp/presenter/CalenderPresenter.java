/*
 * Sits between the calendar screen and the request layer. Each public method builds a parameter
 * map, passes it through ParamUtils.convertParam to a CalenderController call, and sends the
 * result back to the CalenderView. loadRecords fills the task list for the selected day,
 * loadStatusList fetches a month's statuses for marking days, and signTask marks one task done and
 * tells the view which row to update.
 */
package com.obsavan.ui.calender_mvp.presenter;

import android.content.Context;

import com.obsavan.ui.calender_mvp.CalenderController;
import com.obsavan.ui.calender_mvp.entity.CalenderInfo;
import com.obsavan.ui.calender_mvp.view.iview.CalenderView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv1.User;
import com.rentaria.base.entityv2.BaseEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.LogUtils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康日历Presenter
 */
public class CalenderPresenter {

    private CalenderView view;
    private Context context;
    private User user;
    private CalenderController repository;

    public CalenderPresenter(Context context, CalenderView calenderView) {
        this.context = context;
        this.view = calenderView;
        // Read once at construction. Both list requests dereference its userId, so this must
        // return a user.
        this.user = SPUtils.getUserInfo(context);
        this.repository = new CalenderController();
    }

    /**
     * 获取所选日期的任务列表
     */
    public void loadRecords() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user.userId);
        // The date is read from the view when the call is made, so each call uses whatever day is
        // selected in the calendar at that moment.
        params.put("dateStr", view.getDateString());

        LogUtils.e(params);

        // Closes any loading dialog still showing before the new request starts.
        BaseSubscriber.closeCurrentLoadingDialog();
        repository.loadCalenders(new BaseSubscriber<BaseObjEntityV2<List<CalenderInfo>>>(context,
                new SubscriberOnNextListener<BaseObjEntityV2<List<CalenderInfo>>>() {
                    @Override
                    public void onNext(BaseObjEntityV2<List<CalenderInfo>> baseObjEntityV2) {
                        // A null response is ignored. Otherwise the list inside getMessage is
                        // passed on, and the view copes with an empty or null list.
                        if (baseObjEntityV2 != null) {
                            view.showRecords(true, baseObjEntityV2.getMessage());
                        }
                    }
                },
                new SubscriberOnErrorListener<Object>() {
                    @Override
                    public void onError(Object o) {
                        // On error the view receives success=false, and the activity's
                        // implementation then leaves the current list as it is.
                        view.showRecords(false, null);
                    }
                }), ParamUtils.convertParam(params));
    }

    /**
     * 任务列表获取
     *
     * @param dateStr 月份字符串
     */
    public void loadStatusList(String dateStr) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user.userId);
        params.put("dateStr", dateStr);

        repository.loadCalenderTasks(new BaseSubscriber<BaseObjEntityV2<List<CalenderInfo>>>(context,
                new SubscriberOnNextListener<BaseObjEntityV2<List<CalenderInfo>>>() {
                    @Override
                    public void onNext(BaseObjEntityV2<List<CalenderInfo>> baseObjEntityV2) {
                        if (baseObjEntityV2 != null) {
                            view.markCalendarDays(true, baseObjEntityV2.getMessage());
                        }
                    }
                },
                new SubscriberOnErrorListener<Object>() {
                    @Override
                    public void onError(Object o) {
                        view.markCalendarDays(false, null);
                    }
                }), ParamUtils.convertParam(params));
    }

    /**
     * 保存当前的点击任务
     *
     * @param customerId 任务id
     * @param position   列表中的位置
     */
    public void signTask(String customerId, final int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", customerId);
        // Status 1 is the value the activity also sets locally and treats as completed when it
        // marks days.
        params.put("status", 1);

        // Only a success listener is given, so the row is updated only in onNext. position is
        // final so the anonymous listener can capture it.
        repository.saveCalender(new BaseSubscriber<BaseEntityV2>(context,
                new SubscriberOnNextListener<BaseEntityV2>() {
                    @Override
                    public void onNext(BaseEntityV2 baseObjEntityV2) {
                        view.markItemChecked(position);
                    }
                }), ParamUtils.convertParam(params));
    }

}
