/*
 * Binds the MsgDetailActivityMvp screen to its layout. onCreate makes its own notifier the current
 * one while the parent's onCreate runs, registers itself on it, restores the earlier notifier, and
 * then sets the layout. Setting the layout fires onViewChanged, which looks up each view by id,
 * wires the back button and calls initViews. The whole setup therefore happens inside onCreate,
 * after super.onCreate has returned.
 */
package com.obsavan.ui.messagemvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Assigns MsgDetailActivityMvp's view fields by id and binds its back button before its initViews runs.
 */
public final class MsgDetailActivityMvp_ extends MsgDetailActivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so the listener registered next is
        // recorded on it. The earlier notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here fires onViewChanged, so initViews runs within onCreate, after
        // the parent's onCreate.
        setContentView(R.layout.msg_detail_activity_mvp);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An unchecked cast: T is taken from the assignment target, so a view of another type
        // fails with ClassCastException when the result is assigned.
        return ((T)(findViewById(id)));
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies after inflating, so any content change repeats the
        // view lookup and calls initViews again.
        super.setContentView(layoutResID);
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
    public void onViewChanged(HasViews hasViews) {
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        titleView = hasViews.internalFindViewById(R.id.tv_title);
        msgListView = hasViews.internalFindViewById(R.id.rcv_msg);
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        // If the layout has no iv_back view, the screen simply gets no back handler.
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MsgDetailActivityMvp_.this.onBackClick();
                }

            }
            );
        }
        // Called last, so initViews sees every view field already assigned.
        initViews();
    }

}
