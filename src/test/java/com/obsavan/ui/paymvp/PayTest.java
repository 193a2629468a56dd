/*
 * Drives the pay screen under Robolectric against one StubServerRule shared by the class. Each
 * test signs in, opens PayActivityMvp_ with intent extras, picks a pay way, presses commit, then
 * checks the toast shown and the order and payment records in the server's store. payScreen sets
 * up the appointment order case and asserts the amount before it returns. The family doctor test
 * builds its own intent with price extras instead. The WeChat test also builds WXPayEntryActivity
 * and feeds it a PayResp, the way WeChat would return to the app.
 */
package com.obsavan.ui.paymvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.appointmentmvp.SignedIn;
import com.obsavan.ui.paymvp.view.activity.PayActivityMvp_;
import com.obsavan.wxapi.WXPayEntryActivity;
import com.rentaria.util.sp.SPUtils;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying an appointment order: the payment is placed with the server and handed to Alipay or
 * WeChat, whose stand-ins answer "not paid"; the app says so and the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * A class rule is set up once for all tests here. Each test uses its own date or order number,
     * so its store lookups find only its own records.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** The pay screen as the online booking opens it (goPayOrder with order_id and form_pay_app). */
    private Activity payScreen(String date) throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        // The date passed in is what the tests use later to find this order again by "date", so
        // each caller passes a different one.
        JsonObject order = SignedIn.placeOrder("type_app", "d3", date, "docName", "赵强",
                "hospType", "type_htyy", "totalPrice", "20.0", "realTotalPrice", "20.0");
        // The screen gets the placed order's id and the form_pay_app origin. The family doctor
        // test passes form_family_doctor with an orderNo and prices instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivityMvp_.class)
                .putExtra("order_id", order.get("id").getAsString()).putExtra("TYPE_FROM", "form_pay_app");
        final Activity activity = Robolectric.buildActivity(PayActivityMvp_.class, intent).setup().get();
        // The amount appears only once the order has loaded, so the text is awaited until it is
        // non-empty before its value is checked: totalPrice 20.0 shows as "20.0元".
        StubServerRule.await(() -> ((TextView) activity.findViewById(R.id.tv_money)).getText().length() > 0);
        assertEquals("20.0元", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        return activity;
    }

    @Test
    public void alipayAnswersNotPaidAndTheOrderStaysUnpaid() throws Exception {
        Activity activity = payScreen("2027-06-01");
        // Each pair is a pay way row and its unchecked mark. The loop checks, for all five ways,
        // that the mark's direct parent is that same row.
        for (int[] way : new int[][] {{R.id.relalay_wx, R.id.img_no_checked_wx}, {R.id.relalay_alipay, R.id.img_no_checked_alipay}, {R.id.relalay_bank, R.id.img_no_checked_bank},
                {R.id.relalay_underline, R.id.img_no_checked_underline}, {R.id.relalay_family, R.id.img_no_checked_family}}) {
            assertEquals(activity.findViewById(way[0]), activity.findViewById(way[1]).getParent()); // each mark in its own row
        }
        // Alipay is picked before commit; the payment stored for it then reads payWay "1".
        activity.findViewById(R.id.relalay_alipay).performClick();
        activity.findViewById(R.id.btn_commit_pay).performClick();
        // The order and payment are looked up only after the "支付失败" toast. The payment is keyed by
        // the order's orderNo, stored as outTradeNo.
        StubServerRule.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = SERVER.get().store.find("orders", "date", "2027-06-01");
        JsonObject payment = SERVER.get().store.find("payments", "outTradeNo", order.get("orderNo").getAsString());
        assertEquals("1", payment.get("payWay").getAsString());
        // payStatus still reads 1 after the failed Alipay attempt, and the screen stays open.
        assertEquals(1, order.get("payStatus").getAsInt());
        assertFalse(activity.isFinishing());
        // The back arrow lives inside app_bar_layout, so tap is given that container together with
        // the arrow's id.
        com.obsavan.ui.appointmentservice.LoggedIn.tap(activity.findViewById(R.id.app_bar_layout), R.id.iv_back);
        assertTrue(activity.isFinishing()); // the back arrow closes the screen as its 返回 does
    }

    @Test
    public void familyPayForAUserWithNoRelativesOffersOnlyTheAddEntry() throws Exception {
        Activity activity = payScreen("2027-06-03");
        activity.findViewById(R.id.relalay_family).performClick();
        final android.support.v7.widget.RecyclerView family =
                (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recyview_family_pay);
        // The family list gets its adapter only after the family row is clicked, so the adapter is
        // awaited. For a user with no relatives it then holds exactly one item.
        StubServerRule.await(() -> family.getAdapter() != null);
        assertEquals(1, family.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFamilyDoctorServiceLeftUnpaidIsReportedUnpaid() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        // No order is placed for this case: orderNo, both prices and the service name all travel
        // as extras. The screen shows totalPrice, 120.0, not the original 200.0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivityMvp_.class)
                .putExtra("TYPE_FROM", "form_family_doctor").putExtra("orderNo", "F3001")
                .putExtra("totalPrice", 120.0).putExtra("serviceOrginalPrice", 200.0).putExtra("serviceName", "慢病管理服务包");
        Activity activity = Robolectric.buildActivity(PayActivityMvp_.class, intent).setup().get();
        assertEquals("120.0", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
        activity.findViewById(R.id.relalay_alipay).performClick();
        activity.findViewById(R.id.btn_commit_pay).performClick();
        StubServerRule.await(() -> "未支付!".equals(ShadowToast.getTextOfLatestToast()));
        // The payment is found by the orderNo passed in, F3001, and records payWay "1" for the
        // Alipay choice.
        assertEquals("1", SERVER.get().store.find("payments", "outTradeNo", "F3001").get("payWay").getAsString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void weChatPaymentThatComesBackUnpaidIsReportedUnpaid() throws Exception {
        Activity activity = payScreen("2027-06-02");
        activity.findViewById(R.id.btn_commit_pay).performClick(); // WeChat is the preset way
        final String orderNo = SERVER.get().store.find("orders", "date", "2027-06-02").get("orderNo").getAsString();
        // The order number saved under WXNEED in the "other_file" preferences marks the handoff to
        // WeChat. It is awaited before the payment record is checked.
        StubServerRule.await(() -> SPUtils.getDatas(activity, "other_file", 0, "WXNEED").contains(orderNo));
        assertTrue(SERVER.get().store.find("payments", "outTradeNo", orderNo) != null);

        // WeChat returns to the app's callback screen without the payment done
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(activity, WXPayEntryActivity.class)).setup().get();
        PayResp resp = new PayResp();
        // errCode -2 is the WeChat SDK's user-cancel code. The callback first shows "支付取消", and
        // the toast awaited after that is "未支付!".
        resp.errCode = -2;
        callback.onResp(resp);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        StubServerRule.await(() -> "未支付!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
