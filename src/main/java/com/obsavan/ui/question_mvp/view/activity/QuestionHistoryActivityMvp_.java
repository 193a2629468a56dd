/*
 * Binds the annotated views and click handlers of QuestionHistoryActivityMvp and then runs its
 * initViews. onCreate sets the history layout, and each setContentView overload notifies
 * onViewChangedNotifier_. Its onViewChanged looks up the page indicator, title, pager, no-data
 * layout, arrow buttons and page bar by id. The previous and next arrows both call
 * onPageButtonClick, which tells them apart by view id, and the left header area calls
 * onBackClick. initViews runs last because it uses these fields and starts the presenter load.
 */
package com.obsavan.ui.question_mvp.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionHistoryActivityMvp_
    extends QuestionHistoryActivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's notifier stays current only during super.onCreate, so listeners
        // registered there attach to it; then the earlier notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and calls initViews.
        setContentView(R.layout.question_history_activity);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies after the content is placed; another call rebinds the fields and runs
     * initViews again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pageIndicator = ((TextView) hasViews.internalFindViewById(R.id.tv_page));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.vp_content));
        noDataLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_none_data));
        prevButton = ((ImageView) hasViews.internalFindViewById(R.id.iv_btn_left));
        nextButton = ((ImageView) hasViews.internalFindViewById(R.id.iv_btn_right));
        pageLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.line_page));
        View view_rl_left = hasViews.internalFindViewById(R.id.rl_left);
        // The arrow fields are reused as click targets, so the same views that the indicator hides
        // or shows also receive the clicks; a missing view gets no listener.
        if (prevButton!= null) {
            prevButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QuestionHistoryActivityMvp_.this.onPageButtonClick(view);
                }

            }
            );
        }
        if (nextButton!= null) {
            nextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QuestionHistoryActivityMvp_.this.onPageButtonClick(view);
                }

            }
            );
        }
        if (view_rl_left!= null) {
            view_rl_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QuestionHistoryActivityMvp_.this.onBackClick();
                }

            }
            );
        }
        // Called last so that initViews sees every bound field.
        initViews();
    }

}
