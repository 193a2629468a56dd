/*
 * Exercises the ACS section: the ACS tab on Home with its record cards, the follow-up form page,
 * record lists chosen by title, doctor's advice and the health guide. Tests write records straight
 * into the stub server's store (acsRecords, acsAdvice) for the signed-in user. They then open
 * screens through Navigator and next(), which builds the activity that was queued first. Lists
 * fill asynchronously, so filled() polls until the adapter has rows, then measures and lays the
 * RecyclerView out by hand so its child views exist for lookups and clicks.
 */
package com.obsavan.ui.acs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.WebActivity_;
import com.obsavan.ui.acs.view.activity.EvaluationAndFollowUpActivity_;
import com.obsavan.ui.acs.view.activity.FollowUpTableWebActivity_;
import com.obsavan.ui.acs.view.activity.HealthGuideActivity_;
import com.obsavan.ui.acs.view.activity.TreatDeviceActivity_;
import com.obsavan.ui.acs.view.fragment.AcsFragment;
import com.obsavan.ui.homemvp.SignedIn;
import com.obsavan.ui.homemvp.view.activity.HomeActivityMvp_;
import com.rentaria.base.entityv1.User;
import com.rentaria.util.sp.SPUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AcsScreensTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Instance fields are initialised per test, after that test's application has been set up.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity next() throws Exception {
        // Navigator calls only queue intents; this takes the oldest unread one and runs its
        // activity through setup.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // asSubclass throws ClassCastException if the queued component is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static RecyclerView filled(RecyclerView list) throws Exception {
        // Answers arrive from network threads, so the main looper runs until at least one row is
        // bound or 10 s pass.
        StubServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Nothing lays out a list that has no window, and a RecyclerView creates no child views
        // until it is laid out. 480 by 3000 px leaves room for several rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list;
    }

    /** A follow-up record as the doctor's side stores it for the user. */
    private String followUpRecord(User user) {
        JsonObject record = JsonParser.parseString("{\"recordType\":\"AFTERDISCHARGE_FLOWUP\",\"recordAddUserId\":\"d1\","
                + "\"recordAddUser\":{\"name\":\"李医生\",\"hospName\":\"市人民医院\",\"section\":\"心内科\",\"jobTitle\":\"主任医师\"},"
                + "\"recordContent\":{\"time\":\"2026-12-01\",\"period\":3}}").getAsJsonObject();
        record.addProperty("recordTargetUserId", user.userId);
        // The id returned here is the one the store holds for the inserted row.
        return SERVER.get().store.insert("acsRecords", record).get("id").getAsString();
    }

    /** The ACS tab's record list, after the doctor's side wrote the user a record of that type and content. */
    private RecyclerView acsTabWith(String type, String content) throws Exception {
        // Each call signs in and adds one record of the given type; the remaining fields match
        // followUpRecord, so the card has a doctor and a hospital to show.
        User user = SignedIn.login();
        JsonObject record = JsonParser.parseString("{\"recordType\":\"" + type + "\",\"recordAddUserId\":\"d1\","
                + "\"recordAddUser\":{\"name\":\"李医生\",\"hospName\":\"市人民医院\",\"section\":\"心内科\",\"jobTitle\":\"主任医师\"},"
                + "\"recordContent\":" + content + "}").getAsJsonObject();
        record.addProperty("recordTargetUserId", user.userId);
        SERVER.get().store.insert("acsRecords", record);
        return filled(openAcsTab().findViewById(R.id.rvs_acs));
    }

    /** The ACS tab as the user opens it from Home with ACS turned on. */
    private View openAcsTab() throws Exception {
        // The ACS status is saved before Home is built so that it is already in place when Home
        // starts.
        SPUtils.saveACSStatus(app, "1");
        Navigator.toMain(app, null);
        HomeActivityMvp_ home = (HomeActivityMvp_) next();
        ((BottomNavigationView) home.findViewById(R.id.bnv_home)).setSelectedItemId(R.id.item_acs);
        View tab = null;
        // The loop keeps the view of the last AcsFragment found and returns null if there is none,
        // which a later findViewById would hit as a NullPointerException.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            tab = f instanceof AcsFragment ? f.getView() : tab;
        }
        return tab;
    }

    @Test
    public void acsTabListsTheFollowUpAndOpensItsForm() throws Exception {
        User user = SignedIn.login();
        followUpRecord(user);
        String recordId = null; // the first follow-up of the user's records, as the list shows them
        // The seed data may already hold records for this user, so the expected id is the first
        // follow-up in store order, not necessarily the one just added.
        for (JsonObject r : SERVER.get().store.where("acsRecords", "recordTargetUserId", user.userId)) {
            recordId = recordId == null && "AFTERDISCHARGE_FLOWUP".equals(r.get("recordType").getAsString()) ? r.get("id").getAsString() : recordId;
        }
        View tab = openAcsTab();
        RecyclerView records = filled(tab.findViewById(R.id.rvs_acs));
        assertEquals(View.GONE, tab.findViewById(R.id.rl_none_data).getVisibility());
        View followUp = null;
        // Only follow-up cards contain tv_follow_up_detail, so the first child that has it is the
        // one clicked.
        for (int i = 0; followUp == null && i < records.getChildCount(); i++) {
            followUp = records.getChildAt(i).findViewById(R.id.tv_follow_up_detail);
        }
        followUp.performClick();
        Activity form = next();
        assertTrue(form instanceof FollowUpTableWebActivity_);
        assertEquals(recordId, form.getIntent().getSerializableExtra("record_id"));
        assertEquals(true, form.getIntent().getSerializableExtra("is_follow_up"));
        // The form page is recognised by the path in its loaded URL; the two extras tell it which
        // record to load and that it is a follow-up.
        assertTrue(shadowOf((WebView) form.findViewById(R.id.wv_content)).getLastLoadedUrl().contains("followVisit/ACSIndex.html"));

        tab.findViewById(R.id.tv_treat_device).performClick();
        assertEquals(TreatDeviceActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.tv_health_guide).performClick();
        assertEquals(HealthGuideActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void operationRecordOpensTheCaseFormAndOnlyItsOwnPageGetsTheUser() throws Exception {
        RecyclerView records = acsTabWith("OPERATION_INFO", "{\"id\":\"op-1\",\"operationName\":\"冠脉支架植入\",\"operationTime\":\"2026-11-20\",\"docName\":\"李医生\"}");
        View operation = null;
        for (int i = 0; i < records.getChildCount(); i++) {
            TextView content = records.getChildAt(i).findViewById(R.id.tv_evaluation_content);
            // The operation card is found by the operation name it shows; the last match wins, and
            // null means no card showed that name.
            operation = content != null && "冠脉支架植入".equals(content.getText().toString()) ? records.getChildAt(i) : operation;
        }
        operation.findViewById(R.id.tv_evaluation_detail).performClick();
        Activity form = next();
        WebView page = form.findViewById(R.id.wv_content);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("medcare/src/client/corInterDetail/enterCase.html"));
        assertEquals(app.getString(R.string.acs_operation_info), ((TextView) form.findViewById(R.id.tv_title)).getText().toString());

        // NATIVE is the name under which the page's JavaScript reaches the app; call is invoked
        // reflectively on whatever class was registered under that name.
        Object bridge = shadowOf(page).getJavascriptInterface("NATIVE");
        java.lang.reflect.Method call = bridge.getClass().getMethod("call");
        call.setAccessible(true);
        // Starting a page at the form's own URL lets the bridge hand out the record, whose JSON
        // carries the content id op-1.
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        assertEquals("op-1", JsonParser.parseString((String) call.invoke(bridge)).getAsJsonObject().get("id").getAsString());
        // After the page starts at another host with the same file name, the bridge returns null,
        // so the record reaches only the form's own page.
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://example.org/enterCase.html", null);
        assertEquals(null, call.invoke(bridge));
    }

    @Test
    public void anOnsetCardNamesEachValueAndItsBlankReadsOnTheCard() throws Exception {
        // pulse is an empty string, so its row should show the not-filled placeholder instead of a
        // value with a unit.
        RecyclerView records = acsTabWith("ONSET_INFO", "{\"time\":\"2026-12-01 08:00\",\"bloodPressure\":\"150/90\",\"pulse\":\"\",\"breathe\":\"20\",\"heartRate\":\"96\",\"vitalSigns\":\"清醒\"}");
        View card = null;
        for (int i = 0; i < records.getChildCount(); i++) {
            card = records.getChildAt(i).findViewById(R.id.tv_pulse) != null ? records.getChildAt(i) : card;
        }
        int[] values = {R.id.tv_blood_pressure, R.id.tv_pulse, R.id.tv_breathe, R.id.tv_heart_rate};
        // Filled values gain a unit suffix, for example 150/90 becomes 150/90mmHg and 20 gets the
        // per-minute suffix, while the empty pulse shows the placeholder.
        String[][] shown = {{"血压", "150/90mmHg"}, {"脉搏", "未填写"}, {"呼吸", "20/分钟"}, {"心率", "96/分钟"}};
        for (int i = 0; i < values.length; i++) {
            TextView value = card.findViewById(values[i]);
            assertEquals(shown[i][1], value.getText().toString());
            // Each label is expected as the first child of its value's parent layout.
            assertEquals(shown[i][0], ((TextView) ((android.view.ViewGroup) value.getParent()).getChildAt(0)).getText().toString()); // named beside it
        }
        int blank = ((TextView) card.findViewById(R.id.tv_pulse)).getCurrentTextColor();
        // 4.5 is the WCAG AA contrast ratio for normal text.
        assertTrue(com.obsavan.ui.appointmentservice.LoggedIn.contrast(blank, android.graphics.Color.WHITE) >= 4.5); // 未填写 reads on the white card
    }

    @Test
    public void followUpListShowsOnlyFollowUps() throws Exception {
        User user = SignedIn.login();
        followUpRecord(user);
        Bundle bundle = new Bundle();
        // The title passed to the list decides which record type it shows.
        bundle.putSerializable("title", app.getString(R.string.regular_follow_up));
        Navigator.goAcsRecordActivity(app, bundle);
        Activity list = next();
        assertTrue(list instanceof EvaluationAndFollowUpActivity_);
        assertEquals(app.getString(R.string.regular_follow_up), ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = filled(list.findViewById(R.id.rv_content));
        // The follow-up record's period of 3 is expected to read as the
        // three-months-after-discharge label.
        assertEquals("出院后三个月", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_period)).getText().toString());

        bundle.putSerializable("title", app.getString(R.string.risk_evaluation));
        Navigator.goAcsRecordActivity(app, bundle);
        Activity risks = next();
        // A condition that is already true makes await idle the main looper once and return; it
        // does not wait for a network answer.
        StubServerRule.await(() -> true);
        assertEquals(View.VISIBLE, risks.findViewById(R.id.rl_none_data).getVisibility());
        // The empty view's first child shows its no-data wording as a hint, not as text.
        assertEquals("暂无数据", ((TextView) ((android.view.ViewGroup) risks.findViewById(R.id.rl_none_data)).getChildAt(0)).getHint().toString());

        // A new follow-up is inserted and then relabelled in the store as a pre-discharge risk
        // assessment, so the risk list now has one row.
        SERVER.get().store.find("acsRecords", "id", followUpRecord(user)).addProperty("recordType", "BEFORE_DISCHARGE_RISK_ASSESSMENT");
        Navigator.goAcsRecordActivity(app, bundle);
        View risk = filled(next().findViewById(R.id.rv_content)).getChildAt(0);
        assertEquals("评估详情", ((TextView) risk.findViewById(R.id.tv_evaluation_detail)).getText().toString()); // as on the ACS tab's card
        for (int unbound : new int[] {R.id.tv_item_title, R.id.tv_evaluation_time_title, R.id.tv_evaluation_content_title}) {
            TextView shown = risk.findViewById(unbound);
            // Text and hint are joined, so either one being non-empty fails the check; a null hint
            // counts as empty.
            assertEquals("", shown.getText().toString() + (shown.getHint() == null ? "" : shown.getHint())); // no made-up word
        }
    }

    @Test
    public void doctorsAdviceIsSortedIntoItsSections() throws Exception {
        User user = SignedIn.login();
        // A STATINS entry is expected to land in the statins list alone, while the anti-platelet
        // section stays hidden and the no-data view stays gone.
        JsonObject advice = JsonParser.parseString("{\"category\":\"STATINS\",\"createDate\":\"2026-12-01\","
                + "\"hospitalUser\":{\"name\":\"李医生\"},\"clientUserCauseLogsMedicalList\":[{\"medName\":\"阿托伐他汀\",\"dose\":\"20\",\"unit\":\"mg\",\"frequency\":\"每日一次\",\"method\":\"口服\",\"status\":1}]}").getAsJsonObject();
        advice.addProperty("userId", user.userId);
        SERVER.get().store.insert("acsAdvice", advice);
        Navigator.goTreatDeviceActivity(app, null);
        Activity device = next();
        RecyclerView statins = filled(device.findViewById(R.id.rvs_acs_statins));
        assertEquals(1, statins.getAdapter().getItemCount());
        assertEquals(View.GONE, device.findViewById(R.id.rl_none_data).getVisibility());
        assertEquals(View.GONE, device.findViewById(R.id.ll_acs_anti_platelet).getVisibility());
    }

    @Test
    public void healthGuideListsArticlesThatOpenInTheWebPage() throws Exception {
        SignedIn.login();
        Navigator.goHealthGuideActivity(app, null);
        Activity guide = next();
        RecyclerView articles = filled(guide.findViewById(R.id.rv_content));
        articles.getChildAt(0).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity_.class.getName(), web.getComponent().getClassName());
        // The article opens in the shared web page screen, titled with the health-guide string.
        assertEquals(app.getString(R.string.health_guide), web.getSerializableExtra("web_title"));
    }
}
