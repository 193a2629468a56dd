/*
 * Drives VideoPresenter.getVidoeInfo against the StubServerRule server and records the two view
 * callbacks in lists. A type with a video on the server reports one VideoCheck, whose URL and file
 * size are checked. A type without one reports a failure and adds nothing to the found list.
 */
package com.rentaria.videomanager.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obsavan.devtools.StubServerRule;
import com.rentaria.api.rxjava.BaseSubscriber;
import com.rentaria.util.Utils;
import com.rentaria.videomanager.eneity.VideoCheck;
import com.rentaria.videomanager.view.VideoManagerView;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPresenterTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /**
     * These lists are filled by the view callbacks and polled through StubServerRule.await until
     * the asynchronous request has answered.
     */
    private final List<VideoCheck> found = new ArrayList<>();
    private final List<String> failed = new ArrayList<>();

    @After
    public void restore() {
        // needToast is a static flag, so it outlives a test instance and is set back to true after
        // each test.
        BaseSubscriber.needToast = true;
    }

    @Test
    public void newestVideoOfTheTypeOrFailureWhenThereIsNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        VideoManagerView view = new VideoManagerView() {
            @Override
            public void getVideoSuccess(VideoCheck info) {
                found.add(info);
            }

            @Override
            public void getVideoFail() {
                failed.add("fail");
            }
        };

        new VideoPresenter(app, view).getVidoeInfo("type_start");
        StubServerRule.await(() -> !found.isEmpty());
        assertEquals("resources/video/start_1.mp4", found.get(0).getVideoUrl());
        // The reported size must equal the length of the raw launch video in the source tree.
        assertEquals(new File("src/main/res/raw/launch_video_again.mp4").length(), found.get(0).getFileSize());

        new VideoPresenter(app, view).getVidoeInfo("type_app");
        StubServerRule.await(() -> !failed.isEmpty());
        // The failing call must not also report a success, so found still holds only the first
        // entry.
        assertTrue(found.size() == 1);
    }
}
