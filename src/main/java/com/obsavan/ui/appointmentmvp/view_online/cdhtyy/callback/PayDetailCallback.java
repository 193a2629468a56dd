/*
 * Shows a PayDetail, or a PayDetailThere together with a type string, and signals completion
 * through onFinish, which carries no data.
 */
package com.obsavan.ui.appointmentmvp.view_online.cdhtyy.callback;

import com.obsavan.ui.appointmentmvp.entity.PayDetail;
import com.obsavan.ui.appointmentmvp.entity.PayDetailThere;

public interface PayDetailCallback{
    void showPayDetail(PayDetail payDetail);
    void showPayDetailThere(PayDetailThere payDetail,String type);

    void onFinish();
}
