/*
 * Builds its whole view in code: a RecyclerView in a five-column grid, whose adapter shows the
 * list given to setServiceTypes.
 */
package com.obsavan.ui.appointmentservice.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsavan.ui.appointmentservice.adapter.ServiceTypeAdapter;
import com.obsavan.ui.appointmentservice.entity.ServiceTypeEntity;
import com.obsavan.ui.base.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the booking screen's service types: a grid of up to ten types, five a row. A type
 * opens its services.
 */
public class ServiceTypeFragment extends BaseFragment {
    /**
     * Starts as an empty list, so onCreateView has a list to pass even if setServiceTypes is never
     * called.
     */
    private List<ServiceTypeEntity> serviceTypes = new ArrayList<>();

    /**
     * Call this before the view is created; the adapter is built once in onCreateView with the
     * list held at that moment.
     */
    public void setServiceTypes(List<ServiceTypeEntity> serviceTypes) {
        this.serviceTypes = serviceTypes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        RecyclerView typeList = new RecyclerView(context);
        typeList.setLayoutManager(new GridLayoutManager(context, 5));
        // A null list passed earlier to setServiceTypes would reach the adapter here unchecked.
        typeList.setAdapter(new ServiceTypeAdapter(context, serviceTypes, false));
        return typeList;
    }
}
