/*
 * Binds the book_service_activity layout to the many view fields of BookServiceActivityMvp, routes
 * its clicks and then starts initViews. onCreate installs this instance's notifier, registers the
 * activity on it, runs the base onCreate with no views bound, restores the prior notifier and sets
 * the layout. Each setContentView overload calls the super version first and then notifies, so
 * onViewChanged always sees the new content. Clicks go to three handlers: onViewClick receives the
 * clicked view, while onSearchClick and onMoreClick take no argument, so neither of those two can
 * tell its sources apart.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.os.Bundle;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookServiceActivityMvp_ extends BookServiceActivityMvp implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns whichever notifier was current, so it can be put back after the
        // base onCreate; until then, the static registration below targets this instance's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Registration happens before super.onCreate, so a setContentView call made from inside
        // the base onCreate would also reach onViewChanged.
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        // With the previous notifier back in place, registrations made after this point are not
        // added to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so initViews always runs after the base
        // onCreate has finished.
        setContentView(com.obsavan.R.layout.book_service_activity);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Unchecked generic cast: the target field's type decides T, so an id whose view has
        // another class throws ClassCastException at the assignment in onViewChanged, not here.
        return (T) findViewById(id);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current at the call, which is why onCreate
        // calls this only after replaceNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant rebinds every field and runs initViews again.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Notifying after super.setContentView means the lookups in onViewChanged search the new
        // view tree, not the one it replaced.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        // Passing this, not the view argument, makes onViewChanged search the whole activity
        // through internalFindViewById.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All lookups come before any listener is attached and before initViews. A field whose id
        // is missing from the layout stays null.
        tvTitle = hasViews.internalFindViewById(com.obsavan.R.id.tv_title);
        // Several fields differ from their ids, for example tv_right becomes tvMyService and
        // tv_nearby_new becomes tvAddress; when editing the layout, match by id, not by field
        // name.
        tvMyService = hasViews.internalFindViewById(com.obsavan.R.id.tv_right);
        tvSearch = hasViews.internalFindViewById(com.obsavan.R.id.et_search_content);
        tvOrgMore = hasViews.internalFindViewById(com.obsavan.R.id.tv_ser_org_more);
        tvNearby = hasViews.internalFindViewById(com.obsavan.R.id.tv_nearby);
        // Ids with a _new suffix pair with unsuffixed ones: tv_all_body and tv_all_body_new,
        // tv_dec_by_smart and tv_dec_by_smart_new, tv_nearby and tv_nearby_new, et_search_content
        // and et_search_content_new. In the first three pairs, both members get the same
        // onViewClick listener.
        tvAllBodyTab = hasViews.internalFindViewById(com.obsavan.R.id.tv_all_body_new);
        tvSmartOrderTab = hasViews.internalFindViewById(com.obsavan.R.id.tv_dec_by_smart_new);
        tvAddress = hasViews.internalFindViewById(com.obsavan.R.id.tv_nearby_new);
        tvSearchNew = hasViews.internalFindViewById(com.obsavan.R.id.et_search_content_new);
        tvAllBody = hasViews.internalFindViewById(com.obsavan.R.id.tv_all_body);
        tvSmartOrder = hasViews.internalFindViewById(com.obsavan.R.id.tv_dec_by_smart);
        tvEmptyTypes = hasViews.internalFindViewById(com.obsavan.R.id.tv_service_type_no_content);
        tvEmptyOrgs = hasViews.internalFindViewById(com.obsavan.R.id.tv_service_org_no_content);
        tvEmptyServices = hasViews.internalFindViewById(com.obsavan.R.id.tv_service_list_no_content);
        layoutServiceTabs = hasViews.internalFindViewById(com.obsavan.R.id.ll_book_service);
        layoutStickyTabs = hasViews.internalFindViewById(com.obsavan.R.id.ll_new);
        layoutServiceType = hasViews.internalFindViewById(com.obsavan.R.id.ll_service_type);
        layoutServiceOrg = hasViews.internalFindViewById(com.obsavan.R.id.ll_service_org);
        layoutTabAppointment = hasViews.internalFindViewById(com.obsavan.R.id.rl_yyfw);
        layoutTabMedical = hasViews.internalFindViewById(com.obsavan.R.id.rl_yymz);
        layoutMedicalSection = hasViews.internalFindViewById(com.obsavan.R.id.rl_book_outpatient);
        layoutSearch = hasViews.internalFindViewById(com.obsavan.R.id.rl_search);
        layoutFloatingTabs = hasViews.internalFindViewById(com.obsavan.R.id.rl_center_new);
        layoutStickyHeader = hasViews.internalFindViewById(com.obsavan.R.id.rl_table_new);
        layoutHeaderTabs = hasViews.internalFindViewById(com.obsavan.R.id.rl_table);
        layoutSortTabs = hasViews.internalFindViewById(com.obsavan.R.id.rl_bottom);
        layoutServiceSection = hasViews.internalFindViewById(com.obsavan.R.id.rl_commend_service);
        layoutHeader = hasViews.internalFindViewById(com.obsavan.R.id.rl_service_and_outpatient);
        layoutMedicalSearch = hasViews.internalFindViewById(com.obsavan.R.id.rl_more);
        rvOrgGrid = hasViews.internalFindViewById(com.obsavan.R.id.rcv_ser_org);
        rvServiceList = hasViews.internalFindViewById(com.obsavan.R.id.rcv_commend_ser);
        rvHospitalList = hasViews.internalFindViewById(com.obsavan.R.id.rcv_outpatient_hospital);
        rvMedcareGrid = hasViews.internalFindViewById(com.obsavan.R.id.rcv_medcare);
        rvAddressList = hasViews.internalFindViewById(com.obsavan.R.id.rcv_address);
        rvTypeScrollBar = hasViews.internalFindViewById(com.obsavan.R.id.rcv_service_bottom);
        pagerServiceTypes = hasViews.internalFindViewById(com.obsavan.R.id.vp_service_type);
        ivTabAppointment = hasViews.internalFindViewById(com.obsavan.R.id.iv_yyfw);
        ivTabMedical = hasViews.internalFindViewById(com.obsavan.R.id.iv_yymz);
        scrollView = hasViews.internalFindViewById(com.obsavan.R.id.osl_service);
        spacerView = hasViews.internalFindViewById(com.obsavan.R.id.view_line);
        layoutOverlay = hasViews.internalFindViewById(com.obsavan.R.id.fl_table_show);
        viewStatusBar = hasViews.internalFindViewById(com.obsavan.R.id.app_bar_layout);
        // The three pupwindow_item views, like the lists, pager and scroll view, get no listener
        // here; only the views wired below respond to clicks through this method.
        layoutAllBodyMenu = hasViews.internalFindViewById(com.obsavan.R.id.pupwindow_item_all_ser_body);
        layoutSmartOrderMenu = hasViews.internalFindViewById(com.obsavan.R.id.pupwindow_item_smart_order);
        layoutNearby = hasViews.internalFindViewById(com.obsavan.R.id.pupwindow_item_near_by);
        layoutButler = hasViews.internalFindViewById(com.obsavan.R.id.rl_butler);
        layoutVideo = hasViews.internalFindViewById(com.obsavan.R.id.rl_video);
        layoutVideoStart = hasViews.internalFindViewById(com.obsavan.R.id.rl_btn);
        // The video views are bound together; tv_start and tv_back go to onViewClick, while
        // rl_video and rl_btn get no listener.
        videoView = hasViews.internalFindViewById(com.obsavan.R.id.vv_launch);
        tvVideoAction = hasViews.internalFindViewById(com.obsavan.R.id.tv_start);
        tvVideoBack = hasViews.internalFindViewById(com.obsavan.R.id.tv_back);
        // These three views are held only as locals for attaching click listeners, so no field
        // refers to them after this method returns.
        View view_iv_back = hasViews.internalFindViewById(com.obsavan.R.id.iv_back);
        View view_btn_video = hasViews.internalFindViewById(com.obsavan.R.id.btn_video);
        View view_btn_bulter = hasViews.internalFindViewById(com.obsavan.R.id.btn_bulter);
        // Every view from here through tvVideoBack is sent to the same onViewClick. The clicked view
        // is passed along so that one handler can tell the views apart.
        if (tvNearby != null) {
            // A new listener object is made for each view on every onViewChanged call, replacing
            // any listener set on that view before.
            tvNearby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (tvAddress != null) {
            tvAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (tvAllBody != null) {
            tvAllBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (tvAllBodyTab != null) {
            tvAllBodyTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (tvSmartOrder != null) {
            tvSmartOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (tvSmartOrderTab != null) {
            tvSmartOrderTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (tvOrgMore != null) {
            tvOrgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (tvMyService != null) {
            tvMyService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (layoutTabAppointment != null) {
            layoutTabAppointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (layoutTabMedical != null) {
            layoutTabMedical.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        // The back arrow also goes to onViewClick, not to a separate back handler, so that method
        // must handle iv_back itself.
        if (view_iv_back != null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (view_btn_video != null) {
            view_btn_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (view_btn_bulter != null) {
            view_btn_bulter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (tvVideoAction != null) {
            tvVideoAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (tvVideoBack != null) {
            tvVideoBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        // Both the search row and the floating tab strip call onSearchClick, which gets no view,
        // so a click on either is handled the same way.
        if (layoutSearch != null) {
            layoutSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onSearchClick();
                }
            });
        }
        if (layoutFloatingTabs != null) {
            layoutFloatingTabs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onSearchClick();
                }
            });
        }
        // Unlike the lookups above, these two run after the other listeners are set and are not
        // stored in fields.
        View view_tv_all_see = hasViews.internalFindViewById(com.obsavan.R.id.tv_all_see);
        View view_tv_all_see_new = hasViews.internalFindViewById(com.obsavan.R.id.tv_all_see_new);
        // One listener instance is shared by both see-all links, so onMoreClick cannot tell which
        // of them was tapped.
        View.OnClickListener moreClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookServiceActivityMvp_.this.onMoreClick();
            }
        };
        if (view_tv_all_see != null) view_tv_all_see.setOnClickListener(moreClick);
        if (view_tv_all_see_new != null) view_tv_all_see_new.setOnClickListener(moreClick);
        // initViews runs last, so it can rely on every lookup and listener for the layout just set
        // being in place.
        initViews();
    }
}
