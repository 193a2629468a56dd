package com.obsavan.devtools;

import com.obsavan.stubserver.StubServer;

import org.junit.rules.ExternalResource;

/**
 * For tests that talk to the backend stand-in: {@code @ClassRule public static final StubServerRule
 * SERVER = new StubServerRule();} starts it once per JVM on the app's server_url (or reuses the one
 * already listening there).
 */
public class StubServerRule extends ExternalResource {
    private StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start();
    }

    public StubServer get() {
        return server;
    }
}
