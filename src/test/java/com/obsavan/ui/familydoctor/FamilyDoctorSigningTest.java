/*
 * Follows signing with a family doctor under Robolectric against a stub server: the signing form,
 * a package's detail page, and the agreement web page with its payment. signingForm builds the
 * form for doctor d2 in team t1 and waits for the packages and the prefilled name. It then types
 * an address and picks a people kind through the dialog, leaving only the ID card to each test.
 * The agreement page is driven without running its script: page looks up the object the screen
 * registered as NATIVE and calls its methods by reflection, as the page's script would.
 */
package com.obsavan.ui.familydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.appointmentmvp.SignedIn;
import com.obsavan.ui.chronicdiseaseservicemvp.view.activity.SignSuccessActivity_;
import com.obsavan.ui.familydoctor.entity.FDSignParam;
import com.obsavan.ui.familydoctor.entity.FamilyDocInfo;
import com.obsavan.ui.familydoctor.view.activity.FamilyDocInputInfoActivityMvp_;
import com.obsavan.ui.familydoctor.view.activity.FamilyDocServiceDetailActivity_;
import com.obsavan.ui.familydoctor.view.activity.FamilyDocSignActivity_;
import com.obsavan.ui.paymvp.view.activity.PayActivityMvp_;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** Signing with a family doctor: a service package, the signing form, the agreement page and its payment. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDoctorSigningTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Reads the text of a TextView on the activity; a missing id ends in a NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The signing form as a team member's sign button opens it (openDoctorConsult). */
    private Activity signingForm() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        // The extras a team member's sign button passes, with the doctor's name added.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyDocInputInfoActivityMvp_.class)
                .putExtra("INTENT_DOC_ID", "d2").putExtra("INTENT_DOC_NAME", "王芳").putExtra("INTENT_TEAM_ID", "t1");
        final Activity form = Robolectric.buildActivity(FamilyDocInputInfoActivityMvp_.class, intent).setup().get();
        final RecyclerView services = (RecyclerView) form.findViewById(R.id.rcv_family_doc);
        // Waits for both the package list and the real name, which the form fills from the
        // signed-in user; the steps after it need both.
        StubServerRule.await(() -> services.getAdapter() != null && text(form, R.id.tv_real_name).length() > 0);
        ((EditText) form.findViewById(R.id.tv_address)).setText("东城大街 8 号");
        // Opens the people-kind chooser; its positive button accepts the preselected kind, which
        // the first test reads back as 普通人群.
        form.findViewById(R.id.rl_kind).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the choice is bound before the form is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void theFilledFormGoesToTheAgreementWithTheChosenService() throws Exception {
        Activity form = signingForm();
        assertEquals("张明", text(form, R.id.tv_real_name));
        assertEquals("普通人群", text(form, R.id.tv_people_kind));
        // Tapping a package's name opens the package detail.
        com.obsavan.ui.appointmentservice.LoggedIn.tap(SignedIn.row((RecyclerView) form.findViewById(R.id.rcv_family_doc), 0), R.id.tv_service_name);
        assertEquals(FamilyDocServiceDetailActivity_.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        ((EditText) form.findViewById(R.id.tv_id_card)).setText("11010519491231002X");
        form.findViewById(R.id.btn_next).performClick();
        // A valid ID card lets Next start the agreement screen, with everything carried in one
        // FDSignParam.
        Intent sign = shadowOf(form).getNextStartedActivity();
        assertEquals(FamilyDocSignActivity_.class.getName(), sign.getComponent().getClassName());
        FDSignParam param = (FDSignParam) sign.getSerializableExtra("INTENT_FD_PARAM");
        assertEquals("11010519491231002X", param.getSignUser().getUserIdcard());
        // The service is fs1, the package in the first row.
        assertEquals("fs1", param.getSelectDoc().getServiceId());
        assertEquals("d2", param.getSelectDoc().getDocId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onlyThePackageChosenLastShowsTheTick() throws Exception {
        Activity form = signingForm();
        assertFalse(form.findViewById(R.id.tv_null).isShown()); // no 暂无数据 beside the packages
        RecyclerView services = (RecyclerView) form.findViewById(R.id.rcv_family_doc);
        // Captured before any tap, as the look of an unchosen box.
        Bitmap untouched = tick(SignedIn.row(services, 1));
        com.obsavan.ui.appointmentservice.LoggedIn.tap(SignedIn.row(services, 1), R.id.cb_choice);
        com.obsavan.ui.appointmentservice.LoggedIn.tap(SignedIn.row(services, 0), R.id.cb_choice);
        // Choosing row 0 after row 1 returns row 1 to the unchosen look, while row 0 now differs
        // from it.
        assertTrue(tick(SignedIn.row(services, 1)).sameAs(untouched));
        assertFalse(tick(SignedIn.row(services, 0)).sameAs(untouched));
    }

    /** The row's choice box as drawn. */
    private static Bitmap tick(View row) {
        // Draws the box's drawable rather than the view, so the picture follows only the
        // drawable's current state.
        Drawable box = ((CompoundButton) row.findViewById(R.id.cb_choice)).getButtonDrawable();
        Bitmap drawn = Bitmap.createBitmap(box.getIntrinsicWidth(), box.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        // Without bounds the drawable would draw into an empty rectangle, and every bitmap would
        // look alike.
        box.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        box.draw(new Canvas(drawn));
        return drawn;
    }

    @Test
    public void aWrongIdCardIsRefused() throws Exception {
        Activity form = signingForm();
        ((EditText) form.findViewById(R.id.tv_id_card)).setText("110105194912310021");
        form.findViewById(R.id.btn_next).performClick();
        assertEquals(form.getString(R.string.tv_please_input_right_id_card), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aPaidPackageShowsItsPriceAndLeadsToTheSigningForm() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        // The doctor as the package detail receives it, passed whole as a serializable extra.
        FamilyDocInfo doctor = new FamilyDocInfo("d2", "h2", "王芳");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyDocServiceDetailActivity_.class)
                .putExtra("INTENT_SERVICE_ID", "fs2").putExtra("INTENT_SERVICE_NAME", "慢病管理服务包")
                .putExtra("INTENT_TEAM_ID", "t1").putExtra("INTENT_DOC_INFO", doctor);
        final Activity detail = Robolectric.buildActivity(FamilyDocServiceDetailActivity_.class, intent).setup().get();
        // Waits for the price, which is bound from the package reply.
        StubServerRule.await(() -> text(detail, R.id.tv_money).length() > 0);
        assertEquals("120.0元/年", text(detail, R.id.tv_money));
        // A paid package's free label reads as not free, and that same label is the button to the
        // form.
        assertEquals(detail.getString(R.string.not_free_appointment), text(detail, R.id.tv_free));
        // The web content is the service page under the configured server URL.
        assertEquals(detail.getString(R.string.server_url) + "medcare/dest/client/service/serviceUser.html",
                shadowOf((WebView) detail.findViewById(R.id.wv_content)).getLastLoadedUrl());

        detail.findViewById(R.id.tv_free).performClick();
        Intent form = shadowOf(detail).getNextStartedActivity();
        assertEquals(FamilyDocInputInfoActivityMvp_.class.getName(), form.getComponent().getClassName());
        // The form receives the package id fs2, and the doctor id taken from the doctor object.
        assertEquals("fs2", form.getStringExtra("INTENT_SERVICE_ID"));
        assertEquals("d2", form.getStringExtra("INTENT_DOC_ID"));
    }

    /** The agreement page's own script calls these methods of the object the screen hands it as NATIVE. */
    private static Object page(Activity sign, String method, Object... args) throws Exception {
        WebView web = (WebView) sign.findViewById(R.id.wv_content);
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null); // the page that calls
        // The bridge is looked up by the name the screen registered it under.
        Object bridge = shadowOf(web).getJavascriptInterface("NATIVE");
        // Declared methods are matched by name only, so the first method with that name is called,
        // and args must fit its parameters.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                // setAccessible lets the call through even when the bridge class or method is not
                // public.
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        // Thrown when the bridge has no method of that name.
        throw new NoSuchMethodException(method);
    }

    @Test
    public void theAgreementPageSignsAndAPaidOrderGoesToPaymentAFreeOneToSuccess() throws Exception {
        Activity form = signingForm();
        ((EditText) form.findViewById(R.id.tv_id_card)).setText("11010519491231002X");
        form.findViewById(R.id.btn_next).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        // Built from the intent the form started, so the agreement screen gets the FDSignParam
        // filled above.
        Activity sign = Robolectric.buildActivity(FamilyDocSignActivity_.class, intent).setup().get();
        assertEquals(sign.getString(R.string.server_url) + "medcare/dest/client/fdSignWX/serviceAgreeMobile.html",
                shadowOf((WebView) sign.findViewById(R.id.wv_content)).getLastLoadedUrl());

        // call returns a JSON string that hands the page the session token and the user info from
        // the form.
        JsonObject handed = JsonParser.parseString((String) page(sign, "call")).getAsJsonObject();
        assertEquals(SignedIn.token(), handed.get("token").getAsString());
        assertEquals("11010519491231002X", handed.getAsJsonObject("userInfo").get("userIdcard").getAsString());

        // A total price of 120.0 makes the order a paid one, so the screen starts payment with the
        // order number.
        page(sign, "PushPayVC", "{\"orderNo\":\"F2001\",\"serviceName\":\"慢病管理服务包\",\"totalPrice\":120.0}");
        // Runs the main looper so any work the handler posted there is done before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = shadowOf(sign).getNextStartedActivity();
        assertEquals(PayActivityMvp_.class.getName(), pay.getComponent().getClassName());
        assertEquals("F2001", pay.getStringExtra("orderNo"));
        assertEquals("form_family_doctor", pay.getStringExtra("TYPE_FROM"));

        // A total price of 0 skips payment and starts the success screen, titled with the service
        // name.
        page(sign, "PushPayVC", "{\"orderNo\":\"F2002\",\"serviceName\":\"基础签约服务包\",\"totalPrice\":0}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent success = shadowOf(sign).getNextStartedActivity();
        assertEquals(SignSuccessActivity_.class.getName(), success.getComponent().getClassName());
        assertEquals("基础签约服务包", success.getStringExtra("title"));
        // The agreement screen stays open after both orders.
        assertTrue(!sign.isFinishing());
    }
}
