/*
 * Subclass of LoginActivityV4 that binds its views and listeners by hand. onCreate swaps in a
 * per-instance notifier while super.onCreate runs, so registerNotifier's listener lands on it,
 * then restores the previous notifier and sets the layout. Every setContentView overload notifies
 * after the view is set. That calls onViewChanged, which assigns the fields by id, wires three
 * click listeners and then runs initViews.
 */
package com.obsavan.ui.loginmvp.view.activityv4;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivityV4_ extends LoginActivityV4
        implements HasViews, OnViewChangedListener {

    /**
     * Instance-owned, so notices from this activity reach only its own onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The displaced global notifier is kept and restored on the next line but one, limiting
        // the swap to super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerNotifier(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after super.onCreate and triggers onViewChanged, which in turn runs initViews.
        setContentView(R.layout.login_activity_v4);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's assignment decides the type, and a mismatch throws there.
        return (T) this.findViewById(id);
    }

    private void registerNotifier(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload calls super first so lookups run against the new hierarchy.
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
        // Ids absent from the layout leave the matching field null; initViews then dereferences
        // these fields.
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        phoneInput = (EditText) hasViews.internalFindViewById(R.id.et_phone);
        pwdInput = (EditText) hasViews.internalFindViewById(R.id.et_pwd);
        backButton = (ImageView) hasViews.internalFindViewById(R.id.iv_back);
        titleView = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        faceLoginView = (TextView) hasViews.internalFindViewById(R.id.tv_face_login);
        // These two views get listeners only, so they are not kept as fields.
        View view_btn_get_code = hasViews.internalFindViewById(R.id.btn_get_code);
        View view_tv_pwd_login = hasViews.internalFindViewById(R.id.tv_pwd_login);
        // A missing view skips its listener rather than throwing.
        if (view_btn_get_code != null) {
            view_btn_get_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGetCodeClick();
                }
            });
        }
        if (view_tv_pwd_login != null) {
            view_tv_pwd_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPwdLoginClick();
                }
            });
        }
        // Uses the field assigned above instead of a second lookup.
        if (faceLoginView != null) {
            faceLoginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFaceLoginClick();
                }
            });
        }
        // Last, so initViews runs after every field and listener is set.
        initViews();
    }
}
