/*
 * Binds the acs_medical_advice_activity layout to TreatDeviceActivity. Whenever any setContentView
 * variant runs, onViewChanged looks up the title, the app bar, four RecycleViewScroll lists, four
 * section layouts and the no-data layout, attaches the back click, then calls init(). onCreate
 * must register this activity with its own notifier before setContentView is called, because view
 * binding and init() only happen through that notification.
 */
package com.obsavan.ui.acs.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.RecycleViewScroll;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TreatDeviceActivity_ extends TreatDeviceActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewNotifier the current notifier during registration and super.onCreate, so any
        // listener registered in that window attaches here; the previous notifier is put back
        // right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs only after registration and the notifier restore, so notifyViewChanged reaches
        // onViewChanged and every field is set before init() runs.
        setContentView(R.layout.acs_medical_advice_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of a different class fails with ClassCastException
        // where the result is assigned. An id absent from the layout yields null.
        return ((T) findViewById(id));
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs onViewChanged, which rebinds all fields and calls init()
        // again.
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
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        antiplateletRecycler = ((RecycleViewScroll) hasViews.internalFindViewById(R.id.rvs_acs_anti_platelet));
        statinRecycler = ((RecycleViewScroll) hasViews.internalFindViewById(R.id.rvs_acs_statins));
        arbRecycler = ((RecycleViewScroll) hasViews.internalFindViewById(R.id.rvs_acs_arb_acei));
        otherAdviceRecycler = ((RecycleViewScroll) hasViews.internalFindViewById(R.id.rvs_acs_arbs));
        noDataLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_none_data));
        antiplateletLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_acs_anti_platelet));
        statinLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_acs_statins));
        otherAdviceLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_acs_arbs));
        arbLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_acs_arb_acei));
        {
            // The back handler is attached only when the layout contains rl_left; without that
            // view, no back click is wired.
            View view = hasViews.internalFindViewById(R.id.rl_left);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TreatDeviceActivity_.this.goBack();
                    }

                }
                );
            }
        }
        init();
    }

}
