/*
 * Binds the annotated views and click handlers of QuestionDetailActivityMvp once a content view is
 * set, and then runs its initViews. onCreate sets the layout, and every setContentView overload
 * notifies onViewChangedNotifier_. onViewChanged then looks up each view by id, attaches the back
 * and send click listeners and calls initViews. Because initViews calls the presenter and uses the
 * bound fields, binding has to finish before it runs, which is why the call is the last step of
 * onViewChanged.
 */
package com.obsavan.ui.question_mvp.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionDetailActivityMvp_
    extends QuestionDetailActivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current while super.onCreate runs, so listeners
        // registered then attach to it; the previous notifier is restored before the layout is
        // set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout notifies the notifier, which calls onViewChanged and so binds the
        // views and runs initViews.
        setContentView(R.layout.question_detail_activity_mvp);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies after the view is in place; a later call would rebind the fields and
     * run initViews again.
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
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        refreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.srl_content));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_content));
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        inputEdit = ((EditText) hasViews.internalFindViewById(R.id.et_content));
        inputLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.input_layout));
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        View view_btn_send = hasViews.internalFindViewById(R.id.btn_send);
        // A view missing from the layout simply gets no listener rather than failing.
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QuestionDetailActivityMvp_.this.onBackClick();
                }

            }
            );
        }
        if (view_btn_send!= null) {
            view_btn_send.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QuestionDetailActivityMvp_.this.onSendClick();
                }

            }
            );
        }
        initViews();
    }

}
