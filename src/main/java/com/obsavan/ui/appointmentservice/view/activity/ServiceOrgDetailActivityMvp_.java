/*
 * Binds the organisation detail screen's views by ID into the parent's fields and connects the
 * back icon. onCreate registers this activity with its own notifier, restores the previous one,
 * then sets the layout. The overridden setContentView fires onViewChanged, which looks up the
 * header, text fields, icon and the two scrolling lists before calling initData. Because initData
 * reads the intent and starts loading, each later setContentView call binds the views again and
 * sends new requests.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.RecycleViewScroll;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceOrgDetailActivityMvp_
    extends ServiceOrgDetailActivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ServiceOrgDetailActivityMvp_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ targets whichever notifier is current, so this swap must surround
        // it and be undone before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.service_org_detail_activity);
    }

    /**
     * The cast is unchecked; a type mismatch surfaces at the assignment in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The content must exist before the notify, or every lookup in onViewChanged would return
        // null.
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
        // initData must come after these lookups: it pads app_bar_layout at once, and its load
        // callbacks write to the other fields.
        app_bar_layout = hasViews.internalFindViewById(R.id.app_bar_layout);
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        tv_location = ((TextView) hasViews.internalFindViewById(R.id.tv_location));
        tv_dec = ((TextView) hasViews.internalFindViewById(R.id.tv_dec));
        tv_no_content = ((TextView) hasViews.internalFindViewById(R.id.tv_no_content));
        iv_icon = ((ImageView) hasViews.internalFindViewById(R.id.iv_icon));
        rcv_service_type = ((RecycleViewScroll) hasViews.internalFindViewById(R.id.rcv_service_type));
        rcv_service = ((RecycleViewScroll) hasViews.internalFindViewById(R.id.rcv_service));
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        // The back icon is optional in the layout; without it, no back listener is set.
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgDetailActivityMvp_.this.onBackClick();
                }

            }
            );
        }
        initData();
    }

}
