/*
 * Backend stand-in, server module "pay": placing a payment for an order (system/pay/place/order,
 * system/pay/common/place/order). It keeps the payment and answers with what the payment apps
 * would be handed (payWay "1": the Alipay order string, else the WeChat prepay fields); those apps are stand-ins that
 * answer "not paid", so no payment is ever confirmed and the order stays unpaid.
 */
package com.obsavan.stubserver;

import com.google.gson.JsonObject;

final class PayModule extends Module {
    PayModule(Store store) {
        super(store);
    }

    @Override
    protected Object handle(Request req) {
        switch (req.path) {
            case "system/pay/place/order":
            case "system/pay/common/place/order": {
                // the common payment (diamonds, family-doctor services) names its trade by orderNo
                boolean common = req.path.contains("common");
                JsonObject error = missing(req, common ? "orderNo" : "outTradeNo", "payWay");
                if (error != null) {
                    return error;
                }
                String tradeNo = common ? req.get("orderNo") : req.get("outTradeNo");
                JsonObject payment = Rows.save(store, "payments", req, user(req));
                payment.addProperty("outTradeNo", tradeNo);
                payment.addProperty("payStatus", 1);
                String id = Rows.str(payment, "id");
                JsonObject answer = new JsonObject();
                if ("1".equals(req.get("payWay"))) {
                    answer.addProperty("certificate", "out_trade_no=" + tradeNo + "&total_fee=" + req.get("totalFee") + "&payment=" + id);
                } else {
                    JsonObject wx = new JsonObject();
                    wx.addProperty("appid", "stand-in");
                    wx.addProperty("partnerid", "stand-in");
                    wx.addProperty("prepayid", "prepay-" + id);
                    wx.addProperty("package", "Sign=WXPay");
                    wx.addProperty("noncestr", id);
                    wx.addProperty("timestamp", System.currentTimeMillis() / 1000);
                    wx.addProperty("sign", "unsigned");
                    answer.add("certificate", wx);
                }
                return ok(answer);
            }
            default:
                return null;
        }
    }
}
