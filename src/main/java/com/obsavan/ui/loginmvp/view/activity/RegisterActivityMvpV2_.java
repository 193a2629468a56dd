/*
 * Carries out what the annotations on RegisterActivityMvpV2 declare: it sets the layout, looks up
 * every view field, attaches the click and text-change listeners, and then calls initViews.
 * onCreate swaps in this activity's notifier while registering itself and while the base onCreate
 * runs, then restores the previous notifier. Each setContentView overload notifies the listener
 * after inflating, so onViewChanged always runs when the views exist.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Being final, this class cannot be extended further to change the bindings.
 */
public final class RegisterActivityMvpV2_
        extends RegisterActivityMvpV2
        implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate and notifies them whenever the content view
     * is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this one is swapped in first to
        // receive the listener; restoring it afterwards leaves the previous notifier active for
        // other code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, so the base onCreate runs before
        // any view field is assigned.
        setContentView(com.obsavan.R.layout.register_activity_mvp_v2);
    }

    /**
     * The unchecked cast lets onViewChanged assign views to typed fields; an id whose view has a
     * different type fails with ClassCastException at the cast in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void registerListener(Bundle savedInstanceState) {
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

    /**
     * Assigns every view field, then attaches a listener only to views that exist, so an id
     * missing from the layout leaves its field null and its handler unused. Two listeners lead to
     * onSubmitClick and two to onLinkClick, which choose their branch by view id. initViews is
     * called last so that it sees every field set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        etPhone = ((EditText) hasViews.internalFindViewById(R.id.et_phone));
        etCode = ((EditText) hasViews.internalFindViewById(R.id.et_code));
        etPwd = ((EditText) hasViews.internalFindViewById(R.id.et_pwd));
        etRealName = ((EditText) hasViews.internalFindViewById(R.id.et_real_name));
        etRecommendDoc = ((EditText) hasViews.internalFindViewById(R.id.et_recommend_doc));
        etPassword = ((EditText) hasViews.internalFindViewById(R.id.et_password));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        tvSex = ((TextView) hasViews.internalFindViewById(R.id.tv_sex));
        tvBirthday = ((TextView) hasViews.internalFindViewById(R.id.tv_birthday));
        tvToLogin = ((TextView) hasViews.internalFindViewById(R.id.tv_to_login));
        tvSendCode = ((TextView) hasViews.internalFindViewById(R.id.tv_send_code));
        lineFirst = ((LinearLayout) hasViews.internalFindViewById(R.id.line_first));
        lineSecond = ((LinearLayout) hasViews.internalFindViewById(R.id.line_second));
        llCodeRegister = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_code_register));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_back));
        // The buttons and the agreement link have no fields; they are looked up here only to
        // attach listeners.
        View view_next = hasViews.internalFindViewById(R.id.btn_next);
        View view_register = hasViews.internalFindViewById(R.id.btn_register);
        View view_agreement = hasViews.internalFindViewById(R.id.tv_agreement);
        if (view_next != null) {
            view_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivityMvpV2_.this.onSubmitClick(view);
                }
            });
        }
        if (view_register != null) {
            view_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivityMvpV2_.this.onSubmitClick(view);
                }
            });
        }
        if (tvSendCode != null) {
            tvSendCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivityMvpV2_.this.onSendCodeClick();
                }
            });
        }
        if (view_agreement != null) {
            view_agreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivityMvpV2_.this.onLinkClick(view);
                }
            });
        }
        if (tvToLogin != null) {
            tvToLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivityMvpV2_.this.onLinkClick(view);
                }
            });
        }
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivityMvpV2_.this.onBackClick();
                }
            });
        }
        if (tvSex != null) {
            tvSex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivityMvpV2_.this.onPickerClick(view);
                }
            });
        }
        if (tvBirthday != null) {
            tvBirthday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivityMvpV2_.this.onPickerClick(view);
                }
            });
        }
        if (etRecommendDoc != null) {
            etRecommendDoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivityMvpV2_.this.onRecommendDocClick();
                }
            });
        }
        // Only afterTextChanged forwards, which matches the @AfterTextChange on onPhoneChanged.
        TextWatcher etPhoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                RegisterActivityMvpV2_.this.onPhoneChanged(editable);
            }
        };
        // The same view as etPhone, looked up again as a TextView because addTextChangedListener
        // is declared there.
        TextView view_new17 = ((TextView) hasViews.internalFindViewById(R.id.et_phone));
        if (view_new17 != null) {
            view_new17.addTextChangedListener(etPhoneTextWatcher);
        }
        initViews();
    }

}
