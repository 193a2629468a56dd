/*
 * Callback that receives a list of ServiceEntity items to show.
 */
package com.obsavan.ui.familydoctor.view.callback;

import com.obsavan.ui.doctormvp.entity.ServiceEntity;

import java.util.List;

public interface ServiceListView {
    void showServices(List<ServiceEntity> services);
}
