// Stand-in backend (not app code): one small HTTP server on 127.0.0.1 that answers everything the
// app's code calls outside itself (../shared/server-contract.md): JSON-RPC 2.0 at POST /v4/ (and /),
// where the hub.* methods answer bare (a snapshot 304 when unchanged), plus the endpoints of
// WebEndpoints. Its state lives in memory (SocialState), seeded from stubs/server-data.json, in which
// "{backend}" stands for this server's URL.
package com.brivivel.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import static com.brivivel.backend.SocialState.M;
import static com.brivivel.backend.SocialState.o;

public final class BackendServer {
    static final Logger LOG = Logger.getLogger("com.brivivel.backend");

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final SocialState mState;

    private BackendServer(HttpServer server, ExecutorService executor, SocialState state) {
        mServer = server;
        mExecutor = executor;
        mState = state;
    }

    /** Starts on 127.0.0.1:port (0: a free port) with stubs/server-data.json of the working directory. */
    public static BackendServer start(int port) {
        return start(port, new File("stubs/server-data.json"));
    }

    public static BackendServer start(int port, File data) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).replace("{backend}", url);
            SocialState state = new SocialState(M.readTree(text), url);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            });
            BackendServer backend = new BackendServer(server, executor, state);
            server.createContext("/", x -> WebEndpoints.handle(x, () -> backend.rpc(x)));
            WebEndpoints.register(server, state);
            server.setExecutor(executor);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:<port>", the value of the app's "brivivel.backend" setting. */
    public String url() {
        return mState.mUrl;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /**
     * A copy of what the backend stores, by part: devices, profiles, badges, events, attendees,
     * content (posts and photos), polls, reactions (likes and replies), announcements, ads, messages,
     * briefcases (owner to id to briefcase), tickets, uploads, leads, keen, outbox (pushes and
     * emails), reports, application, settings.
     */
    public JsonNode state(String what) {
        return mState.state(what);
    }

    private void rpc(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        if (!"POST".equals(x.getRequestMethod()) || !(path.equals("/") || path.equals("/v4") || path.equals("/v4/"))) {
            WebEndpoints.send(x, 404, "text/plain", ("No " + x.getRequestMethod() + " " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonNode body = M.readTree(x.getRequestBody());
        Headers h = x.getRequestHeaders();
        SocialState.Ctx c = new SocialState.Ctx(h.getFirst("X-Kitapps-Application-Id"),
                h.getFirst("x-kitapps-application-event"), h.getFirst("x-kitapps-device"));
        if (body.isObject() && body.path("method").asText().startsWith("hub.")) {
            hub(x, body.path("method").asText(), params(body), c);
            return;
        }
        JsonNode answer;
        if (body.isArray()) {   // a batch: one answer per request, matched by id
            ArrayNode answers = M.createArrayNode();
            for (JsonNode request : body) {
                answers.add(answer(request, c));
            }
            answer = answers;
        } else {
            answer = answer(body, c);
        }
        WebEndpoints.sendJson(x, 200, answer);
    }

    private static ArrayNode params(JsonNode request) {
        JsonNode params = request.get("params");
        return params != null && params.isArray() ? (ArrayNode) params : M.createArrayNode();
    }

    private ObjectNode answer(JsonNode request, SocialState.Ctx c) {
        String method = request.path("method").asText();
        ObjectNode answer = o("jsonrpc", "2.0", "id", request.get("id"));
        try {
            answer.set("result", mState.call(method, params(request), c));
        } catch (SocialState.Fault f) {
            answer.set("error", o("code", -32000, "message", f.getMessage(), "data", null));
        } catch (RuntimeException e) {
            LOG.log(Level.WARNING, "RPC " + method + " failed", e);
            answer.set("error", o("code", -32603, "message", "Internal error: " + e, "data", null));
        }
        LOG.fine(method + " " + request.path("params") + " -> " + answer);
        return answer;
    }

    /** hub.* answer bare, as Retrofit reads the body straight into the result type (§8). */
    private void hub(HttpExchange x, String method, ArrayNode params, SocialState.Ctx c) throws IOException {
        switch (method) {
            case "hub.snapshot.fetch": {
                ObjectNode stage = mState.snapshot(c.app, c.event);
                if (stage == null) {
                    WebEndpoints.sendJson(x, 404, o("error", "Unknown application or event"));
                } else if (String.valueOf(stage.path("snapshot").asInt()).equals(x.getRequestHeaders().getFirst("x-kitapps-if-modified"))) {
                    x.sendResponseHeaders(304, -1);
                } else {
                    WebEndpoints.sendJson(x, 200, stage);
                }
                return;
            }
            case "hub.snapshot.eventCard":
                WebEndpoints.sendJson(x, 200, mState.eventCards(c.app, params.path(0)));
                return;
            case "hub.requestDemo":
                mState.keepLead(params);
                WebEndpoints.sendJson(x, 200, o("status", "ok"));
                return;
            default:
                WebEndpoints.sendJson(x, 404, o("error", "Method not found: " + method));
        }
    }
}
