/*
 * Declares callbacks that deliver services, call records or a loading signal to a view, each with
 * a loadMore flag.
 */
package com.obsavan.ui.healthbutler.callback;

import com.obsavan.ui.healthbutler.entity.HBCallInfo;
import com.obsavan.ui.healthbutler.entity.HBServices;

import java.util.List;

public interface HealthButlerCallback {
    void showServices(HBServices hbServices, boolean loadMore);
    void showCallRecords(List<HBCallInfo> hbcs, boolean loadMore);
    void showLoading(boolean loadMore);
}
