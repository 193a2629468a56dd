/*
 * Subclass of CDServiceActivity that binds its layout's views to the parent's fields and wires
 * their click handlers. During onCreate it makes its own OnViewChangedNotifier the current one
 * just long enough to register itself, then restores the previous one and sets the layout. Every
 * setContentView override notifies that notifier, which calls back onViewChanged to look up each
 * view by id, attach listeners and finally run initViews. View fields are therefore usable by
 * parent code only after setContentView has run, not during the parent's onCreate.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.RecycleViewScroll;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CDServiceActivity_
    extends CDServiceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only listeners registered while it was the current notifier are
     * called when this activity's content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration must happen while this notifier is current, otherwise this activity would
        // be added to whatever notifier was current before and onViewChanged would never fire
        // here; the previous notifier is restored right after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
	// Setting the layout after super.onCreate is what triggers onViewChanged, so the view fields
	// are still null while the parent's onCreate runs.
	this.setContentView(R.layout.chronic_disease_service_activity);

    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Yields null when the id is absent from the current layout, which is why onViewChanged
        // checks fields for null before attaching listeners.
        return findViewById(id);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after the view is installed, so any later
        // layout change rebinds all fields and runs initViews again.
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
        // Each lookup is cast to the field's declared type; a view of a different class at that id
        // would throw ClassCastException here.
        titleView = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        subtitleView = (TextView) hasViews.internalFindViewById(R.id.tv_back);
        actionButton = (TextView) hasViews.internalFindViewById(R.id.tv_renew);
        detailView = (TextView) hasViews.internalFindViewById(R.id.tv_cancle);
        nameView = (TextView) hasViews.internalFindViewById(R.id.tv_service_title);
        dateView = (TextView) hasViews.internalFindViewById(R.id.tv_service_time);
        statusView = (TextView) hasViews.internalFindViewById(R.id.tv_remain_time);
        teamTitle = (TextView) hasViews.internalFindViewById(R.id.tv_clinic);
        hospitalTitle = (TextView) hasViews.internalFindViewById(R.id.tv_center);
        hospitalList = (RecycleViewScroll) hasViews.internalFindViewById(R.id.rvs_center_hospital);
        teamList = (RecycleViewScroll) hasViews.internalFindViewById(R.id.rvs_hospital_service);
        doctorList = (RecycleViewScroll) hasViews.internalFindViewById(R.id.rvs_choose_doctor);
        topLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_left);
        actionsLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_right);
        footerLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_title);
        shareIcon = (ImageView) hasViews.internalFindViewById(R.id.iv_right);
        qrCodeImage = (ImageView) hasViews.internalFindViewById(R.id.iv_my_code);
        doctorPanel = (LinearLayout) hasViews.internalFindViewById(R.id.ll_choose_doctor);
        statusBackground = (LinearLayout) hasViews.internalFindViewById(R.id.ll_card);
        backView = hasViews.internalFindViewById(R.id.app_bar_layout);
        if (topLayout!= null) {
            topLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CDServiceActivity_.this.onBackClick();
                }

            });
        }
        // These three listeners pass the clicked view on to the parent's onClick, so it can tell
        // the sources apart by the view it receives.
        if (actionButton!= null) {
            actionButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CDServiceActivity_.this.onClick(view);
                }

            });
        }
        if (detailView!= null) {
            detailView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CDServiceActivity_.this.onClick(view);
                }

            });
        }
        if (actionsLayout!= null) {
            actionsLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CDServiceActivity_.this.onClick(view);
                }

            });
        }

        // Called last so that initViews sees every field assigned and every listener attached.
        initViews();
    }

}
