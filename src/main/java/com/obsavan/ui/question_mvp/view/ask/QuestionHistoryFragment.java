/*
 * Shows one past question with its answers and lets the user pull between neighbouring questions.
 * The question arrives in the arguments; initViews puts it first in commentList, adds its picture
 * comments and asks the presenter for answers, which showCommentList appends before building the
 * adapter. Pulling down or up posts a ChangePageEvent on RxBus for the previous or next page,
 * bounded by currentPage and allPage. Scrolling posts QuestionScrollerEvent flags, with a delayed
 * handler message resetting the flag to false. onPause stops audio and video playback.
 */
package com.obsavan.ui.question_mvp.view.ask;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseFragment;
import com.obsavan.ui.question_mvp.adapter.QuestionHistoryAdapter;
import com.obsavan.ui.question_mvp.presenter.QuestionAnswerPresenter;
import com.obsavan.ui.question_mvp.entity.ChangePageEvent;
import com.obsavan.ui.question_mvp.entity.Comments;
import com.obsavan.ui.question_mvp.entity.QuestionHistory;
import com.obsavan.ui.question_mvp.entity.QuestionScrollerEvent;
import com.obsavan.ui.question_mvp.view.contract.QuestionHistoryView;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.date.DateUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.utils.record.MediaManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.question_history_fragment)
public class QuestionHistoryFragment
  extends BaseFragment
  implements QuestionHistoryView
{
  private QuestionHistoryAdapter adapter;
  /**
   * allPage and currentPage are copied from the question and stay 0 when none is given.
   */
  private int allPage;
  private List<Comments> commentList = new ArrayList();
  private int currentPage;
  @ViewById
  TextView diamondsText;
  /**
   * Built without a looper argument, it runs on the thread that creates the fragment; message 1 is
   * the delayed reset sent from onLoadMore.
   */
  private Handler handler = new Handler()
  {
    public void handleMessage(Message message)
    {
      super.handleMessage(message);
      if (message.what == 1) {
        RxBus.getDefault().post(new QuestionScrollerEvent(false));
      }
    }
  };
  @ViewById
  TextView loadMoreText;
  private QuestionAnswerPresenter presenter;
  private QuestionHistory question;
  @ViewById
  RecyclerView recyclerView;
  @ViewById
  TextView refreshText;
  @ViewById
  SmartRefreshLayout refreshLayout;
  private QuestionHistoryAdapter.ScrollCallback scrollListener;
  @ViewById
  RelativeLayout topLayout;
  @ViewById
  TextView timeText;
  
  private void setupRefresh()
  {
    this.refreshLayout.setEnableLoadMore(true);
    // Load-more fires only on an explicit pull, not on reaching the end, and it still works when
    // the answers do not fill the screen.
    this.refreshLayout.setEnableAutoLoadMore(false);
    this.refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
    this.refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener()
    {
      @Override
      public void onLoadMore(RefreshLayout layout)
      {
        // Example: currentPage 3 of allPage 5 requests page 4; at 5 of 5 nothing is posted, yet
        // the footer still closes and the scroll flags still fire.
        if (QuestionHistoryFragment.this.allPage > QuestionHistoryFragment.this.currentPage) {
          RxBus.getDefault().post(new ChangePageEvent(QuestionHistoryFragment.this.currentPage + 1));
        }
        QuestionHistoryFragment.this.refreshLayout.finishLoadMore(1000);
        RxBus.getDefault().post(new QuestionScrollerEvent(true));
        // Posts true now and false 300 ms later, so listeners see a short pulse even when no page
        // change happens.
        QuestionHistoryFragment.this.handler.sendEmptyMessageDelayed(1, 300L);
      }
      
      @Override
      public void onRefresh(RefreshLayout layout)
      {
        // Mirrors load-more in the other direction: on page 1 nothing is posted, and on page 3
        // page 2 is requested.
        if (QuestionHistoryFragment.this.currentPage > 1) {
          RxBus.getDefault().post(new ChangePageEvent(QuestionHistoryFragment.this.currentPage - 1));
        }
        QuestionHistoryFragment.this.refreshLayout.finishRefresh(1000);
      }
    });
    this.refreshLayout.setOnTouchListener(new View.OnTouchListener()
    {
      public boolean onTouch(View view, MotionEvent event)
      {
        // Returning false leaves every touch to the refresh layout's own handling.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {}
        return false;
      }
    });
  }
  
  private void setupScrollListener()
  {
    this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
    {
      public void onScrollStateChanged(RecyclerView view, int newState)
      {
        // Once scrolling stops, the signal is reset to false.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          RxBus.getDefault().post(new QuestionScrollerEvent(false));
        }
      }
      
      // Each scroll step first notifies the optional callback, then posts true when moving toward
      // the end of the list (dy > 0) and false otherwise, including steps with dy 0.
      public void onScrolled(RecyclerView view, int dx, int dy)
      {
        if (QuestionHistoryFragment.this.scrollListener != null) {
          QuestionHistoryFragment.this.scrollListener.onScrolled();
        }
        if (dy > 0) {
          RxBus.getDefault().post(new QuestionScrollerEvent(true));
        } else {
          RxBus.getDefault().post(new QuestionScrollerEvent(false));
        }
      }
    });
  }
  
  /**
   * Returns the binding subclass with the question stored under QUESTION_INFO, the key initViews
   * reads it back from.
   */
  public static QuestionHistoryFragment newInstance(QuestionHistory question)
  {
    QuestionHistoryFragment fragment = new QuestionHistoryFragmentViews();
    Bundle arguments = new Bundle();
    arguments.putSerializable("QUESTION_INFO", question);
    fragment.setArguments(arguments);
    return fragment;
  }
  
  @AfterViews
  void initViews()
  {
    this.question = ((QuestionHistory)getArguments().getSerializable("QUESTION_INFO"));
    this.presenter = new QuestionAnswerPresenter(this.context, this);
    if (this.question != null)
    {
      this.diamondsText.setText("" + this.question.getRewardDiamond());
      this.timeText.setText(DateUtils.timeAgoV2(this.question.getCreateTime()));
      this.currentPage = this.question.getCurrentPage();
      this.allPage = this.question.getAllPage();
      this.commentList.clear();
      // The question itself is shown as the first comment, with the doctor's or the user's avatar and name
      this.commentList.add(new Comments(this.question.getContent(), this.question.submmitUserType(), this.question.getCreateTime(),
          this.question.submmitUserType().equals("type_doc") ? this.question.getDocHeadImgUrl() : this.question.getUserHeadImgUrl(),
          this.question.submmitUserType().equals("type_doc") ? this.question.getDocName() : this.question.getSubmitUserName(), 0));
      if ((this.question.getPicComments() != null) && (this.question.getPicComments().size() > 0)) {
        this.commentList.addAll(this.question.getPicComments());
      }
      // Answers are requested only when a question exists; without one, showCommentList is never
      // triggered and no adapter is set.
      this.presenter.loadQuestionAnswers(this.pageNum, 10000, this.question.getQuestionId());
    }
    this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
    setupScrollListener();
    // Example: with no question both page values are 0, so the header shows the go-to-last text
    // and the footer the no-next-page text.
    if (this.currentPage == 1) {
      this.refreshText.setText(R.string.tv_you_have_to_first);
    } else {
      this.refreshText.setText(R.string.tv_go_to_last_question);
    }
    if (this.currentPage == this.allPage) {
      this.loadMoreText.setText(R.string.tv_you_have_no_next_page);
    } else {
      this.loadMoreText.setText(R.string.tv_go_to_next_question);
    }
    setupRefresh();
  }
  
  public void onPause()
  {
    // Audio and the adapter's playback are stopped before super.onPause, and video players are
    // released after it.
    MediaManager.release();
    if (this.adapter != null) {
      this.adapter.stopPlayback(true);
    }
    super.onPause();
    JZVideoPlayer.releaseAllVideos();
  }
  
  /**
   * Can be set before or after the views exist, because onScrolled checks it for null on every
   * call.
   */
  public void setScrollCallback(QuestionHistoryAdapter.ScrollCallback scrollCallback)
  {
    this.scrollListener = scrollCallback;
  }
  
  @Override
  public void showCommentList(List<Comments> comments)
  {
    // Null or empty answers still build an adapter that shows only the question and its picture
    // comments; each call creates a fresh adapter over the shared list.
    if ((comments != null) && (comments.size() > 0)) {
      this.commentList.addAll(comments);
    }
    this.adapter = new QuestionHistoryAdapter(this.context, this.commentList, false);
    this.recyclerView.setAdapter(this.adapter);
  }
  
  /**
   * Required by QuestionHistoryView; it has no effect in this fragment.
   */
  @Override
  public void showHistory(List<QuestionHistory> history) {}
}
