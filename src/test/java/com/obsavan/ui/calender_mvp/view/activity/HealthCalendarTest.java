/*
 * Exercises the health calendar under Robolectric against a stub server, with each test signing in
 * first. Each test seeds aspirin plans, an appointment or a voice note in the store, opens the
 * calendar through Navigator and waits for the day's list: a header row, then one row per entry.
 * The tests sign a task, which writes a calendarDone record and empties its button, then check
 * that later taps open the plan in CCMIAddAlarmActivityMvp_. Others check that a full day still
 * leaves the month view and the add control visible, and that rows keep their own text after
 * rebinding.
 */
package com.obsavan.ui.calender_mvp.view.activity;

import static com.obsavan.ui.appointmentservice.LoggedIn.open;
import static com.obsavan.ui.appointmentservice.LoggedIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.LoggedIn;
import com.obsavan.ui.ccmimvp.entity.CcmiData;
import com.obsavan.ui.ccmimvp.view.activity.CCMIAddAlarmActivityMvp_;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Health calendar: the day's tasks from a medication plan, signing one, then opening its plan. */
@RunWith(RobolectricTestRunner.class)
public class HealthCalendarTest {
    /**
     * One stub server serves the whole class; the tables below are cleared around each test so
     * that plans never pile up.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * All four seeded tables are emptied before and after each test, so each test's row counts
     * start from zero.
     */
    @Before
    @After
    public void forget() {
        SERVER.get().store.table("ccmi").clear();
        SERVER.get().store.table("calendarDone").clear();
        SERVER.get().store.table("notes").clear();
        SERVER.get().store.table("orders").clear();
    }

    /** The user's aspirin plan, one tablet at each of the times. */
    private static void plan(String rateTime) {
        // rateTime is a JSON array of clock times, one task per time each day; with no endTime and
        // a begin date far in the past, the plan stays active today.
        JsonObject plan = new JsonObject();
        plan.addProperty("userId", "u1001");
        plan.addProperty("medName", "阿司匹林");
        plan.addProperty("dose", 1);
        plan.addProperty("unit", "片");
        plan.addProperty("rateTime", rateTime);
        plan.addProperty("beginTime", "2000-01-01");
        plan.addProperty("createUserId", "u1001");
        SERVER.get().store.insert("ccmi", plan);
    }

    @Test
    public void aPlansTaskIsSignedThenOpensThePlan() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        plan("[\"08:00\"]");
        plan("[\"09:00\"]");
        // Index 1 is the 09:00 plan; once it has ended, only 08:00 is left, giving the two rows
        // counted below.
        SERVER.get().store.table("ccmi").get(1).addProperty("endTime", "2000-01-07"); // a plan of 1 周, long ended: not a task any more

        Application app = RuntimeEnvironment.getApplication();
        Navigator.openCalendar(app);
        Activity calendar = open(CalenderMainActivity_.class, shadowOf(app).getNextStartedActivity());
        RecyclerView tasks = (RecyclerView) calendar.findViewById(R.id.rcv_content);
        StubServerRule.await(() -> tasks.getAdapter() != null);
        assertEquals(2, tasks.getAdapter().getItemCount()); // the day's header and the task
        // A row's first line is time, tab, drug, tab, dose and unit per dose; the integer dose 1
        // prints as 1.0.
        assertEquals("08:00\t阿司匹林\t1.0片/次", ((TextView) row(tasks, 1).findViewById(R.id.tv_type)).getText().toString());

        assertEquals(View.GONE, row(tasks, 1).findViewById(R.id.tv_time).getVisibility()); // its time stands in its first line
        TextView sign = (TextView) row(tasks, 1).findViewById(R.id.btn_to);
        assertEquals("打卡", sign.getText().toString()); // readable on the white row, which the button leaves bare
        assertTrue(LoggedIn.contrast(sign.getCurrentTextColor(), 0xFFFFFFFF) >= 4.5);
        sign.performClick();
        // Signing stores one calendarDone record whose status is 1.
        StubServerRule.await(() -> !SERVER.get().store.table("calendarDone").isEmpty());
        assertEquals(1, SERVER.get().store.table("calendarDone").get(0).get("status").getAsInt());

        // A signed task's button loses its text. The next tap opens the plan with its CcmiData
        // under "ccmi_detail", and the intent is read from the calendar activity's shadow because
        // that activity starts it.
        StubServerRule.await(() -> ((TextView) row(tasks, 1).findViewById(R.id.btn_to)).getText().length() == 0);
        row(tasks, 1).findViewById(R.id.btn_to).performClick();
        Intent next = shadowOf(calendar).getNextStartedActivity();
        assertEquals(CCMIAddAlarmActivityMvp_.class.getName(), next.getComponent().getClassName());
        assertEquals("阿司匹林", ((CcmiData) next.getSerializableExtra("ccmi_detail")).getMedName());
        LoggedIn.tap(row(tasks, 1), R.id.tv_type); // the task's own text opens it too
        assertEquals(CCMIAddAlarmActivityMvp_.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFullDayKeepsTheMonthAndTheAddControlInReach() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        plan("[\"08:00\",\"12:00\",\"18:00\"]"); // three tasks a day

        Application app = RuntimeEnvironment.getApplication();
        Navigator.openCalendar(app);
        Activity calendar = open(CalenderMainActivity_.class, shadowOf(app).getNextStartedActivity());
        RecyclerView tasks = (RecyclerView) calendar.findViewById(R.id.rcv_content);
        // Three times give three tasks plus the header, 4 rows in all; the second wait makes sure
        // all four are laid out as children.
        StubServerRule.await(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 4);
        StubServerRule.await(() -> tasks.getChildCount() == 4);
        assertTrue(calendar.findViewById(R.id.calendarView).getHeight() > 0);
        View add = calendar.findViewById(R.id.iv_add_task);
        // The add control is asked onto the screen. Its visible rectangle must then be as tall as
        // the view, so no part of it is clipped.
        add.requestRectangleOnScreen(new Rect(0, 0, add.getWidth(), add.getHeight()), true);
        StubServerRule.await(() -> true);
        Rect shown = new Rect();
        assertTrue(add.getGlobalVisibleRect(shown) && shown.height() == add.getHeight());
    }

    @Test
    public void aSignedDayKeepsEachRowItsOwnAndItsVoiceNotePlays() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        plan("[\"08:00\",\"12:00\",\"18:00\",\"20:00\"]");
        JsonObject order = new JsonObject(); // an appointment with 李华 today
        // The appointment date is today's, in yyyy-MM-dd form, so it falls on the day the calendar
        // opens to.
        order.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        order.addProperty("executeUserId", "u1001");
        order.addProperty("docName", "李华");
        order.addProperty("amOrPm", "1");
        SERVER.get().store.insert("orders", order);
        JsonObject note = new JsonObject(); // a voice diary note written today
        note.addProperty("userId", "u1001");
        note.addProperty("type", "头痛");
        note.addProperty("contentType", "type_voice");
        note.addProperty("voiceUrl", "voice/today.amr");
        // The length is in milliseconds: 3000 is shown as "3s" in the note row.
        note.addProperty("voiceLength", 3000);
        note.addProperty("createTime", System.currentTimeMillis());
        SERVER.get().store.insert("notes", note);

        Application app = RuntimeEnvironment.getApplication();
        Navigator.openCalendar(app);
        RecyclerView tasks = (RecyclerView) open(CalenderMainActivity_.class, shadowOf(app).getNextStartedActivity()).findViewById(R.id.rcv_content);
        // 7 rows: the header, four doses, the appointment and the note.
        StubServerRule.await(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 7);
        LoggedIn.tap(row(tasks, 1), R.id.btn_to); // signs 08:00; the list is drawn again from its reused rows
        StubServerRule.await(() -> !SERVER.get().store.table("calendarDone").isEmpty());
        StubServerRule.await(() -> ((TextView) row(tasks, 1).findViewById(R.id.btn_to)).getText().length() == 0);
        // Rows 1 to 4 are the doses in time order, and row 5 is the appointment titled 预约挂号. Only
        // the appointment's text takes colour 0xFF2DB87D, and every one of these rows hides
        // tv_time.
        for (int i = 1; i <= 5; i++) { // the four doses, then the appointment: each its own first line, in its own colour, and its button
            TextView type = (TextView) row(tasks, i).findViewById(R.id.tv_type);
            assertTrue(type.isShown() && row(tasks, i).findViewById(R.id.btn_to).isShown() && !row(tasks, i).findViewById(R.id.tv_time).isShown());
            assertEquals(i == 5 ? "预约挂号" : "08:00 12:00 18:00 20:00".split(" ")[i - 1] + "\t阿司匹林\t1.0片/次", type.getText().toString());
            assertEquals(i == 5, type.getCurrentTextColor() == 0xFF2DB87D);
        }
        assertEquals("去完成", ((TextView) row(tasks, 5).findViewById(R.id.btn_to)).getText().toString());
        // The note row hides the calendar block and shows its own time as HH:mm.
        assertTrue(!row(tasks, 6).findViewById(R.id.ll_calender).isShown());
        assertEquals("3s", ((TextView) row(tasks, 6).findViewById(R.id.tv_record)).getText().toString());
        TextView time = (TextView) row(tasks, 6).findViewById(R.id.tv_time);
        assertTrue(time.getVisibility() == View.VISIBLE && time.getText().toString().matches("\\d\\d:\\d\\d"));
        // Tapping the record text starts playback, and the record icon becomes an
        // AnimationDrawable.
        LoggedIn.tap(row(tasks, 6), R.id.tv_record);
        assertTrue(((ImageView) row(tasks, 6).findViewById(R.id.iv_record)).getDrawable() instanceof AnimationDrawable);
    }
}
