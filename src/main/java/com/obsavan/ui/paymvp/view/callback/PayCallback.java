/*
 * Results the pay screen implements: WeChat or Alipay certificates, order and deal details,
 * payment and service status, and the relatives list. PayActivityMvp implements it; the show
 * methods display or act on data, while the payWith pair start payment for the account and
 * family-doctor sources.
 */
package com.obsavan.ui.paymvp.view.callback;

import com.obsavan.ui.appointmentmvp.entity.FamilyUserBaseData;
import com.obsavan.ui.appointmentmvp.entity.OrderDetail;
import com.obsavan.ui.appointmentmvp.entity.PayResultData;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.ServicePayResultEntity;
import com.obsavan.ui.connection_family_mvp.entity.ConnFamilyListData;
import com.obsavan.ui.myaccountmvp.entity.DealDetailInfo;
import com.obsavan.ui.paymvp.entity.AliPayBaseData;
import com.obsavan.ui.paymvp.entity.WxPayBaseData;

import java.util.List;

public interface PayCallback {
    //生成支付宝支付信息
    void showAliPayInfo(AliPayBaseData aliPayBaseData);

    //生成微信支付信息
    void showWxPayInfo(WxPayBaseData wxPayBaseData);

    //支付结果
    void showPayResult(PayResultData resultData);

    //订单详情
    void showOrderDetail(OrderDetail orderDetail);

    //交易详情
    void showDealDetail(DealDetailInfo dealDetailInfo);

    //服务支付结果
    void showServicePayResult(ServicePayResultEntity resultEntity);

    //家庭签约用户列表
    void showFamilyList(List<ConnFamilyListData> familyList);

    //家庭签约用户
    void showFamilyUser(FamilyUserBaseData familyUserBaseData);

    /**
     * In PayActivityMvp this acts only for those two sources, whereas showAliPayInfo does not
     * check the source.
     */
    void payWithAlipay(AliPayBaseData aliPayBaseData);

    void payWithWx(WxPayBaseData wxPayBaseData);
}
