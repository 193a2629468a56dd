/*
 * Shows a paged list of case records for one user: the user id from the intent, or the signed-in
 * user when that extra is empty. initViews sets up the title, the intro dialog, pull-to-refresh,
 * endless scrolling and an RxBus listener, then asks CaseListPresenter for page 1. Every later
 * reload also goes through the presenter, which answers by calling showCaseInfoPage. The inherited
 * pageIndex, pageSize and hasMore fields are shared by the refresh handler, the scroll listener,
 * the event listener and showCaseInfoPage. Each request path sets or advances pageIndex before
 * calling loadCases, and showCaseInfoPage reads it to choose between replacing and appending rows.
 */
package com.obsavan.ui.casemanagementmvp.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseFragmentActivity;
import com.obsavan.ui.casemanagementmvp.adapter.CaseListAdapter;
import com.obsavan.ui.casemanagementmvp.entity.AddCaseEvent;
import com.obsavan.ui.casemanagementmvp.entity.CaseInfoList;
import com.obsavan.ui.casemanagementmvp.presenter.CaseListPresenter;
import com.obsavan.ui.casemanagementmvp.status.CaseStatus;
import com.obsavan.ui.casemanagementmvp.view.callback.CaseInfoPageView;
import com.obsavan.ui.homemvp.HomeRepository;
import com.obsavan.ui.homemvp.entity.DialogEntity;
import com.obsavan.widget.dialogfragment.HealthDataIntroDialog;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EActivity(R.layout.cause_list_activity_v2)
public class CaseListActivityMvp extends BaseFragmentActivity implements CaseInfoPageView {

    @ViewById(R.id.app_bar_layout)
    View appBarLayout;

    @ViewById(R.id.tv_title)
    TextView titleView;


    @ViewById(R.id.tv_right)
    TextView rightView;

    @ViewById(R.id.rcv_content)
    RecyclerView recyclerView;

    @ViewById(R.id.sw_refresh)
    SwipeRefreshLayout refreshLayout;

    @ViewById(R.id.rl_none_data)
    RelativeLayout noDataLayout;


    private CaseListAdapter adapter;

    /**
     * Id whose cases are loaded and which is handed to the upload screen; it is set once in
     * initViews.
     */
    private String userId;

    public static boolean isEnabled = false;

    /**
     * Created in initViews before any load call; the refresh, scroll and event paths all call it
     * and depend on it being set.
     */
    private CaseListPresenter presenter;

    @SuppressWarnings("ResourceType")
    @AfterViews
    void initViews(){
        setStatusBarPadding(appBarLayout);
        // The presenter must exist before the refresh listener, the scroll listener and the first
        // load below can call it.
        presenter = new CaseListPresenter(context,this);
        titleView.setText(R.string.case_managerment);

        // The inherited userInfo is filled here because the fallback for an empty intent id reads
        // userInfo.userId.
        userInfo = SPUtils.getUserInfo(context);
        showIntroDialog();
        //getIntent来的userId
        userId = getIntent().getStringExtra("intent_userid");
        //如果为空,切换的是自己
        userId = TextUtils.isEmpty(userId) ? userInfo.userId:userId;

        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, so showCaseInfoPage builds a new adapter instead
                // of appending to the old one.
                pageIndex = 1;
                // Closes any loading dialog left open by an earlier request before the new request
                // starts.
                BaseSubscriber.closeCurrentLoadingDialog();
                presenter.loadCases(userId,pageIndex,pageSize);
            }
        });
        initRecyclerView();
        presenter.loadCases(userId,pageIndex,pageSize);
        // Each AddCaseEvent posted on the RxBus reloads from page 1, so a newly added case shows
        // up; the subscription is kept in the inherited subscription field.
        subscription = RxBus.getDefault().toObservable(AddCaseEvent.class)
                .subscribe(new Action1<AddCaseEvent>() {
                    @Override
                    public void call(AddCaseEvent addCauseEvent) {
                        pageIndex = 1;
                        presenter.loadCases(userId, pageIndex, pageSize);
                    }
                });

    }

    @Click(R.id.iv_back)
    void onBackClick(){
        appManager.finishActivity(CaseListActivityMvp.this);
    }

    @Click(R.id.btn_to_upload)
    void onUploadClick(){
        bundle = new Bundle();
        // The patient id sent to the upload screen is the same userId whose list is shown, which
        // may differ from the signed-in user.
        bundle.putSerializable("INTENT_PATIENT_ID",userId);
        Navigator.startUploadCase(context,bundle);
    }

    /**
     * Requests an intro dialog for this module using the signed-in user's id from SPUtils, not the
     * intent userId. Errors are ignored, so a failed request simply shows nothing.
     */
    public void showIntroDialog(){
        Map<String, Object> params = new HashMap<>();
        params.put("userId", SPUtils.getUserInfo(Utils.context).getUserId());
        params.put("userType","type_user");
        params.put("moduleType","type_cause_book");
        params.put("clientType","type_user");
        // needToast is a static flag on BaseSubscriber, so setting it here is not limited to this
        // one request.
        BaseSubscriber.needToast = false;
        new HomeRepository().getDialog(new BaseSubscriber<BaseObjEntityV2<DialogEntity>>(Utils.context,
                new SubscriberOnNextListener<BaseObjEntityV2<DialogEntity>>() {
                    @Override
                    public void onNext(BaseObjEntityV2<DialogEntity> entity) {
                        // The dialog is shown only when the reply carries a non-null id; that id
                        // is passed with the page URL template.
                        if (entity.getMessage().id!=null){
                            HealthDataIntroDialog.getInstance(ApiConstants.getH5Url(("medcare/dest/client/clientModules/index.html?id=%s")),
                                    entity.getMessage().id,getString(R.string.case_managerment)).show(getSupportFragmentManager(),"");
                        }
                    }
                }, new SubscriberOnErrorListener() {
            @Override
            public void onError(Object message) {

            }
        }),ParamUtils.convertParam(params));
    }


    private void initRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A new page is requested only when the list has reached its bottom and the last
                // response reported more rows.
                if (RecyclerViewUtils.onBottom(recyclerView) && hasMore) {
                    // Cleared until the response for this page sets it again.
                    hasMore = false;
                    // pageIndex moves past 1 before the request, so the response is appended
                    // rather than replacing the list.
                    pageIndex++;
                    //强制关闭之前的彻底
                    BaseSubscriber.closeCurrentLoadingDialog();
                    presenter.loadCases(userId, pageIndex, pageSize);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }

    @Override
    public void showCaseInfoPage(BasePagerListEntityV2<CaseInfoList> data) {
        // Stops the refresh spinner whatever the result is, including an empty page.
        refreshLayout.setRefreshing(false);
        int resultLength = data.getMessage().getList().size();

        // An empty page only shows the no-data layout; hasMore and the adapter are left as they
        // were.
        if (resultLength<1){
            noDataLayout.setVisibility(View.VISIBLE);
        }else{
            if (noDataLayout.getVisibility()==View.VISIBLE){
                noDataLayout.setVisibility(View.GONE);
            }
            // Example: with pageSize 10, pageIndex 3 and allRow 25, 30 >= 25 gives hasMore false;
            // with allRow 31 it stays true.
            if (pageSize * pageIndex >= data.getMessage().getAllRow()) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            // Deleted records (status 10) are left out of every page. On page 1 the adapter is replaced;
            // later pages are appended through appendItems.
            //在这里过滤掉状态为10的记录
            List<CaseInfoList> filterList = new ArrayList<>();
            for (int i = 0; i < resultLength; i++) {

                // Filtering runs after hasMore is computed, so a page may show fewer than pageSize
                // rows while more pages remain.
                if (data.getMessage().getList().get(i).getStatus()!=CaseStatus.DELETED.code){
                    filterList.add(data.getMessage().getList().get(i));
                }
            }
            if (pageIndex == 1) {
                adapter = new CaseListAdapter(context,filterList,hasMore);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                adapter.appendItems(filterList,hasMore);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
