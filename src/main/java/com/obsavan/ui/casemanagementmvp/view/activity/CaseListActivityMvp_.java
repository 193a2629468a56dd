/*
 * Subclass of CaseListActivityMvp that fills its view fields and click handlers and then runs
 * initViews. onCreate installs this instance's notifier, registers itself as the listener and runs
 * the parent onCreate. It then restores the previous notifier and sets the layout. Each
 * setContentView override calls notifyViewChanged, which reaches onViewChanged. There the views
 * are looked up, clicks are bound and initViews runs last, so every view field is assigned before
 * the parent uses it.
 */
package com.obsavan.ui.casemanagementmvp.view.activity;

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

public final class CaseListActivityMvp_
    extends CaseListActivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets super.onCreate, so the listener registers on this instance's
        // notifier; the earlier notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Even after the restore, this call goes through the override below, which still notifies
        // onViewChanged.
        setContentView(R.layout.cause_list_activity_v2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the caller expects the wrong view type, the ClassCastException comes
        // at the caller's assignment.
        return ((T) findViewById(id));
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after super.setContentView so the views can already be found when
        // onViewChanged runs.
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
        appBarLayout = hasViews.internalFindViewById(com.obsavan.R.id.app_bar_layout);
        titleView = ((TextView) hasViews.internalFindViewById(com.obsavan.R.id.tv_title));
        rightView = ((TextView) hasViews.internalFindViewById(com.obsavan.R.id.tv_right));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(com.obsavan.R.id.rcv_content));
        refreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(com.obsavan.R.id.sw_refresh));
        noDataLayout = ((RelativeLayout) hasViews.internalFindViewById(com.obsavan.R.id.rl_none_data));
        View view_iv_back = hasViews.internalFindViewById(com.obsavan.R.id.iv_back);
        View view_btn_to_upload = hasViews.internalFindViewById(com.obsavan.R.id.btn_to_upload);
        // A listener is attached only when the view exists in the layout; without it the click is
        // simply not bound.
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onBackClick();
                }
            });
        }
        if (view_btn_to_upload!= null) {
            view_btn_to_upload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onUploadClick();
                }
            });
        }
        // Runs after every field and click is assigned, because initViews uses these views at
        // once.
        initViews();
    }

}
