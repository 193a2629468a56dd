/*
 * Subclass of MyServiceActivityMvp that binds its eight view fields and three click handlers, then
 * runs initViews. onCreate makes its own notifier current while registering, runs the base
 * onCreate, restores the previous notifier and sets the layout; that setContentView call fires
 * onViewChanged.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyServiceActivityMvp_ extends MyServiceActivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaced, which is put back after super.onCreate
        // so the swap lasts only for this registration.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.my_service_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the target type; a view of another class fails with ClassCastException
        // at the assignment.
        return ((T)(findViewById(id)));
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three overloads notify, so setting the layout in any form rebinds the fields and
     * listeners.
     */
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
        titleView = hasViews.internalFindViewById(R.id.tv_title);
        rightView = hasViews.internalFindViewById(R.id.tv_right);
        cancelView = hasViews.internalFindViewById(R.id.tv_cancel);
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        tabLayout = hasViews.internalFindViewById(R.id.slt_content);
        callDocLayout = hasViews.internalFindViewById(R.id.ll_call_doc);
        phoneListView = hasViews.internalFindViewById(R.id.rvs_phone_list);
        viewPager = hasViews.internalFindViewById(R.id.vp_content);
        // The back icon is looked up only to bind its click and is not kept in a field.
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        // Each listener is attached only when its view exists; the right and cancel listeners use
        // the fields just assigned.
        if (rightView!= null) {
            rightView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyServiceActivityMvp_.this.onRightClick();
                }

            }
            );
        }
        if (cancelView!= null) {
            cancelView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyServiceActivityMvp_.this.onCancelClick();
                }

            }
            );
        }
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyServiceActivityMvp_.this.onBackClick();
                }

            }
            );
        }
        // Called last, once tabLayout, viewPager and the other fields are bound, because initViews
        // uses them right away.
        initViews();
    }

}
