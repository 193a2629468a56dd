/*
 * Covers registration from the hospital list, through a hospital's or a department's doctors, to
 * the booking screen, plus doctor search. Each test signs in, opens a screen through open, waits
 * for the stub server to fill its list, then clicks a row and reads the next started intent. The
 * seeded user row is shared through the store by the tests in this class. One test adds an idCard
 * to it and the @After hook removes it again, so the profile-completion test sees a user without
 * one.
 */
package com.obsavan.ui.appointmentmvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.appointmentmvp.entity.eneityoffline.DoctorInfo;
import com.obsavan.ui.appointmentmvp.view_general.activity.DocListActiviytMvp_;
import com.obsavan.ui.appointmentmvp.view_general.activity.DocSearchListActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_general.activity.HospListActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_offline.activity.AppointMentOfflineActivityMvp_;
import com.obsavan.ui.usermvp.view.view.activity.UserInfoActivityMvp_;
import com.rentaria.widget.ToastDialogV2;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Registration: hospital list, doctors of a hospital, doctor search. */
@RunWith(RobolectricTestRunner.class)
public class HospitalBookingTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * setClass rewrites the component of the given intent, so callers pass only extras; the
     * application context is used because no activity exists yet.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private JsonObject demoRow() {
        return SERVER.get().store.find("users", "account", "13800000001");
    }

    /**
     * Runs after every test, failed ones included, so an idCard added in one test does not carry
     * into the next; remove does nothing when the field is absent.
     */
    @After
    public void forgetIdCard() {
        demoRow().remove("idCard");
    }

    @Test
    public void hospitalListOpensTheChosenHospitalsDoctors() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        Activity activity = open(HospListActivityMvp_.class, new Intent());
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_hospital);
        StubServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        SignedIn.row(list, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocListActiviytMvp_.class.getName(), next.getComponent().getClassName());
        // The first row is expected to carry the seeded hospital id h1.
        assertEquals("h1", next.getStringExtra("hospitalId"));
    }

    @Test
    public void departmentShortcutsOpenThatDepartmentsDoctors() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        Activity activity = open(HospListActivityMvp_.class, new Intent());
        final RecyclerView departments = (RecyclerView) activity.findViewById(R.id.rv_medcare);
        // Only the adapter's presence is awaited here, so the count is read as soon as the adapter
        // is set.
        StubServerRule.await(() -> departments.getAdapter() != null);
        assertEquals(10, departments.getAdapter().getItemCount()); // nine departments and "all"
        SignedIn.row(departments, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocListActiviytMvp_.class.getName(), next.getComponent().getClassName());
        // Row 0 is a real department, not the all entry.
        assertEquals("sec1", next.getStringExtra("medcareId"));
        assertEquals("心内科", next.getStringExtra("medcare_name"));
    }

    @Test
    public void aHospitalsDoctorOpensTheBookingOfAUserWithAnIdCard() throws Exception {
        // The idCard goes on the stored row before signing in, so the signed-in user has one when
        // the doctor is clicked.
        demoRow().addProperty("idCard", "110101199001011234");
        com.obsavan.ui.homemvp.SignedIn.login();
        Activity activity = open(DocListActiviytMvp_.class, new Intent()
                .putExtra("hospitalId", "h1").putExtra("hospital_name", "市第一人民医院"));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_doctor);
        StubServerRule.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount()); // the doctor and the list's end row
        assertEquals("李华", ((TextView) SignedIn.row(list, 0).findViewById(R.id.tv_doctor_name)).getText().toString());
        assertEquals("主任医师", ((TextView) SignedIn.row(list, 0).findViewById(R.id.tv_position)).getText().toString());
        assertEquals("市第一人民医院", ((TextView) activity.findViewById(R.id.tv_hospital)).getText().toString());
        SignedIn.row(list, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppointMentOfflineActivityMvp_.class.getName(), next.getComponent().getClassName());
        DoctorInfo doctor = (DoctorInfo) next.getSerializableExtra("INTENT_DOCTOR_INFORMATION");
        assertEquals("李华", doctor.getName());
        assertEquals("主任医师", doctor.getJpbTitle()); // the booking screen's title line
    }

    @Test
    public void aUserWithoutIdCardIsSentToFinishTheProfileFirst() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        // The seeded row has no idCard here, since the @After hook removes any that was added.
        Activity activity = open(DocListActiviytMvp_.class, new Intent().putExtra("hospitalId", "h1"));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_doctor);
        StubServerRule.await(() -> list.getAdapter() != null);
        SignedIn.row(list, 0).performClick();
        // Instead of starting the booking, the click shows a dialog whose main button is expected
        // to open the profile screen.
        ToastDialogV2 dialog = (ToastDialogV2) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_main).performClick();
        assertEquals(UserInfoActivityMvp_.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doctorSearchFindsByNameAndRemembersTheKeyword() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        Activity activity = open(DocSearchListActivityMvp_.class, new Intent().putExtra("FROM_TYPE", 1));
        ((EditText) activity.findViewById(R.id.et_search_content)).setText("赵强");
        // tv_right is the search button: it sends the query and records the keyword in the search
        // history.
        activity.findViewById(R.id.tv_right).performClick();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_search_doctor);
        StubServerRule.await(() -> list.getAdapter() != null);
        // Two rows: the one matching doctor and the list's end row, as on the hospital's doctor
        // list.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("赵强", ((TextView) SignedIn.row(list, 0).findViewById(R.id.tv_doctor_name)).getText().toString());
        // The newest keyword is expected at index 0 of the saved history.
        assertEquals("赵强", com.rentaria.util.sp.SPUtils.getDataHistory(activity).get(0));
    }

    @Test
    public void anEmptySearchIsRefused() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        Activity activity = open(DocSearchListActivityMvp_.class, new Intent().putExtra("FROM_TYPE", 1));
        activity.findViewById(R.id.tv_right).performClick();
        // An empty keyword sends no request, so a single idle is enough to show the toast, and the
        // list never gets an adapter.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) activity.findViewById(R.id.rv_search_doctor)).getAdapter());
        assertEquals(activity.getString(R.string.please_input_medcare_or_doctor_name),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
