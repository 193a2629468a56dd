/*
 * Shows the logged-in user's ACS follow-up records in a pull-to-refresh list and offers entry
 * points to related screens. After the views are bound, initViews creates the presenter and
 * requests the list. Pull-to-refresh and each change to visible request the list again with the
 * same query. Results arrive in showManagerList, which stops the spinner and swaps in a new
 * adapter for a non-empty list.
 */
package com.obsavan.ui.acs.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.acs.adapter.AcsRecordAdapter;
import com.obsavan.ui.acs.entity.ACSManagerListEntity;
import com.obsavan.ui.acs.presenter.AcsRecordListPresenter;
import com.obsavan.ui.acs.view.callback.ManagerListView;
import com.obsavan.ui.base.view.BaseFragment;
import com.obsavan.widget.RecycleViewScroll;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.acs_fragment)
public class AcsFragment extends BaseFragment implements ManagerListView {
    @ViewById
    SwipeRefreshLayout refreshLayout;
    @ViewById
    View appBarLayout;

    @ViewById
    RecycleViewScroll recordList;//随访记录列表

    @ViewById
    TextView riskEvaluationText;//出院前风险分层

    @ViewById
    TextView treatDeviceText;//治疗装置

    @ViewById
    TextView regularFollowUpText;//定期随访记录单

    @ViewById
    TextView healthGuideText;//健康指导

    @ViewById
    TextView notificationText;//提醒

    @ViewById
    RelativeLayout noDataLayout; // 无数据界面

    private AcsRecordListPresenter presenter;

    private boolean loading;

    @AfterViews
    void initViews() {
        setStatusBarPadding(appBarLayout);
        loading = true;
        // The presenter must exist before the first load. Until this line runs, presenter is null,
        // and setUserVisibleHint skips its reload.
        presenter = new AcsRecordListPresenter(context, this);
        recordList.setLayoutManager(new LinearLayoutManager(context));
        presenter.loadRecordList(buildQueryParams());
        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                presenter.loadRecordList(buildQueryParams());
            }
        });
    }

    /**
     * Each time the fragment becomes visible, any open loading dialog is closed first and then the
     * list is reloaded if the views have been set up.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            BaseSubscriber.closeCurrentLoadingDialog();
            if (presenter != null) presenter.loadRecordList(buildQueryParams());
        }
    }

    /**
     * Risk evaluation and regular follow-up both open the record activity and differ only in the
     * title string placed in the bundle. Treat device and health guide open their screens with a
     * null bundle.
     */
    @Click({R.id.tv_risk_evaluation, R.id.tv_regular_follow_up,
            R.id.tv_treat_device, R.id.tv_health_guide})
    void onEntryClick(View view) {
        switch (view.getId()) {
            case R.id.tv_risk_evaluation:
                // bundle is an inherited field that is reassigned on each click, so an earlier
                // click's extras are replaced rather than reused.
                bundle = new Bundle();
                bundle.putSerializable("title", getString(R.string.risk_evaluation));
                Navigator.goAcsRecordActivity(context, bundle);
                break;
            case R.id.tv_treat_device://治疗装置
                Navigator.goTreatDeviceActivity(context, null);
                break;
            case R.id.tv_regular_follow_up://定期随访记录单
                bundle = new Bundle();
                bundle.putSerializable("title", getString(R.string.regular_follow_up));
                Navigator.goAcsRecordActivity(context, bundle);
                break;
            case R.id.tv_health_guide:
                Navigator.goHealthGuideActivity(context, null);
                break;
        }
    }

    /**
     * recordType is sent as an empty string. The user id is read from stored user info on every
     * call, so each reload uses whatever id is stored at that moment.
     */
    public Map<String, Object> buildQueryParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("recordType", "");
        map.put("recordTargetUserId", SPUtils.getUserInfo(context).userId);
        return map;
    }

    @Override
    public void showManagerList(List<ACSManagerListEntity> entities) {
        // The refresh stops on every callback, including the null sent on error, so a failed load
        // also ends the spinner.
        refreshLayout.setRefreshing(false);
        loading = false;
        // A null or empty result leaves both the no-data layout and any earlier adapter unchanged.
        // Only a non-empty list hides the no-data layout and replaces the adapter.
        if (entities != null && entities.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            AcsRecordAdapter adapter = new AcsRecordAdapter(context, entities, false);
            recordList.setAdapter(adapter);
        }
    }
}
