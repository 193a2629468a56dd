/*
 * Subclass of LoginActivityMvpV4 that binds its views and listeners by hand. onCreate swaps in a
 * per-instance notifier around super.onCreate so this listener registers on it, then restores the
 * previous one and sets the layout. Each setContentView overload notifies that notifier, which
 * calls onViewChanged. onViewChanged looks views up by id, assigns the fields, attaches the click
 * and text listeners, and finally calls initViews. So initViews runs only after the fields are
 * assigned, and again each time a content view is set.
 */
package com.obsavan.ui.loginmvp.view.activityv4;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivityMvpV4_ extends LoginActivityMvpV4
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance, so view-change notices from this activity reach only its own listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the global notifier it displaces. Registration during this
        // window attaches to this instance's notifier, and restoring afterwards leaves other
        // activities unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate so base-class setup finishes first; this call triggers
        // onViewChanged.
        setContentView(R.layout.activity_login_mvp_v4);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of the wrong type fails only where the caller assigns it.
        return (T) this.findViewById(id);
    }

    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after super ensures the lookups in onViewChanged see the new hierarchy; the
        // two overloads below follow the same order.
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
        // Field names differ from the layout ids; ids absent from the layout leave the field null.
        phoneInput = (EditText) hasViews.internalFindViewById(R.id.et_phone);
        pwdInput = (EditText) hasViews.internalFindViewById(R.id.et_pwd);
        titleView = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        View view_tv_to_reset_pwd = hasViews.internalFindViewById(R.id.tv_to_reset_pwd);
        View view_btn_login = hasViews.internalFindViewById(R.id.btn_login);
        View view_btn_register = hasViews.internalFindViewById(R.id.btn_register);
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        // Each listener is attached only if its view exists, so a layout without one of these ids
        // skips it instead of throwing.
        if (view_tv_to_reset_pwd != null) {
            view_tv_to_reset_pwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onForgetPwdClick();
                }
            });
        }
        if (view_btn_login != null) {
            view_btn_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLoginClick();
                }
            });
        }
        if (view_btn_register != null) {
            view_btn_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRegisterClick();
                }
            });
        }
        if (view_iv_back != null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick();
                }
            });
        }
        // The phone field is looked up again as a TextView only to add the watcher; only
        // afterTextChanged forwards.
        TextView view_et_phone = (TextView) hasViews.internalFindViewById(R.id.et_phone);
        if (view_et_phone != null) {
            view_et_phone.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    onAccountTextChanged(s);
                }
            });
        }
        // Called last, so initViews sees assigned fields. Its prefill setText already fires the
        // phone watcher attached above.
        initViews();
    }
}
