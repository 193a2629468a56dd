/*
 * Checks NetUtil against the StubServerRule server and the maintenance record saved through
 * SPUtils. The probe reports a connection while no maintenance has begun. Once a maintenance
 * marked in progress has a start time in the past, it reports false. The outcome is also stored as
 * the network status.
 */
package com.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obsavan.devtools.StubServerRule;
import com.rentaria.util.Utils;
import com.rentaria.util.sp.SPUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetUtilTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void serverProbeAnswersUnlessAMaintenanceIsKnown() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        assertTrue(NetUtil.checkNetworkStatus(app));

        // An empty record means that no maintenance is known.
        SPUtils.saveMaintainInfo(app, "");
        assertTrue(NetUtil.isConnByHttp(app));
        assertTrue(SPUtils.getNetworkStatus(app));

        SPUtils.saveMaintainInfo(app, "{\"status\":\"status_ing\",\"startTime\":\"2099-01-01 08:00:00\"}"); // announced, not begun
        assertTrue(NetUtil.isConnByHttp(app));

        // The status is the same, but the start time has passed, so the probe reports no
        // connection and saves false.
        SPUtils.saveMaintainInfo(app, "{\"status\":\"status_ing\",\"startTime\":\"2020-01-01 08:00:00\"}");
        assertFalse(NetUtil.isConnByHttp(app));
        assertFalse(SPUtils.getNetworkStatus(app));
    }
}
