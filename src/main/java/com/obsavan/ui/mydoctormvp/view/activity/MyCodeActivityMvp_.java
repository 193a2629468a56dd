/*
 * Binds the QR code screen's views once its layout is set. onCreate installs this instance's
 * OnViewChangedNotifier while super.onCreate runs and registers itself as the listener. It then
 * restores the previous notifier and calls setContentView. Every setContentView overload notifies,
 * which runs onViewChanged. onViewChanged looks up each field by id, attaches the back and share
 * click handlers, and only then calls initViews.
 */
package com.obsavan.ui.mydoctormvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCodeActivityMvp_ extends MyCodeActivityMvp implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is installed, so this swap makes it land on
        // onViewChangedNotifier_; the old one is kept to be put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the restore, so the view fields stay null throughout super.onCreate and are
        // first assigned when this triggers onViewChanged.
        setContentView(R.layout.my_code_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T, so a view of another class fails
        // with ClassCastException at the cast in onViewChanged.
        return ((T) findViewById(id));
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so setting the content again re-binds the fields and runs
        // initViews again, which rebuilds the QR bitmap.
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Layout ids do not follow the field names, e.g. qrCodeView is R.id.iv and headerView is
        // R.id.ci_header.
        nameView = (TextView) hasViews.internalFindViewById(R.id.tv_name);
        titleView = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        shareView = (TextView) hasViews.internalFindViewById(R.id.tv_share);
        headerView = (CircleImageView) hasViews.internalFindViewById(R.id.ci_header);
        qrCodeView = (ImageView) hasViews.internalFindViewById(R.id.iv);
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        {
            View view = hasViews.internalFindViewById(R.id.iv_back);
            // If the layout has no iv_back, no handler is attached and nothing fails.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onBackClick();
                    }

                }
                );
            }
        }
        {
            if (shareView!= null) {
                shareView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onShareClick();
                    }

                }
                );
            }
        }
        // Runs last so every field above is assigned before initViews reads it.
        initViews();
    }


}
