/*
 * Feeds payment responses to the payment result activity and checks the toast and the next screen.
 * A pending order, stored as JSON under WXNEED before the activity is built, decides the
 * follow-up. For a recharge from the account screen, a success toasts, opens the deal detail
 * screen with the stored id and finishes the activity. With no order stored, a cancel only toasts.
 */
package com.obsavan.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obsavan.ui.myaccountmvp.view.activity.DealDetailActivityMvp_;
import com.rentaria.util.sp.SPUtils;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXPayEntryActivityTest {

    private WXPayEntryActivity open(String wxNeed) {
        Application app = RuntimeEnvironment.getApplication();
        // The order is written to the other_file preferences before the activity is built; the
        // cancel test passes null here.
        SPUtils.saveDatas(app, "other_file", 0, Collections.singletonMap("WXNEED", wxNeed));
        return Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class)).setup().get();
    }

    /**
     * Builds a response carrying only an error code; the tests pair 0 with the success toast and
     * -2 with the cancel toast.
     */
    private static PayResp resp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void paidRechargeOpensTheDealAndCloses() {
        WXPayEntryActivity activity = open("{\"typeFrom\":\"type_from_account\",\"needGetPay\":false,\"id\":\"deal7\"}");
        activity.onResp(resp(0));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DealDetailActivityMvp_.class.getName(), next.getComponent().getClassName());
        // The stored id "deal7" reaches the detail screen as its DEAL_ID extra.
        assertEquals("deal7", next.getSerializableExtra("DEAL_ID"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledPayWithoutPendingOrderOnlyToasts() {
        WXPayEntryActivity activity = open(null);
        activity.onResp(resp(-2));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
