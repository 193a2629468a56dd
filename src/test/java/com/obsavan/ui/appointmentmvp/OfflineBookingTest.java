/*
 * Runs the offline booking screen against a stub server, opening it with a doctor object built the
 * way the doctor list passes one on. Tests wait for the slot and family lists to get adapters.
 * They then either step to the next day and compare the first slot, or pick a slot, type a
 * description, and check the commit button and the stored order.
 */
package com.obsavan.ui.appointmentmvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.appointmentmvp.view_offline.activity.AppointMentOfflineActivityMvp_;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineBookingTest {
    /**
     * One server spans the class, so the booking test counts the doctor's existing orders before
     * committing rather than expecting an empty table.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** The doctor as the doctor list hands it on (DoctorListAdapter → toOfflineAppointment). */
    static DoctorInfo doctor(String id, String name, String hospitalId) {
        DoctorInfo doctor = new DoctorInfo();
        doctor.setUserId(id);
        doctor.setName(name);
        doctor.setHospitalId(hospitalId);
        // OnlineBookingTest reuses this helper and overwrites exactly these two fields, line type
        // and hospital type, for its online doctor.
        doctor.setLineType("type_offline");
        doctor.setHospType("");
        return doctor;
    }

    private Activity open() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        // The screen reads the doctor from the INTENT_DOCTOR_INFORMATION extra, so DoctorInfo has
        // to be something an intent extra can carry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointMentOfflineActivityMvp_.class)
                .putExtra("INTENT_DOCTOR_INFORMATION", doctor("d1", "李华", "h1"));
        return Robolectric.buildActivity(AppointMentOfflineActivityMvp_.class, intent).setup().get();
    }

    /**
     * A slot is identified by its month-day text and time text joined by a space. Two reads that
     * differ mean the list now shows other slots.
     */
    private static String firstSlot(RecyclerView slots) {
        View row = SignedIn.row(slots, 0);
        return ((TextView) row.findViewById(R.id.tv_md)).getText() + " " + ((TextView) row.findViewById(R.id.tv_time)).getText();
    }

    @Test
    public void aTouchOnTheNextDayWordShowsTheNextSlots() throws Exception {
        Activity activity = open();
        final RecyclerView slots = (RecyclerView) activity.findViewById(R.id.rvs_appointment_timer);
        // The wait requires a non-empty list because firstSlot reads row 0.
        StubServerRule.await(() -> slots.getAdapter() != null && slots.getAdapter().getItemCount() > 0);
        String first = firstSlot(slots);
        TextView next = (TextView) activity.findViewById(R.id.tv_next);
        assertEquals("后一天", next.getText().toString());
        com.obsavan.ui.appointmentservice.LoggedIn.tap(activity.findViewById(android.R.id.content), next);
        // After the tap, the wait ends only when row 0 holds a different slot from the one read
        // before.
        StubServerRule.await(() -> !first.equals(firstSlot(slots)));
    }

    @Test
    public void bookingASlotStoresTheOrderAndConfirms() throws Exception {
        Activity activity = open();
        final RecyclerView slots = (RecyclerView) activity.findViewById(R.id.rvs_appointment_timer);
        final RecyclerView family = (RecyclerView) activity.findViewById(R.id.rvs_appointment_user);
        StubServerRule.await(() -> slots.getAdapter() != null && family.getAdapter() != null);
        // The count is taken before committing, so the wait below can spot the new order as a rise
        // in this count.
        int before = SERVER.get().store.where("orders", "docId", "d1").size();

        SignedIn.row(slots, 0).performClick();
        ((EditText) activity.findViewById(R.id.et_disease_description)).setText("胸闷两周");
        // With a slot picked and a non-blank description, the commit button is enabled.
        assertTrue(activity.findViewById(R.id.btn_appointment_commit).isEnabled());
        activity.findViewById(R.id.btn_appointment_commit).performClick();

        StubServerRule.await(() -> SERVER.get().store.where("orders", "docId", "d1").size() > before);
        List<JsonObject> orders = SERVER.get().store.where("orders", "docId", "d1");
        // The newest order is taken to be the last one the store lists for the doctor.
        JsonObject order = orders.get(orders.size() - 1);
        // No family row was tapped, so the order goes to u1001, the member the screen selects
        // without a touch.
        assertEquals("u1001", order.get("executeUserId").getAsString());
        assertEquals("胸闷两周", order.get("description").getAsString());
        // Confirmation is a dialog, awaited until it is showing.
        StubServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void commitStaysOffWithoutADescription() throws Exception {
        Activity activity = open();
        final RecyclerView slots = (RecyclerView) activity.findViewById(R.id.rvs_appointment_timer);
        StubServerRule.await(() -> slots.getAdapter() != null);
        SignedIn.row(slots, 0).performClick();
        ((EditText) activity.findViewById(R.id.et_disease_description)).setText("   ");
        // A description of only spaces counts as empty and keeps commit disabled even with a slot
        // picked.
        assertFalse(activity.findViewById(R.id.btn_appointment_commit).isEnabled());
    }
}
