/*
 * Callback contract for a deal-detail screen: it receives the loaded deal detail response and the
 * result of paying for that deal.
 */
package com.obsavan.ui.myaccountmvp.view.interfaces;

import com.obsavan.ui.myaccountmvp.entity.AccountPayResult;
import com.obsavan.ui.myaccountmvp.entity.DealDetailInfo;
import com.rentaria.base.entityv2.BaseObjEntityV2;

/** 交易详情View
 */
public interface DealDetailView {
    void showDealDetail(BaseObjEntityV2<DealDetailInfo> response);
    void showPayResult(AccountPayResult payResult);
}
