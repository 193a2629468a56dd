/*
 * Subclass of LoginActivityV3 that binds its view fields and attaches its handlers once
 * ai_login_activity is set as content. onCreate makes this instance's notifier the current one
 * while the parent onCreate runs, then restores the previous notifier and sets the layout. Each
 * setContentView overload calls super and then notifies, which reaches onViewChanged.
 * onViewChanged binds twelve view fields, attaches six click listeners and a phone text watcher,
 * and calls initViews last. tvToLogin and tvToRegister are bound but get no listener.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivityV3_
    extends LoginActivityV3
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; notifying it calls onViewChanged on the listener registered during
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned previous notifier is put back after super.onCreate, so only registration in
        // between goes to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the overridden setContentView is what triggers
        // binding and setup.
        setContentView(R.layout.ai_login_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of another type fails with ClassCastException where the
        // caller assigns the result.
        return ((T) findViewById(id));
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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
        // An id missing from the layout leaves its field null, which is why each listener block
        // checks for null.
        appBarLayout = ((View) hasViews.internalFindViewById(R.id.app_bar_layout));
        etPhone = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        etCode = ((EditText) hasViews.internalFindViewById(R.id.et_code));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tvSendCode = ((TextView) hasViews.internalFindViewById(R.id.tv_send_code));
        tvToLogin = ((TextView) hasViews.internalFindViewById(R.id.tv_to_login));
        tvToResetPwd = ((TextView) hasViews.internalFindViewById(R.id.tv_to_reset_pwd));
        tvAccountLogin = ((TextView) hasViews.internalFindViewById(R.id.tv_account_login));
        tvAiLogin = ((TextView) hasViews.internalFindViewById(R.id.tv_ai_login));
        tvToRegister = ((TextView) hasViews.internalFindViewById(R.id.tv_to_register));
        btnRegister = ((Button) hasViews.internalFindViewById(R.id.btn_register));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_back));
        // btn_login has no field of its own, so it is looked up only to attach the login handler.
        View view_btnLogin = hasViews.internalFindViewById(R.id.btn_login);
        if (view_btnLogin!= null) {
            // Each listener only forwards to the matching parent handler through
            // LoginActivityV3_.this, so the behaviour lives in LoginActivityV3.
            view_btnLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivityV3_.this.onLoginClick();
                }

            }
            );
        }
        // tv_to_reset_pwd opens the register screen, as btn_register does.
        if (tvToResetPwd!= null) {
            tvToResetPwd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivityV3_.this.onRegisterClick();
                }

            }
            );
        }
        if (btnRegister!= null) {
            btnRegister.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivityV3_.this.onRegisterButtonClick();
                }

            }
            );
        }
        if (tvAccountLogin!= null) {
            tvAccountLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivityV3_.this.onAccountLoginClick();
                }

            }
            );
        }
        if (tvAiLogin!= null) {
            tvAiLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivityV3_.this.onAiLoginClick();
                }

            }
            );
        }
        // Tapping send-code starts sendValidateCode. The countdown handler turns taps off while it
        // runs by making the view unclickable.
        if (tvSendCode!= null) {
            tvSendCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivityV3_.this.onSendCodeClick();
                }

            }
            );
        }
        // et_phone is fetched again as a TextView. Only afterTextChanged does any work; the other
        // two callbacks are empty.
        TextView view_textChange = ((TextView) hasViews.internalFindViewById(R.id.et_phone));
        if (view_textChange!= null) {
            view_textChange.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                    LoginActivityV3_.this.onPhoneTextChanged(s);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

            }
            );
        }
        // Called after every listener is attached, so the phone text that initViews sets already
        // runs onPhoneTextChanged and may start a face check.
        initViews();
    }

}
