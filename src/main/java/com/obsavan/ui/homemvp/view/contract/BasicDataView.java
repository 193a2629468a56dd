/*
 * Callback contract for showing basic data or a plain text message.
 */
package com.obsavan.ui.homemvp.view.contract;

import com.obsavan.ui.homemvp.entity.BasicData;

public interface BasicDataView {
    void showBasicData(BasicData basicData);
    void showMessage(String message);
}
