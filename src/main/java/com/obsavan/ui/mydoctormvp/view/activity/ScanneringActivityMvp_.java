/*
 * Binds the scanner screen's widgets to the fields of its superclass and routes their clicks to
 * its handlers. onCreate installs this instance's notifier, registers the activity as its
 * listener, runs the superclass setup, restores the earlier notifier, then sets the layout. Every
 * setContentView overload then fires the notifier, which calls onViewChanged to look up the views,
 * attach the listeners and finally call initViews.
 */
package com.obsavan.ui.mydoctormvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.obsavan.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScanneringActivityMvp_ extends ScanneringActivityMvp implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that holds this activity as its listener, so each content change
     * rebinds the view fields through onViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only around registration and super.onCreate, so listeners
        // registered in that window attach to this instance's notifier; the earlier one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after the listener is registered, so the overriding
        // setContentView can fire onViewChanged once the views exist.
        setContentView(R.layout.scanning_activity_v2);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type; returns whatever findViewById gives, which is null
        // when the id is not in the layout.
        return (T) findViewById(id);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null if its id is missing from the current layout; the listeners below are
        // attached only to views that were found.
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        helpView = ((TextView) hasViews.internalFindViewById(R.id.tv_my_code));
        avatarView = ((CircleImageView) hasViews.internalFindViewById(R.id.ci_header));
        addButton = ((Button) hasViews.internalFindViewById(R.id.btn_add));
        scannerView = ((ZBarView) hasViews.internalFindViewById(R.id.zbarview));
        infoLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_info));
        View view_tv_top_ic_arrow_left = hasViews.internalFindViewById(R.id.iv_back);
        if (view_tv_top_ic_arrow_left != null) {
            view_tv_top_ic_arrow_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ScanneringActivityMvp_.this.onBackClick();
                }
            }
            );
        }
        if (addButton != null) {
            addButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ScanneringActivityMvp_.this.onConfirmClick();
                }
            }
            );
        }
        if (helpView != null) {
            helpView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ScanneringActivityMvp_.this.onHelpClick();
                }
            }
            );
        }
        // Runs after every field and listener is bound, so initViews can rely on them.
        initViews();
    }
}
