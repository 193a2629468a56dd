/*
 * Runs the server-code sync and checks the local database afterwards. The first test waits until
 * the local code table holds as many rows as the server's codes table. It then reads the text
 * stored for code 1011 and checks that the logged version is today's short date with the dashes
 * removed, as an int. The second test seeds an old log entry and waits for today's version to
 * replace it.
 */
package com.rentaria.servercode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.obsavan.devtools.StubServerRule;
import com.rentaria.servercode.bean.CodeUpdate;
import com.rentaria.servercode.dao.CodeDao;
import com.rentaria.servercode.dao.CodeUpdateDao;
import com.rentaria.util.Utils;
import com.rentaria.util.date.DateUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerCodeUpdateTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void syncStoresTheServersCodeTableAndLogsTodaysVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        new ServerCodeUpdate(app).checkServerCodeUpdate();

        final CodeDao codes = new CodeDao(app);
        // The sync finishes asynchronously, so equal row counts between the local table and the
        // server table serve as the done signal.
        StubServerRule.await(() -> codes.queryAll().size() == SERVER.get().store.table("codes").size());
        assertEquals("登录已失效，请重新登录", codes.queryByCode(1011));
        // The expected version is built the same way as the stored one: today's short date, dashes
        // stripped, parsed as an int.
        assertEquals(Integer.parseInt(DateUtils.getNow(DateUtils.FORMAT_SHORT).replace("-", "")),
                new CodeUpdateDao(app).queryLastUpdateInfo().getVersion());
    }

    @Test
    public void aSyncOnALaterDayRecordsTheNewVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final CodeUpdateDao log = new CodeUpdateDao(app);
        // Clearing the log and inserting version 20000101 means a version equal to today can only
        // come from this sync.
        log.truncateTab();
        log.insert(new CodeUpdate(1, 20000101, new Date(0), 1));

        new ServerCodeUpdate(app).checkServerCodeUpdate();

        final int today = Integer.parseInt(DateUtils.getNow(DateUtils.FORMAT_SHORT).replace("-", ""));
        StubServerRule.await(() -> log.queryLastUpdateInfo().getVersion() == today);
    }
}
