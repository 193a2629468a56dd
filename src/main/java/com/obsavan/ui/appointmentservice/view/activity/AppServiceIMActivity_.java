/*
 * Binds the app_service_im_activity layout to the fields of AppServiceIMActivity and wires its
 * clicks. onCreate installs this instance's notifier, registers the activity as its listener, runs
 * the base onCreate, puts the previous notifier back and then sets the layout. Each setContentView
 * call then fires onViewChanged, which looks up the views, attaches the read-all and back handlers
 * and finally calls setupViews.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.os.Bundle;
import android.view.View;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppServiceIMActivity_ extends AppServiceIMActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be current while registering, so the listener is added to this
        // instance's notifier and not to whichever one was installed before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the base onCreate returns, so countView, readAllView and
        // appBarView are still null while it runs.
        setContentView(R.layout.app_service_im_activity);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Unchecked cast: T is taken from the assignment target, so a view of another class throws
        // ClassCastException where it is assigned, not here.
        return (T) findViewById(id);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        countView = hasViews.internalFindViewById(R.id.tv_title);
        readAllView = hasViews.internalFindViewById(R.id.tv_right);
        appBarView = hasViews.internalFindViewById(R.id.app_bar_layout);
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        if (readAllView != null) {
            readAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppServiceIMActivity_.this.onReadAllClick();
                }
            });
        }
        if (view_iv_back != null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppServiceIMActivity_.this.onBackClick();
                }
            });
        }
        setupViews();
    }
}
