/*
 * Exercises the two-step registration screen RegisterActivityMvpV2_ against the StubServerRule
 * server. The first step takes phone, SMS code and password, and the second takes the personal
 * details and submits. Helpers open the screen through Navigator, type into views by id and
 * request a code, reading it back from the server's validcodes store so the test types what the
 * server issued. The success test checks the new user row, the user info saved by SPUtils and the
 * saved access token. The failure test checks that a wrong code keeps the first step showing and
 * that an already registered phone ends with no next screen and no saved user.
 */
package com.obsavan.ui.loginmvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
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

/** Registration: phone, SMS code and password, then name, sex and birthday. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityMvpV2Test {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * An empty phone makes the form start blank. The activity is then built from the Intent that
     * Navigator queued.
     */
    private Activity open() {
        Bundle bundle = new Bundle();
        bundle.putString("phone", "");
        Navigator.toRegister(app, bundle);
        return Robolectric.buildActivity(RegisterActivityMvpV2_.class, LoginTestUsers.nextScreen(app)).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Types the phone and asks for a code; returns the code the stand-in sent. */
    private String sendCode(Activity screen, String phone) throws Exception {
        type(screen, R.id.et_phone, phone);
        screen.findViewById(R.id.tv_send_code).performClick();
        // Waits for the code-sent toast, which shows once the server has answered, so the store
        // lookup below finds the new code.
        StubServerRule.await(() -> app.getString(R.string.validate_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> codes = SERVER.get().store.where("validcodes", "tel", phone);
        // Takes the last code stored for this phone, because the server lives for the whole class
        // and earlier requests for the same number stay in the store.
        return codes.get(codes.size() - 1).get("code").getAsString();
    }

    @Test
    public void aNewAccountIsRegisteredSavedAndOpensHome() throws Exception {
        String phone = "13600000123";
        Activity screen = open();
        type(screen, R.id.et_code, sendCode(screen, phone));
        type(screen, R.id.et_pwd, "abc123");
        // Both password fields must mask their input, including et_password, which this flow never
        // types into.
        assertTrue(((EditText) screen.findViewById(R.id.et_pwd)).getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(((EditText) screen.findViewById(R.id.et_password)).getTransformationMethod() instanceof PasswordTransformationMethod);
        screen.findViewById(R.id.btn_next).performClick();
        // Asserted with no wait, so the code check must already have finished and shown the second
        // step by the time the click returns.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.line_second).getVisibility());

        type(screen, R.id.et_real_name, "李四");
        type(screen, R.id.tv_sex, "女");
        type(screen, R.id.tv_birthday, "1980-05-01");
        screen.findViewById(R.id.btn_register).performClick();

        Intent home = LoginTestUsers.awaitNextScreen(app);
        assertEquals(HomeActivityMvp_.class.getName(), home.getComponent().getClassName());
        // The server store now holds the new user row, found by its account, which is the phone
        // typed above.
        JsonObject stored = SERVER.get().store.find("users", "account", phone);
        assertEquals("abc123", stored.get("password").getAsString());
        assertEquals("李四", stored.get("realName").getAsString());
        assertEquals(stored.get("userId").getAsString(), SPUtils.getUserInfo(app).userId);
        // the saved user's age, as the Health tab shows it, from the birthday given
        assertEquals(com.rentaria.util.date.DateUtils.getAge(com.rentaria.util.date.DateUtils.parse("1980-05-01", "yyyy-MM-dd")), SPUtils.getUserInfo(app).age);
        // The token the server issued must also be saved under the Access-token key in the
        // other_file preferences.
        assertEquals(stored.get("accessToken").getAsString(), SPUtils.getDatas(app, "other_file", 0, "Access-token"));
    }

    @Test
    public void aWrongCodeStaysOnTheFirstStepAndARegisteredPhoneIsRefused() throws Exception {
        Activity screen = open();
        String code = sendCode(screen, "13800000001");
        // Picks a code that can never match: 1111 if the server sent 0000, otherwise 0000.
        type(screen, R.id.et_code, code.equals("0000") ? "1111" : "0000");
        type(screen, R.id.et_pwd, "abc123");
        screen.findViewById(R.id.btn_next).performClick();
        // Both the toast and the still-visible first step are asserted straight after the click,
        // so the refusal has to happen on the same pass.
        assertEquals(app.getString(R.string.tv_r_input_validate_code_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.line_first).getVisibility());

        // Retyping the right code moves the flow on. The phone already has an account on the
        // server, so the refusal comes only at the final submit.
        type(screen, R.id.et_code, code);
        screen.findViewById(R.id.btn_next).performClick();
        type(screen, R.id.et_real_name, "张明");
        type(screen, R.id.tv_sex, "男");
        type(screen, R.id.tv_birthday, "1970-01-01");
        screen.findViewById(R.id.btn_register).performClick();
        // Waits for the server's refusal toast, then checks that nothing was queued and no user
        // info was saved.
        StubServerRule.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LoginTestUsers.nextScreen(app));
        assertNull(SPUtils.getUserInfo(app));
    }
}
