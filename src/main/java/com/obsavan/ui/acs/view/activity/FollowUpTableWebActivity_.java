/*
 * Binds the views of FollowUpTableWebActivity and wires its back arrow before starting it.
 * onCreate puts this instance's notifier in place while super.onCreate runs, so init_ registers
 * the activity with it, and then puts the old notifier back. setContentView, in any overload,
 * fires onViewChanged, which finds the header, title and web view by ID, attaches the click
 * handler and then calls init, so the WebView exists before it is configured.
 */
package com.obsavan.ui.acs.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FollowUpTableWebActivity_
    extends FollowUpTableWebActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap covers only super.onCreate; the previous notifier is restored right
        // after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged and therefore init.
        setContentView(R.layout.follow_up_table_web_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the field's type must match the view that is stored under that
        // ID.
        return ((T) findViewById(id));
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
        // headLayout comes from ll_head and webView from wv_content.
        headLayout = hasViews.internalFindViewById(R.id.ll_head);
        titleView = hasViews.internalFindViewById(R.id.tv_title);
        webView = hasViews.internalFindViewById(R.id.wv_content);
        {
            View view = hasViews.internalFindViewById(R.id.iv_back);
            // No handler is attached when the layout lacks iv_back.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        goBack();
                    }

                }
                );
            }
        }
        // Called only after all three fields are bound, because init uses each of them.
        init();
    }

}
