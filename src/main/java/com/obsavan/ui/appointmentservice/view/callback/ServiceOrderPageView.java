package com.obsavan.ui.appointmentservice.view.callback;

import com.obsavan.ui.appointmentservice.entity.ServiceDetailEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceOrderEntity;

import java.util.List;

/**
 * Orders come with a hasNextPage flag; contacts use the nested Contacts type of ServiceDetailEntity.
 */
public interface ServiceOrderPageView {
    public void onOrdersLoaded(List<ServiceOrderEntity> entities, boolean hasNextPage);
    public void onContactsLoaded(List<ServiceDetailEntity.Contacts> contactsEntities);
}
