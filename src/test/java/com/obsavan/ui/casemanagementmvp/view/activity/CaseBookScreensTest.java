/*
 * Drives the case-book screens under Robolectric against one stub server shared by the class. The
 * main flow creates a user's case from a single photo, finds it in the list, opens it and deletes
 * its picture. Other tests cover a failed upload, a save with no picture, the empty per-user list
 * and the image browser. Each test starts logged in, and the causeBooks table is emptied before
 * and after every test so saved cases never carry over. Screens are checked through the stub
 * store's records, and navigation by capturing each started intent and building the target
 * activity from it.
 */
package com.obsavan.ui.casemanagementmvp.view.activity;

import static com.obsavan.ui.appointmentservice.LoggedIn.open;
import static com.obsavan.ui.appointmentservice.LoggedIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** Case book: adding a case from a report photo, the case list, its detail and the image browser. */
@RunWith(RobolectricTestRunner.class)
public class CaseBookScreensTest {
    /**
     * One stub server serves the whole class, and every test reads and resets its store through
     * SERVER.get().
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
        SERVER.get().store.table("causeBooks").clear();
    }

    /**
     * Writes a real 8x8 PNG to the app's cache directory and returns its absolute path, so the add
     * screen is handed a file that exists and can be uploaded; each call overwrites the same file
     * name.
     */
    private String photo() throws Exception {
        File file = new File(app.getCacheDir(), "report.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void aReportPhotoBecomesACaseThatOpens() throws Exception {
        // The extras pick the user whose book opens and start its pager on page 1, which the
        // assertion after the wait checks.
        Bundle extras = new Bundle();
        extras.putString("intent_userid", "u1001");
        extras.putInt("INTENT_CURRENT_ITEM", 1);
        Navigator.openCauseBook(app, extras);
        // Navigator only starts an intent, so the test takes that intent and builds the activity
        // from it.
        Activity book = open(CaseMainActivityMvp_.class, shadowOf(app).getNextStartedActivity());
        // The empty view shows once the user's case list has loaded with nothing in it, which
        // holds because forget() cleared causeBooks.
        StubServerRule.await(() -> book.findViewById(R.id.rl_none_data) != null
                && book.findViewById(R.id.rl_none_data).getVisibility() == View.VISIBLE);
        assertEquals(1, ((ViewPager) book.findViewById(R.id.vp_content)).getCurrentItem());
        android.webkit.WebView records = (android.webkit.WebView) book.findViewById(R.id.wv_content);
        StubServerRule.await(() -> shadowOf(records).getLastLoadedUrl() != null);
        // The book's records page is a WebView, and its URL must carry the user id given in the
        // extras.
        assertTrue(shadowOf(records).getLastLoadedUrl().startsWith(app.getString(R.string.server_url) + "corInterDetail/enterCase.html?userId=u1001"));

        // The upload button passes the same user id on as INTENT_PATIENT_ID.
        book.findViewById(R.id.btn_to_upload).performClick();
        Intent upload = shadowOf(app).getNextStartedActivity();
        assertEquals("u1001", upload.getStringExtra("INTENT_PATIENT_ID"));
        Activity add = open(AddCaseActivityMvp_.class, upload);
        // The upload count is taken before the photo is picked, so the later check proves that
        // saving added uploads and not merely that uploads exist.
        int uploads = SERVER.get().store.table("uploads").size();
        // Delivers an activity result carrying one photo path under SELECTED_PHOTOS, as a picker's
        // result would.
        shadowOf(add).callOnActivityResult(233, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(photo()))));
        RecyclerView pictures = (RecyclerView) add.findViewById(R.id.rvs_image);
        StubServerRule.await(() -> pictures.getAdapter().getItemCount() == 2); // the picture and the add button
        add.findViewById(R.id.btn_save).performClick();
        // Saving closes the add screen, and only after that are the server's records checked.
        StubServerRule.await(add::isFinishing);
        // The saved case is looked up by user id; its list holds exactly one picture, the photo
        // picked above.
        JsonObject saved = SERVER.get().store.find("causeBooks", "userId", "u1001");
        assertEquals(1, saved.getAsJsonArray("list").size());
        assertTrue(SERVER.get().store.table("uploads").size() > uploads);

        // The book's case list refreshes after the add screen closes, and the wait covers that
        // refresh.
        RecyclerView cases = (RecyclerView) book.findViewById(R.id.rcv_content);
        StubServerRule.await(() -> cases.getAdapter() != null && cases.getAdapter().getItemCount() > 0);
        for (int doctorsOnly : new int[] {R.id.tv_advice, R.id.tv_type}) {
            assertFalse(row(cases, 0).findViewById(doctorsOnly).isShown()); // the user's own case has no advice or type
        }
        LoggedIn.tap(row(cases, 0), R.id.tv_time); // the case opens from its date
        Intent detail = shadowOf(app).getNextStartedActivity();
        // The detail intent carries the stored case's id as caseId, which ties the tapped row to
        // the saved record.
        assertEquals(saved.get("id").getAsString(), detail.getStringExtra("caseId"));
        Activity caseDetail = open(CaseDetailActivityMvp_.class, detail);
        RecyclerView logs = (RecyclerView) caseDetail.findViewById(R.id.rvs_case);
        StubServerRule.await(() -> logs.getAdapter() != null && logs.getAdapter().getItemCount() > 0);
        TextView way = (TextView) caseDetail.findViewById(R.id.tv_service_way); // a report photo has no image type
        // Text and hint are joined so the check fails if either shows anything; a null hint counts
        // as empty.
        assertEquals("", way.getText().toString() + (way.getHint() == null ? "" : way.getHint()));

        // the picture already on the server is deleted and saved
        row((RecyclerView) caseDetail.findViewById(R.id.rvs_image), 0).findViewById(R.id.iv_delete).performClick();
        // Saving after the delete must close the detail; the same saved object is then checked
        // again without a new lookup.
        caseDetail.findViewById(R.id.btn_save).performClick();
        StubServerRule.await(caseDetail::isFinishing);
        assertEquals(0, saved.getAsJsonArray("list").size());
        // The second log entry stored for this case must record the delete.
        assertEquals("type_delete", SERVER.get().store.where("causeLogs", "causeId", saved.get("id").getAsString()).get(1).get("type").getAsString());
    }

    @Test
    public void aFailedPictureUploadClosesTheProgressAndAddsNothing() throws Exception {
        // No extras are given, because this test does not need a user id.
        Activity add = open(AddCaseActivityMvp_.class, new Intent());
        // The path names a file that is never written, so its upload cannot succeed.
        shadowOf(add).callOnActivityResult(233, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Collections.singletonList(new File(app.getCacheDir(), "gone.png").getAbsolutePath()))));
        // The test passes once the latest dialog is no longer showing after the failed upload.
        StubServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ((RecyclerView) add.findViewById(R.id.rvs_image)).getAdapter().getItemCount()); // the add button
    }

    @Test
    public void nothingIsSavedWithoutAPicture() {
        Activity add = open(AddCaseActivityMvp_.class, new Intent());
        // With no picture chosen the save is refused; idling the main looper lets the toast be
        // posted before it is read.
        add.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(add.getString(R.string.tv_p_upload_report), ShadowToast.getTextOfLatestToast());
        // An empty table proves that no case reached the server.
        assertTrue(SERVER.get().store.table("causeBooks").isEmpty());
    }

    @Test
    public void aUsersCaseListStartsEmptyAndLeadsToUpload() throws Exception {
        // The list screen takes the user id straight from its intent rather than through
        // Navigator.
        Activity list = open(CaseListActivityMvp_.class, new Intent().putExtra("intent_userid", "u1001"));
        StubServerRule.await(() -> list.findViewById(R.id.rl_none_data).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.btn_to_upload).performClick();
        // Only the target class is checked here; the first test covers the extras passed on
        // upload.
        assertEquals(AddCaseActivityMvp_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theImageBrowserOpensAtTheChosenPicture() {
        Bundle extras = new Bundle();
        // Three paths with index 2 mean the pager should have three pages and open on the last
        // one.
        extras.putSerializable("imageList", new ArrayList<>(java.util.Arrays.asList("a.png", "b.png", "c.png")));
        extras.putSerializable("imageIndex", 2);
        Navigator.openImageBrowser(app, extras);
        Activity browser = open(ImageBrowseActivtiy_.class, shadowOf(app).getNextStartedActivity());
        ViewPager pager = (ViewPager) browser.findViewById(R.id.mtvp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }
}
