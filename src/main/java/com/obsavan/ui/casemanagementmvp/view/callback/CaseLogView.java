/*
 * Callback for a case-log screen: it learns when an item save succeeds, and it receives the case's
 * details and the list of its log entries.
 */
package com.obsavan.ui.casemanagementmvp.view.callback;

import com.obsavan.ui.casemanagementmvp.entity.CaseInfoList;
import com.obsavan.ui.casemanagementmvp.entity.CaseLog;
import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.base.entityv2.BaseObjEntityV2;

public interface CaseLogView {

    /**
     * Called when a case item has been saved.
     */
    void onItemSaved();

    void showCaseInfo(BaseObjEntityV2<CaseInfoList> caseInfo);
    void showCaseLogs(BaseListEntityV2<CaseLog> caseLogs);
}
