/*
 * Wires the detail screen's views. onCreate makes its own OnViewChangedNotifier current while the
 * superclass onCreate runs, then restores the previous one and sets the layout. Each
 * setContentView overload notifies listeners, which reaches onViewChanged; that method looks up
 * every view by id, attaches the back click and calls initViews last. As a result, initViews runs
 * only after the layout is set and the fields are filled.
 */
package com.obsavan.ui.familydoctor.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.RecycleViewScroll;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FamilyDocHospDetailActivity_
        extends FamilyDocHospDetailActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerListener adds this activity to the notifier made current here, and the previous
        // notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, and therefore initViews, only after the
        // base onCreate has finished.
        setContentView(R.layout.family_doc_hosp_activity);
    }

    @Override
    public <T
            extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void registerListener(Bundle savedInstanceState) {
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
        introduceView = ((TextView) hasViews.internalFindViewById(R.id.tv_introduce));
        addressView = ((TextView) hasViews.internalFindViewById(R.id.tv_address));
        hospNameView = ((TextView) hasViews.internalFindViewById(R.id.tv_hosp_name));
        bannerView = ((ImageView) hasViews.internalFindViewById(R.id.iv_banner));
        contentView = ((RecycleViewScroll) hasViews.internalFindViewById(R.id.rvs_content));
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        // The back click is wired only if the layout contains iv_back, while the other lookups are
        // assigned even when they return null.
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackClick();
                }
            });
        }
        initViews();
    }

}
