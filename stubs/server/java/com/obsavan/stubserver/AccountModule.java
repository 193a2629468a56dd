/*
 * Backend stand-in, server module "account": the diamond account. A user gives diamonds to a
 * doctor (system/medcare/tc/diamonds/save): the balance must cover it; each gift is kept as a deal.
 * A recharge (type_in) is kept as a deal waiting for its payment. Balance, spending, a doctor's
 * received diamonds, the deals page and detail, and the diamonds per yuan.
 */
package com.obsavan.stubserver;

import com.google.gson.JsonObject;

final class AccountModule extends Module {
    AccountModule(Store store) {
        super(store);
    }

    @Override
    protected Object handle(Request req) {
        switch (req.path) {
            case "system/medcare/tc/diamonds/save": {
                JsonObject user = user(req);
                if (user == null) {
                    return loginFailed();
                }
                if ("type_in".equals(req.get("type")) || "pay_need_yes".equals(req.get("payNeed"))) {
                    // a recharge, or a gift above the balance: waits for its payment
                    return recharge(user, req);
                }
                JsonObject error = missing(req, "tradeVoucher", "docId");
                if (error != null) {
                    return error;
                }
                int amount = req.getInt("tradeVoucher", 0);
                synchronized (store) {
                    int balance = user.has("diamonds") ? user.get("diamonds").getAsInt() : 0;
                    if (amount <= 0 || amount > balance) {
                        return error(1002, "钻石余额不足");
                    }
                    user.addProperty("diamonds", balance - amount);
                }
                JsonObject deal = req.params.deepCopy();
                for (String money : new String[]{"payMoney", "realPayMoney"}) {
                    if (req.get(money).trim().isEmpty()) {
                        deal.addProperty(money, 0); // paid from the balance: sent as "", no money paid
                    }
                }
                deal.addProperty("userId", user.get("userId").getAsString());
                deal.addProperty("status", "status_success");
                deal.addProperty("tradeStatus", "status_success"); // the list reads it as the key and makes the label
                deal.addProperty("beforeSurplusVoucher", user.get("diamonds").getAsInt() + amount);
                deal.addProperty("surplusVoucher", user.get("diamonds").getAsInt());
                deal.addProperty("createTime", System.currentTimeMillis());
                return ok(store.insert("deals", deal));
            }
            case "system/medcare/tc/account/detail":
            case "system/medcare/tc/account/rank/detail": {
                // a user's balance and spending, or (userType type_doc) what a doctor was given
                boolean doctor = "type_doc".equals(req.get("userType")) || req.path.contains("rank");
                JsonObject owner = doctor ? null : req.get("userId").isEmpty() ? user(req) : store.find("users", "userId", req.get("userId"));
                if (!doctor && owner == null) {
                    return loginFailed();
                }
                int total = 0;
                int spent = 0;
                for (JsonObject deal : store.table("deals")) {
                    int amount = deal.has("tradeVoucher") ? deal.get("tradeVoucher").getAsInt() : 0;
                    if (doctor && req.get("userId").equals(Rows.str(deal, "docId"))) {
                        total += amount;
                    } else if (!doctor && Rows.str(owner, "userId").equals(Rows.str(deal, "userId"))
                            && "type_out".equals(Rows.str(deal, "type")) && "status_success".equals(Rows.str(deal, "status"))) {
                        spent += amount;
                    }
                }
                JsonObject info = new JsonObject();
                // the app shows totalVoucher - expenditureVoucher as the balance: total is all ever held
                info.addProperty("totalVoucher", doctor ? total : owner.get("diamonds").getAsInt() + spent);
                info.addProperty("expenditureVoucher", spent);
                return ok(info);
            }
            case "system/medcare/tc/config/detail": {
                // diamonds bought per yuan (seed setting "accountConfig")
                JsonObject config = new JsonObject();
                JsonObject seed = store.setting("accountConfig");
                config.addProperty("voucherCount", seed.has("voucherCount") ? seed.get("voucherCount").getAsInt() : 1);
                return ok(config);
            }
            case "system/medcare/tc/account/page": {
                JsonObject user = user(req);
                String userId = req.get("userId").isEmpty() ? (user == null ? "" : user.get("userId").getAsString()) : req.get("userId");
                java.util.List<JsonObject> deals = new java.util.ArrayList<>();
                String from = req.get("startDate").trim();
                String to = req.get("endDate").trim();
                for (JsonObject deal : store.where("deals", "userId", userId)) {
                    // the dates picked (yyyy-MM-dd, either may be empty) take in whole days
                    String day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date(deal.get("createTime").getAsLong()));
                    if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)
                            && (req.get("type").isEmpty() || "type_all".equals(req.get("type")) || req.get("type").equals(Rows.str(deal, "type")))) {
                        JsonObject item = deal.deepCopy();
                        item.addProperty("typeName", typeName(deal));
                        deals.add(0, item);
                    }
                }
                return page(deals, req);
            }
            case "system/medcare/tc/diamonds/detail": {
                JsonObject deal = store.find("deals", "id", req.get("id"));
                if (deal == null) {
                    return error(404, "交易不存在");
                }
                JsonObject detail = deal.deepCopy();
                detail.addProperty("destUserName", Rows.str(deal, "docName"));
                detail.addProperty("tradStatus", Rows.str(deal, "status"));
                // the detail shows tradeStatus and typeName as they are
                detail.addProperty("tradeStatus", "status_success".equals(Rows.str(deal, "tradeStatus")) ? "交易成功" : "交易中");
                detail.addProperty("typeName", typeName(deal));
                // the way of the payment placed for the deal (module pay), by name; none yet: ""
                java.util.List<JsonObject> payments = store.where("payments", "outTradeNo", Rows.str(deal, "orderNo"));
                String way = payments.isEmpty() ? "" : Rows.str(payments.get(payments.size() - 1), "payWay");
                detail.addProperty("payMethod", way.isEmpty() ? "" : new String[]{"支付宝", "微信", "银行卡", "家属代付", "线下支付"}[Integer.parseInt(way) - 1]);
                return ok(detail);
            }
            case "system/medcare/tc/diamonds/pay/status": {
                // payment is never confirmed: the pay stand-ins answer "not paid"
                JsonObject deal = store.find("deals", "id", req.get("id"));
                if (deal == null) {
                    return error(404, "交易不存在");
                }
                JsonObject result = new JsonObject();
                result.addProperty("payStatus", Rows.str(deal, "status"));
                result.addProperty("outTradeNo", req.get("outTradeNo"));
                return ok(result);
            }
            default:
                return null;
        }
    }

    private static String typeName(JsonObject deal) {
        return "type_in".equals(Rows.str(deal, "type")) ? "充值" : "赠送医生";
    }

    /** A recharge waits for its payment, which the pay stand-ins never confirm. */
    private JsonObject recharge(JsonObject user, Request req) {
        JsonObject error = missing(req, "payMoney");
        if (error != null) {
            return error;
        }
        // the recharge screen sends only the money; the diamonds follow from the configured rate
        JsonObject seed = store.setting("accountConfig");
        int voucher = req.getInt("tradeVoucher", req.getInt("payMoney", 0) * (seed.has("voucherCount") ? seed.get("voucherCount").getAsInt() : 1));
        if (voucher <= 0) {
            return error(1002, "充值数量不正确");
        }
        JsonObject deal = req.params.deepCopy();
        deal.addProperty("tradeVoucher", voucher);
        deal.addProperty("userId", user.get("userId").getAsString());
        deal.addProperty("status", "status_wait_pay");
        deal.addProperty("tradeStatus", "status_ing");
        int balance = user.has("diamonds") ? user.get("diamonds").getAsInt() : 0;
        deal.addProperty("beforeSurplusVoucher", balance);
        deal.addProperty("surplusVoucher", balance + voucher);
        deal.addProperty("createTime", System.currentTimeMillis());
        JsonObject saved = store.insert("deals", deal);
        saved.addProperty("orderNo", "D" + saved.get("id").getAsString());
        return ok(saved);
    }
}
