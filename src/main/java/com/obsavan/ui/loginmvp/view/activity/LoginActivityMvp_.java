/*
 * Subclass of LoginActivityMvp that binds its view fields and attaches its handlers once the
 * layout is set. onCreate makes this instance's notifier the current one while the parent onCreate
 * runs, then restores the previous notifier and sets login_activity_v2. Every setContentView
 * overload calls super and then notifies, which reaches onViewChanged. onViewChanged looks up each
 * view by id, attaches listeners to those it finds, and calls initViews last, so setup sees bound
 * fields and live listeners.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivityMvp_
    extends LoginActivityMvp
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; setContentView notifies it, and it calls back onViewChanged on the
     * listener registered during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back after
        // super.onCreate. Registration in between goes to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier is restored; the overridden setContentView is what triggers
        // binding.
        setContentView(R.layout.login_activity_v2);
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
        // findViewById returns null for an id absent from the layout, which is why the listener
        // blocks below check for null.
        appBarLayout = ((View) hasViews.internalFindViewById(R.id.app_bar_layout));
        etPhone = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        etPwd = ((EditText) hasViews.internalFindViewById(R.id.et_pwd));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_back));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tvAiLogin = ((TextView) hasViews.internalFindViewById(R.id.tv_ai_login));
        // tv_to_reset_pwd opens the register screen, as btn_register does.
        View view_btnLogin = hasViews.internalFindViewById(R.id.btn_login);
        View view_btnRegister = hasViews.internalFindViewById(R.id.btn_register);
        View view_tvToResetPwd = hasViews.internalFindViewById(R.id.tv_to_reset_pwd);
        View view_tvMessageLogin = hasViews.internalFindViewById(R.id.tv_message_login);
        // Each listener only forwards to the matching parent handler through
        // LoginActivityMvp_.this, so the behaviour lives in LoginActivityMvp.
        if (view_btnLogin!= null) {
            view_btnLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivityMvp_.this.onLoginClick();
                }

            }
            );
        }
        if (view_btnRegister!= null) {
            view_btnRegister.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivityMvp_.this.onRegisterButtonClick();
                }

            }
            );
        }
        if (view_tvToResetPwd!= null) {
            view_tvToResetPwd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivityMvp_.this.onRegisterClick();
                }

            }
            );
        }
        if (view_tvMessageLogin!= null) {
            view_tvMessageLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivityMvp_.this.onMessageLoginClick();
                }

            }
            );
        }
        // Reuses the tvAiLogin field bound above rather than doing a second lookup.
        if (tvAiLogin!= null) {
            tvAiLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivityMvp_.this.onAiLoginClick();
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
                    LoginActivityMvp_.this.onPhoneTextChanged(s);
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
        // triggers onPhoneTextChanged.
        initViews();
    }

}
