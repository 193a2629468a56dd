/*
 * Subclass of RecentAccountLogin that binds its views and listeners by hand. onCreate swaps a
 * per-instance notifier in around super.onCreate so this listener registers on it, then restores
 * the previous notifier and sets the layout. Each setContentView overload then notifies, which
 * calls onViewChanged. onViewChanged assigns the four view fields, sends every click to
 * onItemClick, and runs initViews last.
 */
package com.obsavan.ui.loginmvp.view.activityv4;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecentAccountLogin_ extends RecentAccountLogin
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance so its notices reach only this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the displaced global notifier so it can be put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after base setup; this call leads to onViewChanged and then initViews.
        setContentView(R.layout.activity_recent_account_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast whose type is fixed by the caller's assignment; a mismatch throws there.
        return (T) this.findViewById(id);
    }

    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notification follows super in every overload so lookups see the new views.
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
        // Ids differ from the field names; any id missing from the layout leaves its field null.
        avatarView = (CircleImageView) hasViews.internalFindViewById(R.id.cv_header);
        phoneView = (TextView) hasViews.internalFindViewById(R.id.tv_phone);
        passwordInput = (EditText) hasViews.internalFindViewById(R.id.et_password);
        titleView = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        // These five views are looked up only to receive click listeners.
        View view_btn_login = hasViews.internalFindViewById(R.id.btn_login);
        View view_tv_message_login = hasViews.internalFindViewById(R.id.tv_message_login);
        View view_tv_forget_your_password = hasViews.internalFindViewById(R.id.tv_forget_your_password);
        View view_tv_login_other_account = hasViews.internalFindViewById(R.id.tv_login_other_account);
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        // All five listeners pass the clicked view on, because onItemClick tells them apart by
        // getId. A missing view just gets no listener.
        if (view_btn_login != null) {
            view_btn_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
        }
        if (view_tv_message_login != null) {
            view_tv_message_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
        }
        if (view_tv_forget_your_password != null) {
            view_tv_forget_your_password.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
        }
        if (view_tv_login_other_account != null) {
            view_tv_login_other_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
        }
        if (view_iv_back != null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
        }
        // Last, so initViews sees every assigned field.
        initViews();
    }
}
