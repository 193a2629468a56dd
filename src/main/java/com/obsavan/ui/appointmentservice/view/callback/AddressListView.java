/*
 * Receives a loaded list of service addresses through its single callback method.
 */
package com.obsavan.ui.appointmentservice.view.callback;

import com.obsavan.ui.appointmentservice.entity.AddressEntity;

import java.util.List;

/**
 * 服务地址视图接口
 */
public interface AddressListView {
    public void onAddressesLoaded(List<AddressEntity> addresses);
}
