// Stand-in backend (not app code): the endpoints that are not JSON-RPC. The builder settings
// (GET /tuning/application/<app>/social_settings/ and common_settings/), the Google Feed API's
// feed loader (GET /ajax/services/feed/load, from the RSS documents of the data file), Twitter's
// two v1.1 calls (GET /1.1/search/tweets.json and /1.1/statuses/user_timeline.json, from the
// tweets of the data file), the photo upload (POST /brivivel-uploads/, answered with the URL where
// GET serves the bytes back), the Keen collector (POST /keen/<collection>) and small generated PNGs
// for avatars and pictures (GET /social/avatar/<id>.png, /images/<name>.png).
package com.brivivel.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import static com.brivivel.backend.SocialState.M;
import static com.brivivel.backend.SocialState.o;

final class WebEndpoints {
    interface Endpoint {
        void serve() throws Exception;
    }

    private WebEndpoints() {
    }

    static void register(HttpServer server, SocialState state) {
        server.createContext("/tuning/", x -> handle(x, () -> tuning(x, state)));
        server.createContext("/ajax/services/feed/load", x -> handle(x, () -> {
            Map<String, String> q = query(x);
            // Feeds come only from the RSS documents held in the data file, and nothing is fetched
            // over the network, unlike the Google Feed API, which loads the feed from the URL. A
            // URL the data file lacks therefore gets the 400 "could not be loaded" answer.
            ObjectNode feed = rssFeed(state, q.get("q"), q.containsKey("num") ? Integer.parseInt(q.get("num")) : 4);
            sendJson(x, 200, feed == null ? o("responseData", null, "responseDetails", "Feed could not be loaded.", "responseStatus", 400)
                    : o("responseData", o("feed", feed), "responseDetails", null, "responseStatus", 200));
        }));
        server.createContext("/1.1/", x -> handle(x, () -> twitter(x, state)));
        server.createContext("/brivivel-uploads/", x -> handle(x, () -> upload(x, state)));
        // The collection is whatever follows /keen/, and no project id or write key is checked,
        // unlike Keen's collector, which takes both and refuses a request that lacks a valid key.
        server.createContext("/keen/", x -> handle(x, () -> {
            JsonNode event = M.readTree(x.getRequestBody());
            synchronized (state) {
                state.mKeen.add(o("collection", x.getRequestURI().getPath().substring("/keen/".length()), "event", event));
            }
            sendJson(x, 201, o("created", true));
        }));
        server.createContext("/social/avatar/", x -> handle(x, () -> send(x, 200, "image/png", png(x.getRequestURI().getPath()))));
        server.createContext("/images/", x -> handle(x, () -> send(x, 200, "image/png", png(x.getRequestURI().getPath()))));
    }

    static void handle(HttpExchange x, Endpoint endpoint) {
        try {
            endpoint.serve();
        } catch (Exception e) {
            BackendServer.LOG.log(Level.WARNING, x.getRequestMethod() + " " + x.getRequestURI() + " failed", e);
            try {
                send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException ignored) {
                // the answer had already started
            }
        } finally {
            x.close();
        }
    }

    static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendJson(HttpExchange x, int status, JsonNode body) throws IOException {
        send(x, status, "application/json; charset=UTF-8", M.writeValueAsBytes(body));
    }

    private static Map<String, String> query(HttpExchange x) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        String raw = x.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    /** {"result":{"social_settings":{...}}} or {"result":{"common_settings":{...}}} of the app. */
    private static void tuning(HttpExchange x, SocialState state) throws IOException {
        String[] parts = x.getRequestURI().getPath().split("/");   // "", tuning, application, <app>, <what>
        JsonNode settings = parts.length == 5 && parts[2].equals("application")
                && parts[3].equals(state.mApp.path("data").path("apiKey").asText()) ? state.mSettings.get(parts[4]) : null;
        if (settings == null) {
            sendJson(x, 404, o("error", "Not found"));
            return;
        }
        ObjectNode result = ((ObjectNode) settings.deepCopy()).put("application", parts[3]);
        sendJson(x, 200, o("result", o(parts[4], result)));
    }

    // ---------------------------------------------------------------- RSS

    /** The RSS document kept for this feed URL as an RssFeed {feedUrl, title, ..., entries}; null if none. */
    static ObjectNode rssFeed(SocialState state, String url, int max) {
        JsonNode xml = url == null ? null : state.mRss.get(url);
        if (xml == null) {
            return null;
        }
        try {
            return rssFeed(url, xml.asText(), max);
        } catch (Exception e) {
            throw new IllegalStateException("Bad RSS document for " + url, e);
        }
    }

    private static ObjectNode rssFeed(String url, String xml, int max) throws Exception {
        Element channel = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getElementsByTagName("channel").item(0);
        ArrayNode entries = M.createArrayNode();
        NodeList items = channel.getElementsByTagName("item");
        for (int i = 0; i < items.getLength() && i < max; i++) {
            Element item = (Element) items.item(i);
            String content = text(item, "content:encoded") != null ? text(item, "content:encoded") : text(item, "description");
            String snippet = content == null ? "" : content.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
            NodeList enclosure = item.getElementsByTagName("enclosure");
            SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
            entries.add(o("title", text(item, "title"), "link", text(item, "link"),
                    "author", text(item, "author") != null ? text(item, "author") : text(item, "dc:creator"),
                    "imageURL", enclosure.getLength() > 0 ? ((Element) enclosure.item(0)).getAttribute("url") : null,
                    "publishedDate", rfc822.parse(text(item, "pubDate")).getTime(), "content", content,
                    "contentSnippet", snippet.length() > 120 ? snippet.substring(0, 117) + "..." : snippet));
        }
        return o("feedUrl", url, "title", text(channel, "title"), "link", text(channel, "link"),
                "author", text(channel, "managingEditor"), "description", text(channel, "description"), "type", "rss20",
                "entries", entries);
    }

    /** The text of the first direct child with this tag, or null. */
    private static String text(Element parent, String tag) {
        for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(tag)) {
                return n.getTextContent().trim();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- Twitter v1.1

    private static void twitter(HttpExchange x, SocialState state) throws Exception {
        Map<String, String> q = query(x);
        String path = x.getRequestURI().getPath();
        // Only since_id, q, count and screen_name are read, so max_id and the other v1.1 paging
        // and filter parameters are ignored here. Twitter's endpoints honour max_id to page back
        // through older tweets.
        Long sinceId = q.containsKey("since_id") ? Long.valueOf(q.get("since_id")) : null;
        if (path.equals("/1.1/search/tweets.json") && q.containsKey("q")) {
            int count = q.containsKey("count") ? Integer.parseInt(q.get("count")) : 15;
            List<ObjectNode> found = search(state, q.get("q"), sinceId, count);
            long maxId = found.isEmpty() ? 0 : found.get(0).get("id").asLong();
            String encoded = URLEncoder.encode(q.get("q"), "UTF-8");
            // completed_in is always 0.001 here, whereas Twitter reports the time the search
            // actually took.
            sendJson(x, 200, o("statuses", found, "search_metadata", o("completed_in", 0.001, "max_id", maxId,
                    "max_id_str", String.valueOf(maxId), "query", encoded, "refresh_url", "?since_id=" + maxId + "&q=" + encoded,
                    "count", count, "since_id", sinceId == null ? 0 : sinceId, "since_id_str", String.valueOf(sinceId == null ? 0 : sinceId))));
        } else if (path.equals("/1.1/statuses/user_timeline.json") && user(state, q.get("screen_name")) != null) {
            int count = q.containsKey("count") ? Integer.parseInt(q.get("count")) : 20;
            sendJson(x, 200, M.valueToTree(timeline(state, q.get("screen_name"), sinceId, count)));
        } else {
            sendJson(x, 404, o("errors", SocialState.arr(o("code", 34, "message", "Sorry, that page does not exist."))));
        }
    }

    /** Tweets matching every term of the query ("from:<name>", "@name" or words), newest first. */
    static List<ObjectNode> search(SocialState state, String query, Long sinceId, int count) {
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode t : state.mTweets) {
            boolean all = true;
            // All terms are ANDed, and only three forms are understood: "from:name", "@name", or a
            // plain substring of the text. Twitter's search also supports operators such as OR,
            // quoted phrases and exclusions, which this search does not.
            for (String term : query.toLowerCase(Locale.US).trim().split("\\s+")) {
                String screen = t.get("user").asText().toLowerCase(Locale.US);
                all &= term.startsWith("from:") ? screen.equals(term.substring(5))
                        : t.get("text").asText().toLowerCase(Locale.US).contains(term) || term.equals("@" + screen);
            }
            if (all) {
                out.add(tweet(state, t));
            }
        }
        return newest(out, sinceId, count);
    }

    /** The user's tweets, newest first. */
    static List<ObjectNode> timeline(SocialState state, String screenName, Long sinceId, int count) {
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode t : state.mTweets) {
            if (t.get("user").asText().equalsIgnoreCase(screenName)) {
                out.add(tweet(state, t));
            }
        }
        return newest(out, sinceId, count);
    }

    private static List<ObjectNode> newest(List<ObjectNode> tweets, Long sinceId, int count) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode t : tweets) {
            if (sinceId == null || t.get("id").asLong() > sinceId) {
                out.add(t);
            }
        }
        Collections.sort(out, (a, b) -> Long.compare(b.get("id").asLong(), a.get("id").asLong()));
        return out.subList(0, Math.min(count, out.size()));
    }

    private static JsonNode user(SocialState state, String screenName) {
        for (JsonNode u : state.mTwitterUsers) {
            if (u.get("screen_name").asText().equalsIgnoreCase(screenName)) {
                return u;
            }
        }
        return null;
    }

    /** A status in Twitter's v1.1 JSON, as twitter4j's TwitterObjectFactory reads it. */
    private static ObjectNode tweet(SocialState state, JsonNode t) {
        SimpleDateFormat twitter = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        twitter.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonNode u = user(state, t.get("user").asText());
        String avatar = state.mUrl + "/social/avatar/tw-" + u.get("screen_name").asText() + "_normal.png";   // twitter4j resizes at the "_"
        // followers_count, friends_count and statuses_count are always 0 here, whereas Twitter
        // returns the account's real counts.
        ObjectNode user = o("id", u.get("id"), "id_str", u.get("id").asText(), "name", u.get("name"),
                "screen_name", u.get("screen_name"), "profile_image_url", avatar, "profile_image_url_https", avatar,
                "created_at", twitter.format(SocialState.ms(u.get("created_at"))), "followers_count", 0, "friends_count", 0,
                "statuses_count", 0, "lang", "en");
        // retweet and favorite counts are always 0, and the four entities arrays are always empty,
        // even when the text has hashtags, links or mentions. Twitter fills entities from the
        // text.
        return o("id", t.get("id"), "id_str", t.get("id").asText(), "text", t.get("text"),
                "created_at", twitter.format(SocialState.ms(t.get("created_at"))), "source", "web", "truncated", false,
                "retweet_count", 0, "favorite_count", 0, "favorited", false, "retweeted", false, "lang", "en",
                "entities", o("hashtags", M.createArrayNode(), "urls", M.createArrayNode(),
                        "user_mentions", M.createArrayNode(), "symbols", M.createArrayNode()),
                "user", user);
    }

    // ---------------------------------------------------------------- uploads and pictures

    /** POST stores the body and answers its public URL as plain text; GET serves it back. */
    private static void upload(HttpExchange x, SocialState state) throws IOException {
        if (x.getRequestMethod().equals("POST")) {
            SocialState.Upload up = new SocialState.Upload();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = x.getRequestBody().read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            up.bytes = bytes.toByteArray();
            String type = x.getRequestHeaders().getFirst("Content-Type");
            boolean png = up.bytes.length > 1 && up.bytes[0] == (byte) 0x89 && up.bytes[1] == 'P';
            up.contentType = type != null && type.startsWith("image/") ? type : png ? "image/png" : "image/jpeg";
            synchronized (state) {
                up.name = "upload-" + state.seq() + (up.contentType.contains("png") ? ".png" : ".jpg");
                state.mUploads.put(up.name, up);
            }
            send(x, 200, "text/plain; charset=UTF-8", (state.mUrl + "/brivivel-uploads/" + up.name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        SocialState.Upload up;
        synchronized (state) {
            up = state.mUploads.get(x.getRequestURI().getPath().substring("/brivivel-uploads/".length()));
        }
        if (up == null) {
            send(x, 404, "text/plain", "No such upload".getBytes(StandardCharsets.UTF_8));
        } else {
            send(x, 200, up.contentType, up.bytes);
        }
    }

    /** A 48x48 PNG in one colour chosen by the name. */
    static byte[] png(String name) throws IOException {
        int size = 48, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                deflate.write(0);   // no filter
                for (int x = 0; x < size; x++) {
                    deflate.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});   // 8-bit RGB
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
