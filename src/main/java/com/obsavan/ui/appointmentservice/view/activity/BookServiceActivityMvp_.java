package com.obsavan.ui.appointmentservice.view.activity;

import android.os.Bundle;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views of book_service_activity to the fields of BookServiceActivityMvp and routes
 * their clicks. Fields that have no handler are only looked up.
 */
public final class BookServiceActivityMvp_ extends BookServiceActivityMvp implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is replaced only while super.onCreate runs, so the registration in
        // registerViewListener lands on this activity's notifier. The previous notifier is
        // restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so setupViews always runs after the base
        // onCreate has finished.
        setContentView(com.obsavan.R.layout.book_service_activity);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // The cast is unchecked. If an id points at a view of a different type, a
        // ClassCastException is thrown when the value is assigned to a typed field, not here.
        return (T) findViewById(id);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant rebinds every field and runs setupViews again.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All lookups come before any listener is attached and before setupViews. A field whose id
        // is missing from the layout stays null.
        titleView = hasViews.internalFindViewById(com.obsavan.R.id.tv_title);
        rightView = hasViews.internalFindViewById(com.obsavan.R.id.tv_right);
        searchContentView = hasViews.internalFindViewById(com.obsavan.R.id.et_search_content);
        serOrgMoreView = hasViews.internalFindViewById(com.obsavan.R.id.tv_ser_org_more);
        nearbyView = hasViews.internalFindViewById(com.obsavan.R.id.tv_nearby);
        allBodyNewView = hasViews.internalFindViewById(com.obsavan.R.id.tv_all_body_new);
        decBySmartNewView = hasViews.internalFindViewById(com.obsavan.R.id.tv_dec_by_smart_new);
        nearbyNewView = hasViews.internalFindViewById(com.obsavan.R.id.tv_nearby_new);
        searchContentNewView = hasViews.internalFindViewById(com.obsavan.R.id.et_search_content_new);
        allBodyView = hasViews.internalFindViewById(com.obsavan.R.id.tv_all_body);
        decBySmartView = hasViews.internalFindViewById(com.obsavan.R.id.tv_dec_by_smart);
        serviceTypeNoContentView = hasViews.internalFindViewById(com.obsavan.R.id.tv_service_type_no_content);
        serviceOrgNoContentView = hasViews.internalFindViewById(com.obsavan.R.id.tv_service_org_no_content);
        serviceListNoContentView = hasViews.internalFindViewById(com.obsavan.R.id.tv_service_list_no_content);
        bookServiceLayout = hasViews.internalFindViewById(com.obsavan.R.id.ll_book_service);
        newLayout = hasViews.internalFindViewById(com.obsavan.R.id.ll_new);
        serviceTypeLayout = hasViews.internalFindViewById(com.obsavan.R.id.ll_service_type);
        serviceOrgLayout = hasViews.internalFindViewById(com.obsavan.R.id.ll_service_org);
        yyfwLayout = hasViews.internalFindViewById(com.obsavan.R.id.rl_yyfw);
        yymzLayout = hasViews.internalFindViewById(com.obsavan.R.id.rl_yymz);
        bookOutpatientLayout = hasViews.internalFindViewById(com.obsavan.R.id.rl_book_outpatient);
        searchLayout = hasViews.internalFindViewById(com.obsavan.R.id.rl_search);
        centerNewLayout = hasViews.internalFindViewById(com.obsavan.R.id.rl_center_new);
        tableNewLayout = hasViews.internalFindViewById(com.obsavan.R.id.rl_table_new);
        tableLayout = hasViews.internalFindViewById(com.obsavan.R.id.rl_table);
        bottomLayout = hasViews.internalFindViewById(com.obsavan.R.id.rl_bottom);
        commendServiceLayout = hasViews.internalFindViewById(com.obsavan.R.id.rl_commend_service);
        serviceAndOutpatientLayout = hasViews.internalFindViewById(com.obsavan.R.id.rl_service_and_outpatient);
        moreLayout = hasViews.internalFindViewById(com.obsavan.R.id.rl_more);
        serOrgRecyclerView = hasViews.internalFindViewById(com.obsavan.R.id.rcv_ser_org);
        commendSerRecyclerView = hasViews.internalFindViewById(com.obsavan.R.id.rcv_commend_ser);
        outpatientHospitalRecyclerView = hasViews.internalFindViewById(com.obsavan.R.id.rcv_outpatient_hospital);
        medcareRecyclerView = hasViews.internalFindViewById(com.obsavan.R.id.rcv_medcare);
        addressRecyclerView = hasViews.internalFindViewById(com.obsavan.R.id.rcv_address);
        serviceBottomRecyclerView = hasViews.internalFindViewById(com.obsavan.R.id.rcv_service_bottom);
        serviceTypeViewPager = hasViews.internalFindViewById(com.obsavan.R.id.vp_service_type);
        yyfwImage = hasViews.internalFindViewById(com.obsavan.R.id.iv_yyfw);
        yymzImage = hasViews.internalFindViewById(com.obsavan.R.id.iv_yymz);
        serviceScrollView = hasViews.internalFindViewById(com.obsavan.R.id.osl_service);
        lineView = hasViews.internalFindViewById(com.obsavan.R.id.view_line);
        tableShowFrame = hasViews.internalFindViewById(com.obsavan.R.id.fl_table_show);
        appBarView = hasViews.internalFindViewById(com.obsavan.R.id.app_bar_layout);
        // These three items are looked up in the activity's own layout, so they are null unless
        // that layout contains them.
        allSerBodyItem = hasViews.internalFindViewById(com.obsavan.R.id.pupwindow_item_all_ser_body);
        smartOrderItem = hasViews.internalFindViewById(com.obsavan.R.id.pupwindow_item_smart_order);
        nearByItem = hasViews.internalFindViewById(com.obsavan.R.id.pupwindow_item_near_by);
        butlerLayout = hasViews.internalFindViewById(com.obsavan.R.id.rl_butler);
        videoLayout = hasViews.internalFindViewById(com.obsavan.R.id.rl_video);
        btnLayout = hasViews.internalFindViewById(com.obsavan.R.id.rl_btn);
        launchVideoView = hasViews.internalFindViewById(com.obsavan.R.id.vv_launch);
        startView = hasViews.internalFindViewById(com.obsavan.R.id.tv_start);
        backView = hasViews.internalFindViewById(com.obsavan.R.id.tv_back);
        // The back, video and butler buttons are held only long enough to attach a click handler.
        View view_iv_back = hasViews.internalFindViewById(com.obsavan.R.id.iv_back);
        View view_btn_video = hasViews.internalFindViewById(com.obsavan.R.id.btn_video);
        View view_btn_bulter = hasViews.internalFindViewById(com.obsavan.R.id.btn_bulter);
        // Every view from here through backView is sent to the same onViewClick. The clicked view
        // is passed along so that one handler can tell the views apart.
        if (nearbyView != null) {
            nearbyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (nearbyNewView != null) {
            nearbyNewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (allBodyView != null) {
            allBodyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (allBodyNewView != null) {
            allBodyNewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (decBySmartView != null) {
            decBySmartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (decBySmartNewView != null) {
            decBySmartNewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (serOrgMoreView != null) {
            serOrgMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (rightView != null) {
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (yyfwLayout != null) {
            yyfwLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (yymzLayout != null) {
            yymzLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        // Back goes through onViewClick like the other views, not through a separate handler.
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
        if (startView != null) {
            startView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onViewClick(view);
                }
            });
        }
        // The search bar and the centre layout both call onSearchClick with no view, so clicking
        // either one does exactly the same thing.
        if (searchLayout != null) {
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onSearchClick();
                }
            });
        }
        if (centerNewLayout != null) {
            centerNewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookServiceActivityMvp_.this.onSearchClick();
                }
            });
        }
        // Runs after every field is assigned and every listener is attached.
        setupViews();
    }
}
