/*
 * Drives the home screen under Robolectric against one stub server shared by the whole class. Each
 * test logs the demo account in, builds home from the intent Navigator.toMain records, then checks
 * one tab or card and the screen its tap starts. Data the screen must load is written into
 * SERVER.get().store before openHome, while changes made after it are put back in a finally block
 * so later tests see the original rows. Started screens are read by popping intents from the
 * application shadow in order, so each check consumes the next recorded start.
 */
package com.obsavan.ui.homemvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obsavan.R;
import com.obsavan.ui.chronicdiseaseservicemvp.entity.OrderStatusChangeEvent;
import com.obsavan.ui.chronicdiseaseservicemvp.view.activity.CDServiceActivity_;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.acs.view.fragment.AcsFragment;
import com.obsavan.ui.casemanagementmvp.view.activity.CaseMainActivityMvp_;
import com.obsavan.ui.ccmimvp.view.activity.CCMIMainActivityMvp_;
import com.obsavan.ui.homemvp.view.activity.HealthDataTargetSettingActivity_;
import com.obsavan.ui.homemvp.view.activity.HealthTestActivity_;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp_;
import com.obsavan.ui.homemvp.view.activity.HospToolActivityV2_;
import com.obsavan.ui.homemvp.view.fragment.HealthDataFragment;
import com.obsavan.ui.homemvp.view.fragment.HomeFragment;
import com.obsavan.ui.homemvp.view.fragment.MyAccountFragment;
import com.obsavan.ui.messagemvp.view.activity.MsgListActivityMvp_;
import com.obsavan.ui.mydoctormvp.view.activity.MyDoctorActivityMvp_;
import com.obsavan.ui.myaccountmvp.view.activity.MyAccountMainActivityMvp_;
import com.rentaria.rxbus.RxBus;
import com.rentaria.util.sp.SPUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityMvpTest {
    /**
     * Class-wide: every test here talks to the same server, and store rows it edits stay edited
     * unless it restores them.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * The application's shadow records every started intent, which is how each test sees where a
     * tap navigated.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logs in, then opens home the way the login screens do (Navigator.toMain). */
    private HomeActivityMvp_ openHome() throws Exception {
        // Login has to be complete first, because home is built from the user that SignedIn waits
        // to see saved.
        SignedIn.login();
        Navigator.toMain(app, null);
        // toMain only records an intent under Robolectric; building the activity from that intent
        // gives home the same extras a real start would.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through create, start, resume and visible, so its fragments
        // exist and have sent their first requests.
        HomeActivityMvp_ home = Robolectric.buildActivity(HomeActivityMvp_.class, intent).setup().get();
        // The condition holds at once, so the tests below do not rely on this call and each waits
        // on its own view state instead.
        StubServerRule.await(() -> true);
        return home;
    }

    /**
     * Returns the first attached fragment that is an instance of type, subclasses included; when
     * none is attached it throws AssertionError naming the type, so the test fails at the lookup
     * rather than on a later null.
     */
    static <T> T fragment(HomeActivityMvp_ home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void mainShellShowsFourTabsAndSwitchesToMy() throws Exception {
        HomeActivityMvp_ home = openHome();
        BottomNavigationView nav = home.findViewById(R.id.bnv_home);
        // Without the ACS flag there are four items; acsUsersGetTheAcsTab shows that the flag adds
        // a fifth.
        assertEquals(4, nav.getMenu().size());
        nav.setSelectedItemId(R.id.item_my);
        // Selecting the item must move the pager; with four pages the last one is index 3.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vp_home)).getCurrentItem());
    }

    @Test
    public void acsUsersGetTheAcsTab() throws Exception {
        // Saved before openHome because the tabs are built when home starts; with five tabs the
        // ACS page sits at index 2.
        SPUtils.saveACSStatus(app, "1");
        HomeActivityMvp_ home = openHome();
        BottomNavigationView nav = home.findViewById(R.id.bnv_home);
        assertEquals(5, nav.getMenu().size());
        nav.setSelectedItemId(R.id.item_acs);
        ViewPager pager = home.findViewById(R.id.vp_home);
        assertEquals(2, pager.getCurrentItem());
        // Called only for its AssertionError, which fails the test when no AcsFragment is
        // attached.
        fragment(home, AcsFragment.class);
    }

    @Test
    public void dashboardListsTheNewsAndTheEvaluationsStaysUpAndOpensMessages() throws Exception {
        HomeActivityMvp_ home = openHome();
        View root = fragment(home, HomeFragment.class).getView();
        RecyclerView news = root.findViewById(R.id.rcv_health_information);
        // The news arrives asynchronously, so await keeps going until the adapter has rows; only
        // then must the empty placeholder be GONE.
        StubServerRule.await(() -> news.getAdapter() != null && news.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, root.findViewById(R.id.ll_health_info_empty).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rl_family_sign_two).getVisibility());
        // the user has no QRISK2 evaluation yet: the first score tile offers one
        RecyclerView scores = root.findViewById(R.id.rcv_evaluation_score);
        StubServerRule.await(() -> scores.getAdapter() != null);
        // An explicit 1440 by 400 measure and layout binds the first rows, so getChildAt(0)
        // returns an item view with its tv_content.
        scores.measure(View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scores.layout(0, 0, 1440, 400);
        assertEquals(home.getString(R.string.evaluation_forthwith), ((TextView) scores.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        scores.scrollToPosition(2); // and so does the second self-test, not taken yet
        // The scroll takes effect only on the next layout pass, and without it
        // findViewHolderForAdapterPosition(2) can return null.
        scores.measure(View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scores.layout(0, 0, 1440, 400);
        assertEquals(home.getString(R.string.evaluation_forthwith),
                ((TextView) scores.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_content)).getText().toString());
        com.obsavan.ui.appointmentservice.LoggedIn.tap(scores.findViewHolderForAdapterPosition(2).itemView, R.id.tv_content); // the tile's text opens it
        assertEquals(HealthTestActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Besides the started screen, the click must not have shown a toast with exactly this
        // text.
        assertFalse(ShadowToast.showedToast("网络连接失败，请稍后重试"));
        // the window shows (the legacy graphics mode leaves it GONE); an empty ticker must not flip
        home.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // idleFor advances the main looper's clock by seven seconds and runs every task posted for
        // that span; the test only needs them to run without error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

        root.findViewById(R.id.iv_msg).performClick();
        // The health-test intent was already popped above, so the next recorded start is the
        // message list.
        assertEquals(MsgListActivityMvp_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the seed's order is unpaid: no service in progress; once in service (status 2), its name opens it
        assertFalse(root.findViewById(R.id.tv_fd).isShown());
        assertFalse(root.findViewById(R.id.tv_appointment_title).isShown()); // no service order: its card stays hidden
        // Store rows are live JsonObjects, so setting orderStatus to 2 changes the server's next
        // answer; the posted event makes the home page request orders again.
        SERVER.get().store.find("fdOrders", "orderNo", "F1001").addProperty("orderStatus", 2);
        try {
            RxBus.getDefault().post(new OrderStatusChangeEvent());
            // Waits until tv_fd has text, which happens only once the reloaded order reports
            // status 2.
            StubServerRule.await(() -> ((TextView) root.findViewById(R.id.tv_fd)).getText().length() > 0);
        } finally {
            // Put back in finally so the class-wide server keeps status 1 for later tests, even
            // when the wait above fails.
            SERVER.get().store.find("fdOrders", "orderNo", "F1001").addProperty("orderStatus", 1);
        }
        com.obsavan.ui.appointmentservice.LoggedIn.tap(root, R.id.tv_fd);
        Intent opened;
        // Intents with no component are skipped until one names an activity to start.
        do {
            opened = shadowOf(app).getNextStartedActivity(); // past the permission requests
        } while (opened.getComponent() == null);
        assertEquals(CDServiceActivity_.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void eachHealthTileShowsItsReadingWithItsUnit() throws Exception {
        HomeActivityMvp_ home = openHome();
        RecyclerView tiles = fragment(home, HomeFragment.class).getView().findViewById(R.id.rvs_health_dynamic);
        // Exactly two tiles are expected, one for each reading the server returns.
        StubServerRule.await(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 2);
        // Keyed by the shown value, so the checks below hold whatever order the tiles come in.
        Map<String, String> units = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            View tile = com.obsavan.ui.appointmentservice.LoggedIn.row(tiles, i);
            units.put(((TextView) tile.findViewById(R.id.tv_value)).getText().toString(), ((TextView) tile.findViewById(R.id.tv_unit)).getText().toString());
        }
        assertEquals("次/分", units.get("72")); // one unit, its own "/" kept
        assertEquals("mmHg", units.get("132/85")); // the pair's shared unit once
    }

    @Test
    public void theConsultLabelStandsOnceInTheBoxThatOpensTheQuestions() throws Exception {
        HomeActivityMvp_ home = openHome();
        View page = fragment(home, HomeFragment.class).getView();
        java.util.ArrayList<View> labels = new java.util.ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, so the
        // filter keeps only shown TextViews whose text equals it exactly; exactly one must remain.
        page.findViewsWithText(labels, "咨询问题", View.FIND_VIEWS_WITH_TEXT);
        labels.removeIf(v -> !v.isShown() || !"咨询问题".equals(((TextView) v).getText().toString()));
        assertEquals(1, labels.size());
        // The tap goes through the content root, aimed at the one label found above.
        com.obsavan.ui.appointmentservice.LoggedIn.tap(home.findViewById(android.R.id.content), labels.get(0));
        Intent opened;
        do {
            opened = shadowOf(app).getNextStartedActivity(); // past the permission requests
        } while (opened.getComponent() == null);
        assertEquals(com.obsavan.ui.question_im_mvp.view.QuestionMainActivity_.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void menuTilesOpenWhatTheyName() throws Exception {
        HomeActivityMvp_ home = openHome();
        RecyclerView menu = fragment(home, HomeFragment.class).getView().findViewById(R.id.rcv_menu);
        // Without this fixed layout the menu has no laid-out children, and the loop below would
        // find no tiles.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1440, 400);
        // Each expected label maps to the activity its tile must start; entries are removed as
        // tiles are found.
        Map<String, Class<?>> opens = new HashMap<>();
        opens.put("我的医生", MyDoctorActivityMvp_.class);
        opens.put("病历管理", CaseMainActivityMvp_.class);
        opens.put("用药计划", CCMIMainActivityMvp_.class);
        opens.put("健康目标", HealthDataTargetSettingActivity_.class);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView tile = (TextView) menu.getChildAt(i);
            // remove returns null for a label not in the map or already matched, so other tiles
            // and a repeated label are skipped without a click.
            Class<?> screen = opens.remove(tile.getText().toString());
            if (screen != null) {
                tile.performClick();
                // The tile's text is the assertion message, naming which tile started the wrong
                // screen.
                assertEquals(tile.getText().toString(), screen.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // Any entry left had no laid-out tile with that text; the map's toString lists them in the
        // failure.
        assertTrue(opens.toString(), opens.isEmpty());
    }

    @Test
    public void healthTabShowsTheUserAndTheNewestReadingAndOpensTheSelfTests() throws Exception {
        // These rows are written before openHome because the health tab loads them when home is
        // built.
        JsonObject chosen = new JsonObject(); // the blood pressure, as the health guide saves it
        chosen.addProperty("userId", "u1001");
        chosen.addProperty("quotaId", "q_bp");
        chosen.addProperty("quotaName", "血压");
        chosen.addProperty("unit", "mmHg");
        SERVER.get().store.insert("userQuotas", chosen);
        JsonObject heart = new JsonObject(); // and the heart rate
        heart.addProperty("userId", "u1001");
        heart.addProperty("quotaId", "q_hr");
        heart.addProperty("quotaName", "心率");
        heart.addProperty("unit", "次/分");
        SERVER.get().store.insert("userQuotas", heart);
        // find returns the live users row, so the new birthday is what the server answers
        // afterwards.
        JsonObject me = SERVER.get().store.find("users", "userId", "u1001"); // a birthday changed on the profile
        // January 1st of the current year minus 40, so the age shown is 40 whatever today's date
        // is.
        me.addProperty("birthday", (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 40) + "-01-01");
        JsonObject ill = new JsonObject(); // an illness chosen in the health guide
        ill.addProperty("clientUserId", "u1001");
        ill.addProperty("illnessId", "i1");
        ill.addProperty("illnessName", "高血压");
        SERVER.get().store.insert("haveIllness", ill);
        HomeActivityMvp_ home = openHome();
        ((BottomNavigationView) home.findViewById(R.id.bnv_home)).setSelectedItemId(R.id.item_health);
        // The selected tab's fragment is read right after this call, and each shown value is then
        // awaited on its own.
        StubServerRule.await(() -> true);
        View root = fragment(home, HealthDataFragment.class).getView();
        // login() runs again here only to read the saved real name, which logs the same account in
        // a second time.
        assertEquals(SignedIn.login().realName, ((TextView) root.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("男 40", ((TextView) root.findViewById(R.id.tv_age)).getText().toString());
        TextView reading = root.findViewById(R.id.tv_num);
        // The reading loads after the tab opens, so the text is awaited before its value is
        // compared.
        StubServerRule.await(() -> reading.getText().length() > 0);
        assertEquals("132/85", reading.getText().toString()); // the seed's newest blood pressure
        root.findViewById(R.id.rl_see_by_illness).performClick(); // 按疾病查看
        RecyclerView byIllness = root.findViewById(R.id.rv_illness);
        // A 1080 by 2000 layout gives the illness list its rows so getChildAt(0) is the first
        // illness.
        byIllness.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        byIllness.layout(0, 0, 1080, 2000);
        View hypertension = byIllness.getChildAt(0);
        assertEquals("高血压", ((TextView) hypertension.findViewById(R.id.tv_name)).getText().toString());
        // each of its readings, the newest, as the single view shows it
        assertEquals("132/85", ((TextView) hypertension.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("(收缩压/舒张压)", ((TextView) hypertension.findViewById(R.id.tv_unit)).getText().toString());
        ((android.view.ViewGroup) hypertension.findViewById(R.id.fgl_content)).getChildAt(1).performClick(); // 心率
        assertEquals("72", ((TextView) hypertension.findViewById(R.id.tv_num)).getText().toString());

        root.findViewById(R.id.tv_health_grade).performClick();
        // The grade link's click must start HospToolActivityV2 as the next recorded screen.
        assertEquals(HospToolActivityV2_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myTabShowsTheDiamondBalanceAndOpensTheAccount() throws Exception {
        JsonObject gift = new JsonObject(); // one diamond given earlier: the store holds 9
        gift.addProperty("userId", "u1001");
        gift.addProperty("type", "type_out");
        gift.addProperty("status", "status_success");
        gift.addProperty("tradeVoucher", 1);
        SERVER.get().store.insert("deals", gift);
        // diamonds is set straight to 9 and the deal row makes out 1, so in must read 10 for in
        // minus out to give 9.
        SERVER.get().store.find("users", "userId", "u1001").addProperty("diamonds", 9);
        HomeActivityMvp_ home = openHome();
        ((BottomNavigationView) home.findViewById(R.id.bnv_home)).setSelectedItemId(R.id.item_my);
        View root = fragment(home, MyAccountFragment.class).getView();
        TextView balance = root.findViewById(R.id.tv_yue);
        StubServerRule.await(() -> balance.getText().length() > 0);
        // parseInt fails on empty text; only the balance was awaited, so this also checks that
        // both totals arrived with it.
        int in = Integer.parseInt(((TextView) root.findViewById(R.id.tv_getin)).getText().toString());
        int out = Integer.parseInt(((TextView) root.findViewById(R.id.tv_getout)).getText().toString());
        assertEquals(String.valueOf(in - out), balance.getText().toString());
        assertEquals("9", balance.getText().toString());
        assertEquals(1, out);

        root.findViewById(R.id.btn_detail).performClick();
        // The detail button must open the account screen as the next recorded start.
        assertEquals(MyAccountMainActivityMvp_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
