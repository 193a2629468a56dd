/*
 * Shows the health centre screen: the user's profile, up to three of today's calendar records,
 * body-data tabs, per-illness indicator groups and a live step count. After views are bound,
 * initViews creates the step, calendar and guide presenters, loads records and the body-data list,
 * and calls back into showRecords and showBodyHealthList. When a step-counter sensor exists, a
 * started and bound step service feeds two loops: a 500 ms handler poll that refreshes the step
 * text, and a five-minute timer that reads the count again and uploads it. Visibility and resume
 * callbacks decide whether the intro dialog, the guide video or the bottom navigation is shown,
 * and onDestroy tears down the service binding, timer and handler messages.
 */
package com.obsavan.ui.homemvp.view.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseFragment;
import com.obsavan.ui.calender_mvp.adapter.CalenderAdapter;
import com.obsavan.ui.calender_mvp.presenter.CalenderPresenter;
import com.obsavan.ui.calender_mvp.entity.CalenderInfo;
import com.obsavan.ui.calender_mvp.view.iview.CalenderView;
import com.obsavan.ui.guidev2mvp.entity.ShowGuide;
import com.obsavan.ui.guidev2mvp.presenter.GuideStatusPresenter;
import com.obsavan.ui.guidev2mvp.view.callback.GuideShowView;
import com.obsavan.ui.homemvp.HomeRepository;
import com.obsavan.ui.homemvp.adapter.IllnessAdapter;
import com.obsavan.ui.homemvp.entity.BodyHealthData;
import com.obsavan.ui.homemvp.entity.DialogEntity;
import com.obsavan.ui.homemvp.entity.HealthDataIllness;
import com.obsavan.ui.homemvp.entity.IllnessData;
import com.obsavan.ui.homemvp.presenter.StepPresenter;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp;
import com.obsavan.ui.homemvp.view.contract.BodyHealthView;
import com.obsavan.widget.FixGridLayout;
import com.obsavan.widget.VideoViewCus;
import com.obsavan.widget.dialogfragment.HealthDataIntroDialog;
import com.obsavan.widget.RecycleViewScroll;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.statistics.Statistics;
import com.rentaria.util.LogUtils;
import com.rentaria.util.Utils;
import com.rentaria.util.date.DateUtils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.today.step.lib.TodayStepService;
import com.utils.ImageManager;
import com.utils.record.MediaManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.health_data_fragment)
public class HealthDataFragment extends BaseFragment implements CalenderView, GuideShowView, BodyHealthView {

    /**
     * Read in onResume: while true, the profile, records and body-data list are reloaded on the
     * next resume and the flag is cleared, so one reload happens per time it is set.
     */
    public static boolean needReload = false;
    private boolean isLoading;
    @ViewById
    RelativeLayout seeBySingleLayout;
    @ViewById
    RelativeLayout seeByIllnessLayout;
    @ViewById
    RelativeLayout singleItemLayout;
    @ViewById
    CircleImageView headerImage;
    @ViewById
    ImageView backImage;
    @ViewById
    ImageView singleArrow;
    @ViewById
    ImageView illnessArrow;
    @ViewById
    ImageView videoThumb;
    @ViewById
    View statusBarView;
    @ViewById
    VideoViewCus videoView;
    @ViewById
    Button startButton;
    @ViewById
    public RelativeLayout guideLayout;
    /**
     * 步数
     */
    public int stepCount;
    /**
     * Delay in milliseconds between handler polls of the step service; each 0x0000 message reposts
     * itself with this delay.
     */
    private long stepInterval = 500;

    private StepPresenter stepPresenter;
    private CalenderPresenter calenderPresenter;
    private CalenderAdapter calenderAdapter;

    private com.today.step.lib.IStepCounter stepService;
    private ServiceConnection serviceConnection;
    /**
     * Daemon timer, so it does not keep the process alive; initViews replaces it because a
     * cancelled Timer rejects new tasks.
     */
    private Timer timer = new Timer(true);
    /**
     * Holds the last value passed to setUserVisibleHint so onResume can tell whether this fragment
     * is the one the user sees.
     */
    private boolean isVisible;//保证视图可见值能够存储
    /**
     * Cleared after the first time the fragment becomes visible, so the intro dialog request is
     * made at most once per instance.
     */
    private boolean firstShow = true;
    private HealthDataIntroDialog introDialog;
    private GuideStatusPresenter guidePresenter;
    private LayoutInflater inflater;
    @ViewById
    SwipeRefreshLayout swipeRefresh;
    private IllnessAdapter illnessAdapter;
    @ViewById
    TextView nameText, titleText;
    @ViewById
    TextView ageText;
    @ViewById
    TextView timeText;
    @ViewById
    TextView numText;
    @ViewById
    TextView unitText;
    @ViewById
    TextView noDataText;
    @ViewById
    TextView seeAllDateText;
    @ViewById
    TextView stepText;
    @ViewById
    TextView stepNullText;
    @ViewById
    RecycleViewScroll illnessRecycler;
    @ViewById
    RecycleViewScroll todayRecycler;
    @ViewById
    FixGridLayout tabLayout;

    /**
     * Runs on the thread whose Looper it was created with, so the step text is touched there even
     * though the timer posts 0x0001 from its own thread.
     */
    private Handler stepHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by the five-minute timer; reads the count and uploads it.
                case 0x0001:
                    updateStepCount();
                    break;
                // Polling loop started from onServiceConnected: updates the text only when the
                // count changed and always reposts itself, so it runs until onDestroy removes the
                // handler's messages.
                case 0x0000:
                    if (stepService != null) {
                        int stepSum = 0;
                        try {
                            stepSum = stepService.getTodaySteps();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // For example a stored 1200 and a service value of 1205 updates the text
                        // to 1205; an equal value leaves the view untouched.
                        if (stepCount != stepSum) {
                            stepCount = stepSum;
                            if (stepText != null)
                                stepText.setText(stepCount + "");
                        }
                    }
                    // Reposted even when stepService is null, so the loop keeps running until its
                    // messages are removed.
                    stepHandler.sendEmptyMessageDelayed(0x0000, stepInterval);
                    break;
                default:
                    break;
            }
        }
    };

    @AfterViews
    void initViews() {
        // The back image is hidden on this screen.
        backImage.setVisibility(View.GONE);
        setStatusBarPadding(statusBarView);
        stepPresenter = new StepPresenter(context, this);
        calenderPresenter = new CalenderPresenter(context, this);
        guidePresenter = new GuideStatusPresenter(context, this);
        inflater = LayoutInflater.from(context);
        titleText.setText(R.string.tv_gxt_health_center);
        // userInfo is read from shared preferences here and re-read in later callbacks, since the
        // logged-in user can change while the fragment lives.
        userInfo = SPUtils.getUserInfo(context);
        illnessRecycler.setLayoutManager(new LinearLayoutManager(context));
        todayRecycler.setLayoutManager(new LinearLayoutManager(context));
        showUserInfo();
        // Results come back through showRecords and showBodyHealthList respectively.
        calenderPresenter.loadRecords();
        stepPresenter.loadList();
        // Both collapsible sections start closed, with the arrow icon matching the closed state
        // that onToggleClick checks.
        singleArrow.setImageResource(R.mipmap.glqr_btn_zk);
        singleItemLayout.setVisibility(View.GONE);
        illnessArrow.setImageResource(R.mipmap.glqr_btn_zk);
        illnessRecycler.setVisibility(View.GONE);
        setSwipeRefreshLayout(swipeRefresh, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Any current loading dialog is closed before each of the two loads.
                BaseSubscriber.closeCurrentLoadingDialog();
                calenderPresenter.loadRecords();
                BaseSubscriber.closeCurrentLoadingDialog();
                stepPresenter.loadList();
            }
        });
        // The step-counter feature constant exists from API 19, so the sensor check only runs on
        // those versions; otherwise the placeholder text replaces the step count.
        if (Build.VERSION.SDK_INT >= 19 && hasStepSensor()) {
            stepNullText.setVisibility(View.GONE);
            stepText.setVisibility(View.VISIBLE);
            //5分钟启动一次
            timer.cancel();
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message msg=new Message();
                    msg.what=0x0001;
                    stepHandler.sendMessage(msg);
                }
            }, 5 * 60 * 1000, 5 * 60 * 1000);
            bindStepService();
        }else {
            stepNullText.setVisibility(View.VISIBLE);
            stepText.setVisibility(View.GONE);
        }
    }

    /**
     * Uses getActivity, so it must run while the fragment is attached.
     */
    private boolean hasStepSensor() {
        return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
    }

    /**
     * 绑定计步服务
     */
    private void bindStepService() {
        // The service is started as well as bound, so it keeps running after unbindService in
        // onDestroy, as a started service does on Android.
        Intent intent = new Intent(getContext(), TodayStepService.class);
        getActivity().startService(intent);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Converts the binder into the IStepCounter interface so getTodaySteps can be
                // called across processes.
                stepService = com.today.step.lib.IStepCounter.Stub.asInterface(service);
                try {
                    stepCount = stepService.getTodaySteps();

                    if (stepText != null)
                        stepText.setText(stepCount + "");
                    BaseSubscriber.closeCurrentLoadingDialog();
                    BaseSubscriber.needToast = false;
                    // Uploads only for a logged-in user and a positive count; a count of 0 is
                    // shown but not sent.
                    if (userInfo != null && stepCount > 0) {
                        stepPresenter.uploadStepCount(stepCount);
                    }

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Removing pending 0x0000 messages first keeps a reconnect from starting a second
                // polling loop beside the first.
                stepHandler.removeMessages(0x0000);
                stepHandler.sendEmptyMessageDelayed(0x0000, stepInterval);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

        };

        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 更新步数
     */
    private void updateStepCount() {

        if (stepService != null) {
            try {
                stepCount = stepService.getTodaySteps();

                if (stepText != null)
                    stepText.setText(stepCount + "");
                LogUtils.e("=======================当前步数" + stepCount + "========================");
                // The user is re-read before uploading so a logout since initViews stops the
                // upload.
                userInfo = SPUtils.getUserInfo(context);
                if (userInfo != null && stepCount > 0) {
                    BaseSubscriber.closeCurrentLoadingDialog();
                    BaseSubscriber.needToast = false;
                    // The upload runs with the shared needToast flag cleared, the same as in the
                    // connect callback.
                    stepPresenter.uploadStepCount(stepCount);
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Statistics.sendModuleStatistic("type_heathy");
        // When visible, asks the guide presenter for the guide state, which returns through
        // showGuide; when hidden, stops any guide video, hides the guide and restores the bottom
        // navigation of the hosting HomeActivityMvp.
        if (isVisible)
            guidePresenter.loadGuideStatus();
        else {
            if (videoView != null && videoView.isPlaying())
                videoView.stopPlayback();
            if (guideLayout != null)
                guideLayout.setVisibility(View.GONE);
            // Casts context to HomeActivityMvp, so this fragment must be hosted by that activity.
            if (((HomeActivityMvp) context).bottomNavigation != null)
                ((HomeActivityMvp) context).bottomNavigation.setVisibility(View.VISIBLE);
        }

        if (needReload) {
            showUserInfo();
            BaseSubscriber.closeCurrentLoadingDialog();
            calenderPresenter.loadRecords();
            BaseSubscriber.closeCurrentLoadingDialog();
            stepPresenter.loadList();
            needReload = false;
        }

        // Resumes the calendar adapter paused in onPause or when the fragment was hidden.
        if (calenderAdapter != null)
            calenderAdapter.setPaused(false);
        super.onResume();

    }

    @Override
    public void onPause() {

        // Releases MediaManager and pauses the calendar adapter while the fragment is not in
        // front.
        MediaManager.release();
        if (calenderAdapter != null)
            calenderAdapter.setPaused(true);
        super.onPause();

    }

    /**
     * Can be called before initViews, which is why guidePresenter and calenderAdapter are
     * null-checked here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;

        // First visible call only: requests the intro dialog, and firstShow is cleared so later
        // calls skip it.
        if (isVisibleToUser && firstShow) {
            showIntroDialog();
            firstShow = false;
        }
        if (isVisibleToUser && guidePresenter != null)
            guidePresenter.loadGuideStatus();
        // When hidden, playback is released and the adapter paused, as in onPause.
        if (!isVisibleToUser) {
            MediaManager.release();
            if (calenderAdapter != null)
                calenderAdapter.setPaused(true);
        }
    }

    /**
     * Returns at once for a logged-out user; otherwise posts module and client type parameters to
     * the dialog endpoint and shows HealthDataIntroDialog only when the returned DialogEntity has
     * a non-null id. The stored introDialog is what showGuide checks to keep the guide video from
     * playing over the dialog.
     */
    public void showIntroDialog() {
        if (SPUtils.getUserInfo(context) == null)
            return;
        Map<String, Object> dialogParam = new HashMap<>();
        dialogParam.put("userId", SPUtils.getUserInfo(context).getUserId());
        dialogParam.put("userType", "type_user");
        dialogParam.put("moduleType", "type_heathy");
        dialogParam.put("clientType", "type_user");
        BaseSubscriber.needToast = false;
        new HomeRepository()
                .getDialog(new BaseSubscriber<>(Utils.context
                        , (SubscriberOnNextListener) o -> {
                    // The response is cast to BaseObjEntityV2 holding a DialogEntity; a null id
                    // means no dialog is shown.
                    if (((DialogEntity) ((BaseObjEntityV2) o).getMessage()).id != null) {
                        // The H5 page template and the returned id are passed to the dialog
                        // together with the health title.
                        introDialog = HealthDataIntroDialog
                                .getInstance(ApiConstants.getH5Url("medcare/dest/client/clientModules/index.html?id=%s")
                                        , ((DialogEntity) ((BaseObjEntityV2) o).getMessage()).id, getString(R.string.health));
                        introDialog.show(getFragmentManager(), "");
                    }
                }, o -> {
                }), ParamUtils.convertParam(dialogParam));
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo() {
        // Nothing is written when no user is stored, so views keep their earlier text.
        userInfo = SPUtils.getUserInfo(context);
        if (userInfo != null) {
            ImageManager.loadUrlImageUser(context, ApiConstants.getStaticResourceUrl(userInfo.headImageUrl), headerImage, userInfo.sex);
            nameText.setText(userInfo.realName);
            // Age text combines the sex and age fields separated by one space.
            String age = userInfo.sex + " " + userInfo.age;
            ageText.setText(age);
        }
    }

    /**
     * Start hides the guide and opens the start page; the other two ids collapse or expand their
     * section and swap the arrow icon.
     */
    @Click({R.id.btn_start, R.id.rl_see_by_single, R.id.rl_see_by_illness})
    void onToggleClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                if (videoView.isPlaying())
                    videoView.stopPlayback();
                if (guideLayout != null)
                    guideLayout.setVisibility(View.GONE);
                Navigator.openStartPage(context);
                break;
            case R.id.rl_see_by_single:
                // The current visibility of the section decides the direction of the toggle, so
                // the arrow always follows the section.
                if (singleItemLayout.getVisibility() == View.VISIBLE) {
                    singleArrow.setImageResource(R.mipmap.glqr_btn_zk);
                    singleItemLayout.setVisibility(View.GONE);
                } else {
                    singleArrow.setImageResource(R.mipmap.glqr_btn_sq);
                    singleItemLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_see_by_illness:
                if (illnessRecycler.getVisibility() == View.VISIBLE) {
                    illnessArrow.setImageResource(R.mipmap.glqr_btn_zk);
                    illnessRecycler.setVisibility(View.GONE);
                } else {
                    illnessArrow.setImageResource(R.mipmap.glqr_btn_sq);
                    illnessRecycler.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each id except the diary sends a module statistic before navigating; the calendar shortcut
     * and see-all link lead to the same calendar page.
     */
    @Click({R.id.tv_body_data, R.id.tv_health_date, R.id.tv_health_grade, R.id.tv_health_diary, R.id.tv_see_all_date})
    void onFunctionClick(View view) {
        switch (view.getId()) {
            case R.id.tv_body_data:
                Statistics.sendModuleStatistic("type_body_data");
                Navigator.openBodyData(context, null);
                break;
            case R.id.tv_health_date:
                Statistics.sendModuleStatistic("type_heathy_calendar");
                Navigator.openCalendar(context);
                break;
            case R.id.tv_see_all_date:
                Statistics.sendModuleStatistic("type_heathy_calendar");
                Navigator.openCalendar(context);
                break;
            case R.id.tv_health_grade:
                Statistics.sendModuleStatistic("type_heathy_test");
                Navigator.openHealthTest(context);
                break;
            case R.id.tv_health_diary:
                Navigator.openHealthDiary(context);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the refresh spinner, then builds the illness groups and the tabs from the same list.
     */
    @Override
    public void showBodyHealthList(BaseListEntityV2<BodyHealthData> datas) {
        swipeRefresh.setRefreshing(false);
        showIllnessList(datas.getMessage());
        fillTabs(datas.getMessage());
    }

    @Override
    public void refresh() {
        LogUtils.e("保存成功");
    }


    /**
     * Builds one tab per quota that has no illness id and selects the first tab. Works on a copy
     * so removing entries leaves the caller's list intact.
     */
    private void fillTabs(List<BodyHealthData> datas) {
        tabLayout.removeAllViews();
        final List<BodyHealthData> tabList = new ArrayList<>();
        tabList.addAll(datas);
        if (tabList != null && tabList.size() > 0) {
            //去掉属于疾病的指标
            ListIterator iterator = tabList.listIterator();
            while (iterator.hasNext()) {
                BodyHealthData element = (BodyHealthData) iterator.next();
                // Entries with an illness id are shown by showIllnessList instead, so they are
                // dropped from the tabs.
                if (!TextUtils.isEmpty(element.getIllnessId()))
                    iterator.remove();
            }
            List<Integer> indexList = new ArrayList<>();
            List<BodyHealthData> removeList = new ArrayList<>();
            //去重复元素
            for (int i = 0; i < tabList.size() - 1; i++) {
                BodyHealthData element = tabList.get(i);
                iterator = tabList.listIterator();
                int count = 0;
                while (iterator.hasNext()) {
                    BodyHealthData nextElement = (BodyHealthData) iterator.next();
                    if (i != count && count < tabList.size())
                        if (!indexList.contains(i))
                            if (element.getQuotaId().equals(nextElement.getQuotaId())) {
                                indexList.add(count);
                                removeList.add(element);
                            }
                    count++;
                }
            }
            // Removal happens after the scan, so indices used during the scan stay valid.
            for (BodyHealthData element : removeList) {
                tabList.remove(element);
            }
            for (BodyHealthData tab : tabList) {
                // Each tab's tag holds its quotaId, which updateTabState compares to find the
                // selected tab and its data.
                TextView tv = (TextView) inflater.inflate(R.layout.tv_index, null);
                tv.setText(tab.getQuotaName());
                tv.setTag(tab.getQuotaId());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Restyles every tab against the clicked one, so exactly the tabs sharing
                        // its tag appear selected and the values are filled from its data.
                        for (int i = 0; i < tabLayout.getChildCount(); i++) {
                            updateTabState(tv, (TextView) tabLayout.getChildAt(i), tabList);
                        }
                    }
                });
                tabLayout.addView(tv);
            }
            // The first tab starts selected, filling the value area without a click.
            if (tabLayout.getChildCount() > 0) {
                TextView firstTv = (TextView) tabLayout.getChildAt(0);
                updateTabState(firstTv, firstTv, tabList);
            }
        }
    }

    /**
     * Groups entries with a non-empty illness id by that id; each group becomes one
     * HealthDataIllness whose name and id come from its first entry. Group order follows HashMap
     * iteration, not the input order.
     */
    private void showIllnessList(List<BodyHealthData> datas) {
        List<HealthDataIllness> healthDataIllnessList = new ArrayList<>();
        Map<String, List<BodyHealthData>> map = new HashMap<>();
        for (BodyHealthData data : datas) {
            if (!TextUtils.isEmpty(data.getIllnessId()))
                if (map.containsKey(data.getIllnessId())) {
                    map.get(data.getIllnessId()).add(data);
                } else {
                    List<BodyHealthData> list = new ArrayList<>();
                    list.add(data);
                    map.put(data.getIllnessId(), list);
                }
        }

        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            List<BodyHealthData> bodyHealthDatas = map.get(iterator.next());
            if (bodyHealthDatas.size() > 0) {
                String illnessId = bodyHealthDatas.get(0).getIllnessId();
                String illnessName = bodyHealthDatas.get(0).getIllnessName();
                List<IllnessData> illnessDataList = new ArrayList<>(bodyHealthDatas.size());
                for (BodyHealthData element : bodyHealthDatas) {
                    String quotaName = element.getQuotaName();
                    String quotaId = element.getQuotaId();
                    List<BodyHealthData.QuotaData> quotaDataList = element.getQuotaData();
                    illnessDataList.add(new IllnessData(illnessName, illnessId, quotaName, quotaId, quotaDataList));
                }
                healthDataIllnessList.add(new HealthDataIllness(illnessName, illnessId, illnessDataList));
            }
        }
        // When no group exists the adapter is not replaced, so the recycler keeps whatever it
        // showed before.
        if (healthDataIllnessList.size() > 0) {
            illnessAdapter = new IllnessAdapter(context, healthDataIllnessList, false);
            isLoading = false;
            illnessRecycler.setAdapter(illnessAdapter);
            illnessAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getDateString() {
        // Today's date in the short format, used by the calendar presenter as the day to load.
        return DateUtils.getNow(DateUtils.FORMAT_SHORT);
    }

    @Override
    public void showRecords(boolean isRecord, List<CalenderInfo> resultList) {
        LogUtils.e("getDailyTaskFinish+++++++++++++++++++", gson.toJson(resultList));
        if (resultList != null) {
            // Shows at most three records: with five records, the first three are shown and the
            // see-all link appears; with three or fewer the link is hidden.
            if (resultList.size() > 3) {
                resultList = resultList.subList(0, 3);
                seeAllDateText.setVisibility(View.VISIBLE);
            } else
                seeAllDateText.setVisibility(View.GONE);
            // A new adapter is created on every load, so the pause state set in onPause or
            // onResume applies to this new instance from the next call.
            calenderAdapter = new CalenderAdapter(context, resultList, false);
            todayRecycler.setAdapter(calenderAdapter);
        }
    }

    @Override
    public void markCalendarDays(boolean isRecord, List<CalenderInfo> resultList) {

    }

    /**
     * Requires showRecords to have run, since calenderAdapter is dereferenced without a null
     * check; position indexes the trimmed list.
     */
    @Override
    public void markItemChecked(int position) {
        // Status 1 is the checked state the adapter renders; the whole list is redrawn.
        calenderAdapter.items.get(position).setStatus(1);
        calenderAdapter.notifyDataSetChanged();
    }

    public CalenderPresenter getCalenderPresenter() {
        return calenderPresenter;
    }

    /**
     * Styles tab against selectedTab. Values are filled only when tab is the selected one. An
     * entry with null or empty quotaData shows the no-data text and clears num, unit and time.
     */
    private void updateTabState(TextView selectedTab, TextView tab, List<BodyHealthData> datas) {
        // Tags are compared with equals, so tabs are matched by quotaId rather than by view
        // identity.
        if (selectedTab.getTag().equals(tab.getTag())) {
            tab.setTextColor(getResources().getColor(R.color.tv_bg_white_s1));
            tab.setBackgroundResource(R.drawable.btn_c1_small_unpress_v3);
            // Every entry with the selected quotaId writes the value views; after the
            // deduplication in fillTabs there is normally one, and the last one wins otherwise.
            for (BodyHealthData element : datas) {
                if (selectedTab.getTag().equals(element.getQuotaId())) {
                    if (element.getQuotaData() != null && element.getQuotaData().size() > 0) {
                        noDataText.setVisibility(View.GONE);
                        // The time text is left unchanged in this branch.
                        numText.setText(element.getNum());
                        unitText.setText(element.getUnit());
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                        numText.setText("");
                        unitText.setText("");
                        timeText.setText("");
                    }
                }
            }
        } else {
            tab.setTextColor(getResources().getColor(R.color.tv_bg_blue_c1));
            tab.setBackgroundResource(R.drawable.btn_c1_small_null_v3);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only bound when the sensor branch in initViews ran; unbinding here leaves the started
        // service running.
        if (serviceConnection != null)
            getActivity().unbindService(serviceConnection);
        if (timer != null)
            timer.cancel();
        // Passing null removes every pending message, which ends the self-reposting 0x0000 poll.
        stepHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is cancelled with the view; initViews creates a new one if the view is
        // rebuilt.
        if (timer != null)
            timer.cancel();
    }

    /**
     * Shows the guide overlay, hides the bottom navigation and plays the bundled guide video while
     * a thumbnail of its first frame fades out above it.
     */
    private void playGuideVideo() {
        videoThumb.setImageDrawable(ImageManager.getThumbnail(context, R.raw.guide_1));
        ((HomeActivityMvp) context).bottomNavigation.setVisibility(View.GONE);
        if (guideLayout != null)
            guideLayout.setVisibility(View.VISIBLE);
        // Plays the raw resource through an android.resource URI built from the package name and
        // resource id.
        videoView.setVideoPath("android.resource://" + context.getPackageName() + "/" + R.raw.guide_1);
        videoView.start();
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch restarts the video if it has stopped; returning false leaves the touch
                // to other handlers.
                if (!videoView.isPlaying())
                    videoView.start();
                return false;
            }
        });
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.video_gone);
        videoThumb.startAnimation(animation);
        // The thumbnail is set to GONE at the end of the fade so it no longer covers the video.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                videoThumb.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The video view runs its own scale animation alongside the thumbnail fade.
        Animation scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.video_scale);
        videoView.startAnimation(scaleAnimation);
    }


    @Override
    public void showGuide(ShowGuide showGuide) {
        // The guide is hidden when there is no guide state, it is not to be shown, or the intro
        // dialog is on screen, so the video never plays over the dialog; otherwise it plays.
        if (showGuide == null || !showGuide.isShow() || (introDialog != null && introDialog.getDialog() != null && introDialog.getDialog().isShowing())) {
            if (videoView != null && videoView.isPlaying())
                videoView.stopPlayback();
            if (guideLayout != null)
                guideLayout.setVisibility(View.GONE);
        } else
            playGuideVideo();
        // The bottom navigation is hidden only when the guide is to be shown and no intro dialog
        // is on screen; in every other case it is made visible.
        if ((introDialog == null || introDialog.getDialog() == null || !introDialog.getDialog().isShowing()) && !(showGuide == null || !showGuide.isShow()))
            ((HomeActivityMvp) context).bottomNavigation.setVisibility(View.GONE);
        else
            ((HomeActivityMvp) context).bottomNavigation.setVisibility(View.VISIBLE);
    }
}
