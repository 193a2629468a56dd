package com.obsavan.devtools;

import com.obsavan.stubserver.StubServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * main() for `mvn -q test-compile exec:exec@run` (and exec:java): starts the backend stand-in,
 * runs AppLauncher (a Robolectric "test") once, then exits the JVM with 0 or 1.
 */
public final class RunApp {
    public static void main(String[] args) throws Exception {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        if (args.length > 0) {
            System.setProperty("run.activity", args[0]);
        }
        StubServer.start();
        Result r = new JUnitCore().run(AppLauncher.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric leaves non-daemon threads behind: exec:java would wait for them forever
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
