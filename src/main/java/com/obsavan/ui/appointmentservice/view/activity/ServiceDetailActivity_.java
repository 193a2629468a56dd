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

/**
 * Subclass that binds the views and click handlers of ServiceDetailActivity. It must be the class
 * that is actually started, or the view fields stay null and no clicks are routed.
 */
public final class ServiceDetailActivity_ extends ServiceDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While super.onCreate runs, this instance's notifier is the current one, so listeners
        // registered during it attach here. The previous notifier is restored right after, so
        // other instances are unaffected.
        Object previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(((OnViewChangedNotifier) (previousNotifier)));
        // This runs after the notifier swap is undone. Inflating the layout fires onViewChanged,
        // which binds the fields and then calls initView.
        setContentView(R.layout.service_detail_activity);
    }

    private void registerNotifier(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which at this point is this instance's
        // own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not in the current layout, which is why every listener below
        // is guarded.
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so fields and listeners are bound again whenever
        // the content view is replaced.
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
        // Fields are looked up before any listener is set, so the handlers can rely on them. A
        // cast throws ClassCastException if the layout uses a different widget type for that id.
        tv_money = ((TextView) hasViews.internalFindViewById(R.id.tv_money));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_complain = ((TextView) hasViews.internalFindViewById(R.id.tv_complain));
        tv_service_title = ((TextView) hasViews.internalFindViewById(R.id.tv_service_title));
        tv_diamond = ((TextView) hasViews.internalFindViewById(R.id.tv_diamond));
        tv_service_type_content = ((TextView) hasViews.internalFindViewById(R.id.tv_service_type_content));
        tv_doc_location = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_location));
        tv_service_area = ((TextView) hasViews.internalFindViewById(R.id.tv_service_area));
        tv_service_detail = ((TextView) hasViews.internalFindViewById(R.id.tv_service_detail));
        tv_service_subject = ((TextView) hasViews.internalFindViewById(R.id.tv_service_subject));
        tv_service_time = ((TextView) hasViews.internalFindViewById(R.id.tv_service_time));
        tv_service_method = ((TextView) hasViews.internalFindViewById(R.id.tv_service_method));
        tv_appointment_rule = ((TextView) hasViews.internalFindViewById(R.id.tv_appointment_rule));
        tv_explain = ((TextView) hasViews.internalFindViewById(R.id.tv_explain));
        tv_collect = ((TextView) hasViews.internalFindViewById(R.id.tv_collect));
        tv_no_evaluation = ((TextView) hasViews.internalFindViewById(R.id.tv_no_evaluation));
        iv_right = ((ImageView) hasViews.internalFindViewById(R.id.iv_right));
        service_banner = ((Banner) hasViews.internalFindViewById(R.id.service_banner));
        rvs_service_connect_person = ((RecycleViewScroll) hasViews.internalFindViewById(R.id.rvs_service_connect_person));
        rvs_service_evaluate = ((RecycleViewScroll) hasViews.internalFindViewById(R.id.rvs_service_evaluate));
        ll_service_stop = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_service_stop));
        ll_choose_doctor = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_choose_doctor));
        ll_bottom = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_bottom));
        rvs_choose_doctor = ((RecyclerView) hasViews.internalFindViewById(R.id.rvs_choose_doctor));
        app_bar_layout = hasViews.internalFindViewById(R.id.app_bar_layout);
        rl_service_evaluate = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_service_evaluate));
        View view_rl_left = hasViews.internalFindViewById(R.id.rl_left);
        View view_ll_right = hasViews.internalFindViewById(R.id.ll_right);
        View view_tv_connect_doc = hasViews.internalFindViewById(R.id.tv_connect_doc);
        View view_tv_appointment_immediately = hasViews.internalFindViewById(R.id.tv_appointment_immediately);
        View view_tv_see_all = hasViews.internalFindViewById(R.id.tv_see_all);
        View view_tv_cancel = hasViews.internalFindViewById(R.id.tv_cancel);
        // A view missing from the layout gets no listener and is skipped without error. All
        // listeners funnel into onActionClick, which tells the views apart only by their id.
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
        if (tv_complain != null) {
            tv_complain.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    onActionClick(view);
                }

            }
            );
        }
        if (tv_collect != null) {
            tv_collect.setOnClickListener(new android.view.View.OnClickListener() {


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
        // Runs last so initView sees every field already bound.
        initView();
    }
}
