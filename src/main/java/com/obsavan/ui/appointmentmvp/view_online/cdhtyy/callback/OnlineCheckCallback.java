/*
 * Declares how an online check view receives loaded results: a list of CheckAddress, or a single
 * CheckInfo, MedcareInfo or OrderData. The parameter named checkInfoList holds one CheckInfo, not
 * a list.
 */
package com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback;

import com.obsavan.ui.appointmentmvp.entity.CheckAddress;
import com.obsavan.ui.appointmentmvp.entity.CheckInfo;
import com.obsavan.ui.appointmentmvp.entity.MedcareInfo;
import com.obsavan.ui.appointmentmvp.entity.OrderData;

import java.util.List;

public interface OnlineCheckCallback  {
    void showCheckAddresses(List<CheckAddress> checkAddresses);
    void showCheckInfo(CheckInfo checkInfoList);
    void showMedcareInfo(MedcareInfo medcareInfo);
    void showOrderData(OrderData orderData);
}
