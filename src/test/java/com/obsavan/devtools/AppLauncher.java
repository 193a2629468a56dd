package com.obsavan.devtools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.obsavan.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would: the backend stand-in, the Application of the manifest, the
 * launcher Activity; lets the main looper run through the launch flow's delays, following the
 * Activities it starts; prints the screen it ends on (Activity and visible text) and saves a PNG.
 * Run it with `mvn -q test-compile exec:exec@run` (RunApp) or `mvn -q test -Dtest=AppLauncher`.
 * System properties: run.activity (class name; default: the manifest's launcher Activity),
 * run.screenshot (PNG path; default target/screenshot.png; "none" to skip), run.seconds (default 10).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());

        Activity activity = start(launchIntent(app));
        int seconds = Integer.getInteger("run.seconds", 10);
        for (int i = 0; i < seconds; i++) {
            Thread.sleep(300); // network answers arrive on other threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (i >= 2) {
                endVideos(activity.getWindow().getDecorView()); // a start video plays 3 s here
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = start(next);
            }
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("--- " + activity.getClass().getName() + " ---");
        dump(root);
        System.out.println("--------------------");

        String shot = System.getProperty("run.screenshot", "target/screenshot.png");
        if (!"none".equals(shot) && !shot.isEmpty() && root.getWidth() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File(shot).getAbsoluteFile();
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("Screenshot " + root.getWidth() + "x" + root.getHeight() + ": " + out);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Launching: " + cls.getName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private final Set<View> endedVideos = new HashSet<>();

    /** Plays each video view to its end once: its completion listener gets the news. */
    private void endVideos(View v) {
        if (v instanceof VideoView && shadowOf((VideoView) v).getOnCompletionListener() != null && endedVideos.add(v)) {
            shadowOf((VideoView) v).getOnCompletionListener().onCompletion(null);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                endVideos(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static Intent launchIntent(Application app) {
        String name = System.getProperty("run.activity", "");
        if (!name.isEmpty()) {
            return new Intent(Intent.ACTION_MAIN).setClassName(app, name);
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launcher != null) {
            return launcher;
        }
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(query, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher Activity in the manifest; pass -Drun.activity=...");
        }
        return query.setClassName(app, found.get(0).activityInfo.name);
    }

    private static void dump(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i));
            }
        }
    }
}
