/*
 * Shows a month calendar limited to the previous, current and next month, with a task list for the
 * selected day below it. On setup it fixes the range and weekday labels, adds the today and
 * selection decorators, and asks the presenter for the month's statuses and the selected day's
 * tasks. The presenter answers through the CalenderView callbacks, which rebuild the list adapter
 * or add coloured dot decorators. Selecting a date reloads the day list. Changing month reloads
 * statuses and the title. The static needRefresh flag makes onResume reload the day list.
 */
package com.obsavan.ui.calender_mvp.view.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseFragmentActivity;
import com.obsavan.ui.calender_mvp.adapter.CalenderAdapter;
import com.obsavan.ui.calender_mvp.decorator.EventDotDecorator;
import com.obsavan.ui.calender_mvp.decorator.SelectorDecorator;
import com.obsavan.ui.calender_mvp.decorator.TodayDecorator;
import com.obsavan.ui.calender_mvp.presenter.CalenderPresenter;
import com.obsavan.ui.calender_mvp.entity.CalenderInfo;
import com.obsavan.ui.calender_mvp.view.iview.CalenderView;
import com.obsavan.ui.homemvp.HomeRepository;
import com.obsavan.ui.homemvp.entity.DialogEntity;
import com.obsavan.ui.homemvp.view.fragment.HealthDataFragment;
import com.obsavan.widget.WeightUtils;
import com.obsavan.widget.dialogfragment.HealthDataIntroDialog;
import com.obsavan.widget.RecycleViewScroll;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.util.LogUtils;
import com.rentaria.util.Utils;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.utils.record.MediaManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 健康日历界面
 */
@EActivity(R.layout.calender_main_activity)
public class CalenderMainActivity extends BaseFragmentActivity implements CalenderView {

    /**
     * 日历控件
     */
    @ViewById
    MaterialCalendarView calendarView;

    /**
     * 日历拓展任务列表RecycleView
     */
    @ViewById
    RecycleViewScroll rcvContent;

    /**
     * 日历标题
     */
    @ViewById
    TextView tvTitle;

    /**
     * 日程任务列表适配器
     */
    private CalenderAdapter adapter;

    /**
     * 日程任务列表获取和完成打卡Presenter
     */
    private CalenderPresenter presenter;

    /**
     * 日程刷新
     */
    public static boolean needRefresh = false;

    /**
     * 当前日历月份，在月份切换的时候更新
     */
    private CalendarDay currentMonth;

    /**
     * 初始化方法
     * 1. 初始化MaterialView，作为日历控件
     * 2. 配置日历
     * 3. 初始化RecycleView，配置LinearLayoutManager
     */
    @AfterViews
    void initViews() {

        // The stored user is needed later by onMoreClick to fill the medicine screen's extras.
        user = SPUtils.getUserInfo(context);

        calendarView.setTopbarVisible(false);

        // The presenter must exist before the loads below and before any calendar listener
        // installed by setupCalendar can fire.
        presenter = new CalenderPresenter(context, this);
        rcvContent.setLayoutManager(new LinearLayoutManager(context));

        // 当前日期配置为当前的文字时间
        tvTitle.setText(DateUtils.format(calendarView.getCurrentDate().getDate(), DateUtils.FORMAT_SHORT_CN_NOT_DAY_CN));

        // 配置日历
        setupCalendar(calendarView);

        // 指导页面
        showIntroDialog();

        // 加载当月任务状态列表
        presenter.loadStatusList(DateUtils.format(calendarView.getCurrentDate().getDate(), DateUtils.FORMAT_SHORT_CN_NOT_DAY));

        // 加载日程任务列表
        presenter.loadRecords();

        // 记录当前月份
        currentMonth = calendarView.getCurrentDate();

    }

    /**
     * 显示指导页
     */
    public void showIntroDialog() {
        // 请求接口获取指导页面对应的id
        Map<String, Object> params = new HashMap<>();
        // The guide request uses the stored user plus fixed type strings that identify the health
        // calendar module.
        params.put("userId", SPUtils.getUserInfo(Utils.context).getUserId());
        params.put("userType", "type_user");
        params.put("moduleType", "type_heathy_calendar");
        params.put("clientType", "type_user");
        // needToast is static, so switching off the error toast here affects every BaseSubscriber,
        // not just this request.
        BaseSubscriber.needToast = false;
        HomeRepository homeRepository = new HomeRepository();
        homeRepository.getDialog(new BaseSubscriber<BaseObjEntityV2<DialogEntity>>(Utils.context,
                new SubscriberOnNextListener<BaseObjEntityV2<DialogEntity>>() {
                    @Override
                    public void onNext(BaseObjEntityV2<DialogEntity> dialogEntityBaseObjEntityV2) {
                        // The guide dialog opens only when the response carries an id. That id is
                        // passed together with the H5 page URL template and the screen title.
                        if (dialogEntityBaseObjEntityV2.getMessage().id != null) {
                            String id = dialogEntityBaseObjEntityV2.getMessage().id;
                            HealthDataIntroDialog.getInstance(ApiConstants.getH5Url("medcare/dest/client/clientModules/index.html?id=%s"), id, getString(R.string.health_calender)).show(getSupportFragmentManager(), "");
                        }

                    }
                },
                new SubscriberOnErrorListener() {
                    // Errors are ignored, and the screen works without the guide.
                    @Override
                    public void onError(Object o) {

                    }
                }), ParamUtils.convertParam(params));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is created only after the first successful day-list response, so it may
        // still be null here.
        if (adapter != null) {
            adapter.setPaused(false);
        }
        // Set by onMoreClick before leaving for another screen. It is cleared after one reload so
        // that later resumes don't fetch again.
        if (needRefresh) {
            presenter.loadRecords();
            needRefresh = false;
        }
    }

    @Override
    protected void onPause() {
        // Releases MediaManager and flags the adapter as paused before the activity goes to the
        // background.
        MediaManager.release();
        if (adapter != null) {
            adapter.setPaused(true);
        }
        super.onPause();
    }

    /**************************************************
     * 日历监听方法
     **************************************************/

    // 返回
    @Click(R.id.iv_back)
    void onBackClick() {
        activityUtils.finishActivity(this);
    }

    // 日历跳转到今日
    @Click(R.id.iv_cd)
    void onTodayClick() {
        // Only scrolls the visible page to today's month. The selected date is left unchanged.
        calendarView.setCurrentDate(Calendar.getInstance());
    }

    // 弹出更多操作菜单
    @Click(R.id.iv_add_task)
    void onMoreClick() {
        // Index 0 opens check-in, 1 opens medicine entry with the user's id, name and account, and
        // 3 opens records. Any other index opens nothing but still sets the refresh flags below.
        WeightUtils.showSelectPopwindow(context, calendarView, new WeightUtils.SingleSelectionViewClickCallBack() {
            @Override
            public void onCall(int index) {
                switch (index) {
                    case 0:
                        extras = new Bundle();
                        extras.putInt("type", 0);
                        Navigator.toAddCheckIn(context, extras);
                        break;
                    case 1:
                        extras = new Bundle();
                        extras.putSerializable("userId", user.getUserId());
                        extras.putSerializable("userId_name", user.getRealName());
                        extras.putSerializable("phone", user.getAccount());
                        Navigator.openMedicineAdd(context, extras);
                        break;
                    case 3:
                        Navigator.toRecords(context);
                        break;
                    default:
                        break;
                }
                // Set for every choice, so the day list reloads on return and HealthDataFragment
                // is also flagged to reload.
                needRefresh = true;
                HealthDataFragment.needReload = true;
            }
        });
    }


    /**************************************************
     * 表格控件显示/切换监听方法 实现CalenderView的方法
     **************************************************/

    @Override
    public String getDateString() {
        // Falls back to today's date when the calendar isn't bound or nothing is selected, so the
        // first loadRecords in initViews requests today.
        return calendarView != null && calendarView.getSelectedDate() != null ? DateUtils.format(calendarView.getSelectedDate().getDate(), DateUtils.FORMAT_SHORT) : DateUtils.getNow(DateUtils.FORMAT_SHORT);
    }

    // 获取当前时间对应的任务列表
    @Override
    public void showRecords(boolean success, List<CalenderInfo> records) {
        if (success) {
            // A null or empty result becomes a fresh list, so the header below can still be
            // inserted.
            if (records == null || records.size() <= 0) {
                records = new ArrayList<>(1);
            }
            // Index 0 always holds a header built from the selected date, so real tasks start at
            // index 1 of the list handed to the adapter.
            records.add(0, new CalenderInfo(DateUtils.formatTimeToYW(getDateString())));
            // A new adapter is built on every successful load instead of updating the existing
            // one.
            adapter = new CalenderAdapter(context, records, false);
            rcvContent.setAdapter(adapter);
        }
    }

    /**
     * 获取到日历上对应的所有任务列表
     */
    @Override
    public void markCalendarDays(boolean success, List<CalenderInfo> records) {
        if (success) {
            List<String> unMarkerList = new ArrayList<>();
            List<String> markedDays = new ArrayList<>(records.size());

            // The number of days in the month currently shown, for example 30 for a June.
            int currentDay = calendarView.getCurrentDate().getCalendar().getActualMaximum(Calendar.DATE);

            // 生成当前月份的所有日期
            for (int i = 1; i <= currentDay; i++) {
                int tempYear = currentMonth.getYear();
                int tempMonth = currentMonth.getMonth();
                // Builds keys of the form year-month-day with a 1-based month and no zero padding.
                // With CalendarDay month 5 and i = 7, the key ends in -6-7.
                unMarkerList.add(tempYear + "-" + (tempMonth + 1) + "-" + (i > 0 ? (0 + i) : i));
            }

            for (CalenderInfo tempDay : records) {
                // Days with status 1 get the blue dot. Every day the server returns, whatever its
                // status, is removed from the orange list, and remove matches only an identical
                // string.
                if (tempDay.getStatus() == 1) {
                    markedDays.add(tempDay.getDate());
                }
                unMarkerList.remove(tempDay.getDate());
            }

            // Days the server did not return get the orange dot, and status-1 days get the blue
            // one.
            decorateDays(calendarView, unMarkerList, CALENDAR_UNMARKED_DAYS);
            decorateDays(calendarView, markedDays, CALENDAR_MARKED_DAYS);
        }
    }

    /**
     * 提交成功后，直接刷新本地列表
     *
     * @param position 列表中的位置
     */
    @Override
    public void markItemChecked(int position) {
        // Updates the row locally instead of refetching the day list. It then reloads the month
        // statuses so that day's dot can change.
        adapter.items.get(position).setStatus(1);
        adapter.notifyDataSetChanged();
        BaseSubscriber.closeCurrentLoadingDialog();
        // 需要重新获取日历数据，进行日历变色
        getPresenter().loadStatusList(DateUtils.format(calendarView.getCurrentDate().getDate(), DateUtils.FORMAT_SHORT_CN_NOT_DAY));
    }

    /**************************************************
     * 表格控件显示/星期日期
     **************************************************/

    // 配置日历
    private void setupCalendar(MaterialCalendarView widget) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);

        // 配置日历显示的时间
        int begYY = currentMonth - 1 < 0 ? currentYear - 1 : currentYear;
        // The range runs from the 1st of the previous month to the last day of the next month,
        // wrapping the year. In January (month 0) it starts in December of the previous year; in
        // December (month 11) it ends in January of the next year.
        int begMM = currentMonth - 1 < 0 ? 11 : currentMonth - 1;
        int endYY = currentMonth + 1 >= 12 ? currentYear + 1 : currentYear;
        int endMM = currentMonth + 1 >= 12 ? 0 : currentMonth + 1;
        Calendar lastMonthCalender = Calendar.getInstance();
        // Day 1 of the end month is set only so Calendar can report that month's length, for
        // example 28 or 29 for February.
        lastMonthCalender.set(endYY, endMM, 1);
        int lastDayOfMonth = lastMonthCalender.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 设置日历的最大显示月份
        widget.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY) // 星期一为每星期的开始
                .setMinimumDate(CalendarDay.from(begYY, begMM, 1)) // 只显示当前的的上下各一个月
                .setMaximumDate(CalendarDay.from(endYY, endMM, lastDayOfMonth))
                .setCalendarDisplayMode(com.prolificinteractive.materialcalendarview.CalendarMode.MONTHS)
                .commit();

        // 配置星期显示
        widget.setWeekDayFormatter(new WeekDayFormatter() {
            @Override
            public CharSequence format(int dayOfWeek) {
                String day = "";
                // dayOfWeek follows the Calendar constants, 1 = Sunday through 7 = Saturday. Any
                // other value yields an empty label.
                switch (dayOfWeek) {
                    case 1:
                        day = "日";
                        break;
                    case 2:
                        day = "一";
                        break;
                    case 3:
                        day = "二";
                        break;
                    case 4:
                        day = "三";
                        break;
                    case 5:
                        day = "四";
                        break;
                    case 6:
                        day = "五";
                        break;
                    case 7:
                        day = "六";
                        break;
                }
                return day;
            }
        });

        // The today and selector decorators are added once here. Dot decorators are added later,
        // as each status response arrives.
        setDecorators(widget);

        widget.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // The presenter reads the newly selected day back through getDateString.
                presenter.loadRecords();
            }
        });

        // 设置月份切换监听
        widget.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // currentMonth is updated first because markCalendarDays builds its day keys from
                // it when the status response arrives.
                CalenderMainActivity.this.currentMonth = date;
                tvTitle.setText(DateUtils.format(date.getDate(), DateUtils.FORMAT_SHORT_CN_NOT_DAY_CN));
                presenter.loadStatusList(DateUtils.format(date.getDate(), DateUtils.FORMAT_SHORT_CN_NOT_DAY));
            }
        });

    }

    /**
     * 设置日历控件的显示
     */
    private void setDecorators(MaterialCalendarView widget) {
        widget.addDecorators(
                new TodayDecorator(this),
                new SelectorDecorator(this)
        );
    }

    /**
     * These are ids used by decorateDays, not colours. They choose between the orange and blue
     * colour resources.
     */
    private static final int CALENDAR_UNMARKED_DAYS = 111;

    private static final int CALENDAR_MARKED_DAYS = 112;

    /**
     * 标志有日历任务的日程
     */
    private void decorateDays(MaterialCalendarView calendar, List<String> dates, int color) {
        // Null inputs or a negative id add nothing. An unknown non-negative id also adds nothing,
        // because no decorator is built.
        if (calendar == null || dates == null || color < 0) {
            return;
        }
        EventDotDecorator decorator = null;
        switch (color) {
            case CALENDAR_UNMARKED_DAYS:
                decorator = new EventDotDecorator(getResources().getColor(R.color.orange_v2), toCalendarDays(dates));
                break;
            case CALENDAR_MARKED_DAYS:
                decorator = new EventDotDecorator(getResources().getColor(R.color.tv_bg_blue_c1), toCalendarDays(dates));
                break;
            default:
                break;
        }
        if (decorator != null) {
            calendar.addDecorators(new DayViewDecorator[]{decorator});
        }
    }

    /**
     * 将"年-月-日"格式的日期字符串转换为CalendarDay集合
     */
    private Collection<CalendarDay> toCalendarDays(List<String> dates) {
        Set<CalendarDay> calendarDays = new HashSet<>(dates.size());
        for (String tempDay : dates) {
            LogUtils.e("----------------------------------------------------", tempDay);
            String[] dateStrs = tempDay.split("-");
            // Expects year-month-day strings with a 1-based month and converts to CalendarDay's
            // 0-based month, so -6-5 becomes month 5, day 5. Strings without exactly three parts
            // are skipped. Non-numeric parts make Integer.valueOf throw NumberFormatException.
            if (dateStrs != null && dateStrs.length == 3) {
                calendarDays.add(
                        CalendarDay.from(
                                Integer.valueOf(dateStrs[0]),
                                Integer.valueOf(dateStrs[1]) - 1,
                                Integer.valueOf(dateStrs[2])
                        )
                );
            }
        }
        return calendarDays;
    }

    /**
     * Used by markItemChecked to reload the month statuses.
     */
    public CalenderPresenter getPresenter() {
        return presenter;
    }
}
