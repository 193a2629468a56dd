/*
 * Subclass of SearchHealthDiaryActivityMvp that binds its annotated views and listeners through
 * AndroidAnnotations' OnViewChangedNotifier. onCreate registers this activity as a listener on its
 * own notifier and then sets the layout. Each setContentView overload fires the notifier, which
 * calls onViewChanged. onViewChanged looks up the views by id, assigns the fields, attaches the
 * click and text listeners, and finally calls initView.
 */
package com.obsavan.ui.healthdiary.view.activity;

import android.os.Bundle;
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

public final class SearchHealthDiaryActivityMvp_ extends SearchHealthDiaryActivityMvp
    implements HasViews, OnViewChangedListener
{

    /**
     * A notifier for this instance alone; only this activity is registered on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is swapped in only around init_ and super.onCreate, so
        // registerOnViewChangedListener attaches to it. The previous notifier is put back before
        // the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last means the views exist when the notifier triggers onViewChanged.
        setContentView(R.layout.search_health_diary_activity);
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
        // Every overload notifies after the layout is set, so the fields are bound again whichever
        // way content is replaced.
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
        // The field names differ from the ids: searchInput comes from et_search_content, emptyView
        // from rl_none_data, and so on.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_content));
        typeLayout = ((FixGridLayout) hasViews.internalFindViewById(R.id.fgl_type));
        searchInput = ((EditText) hasViews.internalFindViewById(R.id.et_search_content));
        emptyView = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_none_data));
        appBarLayout = ((View) hasViews.internalFindViewById(R.id.app_bar_layout));
        View view_tv_right = hasViews.internalFindViewById(R.id.tv_right);
        View view_rl_left = hasViews.internalFindViewById(R.id.rl_left);
        // Click listeners are attached only when the view exists in the layout. A missing id just
        // leaves that action unbound.
        if (view_tv_right!= null) {
            view_tv_right.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchHealthDiaryActivityMvp_.this.search();
                }

            });
        }
        if (view_rl_left!= null) {
            view_rl_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchHealthDiaryActivityMvp_.this.closePage();
                }

            });
        }
        // Fetches the same et_search_content view again as a TextView to add the watcher. Only
        // afterTextChanged forwards to onSearchTextChanged.
        TextView textView_search = ((TextView) hasViews.internalFindViewById(R.id.et_search_content));
        if (textView_search!= null) {
            textView_search.addTextChangedListener(new TextWatcher() {


                public void afterTextChanged(Editable s) {
                    SearchHealthDiaryActivityMvp_.this.onSearchTextChanged(s);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

            });
        }
        // Called last so that every bound field is set before initView uses it.
        initView();
    }

}
