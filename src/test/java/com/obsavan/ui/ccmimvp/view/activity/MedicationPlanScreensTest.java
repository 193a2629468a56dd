/*
 * Exercises the medication-plan screens under Robolectric with a stub server shared by the class.
 * It covers the plan list, the add form filled through its picker dialogs and wheel panel,
 * validation of the per-dose amount, a family member's plans, the colours of a plan's row, and the
 * form's layout on a 360x640dp screen. Each test logs in first, and the ccmi and relatives tables
 * and the u2002 user are cleared before and after every test, so a member or plan inserted by one
 * test never shows in another. Effects are checked by reading the stub store, and navigation by
 * capturing started intents.
 */
package com.obsavan.ui.ccmimvp.view.activity;

import static com.obsavan.ui.appointmentservice.LoggedIn.open;
import static com.obsavan.ui.appointmentservice.LoggedIn.row;
import static org.junit.Assert.assertEquals;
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
import android.widget.EditText;
import android.widget.TextView;

import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.LoggedIn;
import com.obsavan.ui.question_mvp.QaUser;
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

/** Medication plans: the list, adding a plan through its pickers, the required fields. */
@RunWith(RobolectricTestRunner.class)
public class MedicationPlanScreensTest {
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
        SERVER.get().store.table("ccmi").clear();
        SERVER.get().store.table("relatives").clear();
        // The u2002 user is inserted only by the member test; removing it here keeps the family
        // picker from listing it in other tests.
        SERVER.get().store.table("users").remove(SERVER.get().store.find("users", "userId", "u2002"));
    }

    /** Opens a picker and takes its first choice. */
    private static void pickFirst(Activity activity, int field) throws Exception {
        // The dialog showing before the click is kept so that the wait below accepts only a newly
        // opened dialog, not one left over from an earlier pick.
        Object before = ShadowDialog.getLatestDialog();
        activity.findViewById(field).performClick();
        // It must be an AlertDialog, because its positive button confirms the current choice,
        // which is the first one.
        StubServerRule.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's handlers run and the chosen text reach the form before the next
        // pick starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewPlanIsSavedAndListed() throws Exception {
        // The list opens for the logged-in user, and its empty message shows because forget()
        // cleared ccmi.
        Navigator.openMedicalRecord(app);
        Activity list = open(CCMIMainActivityMvp_.class, shadowOf(app).getNextStartedActivity());
        StubServerRule.await(() -> list.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.iv_add_btn).performClick();
        // The add button passes the logged-in user's id, u1001, as userId.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("u1001", next.getStringExtra("userId"));
        Activity add = open(CCMIAddAlarmActivityMvp_.class, next);

        ((EditText) add.findViewById(R.id.et_ccmi_name)).setText("阿司匹林");
        ((EditText) add.findViewById(R.id.et_choose_unit)).setText("1");
        // Each picker is confirmed on its first entry, and the method and frequency saved below
        // are those first entries.
        pickFirst(add, R.id.tv_choose_count);
        pickFirst(add, R.id.tv_ccmi_way);
        pickFirst(add, R.id.tv_ccmi_count);
        // The start time opens a wheel panel rather than a dialog; confirming it at its default
        // gives the one-day cycle checked two lines down.
        add.findViewById(R.id.tv_starttime).performClick();
        StubServerRule.await(() -> add.findViewById(R.id.rl_wheel_content).getVisibility() == View.VISIBLE);
        add.findViewById(R.id.btn_confirm).performClick();
        assertEquals("片", ((TextView) add.findViewById(R.id.tv_choose_count)).getText().toString());
        assertEquals("1天", ((TextView) add.findViewById(R.id.tv_starttime)).getText().toString());
        // The reminder icon is compared by pixels with the on-switch image, because two loads of a
        // drawable are separate objects.
        android.graphics.drawable.Drawable reminder = ((android.widget.ImageView) add.findViewById(R.id.ccmi_img_switch)).getDrawable();
        assertTrue(reminder instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) reminder).getBitmap()
                .sameAs(((android.graphics.drawable.BitmapDrawable) add.getDrawable(R.mipmap.jc_switch_on)).getBitmap())); // shows the reminder on, as it starts
        assertTrue(!add.findViewById(R.id.iv_xiala).isShown()); // no second, unbound switch beneath it

        ((EditText) add.findViewById(R.id.et_choose_unit)).setText("."); // not a number: asked again, nothing saved
        // Save must reject the non-numeric amount with the one-time amount toast and keep the form
        // open.
        add.findViewById(R.id.btn_ccmi_save).performClick();
        assertEquals(add.getString(R.string.tv_please_input_num_one_time), ShadowToast.getTextOfLatestToast());
        assertTrue(SERVER.get().store.table("ccmi").isEmpty() && !add.isFinishing());
        ((EditText) add.findViewById(R.id.et_choose_unit)).setText("1");
        add.findViewById(R.id.btn_ccmi_save).performClick();
        StubServerRule.await(add::isFinishing);
        // The only stored plan is the one just saved, so its fields show what the pickers and the
        // wheel produced.
        JsonObject plan = SERVER.get().store.table("ccmi").get(0);
        assertEquals("口服", plan.get("method").getAsString());
        assertEquals("每日1次", plan.get("frequency").getAsString());
        // rateTime is stored as JSON array text of reminder times, with a single entry for once a
        // day.
        assertEquals("[\"08:00\"]", plan.get("rateTime").getAsString());
        // isRemain 1 records that the reminder switch was left on.
        assertEquals(1, plan.get("isRemain").getAsInt());

        // The list refreshes after the form closes, and the wait covers that refresh.
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_content);
        StubServerRule.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        assertEquals("阿司匹林", ((TextView) row(rows, 0).findViewById(R.id.tv_ccmi_name)).getText().toString());
        assertEquals(plan.get("beginTime").getAsString(), ((TextView) row(rows, 0).findViewById(R.id.tv_ccmi_e_time)).getText().toString()); // 1天 ends the day it begins
        // Each pair in named holds the id of a label and the id of the date it names, in the same
        // order as words.
        String[] words = {"开始", "结束"};
        int[][] named = {{R.id.tv_start, R.id.tv_ccmi_s_time}, {R.id.tv_end, R.id.tv_ccmi_e_time}};
        for (int i = 0; i < named.length; i++) {
            TextView word = row(rows, 0).findViewById(named[i][0]);
            android.view.ViewGroup box = (android.view.ViewGroup) row(rows, 0).findViewById(named[i][1]).getParent();
            assertEquals(words[i], word.getText().toString());
            // The label must be the sibling directly before its date in the same parent, so each
            // word reads before the date it names.
            assertEquals(word, box.getChildAt(box.indexOfChild(row(rows, 0).findViewById(named[i][1])) - 1)); // before the date it names
        }
        LoggedIn.tap(row(rows, 0), R.id.tv_ccmi_name); // the plan opens from its name
        // The detail intent carries the whole plan as a serializable extra, and its medicine name
        // must match.
        assertEquals("阿司匹林", ((com.obsavan.ui.ccmimvp.entity.CcmiData) shadowOf(list).getNextStartedActivity().getSerializableExtra("ccmi_detail")).getMedName());
    }

    @Test
    public void aMembersPlanIsListedUnderTheMemberNotTheOwner() throws Exception {
        // Sets up a second user, a link that makes it a family member of u1001 under a remark
        // name, and a plan for that member, all inserted straight into the store.
        JsonObject mother = new JsonObject();
        mother.addProperty("userId", "u2002");
        mother.addProperty("realName", "张丽");
        SERVER.get().store.insert("users", mother);
        JsonObject link = new JsonObject();
        link.addProperty("userId", "u1001");
        link.addProperty("assId", "u2002");
        link.addProperty("remarkName", "妈妈");
        link.addProperty("status", 2);
        SERVER.get().store.insert("relatives", link);
        JsonObject plan = new JsonObject(); // as the plan screen saves it for a member
        plan.addProperty("userId", "u1001");
        // patientId differs from userId, which is what makes this a member's plan rather than the
        // owner's.
        plan.addProperty("patientId", "u2002");
        plan.addProperty("medName", "阿司匹林");
        plan.addProperty("rateTime", "[\"08:00\"]");
        plan.addProperty("createUserType", "type_user");
        SERVER.get().store.insert("ccmi", plan);

        Navigator.openMedicalRecord(app);
        Activity list = open(CCMIMainActivityMvp_.class, shadowOf(app).getNextStartedActivity());
        // The owner's own list is shown first and stays empty, because the only plan belongs to
        // the member.
        StubServerRule.await(() -> list.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
        assertTrue(QaUser.shows(list.findViewById(R.id.rl_center), "就诊人")); // the picker is named for whom the plans are listed
        // The click is repeated inside the wait because the dialog may open before the family list
        // arrives; the wait ends once a row with the member's remark name is found.
        StubServerRule.await(() -> { // the picker, once the family list has arrived
            list.findViewById(R.id.rl_center).performClick();
            return QaUser.row(ShadowDialog.getLatestDialog().findViewById(R.id.rcv_content), "妈妈") != null;
        });
        // Choosing the member reloads the list for that member, so the empty message goes away and
        // the plan appears.
        QaUser.row(ShadowDialog.getLatestDialog().findViewById(R.id.rcv_content), "妈妈").performClick();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_content);
        StubServerRule.await(() -> list.findViewById(R.id.tv_null).getVisibility() == View.GONE);
        assertEquals("阿司匹林", ((TextView) row(rows, 0).findViewById(R.id.tv_ccmi_name)).getText().toString());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPlansTimesReadOnTheirChipWithItsReminderOnOrOffAndTheTwoDiffer() throws Exception {
        // Two plans differ only in isRemain, 0 and then 1, and in a name ending with that number,
        // so each row can be found by its name.
        for (int remain = 0; remain < 2; remain++) {
            JsonObject plan = new JsonObject();
            plan.addProperty("userId", "u1001");
            plan.addProperty("patientId", "u1001");
            plan.addProperty("medName", "药" + remain);
            plan.addProperty("rateTime", "[\"08:00\"]");
            plan.addProperty("isRemain", remain);
            plan.addProperty("createUserType", "type_user");
            SERVER.get().store.insert("ccmi", plan);
        }
        Navigator.openMedicalRecord(app);
        Activity list = open(CCMIMainActivityMvp_.class, shadowOf(app).getNextStartedActivity());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_content);
        StubServerRule.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Holds the centre colour of each plan's chip, indexed by isRemain, so the two reminder
        // states can be compared at the end.
        int[] chips = new int[2];
        for (int remain = 0; remain < 2; remain++) {
            android.view.ViewGroup times = QaUser.row(rows, "药" + remain).findViewById(R.id.lineralayout_addtime);
            TextView chip = times.getChildAt(0).findViewById(R.id.tv_time);
            // The chip's background is drawn into a 48x48 bitmap and its centre pixel is sampled;
            // the NATIVE graphics mode on this test is what makes drawing produce real pixels.
            android.graphics.Bitmap box = android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888);
            chip.getBackground().setBounds(0, 0, 48, 48);
            chip.getBackground().draw(new android.graphics.Canvas(box));
            chips[remain] = box.getPixel(24, 24);
            // A contrast ratio of at least 3 is required between the chip's text colour and that
            // centre colour.
            assertTrue(android.support.v4.graphics.ColorUtils.calculateContrast(chip.getCurrentTextColor(), chips[remain]) >= 3);
            for (int label : new int[] {R.id.tv_start, R.id.tv_end}) { // 开始 and 结束 read on their box
                TextView word = QaUser.row(rows, "药" + remain).findViewById(label);
                // The labels' backgrounds are plain ColorDrawables, so their colour is read
                // directly rather than drawn.
                assertTrue(LoggedIn.contrast(word.getCurrentTextColor(), ((android.graphics.drawable.ColorDrawable) word.getBackground()).getColor()) >= 3);
            }
            TextView off = QaUser.row(rows, "药" + remain).findViewById(R.id.tv_switch);
            assertEquals(remain == 0, off.isShown() && "提醒已关闭".equals(off.getText().toString())); // only a plan whose reminder is off says so
        }
        // The chip colours must differ between the off plan and the on plan.
        org.junit.Assert.assertNotEquals(chips[0], chips[1]);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theNewPlanFormOpensWithItsDoseInSightAboveSaveAndItsPanelLiesOverTheFoot() throws Exception {
        // Opened with no extras, since only the layout is checked.
        Activity add = open(CCMIAddAlarmActivityMvp_.class, new Intent());
        // Idling lets layout finish so that the window positions read below are real.
        shadowOf(Looper.getMainLooper()).idle();
        int[] dose = new int[2];
        int[] save = new int[2];
        add.findViewById(R.id.et_choose_unit).getLocationInWindow(dose);
        add.findViewById(R.id.btn_ccmi_save).getLocationInWindow(save);
        // A smaller y means the dose field sits above the save button in the window.
        assertTrue(dose[1] < save[1]);
        assertTrue(save[1] + add.findViewById(R.id.btn_ccmi_save).getHeight() <= add.getWindow().getDecorView().getHeight()); // no scrolling to reach it
        LoggedIn.tap(add.findViewById(android.R.id.content), R.id.tv_starttime); // the cycle's panel opens over the form
        StubServerRule.await(() -> add.findViewById(R.id.rl_wheel_content).isShown());
        LoggedIn.tap(add.findViewById(android.R.id.content), R.id.btn_confirm);
        // Non-empty text shows that confirming the panel applied a cycle to the form.
        assertTrue(((TextView) add.findViewById(R.id.tv_starttime)).getText().length() > 0);
    }

    @Test
    public void aPlanWithoutItsDoseIsRefused() {
        // Only the name is filled, so the amount stays empty.
        Activity add = open(CCMIAddAlarmActivityMvp_.class, new Intent());
        ((EditText) add.findViewById(R.id.et_ccmi_name)).setText("阿司匹林");
        add.findViewById(R.id.btn_ccmi_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(add.getString(R.string.tv_please_input_num_one_time), ShadowToast.getTextOfLatestToast());
        // The toast and the amount field's hint must be the same text.
        assertEquals(ShadowToast.getTextOfLatestToast(), ((EditText) add.findViewById(R.id.et_choose_unit)).getHint().toString()); // its field asks for it
        assertTrue(SERVER.get().store.table("ccmi").isEmpty());
        assertTrue(!add.isFinishing());
    }
}
