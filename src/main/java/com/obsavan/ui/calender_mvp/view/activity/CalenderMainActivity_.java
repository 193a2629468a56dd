/*
 * Subclass that wires CalenderMainActivity's annotated fields and click handlers to the layout.
 * onCreate registers this activity with its notifier while the superclass runs, then sets the
 * layout. Each setContentView override fires the notifier. Its onViewChanged looks up the three
 * views, attaches the back, today and menu click listeners, and finally calls initViews.
 */
package com.obsavan.ui.calender_mvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.RecycleViewScroll;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalenderMainActivity_ extends CalenderMainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed only while super.onCreate runs, and the previous
        // one is then restored, so the registration is tied to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after onCreate fires onViewChanged, which is how initViews runs once
        // the views exist.
        setContentView(R.layout.calender_main_activity);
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
        calendarView = ((MaterialCalendarView) hasViews.internalFindViewById(R.id.calendarView));
        rcvContent = ((RecycleViewScroll) hasViews.internalFindViewById(R.id.rcv_content));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        // Click targets are looked up but wired only when present, so a layout lacking one of
        // these ids does not crash.
        View view_ = hasViews.internalFindViewById(R.id.iv_back);
        View view_0 = hasViews.internalFindViewById(R.id.iv_cd);
        View view_1 = hasViews.internalFindViewById(R.id.iv_add_task);
        if (view_ != null) {
            view_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBackClick();
                }

            });
        }
        if (view_0 != null) {
            view_0.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onTodayClick();
                }

            });
        }
        if (view_1 != null) {
            view_1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMoreClick();
                }

            });
        }
        // initViews runs last, after every view field is assigned, because it uses calendarView,
        // rcvContent and tvTitle directly. Each later setContentView call would run it again.
        initViews();
    }

}
