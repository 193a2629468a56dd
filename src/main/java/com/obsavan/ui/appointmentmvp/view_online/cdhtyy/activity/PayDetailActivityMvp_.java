/*
 * Subclass that binds PayDetailActivityMvp's annotated fields and back click. onCreate registers
 * the activity with its own OnViewChangedNotifier around the parent onCreate and then sets
 * pay_money_detail_activity. Every setContentView overload notifies that notifier, whose
 * onViewChanged call finds rv_money, the address and title texts and the app bar, hooks the back
 * button and calls init.
 */
package com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayDetailActivityMvp_
    extends PayDetailActivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.pay_money_detail_activity);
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
        // Fields are assigned before init because init sets up recyclerView and titleText right
        // away; an id missing from the layout leaves its field null.
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.rv_money);
        addressText = (TextView) hasViews.internalFindViewById(R.id.tv_pay_money_address);
        titleText = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        View view_top_back = hasViews.internalFindViewById(R.id.iv_back);
        // The back listener is attached only if iv_back exists in the layout.
        if (view_top_back != null) {
            view_top_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayDetailActivityMvp_.this.onBackClick();
                }
            });
        }
        init();
    }

}
