/*
 * Subclass of CaseMainActivityMvp that assigns its four view fields, binds the back button and
 * then calls initViews. onCreate installs this instance's notifier around the parent onCreate and
 * sets the layout afterwards. Each setContentView override notifies onViewChanged, so the lookups
 * run once the layout is in place.
 */
package com.obsavan.ui.casemanagementmvp.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.flyco.tablayout.SlidingTabLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaseMainActivityMvp_
    extends CaseMainActivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration happens while this instance's notifier is active, so the later
        // notifyViewChanged reaches onViewChanged.
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier swap is undone; the override below still triggers
        // onViewChanged.
        setContentView(R.layout.case_main_activity_mvp);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched view type fails at the caller's assignment, not here.
        return ((T) findViewById(id));
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification follows super.setContentView so the lookups find the newly set views.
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
        titleView = ((TextView) hasViews.internalFindViewById(com.obsavan.R.id.tv_title));
        tabLayout = ((SlidingTabLayout) hasViews.internalFindViewById(com.obsavan.R.id.sl_title));
        viewPager = ((ViewPager) hasViews.internalFindViewById(com.obsavan.R.id.vp_content));
        appBarLayout = hasViews.internalFindViewById(com.obsavan.R.id.app_bar_layout);
        View view_iv_back = hasViews.internalFindViewById(com.obsavan.R.id.iv_back);
        // The back handler is bound only if the layout contains that view.
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onBackClick();
                }
            });
        }
        // initViews needs tabLayout, viewPager and appBarLayout assigned, so it runs after all
        // lookups.
        initViews();
    }

}
