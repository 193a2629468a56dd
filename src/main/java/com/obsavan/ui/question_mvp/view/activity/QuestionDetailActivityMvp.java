/*
 * Shows one question with its answer list below it and an input bar for posting answers or
 * replies, handing all loading and sending to QuestionDetailPresenter and drawing the results in
 * its view callbacks. initViews starts the detail and status loads. showDetail rebuilds dataList
 * with the detail at index 0 and then requests answer page pageNum; showComments appends the
 * answers and either builds or extends the adapter. pageNum, pageSize and hasMore are inherited
 * fields shared by the refresh, scroll-to-bottom and reload paths, each of which resets or
 * advances pageNum before asking the presenter. Scrolling and onPause stop video and adapter
 * audio, and a touch outside the focused EditText clears any pending reply.
 */
package com.obsavan.ui.question_mvp.view.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseActivity;
import com.obsavan.ui.question_mvp.adapter.QuestionAnswerAdapter;
import com.obsavan.ui.question_mvp.presenter.QuestionDetailPresenter;
import com.obsavan.ui.question_mvp.entity.Comments;
import com.obsavan.ui.question_mvp.entity.QuestionDetail;
import com.obsavan.ui.question_mvp.entity.QuestionMainEvent;
import com.obsavan.ui.question_mvp.view.contract.QuestionDetailView;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.sp.SPUtils;
import com.rentaria.widget.ToastDialogV2;
import com.utils.RecyclerViewUtils;
import com.utils.record.MediaManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 单条问题详情
 */
@EActivity(R.layout.question_detail_activity_mvp)
public class QuestionDetailActivityMvp extends BaseActivity implements QuestionAnswerAdapter.AnswerActionListener,QuestionDetailView {

    @ViewById
    TextView titleView;

    @ViewById
    SwipeRefreshLayout refreshLayout;

    @ViewById
    RecyclerView recyclerView;

    @ViewById
    View appBarLayout;

    @ViewById
    EditText inputEdit;

    @ViewById
    RelativeLayout inputLayout;


    /**
     * Index 0 holds the QuestionDetail and later entries hold Comments. The same list is handed to
     * the adapter on page 1, and showComments casts index 0, so showDetail must have built the
     * list first.
     */
    private List<Object> dataList;

    private QuestionAnswerAdapter commentAdapter;

    private String questionId;
    /**
     * Copied from the detail in showDetail; the value 3 hides the input bar, and the value is also
     * passed to each new adapter.
     */
    private int answerStatus;

    /**
     * Set from outside through the setters below; only the latest listener of each kind is kept,
     * and both are called on every onScrolled.
     */
    private QuestionAnswerAdapter.PlayerScrollListener scrollListener;
    private QuestionAnswerAdapter.ScrollListener settleListener;


    /**
     * The answer being replied to, or null for a plain answer; onReply sets it, while hideLoading
     * and a touch outside the input clear it.
     */
    private Comments replyComment;

    private QuestionDetailPresenter presenter;

    @Click(R.id.iv_back)
    void onBackClick() {
        activityUtils.finishActivity(this);
    }

    @AfterViews
    void initViews() {
        titleView.setText(R.string.tv_question_detail);
        questionId = getIntent().getStringExtra("INTENT_QUESTION_ID");

        // The presenter must exist before the refresh listener or the loads below can run.
        presenter = new QuestionDetailPresenter(context, this);
        userInfo = SPUtils.getUserInfo(context);

        setSwipeRefreshLayout(refreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1; the detail reload then reloads the answers
                // through showDetail.
                pageNum = 1;
                BaseSubscriber.closeCurrentLoadingDialog();
                presenter.loadQuestionDetail(questionId);
            }
        });
        initRecyclerView();
        // The detail loads first because showComments depends on the list that showDetail builds.
        presenter.loadQuestionDetail(questionId);
        presenter.loadQuestionStatus(questionId);
    }


    @Override
    public void showDetail(QuestionDetail itemData) {
        // A null detail leaves dataList and the answer list untouched.
        if (itemData != null) {
            dataList = new ArrayList<>();
            dataList.add(itemData);

            answerStatus = itemData.getAnswerStatus();
            if (answerStatus == 3) {
                inputLayout.setVisibility(View.GONE);
            } else {
                inputLayout.setVisibility(View.VISIBLE);
            }
            // Answers are requested only after the detail arrives, at the current pageNum, which
            // every reload path resets to 1 first.
            BaseSubscriber.closeCurrentLoadingDialog();
            presenter.loadAnswerList(pageNum, pageSize, questionId);
        }
    }


    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrollListener != null) {
                    scrollListener.onPlayerScroll();
                }
                if (settleListener != null) {
                    settleListener.onScroll();
                }

                // hasMore is cleared before the request so that further scroll events at the
                // bottom do not request the same page again; showComments restores it from
                // hasMoreData. Example: on page 1 with more data, reaching the bottom asks for
                // page 2 once.
                if (RecyclerViewUtils.onBottom(recyclerView) && hasMore) {
                    hasMore = false;
                    pageNum++;
                    BaseSubscriber.closeCurrentLoadingDialog();
                    presenter.loadAnswerList(pageNum, pageSize, questionId);
                }
            }

            // The visible range when a drag starts and when the list comes to rest, compared in
            // onScrollStateChanged.
            int dragFirstPosition = 0, dragLastPosition = 0;
            int settleFirstPosition = 0, settleLastPosition = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    //拖动中
                    dragFirstPosition = layoutManager.findFirstVisibleItemPosition();
                    dragLastPosition = layoutManager.findLastVisibleItemPosition();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    settleFirstPosition = layoutManager.findFirstVisibleItemPosition();
                    settleLastPosition = layoutManager.findLastVisibleItemPosition();
                    // Media stops when the resting range and the drag-start range overlap by at
                    // most one item. Example: drag 0..3 and rest 3..6 gives 3 - 3 = 0, so videos
                    // are released and audio is paused; rest 2..5 gives -1 and 0 - 5 = -5, so
                    // playback continues.
                    if (settleFirstPosition - dragLastPosition >= 0 || dragFirstPosition - settleLastPosition >= 0) {
                        JZVideoPlayer.releaseAllVideos();
                        if (commentAdapter != null) {
                            commentAdapter.setAudioPaused(true);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back only closes the screen when JZVideoPlayer.backPress() returns false.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Audio and video are both stopped when the screen leaves the foreground, and the adapter
        // is marked paused to match.
        MediaManager.release();
        if (commentAdapter != null) {
            commentAdapter.setAudioPaused(true);
        }
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void showComments(int answerNum, List<Comments> items, boolean hasMoreData) {
        // Ends any pull-to-refresh spinner whatever the result, and the answer count is written
        // into the detail at index 0.
        refreshLayout.setRefreshing(false);
        ((QuestionDetail) dataList.get(0)).setAnswerNum(answerNum);
        // There are four cases. Page 1 with answers builds a new adapter over dataList, and a
        // later page appends only the new answers. A later empty page appends nothing but updates
        // hasMore, and anything else (page 1 empty, or no adapter yet) builds an adapter over
        // dataList alone. Each case also stores hasMoreData into the field hasMore inside the call
        // arguments.
        if (items != null && items.size() > 0) {
            if (pageNum == 1) {
                dataList.addAll(items);
                commentAdapter = new QuestionAnswerAdapter(context, dataList, this.hasMore = hasMoreData, answerStatus, this);
                recyclerView.setAdapter(commentAdapter);
            } else {
                // This local list shadows the field, so only the new page's answers are handed to
                // appendItems.
                List<Object> dataList = new ArrayList<>();
                dataList.addAll(items);
                commentAdapter.appendItems(dataList, this.hasMore = hasMoreData);
            }
        } else if (pageNum > 1 && commentAdapter != null) {
            commentAdapter.appendItems(new ArrayList<Object>(), this.hasMore = hasMoreData);
        } else {
            // With no items on page 1 the adapter is rebuilt from the field list with a null
            // listener, so answer actions are not reported back.
            commentAdapter = new QuestionAnswerAdapter(context, dataList, this.hasMore = hasMoreData, answerStatus, null);
            recyclerView.setAdapter(commentAdapter);
        }
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        // Resets to page 1, opens the loading dialog and reloads the detail, which in turn reloads
        // the answers from the first page.
        pageNum = 1;
        BaseSubscriber.openCurrentLoadingDialog();
        presenter.loadQuestionDetail(questionId);
    }

    @Override
    public void hideLoading() {
        // Clears the sent text and the reply target, reloads from page 1 and posts
        // QuestionMainEvent on RxBus so that other subscribers can refresh.
        inputEdit.setText("");
        replyComment = null;
        pageNum = 1;
        BaseSubscriber.closeCurrentLoadingDialog();
        presenter.loadQuestionDetail(questionId);
        RxBus.getDefault().post(new QuestionMainEvent());
    }

    @Override
    public void showEmpty() {
        if (commentAdapter != null){
            // Lowers the adapter's diamonds count by one; nothing happens before the first adapter
            // exists.
            commentAdapter.diamonds--;
        }
    }

    @Override
    public void onAccept(Comments comments) {
        BaseSubscriber.closeCurrentLoadingDialog();
        // Accepting passes the answer id, its author id and its author type along with this
        // question's id.
        presenter.acceptAnswer(comments.getId(), questionId, comments.getAnswerUserId(), comments.getAnswerUserType());
    }

    @Override
    public void onReply(Comments comments) {
        this.replyComment = comments;
        // The focus flags are set first so that requestFocus can succeed, and then the hint names
        // the answer's author.
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.setFocusable(true);
        inputEdit.requestFocus();
        inputEdit.setHint("回复" + comments.getAnswerUserName());
    }

    @Override
    public void onSendDiamonds(Comments itemData) {
        presenter.giveThanks(itemData);
    }

    @Click(R.id.btn_send)
    void onSendClick() {
        // The emptiness check uses the trimmed text, but the untrimmed text is sent; replyComment
        // goes as-is, null when no reply target is set.
        if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
            toastUtils.shortToast(R.string.tv_please_input_comment);
        } else {
            presenter.sendAnswer(questionId, replyComment, inputEdit.getText().toString(), null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on afterwards so that the
        // touched view still handles it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                inputEdit.setText("");
                inputEdit.setHint("输入文字...");
                replyComment = null;
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 收起键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token means there is no focused view window, so the keyboard is left alone.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断点击位置在不在EditText内
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Returns false when nothing is focused or the focused view is not an EditText. A touch
        // counts as inside when x is beyond the left edge and y is strictly between top and
        // bottom, in window coordinates. Example: for an edit at top 1800 with height 120, y 1850
        // counts as inside and y 500 as outside.
        boolean status = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int top = l[1];
            int bottom = top + v.getHeight();
            int left = l[0];
            int right = left + v.getWidth();
            if (event.getX() > left && event.getY() > top && event.getY() < bottom) {
                // status == false
            } else {
                status = true;
            }
        }
        return status;
    }

    /**
     * 判断界面键盘是否显示
     */
    public boolean isKeyboardShowing() {
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        ((QuestionDetailActivityMvp) context).getWindow()
                .getDecorView().getWindowVisibleDisplayFrame(rect);
        // The keyboard height is the decor height minus the bottom of the visible frame minus the
        // navigation bar. Example: 2000 - 1200 - 0 = 800, so the keyboard counts as shown; any
        // nonzero result, including a negative one, returns true.
        int softHeight = screenHeight - rect.bottom - getNavigationBarHeight();
        // 键盘高度不为0时认为键盘显示
        if (softHeight == 0) {
            //隐藏
            return false;
        } else {
            //显示
            return true;
        }
    }

    /**
     * getRealMetrics needs API 17. The bar height is the full display height minus the usable
     * height, for example 2340 - 2214 = 126, or 0 when they match.
     */
    @TargetApi(17)
    private int getNavigationBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    public void setScrollListener(QuestionAnswerAdapter.PlayerScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setSettleListener(QuestionAnswerAdapter.ScrollListener settleListener) {
        this.settleListener = settleListener;
    }

    /**
     * Kept in a field so that the dialog's own button listener can close it.
     */
    private ToastDialogV2.Builder timeoutDialog;

    @Override
    public void showError() {
        if (commentAdapter != null) {
            // Uses the same status 3 that hides the input bar in showDetail, and hides the bar
            // here too.
            commentAdapter.setQuestionStatus(3);
        }
        inputLayout.setVisibility(View.GONE);
        timeoutDialog = new ToastDialogV2.Builder()
                .setContext(context)
                .setContainsTitle(ToastDialogV2.TOAST_CONTAIN_TITLE)
                .setBtnStatus(ToastDialogV2.TOAST_SINGLE_BTN)
                .setTitle(getString(R.string.tv_question_time_out))
                .setMessage(getString(R.string.tv_your_question_is_timeout))
                .setMainBtnText(getString(R.string.i_know))
                .setMainClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeoutDialog.closeDialog();
                    }
                });
        timeoutDialog.create().show();
    }
}
