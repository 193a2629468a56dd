/*
 * Checks statistics reporting and the maintenance notice against the stub server. counted() sums
 * the count field of every statistics row of one type, so each check is made relative to the total
 * taken before the call. Maintenance is driven by editing the server's maintain setting. While it
 * is on, a count collection broadcasts maintain_start and turns the stored network status off.
 * Once it is off, the status comes back, but maintain_finish is broadcast only when
 * sendCountCollection is passed true.
 */
package com.rentaria.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.obsavan.devtools.StubServerRule;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.util.Utils;
import com.rentaria.util.sp.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private Application app;

    @Before
    public void init() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
    }

    @After
    public void restore() {
        // Resets the static needToast so no test leaves toasts silenced for the next.
        BaseSubscriber.needToast = true;
    }

    @Test
    public void moduleVisitsAndAppStartsAreCountedByTheServer() throws Exception {
        // Taking the total first keeps the check correct whatever rows earlier requests left on
        // the server.
        final int visits = counted("type_index");
        // A module visit sent with 2 raises the type_index total by exactly 2.
        Statistics.sendModuleStatistic("type_index", 2);
        StubServerRule.await(() -> counted("type_index") == visits + 2);

        // the app start travels as the statistic headers of the count collection
        final int starts = counted("type_app_frequency");
        Statistics.sendAppFrequencyStatistic();
        StubServerRule.await(() -> counted("type_app_frequency") == starts + 1);
    }

    @Test
    public void maintenanceNoticeIsBroadcastAndItsEndOnlyWhenAsked() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.context = activity;
        JsonObject maintain = SERVER.get().store.setting("maintain");
        maintain.addProperty("status", "status_ing");
        maintain.addProperty("startTime", "2020-01-01 08:00:00");
        try {
            Statistics.sendCountCollection();
            StubServerRule.await(() -> broadcast("maintain_start"));
            assertFalse(SPUtils.getNetworkStatus(app));
            assertTrue(SPUtils.getMaintainInfo(app).contains("status_ing"));
        } finally {
            // Maintenance is switched off even if the wait fails, so the calls below and later
            // tests see it off.
            maintain.addProperty("status", "status_none");
            maintain.addProperty("startTime", "");
        }

        Statistics.sendCountCollection();
        StubServerRule.await(() -> SPUtils.getNetworkStatus(app));
        // The plain call restores the network status but does not broadcast the end of
        // maintenance.
        assertFalse(broadcast("maintain_finish"));
        Statistics.sendCountCollection(true);
        StubServerRule.await(() -> broadcast("maintain_finish"));
        // The broadcast's action is com.obsavan; broadcast() tells the notices apart by their
        // receiverKey extra.
        assertEquals("com.obsavan", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    /**
     * Sums over matching rows, so several rows of one type count together; with no rows the total
     * is 0.
     */
    private int counted(String type) {
        int count = 0;
        for (JsonObject row : SERVER.get().store.where("statistics", "type", type)) {
            count += row.get("count").getAsInt();
        }
        return count;
    }

    /**
     * True as soon as any broadcast sent so far carries the given receiverKey extra.
     */
    private boolean broadcast(String key) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (key.equals(intent.getStringExtra("receiverKey"))) {
                return true;
            }
        }
        return false;
    }
}
