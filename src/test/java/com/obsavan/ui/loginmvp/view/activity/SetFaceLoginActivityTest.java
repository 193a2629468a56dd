/*
 * Tests SetFaceLoginActivity_, which asks for the password saved on the device before face
 * enrolment may start. This class has no StubServerRule, and the check passes with only the
 * locally saved user in place. A wrong password shows the pwd_error toast and queues nothing. The
 * right one queues MyFaceDetectExpActivity with isRegister set to true.
 */
package com.obsavan.ui.loginmvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obsavan.R;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.loginmvp.LoginTestUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Turning on face login: the saved password is asked for, then face enrolment opens. */
@RunWith(RobolectricTestRunner.class)
public class SetFaceLoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theRightPasswordOpensFaceEnrolmentAndAWrongOneIsRefused() {
        JsonObject row = new JsonObject();
        row.addProperty("userId", "u1001");
        row.addProperty("account", "13800000001");
        // Saves a minimal row holding only userId and account, with password 123456. The last
        // argument is false here, whereas the other tests that save a logged-in user pass true.
        LoginTestUsers.save(app, row, "123456", false);
        Navigator.openFaceSettings(app);
        Activity screen = Robolectric.buildActivity(SetFaceLoginActivity_.class, LoginTestUsers.nextScreen(app)).setup().get();
        EditText pwd = (EditText) screen.findViewById(R.id.et_pwd);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The confirm button starts hidden; only btn_next is used on this screen.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_sure).getVisibility());

        pwd.setText("654321");
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals(app.getString(R.string.pwd_error), ShadowToast.getTextOfLatestToast());
        // Nothing was queued after the wrong attempt, so the next nextScreen call sees only the
        // enrolment Intent.
        assertNull(LoginTestUsers.nextScreen(app));

        pwd.setText("123456");
        screen.findViewById(R.id.btn_next).performClick();
        Intent enrol = LoginTestUsers.nextScreen(app);
        assertEquals(MyFaceDetectExpActivity.class.getName(), enrol.getComponent().getClassName());
        assertEquals(true, enrol.getSerializableExtra("isRegister"));
    }
}
