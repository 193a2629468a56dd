/*
 * Shows the current user's questions as a paged list with pull-to-refresh, using the getType 2
 * request. init reads userInfo and creates a QAInfoSearchPresenter, which hands itself back
 * through setPresenter. It then sets up the title and list and asks the presenter to load with
 * onRefreshComplete. Every load path (first load, pull-down or reaching the bottom) sets pageNo
 * first, because buildParams puts the current pageNo into the request map. Results arrive in
 * onQuestionsLoaded, which builds a fresh adapter for page 1 and appends to it for later pages;
 * pageNo, pageSize, hasMore and userInfo are inherited state.
 */
package com.obsavan.ui.question_im_mvp.view;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseFragment;
import com.obsavan.ui.question_im_mvp.adapter.MyQuestionAdapter;
import com.obsavan.ui.question_im_mvp.contract.QuestionListContract;
import com.obsavan.ui.question_im_mvp.presenter.QAInfoSearchPresenter;
import com.obsavan.ui.question_im_mvp.entity.QAInfoV3;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.sp.SPUtils;
import com.utils.HTMLUtils;
import com.utils.RecyclerViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.question_record_activity_mvp)
public class PrivateQuestionFragment extends BaseFragment implements QuestionListContract.Presenter {
    @ViewById
    TextView tv_null;
    @ViewById
    TextView tv_title;
    @ViewById
    SwipeRefreshLayout srl_content;
    @ViewById
    RecyclerView rv_content;
    //**************mvp****************
    private QuestionListContract.View2 presenter;
    private boolean showLoading = true;
    /**
     * Built anew for every page-1 result with rows; a later page appends to it, so it must come
     * from an earlier page-1 load.
     */
    private MyQuestionAdapter adapter;

    public static PrivateQuestionFragment newInstance() {
        return new QuestionRecordFragment();
    }

    /**
     * userInfo is read first because buildParams dereferences it, and the presenter is created
     * before onRefreshComplete is called on it. Pull-down sets pageNo back to 1 so the reply
     * replaces the list instead of appending.
     */
    @AfterViews
    void init() {
        //*********************mvp**************************
        userInfo = SPUtils.getUserInfo(context);
        // 构造时会通过 setPresenter 回传给本界面
        new QAInfoSearchPresenter(this);
        setupTitle();
        setupList();
        // Closes any open loading dialog before a new request starts; the refresh and scroll paths
        // do the same.
        BaseSubscriber.closeCurrentLoadingDialog();
        presenter.onRefreshComplete();
        setSwipeRefreshLayout(srl_content, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showLoading = false;
                pageNo = 1;
                BaseSubscriber.closeCurrentLoadingDialog();
                presenter.onRefreshComplete();
            }
        });
    }

    @Click(R.id.tv_null)
    void onPlaceholderClick() {
    }

    private void setupTitle() {
        tv_title.setText(HTMLUtils.HtmlToSp(R.string.private_question_record));
    }

    private void setupList() {
        rv_content.setLayoutManager(new LinearLayoutManager(context));
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs only at the bottom while hasMore is true. hasMore is cleared at once so
                // further onScrolled calls during the request don't raise pageNo again. Example:
                // on page 2 with hasMore true, one bottom scroll makes pageNo 3 and blocks more
                // loads until a reply sets hasMore again.
                if (RecyclerViewUtils.onBottom(recyclerView) && hasMore) {
                    showLoading = false;
                    hasMore = false;
                    pageNo++;
                    BaseSubscriber.closeCurrentLoadingDialog();
                    presenter.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void setPresenter(@NonNull QuestionListContract.View2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onQuestionsLoaded(BasePagerListEntityV2<QAInfoV3> entity) {
        // 若=============================数据存在==========================
        srl_content.setRefreshing(false);
        if (entity != null) {
            // hasMore is refreshed from every non-null reply, empty ones included; a null entity
            // changes nothing, so hasMore stays false after a scroll-triggered load.
            hasMore = entity.getMessage().isHasNextPage();
            // With zero rows on page 1, tv_null is shown and the list is cleared.
            if (entity.getMessage().getAllRow() <= 0 && pageNo == 1) {
                tv_null.setVisibility(View.VISIBLE);
                rv_content.setAdapter(null);
            }
            // With rows, page 1 replaces the adapter and drops earlier items, and later pages
            // append. A later page with zero rows leaves the list as it is.
            if (entity.getMessage().getAllRow() > 0) {
                tv_null.setVisibility(View.GONE);
                if (pageNo == 1) {
                    adapter = new MyQuestionAdapter(context, entity.getMessage().getList(), entity.getMessage().isHasNextPage());
                    rv_content.setAdapter(adapter);
                    srl_content.setRefreshing(false);    // 下拉刷新完成
                } else {
                    adapter.appendItems(entity.getMessage().getList(), entity.getMessage().isHasNextPage());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("searchText", "");
        params.put("page", pageNo);
        params.put("pageSize", pageSize);
        params.put("userType", "type_user");
        params.put("userId", userInfo.userId);
        params.put("useStatus", userInfo.useStatus);
        params.put("getType", 2);//私有
        return params;
    }

}
