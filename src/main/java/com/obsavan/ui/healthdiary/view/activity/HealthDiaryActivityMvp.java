/*
 * Shows the user's health diary entries as a paged list with pull-to-refresh and load-more on
 * scroll, and with navigation to add, to a right-hand page and back. init sets up the list and
 * asks DiaryListPresenter for the first request. The presenter answers through the DiaryListView
 * callbacks, where onDiaryListLoaded rebuilds the adapter for page 1 or appends later pages. The
 * inherited page counter is shared state: refresh, the add-diary bus event and a delete all reset
 * it to 1 before reloading, and reaching the bottom increments it. MediaManager is released on
 * pause and on the back key.
 */
package com.obsavan.ui.healthdiary.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.healthdiary.adapter.DiaryAdapter;
import com.obsavan.ui.healthdiary.presenter.DiaryListPresenter;
import com.obsavan.ui.healthdiary.entity.AddDiaryEvent;
import com.obsavan.ui.healthdiary.entity.DiaryTypeEntity;
import com.obsavan.ui.healthdiary.entity.HealthDiaryEntity;
import com.obsavan.ui.healthdiary.view.callback.DiaryListView;
import com.obsavan.widget.RecycleViewDivider;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.LogUtils;
import com.rentaria.util.sp.SPUtils;
import com.utils.RecyclerViewUtils;
import com.utils.record.MediaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EActivity(R.layout.health_diary_activity)
public class HealthDiaryActivityMvp extends BaseActivity implements DiaryListView {

    @ViewById
    ImageView addIcon;

    @ViewById
    ImageView rightIcon;

    @ViewById
    TextView titleText;

    @ViewById
    TextView rightText;

    @ViewById  //RecyclerView
            RecyclerView diaryList;

    @ViewById
    SwipeRefreshLayout refreshLayout;

    @ViewById
    RelativeLayout emptyLayout;

    @ViewById
    View appBarLayout;

    private DiaryListPresenter presenter;

    /**
     * Backing list handed to each new adapter. It is cleared and refilled on every non-empty
     * first-page load.
     */
    private List<HealthDiaryEntity> diaries;

    private DiaryAdapter adapter;

    /**
     * Taken from each non-empty response and cleared before a load-more request, so reaching the
     * bottom sends at most one request until a response arrives. An empty later page leaves it
     * false, which stops further load-more.
     */
    private boolean hasNextPage;

    private String recordId;

    private int position;

    @AfterViews
    void init(){
        setStatusBarPadding(appBarLayout);

        titleText.setText(getString(R.string.health_calender));
        rightIcon.setVisibility(View.VISIBLE);
        // Must be set before buildParams, which reads the user id from it.
        userInfo = SPUtils.getUserInfo(context);

        presenter = new DiaryListPresenter(this);

        diaryList.setLayoutManager(new LinearLayoutManager(this));
        diaryList.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 30, getResources().getColor(R.color.tv_bg_gray_s2)));

        // Must exist before the first response reaches onDiaryListLoaded, which clears and fills
        // it.
        diaries = new ArrayList<HealthDiaryEntity>();

        presenter.loadDiaryList(buildParams());

        // pull to refresh reloads the first page
        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                // Page 1 makes onDiaryListLoaded replace the list and build a new adapter rather
                // than append.
                page = 1;
                presenter.loadDiaryList(buildParams());
            }
        });

        // load the next page when scrolled to the bottom
        diaryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                adapter.setPaused(true);
                // Example: with hasNextPage true and page 2, reaching the bottom clears the flag,
                // sets page to 3 and sends one request. Further bottom scrolls do nothing until a
                // response sets the flag again.
                if (RecyclerViewUtils.onBottom(recyclerView)) {
                    if (hasNextPage) {
                        hasNextPage = false;
                        page++;
                        presenter.loadDiaryList(buildParams());
                    }
                }
            }
        });

        // reload the list when a diary was added
        subscription = RxBus.getDefault().toObservable(AddDiaryEvent.class).subscribe(new Action1<AddDiaryEvent>() {
            @Override
            public void call(AddDiaryEvent addDiaryEvent) {
                LogUtils.e("------------------rxbus");
                // Page 1 makes the response rebuild the adapter with the new entry among the
                // results.
                page = 1;
                presenter.loadDiaryList(buildParams());
            }
        });
    }

    @Click(R.id.iv_add)
    void onAddClick(){
        Navigator.openAddHealthDiary(context);
    }

    @Click(R.id.rl_left)
    void onBackClick(){
        appManager.finishActivity(this);
    }

    @Click(R.id.ll_right)
    void onRightClick(){
        Navigator.openHealthDiaryRightPage(context);
    }

    @Override
    protected void onPause() {
        // Releases the shared player before leaving the foreground. adapter is still null if no
        // non-empty page has arrived.
        MediaManager.release();
        if (adapter != null) {
            adapter.setPaused(true);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // adapter is created only when a non-empty first page arrives, hence the null check.
        if (adapter != null) {
            adapter.setPaused(false);
        }
        super.onResume();
    }

    HashMap<String, Object> buildParams() {
        // Built fresh from the current page and pageSize on each call. Search text, type and
        // contextType go out as empty strings.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userInfo.getUserId());
        params.put("userType", "type_user");
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("searchText", "");
        params.put("type", "");
        params.put("contextType", "");
        return params;
    }

    /**
     * Stores the id and position, then asks the presenter to delete that diary. The reply arrives
     * in onDeleteResult.
     */
    public void requestDiary(String id,int position){
        this.recordId = id;
        this.position = position;
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userInfo.getUserId());
        params.put("userType", "type_user");
        params.put("id", id);
        presenter.deleteDiary(params);
    }

    @Override
    public void onDiaryListLoaded(final BasePagerListEntityV2<HealthDiaryEntity> pagerListEntityV2) {
        // A null or empty page shows the empty layout and leaves hasNextPage unchanged; an empty
        // first page empties the list.
        if (pagerListEntityV2.getMessage().getList() == null || pagerListEntityV2.getMessage().getList().size() < 1) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            // An empty first page that arrives before any adapter exists only shows the empty
            // layout.
            if (page == 1 && adapter != null) {
                diaries.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            hasNextPage = pagerListEntityV2.getMessage().isHasNextPage();

            if (page == 1) {
                diaries.clear();
                diaries.addAll(pagerListEntityV2.getMessage().getList());
                // A new adapter is created on each first-page load, so the RecyclerView is handed
                // a fresh adapter every time.
                adapter = new DiaryAdapter(context, diaries,
                        hasNextPage, false);
                diaryList.setAdapter(adapter);
            } else {
                // The adapter holds diaries itself, so appendItems adds the new page to it.
                adapter.appendItems(pagerListEntityV2.getMessage().getList(), pagerListEntityV2.getMessage().isHasNextPage());
                // Redraws every row after the append.
                adapter.notifyDataSetChanged();
            }

            refreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onDiaryTypesLoaded(List<DiaryTypeEntity> diaryTypes) {

    }

    @Override
    public void onDeleteResult(boolean operationState) {
        // Reloads whatever operationState is, from the first page.
        page = 1;
        presenter.loadDiaryList(buildParams());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Releases the player before the default back handling runs.
            MediaManager.release();
        }
        return super.onKeyDown(keyCode, event);
    }

}
