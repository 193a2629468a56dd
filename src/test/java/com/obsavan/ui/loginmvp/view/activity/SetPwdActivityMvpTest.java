/*
 * Tests SetPwdActivityMvp_, opened from settings for a user who is created on the StubServerRule
 * server and saved locally as logged in with password 123456. fill types the old, new and
 * confirmation passwords, checks that all three fields mask input, and taps tv_update_commit. A
 * valid change must update both the server row and the locally saved user info, then finish the
 * screen. A wrong old password or a mismatched confirmation must be refused by a toast, changing
 * neither copy.
 */
package com.obsavan.ui.loginmvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.loginmvp.LoginTestUsers;
import com.rentaria.util.sp.SPUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Changing the password from the settings. */
@RunWith(RobolectricTestRunner.class)
public class SetPwdActivityMvpTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private Activity open(JsonObject user) {
        // The local password is saved as the same 123456 the server row was created with, so both
        // copies agree before any change.
        LoginTestUsers.save(app, user, "123456", true);
        Navigator.openChangePassword(app);
        return Robolectric.buildActivity(SetPwdActivityMvp_.class, LoginTestUsers.nextScreen(app)).setup().get();
    }

    private static void fill(Activity screen, String old, String pwd, String confirm) {
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_pwd_v2)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_new_pwd_confirm)).setText(confirm);
        // Masking is checked after typing, on every call, so each submit also re-checks all three
        // fields.
        for (int id : new int[] {R.id.et_old_pwd, R.id.et_new_pwd_v2, R.id.et_new_pwd_confirm}) {
            assertTrue(((EditText) screen.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod);
        }
        screen.findViewById(R.id.tv_update_commit).performClick();
    }

    @Test
    public void theNewPasswordIsStoredOnBothSidesAndTheScreenCloses() throws Exception {
        JsonObject user = LoginTestUsers.create(SERVER.get(), "123456");
        Activity screen = open(user);
        fill(screen, "123456", "abcdef", "abcdef");
        // The screen finishing marks the server's acceptance. Both the server row and the saved
        // user info are checked after it.
        StubServerRule.await(screen::isFinishing);
        assertEquals("abcdef", user.get("password").getAsString());
        assertEquals("abcdef", SPUtils.getUserInfo(app).pwd);
    }

    @Test
    public void aWrongOldPasswordOrAMismatchIsRefusedWithoutARequest() {
        JsonObject user = LoginTestUsers.create(SERVER.get(), "123456");
        Activity screen = open(user);
        fill(screen, "000000", "abcdef", "abcdef");
        // Each toast is checked straight after the click with no waiting, so both refusals must
        // happen without a server round trip.
        assertEquals(app.getString(R.string.tv_p_input_true_old_pwd), ShadowToast.getTextOfLatestToast());
        fill(screen, "123456", "abcdef", "abcdeg");
        assertEquals(app.getString(R.string.tv_input_content_not_matching_confirm), ShadowToast.getTextOfLatestToast());
        // Neither refusal closed the screen or changed the password in either copy.
        assertFalse(screen.isFinishing());
        assertEquals("123456", user.get("password").getAsString());
        assertTrue(SPUtils.getUserInfo(app).pwd.equals("123456"));
    }
}
