package com.obsavan.devtools;

import com.obsavan.stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

/**
 * For tests that talk to the backend stand-in: {@code @ClassRule public static final StubServerRule
 * SERVER = new StubServerRule();} starts it once per JVM on the app's server_url; while another
 * process's server holds the port it waits (up to 2 min), so that get().store is the one answering;
 * before each test class the answering server goes back to its seed data.
 * Test classes with another Robolectric configuration (another sandbox) share the server, not its
 * store object: the server answers from the store of the sandbox whose rule ran last.
 */
public class StubServerRule extends ExternalResource {
    private StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(120000);
        // each test class starts from the seed data, whichever sandbox's server answers
        java.net.HttpURLConnection reset = (java.net.HttpURLConnection) server.address.resolve("__reset").toURL().openConnection();
        reset.setRequestMethod("POST");
        assertTrue("stand-in reset", reset.getResponseCode() == 200);
    }

    public StubServer get() {
        return server;
    }

    /** Runs the main looper until done holds (answers arrive from the network threads), at most 10 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
