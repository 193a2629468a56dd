/*
 * Binds the views of the doctor profile layout to fields of DoctorInfoActivityMvp and routes
 * clicks on six views to its handler methods. onCreate swaps in this activity's own view-change
 * notifier around super.onCreate, then sets the layout. Each setContentView overload passes the
 * new content to onViewChanged through that notifier. onViewChanged looks up every view by id,
 * attaches the click listeners and ends by calling initViews, so the parent's set-up code sees
 * bound fields.
 */
package com.obsavan.ui.doctormvp.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.RatingBarView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Every view field it assigns and every handler it calls is inherited from DoctorInfoActivityMvp.
 */
public final class DoctorInfoActivityMvp_
extends DoctorInfoActivityMvp
implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered during onCreate and is notified after every setContentView
     * call.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier the current one and returns the one it replaced, so
        // the registration below lands on this activity's notifier and not on another's.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier once super.onCreate has run, so registrations made
        // elsewhere afterwards go to it.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView(int), which fires onViewChanged and so binds
        // the views and runs initViews while onCreate is still running.
        setContentView(R.layout.doctor_info_activity_v3);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast, so T is decided by the caller; a view of the wrong type fails
        // with ClassCastException at the caller's own cast.
        return ((T) findViewById(id));
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the parent has attached the layout, so the lookups in onViewChanged
        // find its views.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id that is absent from the current layout, so any of
        // these fields may be null; only the six clickable views are checked before use below.
        avatarView = ((CircleImageView) hasViews.internalFindViewById(R.id.ci_doc_header));
        appBarLayout = ((View) hasViews.internalFindViewById(R.id.app_bar_layout));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_name));
        jobTitleView = ((TextView) hasViews.internalFindViewById(R.id.tv_info));
        hospitalView = ((TextView) hasViews.internalFindViewById(R.id.tv_hosp));
        scoreView = ((TextView) hasViews.internalFindViewById(R.id.tv_score));
        voucherView = ((TextView) hasViews.internalFindViewById(R.id.tv_diamonds));
        tagView = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_tag));
        introView = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_intro));
        commentNumView = ((TextView) hasViews.internalFindViewById(R.id.tv_comment_num));
        allCommentsButton = ((TextView) hasViews.internalFindViewById(R.id.btn_check_all_comment));
        noCommentView = ((TextView) hasViews.internalFindViewById(R.id.tv_no_data));
        socialView = ((TextView) hasViews.internalFindViewById(R.id.tv_social));
        treatmentNumView = ((TextView) hasViews.internalFindViewById(R.id.tv_preson));
        serviceTitleView = ((TextView) hasViews.internalFindViewById(R.id.tv_family_doctor));
        appointButton = ((Button) hasViews.internalFindViewById(R.id.btn_app));
        questionButton = ((Button) hasViews.internalFindViewById(R.id.btn_ques));
        expandIcon = ((ImageView) hasViews.internalFindViewById(R.id.iv_intro_more));
        ratingBar = ((RatingBarView) hasViews.internalFindViewById(R.id.prb_rating));
        commentList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_comment));
        serviceList = ((RecyclerView) hasViews.internalFindViewById(R.id.rvs_service));
        gradeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_preson));
        serviceLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_service));
        // These two views are kept only as locals, because they are needed just to attach click
        // listeners.
        View view_rl_send_diamonds = hasViews.internalFindViewById(R.id.rl_send_diamonds);
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        // Tapping the rl_send_diamonds view calls onInfoClick, and the back icon calls
        // onBackClick.
        if (view_rl_send_diamonds!= null) {
            view_rl_send_diamonds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorInfoActivityMvp_.this.onInfoClick();
                }
            });
        }
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorInfoActivityMvp_.this.onBackClick();
                }
            });
        }
        if (questionButton!= null) {
            questionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorInfoActivityMvp_.this.onDetailClick();
                }
            });
        }
        if (appointButton!= null) {
            appointButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorInfoActivityMvp_.this.onAppointClick();
                }
            });
        }
        if (expandIcon!= null) {
            expandIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorInfoActivityMvp_.this.onExpandClick();
                }
            });
        }
        if (allCommentsButton!= null) {
            allCommentsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorInfoActivityMvp_.this.onCommentsClick();
                }
            });
        }
        // Runs last, after all fields are assigned and all listeners attached, and it runs again
        // each time any setContentView overload is called.
        initViews();
    }

}
