/*
 * Callback through which the service list screen receives the loaded list of ServiceListEntity
 * items.
 */
package com.obsavan.ui.chronicdiseaseservicemvp.view.callback;

import com.obsavan.ui.chronicdiseaseservicemvp.entity.ServiceListEntity;

import java.util.List;

/**
 * 服务列表界面回调
 */
public interface ServiceListView {

    void showServiceList(List<ServiceListEntity> services);
}
