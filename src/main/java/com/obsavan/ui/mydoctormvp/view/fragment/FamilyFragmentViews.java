/*
 * Subclass of MyDoctorFamilyFragment that binds its views through the AndroidAnnotations notifier.
 * onCreate registers this fragment with its own OnViewChangedNotifier, and onCreateView keeps or
 * inflates the root. onViewCreated then fires the notifier, which calls onViewChanged to look up
 * the four views and run initViews. onDestroyView drops the root and view references, so they are
 * looked up again for the next view.
 */
package com.obsavan.ui.mydoctormvp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsavan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FamilyFragmentViews extends MyDoctorFamilyFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the static current one while super.onCreate runs, so the
        // registration below lands in it; the earlier notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerOnViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, so any lookup then finds no
        // view.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflated here when the superclass returns no view.
            rootView = inflater.inflate(R.layout.my_doctor_family_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        tvSelectDepartment = null;
        refreshLayout = null;
        recyclerView = null;
        noDataLayout = null;
    }

    private void registerOnViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on each registered listener, here this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    @SuppressWarnings({
            "unchecked",
            "uncast"
    })
    public void onViewChanged(HasViews hasViews) {
        tvSelectDepartment = hasViews.internalFindViewById(R.id.tv_select_department);
        refreshLayout = hasViews.internalFindViewById(R.id.srl_content);
        recyclerView = hasViews.internalFindViewById(R.id.rv_content);
        noDataLayout = hasViews.internalFindViewById(R.id.rl_none_data);
        // Runs last because initViews dereferences the fields bound just above.
        initViews();
    }
}
