/*
 * Wires LaunchActivityMvpV3 to its layout: onCreate registers this subclass for view-change
 * notices, and the setContentView call that follows triggers onViewChanged, which finds the video
 * view and skip button, attaches the click handler and runs initViews. So initViews, including
 * playback and the login or access-settings request, runs inside onCreate.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obsavan.R;
import com.obsavan.widget.VideoViewCus;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LaunchActivityMvpV3_
    extends LaunchActivityMvpV3
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the length of super.onCreate, and the previous one
        // is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.launch_start_page_activity);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each overload notifies after setting the view, so calling any of them again rebinds the
     * views and reruns initViews, restarting playback and the requests.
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
        videoView = ((VideoViewCus) hasViews.internalFindViewById(R.id.vv_launch));
        jumpButton = ((Button) hasViews.internalFindViewById(R.id.btn_jump));
        {
            // Without btn_jump in the layout, jump_button is never attached, and only the
            // completion listener or the callbacks navigate.
            if (jumpButton!= null) {
                jumpButton.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LaunchActivityMvpV3_.this.jump_button();
                    }

                }
                );
            }
        }
        initViews();
    }

}
