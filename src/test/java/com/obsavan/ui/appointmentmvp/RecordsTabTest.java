/*
 * Runs the home screen's records tab, hosted on its own in a plain FragmentActivity, along with
 * the check and prescription detail screens, against a stub server. recordsTab adds the tab
 * fragment and lays out the window so its pager makes its pages. pages then picks out page
 * fragments of a given class from the tab's child fragment manager. Tests place orders through the
 * server, then read the pages' lists or open the detail screens directly. They follow the next
 * button to payment or to report upload and check the intents and texts.
 */
package com.obsavan.ui.appointmentmvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.appointmentmvp.view_offline.activity.AppointmentDetailOfflineActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity.CheckOrMedcareDetailActiityMvp_;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.activity.PayDetailActivityMvp_;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.appointment.AppointmentListFragmentViews;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.appointment.CheckListFragmentViews;
import com.obsavan.ui.appointmentmvp.view_online.cdhtyy.appointment.ServiceDecodeFragmentViews;
import com.obsavan.ui.paymvp.view.activity.PayActivityMvp_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The home screen's records tab (appointments, checks, prescriptions) and a check order's detail. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTabTest {
    /**
     * The server spans the class and one test clears the orders table, so every other test places
     * the orders it looks for.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** The records tab as the home screen's pager holds it. */
    public static FragmentActivity recordsTab() {
        // The tab fragment is added to a plain FragmentActivity's content view. commitNow finishes
        // the add before the next line runs, so the fragment's view exists for the layout.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ServiceDecodeFragmentViews()).commitNow();
        android.view.View root = host.getWindow().getDecorView();
        // EXACTLY specs force a size of 1080 by 1920 pixels, and the layout call uses the same
        // bounds.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920); // the pager makes its pages on its first layout
        // Idling the main looper runs any work queued during that layout before the host is
        // returned.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return host;
    }

    /**
     * Takes the host's first fragment, which is the tab that recordsTab added, and filters its
     * child fragments by class. Several pages can match, kept in the child manager's order; an
     * empty list comes back when none does.
     */
    private static <T extends Fragment> List<T> pages(FragmentActivity host, Class<T> cls) {
        List<T> found = new ArrayList<>();
        for (Fragment f : host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                found.add(cls.cast(f));
            }
        }
        return found;
    }

    @Test
    public void appointmentsAndChecksAreListedAndOpenTheirDetails() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        String appId = SignedIn.placeOrder("type_app", "d1", "2027-05-01", "docName", "李华", "hospType", "")
                .get("id").getAsString();
        String checkId = SignedIn.placeOrder("type_check", "d1", "2027-05-01", "docName", "李华", "totalPrice", "80")
                .get("id").getAsString();
        FragmentActivity host = recordsTab();
        // Each list is the rv_content of the first matching page, so the check list comes from the
        // first CheckListFragmentViews page.
        final RecyclerView appointments = (RecyclerView) pages(host, AppointmentListFragmentViews.class).get(0)
                .getView().findViewById(R.id.rv_content);
        final RecyclerView checks = (RecyclerView) pages(host, CheckListFragmentViews.class).get(0)
                .getView().findViewById(R.id.rv_content);
        // Both lists are read only after both have adapters.
        StubServerRule.await(() -> appointments.getAdapter() != null && checks.getAdapter() != null);
        assertFalse(pages(host, AppointmentListFragmentViews.class).get(0).getView().findViewById(R.id.tv_null).isShown()); // no 暂无数据 above the rows

        // getNextStartedActivity takes each started intent off the queue, so the second read below
        // sees the check's intent, not the appointment's.
        SignedIn.row(appointments, 0).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(AppointmentDetailOfflineActivityMvp_.class.getName(), detail.getComponent().getClassName());
        // The appointment detail gets the order id under patient_info, the same key
        // OfflineAppointmentDetailTest uses.
        assertEquals(appId, detail.getStringExtra("patient_info"));

        SignedIn.row(checks, 0).performClick();
        detail = shadowOf(host).getNextStartedActivity();
        assertEquals(CheckOrMedcareDetailActiityMvp_.class.getName(), detail.getComponent().getClassName());
        // The check detail gets the order type as service_type and the order id as service_id.
        assertEquals("type_check", detail.getStringExtra("service_type"));
        assertEquals(checkId, detail.getStringExtra("service_id"));
    }

    @Test
    public void emptyCheckAndPrescriptionPagesSaySo() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        // Emptying the orders table leaves every list with nothing to show.
        SERVER.get().store.table("orders").clear();
        FragmentActivity host = recordsTab();
        // The loop covers every CheckListFragmentViews page, and each one must show its empty box.
        for (CheckListFragmentViews page : pages(host, CheckListFragmentViews.class)) {
            final android.view.View empty = page.getView().findViewById(R.id.rl_none_data);
            StubServerRule.await(() -> empty.getVisibility() == android.view.View.VISIBLE);
            // The empty text is read from the hint of the box's first child, not from its text.
            assertEquals("暂无数据", ((TextView) ((android.view.ViewGroup) empty).getChildAt(0)).getHint().toString());
        }
    }

    @Test
    public void newChecksAndPrescriptionsShowTheirFeesAndGoToPayment() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        // The same checks run for a check order and a prescription order, both with a total price
        // of 80.
        for (String type : new String[]{"type_check", "type_medical"}) {
            String id = SignedIn.placeOrder(type, "d1", "2027-05-02", "docName", "李华", "totalPrice", "80").get("id").getAsString();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckOrMedcareDetailActiityMvp_.class)
                    .putExtra("service_type", type).putExtra("service_id", id);
            final android.app.Activity activity = Robolectric.buildActivity(CheckOrMedcareDetailActiityMvp_.class, intent).setup().get();
            final RecyclerView fees = (RecyclerView) activity.findViewById(R.id.rv_money);
            StubServerRule.await(() -> fees.getAdapter() != null);
            // A new order shows the pay-money status, and the button carries the price: the
            // template formatted with 80.
            assertEquals(activity.getString(R.string.tv_pay_money_status), ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
            assertEquals(String.format(activity.getString(R.string.tv_pay_money_with), "80"),
                    ((Button) activity.findViewById(R.id.btn_next)).getText().toString());
            // The first fee row is named according to the order type.
            assertEquals(type.equals("type_check") ? "检查费" : "药费",
                    ((TextView) SignedIn.row(fees, 0).findViewById(R.id.tv_name)).getText().toString());

            activity.findViewById(R.id.btn_next).performClick();
            // Clicking next starts payment with the same order id, and the payment screen is then
            // built from that intent.
            Intent pay = shadowOf(activity).getNextStartedActivity();
            assertEquals(PayActivityMvp_.class.getName(), pay.getComponent().getClassName());
            assertEquals(id, pay.getStringExtra("order_id"));
            final android.app.Activity payScreen = Robolectric.buildActivity(PayActivityMvp_.class, pay).setup().get();
            final TextView price = (TextView) payScreen.findViewById(R.id.tv_price); // what the payment is placed with
            // tv_price fills in after loading, and the stored text 80 is expected there as 80.0.
            StubServerRule.await(() -> price.getText().length() > 0);
            assertEquals("80.0", price.getText().toString());
        }
    }

    @Test
    public void aFinishedCheckLeadsToUploadingItsReport() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        String id = SignedIn.placeOrder("type_check", "d1", "2027-05-04", "docName", "李华").get("id").getAsString();
        // The object find returns is edited in place before the screen opens, so the screen loads
        // the order with status 5.
        SERVER.get().store.find("orders", "id", id).addProperty("status", 5); // the check is done
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckOrMedcareDetailActiityMvp_.class)
                .putExtra("service_type", "type_check").putExtra("service_id", id);
        final android.app.Activity activity = Robolectric.buildActivity(CheckOrMedcareDetailActiityMvp_.class, intent).setup().get();
        final Button next = (Button) activity.findViewById(R.id.btn_next);
        // With that status the next button reads the upload text, and clicking it opens the case
        // screen.
        StubServerRule.await(() -> activity.getString(R.string.visit_sure_upload).equals(next.getText().toString()));
        next.performClick();
        Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.obsavan.ui.casemanagementmvp.view.activity.AddCaseActivityMvp_.class.getName(), upload.getComponent().getClassName());
        // The upload screen receives the order's doctor id d1 under INTENT_DOC_ID.
        assertEquals("d1", upload.getStringExtra("INTENT_DOC_ID"));
    }

    @Test
    public void feeDetailListsThePrescribedMedicines() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        // The medicine list is a JSON array string of two items priced 30 and 12, which sum to the
        // totalPrice of 42.
        String id = SignedIn.placeOrder("type_medical", "d1", "2027-05-03", "docName", "李华", "totalPrice", "42",
                "medicina", "[{\"id\":\"m1\",\"name\":\"阿司匹林肠溶片\",\"price\":30},{\"id\":\"m2\",\"name\":\"硝酸甘油片\",\"price\":12}]")
                .get("id").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayDetailActivityMvp_.class)
                .putExtra("app_id", id).putExtra("process_type", "process_medical");
        final android.app.Activity activity = Robolectric.buildActivity(PayDetailActivityMvp_.class, intent).setup().get();
        final RecyclerView items = (RecyclerView) activity.findViewById(R.id.rv_money);
        StubServerRule.await(() -> items.getAdapter() != null);
        // There is one fee row per medicine, so two rows, in the array's order: row 1 is the
        // second medicine.
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("硝酸甘油片", ((TextView) SignedIn.row(items, 1).findViewById(R.id.tv_name)).getText().toString());
    }
}
