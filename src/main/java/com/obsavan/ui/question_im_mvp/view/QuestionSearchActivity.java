/*
 * Searches public questions by keyword and shows the results as a paged list with pull-to-refresh.
 * init reads userInfo, creates a QAInfoHistoryPresenter that hands itself back through
 * setPresenter, and sets up the list, but starts no load. Loads begin with the search button or
 * pull-down, which reset pageNo to 1, or with a bottom scroll, which raises it. The presenter's
 * onRefreshComplete triggers each load. keyword is kept in step with the edit field and is read by
 * buildParams and by each new page-1 adapter.
 */
package com.obsavan.ui.question_im_mvp.view;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.question_im_mvp.adapter.QuestionAdapter;
import com.obsavan.ui.question_im_mvp.contract.QuestionPageContract;
import com.obsavan.ui.question_im_mvp.presenter.QAInfoHistoryPresenter;
import com.obsavan.ui.question_im_mvp.entity.QAInfoV3;
import com.obsavan.widget.RecycleViewDivider;
import com.rentaria.base.entityv2.BasePagerListEntityV2;
import com.rentaria.util.sp.SPUtils;
import com.utils.RecyclerViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.interrogation_search_activity)
public class QuestionSearchActivity extends BaseActivity implements QuestionPageContract.Presenter {

    @ViewById
    SwipeRefreshLayout sw_refresh;
    @ViewById
    EditText et_search_content;
    @ViewById
    TextView tv_right;
    @ViewById
    RecyclerView rv_content;
    //*********************mvp************************
    private String keyword;
    /**
     * Replaced for every page-1 reply and appended to for later pages.
     */
    private QuestionAdapter adapter;
    private QuestionPageContract.View2 presenter;
    private boolean showLoading = true;
    /**
     * True from a bottom-scroll request until onQuestionsLoaded runs, so repeated scroll events
     * don't raise pageNo twice.
     */
    private boolean loadingMore = false;

    /**
     * No request is made here, so the list stays empty until a search click or a pull-down.
     */
    @AfterViews
    void init() {
        //*********************mvp**************************
        userInfo = SPUtils.getUserInfo(context);
        // 构造时会通过 setPresenter 回传给本界面
        new QAInfoHistoryPresenter(this);

        et_search_content.setHint(R.string.tv_search_your_want_know_content);
        // 下拉刷新初始化
        setSwipeRefreshLayout(sw_refresh, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showLoading = false;
                pageNo = 1;
                presenter.onRefreshComplete();
            }
        });

        setupList();
    }

    @Click(R.id.iv_back)
    void closeOnBack() {
        appManager.finishActivity(QuestionSearchActivity.this);
    }

    @AfterTextChange(R.id.et_search_content)
    void onSearchTextChanged(Editable s) {
        // Keeps keyword in step with the field. Until the first edit it is null, so an early
        // search or refresh sends a null searchText.
        keyword = s.toString();
    }

    @Click(R.id.tv_right)
    void onSearchClick() {
        // A new search always starts from page 1, so its reply replaces the list.
        pageNo = 1;
        presenter.onRefreshComplete();
    }

    private void setupList() {
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.addItemDecoration(new RecycleViewDivider(
                context, LinearLayoutManager.VERTICAL));
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: at page 1 with hasMore true, one bottom scroll sets loadingMore and
                // pageNo 2, and further scrolls do nothing until the reply clears loadingMore.
                if (RecyclerViewUtils.onBottom(recyclerView) && hasMore && !loadingMore) {
                    loadingMore = true;
                    showLoading = false;
                    pageNo++;
                    presenter.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void setPresenter(@NonNull QuestionPageContract.View2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onQuestionsLoaded(BasePagerListEntityV2<QAInfoV3> entity) {
        // Cleared on every reply, a null one included, so paging can resume.
        loadingMore = false;
        sw_refresh.setRefreshing(false);
        // 若=============================数据存在==========================
        if (entity != null) {
            hasMore = entity.getMessage().isHasNextPage();
            // A first page with zero rows empties the list.
            if (entity.getMessage().getAllRow() > 0 || pageNo == 1) {
                // Page 1 builds a new adapter and passes it the current keyword. Later pages with
                // rows append, and a later page with zero rows changes nothing.
                if (pageNo == 1) {
                    adapter = new QuestionAdapter(context, entity.getMessage().getList(), entity.getMessage().isHasNextPage(), keyword);
                    rv_content.setAdapter(adapter);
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
        // Sends the keyword as typed, with getType 1, so only public questions are searched.
        params.put("searchText", keyword);
        params.put("page", pageNo);
        params.put("pageSize", pageSize);
        params.put("userType", "type_user");
        params.put("useStatus", userInfo.useStatus);
        params.put("userId", userInfo.getUserId());
        params.put("getType", 1);//公开
        return params;
    }
}
