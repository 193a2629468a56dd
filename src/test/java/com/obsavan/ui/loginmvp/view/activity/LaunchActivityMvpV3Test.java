/*
 * Boots the manifest's Application and then the launcher against a shared stub server, and checks
 * which screen each saved state ends on: the first-start guide on a fresh install, home with a
 * saved session or a stored password, login when logged out, and the maintenance page while the
 * server reports maintenance. State is prepared through LoginTestUsers before launch(), and the
 * next screen is awaited because the launcher decides only after server answers or the end of the
 * video.
 */
package com.obsavan.ui.loginmvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obsavan.R;
import com.obsavan.application.HotFixBaseApplication;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp_;
import com.obsavan.ui.loginmvp.LoginTestUsers;
import com.obsavan.ui.loginmvp.view.activityv4.LoginActivityV4_;
import com.obsavan.ui.maintain.MaintainActivity_;
import com.rentaria.base.entityv1.User;
import com.rentaria.statistics.Statistics;
import com.rentaria.util.sp.SPUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's Application, then the launcher, to the screen the flow ends on. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityMvpV3Test {
    /**
     * One server for the class; the maintenance test restores the setting it changes so later
     * tests run against the normal state.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Boots as a device does: the app's status probe reaches the stand-in, then the launcher runs. */
    private Activity launch() throws Exception {
        // Fails early unless the manifest's Application class is in use, since the status probe it
        // starts is awaited next.
        assertTrue(app instanceof HotFixBaseApplication);
        // The launcher is built only after the probe has stored a true network status.
        StubServerRule.await(() -> SPUtils.getNetworkStatus(app));
        // Uses the package's launch intent, so the activity starts the way the home screen of a
        // device would start it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LaunchActivityMvpV3_.class, launcher).setup().get();
    }

    /** The start video plays to its end. */
    private static void endVideo(Activity launcher) {
        // The shadow keeps the listener the launcher registered; calling it with null stands for
        // the end of playback.
        shadowOf((VideoView) launcher.findViewById(R.id.vv_launch)).getOnCompletionListener().onCompletion(null);
    }

    @Test
    public void freshInstallEndsOnTheFirstStartPage() throws Exception {
        // No first-start markers are set here, so the flow must route to the guide once the video
        // ends.
        endVideo(launch());
        Intent next = LoginTestUsers.awaitNextScreen(app);
        assertEquals(GuideActivity_.class.getName(), next.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(GuideActivity_.class, next).setup().get();
        assertTrue(guide.findViewById(R.id.btn_next) != null);
    }

    @Test
    public void savedSessionEndsOnHome() throws Exception {
        LoginTestUsers.notFirstStart(app);
        LoginTestUsers.save(app, SERVER.get().store.find("users", "account", "13800000001"), "123456", true);
        launch();
        Intent next = LoginTestUsers.awaitNextScreen(app);
        assertEquals(HomeActivityMvp_.class.getName(), next.getComponent().getClassName());
        // The login answer for this account saves ACS status "0".
        assertEquals("0", SPUtils.getSharedPreferences(app, SPUtils.ACS_STATUS, 0).getString(SPUtils.ACS_STATUS, null));
        // Building home from the recorded intent checks that it starts without error.
        Robolectric.buildActivity(HomeActivityMvp_.class, next).setup();
    }

    @Test
    public void savedAccountWithoutTokenLogsInAgainWithTheStoredPassword() throws Exception {
        LoginTestUsers.notFirstStart(app);
        JsonObject row = LoginTestUsers.create(SERVER.get(), "123456");
        // Saved without a token, so reaching home means the launcher logged in with the stored
        // password; the token check below proves the new login answer was saved.
        LoginTestUsers.save(app, row, "123456", false);
        launch();
        assertEquals(HomeActivityMvp_.class.getName(), LoginTestUsers.awaitNextScreen(app).getComponent().getClassName());
        assertEquals(row.get("accessToken").getAsString(), SPUtils.getUserInfo(app).accessToken);
    }

    @Test
    public void loggedOutUserEndsOnLoginAfterTheVideo() throws Exception {
        LoginTestUsers.notFirstStart(app);
        User user = LoginTestUsers.save(app, SERVER.get().store.find("users", "account", "13800000001"), "123456", true);
        user.isLogout = true;
        // Saved again with isLogout set, overwriting what save stored a line earlier.
        SPUtils.saveUserInfo(app, new Gson().toJson(user));
        Activity launcher = launch();
        // Nothing may start before the video ends in this case.
        assertNull(shadowOf(app).peekNextStartedActivity());
        endVideo(launcher);
        assertEquals(LoginActivityV4_.class.getName(), LoginTestUsers.awaitNextScreen(app).getComponent().getClassName());
    }

    @Test
    public void duringServerMaintenanceASavedSessionEndsOnTheMaintenancePage() throws Exception {
        // setting returns the live settings row, so edits reach the server; the deep copy keeps
        // the earlier values for the finally block.
        JsonObject maintain = SERVER.get().store.setting("maintain");
        JsonObject before = maintain.deepCopy();
        try {
            LoginTestUsers.notFirstStart(app);
            LoginTestUsers.save(app, SERVER.get().store.find("users", "account", "13800000001"), "123456", true);
            // The probe must first have seen the normal state, so the flip below shows that the
            // poll noticed maintenance.
            StubServerRule.await(() -> SPUtils.getNetworkStatus(app));
            maintain.addProperty("status", "status_ing");
            maintain.addProperty("startTime", "2020-01-01 00:00:00");
            Statistics.sendCountCollection(); // as the app polls the server's state
            // Waits until the poll has stored network status false, before the launcher is built.
            StubServerRule.await(() -> !SPUtils.getNetworkStatus(app));
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Robolectric.buildActivity(LaunchActivityMvpV3_.class, launcher).setup();
            assertEquals(MaintainActivity_.class.getName(), LoginTestUsers.awaitNextScreen(app).getComponent().getClassName());
        } finally {
            // Writes each earlier value back onto the live row.
            for (String key : before.keySet()) {
                maintain.add(key, before.get(key));
            }
            // a poll that saw the maintenance rechecks each second until an Activity is current:
            // let it end here, not in a later test
            Thread.sleep(1500);
        }
    }
}
