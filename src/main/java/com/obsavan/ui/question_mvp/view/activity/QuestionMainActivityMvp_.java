/*
 * Subclass that binds the layout's views to the parent's fields, attaches the two click handlers
 * and then calls initView. onCreate briefly installs this instance's notifier so that init_
 * registers the activity as its listener. It then restores the previous notifier and only after
 * that sets the layout. Each setContentView override notifies the listeners, which triggers
 * onViewChanged. Because view binding and initView happen inside setContentView, the views and the
 * presenter exist before onResume runs.
 */
package com.obsavan.ui.question_mvp.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionMainActivityMvp_
        extends QuestionMainActivityMvp
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the static registration in init_ attach to it
        // and not to whichever notifier was current; the old one is put back right after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored and fires onViewChanged through this
        // activity's own notifier.
        setContentView(R.layout.question_main_activity_mvp);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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
        titleView = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.rv_content);
        refreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.srl_content);
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        noDataLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_none_data);

        // A lookup can return null; the click targets are checked before listeners are attached.
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        View view_btn_ask = hasViews.internalFindViewById(R.id.btn_ask);
        if (view_iv_back != null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionMainActivityMvp_.this.onBackClicked();
                }
            });
        }
        if (view_btn_ask != null) {
            view_btn_ask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionMainActivityMvp_.this.onAskClicked();
                }
            });
        }
        // initView runs last so that every field it uses is already assigned.
        initView();
    }
}
