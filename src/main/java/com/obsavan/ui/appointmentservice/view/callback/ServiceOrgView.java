package com.obsavan.ui.appointmentservice.view.callback;

import com.obsavan.ui.appointmentservice.entity.ServiceOrgEntity;

import java.util.List;

/**
 * <服务机构视图>
 */

public interface ServiceOrgView {
    /**
     * The hasNextPage flag accompanies the organisation list, as in the other list views here.
     */
    public void onOrgsLoaded(List<ServiceOrgEntity> entities, boolean hasNextPage);
}
