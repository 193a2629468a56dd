/*
 * Binds the views of HealthGuideActivity and wires its back button, then starts it. onCreate swaps
 * in this instance's notifier for the duration of super.onCreate, so init_ registers the activity
 * with it, then restores the earlier one. The setContentView call afterwards, like the other
 * overloads, triggers onViewChanged, which looks up every field by ID, attaches the click handler
 * and calls init. init needs the recycler, refresh layout and title before it runs.
 */
package com.obsavan.ui.acs.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HealthGuideActivity_
    extends HealthGuideActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to this instance's notifier because it is the active one
        // during super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged, which in turn runs init.
        setContentView(R.layout.health_guide_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast relies on the caller asking for the type that the view under the ID
        // really has.
        return ((T) findViewById(id));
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
        // recyclerView maps to rv_content, swipeRefreshLayout to srl_content and noDataLayout to
        // rl_none_data.
        titleView = hasViews.internalFindViewById(R.id.tv_title);
        recyclerView = hasViews.internalFindViewById(R.id.rv_content);
        swipeRefreshLayout = hasViews.internalFindViewById(R.id.srl_content);
        noDataLayout = hasViews.internalFindViewById(R.id.rl_none_data);
        appBarLayout = ((View) hasViews.internalFindViewById(R.id.app_bar_layout));
        {
            View view = hasViews.internalFindViewById(R.id.rl_left);
            // The click handler is wired only if rl_left is present.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        goBack();
                    }

                }
                );
            }
        }
        // init runs after all five fields and the click handler are in place.
        init();
    }

}
