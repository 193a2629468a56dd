/*
 * Walks a health service from its detail screen through booking, the success page and the order
 * detail, then cancelling, rating and complaining, all against the class rule's server. Every test
 * logs in first. forget empties the order, collection, comment and complaint tables before and
 * after each test, so the single row R9001 made by order() and the table(...).get(0) reads refer
 * to rows the current test made. Screens are opened by building each activity from the intent the
 * previous screen started, taken through next().
 */
package com.obsavan.ui.appointmentservice;

import static com.obsavan.ui.appointmentservice.LoggedIn.confirmChoice;
import static com.obsavan.ui.appointmentservice.LoggedIn.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.view.activity.CommitSuccessActivity_;
import com.obsavan.ui.appointmentservice.view.activity.ComplainActivity_;
import com.obsavan.ui.appointmentservice.view.activity.OrderDetailActivity_;
import com.obsavan.ui.appointmentservice.view.activity.PublishServiceEvaluateActivity_;
import com.obsavan.ui.appointmentservice.view.activity.ServiceDetailActivity_;
import com.obsavan.ui.appointmentservice.view.activity.SureAppointmentActivity_;
import com.obsavan.widget.RatingBarView;
import com.rentaria.util.sp.SPUtils;
import com.velnezo.im.uikit.activity.TeamMessageActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking a health service: its detail, the booking form, the result page, the order, rating and complaining. */
@RunWith(RobolectricTestRunner.class)
public class ServiceBookingTest {
    /**
     * Shared by all the tests of the class; its store tables are what the assertions read and what
     * forget clears.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
    }

    @Before
    @After
    public void forget() {
        for (String table : new String[]{"serviceOrders", "collections", "serviceComments", "complaints"}) {
            SERVER.get().store.table(table).clear();
        }
    }

    /**
     * Takes and consumes the next started intent from the application shadow, or null when none is
     * queued.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Seeds order R9001 of service s1 for u1001 at price 50 with the given status; the tests pass
     * 1 for an open order and 6 for a finished one. The returned object is watched for the status
     * and fields the server writes back.
     */
    private JsonObject order(int status) {
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "R9001");
        order.addProperty("userId", "u1001");
        order.addProperty("serviceId", "s1");
        order.addProperty("serviceName", "心电图检查");
        order.addProperty("servicePrice", 50);
        order.addProperty("status", status);
        return SERVER.get().store.insert("serviceOrders", order);
    }

    @Test
    public void aServiceIsCollectedBookedAndItsOrderShown() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("service_id", "s1");
        extras.putString("service_NAME", "心电图检查");
        Navigator.openServiceDetail(app, extras);
        // The provider text being filled marks the detail as loaded before its other views are
        // checked.
        Activity detail = open(ServiceDetailActivity_.class, next());
        TextView provider = (TextView) detail.findViewById(R.id.tv_service_subject);
        StubServerRule.await(() -> "市第一人民医院".equals(provider.getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_service_stop).getVisibility());
        // The price 50 shows here with a space after the sign, as ¥ 50.0, unlike ¥50.0 on the
        // order detail.
        assertEquals("¥ 50.0", ((TextView) detail.findViewById(R.id.tv_money)).getText().toString());
        TextView noReviews = (TextView) detail.findViewById(R.id.tv_no_evaluation); // s1 has no reviews yet
        assertTrue(noReviews.isShown() && noReviews.getText().length() == 0);
        assertEquals("暂无评价", noReviews.getHint().toString());
        for (int checkOnly : new int[] {R.id.btn_refresh, R.id.btn_next, R.id.iv_process_1_3, R.id.tv_status, R.id.tv_pay_money_address, R.id.tv_wramprompt}) {
            assertEquals(View.GONE, detail.findViewById(checkOnly).getVisibility()); // the check / prescription detail's views
        }
        detail.findViewById(R.id.tv_connect_doc).performClick();
        RecyclerView doctors = (RecyclerView) detail.findViewById(R.id.rvs_choose_doctor);
        // The doctor row joins name and phone with two tabs.
        assertEquals("李华\t\t13900000001", ((TextView) LoggedIn.row(doctors, 0).findViewById(R.id.tv_call)).getText().toString());
        // a contact's message button opens the chat team of the user, doctor and service, the same one again
        RecyclerView contacts = (RecyclerView) detail.findViewById(R.id.rvs_service_connect_person);
        String[] teams = new String[2];
        Intent[] chat = new Intent[1];
        for (int i = 0; i < 2; i++) {
            LoggedIn.row(contacts, 0).findViewById(R.id.iv_message).performClick();
            // The await both waits for and keeps the started intent in chat[0], since the lambda
            // can write only into an array element.
            StubServerRule.await(() -> (chat[0] = next()) != null);
            teams[i] = chat[0].getStringExtra("account");
        }
        assertTrue(teams[0] != null && teams[0].equals(teams[1]));
        // the team chat is titled with the service's name
        Activity team = Robolectric.buildActivity(TeamMessageActivity.class, chat[0]).setup().get();
        assertEquals("心电图检查", ((TextView) team.findViewById(R.id.tv_title)).getText().toString());
        // Collecting s1 shows the success toast and adds one row to collections.
        detail.findViewById(R.id.tv_collect).performClick();
        StubServerRule.await(() -> detail.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("s1", SERVER.get().store.table("collections").get(0).get("serviceId").getAsString());

        detail.findViewById(R.id.tv_appointment_immediately).performClick();
        Activity book = open(SureAppointmentActivity_.class, next());
        StubServerRule.await(() -> "心电图检查".equals(((TextView) book.findViewById(R.id.tv_service_name)).getText().toString()));
        assertEquals(book.getString(R.string.rmb) + 50.0, ((TextView) book.findViewById(R.id.tv_money)).getText().toString());
        // The diamond figure is the price times SPUtils.getRate, turned to text by String.valueOf,
        // so the check follows whatever rate is stored.
        assertEquals(String.valueOf(50 * SPUtils.getRate(book)), ((TextView) book.findViewById(R.id.tv_diamond)).getText().toString());
        assertFalse(book.findViewById(R.id.tv_name).isShown()); // the wheel's title stays in its closed panel
        // Committing before a time is picked only shows the choose-time toast.
        book.findViewById(R.id.tv_commit_appointment).performClick();
        assertEquals(book.getString(R.string.please_choose_service_time), ShadowToast.getTextOfLatestToast());

        // a pick tells the places left that day once the booked numbers are in
        StubServerRule.await(() -> {
            // The time picker is reopened and confirmed on each try until the places line shows 10
            // left today, 0 booked and 100 in all; clickText fails the test when the dialog has no
            // 确定 view.
            book.findViewById(R.id.tv_service_time).performClick();
            assertTrue(LoggedIn.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
            return "今日剩余10 已预约人数0 总剩余100".equals(((TextView) book.findViewById(R.id.tv_appointment_num)).getText().toString());
        });
        // The latest toast is still the earlier choose-time one, so picking the time raised no new
        // toast.
        assertEquals(book.getString(R.string.please_choose_service_time), ShadowToast.getTextOfLatestToast());
        book.findViewById(R.id.tv_service_object_sex).performClick();
        // confirmChoice accepts the preselected first entry, which for age gives 1岁.
        confirmChoice();
        book.findViewById(R.id.tv_service_object_age).performClick();
        confirmChoice();
        assertEquals("1岁", ((TextView) book.findViewById(R.id.tv_service_object_age)).getText().toString());
        // This commit stores one order and starts the success page with that order's number.
        book.findViewById(R.id.tv_commit_appointment).performClick();
        Intent[] result = new Intent[1];
        StubServerRule.await(() -> (result[0] = next()) != null);
        assertEquals(CommitSuccessActivity_.class.getName(), result[0].getComponent().getClassName());
        JsonObject order = SERVER.get().store.table("serviceOrders").get(0);
        assertEquals(order.get("orderNo").getAsString(), result[0].getStringExtra("orderNo"));

        Activity done = open(CommitSuccessActivity_.class, result[0]);
        assertEquals(done.getString(R.string.commit_success), ((TextView) done.findViewById(R.id.tv)).getText().toString());
        // tv_see opens the new order's detail, whose state reads not_sure.
        done.findViewById(R.id.tv_see).performClick();
        Activity shown = open(OrderDetailActivity_.class, next());
        StubServerRule.await(() -> "心电图检查".equals(((TextView) shown.findViewById(R.id.tv_service_title)).getText().toString()));
        assertEquals(shown.getString(R.string.not_sure), ((TextView) shown.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void anOpenOrderIsCancelledWithAReason() throws Exception {
        // Status 1 is an order the detail offers to cancel, shown by the cancel label on
        // tv_bottom.
        JsonObject order = order(1);
        Activity shown = open(OrderDetailActivity_.class, new Intent().putExtra("orderNo", "R9001"));
        StubServerRule.await(() -> shown.getString(R.string.tv_cancel_appointment_now).equals(((TextView) shown.findViewById(R.id.tv_bottom)).getText().toString()));
        assertEquals("¥50.0", ((TextView) shown.findViewById(R.id.tv_money)).getText().toString());
        shown.findViewById(R.id.tv_bottom).performClick();
        // The cancel button opens a popup with a reason field; confirming sends the reason, and
        // the server writes status 4 and failReason onto the same row.
        PopupWindow reasons = shadowOf(app).getLatestPopupWindow();
        ((EditText) reasons.getContentView().findViewById(R.id.et_reason)).setText("行程有变");
        TextView confirm = (TextView) reasons.getContentView().findViewById(R.id.btn_config);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        StubServerRule.await(() -> order.get("status").getAsInt() == 4);
        assertEquals("行程有变", order.get("failReason").getAsString());

        // the cancelled order of a service on sale is booked again
        StubServerRule.await(() -> shown.getString(R.string.re_appointment).equals(((TextView) shown.findViewById(R.id.tv_bottom)).getText().toString()));
        // Once cancelled, tv_bottom offers to book again and starts the booking form for s1.
        shown.findViewById(R.id.tv_bottom).performClick();
        Intent again = next();
        assertEquals(SureAppointmentActivity_.class.getName(), again.getComponent().getClassName());
        assertEquals("s1", again.getStringExtra("service_id"));
        Activity book = open(SureAppointmentActivity_.class, again); // the cancelled booking takes no place
        // Same retry loop as in the booking test; here the places line is read once it fills, and
        // the cancelled order must not count as booked.
        StubServerRule.await(() -> {
            book.findViewById(R.id.tv_service_time).performClick();
            assertTrue(LoggedIn.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
            return ((TextView) book.findViewById(R.id.tv_appointment_num)).getText().length() > 0;
        });
        assertEquals("今日剩余10 已预约人数0 总剩余100", ((TextView) book.findViewById(R.id.tv_appointment_num)).getText().toString());
    }

    @Test
    public void aFinishedServiceIsRated() throws Exception {
        // Status 6 is a finished order whose bottom button opens the rating screen.
        JsonObject order = order(6);
        Activity shown = open(OrderDetailActivity_.class, new Intent().putExtra("orderNo", "R9001"));
        StubServerRule.await(() -> shown.getString(R.string.evaluate_service).equals(((TextView) shown.findViewById(R.id.tv_bottom)).getText().toString()));
        assertEquals("本次服务已完成，感谢使用", ((TextView) shown.findViewById(R.id.tv_state_note)).getText().toString());
        shown.findViewById(R.id.tv_bottom).performClick();
        Activity rate = open(PublishServiceEvaluateActivity_.class, next());
        int[] stars = {5, 4, 3, 3}; // a mean of 3.75, drawn as 4 stars on the reviews
        int[] bars = {R.id.rbv_attitude, R.id.rbv_quality, R.id.rbv_response_time, R.id.rbv_score};
        int[] verdicts = {R.id.tv_attitude, R.id.tv_quality, R.id.tv_response_time, R.id.tv_score};
        String[] names = {"服务态度", "服务质量", "服务响应时间", "服务评分"};
        String[] words = {"非常满意", "满意", "一般", "一般"};
        for (int i = 0; i < bars.length; i++) { // each bar on a row with its name and its verdict, which a touch fills
            RatingBarView bar = (RatingBarView) rate.findViewById(bars[i]);
            TextView verdict = (TextView) rate.findViewById(verdicts[i]);
            assertTrue(com.obsavan.ui.question_mvp.QaUser.shows((View) bar.getParent(), names[i]) && verdict.getParent() == bar.getParent());
            assertTrue(verdict.getText().length() == 0 && verdict.getHint() == null); // nothing before a touch
            // The touch lands in the middle of star n: n − 0.5 fifths of the width, so 5 stars
            // hits 90% of it and 3 stars 50%.
            float x = bar.getWidth() * (stars[i] - 0.5f) / 5;
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 1, 0));
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, 1, 0));
            assertEquals(words[i], verdict.getText().toString());
        }
        // Window positions compare the vertical place of the text field and of the submit view.
        int[] field = new int[2];
        int[] submit = new int[2];
        rate.findViewById(R.id.et_content).getLocationInWindow(field);
        rate.findViewById(R.id.tv_bottom).getLocationInWindow(submit);
        assertTrue(submit[1] > field[1]); // 提交 at the foot, under the text field
        // Submitting with empty text shows the fill-in toast and keeps the screen.
        rate.findViewById(R.id.tv_bottom).performClick();
        assertEquals("请填写心得", ShadowToast.getTextOfLatestToast());
        ((EditText) rate.findViewById(R.id.et_content)).setText("医生很耐心");
        rate.findViewById(R.id.tv_bottom).performClick();
        StubServerRule.await(rate::isFinishing);
        // After finishing, the next screen is started with come_from 3, the order gets commentFlag
        // 1 and the comment row holds the text.
        assertEquals(3, next().getIntExtra("come_from", 0));
        assertEquals(1, order.get("commentFlag").getAsInt());
        assertEquals("医生很耐心", SERVER.get().store.table("serviceComments").get(0).get("content").getAsString());
        Activity detail = open(ServiceDetailActivity_.class, new Intent().putExtra("service_id", "s1"));
        RecyclerView reviews = (RecyclerView) detail.findViewById(R.id.rvs_service_evaluate);
        StubServerRule.await(() -> reviews.getAdapter() != null);
        // Opening s1's detail again lists the review just made first; its score bar is checked by
        // star count, not by text.
        assertEquals(4, ((RatingBarView) LoggedIn.row(reviews, 0).findViewById(R.id.rbv_score)).getStarCount());
    }

    @Test
    public void aComplaintNeedsAReasonThenIsSent() throws Exception {
        // come_from is passed here as a boolean, while the screen the complaint starts afterwards
        // gets the int 2.
        Activity complain = open(ComplainActivity_.class, new Intent()
                .putExtra("come_from", true).putExtra("service_id", "s1").putExtra("service_NAME", "心电图检查"));
        // Sending with no reason picked only shows a toast and starts nothing;
        // peekNextStartedActivity checks this without consuming an intent.
        complain.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(complain.getString(R.string.please_choose_reason), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());

        ((CheckBox) complain.findViewById(R.id.cb_2)).setChecked(true);
        complain.findViewById(R.id.tv_sure).performClick();
        StubServerRule.await(complain::isFinishing);
        assertEquals(2, next().getIntExtra("come_from", 0));
        assertEquals(complain.getString(R.string.complain_reason_2),
                SERVER.get().store.table("complaints").get(0).get("reason").getAsString());
    }
}
