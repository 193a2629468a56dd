/*
 * Robolectric tests of the my-doctors screens: adding a doctor found by search, turning tab pages
 * by touch, deleting the last doctor, adding or opening a doctor from a scanned QR code, and
 * sharing the user's own code. Screens are reached through Navigator and QaUser.next. The doctors
 * list lives in the MyDoctorListFragmentViews fragment that doctorsTab finds. Tests read the stub
 * server's joins rows for user u1001 to see doctors added or removed, and they wait with
 * StubServerRule.await wherever a screen fills itself from a request.
 */
package com.obsavan.ui.mydoctormvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.doctormvp.view.activity.DoctorInfoActivityMvp_;
import com.obsavan.ui.mydoctormvp.view.activity.MyCodeActivityMvp_;
import com.obsavan.ui.mydoctormvp.view.activity.MyDoctorActivityMvp_;
import com.obsavan.ui.mydoctormvp.view.activity.MyDoctorAddActivityMvp_;
import com.obsavan.ui.mydoctormvp.view.activity.ScanneringActivityMvp_;
import com.obsavan.ui.mydoctormvp.view.fragment.MyDoctorListFragmentViews;
import com.obsavan.ui.question_mvp.QaUser;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyDoctorScreensTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Waits until the adapter is set and QaUser.row finds a row showing text, then returns that
     * row.
     */
    private static View awaitRow(RecyclerView list, String text) throws Exception {
        StubServerRule.await(() -> list.getAdapter() != null && QaUser.row(list, text) != null);
        return QaUser.row(list, text);
    }

    /** The medical doctors tab of an open my-doctors screen. */
    private static View doctorsTab(MyDoctorActivityMvp_ mine) throws Exception {
        StubServerRule.await(() -> true);
        // The title must show the my-QR-code link while tv_right stays hidden.
        assertTrue(QaUser.shows(mine.findViewById(R.id.ll_right), mine.getString(R.string.my_qr_code))); // the one title link, as it opens
        assertFalse(mine.findViewById(R.id.tv_right).isShown());
        // Keeps the view of the last MyDoctorListFragmentViews found; if none is attached, the
        // result is null.
        View list = null;
        for (android.support.v4.app.Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyDoctorListFragmentViews) {
                list = f.getView();
            }
        }
        return list;
    }

    @Test
    public void aDoctorFoundOnTheAddPageIsAddedToMyDoctors() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        Navigator.openDoctorList(app);
        final View tab = doctorsTab(QaUser.next(MyDoctorActivityMvp_.class));
        // Before the add, 王芳 is not among my doctors.
        assertNull(QaUser.row(tab.findViewById(R.id.rv_content), "王芳"));

        tab.findViewById(R.id.btn_add_new).performClick();
        MyDoctorAddActivityMvp_ add = QaUser.next(MyDoctorAddActivityMvp_.class);
        RecyclerView found = add.findViewById(R.id.rv_content);
        awaitRow(found, "王芳");
        assertTrue(QaUser.shows(add.findViewById(R.id.rl_add), "扫码")); // the scan entry, unlike each row's 添加
        ((EditText) add.findViewById(R.id.et_search_new)).setText("无此医生");
        // A name with no match shows the empty view with the have-not-data text.
        StubServerRule.await(() -> add.findViewById(R.id.rl_list_null).isShown());
        assertTrue(QaUser.shows(add.findViewById(R.id.rl_list_null), app.getString(R.string.have_not_data)));
        ((EditText) add.findViewById(R.id.et_search_new)).setText("李");
        // Searching for 李 narrows the list to 李华, dropping 王芳.
        awaitRow(found, "李华");
        assertNull(QaUser.row(found, "王芳"));
        ((EditText) add.findViewById(R.id.et_search_new)).setText("钱"); // no doctor's name
        // 钱 matches no doctor, so 李华 must leave the list.
        StubServerRule.await(() -> QaUser.row(found, "李华") == null);
        ((EditText) add.findViewById(R.id.et_search_new)).setText("");
        // Clearing the search restores the full list. The add link on 王芳's row opens a dialog
        // whose main button confirms the add.
        awaitRow(found, "王芳").findViewById(R.id.ll_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_main).performClick();
        // The add page finishes once the join is saved; the store then holds a join from u1001 to
        // d2.
        StubServerRule.await(add::isFinishing);
        assertTrue(SERVER.get().store.where("joins", "userId", "u1001").stream().anyMatch(j -> "d2".equals(j.get("docId").getAsString())));
        // a tap on the doctor's name opens the doctor
        com.obsavan.ui.appointmentservice.LoggedIn.tap(awaitRow(tab.findViewById(R.id.rv_content), "王芳"), R.id.tv_doc_name);
        // The doctor's id travels as INTENT_DOC_ID.
        assertEquals("d2", shadowOf(app).getNextStartedActivity().getSerializableExtra("INTENT_DOC_ID"));
        QaUser.chooseInDialog(tab.findViewById(R.id.tv_select_department), 3); // 神经内科, where none of my doctors works: the list empties under 暂无数据
        // The filter reloads the list, and 王芳 vanishing shows that the filtered answer arrived.
        StubServerRule.await(() -> QaUser.row(tab.findViewById(R.id.rv_content), "王芳") == null);
        assertTrue(tab.findViewById(R.id.rl_none_data).isShown());
        QaUser.chooseInDialog(tab.findViewById(R.id.tv_select_department), 2); // 全科
        // In a department where 王芳 works, the row returns.
        awaitRow(tab.findViewById(R.id.rv_content), "王芳");
    }

    @Test
    public void everyTouchOnATabTitleTurnsThePage() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        Navigator.openDoctorList(app);
        MyDoctorActivityMvp_ mine = QaUser.next(MyDoctorActivityMvp_.class);
        View strip = mine.findViewById(R.id.sl_title);
        // The strip's first child holds one title view per tab, indexed like the pager's pages.
        ViewGroup titles = (ViewGroup) ((ViewGroup) strip).getChildAt(0);
        ViewPager pages = mine.findViewById(R.id.vp_content);
        // the second tab, the one already shown, back to the first; after a swipe, the first again
        int[][] touches = {{1, 1}, {1, 1}, {0, 0}, {-1, 1}, {0, 0}};
        // Each pair is a title index to tap, or -1 for a swipe done by setCurrentItem(1), then the
        // page expected after it. Tapping tab 1 twice keeps page 1, tab 0 turns to page 0, the
        // swipe reaches page 1, and tab 0 returns to page 0.
        for (int[] touch : touches) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a user's pause between touches
            if (touch[0] < 0) {
                pages.setCurrentItem(1);
            } else {
                com.obsavan.ui.appointmentservice.LoggedIn.tap(strip, titles.getChildAt(touch[0]));
            }
            assertEquals(touch[1], pages.getCurrentItem());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View second = titles.getChildAt(1); // a touch low on the second tab, between its word and the underline
        // x is the tab's centre in the strip's coordinates (its left plus half its width, minus
        // the strip's scroll), and y is 4 pixels above the strip's bottom.
        float x = second.getLeft() + second.getWidth() / 2f - strip.getScrollX();
        float y = strip.getHeight() - 4;
        long now = android.os.SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point make a tap; idling the main looper
        // runs whatever the strip posted for it.
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Even this low touch must select the second tab.
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void deletingMyLastDoctorLeavesTheListEmpty() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        // Sets status 2, the value a delete leaves (as the end of this test checks), on every
        // existing join of u1001. It then adds one join with status 1 to d1, so 李华 is the only
        // doctor listed.
        SERVER.get().store.where("joins", "userId", "u1001").forEach(j -> j.addProperty("status", 2));
        JsonObject join = new JsonObject();
        join.addProperty("userId", "u1001");
        join.addProperty("docId", "d1");
        join.addProperty("status", 1);
        SERVER.get().store.insert("joins", join);
        Navigator.openDoctorList(app);
        View tab = doctorsTab(QaUser.next(MyDoctorActivityMvp_.class));
        // Deleting the only row must bring up the empty view.
        awaitRow(tab.findViewById(R.id.rv_content), "李华").findViewById(R.id.btn_delete).performClick();
        StubServerRule.await(() -> tab.findViewById(R.id.rl_none_data).getVisibility() == View.VISIBLE);
        // The test reads the inserted object itself, relying on the store to keep and update that
        // same object.
        assertEquals(2, join.get("status").getAsInt());
        // A successful delete shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScannedNewDoctorIsAddedAnAddedOneOpensAndOtherCodesAreTurnedAway() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        Navigator.openDoctorList(app); // my doctors, left for the scanner
        // Built through a controller so my doctors can be paused and stopped while the scanner is
        // on top, then restarted later as a user returning to it.
        ActivityController<MyDoctorActivityMvp_> mine = Robolectric.buildActivity(MyDoctorActivityMvp_.class, shadowOf(app).getNextStartedActivity()).setup();
        View tab = doctorsTab(mine.get());
        mine.pause().stop();
        Navigator.openScanner(app);
        ScanneringActivityMvp_ scanner = QaUser.next(ScanneringActivityMvp_.class);
        // Drains every started intent, the permission request among them, so later checks see only
        // what the scan starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the camera permission request
        }
        // the camera is a device: its decoder hands the read text to the screen
        scanner.onScanQRCodeSuccess("http://127.0.0.1:18080/qrcode?server=appointment&userId=u2000&userType=type_user");
        // A code for a user rather than a doctor gets the please_sm_doc toast and opens nothing.
        assertEquals(app.getString(R.string.please_sm_doc), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        assertFalse(scanner.findViewById(R.id.btn_add).isShown()); // 添加 shows with a scanned doctor only
        String code = "http://127.0.0.1:18080/qrcode?server=appointment&userId=d3&userType=type_doc";
        scanner.onScanQRCodeSuccess(code);
        // The scanned doctor's details load from the server before the add button shows.
        StubServerRule.await(() -> scanner.findViewById(R.id.btn_add).isShown());
        assertEquals("赵强", ((TextView) scanner.findViewById(R.id.tv_name)).getText().toString());
        assertFalse(scanner.findViewById(R.id.btn_doctor_join).isShown()); // the panel's only wired button is 添加
        scanner.findViewById(R.id.btn_add).performClick();
        // The scanner finishes once the join is saved.
        StubServerRule.await(scanner::isFinishing);
        assertTrue(SERVER.get().store.where("joins", "userId", "u1001").stream().anyMatch(j -> "d3".equals(j.get("docId").getAsString())));
        // Resuming my doctors reloads the list, which now includes 赵强.
        mine.restart().start().resume(); // back on my doctors
        awaitRow(tab.findViewById(R.id.rv_content), "赵强");

        Navigator.openScanner(app); // a doctor already added opens his page
        ScanneringActivityMvp_ again = QaUser.next(ScanneringActivityMvp_.class);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the camera permission request
        }
        again.onScanQRCodeSuccess(code);
        // A known doctor's page opens only after a server lookup, so the test peeks until an
        // intent appears, then takes it.
        StubServerRule.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent doctor = shadowOf(app).getNextStartedActivity();
        assertEquals(DoctorInfoActivityMvp_.class.getName(), doctor.getComponent().getClassName());
        assertEquals("d3", doctor.getSerializableExtra("INTENT_DOC_ID"));
    }

    @Test
    public void myCodeShowsMyNameAndQrCodeAndSharesTheInvitation() throws Exception {
        com.obsavan.ui.homemvp.SignedIn.login();
        Navigator.toMyCodeActivity(app);
        MyCodeActivityMvp_ code = QaUser.next(MyCodeActivityMvp_.class);
        assertEquals("张明", ((TextView) code.findViewById(R.id.tv_name)).getText().toString());
        // The QR code image is a bitmap 400 pixels wide.
        assertEquals(400, ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv)).getDrawable()).getBitmap().getWidth());

        // Registers a target for text/plain ACTION_SEND, so Robolectric's package manager resolves
        // the share intent.
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "com.example.messenger";
        messenger.activityInfo.name = "com.example.messenger.Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);
        code.findViewById(R.id.tv_share).performClick();
        // The started intent is a chooser, and the share intent itself is its EXTRA_INTENT.
        Intent share = ((Intent) shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text is also the failure message. It must begin with the user's name and 邀请您注册 and
        // carry the registration page path for type_user.
        assertTrue(text, text.startsWith("张明邀请您注册") && text.contains("qrcodeReg/index.html?userType=type_user"));
    }
}
