/*
 * Binds the service protocol screen's views to the fields of ServiceProtocolActivity. onCreate
 * swaps in this activity's own view-change notifier, registers the activity with it, runs the
 * parent onCreate, then puts the earlier notifier back and sets the layout. Each setContentView
 * overload notifies that notifier, which calls onViewChanged. onViewChanged looks up every view by
 * id, attaches the back and close click handlers to the views that exist, and calls setupWebView.
 */
package com.obsavan.ui.community_health_mvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceProtocolActivity_ extends ServiceProtocolActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this activity's notifier and returns the one that was active,
        // so that it can be restored once creation is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Registration goes to whichever notifier is current, so init_ has to run while
        // viewChangedNotifier_ is installed and before the earlier one is restored.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the parent onCreate. Calling the overridden setContentView is what
        // triggers onViewChanged and fills the view fields.
        setContentView(R.layout.service_protocol_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change rebinds all fields, so views from a replaced layout are not kept.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews view) {
        // findViewById returns null for ids that are not in the current layout. The null checks
        // below then skip attaching listeners to those views.
        this.subtitleView = ((TextView) view.internalFindViewById(R.id.i_agree));
        this.titleView = ((TextView) view.internalFindViewById(R.id.tv_title));
        this.toolbar = view.internalFindViewById(R.id.app_bar_layout);
        this.webView = ((WebView) view.internalFindViewById(R.id.wv_content));
        this.bottomLayout = ((RelativeLayout) view.internalFindViewById(R.id.rl_left));
        this.buttonLayout = ((RelativeLayout) view.internalFindViewById(R.id.rl_agree));
        if (bottomLayout != null) {
            bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ServiceProtocolActivity_.this.onBackClick();
                }
            });
        }
        if (subtitleView != null) {
            subtitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ServiceProtocolActivity_.this.onCloseClick();
                }
            });
        }
        // This runs after all fields are assigned, including any that came back null.
        setupWebView();
    }
}
