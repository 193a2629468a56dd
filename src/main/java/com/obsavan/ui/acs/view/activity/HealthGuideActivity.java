/*
 * Shows a list of health-guide news items for one fixed news type. init sets the title, creates
 * the presenter and requests the list right away. Pull-to-refresh resets page to 1 and requests
 * again with freshly built parameters. The presenter answers through showNews: the first non-empty
 * reply creates the layout manager and adapter, and later replies replace the adapter's items in
 * place. No code here moves page forward, so this screen asks only for the page value it currently
 * holds.
 */
package com.obsavan.ui.acs.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.acs.adapter.NewsAdapter;
import com.obsavan.ui.acs.presenter.AcsMedicalAdvicePresenter;
import com.obsavan.ui.acs.view.callback.NewsListView;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.homemvp.entity.News;
import com.rentaria.base.entityv1.BaseEntity;
import com.rentaria.base.entityv1.BaseListEntity;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.health_guide_activity)
public class HealthGuideActivity extends BaseActivity implements NewsListView {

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

    private AcsMedicalAdvicePresenter presenter;
    /**
     * Created on the first non-empty reply and reused after that, so the list keeps one adapter.
     */
    private NewsAdapter adapter;

    @AfterViews
    void init() {
        setStatusBarPadding(appBarLayout);
        titleView.setText(getString(R.string.health_guide));
        presenter = new AcsMedicalAdvicePresenter(context, this);
        //获取新闻列表
        presenter.loadMedicalAdvice(buildParams());

        setSwipeRefreshLayout(swipeRefreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page goes back to the first page before the parameters are rebuilt.
                page = 1;
                presenter.loadMedicalAdvice(buildParams());
            }
        });
    }

    /**
     * pageSize (sent as rows) and page are fields of the base activity; the news type id is fixed.
     */
    private Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("rows", pageSize);
        params.put("page", page);
        params.put("newsTypeId", "8a8383a157a307470157ac4d7df12345");
        return params;
    }

    @Click(R.id.rl_left)
    void goBack() {
        appManager.finishActivity();
    }

    @Override
    public void showNews(BaseEntity<BaseListEntity<News>> response) {
        swipeRefreshLayout.setRefreshing(false);
        // With no message or an empty list, only the spinner stops; the no-data layout and any
        // items already shown stay as they were.
        if(response.message != null && response.message.list.size()  > 0){
            noDataLayout.setVisibility(View.GONE);
            // The layout manager is set only once, together with the first adapter; later replies
            // clear the items, append the new ones and redraw the whole list.
            if (adapter == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                adapter = new NewsAdapter(context, response.message.list, false);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.clearItems();
                adapter.appendItems(response.message.list, false);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
