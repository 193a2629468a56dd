/*
 * Runs the online booking screen for a partner-hospital doctor, where a visit card is required
 * before committing. The helper opens the screen with an online doctor, picks the first slot and
 * types a remark, leaving the commit to each test. A test that needs a card stores it in the
 * server before opening the screen and keeps it in a field so the after-hook can delete it. The
 * tests check the path to payment, the day-switch labels, and the refusal when there is no card.
 */
package com.obsavan.ui.appointmentmvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity.AppointMentOnlineActivityMvp_;
import com.obsavan.ui.paymvp.view.activity.PayActivityMvp_;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Booking at the partner (internet) hospital: a visit card is needed, the order goes to payment. */
@RunWith(RobolectricTestRunner.class)
public class OnlineBookingTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Only the test that inserts a card sets this field. JUnit makes a fresh instance for each
     * test, so the field is null in the other tests.
     */
    private JsonObject card;

    /**
     * The server outlives each test, so the card is removed to keep the no-card test from seeing
     * it, whatever order the tests run in.
     */
    @After
    public void removeCard() {
        if (card != null) {
            SERVER.get().store.table("visitCards").remove(card);
        }
    }

    private Activity bookWithSlotAndRemark() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        // The offline helper's doctor d3 at hospital h3 is reused, then its line type and hospital
        // type are switched to the online values.
        DoctorInfo doctor = OfflineBookingTest.doctor("d3", "赵强", "h3");
        doctor.setLineType("type_online");
        doctor.setHospType("type_htyy");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointMentOnlineActivityMvp_.class)
                .putExtra("INTENT_DOCTOR_INFORMATION", doctor);
        Activity activity = Robolectric.buildActivity(AppointMentOnlineActivityMvp_.class, intent).setup().get();
        final RecyclerView slots = (RecyclerView) activity.findViewById(R.id.rvs_appointment_timer);
        final RecyclerView family = (RecyclerView) activity.findViewById(R.id.rvs_appointment_user);
        StubServerRule.await(() -> slots.getAdapter() != null && family.getAdapter() != null);
        // Pending main-looper work runs here so that whatever the screen queued has finished
        // before row 0 is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        SignedIn.row(slots, 0).performClick();
        ((EditText) activity.findViewById(R.id.et_disease_description)).setText("复诊开药");
        return activity;
    }

    @Test
    public void anOrderWithTheDefaultVisitCardGoesToPayment() throws Exception {
        card = new JsonObject();
        card.addProperty("userId", "u1001");
        // hospId h3 matches the doctor's hospital, and userId u1001 is the member
        // OfflineBookingTest sees orders placed for. Status 2 is what this card carries, and the
        // test expects the screen to pick it as the default.
        card.addProperty("hospId", "h3");
        card.addProperty("cardNo", "C0001");
        card.addProperty("status", 2);
        SERVER.get().store.insert("visitCards", card);

        final Activity activity = bookWithSlotAndRemark();
        // The card number shows in tv_card once the screen has loaded the card; commit is clicked
        // only after that.
        StubServerRule.await(() -> "C0001".equals(((TextView) activity.findViewById(R.id.tv_card)).getText().toString()));
        activity.findViewById(R.id.btn_appointment_commit).performClick();

        // peek leaves the intent queued, so the wait can poll it and the next line can still take
        // it.
        StubServerRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivityMvp_.class.getName(), pay.getComponent().getClassName());
        assertEquals("form_pay_app", pay.getStringExtra("TYPE_FROM"));
        // The payment intent carries the new order's id, which must exist in the store and name
        // doctor d3.
        JsonObject order = SERVER.get().store.find("orders", "id", pay.getStringExtra("order_id"));
        assertNotNull(order);
        assertEquals("d3", order.get("docId").getAsString());
    }

    @Test
    public void eachDayBoxShowsItsOwnWordAndNoUnboundControlShows() throws Exception {
        Activity activity = bookWithSlotAndRemark();
        TextView prev = (TextView) activity.findViewById(R.id.tv_prev);
        TextView next = (TextView) activity.findViewById(R.id.tv_next);
        assertEquals("前一天", prev.getText().toString());
        assertEquals("后一天", next.getText().toString());
        // Each label must sit directly inside its own box: prev in rl_prev and next in rl_next.
        assertTrue(prev.getParent() == activity.findViewById(R.id.rl_prev) && next.getParent() == activity.findViewById(R.id.rl_next));
        // None of these three views may be shown on the screen.
        for (int unbound : new int[]{R.id.btn_submit, R.id.prev_day_text, R.id.next_day_text}) {
            assertFalse(activity.findViewById(unbound).isShown());
        }
    }

    @Test
    public void withoutAVisitCardNothingIsOrdered() throws Exception {
        // No card is stored in this test, so committing must stop at a toast.
        Activity activity = bookWithSlotAndRemark();
        activity.findViewById(R.id.btn_appointment_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.tv_please_choiece_appcard), ShadowToast.getTextOfLatestToast());
        // A null here means no screen, payment or otherwise, was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
