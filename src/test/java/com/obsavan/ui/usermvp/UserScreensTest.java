/*
 * Drives the user profile, its edit pages, settings and complaint screens through Robolectric
 * against a stub server shared by the whole class. Each test signs in, opens a screen through
 * Navigator, then follows each started activity with next(), which builds it from the recorded
 * intent. Changes are checked on screen, in the stub server's store, and by opening the profile
 * again with openProfile to see the saved value reloaded. Background work is waited for by polling
 * with StubServerRule.await.
 */
package com.obsavan.ui.usermvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obsavan.R;
import com.obsavan.devtools.StubServerRule;
import com.obsavan.ui.Navigator;
import com.obsavan.ui.appointmentservice.LoggedIn;
import com.obsavan.ui.WebActivity_;
import com.obsavan.ui.homemvp.SignedIn;
import com.obsavan.ui.loginmvp.view.activityv4.RecentAccountLogin_;
import com.obsavan.ui.usermvp.view.view.activity.IllnessCheckedActivityV2_;
import com.obsavan.ui.usermvp.view.view.activity.UserInfoUpdataActivityMvp_;
import com.rentaria.base.entityv1.User;
import com.rentaria.util.sp.SPUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {
    /**
     * One stub server serves every test in the class; its store is read directly to check what the
     * screens sent.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * Robolectric's application, whose shadow records each activity start so next() can pick it
     * up.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the intent of the oldest recorded activity start, loads its class by name and runs it
     * through create, start and resume with that intent, so the screen receives its extras. A
     * start must have been triggered first, and each call uses up one recorded intent.
     */
    private Activity next() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Signs in, opens the user information screen and waits until the height label ends in cm,
     * which marks the profile as loaded into the view. A second call builds a fresh screen, so a
     * value shown then was loaded again rather than left over.
     */
    private Activity openProfile() throws Exception {
        SignedIn.login();
        Navigator.openUserInformation(app);
        Activity profile = next();
        TextView height = profile.findViewById(R.id.tv_height);
        StubServerRule.await(() -> height.getText().toString().endsWith("cm"));
        return profile;
    }

    /**
     * Confirming the height picker without moving it keeps its rows, 150 and .5, which show as
     * 150.5cm, reach the local user info and reappear on a new profile screen.
     */
    @Test
    public void profileHeightIsPickedSavedAndShownAgain() throws Exception {
        Activity profile = openProfile();
        assertFalse(profile.findViewById(R.id.rl_birthday_v2).isShown()); // nothing opens from it
        LoggedIn.tap(profile.findViewById(android.R.id.content), R.id.tv_height); // the shown height opens its picker
        assertTrue(profile.findViewById(R.id.btn_confirm).isShown());
        profile.findViewById(R.id.btn_confirm).performClick();
        assertFalse(profile.findViewById(R.id.btn_confirm).isShown()); // and the picker closes
        assertEquals("150.5cm", ((TextView) profile.findViewById(R.id.tv_height)).getText().toString());
        // The saved height reaches local storage asynchronously, so it is polled rather than read
        // once.
        StubServerRule.await(() -> SPUtils.getUserInfo(app).height == 150.5);

        Activity again = openProfile();
        assertEquals("150.5cm", ((TextView) again.findViewById(R.id.tv_height)).getText().toString());
    }

    /** The value in the wheel's middle row. */
    private static String middle(Activity profile, int wheel) {
        return ((TextView) ((ViewGroup) profile.findViewById(wheel)).getChildAt(1)).getText().toString();
    }

    /**
     * Each wheel opens on the value it last saved, and the panel, once closed, leaves the scroll
     * view ending at the bottom of the content.
     */
    @Test
    public void eachWheelShowsTheValueItSavesAndTheClosedPanelTakesNoRoom() throws Exception {
        Activity profile = openProfile();
        View content = profile.findViewById(android.R.id.content);
        LoggedIn.tap(content, R.id.tv_heavy);
        assertEquals("50", middle(profile, R.id.wheel_city_1));
        LoggedIn.tap(content, ((ViewGroup) profile.findViewById(R.id.wheel_city_1)).getChildAt(2)); // the row below the middle
        // The wheel turns with an animation, so the main looper is run one second ahead before the
        // new middle row is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("51", middle(profile, R.id.wheel_city_1)); // the wheel turns to it
        LoggedIn.tap(content, R.id.btn_confirm);
        // The first wheel now reads 51 and the second still holds .5, giving 51.5kg.
        assertEquals("51.5kg", ((TextView) profile.findViewById(R.id.tv_heavy)).getText().toString());

        LoggedIn.tap(content, R.id.tv_height); // the next panel opens on its own value
        assertEquals("150", middle(profile, R.id.wheel_city_1));
        assertEquals(".5", middle(profile, R.id.wheel_city_2));
        LoggedIn.tap(content, R.id.btn_confirm);
        assertEquals("150.5cm", ((TextView) profile.findViewById(R.id.tv_height)).getText().toString());
        // Walks up from the height label to the enclosing ScrollView, then compares bottom edges
        // in window coordinates: scroll top plus its height must equal content top plus its
        // height, so no room stays reserved for the hidden panel.
        View scroll = profile.findViewById(R.id.tv_height);
        while (!(scroll instanceof android.widget.ScrollView)) {
            scroll = (View) scroll.getParent();
        }
        int[] at = new int[2];
        scroll.getLocationInWindow(at);
        int[] end = new int[2];
        content.getLocationInWindow(end);
        assertEquals(end[1] + content.getHeight(), at[1] + scroll.getHeight()); // the page reaches the foot again
    }

    /**
     * Taps on blank parts of the open waistline panel must not reach the rows under it: no
     * activity starts, no dialog shows, and the wheel keeps 71, which then saves as 71.5cm.
     */
    @Test
    public void aTouchOnABlankOfTheOpenPanelStaysInIt() throws Exception {
        Activity profile = openProfile();
        View content = profile.findViewById(android.R.id.content);
        LoggedIn.tap(content, R.id.tv_waistline);
        LoggedIn.tap(content, ((ViewGroup) profile.findViewById(R.id.wheel_city_1)).getChildAt(2)); // 71
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        for (int button : new int[] {R.id.btn_confirm, R.id.btn_cancel}) { // right of each button, over the rows beneath
            int[] at = new int[2];
            int[] base = new int[2];
            View beside = profile.findViewById(button);
            beside.getLocationInWindow(at);
            content.getLocationInWindow(base);
            // Window coordinates are turned into coordinates local to the content view, where
            // dispatchTouchEvent expects them; x lands one button width past the button's right
            // edge and y at its vertical middle.
            float x = at[0] - base[0] + beside.getWidth() * 2;
            float y = at[1] - base[1] + beside.getHeight() / 2f;
            long now = android.os.SystemClock.uptimeMillis();
            content.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            // A down and an up at the same point, 50 ms apart, make a plain tap; idling the looper
            // runs any click it would post.
            content.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("71", middle(profile, R.id.wheel_city_1));
        LoggedIn.tap(content, R.id.btn_confirm);
        assertEquals("71.5cm", ((TextView) profile.findViewById(R.id.tv_waistline)).getText().toString());
    }

    /**
     * A blank allergy entry is refused with a toast and leaves the page open; real text closes the
     * page and reaches the stub store under the signed-in user's id.
     */
    @Test
    public void allergyIsEditedOnItsOwnPageAndRequired() throws Exception {
        Activity profile = openProfile();
        profile.findViewById(R.id.tv_allergy).performClick();
        Activity edit = next();
        assertTrue(edit instanceof UserInfoUpdataActivityMvp_);
        EditText input = edit.findViewById(R.id.et_illness);

        // A single space still brings up the please-input toast, so text of only whitespace counts
        // as empty.
        input.setText(" ");
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals(app.getString(R.string.tv_please_input_allergyhistory), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        input.setText("青霉素过敏");
        edit.findViewById(R.id.tv_save).performClick();
        StubServerRule.await(edit::isFinishing);
        JsonObject stored = SERVER.get().store.find("users", "userId", SignedIn.login().userId);
        assertEquals("青霉素过敏", stored.get("allergyHistory").getAsString());
    }

    /**
     * The real name page shows exactly one text field; spaces are dropped as text is set, and text
     * of only spaces is refused with a toast.
     */
    @Test
    public void aPastedNameLosesItsSpacesAndABlankOneIsRefused() throws Exception {
        Activity profile = openProfile();
        profile.findViewById(R.id.tv_real_name).performClick();
        Activity edit = next();
        int inputs = 0;
        for (View v : edit.getWindow().getDecorView().getTouchables()) {
            inputs += v instanceof EditText ? 1 : 0;
        }
        assertEquals(1, inputs);
        EditText input = edit.findViewById(R.id.et_single);

        input.setText("   ");
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals(app.getString(R.string.tv_please_input_real_name), ShadowToast.getTextOfLatestToast());
        // The trailing spaces are gone as soon as the text is set, before any save, so the field
        // itself strips them.
        input.setText("张三  ");
        assertEquals("张三", input.getText().toString());
        edit.findViewById(R.id.tv_save).performClick();
        StubServerRule.await(edit::isFinishing);
        assertEquals("张三", SERVER.get().store.find("users", "userId", "u1001").get("realName").getAsString());
    }

    /** A touch on the shown value opens its choices; picks the one at position. */
    private static void choose(Activity profile, int value, int position, String label) {
        // Checks the label at position first so a shifted list fails here, selects that row, then
        // confirms with the positive button; the latest dialog must be an AlertDialog for the cast
        // to hold.
        LoggedIn.tap(profile.findViewById(android.R.id.content), value);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(label, dialog.getListView().getAdapter().getItem(position));
        dialog.getListView().performItemClick(null, position, position);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Smoking and drinking choices are sent as codes one above their list position and shown again
     * on a new profile; an absent emergency contact leaves its label blank.
     */
    @Test
    public void smokingAndDrinkingChoicesAreShownAgainAndNoContactShowsNothing() throws Exception {
        Activity profile = openProfile();
        assertEquals("", ((TextView) profile.findViewById(R.id.tv_emergency_contact)).getText().toString().trim());
        choose(profile, R.id.tv_smoking_select, 3, "一天10-19支");
        JsonObject stored = SERVER.get().store.find("users", "userId", "u1001");
        // Position 3 of the smoking list is sent as 4, and position 2 of the drinking list below
        // as 3. The same stored row object is polled both times, so the store must update it in
        // place.
        StubServerRule.await(() -> stored.has("smoking") && stored.get("smoking").getAsInt() == 4);
        choose(profile, R.id.tv_drink_select, 2, "经常喝");
        StubServerRule.await(() -> stored.get("drinking").getAsInt() == 3);

        Activity again = openProfile();
        assertEquals("一天10-19支", ((TextView) again.findViewById(R.id.tv_smoking_select)).getText().toString());
        assertEquals("经常喝", ((TextView) again.findViewById(R.id.tv_drink_select)).getText().toString());
        again.findViewById(R.id.tv_emergency_contact).performClick();
        assertEquals("紧急联系人", ((TextView) next().findViewById(R.id.tv_title)).getText().toString()); // its name and phone
    }

    /**
     * An id card number is checked first for its form and then against the sex and birthday passed
     * in the bundle; a mismatch raises a dialog and the page stays open.
     */
    @Test
    public void idCardMustBeValidAndMatchTheSexAndBirthdayOnFile() throws Exception {
        SignedIn.login();
        // The bundle gives the edit page its mode, an empty starting value, and the birthday and
        // sex the number must agree with.
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putSerializable("type", "type_card");
        bundle.putSerializable("FIRST_VAULE", "");
        bundle.putSerializable("birthday", "1990-03-15");
        bundle.putSerializable("sex", app.getString(R.string.boy));
        Navigator.toEditUserInfo(app, bundle);
        Activity edit = next();
        EditText input = edit.findViewById(R.id.et_single);

        input.setText("123456");
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals(app.getString(R.string.tv_please_input_right_id_card), ShadowToast.getTextOfLatestToast());

        input.setText("110105198503120012"); // valid, but born 1985-03-12
        edit.findViewById(R.id.tv_save).performClick();
        // In an 18-digit id number, digits 7 to 14 give the birth date, here 19850312, which
        // differs from the 1990-03-15 passed in, so a dialog shows instead of a save.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        StubServerRule.await(() -> true);
        assertFalse(edit.isFinishing());
    }

    /**
     * The agreement row opens the web screen on the user agreement page; logging out closes
     * settings, opens the recent account login with from_type login_out, and keeps the account in
     * local user info while clearing its user id.
     */
    @Test
    public void settingsOpenTheAgreementAndLogOut() throws Exception {
        User user = SignedIn.login();
        Navigator.openSetting(app);
        Activity settings = next();
        settings.findViewById(R.id.rl_treaty).performClick();
        Intent agreement = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity_.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("web_url").endsWith("medcare/dest/client/userAgree.html"));

        settings.findViewById(R.id.btn_logout).performClick();
        StubServerRule.await(settings::isFinishing);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(RecentAccountLogin_.class.getName(), login.getComponent().getClassName());
        assertEquals("login_out", login.getStringExtra("from_type"));
        User kept = SPUtils.getUserInfo(app);
        assertEquals(user.account, kept.account);
        assertEquals(null, kept.userId);
    }

    /**
     * An empty complaint is refused with a toast; a typed one closes the page, shows the success
     * toast and adds a row with that text to the feedback table.
     */
    @Test
    public void complaintNeedsTextAndIsSent() throws Exception {
        SignedIn.login();
        Navigator.openComplaint(app);
        Activity complain = next();
        complain.findViewById(R.id.tv_right).performClick();
        assertEquals(app.getString(R.string.please_input_complain), ShadowToast.getTextOfLatestToast());

        ((EditText) complain.findViewById(R.id.et_content)).setText("预约页面加载太慢");
        complain.findViewById(R.id.tv_right).performClick();
        StubServerRule.await(complain::isFinishing);
        assertEquals(app.getString(R.string.tv_complaint_send_success), ShadowToast.getTextOfLatestToast());
        boolean found = false;
        // The whole feedback table is scanned, as the new row is matched only by its content.
        for (JsonObject row : SERVER.get().store.table("feedback")) {
            found |= "预约页面加载太慢".equals(row.get("content").getAsString());
        }
        assertTrue(found);
    }

    /**
     * Two pictures returned from the album appear before the add tile; previewing one, deleting it
     * there and going back leaves one picture.
     */
    @Test
    public void complaintPicturesArePreviewedAndOneDeleted() throws Exception {
        SignedIn.login();
        Navigator.openComplaint(app);
        Activity complain = next();
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE); // the user allows the album
        complain.findViewById(R.id.tv_add_img).performClick();
        Intent album = shadowOf(app).getNextStartedActivity();
        Intent picked = new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new java.util.ArrayList<>(java.util.Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
        // The album result is delivered by hand with the SELECTED_PHOTOS list, since no album
        // screen runs here.
        shadowOf(complain).receiveResult(album, Activity.RESULT_OK, picked);
        ViewGroup grid = complain.findViewById(R.id.all_img_list);
        assertEquals(3, grid.getChildCount()); // two pictures and the add tile

        grid.getChildAt(1).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(com.obsavan.ui.ImageLookActivity_.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getIntExtra("intent_image_index", 0));
        Activity look = Robolectric.buildActivity(com.obsavan.ui.ImageLookActivity_.class, preview).setup().get();
        look.findViewById(R.id.iv_right).performClick();
        look.findViewById(R.id.iv_back).performClick();
        // The preview's result code and intent are handed back to the complaint screen, as its own
        // start was only recorded.
        shadowOf(complain).receiveResult(preview, shadowOf(look).getResultCode(), shadowOf(look).getResultIntent());
        assertEquals(2, grid.getChildCount()); // one picture and the add tile
    }

    /**
     * Gives the view a fixed 480 by 4000 size so a RecyclerView lays out and creates its item
     * views, which the test then walks.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
    }

    /**
     * Clearing every chip and saving is refused; choosing one illness with readable text returns
     * its name, which the profile then shows.
     */
    @Test
    public void chosenIllnessIsSavedAndReturned() throws Exception {
        Activity profile = openProfile();
        LoggedIn.tap(profile.findViewById(android.R.id.content), R.id.tv_illness); // the value 请选择 opens the picker
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(IllnessCheckedActivityV2_.class.getName(), intent.getComponent().getClassName());
        Activity illness = Robolectric.buildActivity(IllnessCheckedActivityV2_.class, intent).setup().get();
        RecyclerView list = illness.findViewById(R.id.rv_content);
        StubServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        ViewGroup chips = illness.findViewById(R.id.fgl_content);
        // Each click on a chip removes it, so clicking child 0 until none remain clears them all.
        while (chips.getChildCount() > 0) {
            chips.getChildAt(0).performClick();
        }
        illness.findViewById(R.id.btn_next).performClick();
        assertEquals(app.getString(R.string.tv_not_select_zero), ShadowToast.getTextOfLatestToast());
        assertFalse(illness.isFinishing());

        layout(list);
        View item = null;
        // The first row whose rl_content is visible is used; rows with it hidden are skipped.
        for (int i = 0; item == null && i < list.getChildCount(); i++) {
            View content = list.getChildAt(i).findViewById(R.id.rl_content);
            item = content.getVisibility() == View.VISIBLE ? list.getChildAt(i) : null;
        }
        String name = ((TextView) item.findViewById(R.id.tv_illness_name)).getText().toString();
        int unchecked = ((TextView) item.findViewById(R.id.tv_illness_name)).getCurrentTextColor();
        // 4.5 to 1 is the WCAG minimum contrast for body text, so the unchecked name must read on
        // its white row.
        assertTrue(LoggedIn.contrast(unchecked, android.graphics.Color.WHITE) >= 4.5); // reads on its white row
        item.findViewById(R.id.rl_content).performClick();
        illness.findViewById(R.id.btn_next).performClick();
        StubServerRule.await(illness::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(illness).getResultCode());
        assertEquals(name, shadowOf(illness).getResultIntent().getStringExtra("intent_illness"));
        // The illness screen's result is passed to the profile by hand, with the original intent
        // as the request.
        shadowOf(profile).receiveResult(intent, Activity.RESULT_OK, shadowOf(illness).getResultIntent());
        TextView shown = profile.findViewById(R.id.tv_illness_show);
        StubServerRule.await(() -> shown.getVisibility() == View.VISIBLE);
        assertEquals(name, shown.getText().toString());
    }
}
