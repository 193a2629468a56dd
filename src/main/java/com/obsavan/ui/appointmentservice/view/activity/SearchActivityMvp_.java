/*
 * Subclass that performs SearchActivityMvp's view binding. It finds each view by id, wires the
 * click and text listeners to the parent's handler methods, and then calls initView. onCreate
 * registers this instance with its own OnViewChangedNotifier. setContentView fires that notifier,
 * which calls back onViewChanged, so binding happens inside setContentView after the superclass
 * onCreate has run.
 */
package com.obsavan.ui.appointmentservice.view.activity;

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
import com.obsavan.widget.FixGridLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchActivityMvp_
    extends SearchActivityMvp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is swapped in only while init_ and super.onCreate run, so the
        // registration in init_ lands on this activity's notifier; the previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged and so onViewChanged, where fields are
        // bound and initView is called.
        setContentView(R.layout.search_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the requested type does not match the view, the error surfaces as a
        // ClassCastException where the caller assigns it.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies after setting the layout, so a second call would
        // bind views and run initView again.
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
        // All fields are assigned before initView runs at the end, since initView and the
        // listeners it sets read them.
        searchContent = ((EditText) hasViews.internalFindViewById(R.id.et_search_content));
        appBarLayout = hasViews.internalFindViewById(R.id.app_bar_layout);
        serviceRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_service));
        orgRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_ser_org));
        recyclerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_rcv));
        resultLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_result));
        searchBottomText = ((TextView) hasViews.internalFindViewById(R.id.tv_search_bottom));
        emptyText = ((TextView) hasViews.internalFindViewById(R.id.tv_null));
        serviceTypeLayout = ((FixGridLayout) hasViews.internalFindViewById(R.id.fgl_service_type));
        historyLayout = ((FixGridLayout) hasViews.internalFindViewById(R.id.fgl_search_history));
        View view_cancel = hasViews.internalFindViewById(R.id.tv_cancel);
        View view_search_bottom = hasViews.internalFindViewById(R.id.ll_search_bottom);
        // Listeners are attached only when the view exists in the layout; a missing id leaves that
        // handler unwired.
        if (view_cancel!= null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBackClick();
                }

            }
            );
        }
        if (view_search_bottom!= null) {
            view_search_bottom.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSearchBottomClick();
                }

            }
            );
        }
        TextView textView_et_search_content = ((TextView) hasViews.internalFindViewById(R.id.et_search_content));
        if (textView_et_search_content!= null) {
            // Only afterTextChanged forwards, to onSearchTextChanged; the other two callbacks do
            // nothing.
            textView_et_search_content.addTextChangedListener(new TextWatcher(){

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    onSearchTextChanged(editable);
                }

            }
            );
        }

        initView();
    }

}
