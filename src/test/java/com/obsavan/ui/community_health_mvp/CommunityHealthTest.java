/*
 * Tests the community health screens under Robolectric with a stub server shared by the class. It
 * covers the hospital list with each hospital's doctors, its sort and area filters, an area with
 * no hospital, and the family-doctor agreement page. communityList logs in, opens the list with
 * the extra the home entry uses and waits for its adapter, and every list test starts from it.
 * Filters are driven through QaUser.chooseInDialog on each filter tab, and results are read back
 * from the rows' hospital names. The test that adds an area removes it again in a finally block.
 */
package com.obsavan.ui.community_health_mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.appointmentmvp.SignedIn;
import com.obsavan.ui.community_health_mvp.view.activity.CommunityMainActivityMvp_;
import com.obsavan.ui.community_health_mvp.view.activity.ServiceProtocolActivity_;
import com.obsavan.ui.question_mvp.QaUser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommunityHealthTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Returns only after the adapter is set, so callers can read rows at once.
     */
    private static Activity communityList() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityMainActivityMvp_.class)
                .putExtra("FROM_TYPE", "commun_doc"); // as the home screen's community entry opens it
        Activity activity = Robolectric.buildActivity(CommunityMainActivityMvp_.class, intent).setup().get();
        final RecyclerView hospitals = (RecyclerView) activity.findViewById(R.id.rv_content);
        StubServerRule.await(() -> hospitals.getAdapter() != null);
        return activity;
    }

    /**
     * Reads the hospital name in the row at index of the list's RecyclerView.
     */
    private static String hospital(Activity list, int index) {
        return ((TextView) SignedIn.row((RecyclerView) list.findViewById(R.id.rv_content), index).findViewById(R.id.tv_hosp_name)).getText().toString();
    }

    /** Takes the choice at index of the filter dialog that the filter tab opened. */
    private static void choose(Activity list, int tab, int index) throws Exception {
        com.obsavan.ui.question_mvp.QaUser.chooseInDialog(list.findViewById(tab), index);
    }

    @Test
    public void communityHospitalsListTheirDoctorsWhoOpenTheirPage() throws Exception {
        Activity activity = communityList();
        assertEquals(activity.getString(R.string.tv_community_health), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        final RecyclerView hospitals = (RecyclerView) activity.findViewById(R.id.rv_content);
        assertEquals(3, hospitals.getAdapter().getItemCount()); // the seed's two clinics and the end row
        View first = SignedIn.row(hospitals, 0);
        assertEquals("东城区社区卫生服务中心", ((TextView) first.findViewById(R.id.tv_hosp_name)).getText().toString());

        // Each hospital row nests its own list of doctors.
        RecyclerView doctors = (RecyclerView) first.findViewById(R.id.rv_contetn);
        View doctor = SignedIn.row(doctors, 0);
        assertEquals("王芳", ((TextView) doctor.findViewById(R.id.tv_name)).getText().toString());
        // A click on the whole doctor row, not only on the name, must open the doctor with id d2.
        doctor.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("d2", next.getStringExtra("INTENT_DOC_ID"));
    }

    @Test
    public void theSortAndAreaFiltersReorderAndNarrowTheList() throws Exception {
        Activity activity = communityList();
        RecyclerView hospitals = (RecyclerView) activity.findViewById(R.id.rv_content);
        assertFalse(activity.findViewById(R.id.tv_null).isShown() || activity.findViewById(R.id.rl_none_data).isShown()); // a full list
        choose(activity, R.id.line_right, 1); // by score
        // After sorting by score the other seeded clinic comes first and the first one drops to
        // second.
        StubServerRule.await(() -> "西城区德胜社区卫生服务站".equals(hospital(activity, 0)));
        assertEquals("东城区社区卫生服务中心", hospital(activity, 1));
        choose(activity, R.id.line_left, 1); // 东城区, after the areas arrive
        // The area filter leaves one hospital plus the end row, hence a count of 2.
        StubServerRule.await(() -> hospitals.getAdapter().getItemCount() == 2);
        assertEquals("东城区社区卫生服务中心", hospital(activity, 0));
        // each filter tab shows its own choice
        assertTrue(QaUser.shows(activity.findViewById(R.id.line_right), activity.getString(R.string.tv_dec_by_sorce)));
        assertTrue(QaUser.shows(activity.findViewById(R.id.line_left), "东城区"));
    }

    @Test
    public void anAreaWithNoHospitalEmptiesTheList() throws Exception {
        // An extra area with no hospital of the seed in it.
        JsonObject empty = new JsonObject();
        empty.addProperty("id", "a9");
        empty.addProperty("name", "朝阳区");
        empty.addProperty("latitude", 40.5);
        empty.addProperty("longitude", 117.5);
        SERVER.get().store.insert("areas", empty);
        try {
            Activity activity = communityList();
            RecyclerView hospitals = (RecyclerView) activity.findViewById(R.id.rv_content);
            choose(activity, R.id.line_left, 3); // 朝阳区, after the seed's two areas
            StubServerRule.await(() -> hospitals.getAdapter().getItemCount() == 1); // the end row alone
            // The no-data view shows when only the end row is left.
            assertTrue(activity.findViewById(R.id.rl_none_data).isShown());
        } finally {
            // Removed again so the other tests see only the seed's areas.
            SERVER.get().store.table("areas").remove(empty);
        }
    }

    @Test
    public void familyDoctorAgreementLoadsItsPageWithTheAgreeButton() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        // Opened with no extras; the agree bar must still be visible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceProtocolActivity_.class);
        Activity activity = Robolectric.buildActivity(ServiceProtocolActivity_.class, intent).setup().get();
        assertEquals(activity.getString(R.string.family_doctor_protocol), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_agree).getVisibility());
        // The loaded page is the family-doctor sign page under the server URL.
        assertEquals(activity.getString(R.string.server_url) + "medcare/dest/client/familyDocSign.html",
                shadowOf((WebView) activity.findViewById(R.id.wv_content)).getLastLoadedUrl());
        // the bar holds the two controls that work: 返回 and 关闭
        assertNull(activity.findViewById(R.id.btn_close));
        // i_agree carries the close text, and clicking it finishes the screen.
        assertEquals("关闭", ((TextView) activity.findViewById(R.id.i_agree)).getText().toString());
        activity.findViewById(R.id.i_agree).performClick();
        assertTrue(activity.isFinishing());
    }
}
