package com.brivivel.android.app;

import com.brivivel.backend.BackendServer;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.rules.ExternalResource;

/** Starts the stand-in backend on a free loopback port for one test and points the app at it. */
public class Backend extends ExternalResource {
    private BackendServer mServer;

    @Override
    protected void before() {
        mServer = BackendServer.start(0);
        System.setProperty("brivivel.backend", mServer.url());
    }

    @Override
    protected void after() {
        System.clearProperty("brivivel.backend");
        mServer.stop();
    }

    /** Stops the backend before the test ends: the app then meets a server that is gone. */
    public void stop() {
        mServer.stop();
    }

    /** What the backend stored (see BackendServer.state). */
    public JsonNode state(String what) {
        return mServer.state(what);
    }
}
