/*
 * Callback contract for a recharge screen: it receives the recharge deal, the account's set info
 * and the recharge payment result, and gets a separate no-argument signal once recharging
 * completes.
 */
package com.obsavan.ui.myaccountmvp.view.interfaces;

import com.obsavan.ui.myaccountmvp.entity.AccountPayResult;
import com.obsavan.ui.myaccountmvp.entity.RechargeDeal;
import com.obsavan.ui.myaccountmvp.entity.UserAccountInfo;
import com.rentaria.base.entityv2.BaseObjEntityV2;

public interface RechargeView {
    void showRechargeDeal(BaseObjEntityV2<RechargeDeal> response);
    void showSetInfo(BaseObjEntityV2<UserAccountInfo.SetInfo> response);
    void showRechargeResult(BaseObjEntityV2<AccountPayResult> response);

    void onRechargeComplete();
}
