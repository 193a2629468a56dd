/*
 * Subclass of ServiceMsgFragment that binds its list after layout and then starts it. onCreate
 * installs a private notifier around super.onCreate, so this object registers as its own
 * view-change listener. onCreateView keeps the root view, inflating service_msg_fragment when the
 * parent returns none. onViewCreated fires the notifier, which looks up rv_content into
 * msgListView and calls initViews. onDestroyView clears both references, so a re-created view is
 * bound afresh.
 */
package com.obsavan.ui.appointmentservice.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the list of ServiceMsgFragment and then runs its initViews.
 */
public final class ServiceMsgFragmentInjector extends ServiceMsgFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back right after super.onCreate, so the swap only captures
        // this fragment's registration.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView or after onDestroyView, because lookups are made only
        // inside the kept root view.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.service_msg_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Clearing the list here keeps the destroyed view from being held until the next
        // onCreateView.
        msgListView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        msgListView = (RecyclerView) hasViews.internalFindViewById(R.id.rv_content);
        // initViews must run after the lookup above, since it uses msgListView.
        initViews();
    }
}
