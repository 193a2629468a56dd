/*
 * Binds commit_success_activity's views to CommitSuccessActivity's fields and wires its one
 * button. onCreate puts this instance's notifier in place, registers the activity, runs the base
 * onCreate, restores the old notifier and then sets the layout. Setting the layout makes
 * onViewChanged bind the six fields, attach the tv_see listener and call setupViews.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.os.Bundle;
import android.view.View;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommitSuccessActivity_ extends CommitSuccessActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier is kept so it can be restored once the base onCreate is done;
        // registration must happen while this instance's notifier is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The intent extras are read only in setupViews, which runs from here after the base
        // onCreate, not during it.
        setContentView(R.layout.commit_success_activity);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Calling setContentView again rebinds the fields and runs setupViews again, re-reading
        // come_from and resetting the texts.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        actionView = hasViews.internalFindViewById(R.id.tv_see);
        titleView = hasViews.internalFindViewById(R.id.tv_title);
        introView = hasViews.internalFindViewById(R.id.tv_intro);
        resultView = hasViews.internalFindViewById(R.id.tv);
        // iv_back is bound but given no listener; setupViews then hides it.
        backButton = hasViews.internalFindViewById(R.id.iv_back);
        appBarView = hasViews.internalFindViewById(R.id.app_bar_layout);
        if (actionView != null) {
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommitSuccessActivity_.this.onActionClick();
                }
            });
        }
        // setupViews runs last, after every field is assigned and the tv_see listener is attached.
        setupViews();
    }
}
