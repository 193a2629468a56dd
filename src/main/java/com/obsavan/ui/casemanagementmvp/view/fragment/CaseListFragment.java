/*
 * Shows a patient's cases as a paged list: it asks CaseListPresenter for a page, and the presenter
 * answers through showCaseInfoPage. The page, pageSize and hasMore state comes from BaseFragment.
 * Swipe refresh and a new AddCaseEvent both reset to page 1, which rebuilds the adapter. Scrolling
 * to the bottom requests the next page, which is appended. The fragment must be created through
 * newInstance so the Impl subclass binds the views before initViews runs.
 */
package com.obsavan.ui.casemanagementmvp.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseFragment;
import com.obsavan.ui.casemanagementmvp.adapter.CaseListAdapter;
import com.obsavan.ui.casemanagementmvp.entity.AddCaseEvent;
import com.obsavan.ui.casemanagementmvp.entity.CaseInfoList;
import com.obsavan.ui.casemanagementmvp.presenter.CaseListPresenter;
import com.obsavan.ui.casemanagementmvp.status.CaseStatus;
import com.obsavan.ui.casemanagementmvp.view.callback.CaseInfoPageView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.sp.SPUtils;
import com.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

/**
 * desc   :病例列表
 */
@EFragment(R.layout.case_list_fragment)
public class CaseListFragment extends BaseFragment implements CaseInfoPageView {
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    SwipeRefreshLayout swipeRefresh;
    @ViewById
    RelativeLayout noDataLayout;
    private CaseListAdapter adapter;
    private CaseListPresenter presenter;
    private String userId;

    public static CaseListFragment newInstance(String userId) {
        CaseListFragment fragment = new CaseListFragmentImpl();
        Bundle args = new Bundle();
        args.putSerializable("intent_userid", userId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after every view creation, so the presenter and RxBus subscription are rebuilt each
     * time. The presenter must exist before either loadCases call below.
     */
    @AfterViews
    void initViews() {
        presenter = new CaseListPresenter(context, this);
        userInfo = SPUtils.getUserInfo(context);
        userId = getArguments().getString("intent_userid");
        // A missing or empty argument falls back to the logged-in user's id from shared
        // preferences.
        userId = TextUtils.isEmpty(userId) ? userInfo.userId : userId;
        setSwipeRefreshLayout(swipeRefresh, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes showCaseInfoPage replace the adapter instead of appending
                // to it.
                page = 1;
                BaseSubscriber.closeCurrentLoadingDialog();
                presenter.loadCases(userId, page, pageSize);
            }
        });
        setupRecyclerView();
        presenter.loadCases(userId, page, pageSize);
        // The raw Action1 receives Object, so the value is cast back to AddCaseEvent before the
        // reload.
        subscription = RxBus.getDefault().toObservable(AddCaseEvent.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onCaseAdded((AddCaseEvent) o);
            }

            public void onCaseAdded(AddCaseEvent event) {
                page = 1;
                presenter.loadCases(userId, page, pageSize);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The subscription is created again in initViews when the view is recreated.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Click(R.id.btn_to_upload)
    void onUploadClicked() {
        extras = new Bundle();
        extras.putSerializable("INTENT_PATIENT_ID", userId);
        Navigator.startUploadCase(context, extras);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                boolean atBottom = RecyclerViewUtils.onBottom(recyclerView);
                // hasMore is cleared before the request so further onScrolled calls at the bottom
                // cannot fire duplicate loads; showCaseInfoPage sets it again from the response.
                if (atBottom && hasMore) {
                    hasMore = false;
                    page++;
                    BaseSubscriber.closeCurrentLoadingDialog();
                    presenter.loadCases(userId, page, pageSize);
                }
            }
        });
    }

    /**
     * An empty page only shows the no-data layout. The adapter and hasMore stay unchanged, so an
     * empty later page leaves scrolling stopped.
     */
    @Override
    public void showCaseInfoPage(BasePagerListEntityV2<CaseInfoList> result) {
        swipeRefresh.setRefreshing(false);
        int size = result.getMessage().getList().size();
        if (size < 1) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            if (noDataLayout.getVisibility() == View.VISIBLE) {
                noDataLayout.setVisibility(View.GONE);
            }
            // Uses the server total, not the filtered count. With pageSize 10 on page 2, a total
            // of 20 gives 20 >= 20, so there is no more; a total of 25 leaves hasMore true.
            if (pageSize * page >= result.getMessage().getAllRow()) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            // Deleted items (status 10) are dropped from every page. Page 1 builds a new adapter; later
            // pages are appended.
            List<CaseInfoList> filtedList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                if (result.getMessage().getList().get(i).getStatus() != CaseStatus.DELETED.code) {
                    filtedList.add(result.getMessage().getList().get(i));
                }
            }
            if (page == 1) {
                adapter = new CaseListAdapter(context, filtedList, hasMore);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                adapter.appendItems(filtedList, hasMore);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
