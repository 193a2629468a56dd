/*
 * Drives MyFaceDetectExpActivity under Robolectric in two ways. The first opens it for a face
 * login and checks that it shows a licence-refusal tip, stays open and starts nothing. The second
 * calls onUserInfoLoaded directly and checks that this path opens HomeActivityMvp_. Each test
 * launches the screen as the app does, through Navigator, then builds the activity from the Intent
 * that LoginTestUsers.nextScreen hands back. The class-wide StubServerRule answers any network
 * calls.
 */
package com.obsavan.ui.loginmvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.homemvp.SignedIn;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp_;
import com.obsavan.ui.loginmvp.LoginTestUsers;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Face login: the face SDK's licence check refuses here, so the screen says so and stops. */
@RunWith(RobolectricTestRunner.class)
public class MyFaceDetectExpActivityTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void faceLoginStopsAtTheRefusedLicence() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("isRegister", false);
        bundle.putSerializable("account", "13800000001");
        Navigator.toFaceLogin(app, bundle);
        Activity screen = Robolectric.buildActivity(MyFaceDetectExpActivity.class, LoginTestUsers.nextScreen(app)).setup().get();
        // The tip is read as the first child of the content root, so the cast and the text check
        // depend on the screen putting that TextView first.
        TextView tips = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("人脸识别授权校验失败，无法开始采集", tips.getText().toString());
        // The refusal leaves the screen open rather than finishing it. The next check adds that no
        // further Intent was queued, because nextScreen already took the launch Intent above.
        assertFalse(screen.isFinishing());
        assertNull(LoginTestUsers.nextScreen(app));
    }

    /** The server's answer to a verified face (the licence keeps the camera from getting there). */
    @Test
    public void aVerifiedFaceOpensHome() throws Exception {
        // Puts the app in a signed-in state before the screen opens, since the callback below is
        // given null rather than a user.
        SignedIn.login();
        Bundle bundle = new Bundle();
        bundle.putSerializable("isRegister", false);
        Navigator.toFaceLogin(app, bundle);
        MyFaceDetectExpActivity screen = Robolectric.buildActivity(MyFaceDetectExpActivity.class, LoginTestUsers.nextScreen(app)).setup().get();
        // Calls the callback directly, skipping the camera and licence steps that never complete
        // here. awaitNextScreen is used because the home Intent may be queued only after a server
        // answer.
        screen.onUserInfoLoaded(null);
        assertEquals(HomeActivityMvp_.class.getName(), LoginTestUsers.awaitNextScreen(app).getComponent().getClassName());
    }
}
