/*
 * Implemented by HospToolActivityV2, which builds its list adapter from the delivered list.
 */
package com.obsavan.ui.homemvp.view.contract;

import com.obsavan.ui.homemvp.entity.HelthData;

import java.util.List;

public interface HealthDataView {
    void showHealthData(List<HelthData> helthDatas);
}
