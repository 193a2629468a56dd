/*
 * Subclass of ServiceEvaluateActivity that fills its @ViewById fields from the
 * service_evaluate_activity layout and sends its @Click ids to handleClick. onCreate makes this
 * instance's notifier current while the parent's onCreate runs, restores the previous notifier,
 * then sets the layout. Each setContentView overload triggers onViewChanged, which looks up the
 * views, attaches listeners and ends by calling initViews. As a result, the parent's @AfterViews
 * method runs only after every field has been assigned.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.os.Bundle;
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

public final class ServiceEvaluateActivity_ extends ServiceEvaluateActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. The setContentView overrides fire it, and this activity is
     * registered as its only listener during onCreate.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier returned here is saved and restored after super.onCreate, so
        // registerNotifier, which attaches to whichever notifier is current, lands on this
        // instance's notifier.
        Object previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(((OnViewChangedNotifier) (previousNotifier)));
        // Setting the layout after the restore goes through the override below, which runs
        // onViewChanged and then initViews.
        setContentView(R.layout.service_evaluate_activity);
    }

    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated by super first, so the lookups triggered by the notification can
        // find the views.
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
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_collect = ((TextView) hasViews.internalFindViewById(R.id.tv_collect));
        iv_right = ((ImageView) hasViews.internalFindViewById(R.id.iv_right));
        ll_choose_doctor = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_choose_doctor));
        ll_bottom = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_bottom));
        rvs_service_evaluate = ((RecyclerView) hasViews.internalFindViewById(R.id.rvs_service_evaluate));
        rvs_choose_doctor = ((RecyclerView) hasViews.internalFindViewById(R.id.rvs_choose_doctor));
        app_bar_layout = hasViews.internalFindViewById(R.id.app_bar_layout);
        rl_none_data = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_none_data));
        View view_rl_left = hasViews.internalFindViewById(R.id.rl_left);
        View view_ll_right = hasViews.internalFindViewById(R.id.ll_right);
        View view_tv_connect_doc = hasViews.internalFindViewById(R.id.tv_connect_doc);
        View view_tv_appointment_immediately = hasViews.internalFindViewById(R.id.tv_appointment_immediately);
        View view_tv_cancel = hasViews.internalFindViewById(R.id.tv_cancel);
        // A listener is attached only when its view is present, and every one of them forwards to
        // handleClick, which switches on the view id.
        if (view_rl_left != null) {
            view_rl_left.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    handleClick(view);
                }

            }
            );
        }
        if (view_ll_right != null) {
            view_ll_right.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    handleClick(view);
                }

            }
            );
        }
        if (tv_collect != null) {
            tv_collect.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    handleClick(view);
                }

            }
            );
        }
        if (view_tv_connect_doc != null) {
            view_tv_connect_doc.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    handleClick(view);
                }

            }
            );
        }
        if (view_tv_appointment_immediately != null) {
            view_tv_appointment_immediately.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    handleClick(view);
                }

            }
            );
        }
        if (view_tv_cancel != null) {
            view_tv_cancel.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    handleClick(view);
                }

            }
            );
        }
        // Runs last because initViews calls methods directly on iv_right, tv_title, app_bar_layout
        // and both lists, so those fields must already be set.
        initViews();
    }
}
