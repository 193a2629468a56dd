/*
 * Subclass of CCMIMainActivityMvp that fills its view fields, attaches its click handlers and then
 * calls initialize each time a content view is set. onCreate makes this activity's notifier the
 * current one while init_ and super.onCreate run, then restores the previous notifier and sets the
 * layout. Every setContentView override calls notifyViewChanged, which leads to onViewChanged
 * doing the lookups and binding.
 */
package com.obsavan.ui.ccmimvp.view.activity;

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

public final class CCMIMainActivityMvp_
    extends CCMIMainActivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity with whichever notifier is current, so the swap makes
        // onViewChangedNotifier_ receive the registration.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the override below, so onViewChanged and then initialize run once the
        // layout is inflated.
        setContentView(R.layout.ccmi_main_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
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
        // Each field is looked up by id, and an id absent from the layout leaves its field null.
        appBarLayout2 = ((View) hasViews.internalFindViewById(R.id.app_bar_layout));
        swipeRefresh = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.sw_refresh));
        addButton = ((ImageView) hasViews.internalFindViewById(R.id.iv_add_btn));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_content));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        ccmiMainLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rela_ccmimain));
        emptyText = ((TextView) hasViews.internalFindViewById(R.id.tv_null));
        View iv_back = hasViews.internalFindViewById(R.id.iv_back);
        View rl_center = hasViews.internalFindViewById(R.id.rl_center);
        // A listener is attached only when its view was found; addButton is checked after the
        // assignment above.
        if (rl_center!= null) {
            rl_center.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CCMIMainActivityMvp_.this.onSelectUserClick();
                }
            });
        }
        if (iv_back!= null) {
            iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CCMIMainActivityMvp_.this.onBackClick();
                }
            });
        }
        if (addButton!= null) {
            addButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CCMIMainActivityMvp_.this.onAddClick();
                }
            });
        }
        // initialize runs last so the fields and listeners it relies on are in place. Any later
        // setContentView call runs it again.
        initialize();
    }

}
