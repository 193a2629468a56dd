/*
 * Uses the AndroidAnnotations view-change notifier to hook this screen's binding into the layout
 * step. onCreate makes this instance's notifier current, registers the activity as its listener
 * and runs the superclass onCreate, then restores the previous notifier. After that,
 * setContentView fires notifyViewChanged. That calls onViewChanged, so no field is bound until the
 * layout is set.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Activity subclass that binds this screen's views and click handlers by id, then runs initData once
 * they are in place.
 */
public final class ServiceTypeInfoActivityMvp_
        extends ServiceTypeInfoActivityMvp
        implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this instance only, and each setContentView overload fires it, so onViewChanged
     * follows every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static register call in registerListener adds to whichever notifier is current, so
        // this one must be installed first. It is put back to the previous one after
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which runs onViewChanged and so binds views
        // and calls initData.
        setContentView(R.layout.ser_type_info_activity);
    }

    /**
     * The cast is unchecked, so the caller's target type must match the view at that id. Otherwise
     * a ClassCastException is thrown where the result is assigned.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Registers with the notifier that onCreate has just made current, which is
     * onViewChangedNotifier_.
     */
    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload calls super first so the views exist before lookup. Calling setContentView
     * again rebinds every field, attaches new listeners and runs initData once more.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // There is no cast here, so the generic type is inferred from the declared type of
        // title_bar.
        title_bar = hasViews.internalFindViewById(R.id.app_bar_layout);
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        iv_right = ((ImageView) hasViews.internalFindViewById(R.id.iv_right));
        rcv_service = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_service));
        rcv_type = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_service_type));
        ll_type = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_service_list));
        head_service_type = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_service_type_list));
        // The back icon and the v_cancle view are needed only to receive listeners, so they stay
        // local instead of being kept as fields.
        View view_cancle = hasViews.internalFindViewById(R.id.iv_back);
        View view_cancle2 = hasViews.internalFindViewById(R.id.v_cancle);
        // A listener is attached only if the id exists in the current layout. A missing view
        // leaves that action unbound instead of throwing.
        if (tv_title != null) {
            tv_title.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ServiceTypeInfoActivityMvp_.this.toggleTypePanel();
                    }

                }
            );
        }
        if (iv_right != null) {
            iv_right.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ServiceTypeInfoActivityMvp_.this.onMessageClick();
                    }

                }
            );
        }
        if (view_cancle != null) {
            view_cancle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ServiceTypeInfoActivityMvp_.this.onBackClick();
                    }

                }
            );
        }
        if (view_cancle2 != null) {
            view_cancle2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping v_cancle calls showTypePanel, while tapping the title calls
                        // toggleTypePanel.
                        ServiceTypeInfoActivityMvp_.this.showTypePanel();
                    }

                }
            );
        }
        // Runs last, so every field above is bound and every listener is attached before initData
        // uses them.
        initData();
    }

}
