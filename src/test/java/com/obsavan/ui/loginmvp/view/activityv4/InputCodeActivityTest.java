/*
 * Tests InputCodeActivity_, the SMS-code login screen, which requests a code as soon as it opens.
 * open receives the number of codes already stored for the phone and waits until that count grows,
 * so the test knows a fresh code was sent. sentCode reads the newest code, and type spreads it one
 * character per box over the code input. A known phone logs in and opens home, an unknown phone is
 * sent on to registration with its phone and code in the Intent, and a wrong code leaves no next
 * screen and no saved user.
 */
package com.obsavan.ui.loginmvp.view.activityv4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obsavan.R;
import com.obsavan.ui.loginmvp.LoginTestUsers;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp_;
import com.obsavan.ui.loginmvp.view.activity.RegisterActivityMvpV2_;
import com.rentaria.util.sp.SPUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** SMS-code login: the code sent to the phone, typed into the four boxes. */
@RunWith(RobolectricTestRunner.class)
public class InputCodeActivityTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the screen as the login entry does and waits for the code the stand-in sent. */
    private Activity open(String phone, int codesBefore) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putSerializable("phone", phone);
        Navigator.toCodeLogin(app, bundle);
        Activity screen = Robolectric.buildActivity(InputCodeActivity_.class, LoginTestUsers.nextScreen(app)).setup().get();
        // codesBefore is counted by the caller before the screen opens. Waiting for the count to
        // pass it skips codes left by earlier tests on the class-wide server.
        StubServerRule.await(() -> SERVER.get().store.where("validcodes", "tel", phone).size() > codesBefore);
        return screen;
    }

    private String sentCode(String phone) {
        List<JsonObject> codes = SERVER.get().store.where("validcodes", "tel", phone);
        // Codes are appended, so the last one for the phone is the newest.
        return codes.get(codes.size() - 1).get("code").getAsString();
    }

    private static void type(Activity screen, String code) {
        // Each child of the anv view holds its EditText as its first child. A code of length n
        // fills only the first n boxes, from left to right.
        ViewGroup boxes = (ViewGroup) screen.findViewById(R.id.anv);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) ((ViewGroup) boxes.getChildAt(i)).getChildAt(0)).setText(code.substring(i, i + 1));
        }
    }

    private int codes(String phone) {
        return SERVER.get().store.where("validcodes", "tel", phone).size();
    }

    @Test
    public void theSentCodeLogsInAndOpensHome() throws Exception {
        Activity screen = open("13800000001", codes("13800000001"));
        // Waits until the title shows the phone number, so the screen has settled before the code
        // is typed.
        StubServerRule.await(() -> ((android.widget.TextView) screen.findViewById(R.id.tv_send_code_title)).getText().toString().contains("13800000001"));
        // No button is tapped: filling the boxes is enough to start the login.
        type(screen, sentCode("13800000001"));
        assertEquals(HomeActivityMvp_.class.getName(), LoginTestUsers.awaitNextScreen(app).getComponent().getClassName());
        assertEquals("u1001", SPUtils.getUserInfo(app).userId);
    }

    @Test
    public void anUnregisteredPhoneGoesOnToRegisterWithItsCode() throws Exception {
        String phone = "13700000077";
        Activity screen = open(phone, codes(phone));
        String code = sentCode(phone);
        type(screen, code);
        Intent register = LoginTestUsers.awaitNextScreen(app);
        assertEquals(RegisterActivityMvpV2_.class.getName(), register.getComponent().getClassName());
        // The register Intent carries code_register set to true plus the phone and the code. The
        // form below is therefore filled without requesting a code of its own.
        assertEquals(true, register.getSerializableExtra("code_register"));
        assertEquals(phone, register.getStringExtra("code_register_tel"));
        assertEquals(code, register.getStringExtra("code_register_code"));

        // Only the password and the personal details are typed here; the phone comes from the
        // Intent.
        Activity form = Robolectric.buildActivity(RegisterActivityMvpV2_.class, register).setup().get();
        ((TextView) form.findViewById(R.id.et_password)).setText("abc123");
        ((TextView) form.findViewById(R.id.et_real_name)).setText("王五");
        ((TextView) form.findViewById(R.id.tv_sex)).setText("男");
        ((TextView) form.findViewById(R.id.tv_birthday)).setText("1975-03-02");
        form.findViewById(R.id.btn_register).performClick();
        assertEquals(HomeActivityMvp_.class.getName(), LoginTestUsers.awaitNextScreen(app).getComponent().getClassName());
        assertEquals(phone, SPUtils.getUserInfo(app).account);
        assertEquals("abc123", SPUtils.getUserInfo(app).pwd);
    }

    @Test
    public void aWrongCodeIsToldAndStays() throws Exception {
        Activity screen = open("13800000001", codes("13800000001"));
        String code = sentCode("13800000001");
        // Types 1111 if the real code is 0000, otherwise 0000, so the code never matches.
        type(screen, code.equals("0000") ? "1111" : "0000");
        // Waits for the error toast, then checks that nothing was queued and no user info was
        // saved.
        StubServerRule.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LoginTestUsers.nextScreen(app));
        assertNull(SPUtils.getUserInfo(app));
    }
}
