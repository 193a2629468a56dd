package com.obsavan.ui.appointmentservice.view.callback;

import com.obsavan.ui.appointmentservice.entity.ServiceEntity;

import java.util.List;

/**
 * <服务视图>
 *
 */

public interface ServiceListView {
    /**
     * Only success delivers data; a failure arrives through onLoadFailed with no detail.
     */
    public void onServicesLoaded(List<ServiceEntity> services);
    public void onLoadFailed();
}
