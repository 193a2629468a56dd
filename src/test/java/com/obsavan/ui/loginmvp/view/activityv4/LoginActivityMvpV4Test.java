/*
 * Tests LoginActivityMvpV4_, the account and password login screen, opened through Navigator with
 * the account in the bundle so the phone field starts filled in. login checks that the password
 * field masks input, types a password and taps btn_login. The right password must open home with
 * the account extra and save three things: the user, the access token under Access-token in
 * other_file, and an ACS_STATUS of 0. A wrong password gets the server's error toast. A
 * three-character password is refused at once with the p_input_pwd_6_16 toast.
 */
package com.obsavan.ui.loginmvp.view.activityv4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.obsavan.R;
import com.obsavan.ui.loginmvp.LoginTestUsers;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp_;
import com.rentaria.base.entityv1.User;
import com.rentaria.util.sp.SPUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Account + password login, reached from the login entry with the typed phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityMvpV4Test {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private Activity open(String account) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("account", account);
        Navigator.toPwdLogin(app, bundle);
        return Robolectric.buildActivity(LoginActivityMvpV4_.class, LoginTestUsers.nextScreen(app)).setup().get();
    }

    private static void login(Activity screen, String password) {
        assertTrue(((EditText) screen.findViewById(R.id.et_pwd)).getTransformationMethod() instanceof PasswordTransformationMethod);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightPasswordSavesTheUserAndOpensHome() throws Exception {
        Activity screen = open("13800000001");
        assertEquals("13800000001", ((EditText) screen.findViewById(R.id.et_phone)).getText().toString());
        login(screen, "123456");
        // Waits because the home Intent is queued only after the server answers.
        Intent home = LoginTestUsers.awaitNextScreen(app);
        assertEquals(HomeActivityMvp_.class.getName(), home.getComponent().getClassName());
        assertEquals("13800000001", home.getStringExtra("account"));
        User saved = SPUtils.getUserInfo(app);
        assertEquals("u1001", saved.userId);
        assertEquals("123456", saved.pwd);
        // The token inside the saved user and the separately stored header value must be the same
        // string.
        assertEquals(saved.accessToken, SPUtils.getDatas(app, "other_file", 0, "Access-token"));
        // ACS_STATUS is read from a preferences file named by the same constant. The default is
        // null, so a missing value fails the check.
        assertEquals("0", SPUtils.getSharedPreferences(app, SPUtils.ACS_STATUS, 0).getString(SPUtils.ACS_STATUS, null));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() throws Exception {
        Activity screen = open("13800000001");
        login(screen, "000000");
        // Waits for the server's refusal toast, then checks that no screen was queued and no user
        // was saved.
        StubServerRule.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LoginTestUsers.nextScreen(app));
        assertNull(SPUtils.getUserInfo(app));
    }

    @Test
    public void shortPasswordIsRefusedBeforeAnyRequest() {
        Activity screen = open("13800000001");
        login(screen, "123");
        // Checked straight after the click with no wait, so the length rule is applied on the
        // device.
        assertEquals(app.getString(R.string.p_input_pwd_6_16), ShadowToast.getTextOfLatestToast());
        assertNull(LoginTestUsers.nextScreen(app));
    }
}
