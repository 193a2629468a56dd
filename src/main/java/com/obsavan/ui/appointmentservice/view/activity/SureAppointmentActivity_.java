/*
 * Connects SureAppointmentActivity to its layout through the AndroidAnnotations notifier. onCreate
 * installs this instance's notifier, registers as its listener, runs the superclass onCreate and
 * restores the old notifier, and only then sets the layout. Setting the layout triggers
 * onViewChanged. That method binds every view field by id, sends the listed clicks to handleClick,
 * the cancel button to hideWheel and remark edits to updateWordCount. It calls initViews last,
 * which depends on all of those bindings.
 */
package com.obsavan.ui.appointmentservice.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.wx.wheelview.widget.WheelView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SureAppointmentActivity_
        extends SureAppointmentActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this instance, and each setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static register call in registerListener attaches to whichever notifier is current,
        // so this one is installed first. The previous notifier is restored once super.onCreate
        // returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so every view field is still null while
        // super.onCreate runs. This call is what leads to onViewChanged and initViews.
        setContentView(R.layout.sure_appointment_activity);
    }

    /**
     * The cast is unchecked, so the caller's target type must match the view found at that id.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Calling any overload again rebinds every field, adds new listeners and reruns initViews,
     * which sends both presenter loads again.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        serviceNameView = ((TextView) hasViews.internalFindViewById(R.id.tv_service_name));
        serviceContentView = ((TextView) hasViews.internalFindViewById(R.id.tv_service_content));
        diamondView = ((TextView) hasViews.internalFindViewById(R.id.tv_diamond));
        moneyView = ((TextView) hasViews.internalFindViewById(R.id.tv_money));
        addressView = ((TextView) hasViews.internalFindViewById(R.id.tv_service_address));
        // timeView, sexView and ageView also serve as click targets below. handleClick tells them
        // apart by their ids.
        timeView = ((TextView) hasViews.internalFindViewById(R.id.tv_service_time));
        wordNumView = ((TextView) hasViews.internalFindViewById(R.id.tv_word_num));
        subjectView = ((TextView) hasViews.internalFindViewById(R.id.tv_service_subject));
        ageView = ((TextView) hasViews.internalFindViewById(R.id.tv_service_object_age));
        sexView = ((TextView) hasViews.internalFindViewById(R.id.tv_service_object_sex));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        appointmentNumView = ((TextView) hasViews.internalFindViewById(R.id.tv_appointment_num));
        remarkEdit = ((EditText) hasViews.internalFindViewById(R.id.et_service_remark));
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        headImage = ((ImageView) hasViews.internalFindViewById(R.id.iv_service_head));
        headerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.line_header));
        wheelContent = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_wheel_content));
        wheelParent = ((RelativeLayout) hasViews.internalFindViewById(R.id.rela_wheel_parent));
        wheelCheck = ((WheelView) hasViews.internalFindViewById(R.id.wheel_check));
        // These views are needed only as click targets, so they stay local.
        View view_rl_left = hasViews.internalFindViewById(R.id.rl_left);
        View view_tv_commit_appointment = hasViews.internalFindViewById(R.id.tv_commit_appointment);
        View view_btn_confirm = hasViews.internalFindViewById(R.id.btn_confirm);
        View view_btn_cancel = hasViews.internalFindViewById(R.id.btn_cancel);
        // A listener is attached only if its view exists in the layout. A missing id silently
        // leaves that click unhandled.
        if (view_rl_left != null) {
            view_rl_left.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SureAppointmentActivity_.this.handleClick(view);
                        }

                    });
        }
        if (view_tv_commit_appointment != null) {
            view_tv_commit_appointment.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SureAppointmentActivity_.this.handleClick(view);
                        }

                    });
        }
        // The time, sex and age labels reuse the fields just bound instead of looking the views up
        // again.
        if (timeView != null) {
            timeView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SureAppointmentActivity_.this.handleClick(view);
                        }

                    });
        }
        if (sexView != null) {
            sexView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SureAppointmentActivity_.this.handleClick(view);
                        }

                    });
        }
        if (ageView != null) {
            ageView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SureAppointmentActivity_.this.handleClick(view);
                        }

                    });
        }
        if (view_btn_confirm != null) {
            view_btn_confirm.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SureAppointmentActivity_.this.handleClick(view);
                        }

                    });
        }
        // The cancel button goes straight to hideWheel instead of through handleClick.
        if (view_btn_cancel != null) {
            view_btn_cancel.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SureAppointmentActivity_.this.hideWheel();
                        }

                    });
        }
        // The remark field is looked up again as a TextView just to attach the watcher. Only
        // afterTextChanged forwards, so the count is refreshed once after each change is applied.
        TextView textView_et_service_remark = ((TextView) hasViews.internalFindViewById(R.id.et_service_remark));
        if (textView_et_service_remark != null) {
            textView_et_service_remark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    SureAppointmentActivity_.this.updateWordCount();
                }

            });
        }
        // Runs last because initViews uses headerLayout, titleView, nameView, wheelCheck and
        // remarkEdit directly, and it starts the presenter loads.
        initViews();
    }

}
