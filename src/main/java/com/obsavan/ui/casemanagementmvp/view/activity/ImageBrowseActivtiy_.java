/*
 * Subclass of ImageBrowseActivtiy that assigns its pager field and then runs initViews. onCreate
 * registers this instance as the listener while its own notifier is active and runs the parent
 * onCreate. It then restores the previous notifier and sets the image_browse_activity layout. Each
 * setContentView override triggers onViewChanged, which looks up the pager and then calls
 * initViews.
 */
package com.obsavan.ui.casemanagementmvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obsavan.R;
import com.obsavan.widget.MultiTouchViewPager;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageBrowseActivtiy_
    extends ImageBrowseActivtiy
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets super.onCreate so the registration below goes to this
        // instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here leads through the override below to onViewChanged, which is
        // where the pager gets assigned.
        setContentView(R.layout.image_browse_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong target type fails at the caller's assignment.
        return ((T) findViewById(id));
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the layout is set so the pager lookup can succeed.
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
        // The pager must be assigned before initViews, which sets its adapter and current item.
        imageViewPager = ((MultiTouchViewPager) hasViews.internalFindViewById(com.obsavan.R.id.mtvp));
        initViews();
    }

}
