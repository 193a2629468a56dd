/*
 * Walks the forced-update path. A newer release row is added to the stub server's versions table.
 * checkVersion then shows a prompt with the release description that cannot be cancelled. Pressing
 * the download button opens a progress dialog, which closes again because the server holds no file
 * at the release address. The row is removed in finally so the shared table is restored even if
 * the wait fails.
 */
package com.rentaria.softwareupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obsavan.devtools.StubServerRule;
import com.rentaria.util.Utils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoftwareUpdateTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void newerForcedReleaseIsOfferedWithoutCancelAndAFailedDownloadLetsTheUserOn() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The AppCompat theme is set before setup because an AppCompat AlertDialog needs an
        // AppCompat theme on its activity.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        AppCompatActivity activity = controller.setup().get();
        JsonObject release = new JsonObject();
        release.addProperty("code", "2");
        release.addProperty("version", "2.0");
        release.addProperty("type", "1");
        release.addProperty("devices", "client");
        // forceUpdating 1 is the field the non-cancelable assertion below depends on.
        release.addProperty("forceUpdating", 1);
        release.addProperty("url", "resources/apk/app-2.0.apk");
        release.addProperty("description", "修复已知问题");
        List<JsonObject> versions = SERVER.get().store.table("versions");
        versions.add(release);
        try {
            new SoftwareUpdate().checkVersion(activity);
            StubServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            // Removing the row in finally keeps the shared versions table unchanged for other
            // tests.
            versions.remove(release);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(org.robolectric.Shadows.shadowOf(dialog).isCancelable());

        // 确定 downloads the release, which the server doesn't hold: the progress doesn't stay up
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waiting for a different latest dialog catches the progress dialog that replaces the
        // prompt; its pb_ view identifies it.
        StubServerRule.await(() -> ShadowDialog.getLatestDialog() != dialog);
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(com.rentaria.R.id.pb_));
        // The download fails, and the progress dialog goes away instead of staying up.
        StubServerRule.await(() -> !progress.isShowing());
    }
}
