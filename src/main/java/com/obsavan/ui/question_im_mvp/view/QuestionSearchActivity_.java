/*
 * Subclass of QuestionSearchActivity that binds its views, the back and search clicks, and the
 * text watcher once the layout is set, and then runs init. onCreate registers this activity on its
 * own notifier, restores the previous notifier after super.onCreate and sets the layout. Each
 * setContentView overload then fires onViewChanged.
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
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionSearchActivity_ extends QuestionSearchActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier makes registerViewListener attach this activity to its own
        // notifier, and the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call notifies this instance's notifier, so onViewChanged and then init run here.
        setContentView(R.layout.interrogation_search_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void registerViewListener(Bundle savedInstanceState) {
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
        // Each lookup may return null if the layout lacks the id; init uses these fields directly.
        sw_refresh = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.sw_refresh));
        et_search_content = ((EditText) hasViews.internalFindViewById(R.id.et_search_content));
        tv_right = ((TextView) hasViews.internalFindViewById(R.id.tv_right));
        rv_content = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_content));
        {
            View view = hasViews.internalFindViewById(R.id.iv_back);
            if(view != null) {
                view.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        QuestionSearchActivity_.this.closeOnBack();
                    }

                });
            }
        }

        if(tv_right != null) {
            tv_right.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    QuestionSearchActivity_.this.onSearchClick();
                }

            });
        }

        {
            // The same et_search_content view is looked up again as a TextView just to attach the
            // watcher. Only afterTextChanged forwards the text, so keyword changes once per edit.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.et_search_content));
            if(view != null) {
                view.addTextChangedListener(new TextWatcher(){

                    @Override
                    public void afterTextChanged(Editable s) {
                        QuestionSearchActivity_.this.onSearchTextChanged(s);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                });
            }
        }

        // Runs last, after the fields, click listeners and text watcher are bound.
        init();
    }

}
