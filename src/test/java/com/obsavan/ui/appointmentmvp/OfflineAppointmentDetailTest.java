/*
 * Runs the offline appointment detail screen, and the cancel screen it opens, against a stub
 * server, with each test placing its own order and opening the screen on that order's id. The
 * shared helper signs in and places a dated order. It waits for the detail screen's status and
 * checks the name and age. It then taps cancel and builds the cancel screen from the intent the
 * detail screen started. Each test then acts on the screen and reads the resulting order status or
 * toast.
 */
package com.obsavan.ui.appointmentmvp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.appointmentmvp.view_offline.activity.AppointmentDetailOfflineActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_offline.activity.CancleAppointmentActivityMvp_;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An offline appointment's detail and its cancelling with a reason. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAppointmentDetailTest {
    /**
     * The class rule wraps the whole class, so all tests share one server and its store. Each
     * cancel test gives its order its own date so that a lookup by date finds only that order.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** The detail screen of a new appointment, and the cancel screen that its cancel button opens. */
    private Activity openCancel(String date) throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        // The birth date is the first of January 66 years before the current year. The birthday
        // has therefore already passed this year, and the screen's age must read exactly 66 on any
        // day the test runs.
        String born = (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 66) + "-01-01";
        String id = SignedIn.placeOrder("type_app", "d1", date, "docName", "李华", "executeOrderUserBirthday", born)
                .get("id").getAsString();
        // The detail screen takes the order id under the patient_info extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentDetailOfflineActivityMvp_.class)
                .putExtra("patient_info", id);
        final Activity detail = Robolectric.buildActivity(AppointmentDetailOfflineActivityMvp_.class, intent).setup().get();
        final TextView status = (TextView) detail.findViewById(R.id.tv_status);
        // The status is filled in after the order loads, so the name and age asserts run only once
        // it reads the waiting-to-see-doctor text.
        StubServerRule.await(() -> detail.getString(R.string.wait_see_doctor).equals(status.getText().toString()));
        assertEquals("李华", ((TextView) detail.findViewById(R.id.tv_doc_name)).getText().toString());
        assertEquals("66岁", ((TextView) detail.findViewById(R.id.tv_user_age)).getText().toString());

        detail.findViewById(R.id.btn_1).performClick();
        // getNextStartedActivity takes the intent off the started-activity queue, so this yields
        // the intent started by the cancel click.
        Intent cancel = shadowOf(detail).getNextStartedActivity();
        assertEquals(CancleAppointmentActivityMvp_.class.getName(), cancel.getComponent().getClassName());
        // Building the cancel screen from that same intent hands it whatever extras the detail
        // screen put in.
        return Robolectric.buildActivity(CancleAppointmentActivityMvp_.class, cancel).setup().get();
    }

    @Test
    public void aFamilyMembersVisitShowsTheirAgeAndIsMarkedDone() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        JsonObject relative = new JsonObject(); // a family member's visit: the order carries no birthday
        relative.addProperty("userId", "u2003");
        // The age now has to come from this users entry, reached through executeUserId. A birthday
        // on the first of January 30 years back gives 30 on any day.
        relative.addProperty("birthday", (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 30) + "-01-01");
        SERVER.get().store.insert("users", relative);
        String id = SignedIn.placeOrder("type_app", "d1", "2027-03-03", "docName", "李华", "executeUserId", "u2003").get("id").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentDetailOfflineActivityMvp_.class)
                .putExtra("patient_info", id);
        final Activity detail = Robolectric.buildActivity(AppointmentDetailOfflineActivityMvp_.class, intent).setup().get();
        // The finish button's text appears once the order has loaded; only then is the button
        // clicked.
        StubServerRule.await(() -> detail.getString(R.string.finish_see_doctor)
                .equals(((TextView) detail.findViewById(R.id.btn_2)).getText().toString()));
        assertEquals("30岁", ((TextView) detail.findViewById(R.id.tv_user_age)).getText().toString());
        detail.findViewById(R.id.btn_2).performClick();
        final JsonObject order = SERVER.get().store.find("orders", "id", id);
        // The order object is fetched once and then polled, so the wait ends only when its status
        // becomes 4 in the stored object.
        StubServerRule.await(() -> order.get("status").getAsInt() == 4);
    }

    @Test
    public void cancellingWithAChosenReasonCancelsTheOrder() throws Exception {
        Activity cancel = openCancel("2027-03-01");
        RadioButton second = (RadioButton) cancel.findViewById(R.id.rb_2);
        second.setChecked(true);
        cancel.findViewById(R.id.btn_sure_cancle).performClick();
        // This test's date is used by no other test in the class, so get(0) is this test's order.
        final JsonObject order = SERVER.get().store.where("orders", "date", "2027-03-01").get(0);
        // 7 is the status expected after the cancel, and the stored reason must then equal the
        // label of the checked radio button.
        StubServerRule.await(() -> order.get("status").getAsInt() == 7);
        assertEquals(second.getText().toString(), order.get("reason").getAsString());
    }

    @Test
    public void aBlankReasonIsRefused() throws Exception {
        Activity cancel = openCancel("2027-03-02");
        ((EditText) cancel.findViewById(R.id.et_content)).setText("  ");
        cancel.findViewById(R.id.btn_sure_cancle).performClick();
        // The toast is posted through the main looper, so the looper is drained before the toast
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        // The status is still expected to be 2, so the refused blank reason left the order as it
        // was placed.
        assertEquals(2, SERVER.get().store.where("orders", "date", "2027-03-02").get(0).get("status").getAsInt());
    }
}
