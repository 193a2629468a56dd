/*
 * Subclass of MyDoctorListFragment that binds its views and clicks through AndroidAnnotations.
 * onCreate registers it with its own notifier, and onCreateView keeps or inflates the root.
 * onViewCreated fires the notifier, and onViewChanged then looks up five views, wires the
 * department selector to onDepartmentClick and the add button to onAddClick, and runs initViews.
 * onDestroyView lets the parent cancel its bus subscription first, then drops every view
 * reference.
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

public final class MyDoctorListFragmentViews extends MyDoctorListFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier only while super.onCreate runs, so the registration
        // below goes to it and not to another fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerOnViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no root exists, that is before onCreateView or after onDestroyView.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Fallback used when the superclass supplies no view.
            rootView = inflater.inflate(R.layout.my_doctor_list_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The parent unsubscribes from the event bus before the references below are cleared.
        super.onDestroyView();
        rootView = null;
        tvSelectDepartment = null;
        refreshLayout = null;
        recyclerView = null;
        addButton = null;
        noDataLayout = null;
    }

    private void registerOnViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment once its view exists.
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
        addButton = hasViews.internalFindViewById(R.id.btn_add_new);
        noDataLayout = hasViews.internalFindViewById(R.id.rl_none_data);
        {
            // A view missing from the layout gets no listener, and no error is raised.
            View view = hasViews.internalFindViewById(R.id.tv_select_department);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyDoctorListFragmentViews.this.onDepartmentClick();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_add_new);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyDoctorListFragmentViews.this.onAddClick();
                    }
                });
            }
        }
        // Runs after both bindings because initViews uses the fields set above.
        initViews();
    }
}
