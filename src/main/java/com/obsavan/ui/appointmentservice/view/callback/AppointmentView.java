/*
 * Delivers appointment data to a view: the count entity, a service's detail and an order each
 * arrive through a separate callback.
 */
package com.obsavan.ui.appointmentservice.view.callback;

import com.obsavan.ui.appointmentservice.entity.AppointmentNumEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceDetailEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceOrderEntity;

/**
 * <预约相关操作视图>
 */

public interface AppointmentView {
    public void onNumLoaded(AppointmentNumEntity numEntity);
    public void onDetailLoaded(ServiceDetailEntity detailEntity);
    public void onOrderLoaded(ServiceOrderEntity orderEntity);
}
