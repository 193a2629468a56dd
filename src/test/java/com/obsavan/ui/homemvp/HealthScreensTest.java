/*
 * Robolectric tests for the health-data screens, most of which are WebView pages that talk to the
 * app through a JavaScript bridge named "NATIVE". Each test signs in, opens a screen through
 * Navigator and starts the resulting activity with next. For web screens, it checks the loaded
 * page path and then calls bridge methods with callBridge, as the page's script would. The call
 * method returns a JSON string of what the app hands to the page. Save methods are expected to set
 * result code 20 or finish the screen. Two further tests cover the self-test list and the basic
 * profile form, whose saved values are read back from the stub server's store.
 */
package com.obsavan.ui.homemvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.homemvp.view.activity.HealthDataAddDataActivity_;
import com.obsavan.ui.homemvp.view.activity.HealthDataInfoActivity;
import com.obsavan.ui.homemvp.view.activity.HealthDataTargetSettingActivity_;
import com.obsavan.ui.homemvp.view.activity.HealthTestActivity_;
import com.rentaria.base.entityv1.User;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class HealthScreensTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the Activity of the next intent the app started. */
    static Activity next(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls the page's NATIVE bridge as the page's script does, with String arguments. */
    static Object callBridge(WebView webView, String method, String... args) throws Exception {
        ShadowWebView web = shadowOf(webView);
        // When a WebViewClient is set, its onPageStarted runs for the last loaded URL first, so
        // any setup it does is in place before the bridge is used.
        if (web.getWebViewClient() != null) {
            web.getWebViewClient().onPageStarted(webView, web.getLastLoadedUrl(), null);
        }
        Object bridge = web.getJavascriptInterface("NATIVE");
        // Every parameter is typed as String, so getMethod finds the public method with exactly
        // that many String parameters. Otherwise it throws NoSuchMethodException.
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        // setAccessible is needed when the bridge class itself is not public. Without it, invoking
        // even a public method throws IllegalAccessException.
        m.setAccessible(true);
        // Casting to Object[] spreads args into separate arguments instead of passing the array as
        // a single argument.
        return m.invoke(bridge, (Object[]) args);
    }

    @Test
    public void healthRecordLoadsTheChartPageAndAddingDataReturnsToIt() throws Exception {
        User user = SignedIn.login();
        Navigator.toHealthRecord(app, null);
        Activity record = next(app);
        StubServerRule.await(() -> true);
        WebView chart = record.findViewById(R.id.wv_content);
        assertTrue(shadowOf(chart).getLastLoadedUrl().endsWith("medcare/dest/client/newHealthEnter/showDataMotion.html"));
        assertTrue(((TextView) record.findViewById(R.id.tv_title)).getText().toString().contains(user.realName));
        // None of these views may show on the record screen.
        for (int unbound : new int[] {R.id.bt_add_data, R.id.tv_edit, R.id.tv_name, R.id.btn_left, R.id.btn_right, R.id.tv_back, R.id.tv_start}) {
            assertEquals(View.GONE, record.findViewById(unbound).getVisibility());
        }

        record.findViewById(R.id.btn_record_new_data).performClick();
        Activity add = next(app);
        assertTrue(add instanceof HealthDataAddDataActivity_);
        WebView form = add.findViewById(R.id.wv_content);
        assertTrue(shadowOf(form).getLastLoadedUrl().endsWith("medcare/dest/client/newHealthEnter/index.html"));
        // call returns a JSON string carrying the signed-in user's id and access token.
        JsonObject handed = JsonParser.parseString((String) callBridge(form, "call")).getAsJsonObject();
        assertEquals(user.userId, handed.get("userId").getAsString());
        assertEquals(user.accessToken, handed.get("token").getAsString());

        // The static flag is cleared first, so the final assertion proves that addSave set it.
        HealthDataInfoActivity.needRefresh = false;
        callBridge(form, "addSave");
        StubServerRule.await(() -> true);
        assertEquals(20, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        assertTrue(HealthDataInfoActivity.needRefresh);
    }

    @Test
    public void fullTableRowIsEditedOnTheEntryPage() throws Exception {
        SignedIn.login();
        Bundle bundle = new Bundle();
        bundle.putString("quotaId", "q_bp");
        bundle.putString("quotaName", "血压");
        Navigator.goHealthDataSeeAll(app, bundle);
        Activity table = next(app);
        WebView page = table.findViewById(R.id.wv_content);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("medcare/dest/client/newHealthEnter/fullScreen.html"));
        assertEquals("q_bp", JsonParser.parseString((String) callBridge(page, "call")).getAsJsonObject().get("quotaId").getAsString());

        // modifyTbale, spelled as the bridge method is named, takes the row's JSON and opens the
        // entry form.
        callBridge(page, "modifyTbale", "{\"id\":\"r1\"}");
        Activity edit = next(app);
        WebView form = edit.findViewById(R.id.wv_content);
        JsonObject handed = JsonParser.parseString((String) callBridge(form, "call")).getAsJsonObject();
        // The form receives the row JSON unchanged as ext, with plus set to "1".
        assertEquals("{\"id\":\"r1\"}", handed.get("ext").getAsString());
        assertEquals("1", handed.get("plus").getAsString());
        callBridge(form, "addSave");
        StubServerRule.await(() -> true);
        assertEquals(20, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void targetSettingPageSavesAndCloses() throws Exception {
        User user = SignedIn.login();
        Bundle bundle = new Bundle();
        bundle.putSerializable("memberId", user.userId);
        Navigator.goHealthDataSetting(app, bundle);
        Activity target = next(app);
        assertTrue(target instanceof HealthDataTargetSettingActivity_);
        WebView page = target.findViewById(R.id.wv_content);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("medcare/dest/client/newHealthEnter/setTarget.html"));
        assertTrue(((String) callBridge(page, "call")).contains(user.userId));
        callBridge(page, "showSave");
        StubServerRule.await(() -> true);
        assertTrue(target.isFinishing());
    }

    @Test
    public void selfTestListOpensTheCalculator() throws Exception {
        SignedIn.login();
        Navigator.openHealthTest(app);
        Activity tools = next(app);
        RecyclerView list = tools.findViewById(R.id.rv_content);
        StubServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Measuring with 0 specs means UNSPECIFIED in both directions. The layout that follows
        // gives row 0 a view holder.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        String name = ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString();
        assertNotEquals("", name);
        row.itemView.performClick();
        Activity test = next(app);
        assertTrue(test instanceof HealthTestActivity_);
        assertEquals(name, ((TextView) test.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shadowOf((WebView) test.findViewById(R.id.wv_content)).getLastLoadedUrl().endsWith("medCalculation/index.html"));
    }

    @Test
    public void basicProfileIsSavedAndReadBack() throws Exception {
        User user = SignedIn.login();
        // a smoking choice made on the profile (code 4 = the fourth entry of the list)
        JsonObject stored = SERVER.get().store.find("users", "userId", user.userId);
        stored.addProperty("smoking", 4);
        Navigator.openBaseInfo(app, new Bundle());
        Activity form = next(app);
        // the stored profile fills the form first (it tags the smoking field with its code)
        StubServerRule.await(() -> form.findViewById(R.id.tv_smoking_history).getTag() != null);
        assertEquals("一天10-19支", ((TextView) form.findViewById(R.id.tv_smoking_history)).getText().toString());
        for (int id : new int[]{R.id.tv_height, R.id.tv_weight, R.id.tv_waistline}) {
            // Each field's picker is confirmed with whatever it shows first. For height, that
            // results in 150.5.
            form.findViewById(id).performClick();
            form.findViewById(R.id.btn_confirm).performClick();
        }
        String height = ((TextView) form.findViewById(R.id.tv_height)).getText().toString();
        assertEquals("150.5", height);
        form.findViewById(R.id.btn_save).performClick();
        StubServerRule.await(form::isFinishing);

        Navigator.openBaseInfo(app, new Bundle());
        Activity again = next(app);
        TextView shown = again.findViewById(R.id.tv_height);
        // The second form fills in after loading, so the test waits until the height text is
        // present.
        StubServerRule.await(() -> shown.getText().length() > 0);
        assertEquals("150.5", shown.getText().toString());
        assertEquals("50.5", ((TextView) again.findViewById(R.id.tv_weight)).getText().toString());
        // The smoking code read from stored is still 4 after the save.
        assertEquals(4, stored.get("smoking").getAsInt());
    }
}
