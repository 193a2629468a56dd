/*
 * Subclass of ServiceDetailActivity that binds its parent's view fields to the
 * service_detail_activity layout and sends clicks to onActionClick. onCreate makes this instance's
 * notifier the current one while the parent's onCreate runs, then restores the previous notifier
 * and sets the layout. Each setContentView overload fires the notifier, which calls onViewChanged.
 * onViewChanged looks up the views, attaches the listeners and finally calls initView. Because of
 * this order, the parent's view fields are still null during super.onCreate and are filled only
 * once the layout has been set.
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
import com.obsavan.widget.RecycleViewScroll;
import com.youth.banner.Banner;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceDetailActivity_ extends ServiceDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. registerNotifier adds this activity as its listener, and
     * each setContentView override fires it.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier as the current one and returns the one
        // it displaced. That lets registerNotifier attach to this notifier, and lets the displaced
        // one be put back after super.onCreate.
        Object previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(((OnViewChangedNotifier) (previousNotifier)));
        // This runs after the restore and goes through the override below, which triggers
        // onViewChanged; without it every view field would stay null and initView would never run.
        setContentView(R.layout.service_detail_activity);
    }

    /**
     * savedInstanceState is not used. Registration targets whichever notifier is current, so this
     * must run between the two replaceNotifier calls in onCreate.
     */
    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        // super must come first so the view hierarchy exists before the notifier asks
        // onViewChanged to look views up; reversing the two would make every lookup return null.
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
        priceText = ((TextView) hasViews.internalFindViewById(R.id.tv_money));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        infoText = ((TextView) hasViews.internalFindViewById(R.id.tv_complain));
        serviceNameText = ((TextView) hasViews.internalFindViewById(R.id.tv_service_title));
        totalPriceText = ((TextView) hasViews.internalFindViewById(R.id.tv_diamond));
        serviceTypeText = ((TextView) hasViews.internalFindViewById(R.id.tv_service_type_content));
        addressText = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_location));
        areaText = ((TextView) hasViews.internalFindViewById(R.id.tv_service_area));
        serviceDetailText = ((TextView) hasViews.internalFindViewById(R.id.tv_service_detail));
        bodyNameText = ((TextView) hasViews.internalFindViewById(R.id.tv_service_subject));
        serviceTimeText = ((TextView) hasViews.internalFindViewById(R.id.tv_service_time));
        serviceMethodText = ((TextView) hasViews.internalFindViewById(R.id.tv_service_method));
        appointmentRuleText = ((TextView) hasViews.internalFindViewById(R.id.tv_appointment_rule));
        suitablePeopleText = ((TextView) hasViews.internalFindViewById(R.id.tv_explain));
        collectButton = ((TextView) hasViews.internalFindViewById(R.id.tv_collect));
        noCommentText = ((TextView) hasViews.internalFindViewById(R.id.tv_no_evaluation));
        shareButton = ((ImageView) hasViews.internalFindViewById(R.id.iv_right));
        banner = ((Banner) hasViews.internalFindViewById(R.id.service_banner));
        contactsList = ((RecycleViewScroll) hasViews.internalFindViewById(R.id.rvs_service_connect_person));
        commentsList = ((RecycleViewScroll) hasViews.internalFindViewById(R.id.rvs_service_evaluate));
        closedBar = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_service_stop));
        connectDocPanel = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_choose_doctor));
        reservationBar = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_bottom));
        doctorsList = ((RecyclerView) hasViews.internalFindViewById(R.id.rvs_choose_doctor));
        toolbar = hasViews.internalFindViewById(R.id.app_bar_layout);
        bottomLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_service_evaluate));
        View view_rl_left = hasViews.internalFindViewById(R.id.rl_left);
        View view_ll_right = hasViews.internalFindViewById(R.id.ll_right);
        View view_tv_connect_doc = hasViews.internalFindViewById(R.id.tv_connect_doc);
        View view_tv_appointment_immediately = hasViews.internalFindViewById(R.id.tv_appointment_immediately);
        View view_tv_see_all = hasViews.internalFindViewById(R.id.tv_see_all);
        View view_tv_cancel = hasViews.internalFindViewById(R.id.tv_cancel);
        // A listener is attached only when the view exists in the layout. All eight listeners
        // forward to onActionClick, which has to tell the sources apart by view id.
        if (view_rl_left != null) {
            view_rl_left.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    onActionClick(view);
                }

            }
            );
        }
        if (view_ll_right != null) {
            view_ll_right.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    onActionClick(view);
                }

            }
            );
        }
        if (infoText != null) {
            infoText.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    onActionClick(view);
                }

            }
            );
        }
        if (collectButton != null) {
            collectButton.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    onActionClick(view);
                }

            }
            );
        }
        if (view_tv_connect_doc != null) {
            view_tv_connect_doc.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    onActionClick(view);
                }

            }
            );
        }
        if (view_tv_appointment_immediately != null) {
            view_tv_appointment_immediately.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    onActionClick(view);
                }

            }
            );
        }
        if (view_tv_see_all != null) {
            view_tv_see_all.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    onActionClick(view);
                }

            }
            );
        }
        if (view_tv_cancel != null) {
            view_tv_cancel.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    onActionClick(view);
                }

            }
            );
        }
        // Called last, so initView can rely on every field above being assigned; a field is null
        // only where the layout lacks that id.
        initView();
    }
}
