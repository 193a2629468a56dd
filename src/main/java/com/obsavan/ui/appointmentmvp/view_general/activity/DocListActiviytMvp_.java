/*
 * Binds views and click handlers for DocListActiviytMvp, then starts its setup. onCreate puts this
 * instance's notifier in place, registers the activity as a listener on it, runs super.onCreate,
 * restores the previous notifier and finally sets the content view. Each setContentView override
 * calls notifyViewChanged, which reaches onViewChanged. That method looks up every field by id,
 * attaches the back, hospital-row, search-icon and medcare-row click handlers, and only then calls
 * initViews, so initViews always sees bound views.
 */
package com.obsavan.ui.appointmentmvp.view_general.activity;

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

public final class DocListActiviytMvp_ extends DocListActiviytMvp
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered during onCreate; each setContentView override fires it.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration adds the listener to the current notifier, so the swap must come before
        // registerViewListener and the restore after, or this activity would be registered on the
        // wrong notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last goes through the override below, which triggers view binding and
        // initViews.
        setContentView(R.layout.choice_doctor_activity);
    }

    /**
     * Lookup used by onViewChanged; it delegates straight to the activity's findViewById.
     */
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
        appBar = hasViews.internalFindViewById(R.id.app_bar_layout);
        refreshLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.srl_doctor);
        doctorList = (RecyclerView) hasViews.internalFindViewById(R.id.rv_doctor);
        titleText = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        hospitalLayout = (LinearLayout) hasViews.internalFindViewById(R.id.line_hospital);
        medcareLayout = (LinearLayout) hasViews.internalFindViewById(R.id.line_house);
        emptyLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_none_data);
        hospitalText = (TextView) hasViews.internalFindViewById(R.id.tv_hospital);
        medcareText = (TextView) hasViews.internalFindViewById(R.id.tv_house);
        rightText = (TextView) hasViews.internalFindViewById(R.id.tv_right);
        rightIcon = (ImageView) hasViews.internalFindViewById(R.id.iv_right);
        // Each click listener is attached only when its view exists in the layout; a missing id
        // just leaves that click unhandled.
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        if (view_iv_back != null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DocListActiviytMvp_.this.onBackClick();
                }
            });
        }
        if (hospitalLayout != null) {
            hospitalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DocListActiviytMvp_.this.onHospitalClick();
                }
            });
        }
        if (rightIcon != null) {
            rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DocListActiviytMvp_.this.onSearchClick();
                }
            });
        }
        if (medcareLayout != null) {
            medcareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DocListActiviytMvp_.this.onMedcareClick();
                }
            });
        }
        // Runs after every field above is assigned, because initViews dereferences them directly.
        initViews();
    }
}
