/*
 * Checks the family-doctor service order flow under Robolectric against a stub server shared by
 * the class. The records tab lists the seeded order, and its detail shows teams and doctors and
 * leads to payment, consultation and the agreement. A signed order shows its period and a renewal
 * button, and the signing result screen returns home. Tests log in themselves, open the records
 * tab through RecordsTabTest, and find the service list among that tab's child fragments. The
 * signed-order test edits the seeded order in place and restores it in a finally block.
 */
package com.obsavan.ui.chronicdiseaseservicemvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.appointmentmvp.RecordsTabTest;
import com.obsavan.ui.appointmentmvp.SignedIn;
import com.obsavan.ui.chronicdiseaseservicemvp.view.activity.CDServiceActivity_;
import com.obsavan.ui.chronicdiseaseservicemvp.view.activity.SignSuccessActivity_;
import com.obsavan.ui.chronicdiseaseservicemvp.view.fragment.ServiceListFragmentViews;
import com.obsavan.ui.community_health_mvp.view.activity.ServiceProtocolActivity_;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp_;
import com.obsavan.ui.paymvp.view.activity.PayActivityMvp_;
import com.obsavan.ui.question_mvp.view.activity.AskQuestionActivityMvp_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's family-doctor service orders: the records page, an order's detail, the signing result. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDoctorServiceTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** The records tab's list of family-doctor service orders, loaded. */
    private static RecyclerView serviceList(FragmentActivity host) throws Exception {
        // The list is searched for among the child fragments of the host's first fragment; if no
        // ServiceListFragmentViews is there it stays null.
        RecyclerView list = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof ServiceListFragmentViews) {
                list = (RecyclerView) f.getView().findViewById(R.id.rv_service);
            }
        }
        // Copied to a final local so the lambda below can read it.
        final RecyclerView services = list;
        // The list is returned only after it has an adapter.
        StubServerRule.await(() -> services.getAdapter() != null);
        return services;
    }

    @Test
    public void theRecordsPageListsMyServiceAndItsDetailLeadsToPaymentAndTheAgreement() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        FragmentActivity host = RecordsTabTest.recordsTab();
        RecyclerView services = serviceList(host);
        // The first row is the seeded order's service package.
        assertEquals("基础签约服务包", ((TextView) SignedIn.row(services, 0).findViewById(R.id.tv_title)).getText().toString());
        com.obsavan.ui.appointmentservice.LoggedIn.tap(SignedIn.row(services, 0), R.id.tv_title); // the service's name opens it
        Intent detailIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(CDServiceActivity_.class.getName(), detailIntent.getComponent().getClassName());

        // Built and set up from the captured intent so the detail reads the same extras the list
        // passed.
        final Activity detail = Robolectric.buildActivity(CDServiceActivity_.class, detailIntent).setup().get();
        assertEquals("基础签约服务包", ((TextView) detail.findViewById(R.id.tv_service_title)).getText().toString());
        // An unpaid order shows the not_pay text in the remaining-time field.
        assertEquals(detail.getString(R.string.not_pay), ((TextView) detail.findViewById(R.id.tv_remain_time)).getText().toString());
        assertFalse(detail.findViewById(R.id.ll_back).isShown() || detail.findViewById(R.id.tv_back).isShown()); // rl_left is the one 返回
        final RecyclerView teams = (RecyclerView) detail.findViewById(R.id.rvs_hospital_service);
        // The team list loads on its own, so the test waits for its adapter.
        StubServerRule.await(() -> teams.getAdapter() != null);
        assertEquals("东城区社区卫生服务中心", ((TextView) SignedIn.row(teams, 0).findViewById(R.id.tv_hospital_name)).getText().toString());
        // a tap on a team doctor's name opens the doctor
        RecyclerView doctors = (RecyclerView) SignedIn.row(teams, 0).findViewById(R.id.rvs_doctor);
        com.obsavan.ui.appointmentservice.LoggedIn.tap(SignedIn.row(doctors, 0), R.id.tv_name);
        // The doctor intent carries the doctor's id as INTENT_DOC_ID.
        assertEquals("d2", shadowOf(detail).getNextStartedActivity().getStringExtra("INTENT_DOC_ID"));
        // the team's consult button lists its doctors, and a doctor's name asks him
        SignedIn.row(teams, 0).findViewById(R.id.tv_zxwz).performClick();
        // The choose-doctor list that the consult button fills lies in the detail's own layout.
        com.obsavan.ui.appointmentservice.LoggedIn.tap(SignedIn.row((RecyclerView) detail.findViewById(R.id.rvs_choose_doctor), 0), R.id.tv_name);
        assertEquals(AskQuestionActivityMvp_.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.tv_renew).performClick(); // unpaid: "go pay"
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayActivityMvp_.class.getName(), pay.getComponent().getClassName());
        // TYPE_FROM and orderNo tell the pay screen what kind of order it pays and which one.
        assertEquals("form_family_doctor", pay.getStringExtra("TYPE_FROM"));
        assertEquals("F1001", pay.getStringExtra("orderNo"));

        // ll_right opens the agreement with INTENT_NEED_BUTTON set to false.
        detail.findViewById(R.id.ll_right).performClick();
        Intent notes = shadowOf(detail).getNextStartedActivity();
        assertEquals(ServiceProtocolActivity_.class.getName(), notes.getComponent().getClassName());
        // The default passed here is true, so the assertion also fails if the extra is missing.
        assertFalse(notes.getBooleanExtra("INTENT_NEED_BUTTON", true));
    }

    @Test
    public void aSignedServiceShowsItsPeriodAndItsButtonNamesTheRenewal() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        // The seeded order is changed in place in the store before the records tab loads.
        com.google.gson.JsonObject order = SERVER.get().store.find("fdOrders", "orderNo", "F1001");
        order.addProperty("orderStatus", 2); // paid and signed
        // The finally block puts status 1 back so other tests in the class still see an unpaid
        // order.
        try {
            FragmentActivity host = RecordsTabTest.recordsTab();
            RecyclerView services = serviceList(host);
            // A signed order's row shows its period as two tab-separated dates around a dash.
            assertEquals("2026.01.01\t-\t2026.12.31", ((TextView) SignedIn.row(services, 0).findViewById(R.id.tv_time)).getText().toString());
            com.obsavan.ui.appointmentservice.LoggedIn.tap(SignedIn.row(services, 0), R.id.tv_title);
            Activity detail = Robolectric.buildActivity(CDServiceActivity_.class, shadowOf(host).getNextStartedActivity()).setup().get();
            TextView renew = detail.findViewById(R.id.tv_renew);
            // The renew button appears once the signed order's detail has loaded.
            StubServerRule.await(() -> renew.isShown());
            assertEquals("续费", renew.getText().toString());
            renew.performClick();
            // The next screen receives renewal as the order type.
            assertEquals("type_renewal", shadowOf(detail).getNextStartedActivity().getSerializableExtra("INTENT_ORDER_TYPE"));
        } finally {
            order.addProperty("orderStatus", 1);
        }
    }

    @Test
    public void signingSuccessShowsTheServiceAndReturnsToTheRecordsTab() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        // The title extra must appear as the result screen's heading.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignSuccessActivity_.class).putExtra("title", "慢病管理服务包");
        Activity activity = Robolectric.buildActivity(SignSuccessActivity_.class, intent).setup().get();
        assertEquals("慢病管理服务包", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // tv_see must start the home screen with order_status_change set and finish this screen.
        activity.findViewById(R.id.tv_see).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivityMvp_.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("order_status_change", false));
        assertTrue(activity.isFinishing());
    }
}
