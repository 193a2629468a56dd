/*
 * Subclass that binds the views and click handler for HealthDataAddDataActivity. onCreate installs
 * this class's notifier around super.onCreate and then sets the layout. Every setContentView
 * overload notifies the notifier, which calls onViewChanged. onViewChanged looks up each field by
 * id, wires the back button, and only then calls setupViews, so the fields are set before use.
 */
package com.obsavan.ui.homemvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HealthDataAddDataActivity_ extends HealthDataAddDataActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier, which forwards view-change events to listeners
     * registered on it.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current while super.onCreate runs so the registration goes to it.
        // The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate; through the override below, this triggers onViewChanged.
        setContentView(R.layout.health_data_add_data_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload re-notifies, so fields are bound again whenever the content
     * view is replaced.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Maps fields to ids: titleView to tv_title, webView to wv_content, appBarLayout to
        // app_bar_layout.
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        webView = ((WebView) hasViews.internalFindViewById(R.id.wv_content));
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        View view = hasViews.internalFindViewById(R.id.iv_back);
        // The back click is wired only if the layout contains iv_back.
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBackClick();
                }
            });
        }
        // Runs last, after every view field has been assigned.
        setupViews();
    }

}
