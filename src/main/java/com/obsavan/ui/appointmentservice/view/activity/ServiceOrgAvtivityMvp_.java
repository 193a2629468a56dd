package com.obsavan.ui.appointmentservice.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views of ServiceOrgAvtivityMvp from service_org_activity and routes their clicks to
 * its handlers.
 */
public final class ServiceOrgAvtivityMvp_
    extends ServiceOrgAvtivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ServiceOrgAvtivityMvp_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed before init_ and super.onCreate, so the listener
        // registered in init_ lands on it. Restoring the previous notifier afterwards keeps other
        // instances from registering on this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last. The notify in setContentView then fills the fields and calls
        // initViews, so initViews can rely on them.
        setContentView(R.layout.service_org_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast. A view of another type only fails with ClassCastException at
        // the caller's cast or use.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call rebinds all fields and runs initViews again.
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
        // An id absent from the layout gives null. That field stays null, and the matching
        // listener below is skipped.
        app_bar_layout = hasViews.internalFindViewById(R.id.app_bar_layout);
        sfl_refresh = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.sfl_refresh));
        tv_service_org_right = ((TextView) hasViews.internalFindViewById(R.id.tv_service_org_right));
        tv_null = ((TextView) hasViews.internalFindViewById(R.id.tv_null));
        et_service_org_search_content = ((TextView) hasViews.internalFindViewById(R.id.et_service_org_search_content));
        rcv_ser_org = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_ser_org));
        tv_first = ((TextView) hasViews.internalFindViewById(R.id.tv_first));
        tv_second = ((TextView) hasViews.internalFindViewById(R.id.tv_second));
        tv_third = ((TextView) hasViews.internalFindViewById(R.id.tv_third));
        ll_rcv = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_rcv));
        rcv_first = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_first));
        rcv_second = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_second));
        rcv_third = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_third));
        rcv_service_type = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_service_type));
        v_cancle = hasViews.internalFindViewById(R.id.v_cancle);
        rl_list = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_list));
        head_service_org = ((LinearLayout) hasViews.internalFindViewById(R.id.head_service_org));
        head_search = ((LinearLayout) hasViews.internalFindViewById(R.id.head_search));
        head_service_type = ((LinearLayout) hasViews.internalFindViewById(R.id.head_service_type));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        iv_right = ((ImageView) hasViews.internalFindViewById(R.id.iv_right));
        ll_service_type_list = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_service_type_list));
        v_service_type_cancle = hasViews.internalFindViewById(R.id.v_service_type_cancle);
        et_search_content = ((EditText) hasViews.internalFindViewById(R.id.et_search_content));
        // These four views are looked up only to attach clicks and are not kept in fields.
        View view_tv_cancel = hasViews.internalFindViewById(R.id.tv_cancel);
        View view_rl_left = hasViews.internalFindViewById(R.id.rl_service_org_left);
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        View view_rl_center = hasViews.internalFindViewById(R.id.rl_service_org_center);
        // tv_cancel, rl_service_org_left and iv_back all lead to onBackClick.
        if (view_tv_cancel != null) {
            view_tv_cancel.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgAvtivityMvp_.this.onBackClick();
                }

            }
            );
        }
        if (view_rl_left!= null) {
            view_rl_left.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgAvtivityMvp_.this.onBackClick();
                }

            }
            );
        }
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgAvtivityMvp_.this.onBackClick();
                }

            }
            );
        }
        if (et_search_content!= null) {
            et_search_content.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgAvtivityMvp_.this.onBackClick();
                }

            }
            );
        }
        if (view_rl_center!= null) {
            view_rl_center.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgAvtivityMvp_.this.onLocationClick();
                }

            }
            );
        }
        // The three tabs and v_cancle all pass the clicked view to onTabClick. The view is the
        // only thing that tells them apart there.
        if (tv_first!= null) {
            tv_first.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgAvtivityMvp_.this.onTabClick(view);
                }

            }
            );
        }
        if (tv_second!= null) {
            tv_second.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgAvtivityMvp_.this.onTabClick(view);
                }

            }
            );
        }
        if (tv_third!= null) {
            tv_third.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgAvtivityMvp_.this.onTabClick(view);
                }

            }
            );
        }
        if (v_cancle!= null) {
            v_cancle.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgAvtivityMvp_.this.onTabClick(view);
                }

            }
            );
        }
        // Tapping the title goes to onFilterToggle, while v_service_type_cancle goes to
        // onFilterClose.
        if (tv_title!= null) {
            tv_title.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgAvtivityMvp_.this.onFilterToggle();
                }

            }
            );
        }
        if (iv_right!= null) {
            iv_right.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgAvtivityMvp_.this.onCityClick();
                }

            }
            );
        }
        if (v_service_type_cancle!= null) {
            v_service_type_cancle.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgAvtivityMvp_.this.onFilterClose();
                }

            }
            );
        }
        // This is called last, after every field is bound and every listener is set.
        initViews();
    }

}
