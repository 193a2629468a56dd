/*
 * Binds QuestionDetailActivity's view fields to their layout ids, attaches click listeners for
 * back, like, doctor info and send, and then calls initView. onCreate swaps in this instance's
 * notifier so that init_ registers the activity with it, restores the previous notifier after
 * super.onCreate, and then sets the layout. Every setContentView overload notifies, and the
 * notification runs onViewChanged. Because initView is called at the end of onViewChanged, it runs
 * once for each content view set, and always after the fields are assigned.
 */
package com.obsavan.ui.question_im_mvp.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionDetailActivity_
    extends QuestionDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; each setContentView overload notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener is static and registers with whichever notifier is
        // current, so this swap is what ties the activity to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the swap is undone; the overridden setContentView below fires onViewChanged.
        setContentView(R.layout.question_detail_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // findViewById returns null for an id that is not in the current layout, and the null
        // checks below cover that case.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so setting a new content view binds the fields again and reruns
        // initView.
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
        // Field names differ from the ids; for example, contentView binds tv_context and
        // praiseLayout binds ll_praise. bindStatus and showPraiseCount depend on this mapping.
        appBarLayout = ((View) hasViews.internalFindViewById(R.id.app_bar_layout));
        doctorHeader = ((CircleImageView) hasViews.internalFindViewById(R.id.ci_doc_header));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        doctorNameView = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_name));
        doctorJobView = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_job));
        doctorHospitalView = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_hospital));
        praiseView = ((TextView) hasViews.internalFindViewById(R.id.tv_praise));
        collectView = ((TextView) hasViews.internalFindViewById(R.id.tv_collect));
        statusView = ((TextView) hasViews.internalFindViewById(R.id.tv_status));
        contentView = ((TextView) hasViews.internalFindViewById(R.id.tv_context));
        doctorInfoLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_doctor_info));
        sendMsgLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_bottom_send_msg));
        bottomLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_bottom));
        sendEditText = ((EditText) hasViews.internalFindViewById(R.id.et_send_content));
        waitingLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_waiting_reply));
        praiseLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_praise));
        // Bound here; initView turns its refresh gesture off.
        refreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.sw_refresh));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_content));
        View view_inner_click_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        // The like and doctor rows reuse the fields just bound, so their taps go to onPraise and
        // onDoctorClick.
        View view_inner_click_ll_praise = praiseLayout;
        View view_inner_click_rl_doctor_info = doctorInfoLayout;
        View view_inner_click_btn_send = hasViews.internalFindViewById(R.id.btn_send);
        // A view missing from the layout is skipped, which leaves that action unwired without an
        // error.
        if (view_inner_click_iv_back!= null) {
            view_inner_click_iv_back.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    QuestionDetailActivity_.this.onBack();
                }

            });
        }
        if (view_inner_click_ll_praise!= null) {
            view_inner_click_ll_praise.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    QuestionDetailActivity_.this.onPraise();
                }

            });
        }
        if (view_inner_click_rl_doctor_info!= null) {
            view_inner_click_rl_doctor_info.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    QuestionDetailActivity_.this.onDoctorClick();
                }

            });
        }
        if (view_inner_click_btn_send!= null) {
            view_inner_click_btn_send.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    QuestionDetailActivity_.this.onSendClick();
                }

            });
        }
        // Called last because initView reads the intent and calls bindStatus, which touches many
        // of these views, so every field must already be assigned.
        initView();
    }

}
