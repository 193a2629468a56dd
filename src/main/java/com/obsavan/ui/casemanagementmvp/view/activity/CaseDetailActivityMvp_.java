/*
 * Wires the CaseDetailActivityMvp screen to its layout. onCreate swaps in this instance's
 * notifier, registers the activity, runs the parent onCreate, restores the old notifier and then
 * sets the layout. Each setContentView overload fires the notifier, so onViewChanged binds all the
 * view fields, attaches the back and save handlers, and calls initViews. The parent's initViews
 * therefore always sees bound views when the layout contains the ids.
 */
package com.obsavan.ui.casemanagementmvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.RecycleViewScroll;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaseDetailActivityMvp_ extends CaseDetailActivityMvp implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens while viewNotifier is current, so this activity listens on its own
        // notifier. The previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the swap reaches the overridden setContentView, which triggers
        // onViewChanged.
        setContentView(R.layout.case_detail_activity_mvp);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: T is fixed by the caller's assignment, and a mismatched view type fails
        // there with ClassCastException.
        return (T) findViewById(id);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by its layout id; an id the layout lacks leaves its field null.
        failedLine = (LinearLayout) hasViews.internalFindViewById(R.id.line_failed);
        adviceLine = (LinearLayout) hasViews.internalFindViewById(R.id.line_advice);
        appBarLayout = (View) hasViews.internalFindViewById(R.id.app_bar_layout);
        titleView = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        failedView = (TextView) hasViews.internalFindViewById(R.id.tv_failed);
        reasonView = (TextView) hasViews.internalFindViewById(R.id.tv_reason);
        serviceWayView = (TextView) hasViews.internalFindViewById(R.id.tv_service_way);
        saveButton = (Button) hasViews.internalFindViewById(R.id.btn_save);
        caseList = (RecycleViewScroll) hasViews.internalFindViewById(R.id.rvs_case);
        imageList = (RecycleViewScroll) hasViews.internalFindViewById(R.id.rvs_image);
        remindEdit = (EditText) hasViews.internalFindViewById(R.id.et_remind);
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        // The back handler is attached only when the view exists.
        if (view_iv_back != null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CaseDetailActivityMvp_.this.onBackClicked();
                }
            });
        }
        // The save handler goes on the bound saveButton field rather than a separate lookup.
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CaseDetailActivityMvp_.this.onSaveClicked();
                }
            });
        }
        // Runs last because initViews hides saveButton and failedLine and sets titleView and
        // appBarLayout, which must already be bound.
        initViews();
    }
}
