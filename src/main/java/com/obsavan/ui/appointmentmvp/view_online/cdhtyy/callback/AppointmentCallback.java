/*
 * Declares the callbacks through which appointment results reach a view. Each show method takes
 * one loaded object, except that check addresses come as a list together with a title string. The
 * service pay result type comes from a separate service package rather than the appointment
 * entities. onDone carries no data.
 */
package com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback;

import com.obsavan.ui.appointmentmvp.entity.AppDetail;
import com.obsavan.ui.appointmentmvp.entity.CheckAddress;
import com.obsavan.ui.appointmentmvp.entity.OrderData;
import com.obsavan.ui.appointmentmvp.entity.OrderDetail;
import com.obsavan.ui.appointmentmvp.entity.PayResultData;
import com.obsavan.ui.appointmentmvp.entity.WaitNum;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.ServicePayResultEntity;

import java.util.List;

public interface AppointmentCallback {
    void showAppDetail(AppDetail appDetail);
    void showCheckAddressesWithTitle(List<CheckAddress> checkAddresses, String title);
    void showWaitNum(WaitNum waitNum);
    void showPayResult(PayResultData resultData);
    void showOrderData(OrderData orderData);
    void showOrderDetail(OrderDetail orderDetail);
    void showServicePayResult(ServicePayResultEntity servicePayResultEntity);

    void onDone();

}
