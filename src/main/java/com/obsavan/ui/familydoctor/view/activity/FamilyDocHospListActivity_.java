/*
 * Wires the team hospital list screen. onCreate makes its own OnViewChangedNotifier current during
 * the superclass onCreate and registers this activity with it, then restores the previous notifier
 * and sets family_doc_hosp_list. Every setContentView overload notifies listeners, which calls
 * onViewChanged. That method fills listView, titleView and appBarLayout by id, hooks up the back
 * button and calls initViews.
 */
package com.obsavan.ui.familydoctor.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FamilyDocHospListActivity_
        extends FamilyDocHospListActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored, but notification goes through
        // this instance's own field, so onViewChanged still runs here.
        setContentView(R.layout.family_doc_hosp_list);
    }

    @Override
    public <T
            extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void registerListener(Bundle savedInstanceState) {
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
        listView = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_doc_list));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        // If the layout has no iv_back view, no click listener is attached to a back button.
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackClick();
                }
            });
        }
        // initViews runs last, so every field it reads is already bound.
        initViews();
    }

}
