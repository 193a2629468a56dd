/*
 * Subclass of DealListFragment that finds its views by id and then runs initViews. onCreate makes
 * its own OnViewChangedNotifier current while it registers itself as listener, and restores the
 * previous notifier afterwards. onViewCreated fires that notifier, whose call to onViewChanged
 * assigns the four view fields from the root view kept by onCreateView. onDestroyView drops every
 * view reference.
 */
package com.obsavan.ui.myaccountmvp.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views of {@link DealListFragment} and triggers its initialization.
 */
public final class DealListFragmentViews extends DealListFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration has to happen while this fragment's notifier is current, and restoring the
        // previous notifier afterwards leaves it as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, because the root view is held
        // only between those two calls.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating my_account_fragment_mvp when the base class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.my_account_fragment_mvp, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and the bound views so the fragment holds none of its destroyed views.
        // They are bound again on the next onViewCreated.
        contentView_ = null;
        swipeRefresh = null;
        recyclerView = null;
        emptyText = null;
        noDataLayout = null;
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        swipeRefresh = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.sw_refresh);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.rv_content);
        emptyText = (TextView) hasViews.internalFindViewById(R.id.tv_null);
        noDataLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_none_data);
        // Runs each time the view is created, so every new view gets a fresh presenter and a new
        // load of page 1.
        initViews();
    }
}
