/*
 * Subclass that binds the doctor search screen's views and listeners, then runs the parent's
 * setup. onCreate registers it with a temporary notifier around super.onCreate, restores the old
 * notifier and sets the layout. Each setContentView overload then triggers onViewChanged, which
 * finds the title, search bar, search field and list by id, forwards back clicks and text changes
 * to the parent, and calls initViews last.
 */
package com.obsavan.ui.loginmvp.view.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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

public final class SelectRecommendDoctorActivityMvp_
    extends SelectRecommendDoctorActivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier changeNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must cover init_, where this object registers, and stay in place through
        // super.onCreate. It is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(changeNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.register_select_recommend_doctor_activity);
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
        super.setContentView(layoutResID);
        // Every overload notifies, so replacing the content rebinds the fields and reruns
        // initViews.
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
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        // The ids differ from the field names: ll_search, et_search and rcv_content.
        searchLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_search));
        searchEdit = ((EditText) hasViews.internalFindViewById(R.id.et_search));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_content));
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        // A view missing from the layout comes back null and gets no listener.
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectRecommendDoctorActivityMvp_.this.onBackClicked();
                }
            });
        }
        // Only afterTextChanged forwards, so a search runs once per text change, with the full
        // text.
        TextView view_et_search = ((TextView) hasViews.internalFindViewById(R.id.et_search));
        if (view_et_search!= null) {
            view_et_search.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    SelectRecommendDoctorActivityMvp_.this.onSearchTextChanged(s);
                }

            }
            );
        }
        // Runs last, so every field above is bound before the parent's setup uses it.
        initViews();
    }

}
