/*
 * Robolectric tests of the recent-account login screen reached after a logout. Each test saves the
 * stub server's user 13800000001 with LoginTestUsers.save and routes through
 * Navigator.navigateAfterLogout with a from_type extra. It then builds RecentAccountLogin_ from
 * the intent that routing started. A kick-offline arrival keeps the saved password and logs in to
 * home, a logout arrival leaves the password to be typed, and the screen's links lead to the
 * other-account and code login screens.
 */
package com.obsavan.ui.loginmvp.view.activityv4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp_;
import com.obsavan.ui.loginmvp.view.activityv4.InputCodeActivity_;
import com.obsavan.ui.loginmvp.LoginTestUsers;
import com.rentaria.util.sp.SPUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in again as the recent account after being logged out or kicked offline. */
@RunWith(RobolectricTestRunner.class)
public class RecentAccountLoginTest {
    /**
     * One stub server for the whole class; every test reads its user rows through
     * SERVER.get().store.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the screen the way the app does: navigateAfterLogout starts an activity, and
     * RecentAccountLogin_ is built and set up from that intent, so any extras the navigator adds
     * reach the screen. The tests pass offline_exit or login_out.
     */
    private Activity open(String fromType) {
        Bundle bundle = new Bundle();
        bundle.putString("from_type", fromType);
        Navigator.navigateAfterLogout(app, bundle);
        return Robolectric.buildActivity(RecentAccountLogin_.class, LoginTestUsers.nextScreen(app)).setup().get();
    }

    @Test
    public void kickedOfflineUserLogsInAgainWithTheKeptPassword() throws Exception {
        // The row supplies both the account the screen must show and the accessToken checked after
        // login.
        JsonObject row = SERVER.get().store.find("users", "account", "13800000001");
        LoginTestUsers.save(app, row, "123456", false);
        Activity screen = open("offline_exit");
        assertEquals("13800000001", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());
        // After a kick offline the field holds the saved 123456, unlike the logout case, where it
        // stays empty.
        assertEquals("123456", ((EditText) screen.findViewById(R.id.et_password)).getText().toString());
        screen.findViewById(R.id.btn_login).performClick();
        // The login goes through the stub server, so the test waits for the next started screen
        // instead of reading it at once.
        assertEquals(HomeActivityMvp_.class.getName(), LoginTestUsers.awaitNextScreen(app).getComponent().getClassName());
        // The stored session must carry the server row's token, showing that the login replaced
        // the saved user info with the server's answer.
        assertEquals(row.get("accessToken").getAsString(), SPUtils.getUserInfo(app).accessToken);
    }

    @Test
    public void afterLogoutThePasswordIsTypedAndAnotherAccountForgetsTheUser() throws Exception {
        LoginTestUsers.save(app, SERVER.get().store.find("users", "account", "13800000001"), "123456", true);
        Activity screen = open("login_out");
        // After a plain logout the password field is masked and empty, so the user types it.
        assertTrue(((EditText) screen.findViewById(R.id.et_password)).getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("", ((EditText) screen.findViewById(R.id.et_password)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_password)).setText("999999");
        // The wrong password 999999 must bring the server's error; await polls until the latest
        // toast reads 账号或密码错误.
        screen.findViewById(R.id.btn_login).performClick();
        StubServerRule.await(() -> "账号或密码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // A failed login starts no screen.
        assertNull(LoginTestUsers.nextScreen(app));

        // Choosing another account opens LoginActivityV4_ and clears the stored user info, so
        // getUserInfo returns null.
        screen.findViewById(R.id.tv_login_other_account).performClick();
        assertEquals(LoginActivityV4_.class.getName(), LoginTestUsers.nextScreen(app).getComponent().getClassName());
        assertNull(SPUtils.getUserInfo(app));
    }

    @Test
    public void theCodeLoginLinkSaysSoAndOpensTheCodeLogin() throws Exception {
        LoginTestUsers.save(app, SERVER.get().store.find("users", "account", "13800000001"), "123456", true);
        Activity screen = open("login_out");
        TextView link = screen.findViewById(R.id.tv_message_login);
        // The link carries the code-login label, and a click starts InputCodeActivity_.
        assertEquals("验证码登录", link.getText().toString());
        link.performClick();
        assertEquals(InputCodeActivity_.class.getName(), LoginTestUsers.nextScreen(app).getComponent().getClassName());
    }
}
