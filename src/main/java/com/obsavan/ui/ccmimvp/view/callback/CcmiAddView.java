/*
 * Callbacks a view implements to receive a finished save and loaded option lists.
 */
package com.obsavan.ui.ccmimvp.view.callback;

import com.obsavan.ui.ccmimvp.entity.RateData;
import com.rentaria.base.entityv2.BaseListEntityV2;

public interface CcmiAddView {
    void showSaveSuccess();

    void showRates(BaseListEntityV2<RateData> ds);
}
