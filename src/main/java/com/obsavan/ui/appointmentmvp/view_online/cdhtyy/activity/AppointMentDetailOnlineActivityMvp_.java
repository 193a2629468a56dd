/*
 * Binds the views of a detail screen into the fields of AppointMentDetailOnlineActivityMvp and
 * wires its click handlers, acting as both the view source and the view-change listener. During
 * onCreate a private notifier is swapped in as the current one, so this instance registers on it
 * while the superclass creates itself; the earlier notifier is then restored. Each setContentView
 * form fires that private notifier. That calls onViewChanged, which looks up every view by id,
 * attaches listeners to those that exist, and finally runs initViews once the fields are filled.
 */
package com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppointMentDetailOnlineActivityMvp_ extends AppointMentDetailOnlineActivityMvp
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier swap wraps both the listener registration and super.onCreate. Any
        // listener registered through the static method in that window attaches to
        // viewChangedNotifier_ instead of the notifier that was active before. Restoring it
        // afterwards puts that previous notifier back as the current one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the previous notifier is restored, yet onViewChanged still
        // runs. This is because setContentView notifies viewChangedNotifier_ directly, not the
        // static current notifier.
        setContentView(com.obsavan.R.layout.air_appoint_detail_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // onViewChanged looks views up through the HasViews interface, and this delegates to the
        // activity's findViewById. It returns null for any id missing from the current layout.
        return findViewById(id);
    }

    private void registerViewListener(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, so it must run after replaceNotifier in
        // onCreate; the Bundle argument is not used.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload calls super first and notifies afterwards, so the view
        // hierarchy exists before onViewChanged searches it. Setting content again re-binds every
        // field and listener.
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
        // Fields are assigned straight from the lookup with no null check, so a view missing from
        // the layout leaves its field null; only the click wiring below guards against that.
        firstStageIcon = hasViews.internalFindViewById(com.obsavan.R.id.iv_process_1);
        secondStageIcon = hasViews.internalFindViewById(com.obsavan.R.id.iv_process_2);
        thirdStageIcon = hasViews.internalFindViewById(com.obsavan.R.id.iv_process_3);
        fourthStageIcon = hasViews.internalFindViewById(com.obsavan.R.id.iv_process_4);
        fifthStageIcon = hasViews.internalFindViewById(com.obsavan.R.id.iv_process_1_3);
        sixthStageIcon = hasViews.internalFindViewById(com.obsavan.R.id.iv_process_2_3);
        seventhStageIcon = hasViews.internalFindViewById(com.obsavan.R.id.iv_process_3_3);
        checkinIcon = hasViews.internalFindViewById(com.obsavan.R.id.iv_sx);
        appStepsLayout = hasViews.internalFindViewById(com.obsavan.R.id.line_4_status);
        treatmentStepsLayout = hasViews.internalFindViewById(com.obsavan.R.id.line_3_status);
        reserveLayout = hasViews.internalFindViewById(com.obsavan.R.id.line_doctor);
        bottomLayout = hasViews.internalFindViewById(com.obsavan.R.id.line_user);
        buttonLayout = hasViews.internalFindViewById(com.obsavan.R.id.line_btn);
        waitingLayout = hasViews.internalFindViewById(com.obsavan.R.id.rl_jump_dzts);
        resultLayout = hasViews.internalFindViewById(com.obsavan.R.id.line_shua_xin);
        listLayout = hasViews.internalFindViewById(com.obsavan.R.id.rl_pay_money);
        titleView = hasViews.internalFindViewById(com.obsavan.R.id.tv_title);
        statusView = hasViews.internalFindViewById(com.obsavan.R.id.tv_status);
        messageView = hasViews.internalFindViewById(com.obsavan.R.id.tv_shuld_do);
        payAddressView = hasViews.internalFindViewById(com.obsavan.R.id.tv_pay_money_address);
        refreshView = hasViews.internalFindViewById(com.obsavan.R.id.tv_swrip);
        payStepLabel = hasViews.internalFindViewById(com.obsavan.R.id.tv_status_3_1);
        checkStepLabel = hasViews.internalFindViewById(com.obsavan.R.id.tv_status_3_2);
        reportStepLabel = hasViews.internalFindViewById(com.obsavan.R.id.tv_status_3_3);
        nameView = hasViews.internalFindViewById(com.obsavan.R.id.tv_doc_name);
        jobTitleView = hasViews.internalFindViewById(com.obsavan.R.id.tv_doc_job);
        hospitalView = hasViews.internalFindViewById(com.obsavan.R.id.tv_doc_hospital);
        departmentView = hasViews.internalFindViewById(com.obsavan.R.id.tv_doc_house);
        patientNameView = hasViews.internalFindViewById(com.obsavan.R.id.tv_user_name);
        patientSexAgeView = hasViews.internalFindViewById(com.obsavan.R.id.tv_user_sex);
        feeView = hasViews.internalFindViewById(com.obsavan.R.id.tv_user_age);
        illnessView = hasViews.internalFindViewById(com.obsavan.R.id.tv_user_illness);
        appointTimeView = hasViews.internalFindViewById(com.obsavan.R.id.tv_time);
        addressView = hasViews.internalFindViewById(com.obsavan.R.id.tv_address);
        descriptionView = hasViews.internalFindViewById(com.obsavan.R.id.tv_illness);
        tipContentView = hasViews.internalFindViewById(com.obsavan.R.id.tv_wramprompt);
        tipTitleView = hasViews.internalFindViewById(com.obsavan.R.id.tv_prompt);
        cardNoView = hasViews.internalFindViewById(com.obsavan.R.id.tv_card);
        statusBarView = hasViews.internalFindViewById(com.obsavan.R.id.app_bar_layout);
        medicineListView = hasViews.internalFindViewById(com.obsavan.R.id.rv_money);
        doctorAvatarView = hasViews.internalFindViewById(com.obsavan.R.id.ci_doc_header);
        patientAvatarView = hasViews.internalFindViewById(com.obsavan.R.id.ci_user_header);
        adviceButton = hasViews.internalFindViewById(com.obsavan.R.id.btn_evaluation);
        actionButton = hasViews.internalFindViewById(com.obsavan.R.id.btn_next);
        {
            // The back view is held only in this local because no field keeps it; its listener
            // ignores the clicked view and calls onBackClick.
            View view = hasViews.internalFindViewById(com.obsavan.R.id.iv_back);
            // Four layouts share one handler, onClickAction, which receives the clicked view so it
            // can tell them apart. Each listener is attached only if that view was found.
            if (waitingLayout != null) {
                waitingLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickAction(view);
                    }
                });
            }
            if (reserveLayout != null) {
                reserveLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickAction(view);
                    }
                });
            }
            if (bottomLayout != null) {
                bottomLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickAction(view);
                    }
                });
            }
            if (resultLayout != null) {
                resultLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickAction(view);
                    }
                });
            }
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackClick();
                    }
                });
            }
            // The two buttons call separate handlers that take no arguments: adviceButton goes to
            // onPatientInfoClick and actionButton to onActionButtonClick.
            if (adviceButton != null) {
                adviceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onPatientInfoClick();
                    }
                });
            }
            if (actionButton != null) {
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onActionButtonClick();
                    }
                });
            }
        }
        // initViews runs last, after every field and listener is in place, so it can rely on the
        // bound views.
        initViews();
    }

}
