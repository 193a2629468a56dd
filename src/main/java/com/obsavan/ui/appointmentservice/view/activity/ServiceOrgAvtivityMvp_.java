/*
 * Binds the service-organisation screen's views by ID into fields of the parent activity and wires
 * their taps. After onCreate sets the layout, onViewChanged fills in the header, refresh layout,
 * search and result views, the three tab labels with their lists, the type list, filter panel,
 * overlay and search input. It then attaches listeners and calls initViews last. Cancel, the left
 * area and the back icon all lead to onBackClick, the centre area to onLocationClick and the arrow
 * to onCityClick.
 */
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

public final class ServiceOrgAvtivityMvp_
    extends ServiceOrgAvtivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ServiceOrgAvtivityMvp_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while the instance notifier is the current one, because registration goes
        // to whichever notifier is current. The previous notifier is put back before
        // setContentView triggers binding.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.service_org_activity);
    }

    /**
     * T is inferred from the assignment target, so nothing is checked here; a layout view of the
     * wrong class throws ClassCastException in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // super runs first so the new view tree exists before onViewChanged looks views up; any
        // later call repeats all binding and initViews.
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
        // IDs absent from the loaded layout come back null and leave their fields null. Views used
        // only for clicks are held in locals, not in fields.
        headerView = hasViews.internalFindViewById(R.id.app_bar_layout);
        refreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.sfl_refresh));
        searchButton = ((TextView) hasViews.internalFindViewById(R.id.tv_service_org_right));
        emptyHint = ((TextView) hasViews.internalFindViewById(R.id.tv_null));
        // summaryView and searchInput come from two different IDs, and only searchInput is typed
        // as EditText.
        summaryView = ((TextView) hasViews.internalFindViewById(R.id.et_service_org_search_content));
        resultList = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_ser_org));
        firstTab = ((TextView) hasViews.internalFindViewById(R.id.tv_first));
        secondTab = ((TextView) hasViews.internalFindViewById(R.id.tv_second));
        thirdTab = ((TextView) hasViews.internalFindViewById(R.id.tv_third));
        dropdownPanel = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_rcv));
        firstTabList = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_first));
        secondTabList = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_second));
        thirdTabList = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_third));
        typeList = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_service_type));
        divider = hasViews.internalFindViewById(R.id.v_cancle);
        typeContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_list));
        // These three containers come from separate head_ IDs, each looked up on its own and
        // possibly null.
        hospitalContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.head_service_org));
        keywordContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.head_search));
        typeSelectorContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.head_service_type));
        typeText = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        typeArrow = ((ImageView) hasViews.internalFindViewById(R.id.iv_right));
        filterPanel = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_service_type_list));
        overlay = hasViews.internalFindViewById(R.id.v_service_type_cancle);
        searchInput = ((EditText) hasViews.internalFindViewById(R.id.et_search_content));
        // Three of these four locals lead to the same onBackClick, so back navigation works from
        // any of them that the layout contains.
        View view_tv_cancel = hasViews.internalFindViewById(R.id.tv_cancel);
        View view_rl_left = hasViews.internalFindViewById(R.id.rl_service_org_left);
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        View view_rl_center = hasViews.internalFindViewById(R.id.rl_service_org_center);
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
        if (view_rl_center!= null) {
            view_rl_center.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgAvtivityMvp_.this.onLocationClick();
                }

            }
            );
        }
        // The three tabs and divider all pass the clicked view to onTabClick. The view is the
        // only thing that tells them apart there.
        if (firstTab!= null) {
            firstTab.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgAvtivityMvp_.this.onTabClick(view);
                }

            }
            );
        }
        if (secondTab!= null) {
            secondTab.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgAvtivityMvp_.this.onTabClick(view);
                }

            }
            );
        }
        if (thirdTab!= null) {
            thirdTab.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgAvtivityMvp_.this.onTabClick(view);
                }

            }
            );
        }
        // divider, though looked up from v_cancle, is treated as a fourth tab click, so onTabClick
        // can also receive this view.
        if (divider!= null) {
            divider.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgAvtivityMvp_.this.onTabClick(view);
                }

            }
            );
        }
        // Tapping the title goes to onFilterToggle, while overlay goes to
        // onFilterClose.
        if (typeText!= null) {
            typeText.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgAvtivityMvp_.this.onFilterToggle();
                }

            }
            );
        }
        // The arrow beside the title does not toggle the filter; it goes to onCityClick.
        if (typeArrow!= null) {
            typeArrow.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgAvtivityMvp_.this.onCityClick();
                }

            }
            );
        }
        if (overlay!= null) {
            overlay.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    ServiceOrgAvtivityMvp_.this.onFilterClose();
                }

            }
            );
        }
        // Called only after all lookups and listeners, so initViews may rely on every non-null
        // field set above.
        initViews();
    }

}
