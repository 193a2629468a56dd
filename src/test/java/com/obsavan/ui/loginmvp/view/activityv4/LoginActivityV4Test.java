/*
 * Tests the path from GuideActivity_ to LoginActivityV4_ and the three login methods the entry
 * screen offers. openFromIntroPages taps the guide's next button, checks that the queued Intent
 * targets LoginActivityV4_, and builds that activity. Once a phone is typed, the code, password
 * and face buttons each queue their screen with the phone in an extra: phone for code login,
 * account for password and face login. Face login also carries isRegister set to false. A
 * seven-digit phone is refused with a toast and queues nothing.
 */
package com.obsavan.ui.loginmvp.view.activityv4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.obsavan.R;
import com.obsavan.ui.loginmvp.LoginTestUsers;
import com.obsavan.ui.loginmvp.view.activity.GuideActivity_;
import com.obsavan.ui.loginmvp.view.activity.MyFaceDetectExpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The intro pages' button and the login entry's three ways to log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityV4Test {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity openFromIntroPages() {
        Activity guide = Robolectric.buildActivity(GuideActivity_.class, new Intent(app, GuideActivity_.class)).setup().get();
        guide.findViewById(R.id.btn_next).performClick();
        // nextScreen takes the queued Intent, so each later call sees only the launch that
        // follows.
        Intent login = LoginTestUsers.nextScreen(app);
        assertEquals(LoginActivityV4_.class.getName(), login.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivityV4_.class, login).setup().get();
    }

    @Test
    public void introPagesLeadToLoginAndEachLoginMethodGetsThePhone() {
        Activity login = openFromIntroPages();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        assertFalse(login.findViewById(R.id.et_pwd).isShown()); // the password is asked on the password screen

        // The entry screen stays open after each tap, so the same instance is reused for the next
        // login method.
        login.findViewById(R.id.btn_get_code).performClick();
        Intent code = LoginTestUsers.nextScreen(app);
        assertEquals(InputCodeActivity_.class.getName(), code.getComponent().getClassName());
        assertEquals("13800000001", code.getStringExtra("phone"));

        login.findViewById(R.id.tv_pwd_login).performClick();
        Intent pwd = LoginTestUsers.nextScreen(app);
        assertEquals(LoginActivityMvpV4_.class.getName(), pwd.getComponent().getClassName());
        assertEquals("13800000001", pwd.getStringExtra("account"));

        login.findViewById(R.id.tv_face_login).performClick();
        Intent face = LoginTestUsers.nextScreen(app);
        assertEquals(MyFaceDetectExpActivity.class.getName(), face.getComponent().getClassName());
        assertEquals(false, face.getSerializableExtra("isRegister"));
        assertEquals("13800000001", face.getStringExtra("account"));
    }

    @Test
    public void codeLoginNeedsAnElevenDigitPhone() {
        Activity login = openFromIntroPages();
        ((EditText) login.findViewById(R.id.et_phone)).setText("1380000");
        login.findViewById(R.id.btn_get_code).performClick();
        assertNull(LoginTestUsers.nextScreen(app));
        assertEquals(app.getString(R.string.tv_please_input_right_phonenumber), ShadowToast.getTextOfLatestToast());
    }
}
