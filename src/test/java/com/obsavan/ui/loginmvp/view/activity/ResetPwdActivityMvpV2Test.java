/*
 * Tests ResetPwdActivityMvpV2_, a two-step screen that checks an SMS code and then sets a new
 * password, along three paths. It is opened from login with the phone in a bundle, opened through
 * Navigator.resetPwdLayout for a saved, logged-in user, or given a wrong code. Each test creates a
 * user on the StubServerRule server with LoginTestUsers.create and keeps that JsonObject, whose
 * password field it reads after the reset. checkCode requests a code, reads the newest one from
 * the validcodes store and types it or a different one. newPassword checks masking, fills both
 * fields and taps btn_sure.
 */
package com.obsavan.ui.loginmvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp_;
import com.obsavan.ui.loginmvp.LoginTestUsers;
import com.rentaria.util.sp.SPUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Resetting a forgotten password with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityMvpV2Test {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Asks for a code, types it (or a wrong one) and taps next; a right code goes on to the new password. */
    private void checkCode(Activity screen, String phone, boolean right) throws Exception {
        screen.findViewById(R.id.tv_send_code).performClick();
        // Waits on the store rather than on a toast. Because the condition only asks for a
        // non-empty list, an older code stored for the same phone would satisfy it at once.
        StubServerRule.await(() -> !SERVER.get().store.where("validcodes", "tel", phone).isEmpty());
        List<JsonObject> codes = SERVER.get().store.where("validcodes", "tel", phone);
        String code = codes.get(codes.size() - 1).get("code").getAsString();
        // A wrong code is 1111 when the sent code is 0000, otherwise 0000, so it never equals the
        // real one.
        type(screen, R.id.et_code, right ? code : code.equals("0000") ? "1111" : "0000");
        screen.findViewById(R.id.btn_next).performClick();
        if (right) {
            // Only a right code waits for the second step, since a wrong one never shows it.
            // Callers passing false do their own waiting.
            StubServerRule.await(() -> screen.findViewById(R.id.line_second).getVisibility() == View.VISIBLE);
        }
    }

    private static void newPassword(Activity screen, String pwd, String confirm) {
        // Both new-password fields must mask input before anything is typed.
        assertTrue(((TextView) screen.findViewById(R.id.et_new_pwd)).getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(((TextView) screen.findViewById(R.id.et_new_pwd_confirm)).getTransformationMethod() instanceof PasswordTransformationMethod);
        type(screen, R.id.et_new_pwd, pwd);
        type(screen, R.id.et_new_pwd_confirm, confirm);
        screen.findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void fromTheLoginScreenTheNewPasswordIsSetAndTheScreenCloses() throws Exception {
        JsonObject user = LoginTestUsers.create(SERVER.get(), "123456");
        String phone = user.get("account").getAsString();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putBoolean("login_out", false);
        Navigator.toResetPwd(app, bundle);
        Activity screen = Robolectric.buildActivity(ResetPwdActivityMvpV2_.class, LoginTestUsers.nextScreen(app)).setup().get();
        assertEquals(phone, ((TextView) screen.findViewById(R.id.et_phone)).getText().toString());

        checkCode(screen, phone, true);
        newPassword(screen, "newpass1", "newpass2");
        // A mismatched confirmation is refused by a toast checked straight after the click. The
        // screen stays on this step, so the next call can retry.
        assertEquals(app.getString(R.string.tv_please_input_true_pwd), ShadowToast.getTextOfLatestToast());
        newPassword(screen, "newpass1", "newpass1");
        // On this path, finishing the screen is the success signal. The server-side row must then
        // hold the new password.
        StubServerRule.await(screen::isFinishing);
        assertEquals("newpass1", user.get("password").getAsString());
    }

    @Test
    public void afterAForcedResetTheUserIsLoggedInWithTheNewPassword() throws Exception {
        JsonObject user = LoginTestUsers.create(SERVER.get(), "123456");
        String phone = user.get("account").getAsString();
        // Saves the user locally as logged in with the old password. No bundle carries the phone
        // on this path, yet the phone field must still show it.
        LoginTestUsers.save(app, user, "123456", true);
        Navigator.resetPwdLayout(app, true);
        Activity screen = Robolectric.buildActivity(ResetPwdActivityMvpV2_.class, LoginTestUsers.nextScreen(app)).setup().get();
        assertEquals(phone, ((TextView) screen.findViewById(R.id.et_phone)).getText().toString());

        checkCode(screen, phone, true);
        newPassword(screen, "newpass1", "newpass1");
        // After a forced reset the screen opens home with the account extra, and the locally saved
        // user info holds the new password.
        Intent home = LoginTestUsers.awaitNextScreen(app);
        assertEquals(HomeActivityMvp_.class.getName(), home.getComponent().getClassName());
        assertEquals(phone, home.getStringExtra("account"));
        assertEquals("newpass1", SPUtils.getUserInfo(app).pwd);
    }

    @Test
    public void aWrongCodeStaysOnTheFirstStep() throws Exception {
        JsonObject user = LoginTestUsers.create(SERVER.get(), "123456");
        String phone = user.get("account").getAsString();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putBoolean("login_out", false);
        Navigator.toResetPwd(app, bundle);
        Activity screen = Robolectric.buildActivity(ResetPwdActivityMvpV2_.class, LoginTestUsers.nextScreen(app)).setup().get();
        checkCode(screen, phone, false);
        // Polls the main looper 50 times with 20 ms sleeps, about a second in all. A refused code
        // raises no event to await, and idling runs any queued callbacks, so a late switch to the
        // second step would show in the checks below.
        for (int i = 0; i < 50; i++) { // the stand-in's answer comes well within a second
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The first step must still be showing and the second still hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.line_first).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.line_second).getVisibility());
    }
}
