/*
 * Subclass that binds the reset screen's views and listeners before the parent's setup runs.
 * onCreate installs its own notifier, registers itself, calls super.onCreate, restores the
 * previous notifier and then sets the layout. Each setContentView overload notifies, so
 * onViewChanged finds every view by id, attaches click and text listeners that forward to the
 * parent's handlers, and calls initViews last. Because initViews runs after binding, the parent
 * can use its view fields there.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResetPwdActivityMvpV2_
    extends ResetPwdActivityMvpV2
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered during onCreate and is notified after each content change.
     */
    private final OnViewChangedNotifier changeNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current. The swap must therefore
        // come before it, and the restore only after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(changeNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored. The override below then triggers onViewChanged.
        setContentView(R.layout.reset_pwd_activity_mvp);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type fails only where the result is
        // assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Any later change of content reruns onViewChanged, which rebinds the fields and calls
        // initViews again.
        super.setContentView(layoutResID);
        changeNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        changeNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        changeNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids differ from the field names: app_bar_layout, line_first, et_new_pwd_confirm and
        // so on.
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        lineFirst = ((LinearLayout) hasViews.internalFindViewById(R.id.line_first));
        lineSecond = ((LinearLayout) hasViews.internalFindViewById(R.id.line_second));
        etCode = ((EditText) hasViews.internalFindViewById(R.id.et_code));
        etPhone = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        etNewPwd = ((EditText) hasViews.internalFindViewById(R.id.et_new_pwd));
        etNewPwdConfirm = ((EditText) hasViews.internalFindViewById(R.id.et_new_pwd_confirm));
        tvSendCode = ((TextView) hasViews.internalFindViewById(R.id.tv_send_code));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        View view_btn_sure = hasViews.internalFindViewById(R.id.btn_sure);
        View view_btn_next = hasViews.internalFindViewById(R.id.btn_next);
        View view_tv_to_register = hasViews.internalFindViewById(R.id.tv_to_register);
        // A view absent from the layout comes back null and simply gets no listener.
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ResetPwdActivityMvpV2_.this.onBackClicked();
                }
            });
        }
        if (view_btn_sure!= null) {
            view_btn_sure.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Both buttons and the register link share onViewClicked, which branches on
                    // the view id.
                    ResetPwdActivityMvpV2_.this.onViewClicked(view);
                }
            });
        }
        if (view_btn_next!= null) {
            view_btn_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ResetPwdActivityMvpV2_.this.onViewClicked(view);
                }
            });
        }
        if (view_tv_to_register!= null) {
            view_tv_to_register.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ResetPwdActivityMvpV2_.this.onViewClicked(view);
                }
            });
        }
        if (tvSendCode!= null) {
            tvSendCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ResetPwdActivityMvpV2_.this.onSendCodeClicked();
                }
            });
        }
        // The phone field is looked up again as a TextView to attach the watcher. Only
        // afterTextChanged forwards, to onPhoneTextChanged.
        TextView view_et_phone = ((TextView) hasViews.internalFindViewById(R.id.et_phone));
        if (view_et_phone!= null) {
            view_et_phone.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    ResetPwdActivityMvpV2_.this.onPhoneTextChanged(s);
                }

            }
            );
        }
        // Runs last, so every field above is set before the parent's setup reads it.
        initViews();
    }

}
