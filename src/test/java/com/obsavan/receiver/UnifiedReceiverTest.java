/*
 * Drives the app-wide broadcast handler for session and maintenance events and checks where each
 * event sends the user. send fires the broadcast with a receiverKey extra, runs the main looper
 * and returns the next started activity. openPage puts a web page in the foreground so a test can
 * see it being finished. Events that need a network answer use the stub-server rule and poll with
 * await until the answer has been handled. The saved user in SPUtils preferences decides between
 * the Home, login and recent-account screens.
 */
package com.obsavan.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.WebActivity_;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp_;
import com.obsavan.ui.loginmvp.LoginTestUsers;
import com.obsavan.ui.loginmvp.view.activity.ResetPwdActivityMvpV2_;
import com.obsavan.ui.loginmvp.view.activity.LoginActivityV3_;
import com.obsavan.ui.loginmvp.view.activityv4.RecentAccountLogin_;
import com.obsavan.ui.maintain.MaintainActivity_;
import com.rentaria.base.entityv1.User;
import com.rentaria.util.sp.SPUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** App-wide events arrive as the "com.obsavan" broadcast that the manifest routes to UnifiedReceiver. */
@RunWith(RobolectricTestRunner.class)
public class UnifiedReceiverTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private Activity openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity_.class)
                .putExtra("web_title", "资讯").putExtra("web_url", "about:blank");
        return Robolectric.buildActivity(WebActivity_.class, intent).setup().get();
    }

    private static Intent send(String key) {
        Application app = RuntimeEnvironment.getApplication();
        // The action plus the package reaches the receiver registered in the manifest, and
        // receiverKey selects which event it handles.
        app.sendBroadcast(new Intent("com.obsavan").setPackage(app.getPackageName()).putExtra("receiverKey", key));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void duplicateLoginSignsTheSavedUserInAgainAndClosesThePage() throws Exception {
        User saved = new User();
        saved.account = "13800000001";
        saved.pwd = "123456";
        // The saved user holds only an account and password, so the user id and token asserted
        // below must come from the server's answer to the re-login.
        SPUtils.saveUserInfo(RuntimeEnvironment.getApplication(), new com.google.gson.Gson().toJson(saved));
        final Activity page = openPage();

        send("type_re_login");
        // The re-login goes over the network, so the test polls until the foreground page is
        // finishing, which happens only after the answer is handled.
        StubServerRule.await(() -> page.isFinishing());
        User user = SPUtils.getUserInfo(RuntimeEnvironment.getApplication());
        assertEquals("u1001", user.userId);
        assertEquals("123456", user.pwd);
        // The same token is also expected in the separate other_file preferences under
        // Access-token.
        assertEquals(user.accessToken, SPUtils.getDatas(page, "other_file", 0, "Access-token"));
    }

    @Test
    public void aRequestAnsweredAsAnExpiredLoginOpensTheRecentAccountLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // deepCopy leaves the seed row in the store untouched, so only the locally saved user
        // carries a token other than the stored one, and Home's requests are expected to be
        // answered as an expired login.
        JsonObject row = SERVER.get().store.find("users", "account", "13800000001").deepCopy();
        row.addProperty("accessToken", "token-signed-in-elsewhere");
        LoginTestUsers.save(app, row, "123456", true);
        Navigator.toMain(app, null);
        // toMain only queues the Home intent; building the activity from that intent is what runs
        // Home and its first requests.
        Activity home = Robolectric.buildActivity(HomeActivityMvp_.class, shadowOf(app).getNextStartedActivity()).setup().get();

        final Intent[] next = {null};
        // The one-element array lets the lambda hand the matching intent out; nextScreen is polled
        // until it yields the recent-account login or 10 s pass.
        StubServerRule.await(() -> (next[0] = LoginTestUsers.nextScreen(app)) != null && next[0].getComponent().getClassName().equals(RecentAccountLogin_.class.getName()));
        assertEquals("offline_exit", next[0].getStringExtra("from_type"));
        assertTrue(home.isFinishing());
        // An expired login must not also surface as the generic network-failure toast.
        assertFalse(ShadowToast.showedToast("网络连接失败，请稍后重试"));
    }

    @Test
    public void kickedOfflineMaintenanceAndLoggedOutRelogin() {
        Activity page = openPage();
        // The login key is the kicked-offline case: the foreground page closes and the
        // recent-account login opens with from_type offline_exit.
        Intent next = send("login");
        assertTrue(page.isFinishing());
        assertEquals(RecentAccountLogin_.class.getName(), next.getComponent().getClassName());
        assertEquals("offline_exit", next.getStringExtra("from_type"));

        next = send("maintain_start");
        assertEquals(MaintainActivity_.class.getName(), next.getComponent().getClassName());

        // Nothing has been saved in this test's fresh preferences, so a re-login without a saved
        // user falls back to the full login screen.
        assertFalse(SPUtils.getUserInfo(RuntimeEnvironment.getApplication()) != null);
        next = send("type_re_login");
        assertEquals(LoginActivityV3_.class.getName(), next.getComponent().getClassName());

        User out = new User(); // a user who logged out keeps the record, marked as logged out
        out.account = "13800000001";
        out.pwd = "123456";
        out.isLogout = true;
        SPUtils.saveUserInfo(RuntimeEnvironment.getApplication(), new com.google.gson.Gson().toJson(out));
        // A saved user flagged isLogout also goes to the full login, and the flag must still be
        // set afterwards.
        next = send("type_re_login");
        assertEquals(LoginActivityV3_.class.getName(), next.getComponent().getClassName());
        assertTrue(SPUtils.getUserInfo(RuntimeEnvironment.getApplication()).isLogout);
    }

    @Test
    public void maintenanceEndOpensHomeOrTheLoginByTheSavedUserAndAForcedResetOpensTheResetScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // With no saved user, maintenance end opens the login; after the seeded user is saved, the
        // same event opens Home.
        assertEquals(LoginActivityV3_.class.getName(), send("maintain_finish").getComponent().getClassName());
        LoginTestUsers.save(app, SERVER.get().store.find("users", "account", "13800000001"), "123456", true);
        assertEquals(HomeActivityMvp_.class.getName(), send("maintain_finish").getComponent().getClassName());

        // type_reset_pws opens the reset screen; getBooleanExtra defaults to false, so the check
        // below also fails if login_out is missing.
        Intent next = send("type_reset_pws");
        assertEquals(ResetPwdActivityMvpV2_.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("login_out", false));
    }
}
