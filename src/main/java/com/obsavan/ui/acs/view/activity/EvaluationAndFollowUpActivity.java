/*
 * Shows the signed-in user's follow-up records or discharge risk-assessment records, picking the
 * kind by comparing the intent's "title" extra with the regular follow-up string resource. init
 * creates the presenter, sets the title and list, decides the record type, shows an adapter with
 * no list, then requests records. Pull-to-refresh repeats the same request through buildParams.
 * The presenter answers through showManagerList, which stops the refresh spinner and swaps in a
 * new adapter when records arrive. isRegularFollowUp is shared by buildParams and both adapters,
 * so it is set before the first load.
 */
package com.obsavan.ui.acs.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.acs.adapter.ManagerListAdapter;
import com.obsavan.ui.acs.entity.ACSManagerListEntity;
import com.obsavan.ui.acs.presenter.AcsRecordListPresenter;
import com.obsavan.ui.acs.view.callback.ManagerListView;
import com.obsavan.ui.base.view.BaseActivity;
import com.rentaria.util.sp.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.acs_follow_up_activity)
public class EvaluationAndFollowUpActivity extends BaseActivity implements ManagerListView {

    @ViewById
    TextView titleView;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById
    RelativeLayout noDataLayout;
    @ViewById
    View appBarLayout;

    /**
     * True only when the title extra equals the regular follow-up string; it decides both the
     * requested record type and the adapter's mode.
     */
    private boolean isRegularFollowUp;
    private AcsRecordListPresenter presenter;

    @AfterViews
    void init() {
        setStatusBarPadding(appBarLayout);
        presenter = new AcsRecordListPresenter(context, this);
        titleView.setText(getIntent().getStringExtra("title"));
        setupList();

        // For example, a title equal to that string requests "AFTERDISCHARGE_FLOWUP"; any other
        // title, or a missing one, requests "BEFORE_DISCHARGE_RISK_ASSESSMENT".
        if (getString(R.string.regular_follow_up).equals(getIntent().getStringExtra("title"))) {
            isRegularFollowUp = true;
        } else {
            isRegularFollowUp = false;
        }

        // The list view gets an adapter right away, before the presenter has returned any records.
        recyclerView.setAdapter(new ManagerListAdapter(context, null, false, isRegularFollowUp));
        //获取随访记录列表
        presenter.loadRecordList(buildParams());
    }

    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        setSwipeRefreshLayout(swipeRefreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadRecordList(buildParams());
            }
        });
    }

    @Click(R.id.rl_left)
    void goBack() {
        appManager.finishActivity();
    }

    /**
     * Builds a fresh map on each call, so a refresh always uses the current mode and the user id
     * currently stored.
     */
    public Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (isRegularFollowUp) {
            map.put("recordType", "AFTERDISCHARGE_FLOWUP");
        } else {
            map.put("recordType", "BEFORE_DISCHARGE_RISK_ASSESSMENT");
        }
        map.put("recordTargetUserId", SPUtils.getUserInfo(context).userId);
        return map;
    }

    @Override
    public void showManagerList(List<ACSManagerListEntity> list) {
        swipeRefreshLayout.setRefreshing(false);
        // A null or empty result only stops the spinner: the no-data layout and the adapter
        // already shown stay as they were.
        if(list != null && list.size() > 0){
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setAdapter(new ManagerListAdapter(context, list, false, isRegularFollowUp));
        }
    }
}
