/*
 * Binds the views and handlers that AppointMentOfflineActivityMvp declares through annotations.
 * During onCreate it makes its own OnViewChangedNotifier the current one, so init_ registers this
 * activity as a listener, and then puts the previous notifier back. Each setContentView overload
 * notifies listeners, which runs onViewChanged. That method looks up every view by id, attaches
 * click and text-change listeners that forward to the parent's annotated methods, and calls
 * initView last. As a result, initView runs only after the layout is set at the end of onCreate,
 * with every field bound.
 */
package com.obsavan.ui.appointmentmvp.view_offline.activity;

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

public final class AppointMentOfflineActivityMvp_ extends AppointMentOfflineActivityMvp
        implements HasViews, OnViewChangedListener {

    /**
     * This per-instance notifier collects the listeners registered while it is the current
     * notifier; setContentView uses it to notify them.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaces. Restoring that notifier afterwards
        // limits the swap to this call, so registration in init_ lands on this instance's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last. This triggers notifyViewChanged, then onViewChanged, and finally
        // initView.
        setContentView(R.layout.appointment_activity_v2);
    }

    /**
     * The cast is unchecked, so the caller's target type decides T. Asking for the wrong type
     * fails with ClassCastException where the result is assigned.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Every overload notifies listeners, so any later setContentView call rebinds the views and
     * runs initView again.
     */
    @Override
    public void setContentView(int layoutResID) {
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

    /**
     * Fields are assigned first so that the listeners below and initView can use them.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_doc_name = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_name));
        tv_doc_job = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_job));
        tv_doc_hospital = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_hospital));
        tv_doc_tag = ((TextView) hasViews.internalFindViewById(R.id.tv_doc_tag));
        tv_time = ((TextView) hasViews.internalFindViewById(R.id.tv_time));
        tv_card = ((TextView) hasViews.internalFindViewById(R.id.tv_card));
        tv_change_or_bind = ((TextView) hasViews.internalFindViewById(R.id.tv_change_or_bind));
        rvs_appointment_user = ((RecycleViewScroll) hasViews.internalFindViewById(R.id.rvs_appointment_user));
        rvs_appointment_timer = ((RecycleViewScroll) hasViews.internalFindViewById(R.id.rvs_appointment_timer));
        ci_doc_header = ((CircleImageView) hasViews.internalFindViewById(R.id.ci_doc_header));
        iv_prev_month = ((ImageView) hasViews.internalFindViewById(R.id.iv_prev_month));
        iv_next_month = ((ImageView) hasViews.internalFindViewById(R.id.iv_next_month));
        rl_prev = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_prev));
        rl_next = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_next));
        ll_null = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_null));
        tv_prev = ((TextView) hasViews.internalFindViewById(R.id.tv_prev));
        tv_next = ((TextView) hasViews.internalFindViewById(R.id.tv_next));
        et_disease_description = ((EditText) hasViews.internalFindViewById(R.id.et_disease_description));
        app_bar_layout = hasViews.internalFindViewById(R.id.app_bar_layout);
        btn_appointment_commit = ((Button) hasViews.internalFindViewById(R.id.btn_appointment_commit));
        // These three views are needed only to attach click listeners and are not kept in fields.
        View view_rl_change_card = hasViews.internalFindViewById(R.id.rl_change_card);
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        View view_rl_doctor_info = hasViews.internalFindViewById(R.id.rl_doctor_info);
        // A layout without one of these ids simply gets no listener for it; there is no error.
        if (view_rl_change_card!= null) {
            view_rl_change_card.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AppointMentOfflineActivityMvp_.this.onChangeCardClick();
                }
            }
            );
        }
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AppointMentOfflineActivityMvp_.this.onBackClick();
                }
            }
            );
        }
        if (view_rl_doctor_info!= null) {
            view_rl_doctor_info.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AppointMentOfflineActivityMvp_.this.onDoctorInfoClick();
                }
            }
            );
        }
        if (btn_appointment_commit!= null) {
            btn_appointment_commit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AppointMentOfflineActivityMvp_.this.onCommitClick();
                }
            }
            );
        }
        // All four date-navigation views forward to one handler, which decides the action from
        // view.getId().
        if (iv_prev_month!= null) {
            iv_prev_month.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AppointMentOfflineActivityMvp_.this.onDateNavClick(view);
                }
            }
            );
        }
        if (iv_next_month!= null) {
            iv_next_month.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AppointMentOfflineActivityMvp_.this.onDateNavClick(view);
                }
            }
            );
        }
        if (rl_prev!= null) {
            rl_prev.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AppointMentOfflineActivityMvp_.this.onDateNavClick(view);
                }
            }
            );
        }
        if (rl_next!= null) {
            rl_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AppointMentOfflineActivityMvp_.this.onDateNavClick(view);
                }
            }
            );
        }
        {
            // addTextChangedListener is defined on TextView, and EditText extends it, so the cast
            // is valid for the description field.
            TextView view_et_disease_description = ((TextView) hasViews.internalFindViewById(R.id.et_disease_description));
            if (view_et_disease_description!= null) {
                view_et_disease_description.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    }

                    // Only afterTextChanged forwards to the activity, so the commit button is
                    // re-checked once per completed edit.
                    @Override
                    public void afterTextChanged(Editable editable) {
                        AppointMentOfflineActivityMvp_.this.onDiseaseTextChanged();
                    }
                }
                );
            }
        }
        // initView is called last so that every field and listener is bound before the presenter
        // starts loading.
        initView();
    }

}
