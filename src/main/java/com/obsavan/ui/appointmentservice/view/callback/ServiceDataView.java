package com.obsavan.ui.appointmentservice.view.callback;

import com.obsavan.ui.appointmentservice.entity.ServiceEntity;
import com.obsavan.ui.appointmentservice.entity.ServiceTypeEntity;

import java.util.List;

/**
 * 服务列表和服务类型view
 */

public interface ServiceDataView {
    void onEmpty();
    /**
     * The page flag comes first here but last in onServicesLoaded, so watch the argument order.
     */
    void onServiceTypesLoaded(boolean isLastPage, List<ServiceTypeEntity> types);
    void onServicesLoaded(List<ServiceEntity> services, boolean hasNextPage);
}
