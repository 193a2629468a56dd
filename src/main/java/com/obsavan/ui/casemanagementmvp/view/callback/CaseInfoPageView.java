/*
 * Callback through which a view receives one page of case records.
 */
package com.obsavan.ui.casemanagementmvp.view.callback;

import com.obsavan.ui.casemanagementmvp.entity.CaseInfoList;
import com.rentaria.base.entityv2.BasePagerListEntityV2;

public interface CaseInfoPageView {

    void showCaseInfoPage(BasePagerListEntityV2<CaseInfoList> caseInfoList);

}
