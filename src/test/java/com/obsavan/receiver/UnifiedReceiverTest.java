package com.obsavan.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp_;
import com.obsavan.ui.loginmvp.LoginTestUsers;
import com.obsavan.ui.loginmvp.view.activity.LoginActivityV3_;
import com.obsavan.ui.loginmvp.view.activity.ResetPwdActivityMvpV2_;
import com.obsavan.ui.loginmvp.view.activityv4.RecentAccountLogin_;
import com.obsavan.ui.maintain.MaintainActivity_;
import com.rentaria.util.sp.SPUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app-wide broadcast (action "com.obsavan", extra receiverKey), as the manifest registers it. */
@RunWith(RobolectricTestRunner.class)
public class UnifiedReceiverTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent send(String key) {
        app.sendBroadcast(new Intent("com.obsavan").setPackage(app.getPackageName()).putExtra("receiverKey", key));
        shadowOf(Looper.getMainLooper()).idle();
        return LoginTestUsers.nextScreen(app);
    }

    @Test
    public void kickedOfflineOpensTheRecentAccountLogin() {
        Intent next = send("login");
        assertEquals(RecentAccountLogin_.class.getName(), next.getComponent().getClassName());
        assertEquals("offline_exit", next.getStringExtra("from_type"));
    }

    @Test
    public void maintenanceStartAndEndSwitchScreensByTheSavedUser() {
        assertEquals(MaintainActivity_.class.getName(), send("maintain_start").getComponent().getClassName());
        assertEquals(LoginActivityV3_.class.getName(), send("maintain_finish").getComponent().getClassName());
        LoginTestUsers.save(app, SERVER.get().store.find("users", "account", "13800000001"), "123456", true);
        assertEquals(HomeActivityMvp_.class.getName(), send("maintain_finish").getComponent().getClassName());
    }

    @Test
    public void aPasswordResetByTheServerOpensTheResetScreenThatLogsInAfterwards() {
        Intent next = send("type_reset_pws");
        assertEquals(ResetPwdActivityMvpV2_.class.getName(), next.getComponent().getClassName());
        assertEquals(true, next.getBooleanExtra("login_out", false));
    }

    @Test
    public void aDuplicateLoginLogsInAgainSilently() throws Exception {
        JsonObject row = LoginTestUsers.create(SERVER.get(), "123456");
        LoginTestUsers.save(app, row, "123456", false);
        assertEquals(null, send("type_re_login"));
        StubServerRule.await(() -> SPUtils.getUserInfo(app) != null && SPUtils.getUserInfo(app).accessToken != null);
        assertEquals(row.get("accessToken").getAsString(), SPUtils.getDatas(app, "other_file", 0, "Access-token"));
        assertEquals("123456", SPUtils.getUserInfo(app).pwd);
    }
}
