/*
 * Delivers appointment orders or check orders to a list view, each list with a boxed Integer count
 * and a hasMore flag.
 */
package com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback;

import com.obsavan.ui.appointmentmvp.entity.AppOrder;
import com.obsavan.ui.appointmentmvp.entity.CheckOrder;

import java.util.List;

public interface OrderListCallback {
    void showAppOrders(Integer count, List<AppOrder> appOrders, boolean hasMore);
    void showCheckOrders(Integer count, List<CheckOrder> checkOrders, boolean hasMore);

}
