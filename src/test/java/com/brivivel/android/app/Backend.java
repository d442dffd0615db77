package com.brivivel.android.app;

import com.brivivel.backend.BackendServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

/** Starts the stand-in backend on a free loopback port for one test and points the app at it. */
public class Backend extends ExternalResource {
    private static final Path DATA = Paths.get("stubs/server-data.json");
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

    /** Restarts the backend on a copy of its data in which each given text is replaced by the one after it. */
    public void serve(String... textAndReplacement) throws IOException {
        String data = new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8);
        for (int i = 0; i < textAndReplacement.length; i += 2) {
            if (!data.contains(textAndReplacement[i])) {
                throw new AssertionError("the backend's data has no " + textAndReplacement[i]);
            }
            data = data.replace(textAndReplacement[i], textAndReplacement[i + 1]);
        }
        restart(data);
    }

    /** Restarts the backend on a copy of its data as this change leaves it. */
    public void serve(Consumer<ObjectNode> change) throws IOException {
        final ObjectMapper mapper = new ObjectMapper();
        final ObjectNode data = (ObjectNode) mapper.readTree(DATA.toFile());
        change.accept(data);
        restart(mapper.writeValueAsString(data));
    }

    private void restart(String data) throws IOException {
        final File file = File.createTempFile("server-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        mServer.stop();
        mServer = BackendServer.start(0, file);
        System.setProperty("brivivel.backend", mServer.url());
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
