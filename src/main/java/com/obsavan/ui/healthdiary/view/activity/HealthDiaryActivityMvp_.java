/*
 * Binds the views of health_diary_activity into the fields of HealthDiaryActivityMvp and routes
 * taps on the add icon, back area and right area to onAddClick, onBackClick and onRightClick, then
 * calls init. onCreate registers this instance on its own notifier, so the setContentView after
 * super.onCreate triggers onViewChanged. As a result, init runs only after every ViewById field is
 * filled.
 */
package com.obsavan.ui.healthdiary.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HealthDiaryActivityMvp_
        extends HealthDiaryActivityMvp
        implements HasViews, OnViewChangedListener {

    /**
     * Each setContentView overload fires it. Setting content again would rerun init, which adds
     * another scroll listener and bus subscription and creates a new presenter.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap lets registerListener attach to this instance's notifier. The previous one is
        // restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.health_diary_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An unchecked cast, so a view of the wrong class throws ClassCastException at the
        // assignment below.
        return (T) findViewById(id);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before init, because init dereferences titleText, rightIcon,
        // diaryList, refreshLayout and appBarLayout without null checks.
        addIcon = (ImageView) hasViews.internalFindViewById(R.id.iv_add);
        rightIcon = (ImageView) hasViews.internalFindViewById(R.id.iv_right);
        titleText = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        rightText = (TextView) hasViews.internalFindViewById(R.id.tv_right);
        diaryList = (RecyclerView) hasViews.internalFindViewById(R.id.rv_health_diary);
        refreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.srl_content);
        emptyLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_none_data);
        appBarLayout = (View) hasViews.internalFindViewById(R.id.app_bar_layout);
        View view_rl_left = hasViews.internalFindViewById(R.id.rl_left);
        // These two areas are used only as click targets, so they stay local.
        View view_ll_right = hasViews.internalFindViewById(R.id.ll_right);
        // Listeners are attached only to views present in the layout.
        if (addIcon != null) {
            addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAddClick();
                }
            });
        }
        if (view_rl_left != null) {
            view_rl_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackClick();
                }
            });
        }
        if (view_ll_right != null) {
            view_ll_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRightClick();
                }
            });
        }

        // Runs last, after all fields and listeners are set.
        init();
    }

}
