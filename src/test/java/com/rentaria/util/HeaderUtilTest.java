/*
 * Checks that HeaderUtil.getHeaders builds request headers from values saved through SPUtils.
 * Those values are the user JSON, an access token kept in a separate preferences file, and a
 * pending statistic. The headers are read twice to show that the first call uses up the statistic.
 * The test ends by checking that ParamUtils.convertParam wraps a map as JSON under "parameter".
 */
package com.rentaria.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.rentaria.statistics.entity.StatisticVo;
import com.rentaria.util.param.ParamUtils;
import com.rentaria.util.sp.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeaderUtilTest {

    @Test
    public void headersCarryTheSavedUserAndTheStatisticOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Utils is initialised with the application before any preferences are written or headers
        // are built.
        Utils.init(app);
        SPUtils.saveUserInfo(app, "{\"userId\":\"u7\",\"latitude\":31.5,\"longitude\":0}");
        Map<String, String> token = new HashMap<>();
        token.put("Access-token", "t7");
        // The token is saved in the file "other_file" under the key "Access-token", yet it comes
        // back under the lower-case header "access-token".
        SPUtils.saveDatas(app, "other_file", Context.MODE_PRIVATE, token);
        SPUtils.saveStatisticInfo(app, new Gson().toJson(new StatisticVo("type_app_time", 5L)));

        Map<String, Object> first = HeaderUtil.getHeaders();
        assertEquals("u7", first.get("user-id"));
        assertEquals("t7", first.get("access-token"));
        assertEquals("31.5", first.get("lat"));
        // The latitude 31.5 comes back as "31.5", while a longitude of 0 produces an empty "lng"
        // value.
        assertEquals("", first.get("lng"));
        assertEquals("type_app_time", first.get("type"));
        assertEquals("type_all", first.get("client-type"));
        assertEquals("5", first.get("increase-count"));

        // the statistic is read once; later requests count as one handler event
        Map<String, Object> second = HeaderUtil.getHeaders();
        assertEquals("type_handler", second.get("type"));
        assertEquals("1", second.get("increase-count"));

        // The one-entry map {a=1} is serialised to the JSON text {"a":1} under the "parameter"
        // key.
        assertEquals("{\"a\":1}", ParamUtils.convertParam(Collections.<String, Object>singletonMap("a", 1)).get("parameter"));
    }
}
