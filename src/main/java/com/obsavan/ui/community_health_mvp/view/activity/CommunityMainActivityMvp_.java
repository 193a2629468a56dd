/*
 * Binds the hospital list activity to its layout. onCreate puts this instance's notifier in place
 * around super.onCreate, and the later setContentView makes that notifier call onViewChanged.
 * onViewChanged looks up each view field by id, attaches click handlers for back and both filter
 * bars, and only then calls initViews, which needs all those fields to be set.
 */
package com.obsavan.ui.community_health_mvp.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommunityMainActivityMvp_
        extends CommunityMainActivityMvp
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in init_ go to it. The
        // previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the override below, so the views are bound and initViews
        // runs at this point.
        setContentView(R.layout.community_main_activity_mvp);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies after the layout is set, so the views are bound
     * whichever overload is used.
     */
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

    /**
     * Each view is looked up by its id and stored in the matching parent field. The click targets
     * are wired only if found in the layout.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        hospitalView = ((TextView) hasViews.internalFindViewById(R.id.tv_hospital));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.tv_null));
        orderView = ((TextView) hasViews.internalFindViewById(R.id.tv_order));
        areaView = ((TextView) hasViews.internalFindViewById(R.id.tv_area));
        refreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.srl_content));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_content));
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        noDataLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_none_data));
        View view_left = hasViews.internalFindViewById(R.id.line_left);
        View view_back = hasViews.internalFindViewById(R.id.iv_back);
        View view_right = hasViews.internalFindViewById(R.id.line_right);
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackClick();
                }
            });
        }
        if(view_left!=null) {
            view_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The left and right bars share onFilterClick, which tells them apart by view
                    // id.
                    onFilterClick(view);
                }
            });
        }
        if(view_right!=null) {
            view_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFilterClick(view);
                }
            });
        }
        // initViews runs last because it uses the fields assigned above.
        initViews();
    }
}
