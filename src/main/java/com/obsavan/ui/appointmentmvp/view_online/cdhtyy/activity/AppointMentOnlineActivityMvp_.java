/*
 * Binds the views of the online appointment screen to the fields of AppointMentOnlineActivityMvp
 * and sends their clicks and text edits to its handler methods. During onCreate the class makes
 * its own OnViewChangedNotifier the current one just long enough to register itself as a listener,
 * then restores the previous notifier. Setting the content view afterwards fires onViewChanged.
 * That method looks up each view by id, assigns the fields, attaches listeners and calls initViews
 * last, so initViews sees the fields already bound. Any later setContentView call repeats the
 * lookup and wiring.
 */
package com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.RecycleViewScroll;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppointMentOnlineActivityMvp_
    extends AppointMentOnlineActivityMvp
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered during onCreate; each setContentView overload notifies it, so
     * onViewChanged runs once per content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in registerViewListener adds to whichever notifier is current,
        // so this notifier has to be swapped in first. The previous one is restored after
        // super.onCreate so that other notifiers are left as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored, but the notification goes through the
        // instance field, so onViewChanged still runs here and the fields are bound before
        // onCreate returns.
        setContentView(R.layout.air_appointment_activity_v2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the view becomes whatever type the caller expects; a layout
        // view of another class fails with ClassCastException at the casting call in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int viewId) {
        super.setContentView(viewId);
        // Notifies only after the superclass has set the layout, so the lookups in onViewChanged
        // find the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View contentView, ViewGroup.LayoutParams params) {
        super.setContentView(contentView, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks that id; the field is then left null, and the
        // null checks below skip attaching its listener.
        titleText = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        doctorNameText = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_name));
        doctorTitleText = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_job));
        doctorHospitalText = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_hospital));
        doctorTagText = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_tag));
        dateText = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
        visitCardText = ((TextView) hasViews.internalFindViewById(R.id.tv_card));
        bindCardText = ((TextView) hasViews.internalFindViewById(R.id.tv_change_or_bind));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.tv_money));
        familyRecycler = ((RecycleViewScroll) hasViews.internalFindViewById(R.id.rvs_appointment_user));
        outpatientRecycler = ((RecycleViewScroll) hasViews.internalFindViewById(R.id.rvs_appointment_timer));
        doctorHeader = ((CircleImageView) hasViews.internalFindViewById(R.id.ci_doc_header));
        prevDateButton = ((ImageView) hasViews.internalFindViewById(R.id.iv_prev_month));
        nextDateButton = ((ImageView) hasViews.internalFindViewById(R.id.iv_next_month));
        prevDateLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_prev));
        nextDateLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_next));
        cardLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_change_card));
        emptyLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_null));
        prevDateText = ((TextView) hasViews.internalFindViewById(R.id.tv_prev));
        nextDateText = ((TextView) hasViews.internalFindViewById(R.id.tv_next));
        remarkInput = ((EditText) hasViews.internalFindViewById(R.id.et_disease_description));
        submitButton = ((Button) hasViews.internalFindViewById(R.id.btn_appointment_commit));
        backView = hasViews.internalFindViewById(R.id.app_bar_layout);
        // These two views are needed only for click wiring, so they are kept in locals rather than
        // fields.
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        View view_rl_doctor_info = hasViews.internalFindViewById(R.id.rl_doctor_info);
        if (cardLayout!= null) {
            cardLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AppointMentOnlineActivityMvp_.this.onFamilyClick();
                }
            });
        }
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AppointMentOnlineActivityMvp_.this.onBackClick();
                }
            });
        }
        if (view_rl_doctor_info!= null) {
            view_rl_doctor_info.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AppointMentOnlineActivityMvp_.this.onDoctorDetailClick();
                }
            });
        }
        if (submitButton!= null) {
            submitButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AppointMentOnlineActivityMvp_.this.onSubmitClick();
                }
            });
        }
        // The two arrow images and their two surrounding layouts all call onDateArrowClick and
        // pass the clicked view, so the handler tells previous from next only by the view it
        // receives.
        if (prevDateButton!= null) {
            prevDateButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AppointMentOnlineActivityMvp_.this.onDateArrowClick(view);
                }
            });
        }
        if (nextDateButton!= null) {
            nextDateButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AppointMentOnlineActivityMvp_.this.onDateArrowClick(view);
                }
            });
        }
        if (prevDateLayout!= null) {
            prevDateLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AppointMentOnlineActivityMvp_.this.onDateArrowClick(view);
                }
            });
        }
        if (nextDateLayout!= null) {
            nextDateLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AppointMentOnlineActivityMvp_.this.onDateArrowClick(view);
                }
            });
        }
        // Same id as remarkInput, looked up again as a TextView to attach the watcher;
        // onInputChanged runs after every edit, including each single typed or deleted character.
        TextView textView = ((TextView)(hasViews.internalFindViewById(R.id.et_disease_description)));
        if (textView!= null) {
            textView.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    AppointMentOnlineActivityMvp_.this.onInputChanged();
                }

            });
        }
        // Runs last so the screen setup in initViews can use every field assigned above.
        initViews();
    }

}
