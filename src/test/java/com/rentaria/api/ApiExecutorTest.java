/*
 * Sends one real version check through the shared ApiExecutor to the stub server. It checks both
 * the parsed answer and the thread the answer arrives on. The call is built from the dictionary
 * module's Retrofit instance and handed to toSubscribe with a BaseSubscriber. The test then waits
 * for the listener to record an answer before asserting.
 */
package com.rentaria.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.obsavan.devtools.StubServerRule;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.api.rxjava.SubscriberOnNextListener;
import com.rentaria.base.entityv2.BaseObjEntityV2;
import com.rentaria.softwareupdate.SoftApiManager;
import com.rentaria.softwareupdate.bean.VersionInfoV2;
import com.rentaria.util.Utils;
import com.rentaria.util.param.ParamUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiExecutorTest {
    /**
     * One stub server, set up as a class rule, answers the requests of every test in the class.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void init() {
        // Gives the util layer the application context before each test's request is built.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void moduleClientAsksItsModuleAndAnswersOnTheMainThread() throws Exception {
        // The request asks about code 1, version 1.0, type 1 for client devices; convertParam
        // turns the map into the argument that checkVersion takes.
        Map<String, Object> map = new HashMap<>();
        map.put("code", 1);
        map.put("version", "1.0");
        map.put("type", 1);
        map.put("devices", "client");
        final List<BaseObjEntityV2<VersionInfoV2>> answers = new ArrayList<>();
        final List<Looper> loopers = new ArrayList<>();
        ApiExecutor executor = ApiExecutor.getInstance();
        executor.toSubscribe(executor.getRetrofit("dictionary").create(SoftApiManager.class)
                        .checkVersion(ParamUtils.convertParam(map)),
                new BaseSubscriber<>(RuntimeEnvironment.getApplication(), new SubscriberOnNextListener<BaseObjEntityV2<VersionInfoV2>>() {
                    @Override
                    public void onNext(BaseObjEntityV2<VersionInfoV2> answer) {
                        answers.add(answer);
                        // The looper is recorded inside onNext so the test can tell which thread
                        // delivered the answer.
                        loopers.add(Looper.myLooper());
                    }
                }));

        // The answer comes back asynchronously, so the test waits until the listener has stored
        // one.
        StubServerRule.await(() -> !answers.isEmpty());
        assertEquals(1001, (int) answers.get(0).getCode());
        assertTrue(answers.get(0).isSuccess());
        assertEquals("1", answers.get(0).getMessage().getLastestVersion().getCode());
        assertEquals("resources/apk/app-1.0.apk", answers.get(0).getMessage().getLastestVersion().getUrl());
        // The answer is delivered on the main looper, not on the thread that made the request.
        assertSame(Looper.getMainLooper(), loopers.get(0));
    }
}
