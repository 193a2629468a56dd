/*
 * Subclass that attaches ConnectionFamilyActivityMvp to connection_family_activity. During
 * onCreate it registers itself with its own notifier and then inflates the layout. On each content
 * change it binds the six views, hooks up the back and insert clicks, and runs initViews. Because
 * initViews creates a presenter, subscribes to events and calls loadFamilyList, every
 * setContentView call repeats those steps.
 */
package com.obsavan.ui.connection_family_mvp.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConnectionFamilyActivityMvp_ extends ConnectionFamilyActivityMvp implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced only while super.onCreate runs. This way the
        // registration in registerListener lands on this instance's onViewChangedNotifier_, and
        // the prior notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the views exist only from here on. This is the call that
        // leads to onViewChanged.
        setContentView(R.layout.connection_family_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int _viewId) {
        // The result is cast, unchecked, to whatever type the caller assigns it to.
        return (T) findViewById(_viewId);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the base class has set the content, so the lookups in
        // onViewChanged see the new view hierarchy.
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
        titleView = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        backView = (ImageView) hasViews.internalFindViewById(R.id.iv_back);
        familyRecycler = (RecyclerView) hasViews.internalFindViewById(R.id.conn_fam_RecycleView);
        insertLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.relativelayout_insert_fam);
        agreeRecycler = (RecyclerView) hasViews.internalFindViewById(R.id.conn_fam_agree_recycleview);
        refreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.conn_swiperefresh);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectionFamilyActivityMvp_.this.onBackClick();
                }
            });
        }
        // The insert row gets a click handler only if the layout contains it. The title, both
        // recyclers and the refresh layout are only bound.
        if (insertLayout != null) {
            insertLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectionFamilyActivityMvp_.this.onInsertClick();
                }
            });
        }
        // Runs last, after every field is assigned, because initViews uses the recyclers and the
        // refresh layout directly.
        initViews();
    }
}
