/*
 * Opens the password login screen through Navigator.openAccountLogin with a fresh account, then
 * checks that the face-login entry appears only once the server holds a face row for the typed
 * phone. The password then logs in, and home must receive the account as an extra while the saved
 * user is this account.
 */
package com.obsavan.ui.loginmvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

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

/** The older phone + password screen, reached from the SMS login's "account login" link. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityMvpTest {
    /**
     * Each test makes its own account, so the class-wide store's other rows do not affect it.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anEnrolledFaceShowsTheAiEntryAndThePasswordLogsIn() throws Exception {
        // A fresh account per run, so the face row inserted below belongs to this user alone.
        JsonObject user = LoginTestUsers.create(SERVER.get(), "123456");
        String phone = user.get("account").getAsString();
        Bundle bundle = new Bundle();
        bundle.putSerializable("account", phone);
        Navigator.openAccountLogin(app, bundle);
        // nextScreen skips the intents without a component and returns the one that names the
        // login screen.
        Activity screen = Robolectric.buildActivity(LoginActivityMvp_.class, LoginTestUsers.nextScreen(app)).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.tv_ai_login).getVisibility()); // no face enrolled

        JsonObject face = new JsonObject();
        face.addProperty("account", phone);
        SERVER.get().store.insert("faces", face);
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        StubServerRule.await(() -> screen.findViewById(R.id.tv_ai_login).getVisibility() == View.VISIBLE);

        // The password field must mask its input.
        assertTrue(((EditText) screen.findViewById(R.id.et_pwd)).getTransformationMethod() instanceof PasswordTransformationMethod);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("123456");
        screen.findViewById(R.id.btn_login).performClick();
        Intent home = LoginTestUsers.awaitNextScreen(app);
        assertEquals(HomeActivityMvp_.class.getName(), home.getComponent().getClassName());
        // The typed account travels to home as the "account" extra.
        assertEquals(phone, home.getStringExtra("account"));
        assertEquals(user.get("userId").getAsString(), SPUtils.getUserInfo(app).userId);
    }
}
