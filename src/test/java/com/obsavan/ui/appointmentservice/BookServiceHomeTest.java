/*
 * Opens the service booking home under Robolectric and checks what it loads from the class rule's
 * server: the recommended services, the providers, the sort menu, the service-type pager and
 * paging on scroll, along with the screen each control starts. openHome logs in, asks Navigator
 * for the home with type 1 and builds the activity from the intent the app recorded as started.
 * Later started screens are read one at a time from the application shadow, in the order the
 * clicks made them. Tests that add rows to the shared store remove them in a finally block, so
 * other tests in the class see only the seeded rows.
 */
package com.obsavan.ui.appointmentservice;

import static com.obsavan.ui.appointmentservice.LoggedIn.open;
import static com.obsavan.ui.appointmentservice.LoggedIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.view.activity.BookServiceActivityMvp_;
import com.obsavan.ui.appointmentservice.view.activity.MyServiceActivityMvp_;
import com.obsavan.ui.appointmentservice.view.activity.ServiceDetailActivity_;
import com.obsavan.ui.appointmentservice.view.activity.ServiceOrgAvtivityMvp_;
import com.obsavan.ui.appointmentservice.view.activity.ServiceTypeInfoActivityMvp_;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The service booking home: recommended services and providers, and its ways out. */
@RunWith(RobolectricTestRunner.class)
public class BookServiceHomeTest {
    /**
     * Shared by all the tests of the class; two of them add rows to its store and take them out
     * again in finally.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The booking home in service mode. */
    private Activity openHome() throws Exception {
        // Login comes first so the home is opened as the signed-in demo user.
        com.obsavan.ui.homemvp.SignedIn.login();
        Bundle extras = new Bundle();
        extras.putInt("type", 1);
        // Navigator only records the start; getNextStartedActivity takes that intent, and open
        // retargets it at BookServiceActivityMvp_ and builds and sets up the activity from it.
        Navigator.toAppointmentService(app, extras);
        return open(BookServiceActivityMvp_.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void servicesAndProvidersAreShownAndOpen() throws Exception {
        Activity home = openHome();
        RecyclerView services = (RecyclerView) home.findViewById(R.id.rcv_commend_ser);
        RecyclerView providers = (RecyclerView) home.findViewById(R.id.rcv_ser_org);
        // Both lists load asynchronously, so the wait is on both adapters being set before any
        // counts are read.
        StubServerRule.await(() -> services.getAdapter() != null && providers.getAdapter() != null);
        // Two recommended services; the first row's name, provider label and book icon are
        // checked, and both empty-state labels must stay hidden.
        assertEquals(2, services.getAdapter().getItemCount());
        assertEquals("心电图检查", ((TextView) row(services, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("机构·市第一人民医院", ((TextView) row(services, 0).findViewById(R.id.tv_team_name)).getText().toString());
        assertEquals(View.VISIBLE, row(services, 0).findViewById(R.id.iv_book).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_service_type_no_content).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_service_org_no_content).getVisibility());
        assertEquals(4, providers.getAdapter().getItemCount()); // the seed's four hospitals
        assertEquals(home.findViewById(R.id.rl_search), home.findViewById(R.id.et_search_content).getParent()); // the search words sit on the search entry

        // Each click records one started activity, read in order: the service detail for s1, the
        // provider list keeping type 1, then the user's own services from the title bar.
        row(services, 0).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceDetailActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("service_id"));
        home.findViewById(R.id.tv_ser_org_more).performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceOrgAvtivityMvp_.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        home.findViewById(R.id.tv_right).performClick();
        assertEquals(MyServiceActivityMvp_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSortTabNamesTheSmartOrderAndItsMenuMarksItOnTheFirstOpen() throws Exception {
        Activity home = openHome();
        RecyclerView services = (RecyclerView) home.findViewById(R.id.rcv_commend_ser);
        StubServerRule.await(() -> services.getAdapter() != null);
        TextView sort = (TextView) home.findViewById(R.id.tv_dec_by_smart);
        assertEquals(home.getString(R.string.p_smart_order), sort.getText().toString());
        assertEquals(sort.getText().toString(), ((TextView) home.findViewById(R.id.tv_dec_by_smart_new)).getText().toString()); // the sticky copy
        // Opening the sort menu; its list is the first child of pupwindow_item_smart_order.
        sort.performClick();
        RecyclerView menu = (RecyclerView) ((ViewGroup) home.findViewById(R.id.pupwindow_item_smart_order)).getChildAt(0);
        // The marked colour is read from resources, so the check compares the first entry against
        // that value and the fifth entry must differ from it.
        int marked = home.getResources().getColor(R.color.tv_bg_blue_c6);
        assertEquals(marked, ((TextView) row(menu, 0).findViewById(R.id.tv_name)).getCurrentTextColor());
        assertNotEquals(marked, ((TextView) row(menu, 4).findViewById(R.id.tv_name)).getCurrentTextColor()); // not 价格从高到低
    }

    @Test
    public void theServiceTypeGridTakesItsRowsHeightAndOpensAType() throws Exception {
        Activity home = openHome();
        ViewPager types = (ViewPager) home.findViewById(R.id.vp_service_type);
        StubServerRule.await(() -> types.getAdapter() != null);
        // A positive height shows the pager was given a size once the types loaded.
        assertTrue(types.getHeight() > 0);
        ((ViewGroup) types.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(ServiceTypeInfoActivityMvp_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachModeListsItsOwnPagesWhateverTheOtherHasPaged() throws Exception {
        // s1 is copied 20 times under new ids; with the two seeded services that makes 22, which
        // the test expects to see as 20 rows after one scroll and 22 after the last.
        for (int i = 0; i < 20; i++) { // three pages of services
            com.google.gson.JsonObject more = SERVER.get().store.find("services", "id", "s1").deepCopy();
            more.addProperty("id", "more" + i);
            SERVER.get().store.insert("services", more);
        }
        // 17 copies of h1 join the four seeded hospitals, 21 in all, so that each of the two
        // hospital scrolls below adds rows.
        for (int i = 0; i < 17; i++) { // three pages of hospitals
            com.google.gson.JsonObject more = SERVER.get().store.find("hospitals", "id", "h1").deepCopy();
            more.addProperty("id", "more" + i);
            SERVER.get().store.insert("hospitals", more);
        }
        try {
            Activity home = openHome();
            RecyclerView services = (RecyclerView) home.findViewById(R.id.rcv_commend_ser);
            StubServerRule.await(() -> services.getAdapter() != null);
            android.support.v4.widget.NestedScrollView page = (android.support.v4.widget.NestedScrollView) home.findViewById(R.id.osl_service);
            home.findViewById(R.id.rl_yymz).performClick(); // no ID card: only the dialog, the services stay
            toTheBottom(page); // the next page of services, under the first
            // Reaching 20 rows means this scroll loaded services, not hospitals, since the
            // outpatient mode was refused.
            StubServerRule.await(() -> services.getAdapter().getItemCount() == 20);
            // Writing an ID card into the saved user lets the second tap on rl_yymz switch the
            // page to the hospital list.
            com.rentaria.base.entityv1.User user = com.rentaria.util.sp.SPUtils.getUserInfo(app);
            user.idCard = "510104199001011234";
            com.rentaria.util.sp.SPUtils.saveUserInfo(app, new com.google.gson.Gson().toJson(user));
            home.findViewById(R.id.rl_yymz).performClick();
            RecyclerView hospitals = (RecyclerView) home.findViewById(R.id.rcv_outpatient_hospital);
            StubServerRule.await(() -> hospitals.getAdapter() != null);
            // The first page size is read rather than fixed; each later scroll must raise the
            // count above the one before it.
            int firstPage = hospitals.getAdapter().getItemCount();
            assertTrue(firstPage > 0);
            toTheBottom(page);
            StubServerRule.await(() -> hospitals.getAdapter().getItemCount() > firstPage);
            int secondPage = hospitals.getAdapter().getItemCount();
            toTheBottom(page);
            StubServerRule.await(() -> hospitals.getAdapter().getItemCount() > secondPage);
            // Back to services with rl_yyfw; the next scroll must load the services' third page,
            // giving 22, so each mode keeps its own page count.
            home.findViewById(R.id.rl_yyfw).performClick();
            toTheBottom(page); // the services' third page, not the one after the hospitals'
            StubServerRule.await(() -> services.getAdapter().getItemCount() == 22);
        } finally {
            // Removes only the rows this test added, recognised by the more prefix, and does so
            // even when an assertion fails.
            SERVER.get().store.table("services").removeIf(s -> s.get("id").getAsString().startsWith("more"));
            SERVER.get().store.table("hospitals").removeIf(s -> s.get("id").getAsString().startsWith("more"));
        }
    }

    /**
     * Lays the page out at 1080 by 1920, then jumps to the top and to far past the end, so every
     * call is a real change of position down to the bottom even when the page is already there.
     */
    private static void toTheBottom(android.support.v4.widget.NestedScrollView page) {
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        page.scrollTo(0, 0);
        page.scrollTo(0, 100000);
    }

    @Test
    public void aGuideVideoThatFailsToDownloadLeavesTheScreenToTheUser() throws Exception {
        // A guide video row whose file the server does not hold, so the download the video button
        // starts cannot succeed.
        com.google.gson.JsonObject video = new com.google.gson.JsonObject();
        video.addProperty("type", "type_app");
        video.addProperty("terminalType", "terminal_type_user");
        video.addProperty("version", 1);
        video.addProperty("videoUrl", "resources/video/app_guide.mp4"); // a file the server doesn't hold
        SERVER.get().store.insert("videos", video);
        try {
            // Storage permissions and a connected Wi-Fi network are set on the shadows, so neither
            // is missing when the button is tapped.
            shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                            android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
            openHome().findViewById(R.id.btn_video).performClick();
            // The progress dialog is recognised by its pb_ view; the test passes once that dialog
            // stops showing after the failed download.
            StubServerRule.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                    && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.pb_) != null);
            android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            StubServerRule.await(() -> !progress.isShowing());
        } finally {
            // Removes the video row by the same object that was inserted.
            SERVER.get().store.table("videos").remove(video);
        }
    }

    @Test
    public void theButlerOpensInServiceMode() throws Exception {
        // The butler button in service mode shows a popup window; only that it is showing is
        // checked.
        openHome().findViewById(R.id.btn_bulter).performClick();
        StubServerRule.await(() -> shadowOf(app).getLatestPopupWindow() != null);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }
}
