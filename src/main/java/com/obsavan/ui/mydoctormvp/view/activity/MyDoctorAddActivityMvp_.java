/*
 * Subclass that binds the layout's views to the parent's fields by explicit id and routes clicks
 * and search-text changes to the parent's handlers. onCreate installs this instance's
 * OnViewChangedNotifier, registers itself, and then sets the content view; every setContentView
 * overload calls notifyViewChanged, which runs onViewChanged. onViewChanged looks up each view,
 * attaches the listeners and calls initView last, so the parent's setup always sees bound fields.
 */
package com.obsavan.ui.mydoctormvp.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyDoctorAddActivityMvp_ extends MyDoctorAddActivityMvp
        implements HasViews, OnViewChangedListener {

    /**
     * One notifier per instance; listeners registered on it are told each time the content view is
     * set.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerListener registers with whichever notifier is current, so this instance's
        // notifier must be installed first; the previous one is restored after super.onCreate so
        // other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires notifyViewChanged, which is what triggers view binding and
        // initView.
        setContentView(R.layout.my_doctor_add_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the layout has no view with that id, which is why the click targets
        // below are null-checked before listeners are attached.
        return findViewById(id);
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names and layout ids differ, so each field is bound to its id explicitly here
        // rather than by name.
        titleView = (TextView) hasViews.internalFindViewById(R.id.tv_title);
        hospitalView = (TextView) hasViews.internalFindViewById(R.id.tv_hospital);
        houseView = (TextView) hasViews.internalFindViewById(R.id.tv_house);
        searchLayout = (LinearLayout) hasViews.internalFindViewById(R.id.ll_search_new);
        defaultLayout = (LinearLayout) hasViews.internalFindViewById(R.id.line_1);
        emptyLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_list_null);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.rv_content);
        searchEdit = (EditText) hasViews.internalFindViewById(R.id.et_search_new);
        rightIcon = (ImageView) hasViews.internalFindViewById(R.id.iv_right);
        View view_back = hasViews.internalFindViewById(R.id.iv_back);
        View view_cancel = hasViews.internalFindViewById(R.id.tv_search_cancel);
        View view_hospital = hasViews.internalFindViewById(R.id.line_hospital);
        View view_house = hasViews.internalFindViewById(R.id.line_house);
        View view_add = hasViews.internalFindViewById(R.id.rl_add);
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDoctorAddActivityMvp_.this.onBackClick();
                }
            });
        }
        // The right icon, cancel text and both filter rows all share the parent's onClick, which
        // tells them apart by view id.
        if (rightIcon != null) {
            rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDoctorAddActivityMvp_.this.onClick(v);
                }
            });
        }
        if (view_cancel != null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDoctorAddActivityMvp_.this.onClick(v);
                }
            });
        }
        if (view_hospital != null) {
            view_hospital.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDoctorAddActivityMvp_.this.onClick(v);
                }
            });
        }
        if (view_house != null) {
            view_house.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDoctorAddActivityMvp_.this.onClick(v);
                }
            });
        }
        if (view_add != null) {
            view_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDoctorAddActivityMvp_.this.onScanClick();
                }
            });
        }
        TextView textView;
        // The search field is looked up again as a TextView only to attach the watcher; only
        // afterTextChanged forwards, so each completed edit, including the cancel path's
        // setText(""), reaches onSearchTextChanged.
        textView = (TextView) hasViews.internalFindViewById(R.id.et_search_new);
        if (textView != null) {
            textView.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    MyDoctorAddActivityMvp_.this.onSearchTextChanged(s);
                }
            });
        }
        // Called after all fields and listeners are set, because initView uses titleView,
        // rightIcon and recyclerView and starts the first load.
        initView();
    }

}
