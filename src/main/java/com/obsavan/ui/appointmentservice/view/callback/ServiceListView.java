package com.obsavan.ui.appointmentservice.view.callback;

import com.obsavan.ui.appointmentservice.entity.ServiceEntity;

import java.util.List;

/**
 * <服务视图>
 *
 */

public interface ServiceListView {
    /**
     * onCollectionsDeleted reports that the selected collections were deleted.
     */
    public void onServicesLoaded(List<ServiceEntity> services);
    public void onCollectionsDeleted();
}
