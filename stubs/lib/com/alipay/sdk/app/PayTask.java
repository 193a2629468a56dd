// Billing stand-in for Alipay's PayTask (payment through the Alipay app and Alipay's servers, which
// can't be had here). Every payment answers "not paid" (resultStatus 4000); only a test's own call
// to setResultStatusForTest may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String NOT_PAID = "4000";
    private static String resultStatus = NOT_PAID;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payments answer with (null restores "not paid"). */
    public static synchronized void setResultStatusForTest(String status) {
        resultStatus = status == null ? NOT_PAID : status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        synchronized (PayTask.class) {
            result.put("resultStatus", resultStatus);
        }
        result.put("result", "");
        result.put("memo", NOT_PAID.equals(result.get("resultStatus")) ? "订单支付失败" : "");
        return result;
    }
}
