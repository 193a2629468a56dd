/*
 * Binds ServiceListFragment's views by id once the fragment's view exists, then runs its
 * initViews. onCreate registers this fragment with its own notifier. onViewCreated fires that
 * notifier, and onViewChanged looks up the recycler, refresh and empty views before calling
 * initViews. onDestroyView clears those references.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceListFragmentViews extends ServiceListFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own during registration and restored
        // afterwards, so the listener is added only to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, that is before onCreateView or after onDestroyView.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            Bundle bundle) {
        // Uses the superclass's view if it made one; otherwise the fragment layout is inflated
        // without attaching it to the container.
        contentView_ = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (contentView_ == null) {
            contentView_ = layoutInflater.inflate(R.layout.chronic_disease_service_fragment, viewGroup, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, so the RxBus subscription is released before the view references are
        // cleared.
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
        refreshLayout = null;
        emptyLayout = null;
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
        // The fields must be set before initViews runs, because it uses recyclerView and
        // refreshLayout right away.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_service));
        refreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.srl_content));
        emptyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_none_data));
        initViews();
    }
}
