/*
 * Receives a loaded list of service orders, with no paging flag attached.
 */
package com.obsavan.ui.appointmentservice.view.callback;

import com.obsavan.ui.appointmentservice.entity.ServiceOrderEntity;

import java.util.List;

/**
 * <服务订单列表视图>
 *
 */

public interface ServiceOrderListView {
    public void onOrdersLoaded(List<ServiceOrderEntity> orders);
}
