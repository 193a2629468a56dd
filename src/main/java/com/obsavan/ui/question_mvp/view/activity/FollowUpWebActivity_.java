/*
 * Subclass of FollowUpWebActivity that binds its title, right text, close icon and web view, wires
 * the back icon, then runs initViews. onCreate swaps in its own notifier around super.onCreate,
 * then sets the layout, and each setContentView overload fires onViewChanged. Because initViews
 * runs only at the end of onViewChanged, the WebView is already bound when it is set up.
 */
package com.obsavan.ui.question_mvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FollowUpWebActivity_ extends FollowUpWebActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is installed it registers the activity, and the previous one is put
        // back after super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged through the override below.
        setContentView(R.layout.web_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong target type fails only where the view is first used.
        return ((T) findViewById(id));
    }

    private void registerNotifier(Bundle savedInstanceState) {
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
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        rightTextView = ((TextView) hasViews.internalFindViewById(R.id.tv_right));
        closeIcon = ((ImageView) hasViews.internalFindViewById(R.id.iv_close));
        // wv_content is the WebView that initViews sets up and loads.
        webView = ((WebView) hasViews.internalFindViewById(R.id.wv_content));
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        // Only the back icon gets a click handler; the close icon and right text are bound without
        // one.
        if (view_iv_back != null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FollowUpWebActivity_.this.onBackClick();
                }

            }
            );
        }
        // Called last so the WebView field is set before initViews uses it.
        initViews();
    }

}
