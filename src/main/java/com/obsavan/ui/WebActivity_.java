/*
 * Binds WebActivity to its layout. onCreate sets the layout, which notifies this instance's
 * listener; onViewChanged then looks up the app bar, title, web view and finish button by id,
 * attaches the click handlers and calls initWebPage. All three setContentView overloads send that
 * notification, so setting the content again repeats the lookups and reloads the page setup.
 */
package com.obsavan.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebActivity_
    extends WebActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped for this instance's own while super.onCreate runs, so
        // this activity is registered on onViewChangedNotifier_. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so base-class setup has finished before the views are
        // looked up and the page is configured.
        setContentView(R.layout.web_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void registerViewListener(Bundle savedInstanceState) {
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
        // Each view is found by its layout id; a missing id leaves the field null, and the click
        // listeners below are attached only when their view exists.
        appBar = ((View) hasViews.internalFindViewById(R.id.app_bar_layout));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        webView = ((WebView) hasViews.internalFindViewById(R.id.wv_content));
        finishButton = ((Button) hasViews.internalFindViewById(R.id.btn_finish));
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        View view_iv_close = hasViews.internalFindViewById(R.id.iv_close);

        // The back icon and the finish button both route to goBackOrFinish, which steps back
        // through history; only the close icon always finishes the activity.
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WebActivity_.this.goBackOrFinish();
                }

            });
        }

        if (finishButton!= null) {
            finishButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WebActivity_.this.goBackOrFinish();
                }

            });
        }

        if (view_iv_close!= null) {
            view_iv_close.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WebActivity_.this.onCloseClick();
                }

            });
        }

        // Runs last because initWebPage dereferences finishButton, appBar, titleView and webView,
        // all of which must already be set.
        initWebPage();
    }

}
