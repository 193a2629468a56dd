package com.obsavan.ui.appointmentservice.view.callback;

import com.obsavan.ui.appointmentservice.entity.ServiceOrderEntity;

/**
 * <服务订单视图>
 *
 */

public interface ServiceOrderView {
    /**
     * Failure is reported through onOrderFailed, which carries no order or error detail.
     */
    public void onOrderLoaded(ServiceOrderEntity order);
    public void onOrderFailed();
}
