/*
 * Binds the doctor search screen's views into the parent activity's fields, attaches click and
 * text-change handlers, and then hands control to initViews. onCreate swaps in this activity's own
 * notifier around init_ and super.onCreate, so this object registers as its view-changed listener.
 * The later setContentView call inflates doctor_search_activity and notifies that listener, and
 * this runs onViewChanged. Any later setContentView call runs the binding again.
 */
package com.obsavan.ui.appointmentmvp.view_general.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.widget.FixGridLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DocSearchListActivityMvp_ extends DocSearchListActivityMvp implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so
        // registerOnViewChangedListener attaches this activity to its own notifier. The previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored. The override below fires notifyViewChanged, so
        // the fields are bound only once the layout exists.
        setContentView(R.layout.doctor_search_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the base call, so the fields always point at
        // views in the current content.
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
        // A lookup returns null when the layout lacks that id. The fields may then be null, and
        // each listener below is attached only after a null check.
        refreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.srl_search_doctor));
        resultRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_search_doctor));
        searchInput = ((EditText) hasViews.internalFindViewById(R.id.et_search_content));
        historyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_history));
        historyGrid = ((FixGridLayout) hasViews.internalFindViewById(R.id.fgl_history));
        tipText = ((TextView) hasViews.internalFindViewById(R.id.tv_clear));
        noticeText = ((TextView) hasViews.internalFindViewById(R.id.tv_search_history));
        emptyText = ((TextView) hasViews.internalFindViewById(R.id.tv_null));
        View view_back = hasViews.internalFindViewById(R.id.iv_back);
        View view_right = hasViews.internalFindViewById(R.id.tv_right);
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DocSearchListActivityMvp_.this.onBackClick();
                }
            });
        }
        if (view_right != null) {
            view_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tv_right view acts as the search button.
                    DocSearchListActivityMvp_.this.onSearchClick();
                }
            });
        }
        if (tipText != null) {
            tipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DocSearchListActivityMvp_.this.onClearHistoryClick();
                }
            });
        }

        // Same id as searchInput. It is looked up again only to attach the watcher.
        TextView editText = ((TextView) hasViews.internalFindViewById(R.id.et_search_content));
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit, including clearing the field, and passes the whole
                    // current text.
                    DocSearchListActivityMvp_.this.onKeywordChanged(s);
                }
            });
        }
        // Runs last, after every field and listener is set, so initViews can rely on them.
        initViews();
    }
}
