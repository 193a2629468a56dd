/*
 * Wires the AddCaseActivityMvp screen to its layout. onCreate installs this instance's notifier,
 * registers the activity, runs the parent onCreate, restores the previous notifier and then sets
 * the layout. Each setContentView overload fires the notifier, so onViewChanged looks up the
 * views, attaches the back and save handlers, and calls initViews once the fields are bound.
 */
package com.obsavan.ui.casemanagementmvp.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddCaseActivityMvp_ extends AddCaseActivityMvp implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in viewNotifier around registerViewListener and super.onCreate registers this
        // activity with its own notifier rather than whichever one was current. The old notifier
        // is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the swap reaches the overridden setContentView, which triggers
        // onViewChanged.
        setContentView(R.layout.add_case_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T, and a mismatch fails with
        // ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Matches fields to layout ids; an id the layout lacks leaves its field null.
        titleView = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        imageRecycler = (RecyclerView) hasViews.internalFindViewById(R.id.rvs_image);
        appBarLayout = (View) hasViews.internalFindViewById(R.id.app_bar_layout);
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        View view_btn_save = hasViews.internalFindViewById(R.id.btn_save);
        // A click handler is attached only when its view exists in the layout.
        if (view_iv_back != null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCaseActivityMvp_.this.onBackClicked();
                }
            });
        }
        if (view_btn_save != null) {
            view_btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddCaseActivityMvp_.this.onSaveClicked();
                }
            });
        }
        // Runs last because initViews dereferences titleView, imageRecycler and appBarLayout,
        // which must already be bound.
        initViews();
    }
}
