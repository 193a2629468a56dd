/*
 * Binds the views of the diamond-sending layout to the fields of UserSendDocDiamonActivityMvp and
 * connects its annotated handlers: taps, long presses on the two step buttons and text changes in
 * et_diamond. onCreate installs this activity's view-change notifier around super.onCreate and
 * then sets the layout. Each setContentView overload triggers onViewChanged, which looks up the
 * views, attaches the listeners and finally calls initViews.
 */
package com.obsavan.ui.doctormvp.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * A final subclass whose listeners call the parent's package-private handler methods.
 */
public final class UserSendDocDiamonActivityMvp_
    extends UserSendDocDiamonActivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the notifier is installed before registration so that this activity
        // registers with its own notifier, and the previous notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Calls the override below, so view binding and initViews both happen inside onCreate.
        setContentView(R.layout.doctor_send_diamonds_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast; a type mismatch surfaces as ClassCastException at the
        // caller's cast.
        return ((T) findViewById(id));
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the parent has attached the layout; every overload does the same, so
        // initViews runs again on each call.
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
        // A missing id leaves its field null; listeners are attached only to views that are not
        // null.
        btn_sure = ((Button) hasViews.internalFindViewById(R.id.btn_sure));
        btn_tj = ((Button) hasViews.internalFindViewById(R.id.btn_tj));
        btn_js = ((Button) hasViews.internalFindViewById(R.id.btn_js));
        tv_diamonds = ((TextView) hasViews.internalFindViewById(R.id.tv_diamonds));
        tv_money = ((TextView) hasViews.internalFindViewById(R.id.tv_money));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        et_diamond = ((EditText) hasViews.internalFindViewById(R.id.et_diamond));
        et_words_to_doc = ((EditText) hasViews.internalFindViewById(R.id.et_words_to_doc));
        rl_change_diamons = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_change_diamons));
        app_bar_layout = ((View) hasViews.internalFindViewById(R.id.app_bar_layout));
        // iv_back is needed only to attach its listener, so it stays a local.
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        if (btn_sure != null) {
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserSendDocDiamonActivityMvp_.this.onConfirmClick();
                }
            });
        }
        if (view_iv_back != null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserSendDocDiamonActivityMvp_.this.onBackClick();
                }
            });
        }
        if (btn_tj != null) {
            btn_tj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserSendDocDiamonActivityMvp_.this.onAmountClick(view);
                }
            });
            // Returning true consumes the long press, so releasing the button after a long press
            // does not also fire the single step of onAmountClick.
            btn_tj.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    UserSendDocDiamonActivityMvp_.this.onAmountLongClick(view);
                    return true;
                }
            });
        }
        if (btn_js != null) {
            btn_js.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserSendDocDiamonActivityMvp_.this.onAmountClick(view);
                }
            });
            btn_js.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    UserSendDocDiamonActivityMvp_.this.onAmountLongClick(view);
                    return true;
                }
            });
        }
        // et_diamond is looked up again as a TextView only to attach the watcher; only
        // afterTextChanged forwards anything.
        TextView view_et_diamond = ((TextView) hasViews.internalFindViewById(R.id.et_diamond));
        if (view_et_diamond!= null) {
            view_et_diamond.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    UserSendDocDiamonActivityMvp_.this.onAmountChanged(s);
                }
            });
        }
        // Runs last: the watcher is already attached, so the setText("5") inside initViews reaches
        // onAmountChanged, and every field that initViews uses has been assigned.
        initViews();
    }

}
