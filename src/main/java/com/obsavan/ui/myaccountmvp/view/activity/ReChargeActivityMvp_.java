/*
 * Wires the recharge screen's views and clicks into ReChargeActivityMvp whenever a layout is set.
 * During onCreate it temporarily installs its own notifier so that init_ registers this activity
 * as listener, then restores the previous notifier and inflates recharge_activity_mvp. Each
 * setContentView overload notifies after calling the superclass, which runs onViewChanged. That
 * method assigns the three view fields, attaches back, protocol and recharge handlers to views
 * found only locally, and then calls initViews, which needs the fields already set.
 */
package com.obsavan.ui.myaccountmvp.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReChargeActivityMvp_
    extends ReChargeActivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored after super.onCreate, so only this
        // instance's notifier holds the registration made in init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating through the overridden setContentView fires onViewChanged, which binds the
        // views and starts initViews.
        setContentView(R.layout.recharge_activity_mvp);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the current layout has no view with this id.
        return findViewById(id);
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
        // Ids differ from field names: rv_content feeds contentList and tv_title feeds titleView.
        contentList = (RecyclerView) hasViews.internalFindViewById(R.id.rv_content);
        titleView = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        // The three clickable views are kept only as locals; the activity reaches them solely
        // through their listeners.
        View iv_back = hasViews.internalFindViewById(R.id.iv_back);
        View tv_protocol = hasViews.internalFindViewById(R.id.tv_protocol);
        View btn_recharge = hasViews.internalFindViewById(R.id.btn_recharge);
        // A missing view just gets no listener, so the layout can omit any of the three buttons.
        if (iv_back!= null) {
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReChargeActivityMvp_.this.onBackClicked();
                }
            });
        }
        if (tv_protocol!= null) {
            tv_protocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReChargeActivityMvp_.this.onProtocolClicked();
                }
            });
        }
        if (btn_recharge!= null) {
            btn_recharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReChargeActivityMvp_.this.onRechargeClicked();
                }
            });
        }
        // Called last, so the presenter setup and the proportion request run with all view fields
        // assigned.
        initViews();
    }

}
