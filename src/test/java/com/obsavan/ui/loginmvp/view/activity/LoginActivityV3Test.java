/*
 * Logs a fresh account in with an SMS code: the server gets a face row for the phone first, the
 * code screen is opened through Navigator.openCodeLogin, the sent code is read back from the
 * store's validcodes rows and typed in, and home must follow with this user saved.
 */
package com.obsavan.ui.loginmvp.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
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

import java.util.List;

/** Phone + SMS-code login (v3), reached from the older password screen's link. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityV3Test {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theSentCodeLogsInAndAnEnrolledFaceOffersFaceLogin() throws Exception {
        JsonObject user = LoginTestUsers.create(SERVER.get(), "123456");
        String phone = user.get("account").getAsString();
        JsonObject face = new JsonObject();
        face.addProperty("account", phone);
        // Inserted before the screen opens, so the face entry can turn visible from the first
        // lookup.
        SERVER.get().store.insert("faces", face);

        Bundle bundle = new Bundle();
        bundle.putSerializable("account", phone);
        Navigator.openCodeLogin(app, bundle);
        Activity screen = Robolectric.buildActivity(LoginActivityV3_.class, LoginTestUsers.nextScreen(app)).setup().get();
        StubServerRule.await(() -> screen.findViewById(R.id.tv_ai_login).getVisibility() == View.VISIBLE);

        // Sending writes a validcodes row for the phone, which the wait below looks for.
        screen.findViewById(R.id.tv_send_code).performClick();
        StubServerRule.await(() -> !SERVER.get().store.where("validcodes", "tel", phone).isEmpty());
        List<JsonObject> codes = SERVER.get().store.where("validcodes", "tel", phone);
        ((EditText) screen.findViewById(R.id.et_code)).setText(codes.get(codes.size() - 1).get("code").getAsString());
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(HomeActivityMvp_.class.getName(), LoginTestUsers.awaitNextScreen(app).getComponent().getClassName());
        // The saved user must be this account, not the demo user other tests log in.
        assertEquals(user.get("userId").getAsString(), SPUtils.getUserInfo(app).userId);
    }
}
