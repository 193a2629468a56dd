/*
 * Callback contract for a deal-list screen: it receives one paged response of deal records.
 */
package com.obsavan.ui.myaccountmvp.view.interfaces;

import com.obsavan.ui.myaccountmvp.entity.DealListInfo;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

public interface DealListView {
    void showDealList(BasePagerListEntityV2<DealListInfo> response);
}
