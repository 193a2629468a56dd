/*
 * Robolectric tests for the health diary's list, add, detail and search screens, backed by the
 * notes table of a shared StubServerRule. Before each test the user is signed in, and the notes
 * table is emptied both before and after each test. Tests either start from an empty list and
 * write an entry through the add screen, or seed notes directly with note() and then read, search,
 * page or delete them. The helpers open, row and tap from LoggedIn build the screens and reach
 * rows and bar controls. StubServerRule.await and main-looper idling are used wherever work
 * finishes after a click.
 */
package com.obsavan.ui.healthdiary.view.activity;

import static com.obsavan.ui.appointmentservice.LoggedIn.open;
import static com.obsavan.ui.appointmentservice.LoggedIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.LoggedIn;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Health diary: the list, writing an entry, reading it, searching and deleting. */
@RunWith(RobolectricTestRunner.class)
public class HealthDiaryScreensTest {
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
        SERVER.get().store.table("notes").clear();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aWrittenEntryIsListedAndOpens() throws Exception {
        Navigator.openHealthDiary(app);
        Activity list = open(HealthDiaryActivityMvp_.class, shadowOf(app).getNextStartedActivity());
        // With an empty notes table, the list shows its empty-state view.
        StubServerRule.await(() -> list.findViewById(R.id.rl_none_data).getVisibility() == View.VISIBLE);
        // Each pass pops its own started intent, so the second check only sees the intent from its
        // own tap.
        for (int right : new int[] {R.id.iv_right, R.id.tv_right}) { // the bar's icon and 更多 open the search
            LoggedIn.tap(list.findViewById(R.id.app_bar_layout), right);
            assertEquals(SearchHealthDiaryActivityMvp_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        list.findViewById(R.id.iv_add).performClick();
        // The controller is kept, not just the activity, so the add screen can later be taken
        // through pause, stop and destroy.
        org.robolectric.android.controller.ActivityController<AddHealthDiaryActivityMvp_> adding = org.robolectric.Robolectric
                .buildActivity(AddHealthDiaryActivityMvp_.class, shadowOf(list).getNextStartedActivity()).setup();
        Activity add = adding.get();
        ((EditText) add.findViewById(R.id.et_word)).setText("晚饭后散步半小时");
        // The tap is repeated inside the wait until the latest dialog is an AlertDialog, so an
        // early tap that shows nothing is simply retried.
        StubServerRule.await(() -> {
            add.findViewById(R.id.rl_type).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work posted by the positive-button click must run before the chosen type is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("饮食", ((TextView) add.findViewById(R.id.tv_type_content)).getText().toString());
        add.findViewById(R.id.btn_save).performClick();
        // Saving finishes the add screen once the save has gone through.
        StubServerRule.await(add::isFinishing);
        adding.pause().stop().destroy(); // as the system ends a screen that closed itself
        // AppManager's current activity must be the list once the add screen is destroyed.
        assertEquals(list, com.rentaria.base.AppManager.getAppManager().currentActivity()); // the list is in front again

        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_health_diary);
        StubServerRule.await(() -> rows.getAdapter() != null);
        assertEquals("饮食", ((TextView) row(rows, 0).findViewById(R.id.tv_type)).getText().toString());
        // One line of text means the content view is not stretched past its text.
        assertEquals(1, ((TextView) row(rows, 0).findViewById(R.id.tv_content)).getLineCount()); // the row is as wide as its text
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.rl_record).getVisibility()); // no recording to play
        LoggedIn.tap(row(rows, 0), R.id.tv_content); // the entry's text opens it
        Intent detail = shadowOf(list).getNextStartedActivity();
        Activity read = open(HealthDiaryDetailActivityMvp_.class, detail);
        assertEquals("晚饭后散步半小时", ((TextView) read.findViewById(R.id.tv_word)).getText().toString());
        assertEquals("饮食", ((TextView) read.findViewById(R.id.tv_content)).getText().toString());
        // Both voice views must be hidden for a text entry.
        for (int voice : new int[] {R.id.tv_record_time, R.id.iv_record}) {
            assertFalse(read.findViewById(voice).isShown()); // a text entry has no recording
        }
    }

    @Test
    public void aVoiceEntryShowsItsPlayControlAndLength() {
        // A voice entry is described only by extras. A time of 3000 ms is shown as "3s".
        Intent voice = new Intent().putExtra("isVoice", true).putExtra("path", "resources/voice/v1.amr").putExtra("time", 3000).putExtra("type", "运动");
        Activity read = open(HealthDiaryDetailActivityMvp_.class, voice);
        assertTrue(read.findViewById(R.id.iv_record).isShown());
        assertNotNull(((android.widget.ImageView) read.findViewById(R.id.iv_record)).getDrawable()); // the play icon
        assertEquals("3s", ((TextView) read.findViewById(R.id.tv_record_time)).getText().toString());
    }

    @Test
    public void aRecordingThatCannotPlayGivesThePlayButtonBack() throws Exception {
        // The permissions are granted up front so recording starts without any prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity add = open(AddHealthDiaryActivityMvp_.class, new Intent());
        add.findViewById(R.id.tv_record).performClick();
        View record = add.findViewById(R.id.btn_record);
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up are 1100 ms apart, and a real sleep lets that time pass. The recorder shows
        // whole seconds, so the label reads "1s".
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(1100);
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1100, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("1s", ((TextView) add.findViewById(R.id.tv_record_time)).getText().toString());
        // the recorder here writes no sound, so the clip can't be played
        add.findViewById(R.id.iv_record).performClick();
        // After the failed play, the play icon is back and the gf_record view is hidden.
        assertTrue(add.findViewById(R.id.iv_record).isShown());
        assertFalse(add.findViewById(R.id.gf_record).isShown());
    }

    @Test
    public void anEmptyTextEntryIsNotSaved() {
        Activity add = open(AddHealthDiaryActivityMvp_.class, new Intent());
        // With no text, saving shows the not_input_word toast, leaves the button enabled and
        // stores nothing.
        add.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(add.getString(R.string.not_input_word), ShadowToast.getTextOfLatestToast());
        assertTrue(add.findViewById(R.id.btn_save).isEnabled());
        assertTrue(SERVER.get().store.table("notes").isEmpty());
    }

    @Test
    public void searchFindsByTextAndByTypeAndDeletes() throws Exception {
        note("早餐喝了燕麦粥", "饮食");
        note("慢跑五公里", "运动");
        Activity search = open(SearchHealthDiaryActivityMvp_.class, new Intent());
        ((EditText) search.findViewById(R.id.et_search_content)).setText("慢跑");
        // tv_right runs the search for the typed text.
        search.findViewById(R.id.tv_right).performClick();
        RecyclerView rows = (RecyclerView) search.findViewById(R.id.rv_content);
        StubServerRule.await(() -> rows.getAdapter() != null);
        assertEquals("运动", ((TextView) row(rows, 0).findViewById(R.id.tv_type)).getText().toString());

        ViewGroup tags = (ViewGroup) search.findViewById(R.id.fgl_type);
        StubServerRule.await(() -> tags.getChildCount() > 0);
        tags.getChildAt(0).performClick(); // 饮食
        // The wait is for the first row to change type, because the tag search replaces the rows
        // shown.
        StubServerRule.await(() -> "饮食".equals(((TextView) row(rows, 0).findViewById(R.id.tv_type)).getText().toString()));

        // Deleting the 饮食 row leaves only the 运动 note in the store. That note does not match the
        // current filter, so the list ends up empty.
        row(rows, 0).findViewById(R.id.tv_delete).performClick();
        StubServerRule.await(() -> search.findViewById(R.id.rl_none_data).getVisibility() == View.VISIBLE);
        assertEquals(1, SERVER.get().store.table("notes").size());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void aSearchWithNoMatchSaysSoAndNothingIsSaidBeforeIt() throws Exception {
        note("慢跑五公里", "运动");
        Activity search = open(SearchHealthDiaryActivityMvp_.class, new Intent());
        View empty = search.findViewById(R.id.rl_none_data);
        // The empty-state view must stay hidden until a search has run.
        assertFalse(empty.isShown());
        ((EditText) search.findViewById(R.id.et_search_content)).setText("游泳");
        assertEquals("搜索", ((TextView) search.findViewById(R.id.tv_right)).getText().toString());
        LoggedIn.tap(search.findViewById(R.id.app_bar_layout), R.id.tv_right);
        StubServerRule.await(empty::isShown);
        // The empty-state text is shown as the hint of the view's first child.
        assertEquals("暂无数据", ((TextView) ((ViewGroup) empty).getChildAt(0)).getHint().toString());
    }

    @Test
    public void deletingTheLastEntryEmptiesTheList() throws Exception {
        note("早餐喝了燕麦粥", "饮食");
        Activity list = open(HealthDiaryActivityMvp_.class, new Intent());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_health_diary);
        StubServerRule.await(() -> rows.getAdapter() != null);
        row(rows, 0).findViewById(R.id.tv_delete).performClick();
        StubServerRule.await(() -> list.findViewById(R.id.rl_none_data).getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void theSecondPageListsEachEntryOnceAndADeleteReloadsFromTheFirst() throws Exception {
        // Eleven notes are seeded so that the list needs more than its first page.
        for (int i = 0; i < 11; i++) {
            note("散步" + i, "运动");
        }
        Activity list = open(HealthDiaryActivityMvp_.class, new Intent());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_health_diary);
        StubServerRule.await(() -> rows.getAdapter() != null);
        row(rows, 0);
        // Scrolling far past the end makes the list ask for the next page.
        rows.scrollBy(0, 100000);
        // the load-more footer (type 257) goes once the last page is in
        StubServerRule.await(() -> rows.getAdapter().getItemViewType(rows.getAdapter().getItemCount() - 1) != 257);
        // Each of the eleven notes must appear exactly once, with no row repeated across pages.
        assertEquals(11, rows.getAdapter().getItemCount());
        // a delete then reloads from the first page: each entry left, once
        row(rows, 0).findViewById(R.id.tv_delete).performClick();
        // The test waits until both the store and the list are down to ten.
        StubServerRule.await(() -> SERVER.get().store.table("notes").size() == 10 && rows.getAdapter().getItemCount() == 10);
        // Idling first means any late page load has landed before the count is checked again, so a
        // duplicated page would fail here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, rows.getAdapter().getItemCount());
    }

    /**
     * Writes a text note straight into the store for the fixed user u1001, skipping the screens.
     * createTime is set to the current time.
     */
    private void note(String content, String type) {
        JsonObject n = new JsonObject();
        n.addProperty("userId", "u1001");
        n.addProperty("userType", "type_user");
        n.addProperty("type", type);
        n.addProperty("contentType", "type_text");
        n.addProperty("content", content);
        n.addProperty("createTime", System.currentTimeMillis());
        SERVER.get().store.insert("notes", n);
    }
}
