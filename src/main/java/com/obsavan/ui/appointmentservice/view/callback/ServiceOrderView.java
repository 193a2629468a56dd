package com.obsavan.ui.appointmentservice.view.callback;

import com.obsavan.ui.appointmentservice.entity.ServiceOrderEntity;

/**
 * <服务订单视图>
 *
 */

public interface ServiceOrderView {
    /**
     * onOrderUpdated reports a cancelled order and carries no order detail.
     */
    public void onOrderLoaded(ServiceOrderEntity order);
    public void onOrderUpdated();
}
