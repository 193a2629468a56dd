package com.obsavan.ui.loginmvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavan.ui.Navigator;
import com.obsavan.ui.loginmvp.LoginTestUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Face login: the face SDK's licence check refuses here, so the screen says so and stops. */
@RunWith(RobolectricTestRunner.class)
public class MyFaceDetectExpActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void faceLoginStopsAtTheRefusedLicence() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("isRegister", false);
        bundle.putSerializable("account", "13800000001");
        Navigator.toFaceLogin(app, bundle);
        Activity screen = Robolectric.buildActivity(MyFaceDetectExpActivity.class, LoginTestUsers.nextScreen(app)).setup().get();
        TextView tips = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("人脸识别授权校验失败，无法开始采集", tips.getText().toString());
        assertFalse(screen.isFinishing());
        assertNull(LoginTestUsers.nextScreen(app));
    }
}
