/*
 * Subclass that binds the views and click handlers of PointDoctorActivity and then starts it.
 * onCreate installs its own notifier, registers itself as listener, runs the parent onCreate,
 * restores the earlier notifier and sets the layout. Every setContentView override then notifies
 * the listener, so onViewChanged finds each view by id, attaches the click handlers and calls
 * initViews last.
 */
package com.obsavan.ui.question_im_mvp.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PointDoctorActivity_ extends PointDoctorActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Tells this activity when its content view changes; only setContentView calls it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the notifier installed at that moment, so it must run
        // before the earlier notifier is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This triggers the setContentView override below, which leads to onViewChanged and so to
        // initViews.
        setContentView(R.layout.choice_doctor_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The result is cast to whatever view type the caller expects; a wrong id or type fails at
        // the caller's cast.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every later call of any setContentView variant repeats the binding and also runs
        // initViews again.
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
        // Each view field is looked up by its layout id; a view missing from the layout leaves its
        // field null.
        refreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.srl_doctor));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_doctor));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        hospitalLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.line_hospital));
        houseLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.line_house));
        emptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_none_data));
        hospitalText = ((TextView) hasViews.internalFindViewById(R.id.tv_hospital));
        houseText = ((TextView) hasViews.internalFindViewById(R.id.tv_house));
        rightText = ((TextView) hasViews.internalFindViewById(R.id.tv_right));
        rightIcon = ((ImageView) hasViews.internalFindViewById(R.id.iv_right));
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        // Click handlers are attached only to views found in the layout.
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PointDoctorActivity_.this.onBackClick();
                }

            }
            );
        }
        if (hospitalLayout!= null) {
            hospitalLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PointDoctorActivity_.this.pickHospital();
                }

            }
            );
        }
        if (houseLayout!= null) {
            houseLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PointDoctorActivity_.this.pickSection();
                }

            }
            );
        }
        if (rightIcon!= null) {
            rightIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PointDoctorActivity_.this.openSearch();
                }

            }
            );
        }
        // Runs last, so every view field is already set when initViews uses it.
        initViews();
    }

}
