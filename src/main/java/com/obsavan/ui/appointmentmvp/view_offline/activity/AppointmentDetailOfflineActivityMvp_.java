/*
 * Binds the annotated fields and click handlers of AppointmentDetailOfflineActivityMvp. onCreate
 * makes this instance's OnViewChangedNotifier current while registering itself as a listener, then
 * restores the previous notifier and sets the layout. Each setContentView overload calls through
 * and then notifies the listener. onViewChanged then looks up every view by id, attaches click
 * listeners to the ones that exist, and finally calls initView, so initView only runs once the
 * fields are bound.
 */
package com.obsavan.ui.appointmentmvp.view_offline.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppointmentDetailOfflineActivityMvp_
    extends AppointmentDetailOfflineActivityMvp
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; setContentView fires it, and registerNotifier adds this activity to
     * it as a listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so the static slot can be
        // restored after super.onCreate; the registration made in between goes to this instance's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after restoring the notifier triggers onViewChanged, so the fields
        // are bound and initView runs inside onCreate.
        setContentView(R.layout.appointment_detail_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups go straight to Activity.findViewById, which returns null for ids absent from the
        // current layout.
        return findViewById(id);
    }

    private void registerNotifier(Bundle savedInstanceState) {
        // The bundle is not used; registration goes to whichever notifier is current, and onCreate
        // arranges for that to be this instance's.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change re-runs onViewChanged, which rebinds the fields and runs initView
        // again, building a new presenter and reloading the patient.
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
        // Rebinds each field from the new layout; an id that is not found leaves that field null.
        titleText = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        statusText = ((TextView) hasViews.internalFindViewById(R.id.tv_status));
        numText = ((TextView) hasViews.internalFindViewById(R.id.tv_num));
        docNameText = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_name));
        docJobText = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_job));
        hospitalText = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_hospital));
        houseText = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_house));
        userNameText = ((TextView) hasViews.internalFindViewById(R.id.tv_user_name));
        userSexText = ((TextView) hasViews.internalFindViewById(R.id.tv_user_sex));
        userAgeText = ((TextView) hasViews.internalFindViewById(R.id.tv_user_age));
        userIllnessText = ((TextView) hasViews.internalFindViewById(R.id.tv_user_illness));
        timeText = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
        addressText = ((TextView) hasViews.internalFindViewById(R.id.tv_address));
        illnessText = ((TextView) hasViews.internalFindViewById(R.id.tv_illness));
        warnWordsText = ((TextView) hasViews.internalFindViewById(R.id.tv_wramprompt));
        promptText = ((TextView) hasViews.internalFindViewById(R.id.tv_prompt));
        lineBtn1 = ((LinearLayout) hasViews.internalFindViewById(R.id.line_btn1));
        lineBtn2 = ((LinearLayout) hasViews.internalFindViewById(R.id.line_btn2));
        processIcon1 = ((ImageView) hasViews.internalFindViewById(R.id.iv_process_1));
        processIcon2 = ((ImageView) hasViews.internalFindViewById(R.id.iv_process_2));
        processIcon3 = ((ImageView) hasViews.internalFindViewById(R.id.iv_process_3));
        cancelButton = ((Button) hasViews.internalFindViewById(R.id.btn_cancle));
        secondaryButton = ((Button) hasViews.internalFindViewById(R.id.btn_1));
        mainButton = ((Button) hasViews.internalFindViewById(R.id.btn_2));
        adviceButton = ((Button) hasViews.internalFindViewById(R.id.btn_3));
        btnCaseAction = ((Button) hasViews.internalFindViewById(R.id.btn_4));
        doctorHeader = ((CircleImageView) hasViews.internalFindViewById(R.id.ci_doc_header));
        userHeader = ((CircleImageView) hasViews.internalFindViewById(R.id.ci_user_header));
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        View view_line_doctor = hasViews.internalFindViewById(R.id.line_doctor);
        View view_line_user = hasViews.internalFindViewById(R.id.line_user);
        // Listeners are attached only to views that exist, so a layout without one of these ids
        // has no handler for it.
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentDetailOfflineActivityMvp_.this.onBackClick();
                }
            });
        }
        if (view_line_doctor!= null) {
            view_line_doctor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentDetailOfflineActivityMvp_.this.onDoctorClick();
                }
            });
        }
        if (view_line_user!= null) {
            view_line_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentDetailOfflineActivityMvp_.this.onUserClick();
                }
            });
        }
        if (mainButton!= null) {
            mainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentDetailOfflineActivityMvp_.this.onMainButtonClick();
                }
            });
        }
        if (cancelButton!= null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentDetailOfflineActivityMvp_.this.onCancelClick();
                }
            });
        }
        // btn_1 shares onCancelClick with btn_cancle, matching the two ids on that @Click.
        if (secondaryButton!= null) {
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentDetailOfflineActivityMvp_.this.onCancelClick();
                }
            });
        }
        // btn_3 is wired to onAddressClick, the evaluation popup handler.
        if (adviceButton!= null) {
            adviceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentDetailOfflineActivityMvp_.this.onAddressClick();
                }
            });
        }
        if (btnCaseAction!= null) {
            btnCaseAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentDetailOfflineActivityMvp_.this.onCaseButtonClick();
                }
            });
        }
        // initView runs last, after every field and listener is in place.
        initView();
    }

}
