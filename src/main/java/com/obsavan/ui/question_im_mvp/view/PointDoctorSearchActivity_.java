/*
 * Subclass that binds the views, click handlers and text watcher of PointDoctorSearchActivity and
 * then starts it. onCreate installs its own notifier, registers itself as listener, runs the
 * parent onCreate, restores the earlier notifier and sets the layout. Each setContentView override
 * notifies the listener, so onViewChanged finds the views by id, wires the back, search and clear
 * clicks and the search text watcher, and calls initViews last, once all fields are set.
 */
package com.obsavan.ui.question_im_mvp.view;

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

public final class PointDoctorSearchActivity_
    extends PointDoctorSearchActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Tells this activity when its content view changes; only the setContentView overrides call
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ goes to whichever notifier is installed, so it must run
        // while this one is in place; the earlier one is put back after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Leads through the setContentView override to onViewChanged and so to initViews.
        setContentView(R.layout.doctor_search_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call of any setContentView variant rebinds the views and runs initViews again.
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
        // Each field is looked up by its layout id; a view missing from the layout leaves its
        // field null.
        refreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.srl_search_doctor));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_search_doctor));
        searchEdit = ((EditText) hasViews.internalFindViewById(R.id.et_search_content));
        historyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_history));
        historyGrid = ((FixGridLayout) hasViews.internalFindViewById(R.id.fgl_history));
        clearText = ((TextView) hasViews.internalFindViewById(R.id.tv_clear));
        searchHistoryText = ((TextView) hasViews.internalFindViewById(R.id.tv_search_history));
        emptyText = ((TextView) hasViews.internalFindViewById(R.id.tv_null));
        // The back and search views are not kept in fields; they are used only to attach click
        // handlers.
        View view_iv_back = hasViews.internalFindViewById(R.id.iv_back);
        View view_tv_right = hasViews.internalFindViewById(R.id.tv_right);
        if (view_iv_back!= null) {
            view_iv_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PointDoctorSearchActivity_.this.onBackClick();
                }

            }
            );
        }
        // Click handlers are attached only to views that exist in the layout.
        if (view_tv_right!= null) {
            view_tv_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PointDoctorSearchActivity_.this.onSearchClick();
                }

            }
            );
        }
        if (clearText!= null) {
            clearText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PointDoctorSearchActivity_.this.onClearClick();
                }

            }
            );
        }
        {
            // The same view as searchEdit, found again by id to attach the watcher.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.et_search_content));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }


                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    }


                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Only the after-change callback is forwarded, so onSearchTextChanged sees
                        // the full text after each edit, including setText calls.
                        PointDoctorSearchActivity_.this.onSearchTextChanged(editable);
                    }

                }
                );
            }
        }
        // Runs after every field and listener is in place, since initViews uses the views and
        // history chips rely on searchEdit.
        initViews();
    }

}
