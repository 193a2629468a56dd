/*
 * Subclass of InputCodeActivity that sets the input_code_activity layout, assigns its view fields,
 * routes clicks on the back area, the send-code text and the contact text to their handlers, and
 * then calls initViews. onCreate registers this object on its own notifier while that notifier is
 * the shared current one. Each setContentView form then fires the notifier, so onViewChanged runs
 * against the new content.
 */
package com.obsavan.ui.loginmvp.view.activityv4;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cjh.authnumberviewlibrary.AuthNumberView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InputCodeActivity_ extends InputCodeActivity
    implements HasViews, OnViewChangedListener
{

    public InputCodeActivity_()
    {
        notifier = new OnViewChangedNotifier();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The swap scopes registration to this instance's notifier and restores the previous
        // notifier once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged, so initViews runs only after the layout is set and the
        // fields are assigned.
        setContentView(R.layout.input_code_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int id)
    {
        super.setContentView(id);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams)
    {
        super.setContentView(view, layoutParams);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Fields are assigned before listener wiring and before initViews, which uses appBar,
        // codeView and the text views straight away.
        appBar = (View)hasViews.internalFindViewById(R.id.app_bar_layout);
        titleView = (TextView)hasViews.internalFindViewById(R.id.tv_title);
        sendCodeView = (TextView)hasViews.internalFindViewById(R.id.tv_send_code);
        sendCodeTitleView = (TextView)hasViews.internalFindViewById(R.id.tv_send_code_title);
        connectManagerView = (TextView)hasViews.internalFindViewById(R.id.tv_connect_manager);
        backIcon = (ImageView)hasViews.internalFindViewById(R.id.iv_back);
        codeView = (AuthNumberView)hasViews.internalFindViewById(R.id.anv);
        // The back area is not kept as a field; like the other views, it gets a listener only when
        // found.
        View leftView = hasViews.internalFindViewById(R.id.rl_left);
        if(leftView != null)
            leftView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    onBackClick();
                }
            });
        // sendCodeView is both the resend button and the countdown label; the countdown handler
        // turns its clickable state off and back on.
        if(sendCodeView != null)
            sendCodeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    onResendClick();
                }
            });
        if(connectManagerView != null)
            connectManagerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    onConnectManagerClick();
                }
            });
        initViews();
    }

    private final OnViewChangedNotifier notifier;
}
