/*
 * Runs two standalone screens, the web page screen and the image viewer, under a plain
 * Application, so neither the app's own Application class nor the stub server takes part. The web
 * test checks the title, the loaded URL and both ways of closing. The image test deletes one
 * picture and checks what the viewer returns to its caller as the activity result.
 */
package com.obsavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obsavan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebAndImageScreensTest {

    @Test
    public void webPageShowsItsTitleAndLoadsItsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity_.class)
                .putExtra("web_title", "健康资讯")
                .putExtra("web_url", "http://127.0.0.1:18080/medcare/view/client/news.html");
        Activity activity = Robolectric.buildActivity(WebActivity_.class, intent).setup().get();
        assertEquals("健康资讯", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.wv_content);
        // The shadow WebView records the URL without fetching it, so the address needs no running
        // server.
        assertEquals("http://127.0.0.1:18080/medcare/view/client/news.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_finish).getVisibility());
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());

        // A fresh instance is needed because the first one is already finishing.
        Activity again = Robolectric.buildActivity(WebActivity_.class, intent).setup().get();
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // no page to go back to
        assertTrue(again.isFinishing());
    }

    @Test
    public void deletingTheFirstImageShowsTheOtherAndReturnsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageLookActivity_.class)
                .putExtra("intent_image_src", new ArrayList<>(Arrays.asList("a.jpg", "b.jpg")))
                .putExtra("intent_image_index", 1)
                .putExtra("intent_image_can_delete", true);
        // With index 1 the title reads 1/2, and the delete below removes a.jpg at list position 0,
        // so index 1 here means the first image.
        Activity activity = Robolectric.buildActivity(ImageLookActivity_.class, intent).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        assertEquals("1/2", title.getText().toString());

        // iv_right is the delete action: one image is left, so the title becomes 1/1.
        activity.findViewById(R.id.iv_right).performClick();
        assertEquals("1/1", title.getText().toString());
        // Back hands the result to the caller: RESULT_OK, the remaining images, and the 0-based
        // positions that were deleted.
        activity.findViewById(R.id.iv_back).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList("b.jpg"), shadow.getResultIntent().getSerializableExtra("intent_image_src"));
        assertEquals(Arrays.asList(0), shadow.getResultIntent().getSerializableExtra("intent_deleted_image_index"));
        assertTrue(activity.isFinishing());
    }
}
