/*
 * Receives outpatient records as a list, one order's detail and a boxed Integer count as three
 * separate calls, with no order fixed among them.
 */
package com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback;

import com.obsavan.ui.appointmentmvp.entity.OrderDetail;
import com.obsavan.ui.appointmentmvp.entity.eneityonline.OutpatientInfo;

import java.util.List;

public interface OutpatientCallback {
    void showOutpatientInfos(List<OutpatientInfo> outpatientInfos);
    void showOrderDetail(OrderDetail orderDetail);
    void showCount(Integer count);

}
