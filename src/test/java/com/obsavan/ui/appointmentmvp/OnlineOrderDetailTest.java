/*
 * Runs the online appointment detail screen and the fee detail screen against a stub server. Each
 * is opened on the id of an order placed with the partner-hospital type and an address. The detail
 * test waits for the check-in status, checks which controls show, taps next, and waits for the
 * queue status and a checkedIn mark on the stored order. The fee test waits for the fee list, then
 * checks the pay address and the charged price.
 */
package com.obsavan.ui.appointmentmvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity.AppointMentDetailOnlineActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity.PayDetailActivityMvp_;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An online appointment's progress (check-in and queue) and its fee detail. */
@RunWith(RobolectricTestRunner.class)
public class OnlineOrderDetailTest {
    /**
     * One server serves the whole class, and each test places its own order on its own date.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Reads a view's text as a String so the equality checks can compare it.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void checkingInMovesTheAppointmentToTheDoctorsQueue() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        JsonObject order = SignedIn.placeOrder("type_app", "d3", "2027-04-01", "docName", "赵强",
                "hospType", "type_htyy", "hospAddress", "门诊二楼");
        // The detail screen takes the order under order_id, while the fee screen below takes it
        // under app_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointMentDetailOnlineActivityMvp_.class)
                .putExtra("order_id", order.get("id").getAsString());
        final Activity activity = Robolectric.buildActivity(AppointMentDetailOnlineActivityMvp_.class, intent).setup().get();
        // The status text waits for the loaded order before any other check runs.
        StubServerRule.await(() -> activity.getString(R.string.tv_check_have_passed).equals(text(activity, R.id.tv_status)));
        assertEquals("赵强", text(activity, R.id.tv_doc_name));
        for (int unbound : new int[]{R.id.llBack, R.id.card_patient, R.id.btn_action}) {
            org.junit.Assert.assertFalse(activity.findViewById(unbound).isShown()); // nothing answers a touch on them
        }
        assertTrue(((TextView) activity.findViewById(R.id.tv_user_age)).getHint() == null); // nothing fills it, so no word under the patient
        assertEquals(activity.getString(R.string.btn_waiting_seeing_doc), text(activity, R.id.btn_next));

        // The tap must both change the status and add a checkedIn field to the stored order; the
        // wait and the has check cover one each.
        activity.findViewById(R.id.btn_next).performClick();
        StubServerRule.await(() -> activity.getString(R.string.tv_start_see_doc).equals(text(activity, R.id.tv_status)));
        assertTrue(SERVER.get().store.find("orders", "id", order.get("id").getAsString()).has("checkedIn"));
    }

    @Test
    public void feeDetailListsTheChargedItemsAndWhereToPay() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        // totalPrice is stored as the text 20.0, and the fee row must show it with the 元 suffix,
        // as 20.0元.
        JsonObject order = SignedIn.placeOrder("type_app", "d3", "2027-04-02", "docName", "赵强",
                "hospType", "type_htyy", "hospAddress", "门诊二楼", "totalPrice", "20.0");
        // This fee screen is opened with process_type process_treatment; the medicine case in
        // RecordsTabTest uses process_medical instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayDetailActivityMvp_.class)
                .putExtra("app_id", order.get("id").getAsString()).putExtra("process_type", "process_treatment");
        final Activity activity = Robolectric.buildActivity(PayDetailActivityMvp_.class, intent).setup().get();
        final RecyclerView items = (RecyclerView) activity.findViewById(R.id.rv_money);
        StubServerRule.await(() -> items.getAdapter() != null);
        // The address line is the resource template with the order's hospAddress substituted in.
        assertEquals(String.format(activity.getString(R.string.tv_pay_money_address), "门诊二楼"),
                text(activity, R.id.tv_pay_money_address));
        TextView price = (TextView) SignedIn.row(items, 0).findViewById(R.id.tv_money);
        assertEquals("20.0元", price.getText().toString());
    }
}
