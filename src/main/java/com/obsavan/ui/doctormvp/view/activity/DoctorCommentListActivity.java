/*
 * Shows a doctor's patient comments as a paged list with pull-to-refresh. initViews reads the
 * doctor id, creates the presenter and requests a page. Pull-to-refresh resets pageNum to 1, and
 * reaching the bottom requests the next page. The presenter answers through showComments, which
 * builds a new adapter when pageNum is 1 and appends to the existing one otherwise, so pageNum
 * must be set before each request. The hasNext flag is shared between the scroll listener and
 * showComments, and it stops scrolling from sending another next-page request until a response
 * arrives.
 */
package com.obsavan.ui.doctormvp.view.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.doctormvp.adapter.CommentAdapter;
import com.obsavan.ui.doctormvp.presenter.CommentListPresenter;
import com.obsavan.ui.doctormvp.entity.DoctorComment;
import com.obsavan.ui.doctormvp.view.callback.DoctorCommentView;
import com.obsavan.widget.RecycleViewDivider;
import com.utils.RecyclerViewUtils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @Description: 医生评论列表Activity
 */
@EActivity(R.layout.base_recycle_view_activity)
public class DoctorCommentListActivity extends BaseActivity implements DoctorCommentView {

    @ViewById
    TextView titleView;
    @ViewById
    SwipeRefreshLayout refreshLayout;
    @ViewById
    RecyclerView contentView;

    private String doctorId;
    private CommentListPresenter presenter;
    private CommentAdapter adapter;
    /**
     * True while the last response reported more pages. It is cleared when a next-page request is
     * sent and set again from each response.
     */
    private boolean hasNext;

    @AfterViews
    void initViews() {
        // Id of the doctor whose comments are loaded; it is passed unchanged into every request.
        doctorId = getIntent().getStringExtra("INTENT_DOCTOR_ID");

        presenter = new CommentListPresenter(context, this);

        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes showComments replace the adapter instead of appending
                // to it.
                pageNum = 1;
                presenter.loadComments(doctorId, pageNum, pageSize);
            }
        });
        initRecyclerView();

        presenter.loadComments(doctorId, pageNum, pageSize);
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        appManager.finishActivity(this);
    }

    private void initRecyclerView() {
        contentView.setLayoutManager(new LinearLayoutManager(context));
        contentView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL));
        contentView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (RecyclerViewUtils.onBottom(recyclerView) && hasNext) {
                    // Clearing the flag first stops further scroll events at the bottom from
                    // requesting the same next page again before the response arrives;
                    // showComments sets it back.
                    hasNext = false;
                    pageNum++;
                    presenter.loadComments(doctorId, pageNum, pageSize);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    @Override
    public void showComments(List<DoctorComment> comments, int totalSize, boolean hasNext) {
        // The title is rebuilt from each response's total count, inserted into the
        // to_doctor_comment format string and parsed as HTML.
        titleView.setText(Html.fromHtml(String.format(getString(R.string.to_doctor_comment), totalSize)));
        // Page 1 (initial load or refresh) replaces the adapter. Later pages append, which needs
        // the adapter created by an earlier page-1 response.
        if (pageNum == 1) {
            this.hasNext = hasNext;
            adapter = new CommentAdapter(context, comments, hasNext);
            contentView.setAdapter(adapter);
        } else {
            this.hasNext = hasNext;
            adapter.appendItems(comments, hasNext);
        }
        // Redraws the list in both branches after the adapter's data changed.
        adapter.notifyDataSetChanged();
    }

}
