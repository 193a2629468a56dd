/*
 * Backend stand-in, server module "account": the diamond account. A user gives diamonds to a
 * doctor (system/medcare/tc/diamonds/save): the balance must cover it; each gift is kept as a deal.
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
                deal.addProperty("userId", user.get("userId").getAsString());
                deal.addProperty("status", "status_success");
                deal.addProperty("createTime", System.currentTimeMillis());
                return ok(store.insert("deals", deal));
            }
            default:
                return null;
        }
    }
}
