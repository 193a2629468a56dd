/*
 * Shows a doctor's question history as a ViewPager with one QuestionHistoryFragment per item, plus
 * an "n/total" indicator and previous and next buttons. initViews asks QuestionAnswerPresenter for
 * the doctor's questions and subscribes to two RxBus events, and showHistory builds the fragments
 * and the adapter. The buttons do not move the pager themselves: they post a ChangePageEvent, the
 * subscription turns it into setCurrentItem, and onPageSelected then updates currentPage,
 * currentFragment and the indicator. A QuestionScrollerEvent hides or shows the page bar.
 */
package com.obsavan.ui.question_mvp.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.obsavan.R;
import com.obsavan.ui.base.view.BaseFragmentActivity;
import com.obsavan.ui.question_mvp.presenter.QuestionAnswerPresenter;
import com.obsavan.ui.question_mvp.entity.ChangePageEvent;
import com.obsavan.ui.question_mvp.entity.Comments;
import com.obsavan.ui.question_mvp.entity.QuestionHistory;
import com.obsavan.ui.question_mvp.entity.QuestionScrollerEvent;
import com.obsavan.ui.question_mvp.view.ask.QuestionHistoryFragment;
import com.obsavan.ui.question_mvp.view.contract.QuestionHistoryView;
import com.rentaria.rxbus.RxBus;
import com.utils.record.MediaManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;
import rx.functions.Action1;

@EActivity(R.layout.question_history_activity)
public class QuestionHistoryActivityMvp extends BaseFragmentActivity implements QuestionHistoryView {

    @ViewById
    TextView pageIndicator;
    @ViewById
    TextView titleView;

    @ViewById
    ViewPager viewPager;

    @ViewById
    RelativeLayout noDataLayout;

    @ViewById
    ImageView prevButton;

    @ViewById
    ImageView nextButton;

    @ViewById
    LinearLayout pageLayout;

    private String doctorId;

    private HistoryPagerAdapter pagerAdapter;

    /**
     * currentPage is 1-based while pager positions are 0-based; totalPages equals the item count.
     */
    private int currentPage, totalPages;
    /**
     * Built in showHistory and read by the pager adapter and onPageSelected, so both rely on
     * showHistory having run first.
     */
    private ArrayList<Fragment> fragments;

    private QuestionAnswerPresenter presenter;

    /**
     * The fragment of the page now shown, updated on each page change.
     */
    public QuestionHistoryFragment currentFragment;

    @Click(R.id.rl_left)
    void onBackClick() {
        activityUtils.finishActivity(this);
    }

    @AfterViews
    void initViews() {
        titleView.setText(R.string.tv_question_history_record);
        doctorId = getIntent().getStringExtra("intent_doctor_id");

        presenter = new QuestionAnswerPresenter(context, this);
        // The load starts before the page listener and the subscriptions are added below.
        presenter.loadDocQuestions(doctorId);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 maps to page 1; the page bar is shown again in case a scroll event
                // had hidden it.
                currentFragment = (QuestionHistoryFragment) fragments.get(position);
                currentPage = position + 1;
                pageLayout.setVisibility(View.VISIBLE);
                updatePageIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        subscribeEvents();
    }


    @Override
    public void showCommentList(List<Comments> commentList) {

    }

    @Override
    public void onBackPressed() {
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        MediaManager.release();
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes the scroll event stream before the rest of the teardown.
        if (scrollerSubscription != null) {
            scrollerSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void showHistory(List<QuestionHistory> items) {
        // Null or empty results show the no-data layout and leave the pager without an adapter.
        if (items != null && items.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            fragments = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                // Each item gets its 1-based position and the total before its fragment is made.
                // Example: three items become pages 1/3, 2/3 and 3/3.
                items.get(i).setCurrentPage(i + 1);
                items.get(i).setAllPage(items.size());
                fragments.add(QuestionHistoryFragment.newInstance(items.get(i)));
            }
            currentPage = 1;
            totalPages = items.size();
            updatePageIndicator();

            currentFragment = (QuestionHistoryFragment) fragments.get(0);

            pagerAdapter = new HistoryPagerAdapter(getSupportFragmentManager());
            // An offscreen limit equal to the page count keeps every fragment alive instead of
            // recreating them while paging.
            viewPager.setOffscreenPageLimit(items.size());
            viewPager.setAdapter(pagerAdapter);
            pageLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Buttons at the ends are made invisible and unclickable. Example: with 3 pages, page 1 hides
     * previous and shows next, page 3 hides next, and page 2 shows both.
     */
    private void updatePageIndicator() {
        pageIndicator.setText(currentPage + "/" + totalPages);
        prevButton.setVisibility(currentPage == 1 ? View.INVISIBLE : View.VISIBLE);
        prevButton.setClickable(!(currentPage == 1));
        nextButton.setVisibility(currentPage < totalPages ? View.VISIBLE : View.INVISIBLE);
        nextButton.setClickable(currentPage < totalPages);
    }


    @Click({R.id.iv_btn_left, R.id.iv_btn_right})
    void onPageButtonClick(View view) {
        switch (view.getId()) {
            case R.id.iv_btn_left:
                // The range checks keep posted page numbers within 1..totalPages. Example: on page
                // 2 of 3, next posts ChangePageEvent(3), the subscription selects position 2, and
                // onPageSelected sets currentPage to 3.
                if (currentPage > 1) {
                    RxBus.getDefault().post(new ChangePageEvent(currentPage - 1));
                }
                break;
            case R.id.iv_btn_right:
                if (totalPages > currentPage) {
                    RxBus.getDefault().post(new ChangePageEvent(currentPage + 1));
                }
                break;
            default:
                break;
        }
    }

    protected Subscription scrollerSubscription;

    private void subscribeEvents() {
        // Stored in the inherited subscription field; page numbers are 1-based, and numbers below
        // 1 are ignored.
        subscription = RxBus.getDefault().toObservable(ChangePageEvent.class).subscribe(new Action1<ChangePageEvent>() {
            @Override
            public void call(ChangePageEvent event) {
                Log.e(TAG, "call: " + event.getPageNum());
                if (event != null && event.getPageNum() > 0) {
                    viewPager.setCurrentItem(event.getPageNum() - 1);
                }
            }
        });


        scrollerSubscription = RxBus.getDefault().toObservable(QuestionScrollerEvent.class).subscribe(new Action1<QuestionScrollerEvent>() {
            @Override
            public void call(QuestionScrollerEvent event) {
                if (event != null) {
                    // isUp hides the page bar, and any other value shows it.
                    if (event.isUp()) {
                        pageLayout.setVisibility(View.GONE);
                    } else {
                        pageLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 页面适配器
     */
    private class HistoryPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Reads the outer fragments list, so it is created only after showHistory fills that list.
         */
        public HistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so the pages are rebuilt from fragments.
            return POSITION_NONE;
        }
    }

}
