/*
 * Shows a paged list of questions with pull-to-refresh and load-more on scroll, asking
 * QuestionMainPresenter for each page and receiving the result through showQuestions. The
 * inherited fields pageIndex, pageSize, hasMore and subscription are shared by the refresh
 * listener, the scroll listener, the bus subscriber and onResume. Every reload path resets
 * pageIndex to 1, closes the current loading dialog and asks the presenter again. initView has to
 * run before any load, because it creates the presenter that every later request uses. At start it
 * also requests an intro dialog entry for the question module and shows it only when the server
 * returns an id.
 */
package com.obsavan.ui.question_mvp.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.base.view.BaseFragmentActivity;
import com.obsavan.ui.homemvp.HomeRepository;
import com.obsavan.ui.homemvp.entity.DialogEntity;
import com.obsavan.ui.question_mvp.adapter.QuestionListAdapter;
import com.obsavan.ui.question_mvp.presenter.QuestionMainPresenter;
import com.obsavan.ui.question_mvp.entity.QuestionListEntity;
import com.obsavan.ui.question_mvp.entity.QuestionMainEvent;
import com.obsavan.ui.question_mvp.view.contract.QuestionListView;
import com.obsavan.widget.dialogfragment.HealthDataIntroDialog;
import com.rentaria.api.rxjava.ApiConstants;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnErrorListener;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;
import com.utils.RecyclerViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.functions.Action1;

@EActivity(R.layout.question_main_activity_mvp)
public class QuestionMainActivityMvp extends BaseFragmentActivity implements QuestionListView {

    /**
     * A new adapter is created for each first-page result, and later pages are appended to it; it
     * stays null until the first non-empty page arrives.
     */
    private QuestionListAdapter adapter;
    @ViewById(R.id.tv_title)
    TextView titleView;
    @ViewById(R.id.rv_content)
    RecyclerView recyclerView;
    @ViewById(R.id.srl_content)
    SwipeRefreshLayout refreshLayout;
    @ViewById(R.id.app_bar_layout)
    View appBarLayout;
    @ViewById(R.id.rl_none_data)
    RelativeLayout noDataLayout;

    private QuestionMainPresenter presenter;

    @AfterViews
    void initView() {
        setStatusBarPadding(appBarLayout);
        // The presenter is created here and not when the field is declared, so every load path,
        // onResume included, depends on this method having run first.
        presenter = new QuestionMainPresenter(context, this);
        titleView.setText(R.string.tv_ask_question);

        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                BaseSubscriber.closeCurrentLoadingDialog();
                presenter.loadQuestionList(pageIndex, pageSize);
            }
        });
        initRecyclerView();
        presenter.loadQuestionList(pageIndex, pageSize);
        // Any QuestionMainEvent received from the bus reloads the list from page 1; onDestroy
        // releases this subscription.
        subscription = RxBus.getDefault().toObservable(QuestionMainEvent.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onEventReceived((QuestionMainEvent) o);
            }

            public void onEventReceived(QuestionMainEvent even) {
                pageIndex = 1;
                BaseSubscriber.closeCurrentLoadingDialog();
                presenter.loadQuestionList(pageIndex, pageSize);
            }
        });

        showIntroDialog();
    }

    @Click(R.id.iv_back)
    void onBackClicked() {
        navigator.finishActivity(this);
    }

    @Click(R.id.btn_ask)
    void onAskClicked() {
        Navigator.openAddQuestion(context, null);
    }

    public void showIntroDialog(){
        Map<String, Object> params = new HashMap<>();
        // Reads the stored user; the request pairs the user id with fixed type strings for the
        // user client and the question module.
        params.put("userId", SPUtils.getUserInfo(Utils.context).getUserId());
        params.put("userType", "type_user");
        params.put("moduleType", "type_question");
        params.put("clientType", "type_user");

        // Clears a static flag on BaseSubscriber so that this request shows no toast.
        BaseSubscriber.needToast = false;
        new HomeRepository().getDialog(new BaseSubscriber<>(Utils.context, new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        // The dialog opens only when the response carries a non-null id; it
                        // receives that id and the URL template together with the title string.
                        if (((BaseObjEntityV2<DialogEntity>) o).getMessage().id != null) {
                            HealthDataIntroDialog.getInstance(ApiConstants.getH5Url("medcare/dest/client/clientModules/index.html?id=%s"),
                                    ((BaseObjEntityV2<DialogEntity>) o).getMessage().id, getString(R.string.tv_ques_pqt))
                                    .show(getSupportFragmentManager(), "");
                        }
                    }
                }, new SubscriberOnErrorListener() {
                    // Failures are ignored, so no dialog appears and nothing is reported.
                    @Override
                    public void onError(Object o) {
                    }
                }),
                ParamUtils.convertParam(params));
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: on page 1 with hasMore true, reaching the bottom sets hasMore to false,
                // moves to page 2 and requests it; further scroll events at the bottom do nothing
                // until showQuestions sets hasMore from the response.
                if (RecyclerViewUtils.onBottom(recyclerView) && hasMore) {
                    hasMore = false;
                    pageIndex++;
                    BaseSubscriber.closeCurrentLoadingDialog();
                    presenter.loadQuestionList(pageIndex, pageSize);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    @Override
    public void showQuestions(Integer allTotal, List<QuestionListEntity> list, boolean hasMore) {
        refreshLayout.setRefreshing(false);
        this.hasMore = hasMore;
        // allTotal is unboxed here, so the presenter must pass a non-null count; a count of zero
        // shows the empty-data layout.
        if (allTotal == 0)
            noDataLayout.setVisibility(View.VISIBLE);
        else
            noDataLayout.setVisibility(View.GONE);
        // A null or empty page leaves the current adapter and its items unchanged.
        if (null != list && list.size() > 0) {
            // Page 1 builds a new adapter and drops earlier items; later pages append, which
            // relies on the adapter that page 1 created.
            if (pageIndex == 1) {
                adapter = new QuestionListAdapter(context, list, this.hasMore = hasMore);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.appendItems(list, this.hasMore = hasMore);
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * 回调刷新
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so it reloads from page 1 on first display and again each time the
        // screen returns to the foreground.
        pageIndex = 1;
        BaseSubscriber.closeCurrentLoadingDialog();
        presenter.loadQuestionList(pageIndex, pageSize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
