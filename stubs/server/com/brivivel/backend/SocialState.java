// Stand-in backend (not app code): the in-memory state of the backend and its JSON-RPC methods,
// written from ../shared/server-contract.md (§3 JSON rules, §4 identity, §5 paging, §6 methods,
// §7 shapes, §11 cross-method effects). Every answer is computed from this state; the starting data
// comes from stubs/server-data.json. One lock (this object) guards everything.
package com.brivivel.backend;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class SocialState {
    static final ObjectMapper M = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static final int PAGE = 20;

    /** An RPC error answer; its message reaches the app as JsonRpcException.mRpcError.message. */
    static final class Fault extends RuntimeException {
        Fault(String message) {
            super(message);
        }
    }

    /** Who calls: the identity headers of contract §4. */
    static final class Ctx {
        final String app, event, device;

        Ctx(String app, String event, String device) {
            this.app = app;
            this.event = event;
            this.device = device;
        }
    }

    public static class Hidden {
        public boolean status;
        public String by, reason;

        static Hidden of(boolean status, String by, String reason) {
            Hidden h = new Hidden();
            h.status = status;
            h.by = by;
            h.reason = reason;
            return h;
        }
    }

    public static class Device {
        public String id, platform, hwId, profile, gcm;
        public long createdAt;
    }

    public static class Profile {
        public String id, rev, password, pin;   // the email is social.brivivel
        public boolean isBanned;
        public Map<String, String> social = new LinkedHashMap<>(), settings = new LinkedHashMap<>();
        public long createdAt;
    }

    public static class Badge {
        public String id, rev, profile, objectiveType = "";
        public Map<String, String> attrs = new LinkedHashMap<>();
        public Map<String, Boolean> settings = new LinkedHashMap<>();
    }

    public static class Event {
        public String id;
        public int snapshot;
        public Hidden hidden = Hidden.of(false, null, null);
        public ObjectNode card;
        public ArrayNode features;
    }

    public static class Attendee {
        public String id, rev, profile, event, badge;
        public List<String> labels = new ArrayList<>();
        public boolean checkedIn, isBanned;
        public long checkedAt, createdAt, updatedAt;
    }

    /** A post or a photo ("kind"); attrs are {text} or {title, url}. */
    public static class Content {
        public String id, rev, kind, event, owner;
        public Map<String, String> attrs = new LinkedHashMap<>();
        public Hidden hidden = Hidden.of(false, null, null);
        public long createdAt, updatedAt;
    }

    public static class Poll {
        public String id, rev, event, question, status = "open";
        public List<String> options = new ArrayList<>();
        public boolean isPublic = true;
        public Map<String, Integer> votes = new LinkedHashMap<>();   // attendee id -> 1-based option
        public long createdAt, updatedAt;
    }

    /** A like or a reply ("kind"), with the id of the story it made. */
    public static class Reaction {
        public String id, rev, kind, content, owner, text, story;
        public long createdAt, updatedAt;
    }

    public static class Announcement {
        public String id, rev, event, text;
        public long createdAt, updatedAt;
    }

    public static class Message {
        public String id, rev, event, from, to, text;
        public long createdAt, updatedAt;
    }

    /** An Eventbrite ticket; "event" is the Eventbrite event id of a card's ticketing. */
    public static class Ticket {
        public String event, email, orderId, barcode, name, company, position, icon, index = "1", quantity = "1", usedBy;
    }

    public static class Upload {
        public String name, contentType;
        public byte[] bytes;
    }

    final String mUrl;
    final ObjectNode mApp;          // the application stage {snapshot, version, data}
    final ObjectNode mSettings;     // {social_settings, common_settings}
    final Map<String, Device> mDevices = new LinkedHashMap<>();
    final Map<String, Profile> mProfiles = new LinkedHashMap<>();
    final Map<String, Badge> mBadges = new LinkedHashMap<>();
    final Map<String, Event> mEvents = new LinkedHashMap<>();
    final Map<String, Attendee> mAttendees = new LinkedHashMap<>();
    final Map<String, Content> mContent = new LinkedHashMap<>();
    final Map<String, Poll> mPolls = new LinkedHashMap<>();
    final Map<String, Reaction> mReactions = new LinkedHashMap<>();
    final Map<String, Announcement> mAnnouncements = new LinkedHashMap<>();
    final Map<String, ObjectNode> mAds = new LinkedHashMap<>();
    final Map<String, Message> mMessages = new LinkedHashMap<>();
    final Map<String, Map<String, ObjectNode>> mBriefcases = new LinkedHashMap<>();   // owner -> id -> briefcase
    final List<Ticket> mTickets = new ArrayList<>();
    final Map<String, Upload> mUploads = new LinkedHashMap<>();
    final List<ObjectNode> mLeads = new ArrayList<>(), mKeen = new ArrayList<>(), mOutbox = new ArrayList<>(),
            mReports = new ArrayList<>();
    final ArrayNode mTweets, mTwitterUsers;
    final ObjectNode mRss;          // feed url -> RSS document
    private final Random mRandom = new Random();
    private long mLast;

    SocialState(JsonNode data, String url) {
        mUrl = url;
        mApp = (ObjectNode) data.get("application");
        mSettings = (ObjectNode) data.get("settings");
        mTweets = (ArrayNode) data.path("twitter").get("tweets");
        mTwitterUsers = (ArrayNode) data.path("twitter").get("users");
        mRss = (ObjectNode) data.get("rss");
        List<ObjectNode> seeds = seedIds(data);
        for (JsonNode n : data.get("events")) {
            Event e = new Event();
            e.id = n.get("id").asText();
            e.snapshot = n.path("snapshot").asInt(1);
            e.card = (ObjectNode) n.get("card");
            for (String f : Arrays.asList("startDate", "endDate", "startCheckinsDate", "endCheckinsDate")) {
                if (e.card.hasNonNull(f)) {
                    e.card.put(f, ms(e.card.get(f)));
                }
            }
            e.features = M.createArrayNode();
            for (JsonNode f : n.path("features")) {   // a string names a feature of the application stage
                e.features.add(f.isTextual() ? appFeature(f.asText()) : f);
            }
            mEvents.put(e.id, e);
        }
        for (JsonNode n : data.path("tickets")) {
            mTickets.add(M.convertValue(n, Ticket.class));
        }
        for (JsonNode n : data.path("profiles")) {
            Profile p = M.convertValue(withMs(n, "createdAt"), Profile.class);
            p.rev = seq();
            mProfiles.put(p.id, p);
        }
        for (JsonNode n : data.path("badges")) {
            Badge b = M.convertValue(n, Badge.class);
            b.rev = seq();
            mBadges.put(b.id, b);
        }
        for (JsonNode n : data.path("attendees")) {
            Attendee a = M.convertValue(withMs(n, "createdAt", "checkedAt"), Attendee.class);
            a.updatedAt = a.checkedAt;
            a.rev = seq();
            mAttendees.put(a.id, a);
        }
        seedTimeline(seeds);
        for (JsonNode n : data.path("ads")) {
            ObjectNode ad = withMs(n, "createdAt");
            ArrayNode at = M.createArrayNode();
            for (JsonNode d : ad.path("moveTop").path("at")) {
                at.add(ms(d));
            }
            ad.set("moveTop", o("at", at));
            ad.put("id", "ad-" + seq()).put("rev", seq());
            mAds.put(ad.get("id").asText(), ad);
        }
    }

    /**
     * Posts, photos, polls, likes, replies, announcements and messages of the data file get ids from
     * the time-ordered sequence, in createdAt order, before any other id or rev is drawn; the file
     * names them by "key" for references.
     */
    private List<ObjectNode> seedIds(JsonNode data) {
        List<ObjectNode> seeds = new ArrayList<>();
        for (String kind : Arrays.asList("posts", "photos", "polls", "likes", "replies", "announcements", "messages")) {
            for (JsonNode n : data.path(kind)) {
                seeds.add(withMs(n, "createdAt").put("kind", kind));
            }
        }
        Collections.sort(seeds, Comparator.comparingLong(n -> n.get("createdAt").asLong()));
        for (ObjectNode n : seeds) {
            long at = n.get("createdAt").asLong();
            n.put("id", seq(at)).put("story", seq(at));
        }
        return seeds;
    }

    private void seedTimeline(List<ObjectNode> seeds) {
        Map<String, String> keys = new HashMap<>();
        for (ObjectNode n : seeds) {
            keys.put(n.path("key").asText(), n.get("id").asText());
        }
        for (ObjectNode n : seeds) {
            String kind = n.remove("kind").asText(), id = n.get("id").asText();
            long at = n.get("createdAt").asLong();
            if (kind.equals("posts") || kind.equals("photos")) {
                Content c = new Content();
                c.id = id;
                c.rev = seq();
                c.kind = kind.equals("posts") ? "post" : "photo";
                c.event = n.get("event").asText();
                c.owner = n.get("owner").asText();
                c.attrs = M.convertValue(n.get("attrs"), Map.class);
                c.createdAt = c.updatedAt = at;
                mContent.put(id, c);
            } else if (kind.equals("polls")) {
                Poll p = M.convertValue(n, Poll.class);
                p.rev = seq();
                p.updatedAt = at;
                mPolls.put(id, p);
            } else if (kind.equals("likes") || kind.equals("replies")) {
                Reaction r = new Reaction();
                r.id = id;
                r.kind = kind.equals("likes") ? "like" : "reply";
                r.content = keys.get(n.get("content").asText());
                r.owner = n.get("owner").asText();
                r.text = n.hasNonNull("text") ? n.get("text").asText() : null;
                r.story = n.get("story").asText();
                r.createdAt = r.updatedAt = at;
                r.rev = seq();
                mReactions.put(id, r);
            } else if (kind.equals("announcements")) {
                Announcement a = M.convertValue(n, Announcement.class);
                a.updatedAt = at;
                a.rev = seq();
                mAnnouncements.put(id, a);
            } else {
                Message m = M.convertValue(n, Message.class);
                m.updatedAt = at;
                m.rev = seq();
                mMessages.put(id, m);
            }
        }
    }

    // ---------------------------------------------------------------- ids, dates and JSON helpers

    /** Fixed-width ids and revs from one increasing sequence: 19 digits, microseconds since 1970. */
    String seq(long atMs) {
        mLast = Math.max(mLast + 1, atMs * 1000);
        return String.format("%019d", mLast);
    }

    String seq() {
        return seq(System.currentTimeMillis());
    }

    /** A date of the data file: epoch millis, or an ISO-8601 instant such as "2026-12-14T09:00:00Z". */
    static long ms(JsonNode n) {
        return n.isNumber() ? n.asLong() : Instant.parse(n.asText()).toEpochMilli();
    }

    private static ObjectNode withMs(JsonNode n, String... dates) {
        ObjectNode copy = (ObjectNode) n.deepCopy();
        for (String f : dates) {
            if (copy.hasNonNull(f)) {
                copy.put(f, ms(copy.get(f)));
            }
        }
        return copy;
    }

    /** An object from key, value pairs; values go through Jackson (null stays null). */
    static ObjectNode o(Object... kv) {
        ObjectNode n = M.createObjectNode();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            n.set((String) kv[i], v instanceof JsonNode ? (JsonNode) v : v == null ? null : M.<JsonNode>valueToTree(v));
        }
        return n;
    }

    static ArrayNode arr(Object... values) {
        ArrayNode a = M.createArrayNode();
        for (Object v : values) {
            a.add(v == null ? null : M.<JsonNode>valueToTree(v));
        }
        return a;
    }

    private static String str(ArrayNode p, int i) {
        JsonNode n = p.get(i);
        return n == null || n.isNull() ? null : n.asText();
    }

    private static ObjectNode items(List<? extends JsonNode> items) {
        return o("items", M.createArrayNode().addAll(new ArrayList<JsonNode>(items)));
    }

    /** §5A: items newest first; a cursor X returns ids <= X; the next cursor is "0" at the end. */
    private static ObjectNode page(List<ObjectNode> items, String cursor) {
        List<ObjectNode> sorted = new ArrayList<>(items);
        Collections.sort(sorted, (a, b) -> b.get("id").asText().compareTo(a.get("id").asText()));
        List<ObjectNode> out = new ArrayList<>();
        String next = "0";
        for (ObjectNode item : sorted) {
            if (cursor != null && item.get("id").asText().compareTo(cursor) > 0) {
                continue;
            }
            if (out.size() == PAGE) {
                next = item.get("id").asText();
                break;
            }
            out.add(item);
        }
        return items(out).put("cursor", next);
    }

    /** §5B: the items with rev > lastRev ("" or none: all), ascending by rev. */
    private static ObjectNode sinceRev(List<ObjectNode> items, String lastRev) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode item : items) {
            if (lastRev == null || item.get("rev").asText().compareTo(lastRev) > 0) {
                out.add(item);
            }
        }
        Collections.sort(out, (a, b) -> a.get("rev").asText().compareTo(b.get("rev").asText()));
        return items(out);
    }

    private ObjectNode appFeature(String id) {
        for (JsonNode f : mApp.path("data").path("features")) {
            if (id.equals(f.path("id").asText())) {
                return (ObjectNode) f.deepCopy();
            }
        }
        throw new IllegalArgumentException("No application feature " + id);
    }

    // ---------------------------------------------------------------- identity (§4)

    private Device device(Ctx c) {
        if (c.device == null) {
            throw new Fault("Device not registered");
        }
        Device d = mDevices.get(c.device);
        if (d == null) {   // a device id this server never issued (e.g. before a restart): known from now on
            d = new Device();
            d.id = c.device;
            d.createdAt = System.currentTimeMillis();
            mDevices.put(d.id, d);
        }
        return d;
    }

    private Profile profileOrNull(Ctx c) {
        String id = device(c).profile;
        return id == null ? null : mProfiles.get(id);
    }

    private Profile profile(Ctx c) {
        Profile p = profileOrNull(c);
        if (p == null) {
            throw new Fault("Not logged in");
        }
        return p;
    }

    /** The header event; the pseudo-event "s_<appId>" of single apps is the app's one event. */
    private Event eventOrNull(Ctx c) {
        if (c.event == null) {
            return null;
        }
        Event e = c.event.equals("s_" + c.app) && !mEvents.isEmpty() ? mEvents.values().iterator().next() : mEvents.get(c.event);
        if (e == null) {
            throw new Fault("Unknown event " + c.event);
        }
        return e;
    }

    private Event event(Ctx c) {
        Event e = eventOrNull(c);
        if (e == null) {
            throw new Fault("No event");
        }
        return e;
    }

    private Attendee attendeeOf(String profileId, String eventId) {
        for (Attendee a : mAttendees.values()) {
            if (a.profile.equals(profileId) && a.event.equals(eventId)) {
                return a;
            }
        }
        return null;
    }

    private Attendee viewer(Ctx c, String eventId) {
        Profile p = profileOrNull(c);
        return p == null ? null : attendeeOf(p.id, eventId);
    }

    /** Needs attendee: checked in to the header event and not banned. */
    private Attendee attendee(Ctx c) {
        Profile p = profile(c);
        Attendee a = attendeeOf(p.id, event(c).id);
        if (a == null || !a.checkedIn) {
            throw new Fault("Not checked in");
        }
        if (a.isBanned || p.isBanned) {
            throw new Fault("banned");
        }
        return a;
    }

    private void bind(Ctx c, Profile p) {
        device(c).profile = p.id;
    }

    private Profile newProfile() {
        Profile p = new Profile();
        p.id = "profile-" + seq();
        p.rev = seq();
        p.createdAt = System.currentTimeMillis();
        mProfiles.put(p.id, p);
        return p;
    }

    private Profile byEmail(String email) {
        for (Profile p : mProfiles.values()) {
            if (email != null && email.equalsIgnoreCase(p.social.get("brivivel"))) {
                return p;
            }
        }
        return null;
    }

    private Profile bySocial(String network, String id) {
        for (Profile p : mProfiles.values()) {
            if (id != null && id.equals(p.social.get(network))) {
                return p;
            }
        }
        return null;
    }

    /** A profile change shows in every attendee that embeds it: new revs. */
    private void touchProfile(Profile p) {
        p.rev = seq();
        for (Attendee a : mAttendees.values()) {
            if (a.profile.equals(p.id)) {
                a.rev = seq();
            }
        }
    }

    private void push(String profileId, ObjectNode data) {
        ArrayNode devices = M.createArrayNode();
        for (Device d : mDevices.values()) {
            if (profileId.equals(d.profile)) {
                devices.add(o("device", d.id, "registrationId", d.gcm));
            }
        }
        mOutbox.add(o("kind", "gcm", "profile", profileId, "devices", devices, "data", data, "createdAt", System.currentTimeMillis()));
    }

    // ---------------------------------------------------------------- JSON shapes (§7)

    ObjectNode profileJson(Profile p) {
        return o("id", p.id, "rev", p.rev, "isBanned", p.isBanned, "social", p.social, "settings", p.settings, "createdAt", p.createdAt);
    }

    ObjectNode badgeJson(String id) {
        Badge b = mBadges.get(id);
        return o("id", b.id, "rev", b.rev, "objectiveType", b.objectiveType, "attrs", b.attrs, "settings", b.settings);
    }

    ObjectNode attendeeJson(String id) {
        Attendee a = mAttendees.get(id);
        return o("id", a.id, "rev", a.rev, "profile", profileJson(mProfiles.get(a.profile)), "badge", badgeJson(a.badge),
                "labels", a.labels, "checkedIn", a.checkedIn, "checkedAt", a.checkedAt, "isBanned", a.isBanned,
                "createdAt", a.createdAt, "updatedAt", a.updatedAt);
    }

    private List<Reaction> reactions(String contentId, String kind) {
        List<Reaction> out = new ArrayList<>();
        for (Reaction r : mReactions.values()) {
            if (r.content.equals(contentId) && r.kind.equals(kind)) {
                out.add(r);
            }
        }
        return out;
    }

    private Reaction reactionBy(String contentId, String kind, Attendee a) {
        for (Reaction r : reactions(contentId, kind)) {
            if (a != null && r.owner.equals(a.id)) {
                return r;
            }
        }
        return null;
    }

    /** The content entry ("post" or "photo"), with isLiked/isReplied for the viewer. */
    ObjectNode entryJson(Content c, Attendee viewer) {
        return o("type", c.kind, "id", c.id, "rev", c.rev, "event", c.event, "apikey", mApp.path("data").path("apiKey").asText(),
                "owner", attendeeJson(c.owner), "isLiked", reactionBy(c.id, "like", viewer) != null,
                "isReplied", reactionBy(c.id, "reply", viewer) != null, "likes", reactions(c.id, "like").size(),
                "replies", reactions(c.id, "reply").size(), "hidden", c.hidden, "createdAt", c.createdAt,
                "updatedAt", c.updatedAt, "attrs", c.attrs);
    }

    /** A timeline item: a post, or a photo in a display group of its own (the group has the photo's id). */
    ObjectNode itemJson(Content c, Attendee viewer) {
        ObjectNode entry = entryJson(c, viewer);
        if (c.kind.equals("post")) {
            return o("type", "post", "id", c.id, "rev", c.rev, "entry", entry);
        }
        return o("type", "display-group", "id", c.id, "rev", c.rev, "entry", arr(o("type", "photo", "id", c.id, "rev", c.rev, "entry", entry)));
    }

    ObjectNode pollJson(Poll p, Attendee viewer) {
        ObjectNode stat = M.createObjectNode();
        for (int i = 1; i <= p.options.size(); i++) {
            stat.put(String.valueOf(i), Collections.frequency(p.votes.values(), i));
        }
        Integer voted = viewer == null ? null : p.votes.get(viewer.id);
        return o("type", "quick-poll-entry", "id", p.id, "rev", p.rev, "entry", o("id", p.id, "rev", p.rev,
                "createdAt", p.createdAt, "updatedAt", p.updatedAt, "hidden", Hidden.of(false, null, null),
                "question", p.question, "options", p.options, "isPublic", p.isPublic, "status", p.status, "stat", stat,
                "voted", voted == null ? 0 : voted, "votes", p.votes.size()));
    }

    ObjectNode reactionJson(Reaction r) {
        ObjectNode n = o("id", r.id, "rev", r.rev, "owner", attendeeJson(r.owner), "ownerId", r.owner,
                "hidden", Hidden.of(false, null, null), "createdAt", r.createdAt, "updatedAt", r.updatedAt);
        return r.kind.equals("reply") ? n.put("text", r.text) : n;
    }

    ObjectNode storyJson(Reaction r, Attendee viewer) {
        return o("type", r.kind + "-story", "id", r.story, "rev", r.rev, "entry", o("verb", r.kind,
                "actor", attendeeJson(r.owner), "object", reactionJson(r), "target", entryJson(mContent.get(r.content), viewer),
                "createdAt", r.createdAt));
    }

    ObjectNode announcementJson(Announcement a) {
        return o("type", "announcement-entry", "id", a.id, "rev", a.rev, "event", a.event, "entry", o("text", a.text,
                "hidden", Hidden.of(false, null, null), "createdAt", a.createdAt, "updatedAt", a.updatedAt));
    }

    ObjectNode messageJson(Message m) {
        return o("id", m.id, "rev", m.rev, "entry", o("id", m.id, "rev", m.rev, "text", m.text, "fromBadge", badgeJson(m.from),
                "toBadge", badgeJson(m.to), "event", m.event, "hidden", Hidden.of(false, null, null),
                "createdAt", m.createdAt, "updatedAt", m.updatedAt));
    }

    // ---------------------------------------------------------------- hub.* (§8)

    private boolean knownApp(String app) {
        return app != null && app.equals(mApp.path("data").path("apiKey").asText());
    }

    /** The application stage, or the event stage when an event is named; null when unknown. */
    synchronized ObjectNode snapshot(String app, String eventId) {
        if (!knownApp(app)) {
            return null;
        }
        if (eventId == null) {
            return mApp.deepCopy();
        }
        Event e = mEvents.get(eventId);
        return e == null ? null : o("snapshot", e.snapshot, "version", 1, "data", o("type", "event", "id", e.id,
                "event", e.id, "features", e.features, "card", e.card));
    }

    synchronized ObjectNode eventCards(String app, JsonNode known) {
        ObjectNode out = M.createObjectNode();
        for (Iterator<String> it = known.fieldNames(); it.hasNext(); ) {
            String id = it.next();
            Event e = knownApp(app) ? mEvents.get(id) : null;
            out.set(id, e == null ? o("code", 404) : o("code", 200, "data", e.card));
        }
        return out;
    }

    synchronized void keepLead(ArrayNode p) {
        mLeads.add(o("name", str(p, 0), "email", str(p, 1), "company", str(p, 2), "phone", str(p, 3),
                "createdAt", System.currentTimeMillis()));
    }

    // ---------------------------------------------------------------- social methods (§6)

    synchronized JsonNode call(String method, ArrayNode p, Ctx c) {
        if (!knownApp(c.app)) {
            throw new Fault("Unknown application " + c.app);
        }
        long now = System.currentTimeMillis();
        switch (method) {
            case "device.register": {
                if (p.size() == 1 && p.get(0).isArray()) {
                    p = (ArrayNode) p.get(0);
                }
                Device d = new Device();
                d.id = "device-" + seq();
                d.platform = str(p, 0);
                d.hwId = str(p, 3);
                d.createdAt = now;
                mDevices.put(d.id, d);
                return M.valueToTree(d.id);
            }
            case "device.subscribe":
                device(c).gcm = str(p, 1);
                return M.valueToTree(str(p, 1));
            case "device.login": {
                Profile prof = bySocial(str(p, 0), str(p, 1));
                String action = "login";
                if (prof == null) {
                    prof = newProfile();
                    prof.social.put(str(p, 0), str(p, 1));
                    action = "register";
                }
                bind(c, prof);
                return o("id", prof.id, "rev", prof.rev, "action", action);
            }
            case "device.loginIntoProfile": {
                Profile prof = byEmail(str(p, 1));
                if (prof == null) {
                    throw new Fault("Email not found");
                }
                if (!String.valueOf(str(p, 2)).equals(prof.password)) {
                    throw new Fault("wrong_email_pass");
                }
                bind(c, prof);
                return o("id", prof.id, "rev", prof.rev, "action", "login");
            }
            case "device.createProfile": {
                if (byEmail(str(p, 1)) != null) {
                    throw new Fault("Email already registered");
                }
                Profile prof = newProfile();
                prof.social.put("brivivel", str(p, 1));
                prof.password = str(p, 2);
                bind(c, prof);
                return o("id", prof.id, "rev", prof.rev, "action", "register");
            }
            case "device.logout":
                device(c).profile = null;
                return M.valueToTree("ok");
            case "profile.me":
                return profileJson(profile(c));
            case "profile.connect": {
                Profile prof = profile(c);
                String network = str(p, 0), id = str(p, 1);
                Profile owner = network.equals("brivivel") ? byEmail(id) : bySocial(network, id);
                if (owner != null && owner != prof) {
                    throw new Fault("This account belongs to another profile");
                }
                prof.social.put(network, id);
                if (network.equals("brivivel")) {
                    prof.password = str(p, 2);
                }
                touchProfile(prof);
                return M.valueToTree("ok");
            }
            case "profile.disconnect": {
                Profile prof = profile(c);
                if (!prof.social.containsKey(str(p, 0))) {
                    throw new Fault("Not connected to " + str(p, 0));
                }
                if (prof.social.size() == 1) {
                    throw new Fault("Permission denied: the last login can not be removed");
                }
                prof.social.remove(str(p, 0));
                touchProfile(prof);
                return M.valueToTree("ok");
            }
            case "profile.settings": {
                Profile prof = profile(c);
                prof.settings.put(str(p, 0), str(p, 1));
                touchProfile(prof);
                return M.valueToTree("ok");
            }
            case "account.forgotPassword": {
                Profile prof = byEmail(str(p, 0));
                if (prof == null) {
                    throw new Fault("Email not found");
                }
                prof.pin = String.format("%06d", mRandom.nextInt(1000000));
                mOutbox.add(o("kind", "email", "to", str(p, 0), "subject", "Your reset code", "pin", prof.pin, "createdAt", now));
                return M.valueToTree("ok");
            }
            case "account.resetPassword": {
                Profile prof = byEmail(str(p, 0));
                if (prof == null) {
                    throw new Fault("Email not found");
                }
                if (prof.pin == null || !prof.pin.equals(str(p, 1))) {
                    throw new Fault("Wrong reset code");
                }
                prof.password = str(p, 2);
                prof.pin = null;
                return M.valueToTree("ok");
            }
            case "badge.list": {
                Profile prof = profile(c);
                List<ObjectNode> out = new ArrayList<>();
                for (Badge b : mBadges.values()) {
                    if (b.profile.equals(prof.id)) {
                        out.add(badgeJson(b.id));
                    }
                }
                return items(out);
            }
            case "badge.new": {
                Badge b = new Badge();
                b.id = "badge-" + seq();
                b.profile = profile(c).id;
                setAttrs(b, p, 0);
                mBadges.put(b.id, b);
                return arr(b.id, b.rev);
            }
            case "badge.save": {
                Badge b = ownBadge(c, str(p, 0));
                setAttrs(b, p, 2);
                for (Attendee a : mAttendees.values()) {
                    if (b.id.equals(a.badge)) {
                        a.rev = seq();
                    }
                }
                return arr(b.id, b.rev);
            }
            case "badge.settings": {
                Badge b = ownBadge(c, str(p, 0));
                b.settings.put(str(p, 1), p.path(2).asBoolean());
                b.rev = seq();
                return M.valueToTree("ok");
            }
            case "event.list": {
                Profile prof = profileOrNull(c);
                List<ObjectNode> out = new ArrayList<>();
                for (Event e : mEvents.values()) {
                    Attendee a = prof == null ? null : attendeeOf(prof.id, e.id);
                    out.add(o("id", e.id, "attendee", a == null ? null : attendeeJson(a.id), "hidden", e.hidden, "attended", a != null));
                }
                return items(out);
            }
            case "event.checkin": {
                Event e = event(c);
                Profile prof = profile(c);
                if (e.card.hasNonNull("ticketing") && e.card.path("ticketing").path("settingsRequireLogin").asBoolean()
                        && attendeeOf(prof.id, e.id) == null && ticketUsedBy(e, prof) == null) {
                    throw new Fault("Eventbrite proxy: a ticket is required for this event");
                }
                return checkin(e, prof, str(p, 0));
            }
            case "event.checkout": {
                Profile prof = profile(c);
                Attendee a = attendeeOf(prof.id, event(c).id);
                if (a == null || !a.checkedIn) {
                    throw new Fault("Not checked in");
                }
                a.checkedIn = false;
                a.updatedAt = now;
                a.rev = seq();
                return M.valueToTree("ok");
            }
            case "eventbrite.verifyBarcode":
            case "eventbrite.verifyOrder": {
                Event e = event(c);
                Ticket t = method.endsWith("Barcode") ? ticket(e, null, null, str(p, 0)) : ticket(e, str(p, 0), str(p, 1), null);
                ObjectNode attendee = M.valueToTree(t);
                attendee.remove(Arrays.asList("event", "usedBy"));
                return arr(t.usedBy == null ? "verified" : "used", attendee);
            }
            case "eventbrite.checkin": {
                Event e = event(c);
                Profile prof = profile(c);
                Ticket t = ticket(e, str(p, 1), str(p, 2), str(p, 3));
                if (t.usedBy != null && !t.usedBy.equals(prof.id)) {
                    throw new Fault("Eventbrite proxy: this ticket was already used");
                }
                t.usedBy = prof.id;
                return checkin(e, prof, str(p, 0));
            }
            case "attendee.me": {
                Attendee a = attendeeOf(profile(c).id, event(c).id);
                if (a == null || !a.checkedIn) {
                    throw new Fault("Not checked in");
                }
                return attendeeJson(a.id);
            }
            case "attendee.all": {
                Event e = eventOrNull(c);
                List<ObjectNode> out = new ArrayList<>();
                for (Attendee a : mAttendees.values()) {
                    if (e != null && a.event.equals(e.id)) {
                        out.add(attendeeJson(a.id));
                    }
                }
                return sinceRev(out, p.size() > 0 ? str(p, 0) : null);
            }
            case "attendee.fetch": {
                if (!mAttendees.containsKey(str(p, 0))) {
                    throw new Fault("Attendee not found");
                }
                return attendeeJson(str(p, 0));
            }
            case "recent.attendees": {
                Event e = eventOrNull(c);
                List<Attendee> recent = new ArrayList<>();
                for (Attendee a : mAttendees.values()) {
                    if (e != null && a.event.equals(e.id) && a.checkedIn) {
                        recent.add(a);
                    }
                }
                Collections.sort(recent, (a, b) -> Long.compare(b.createdAt, a.createdAt));
                List<ObjectNode> out = new ArrayList<>();
                for (Attendee a : recent.subList(0, Math.min(50, recent.size()))) {
                    out.add(attendeeJson(a.id));
                }
                return items(out);
            }
            case "timeline.fetch": {
                Event e = eventOrNull(c);
                List<ObjectNode> out = new ArrayList<>();
                if (e != null) {
                    Attendee viewer = viewer(c, e.id);
                    for (Content ct : mContent.values()) {
                        if (ct.event.equals(e.id)) {
                            out.add(itemJson(ct, viewer));
                        }
                    }
                    for (Poll poll : mPolls.values()) {
                        if (poll.event.equals(e.id)) {
                            out.add(pollJson(poll, viewer));
                        }
                    }
                }
                return page(out, str(p, 0));
            }
            case "content.post.create":
            case "content.photo.create": {
                Attendee a = attendee(c);
                Content ct = new Content();
                ct.id = seq();
                ct.rev = seq();
                ct.event = a.event;
                ct.owner = a.id;
                ct.createdAt = ct.updatedAt = now;
                if (method.equals("content.post.create")) {
                    ct.kind = "post";
                    ct.attrs.put("text", str(p, 0));
                } else {
                    ct.kind = "photo";
                    ct.attrs.put("title", str(p, 0));
                    ct.attrs.put("url", str(p, 1));
                }
                mContent.put(ct.id, ct);
                return arr(ct.id, ct.rev);
            }
            case "content.like":
            case "content.replyTo": {
                Attendee a = attendee(c);
                Content ct = content(str(p, 0));
                String kind = method.equals("content.like") ? "like" : "reply";
                Reaction r = kind.equals("like") ? reactionBy(ct.id, "like", a) : null;
                if (r == null) {   // a like is made once; every reply is new
                    r = new Reaction();
                    r.id = seq();
                    r.story = seq();
                    r.rev = seq();
                    r.kind = kind;
                    r.content = ct.id;
                    r.owner = a.id;
                    r.text = kind.equals("reply") ? str(p, 1) : null;
                    r.createdAt = r.updatedAt = now;
                    mReactions.put(r.id, r);
                    ct.rev = seq();
                    Attendee owner = mAttendees.get(ct.owner);
                    if (!owner.profile.equals(a.profile)) {
                        String name = mBadges.get(a.badge).attrs.get("name");
                        push(owner.profile, o("notify", r.id, "message", name + (kind.equals("like") ? " liked your " : " commented your ") + ct.kind));
                    }
                }
                return kind.equals("like") ? M.valueToTree(r.id) : arr(r.id, r.rev);
            }
            case "content.unlike": {
                Attendee a = attendee(c);
                Content ct = content(str(p, 0));
                Reaction r = reactionBy(ct.id, "like", a);
                if (r != null) {
                    mReactions.remove(r.id);
                    ct.rev = seq();
                }
                return M.valueToTree("ok");
            }
            case "content.post.fetchThread":
            case "content.photo.fetchThread": {
                Content ct = content(str(p, 0));
                Attendee viewer = viewer(c, ct.event);
                ObjectNode t = entryJson(ct, viewer);
                t.remove(Arrays.asList("type", "likes", "replies"));
                ArrayNode likes = t.putArray("likes"), replies = t.putArray("replies");
                for (Reaction r : mReactions.values()) {   // kept in creation order: oldest first
                    if (r.content.equals(ct.id)) {
                        (r.kind.equals("like") ? likes : replies).add(reactionJson(r));
                    }
                }
                return t;
            }
            case "content.hide":
            case "content.unhide": {
                Attendee a = attendee(c);
                Content ct = content(str(p, 0));
                if (!ct.owner.equals(a.id)) {
                    throw new Fault("Only the owner can hide or unhide this content");
                }
                if (ct.hidden.status && !"owner".equals(ct.hidden.by)) {
                    throw new Fault("Hidden by a moderator");
                }
                ct.hidden = method.equals("content.hide") ? Hidden.of(true, "owner", "hidden by owner") : Hidden.of(false, null, null);
                ct.updatedAt = now;
                ct.rev = seq();
                return M.valueToTree("ok");
            }
            case "content.markAsInappropriate": {
                Attendee a = attendee(c);
                Content ct = content(str(p, 0));
                Set<String> by = new LinkedHashSet<>();
                for (ObjectNode r : mReports) {
                    if (r.get("content").asText().equals(ct.id)) {
                        by.add(r.get("by").asText());
                    }
                }
                by.add(a.id);
                mReports.add(o("content", ct.id, "by", a.id, "createdAt", now));
                if (by.size() >= 3 && !ct.hidden.status) {   // three different reporters hide it for everyone
                    ct.hidden = Hidden.of(true, "moderator", "reported as inappropriate");
                    ct.rev = seq();
                }
                return M.valueToTree("ok");
            }
            case "poll.vote": {
                Attendee a = attendee(c);
                Poll poll = mPolls.get(str(p, 0));
                int option = p.path(1).asInt();
                if (poll == null || !poll.event.equals(a.event)) {
                    throw new Fault("Poll not found");
                }
                if (!poll.status.equals("open")) {
                    throw new Fault("Poll is closed");
                }
                if (option < 1 || option > poll.options.size()) {
                    throw new Fault("No such option");
                }
                if (poll.votes.containsKey(a.id)) {
                    throw new Fault("Already voted");
                }
                poll.votes.put(a.id, option);
                poll.updatedAt = now;
                poll.rev = seq();
                return arr(poll.id, poll.rev);
            }
            case "activity.fetch": {
                String who = str(p, 0);
                if (!mAttendees.containsKey(who)) {
                    throw new Fault("Attendee not found");
                }
                Attendee viewer = viewer(c, mAttendees.get(who).event);
                List<ObjectNode> out = new ArrayList<>();
                for (Content ct : mContent.values()) {
                    if (ct.owner.equals(who)) {
                        out.add(itemJson(ct, viewer));
                    }
                }
                for (Reaction r : mReactions.values()) {
                    if (r.owner.equals(who)) {
                        out.add(storyJson(r, viewer));
                    }
                }
                return page(out, str(p, 1));
            }
            case "recent.tweets": {
                List<ObjectNode> out = new ArrayList<>();
                for (String q : pageItems(eventOrNull(c), "feature-twitter", "query")) {
                    for (ObjectNode t : q.startsWith("@") ? WebEndpoints.timeline(this, q.substring(1), null, 10)
                            : WebEndpoints.search(this, q, null, 10)) {
                        if (!out.contains(t)) {
                            out.add(t);
                        }
                    }
                }
                Collections.sort(out, (a, b) -> Long.compare(b.get("id").asLong(), a.get("id").asLong()));
                return items(out.subList(0, Math.min(10, out.size())));
            }
            case "recent.news": {
                List<ObjectNode> out = new ArrayList<>();
                for (String url : pageItems(eventOrNull(c), "feature-news", "url")) {
                    ObjectNode feed = WebEndpoints.rssFeed(this, url, 10);
                    if (feed != null) {
                        for (JsonNode entry : (ArrayNode) feed.remove("entries")) {
                            out.add(o("entry", entry, "feed", feed));
                        }
                    }
                }
                Collections.sort(out, (a, b) -> Long.compare(b.path("entry").path("publishedDate").asLong(),
                        a.path("entry").path("publishedDate").asLong()));
                return items(out.subList(0, Math.min(10, out.size())));
            }
            case "ads.all": {
                Event e = eventOrNull(c);
                List<ObjectNode> out = new ArrayList<>();
                for (ObjectNode ad : mAds.values()) {
                    if (e != null && ad.path("event").asText().equals(e.id)) {
                        out.add(ad.deepCopy());
                    }
                }
                return sinceRev(out, p.size() > 0 ? str(p, 0) : null);
            }
            case "chat.send": {
                Profile prof = profile(c);
                if (prof.isBanned) {
                    throw new Fault("banned");
                }
                Badge from = ownBadge(c, str(p, 0)), to = mBadges.get(str(p, 1));
                if (to == null) {
                    throw new Fault("Recipient not found");
                }
                if ("true".equals(mProfiles.get(to.profile).settings.get("disable_messaging"))) {
                    throw new Fault("This person does not accept messages");
                }
                Message m = new Message();
                m.id = seq();
                m.rev = seq();
                Event e = eventOrNull(c);
                m.event = e == null ? null : e.id;
                m.from = from.id;
                m.to = to.id;
                m.text = str(p, 2);
                m.createdAt = m.updatedAt = now;
                mMessages.put(m.id, m);
                push(to.profile, o("chat", m.id, "f", from.id, "message", from.attrs.get("name") + ": " + m.text));
                return arr(m.id, m.rev);
            }
            case "chat.fetch": {
                Profile prof = profile(c);
                List<ObjectNode> out = new ArrayList<>();
                for (Message m : mMessages.values()) {
                    if (mBadges.get(m.from).profile.equals(prof.id) || mBadges.get(m.to).profile.equals(prof.id)) {
                        out.add(messageJson(m));
                    }
                }
                return page(out, str(p, 0));
            }
            case "notify.fetch": {
                Profile prof = profile(c);
                Set<String> mine = new LinkedHashSet<>(), events = new LinkedHashSet<>();
                for (Attendee a : mAttendees.values()) {
                    if (a.profile.equals(prof.id)) {
                        mine.add(a.id);
                        events.add(a.event);
                    }
                }
                List<ObjectNode> out = new ArrayList<>();
                for (Reaction r : mReactions.values()) {
                    Content ct = mContent.get(r.content);
                    if (mine.contains(ct.owner) && !mAttendees.get(r.owner).profile.equals(prof.id)) {
                        out.add(storyJson(r, mAttendees.get(ct.owner)));
                    }
                }
                for (Announcement a : mAnnouncements.values()) {
                    if (events.contains(a.event)) {
                        out.add(announcementJson(a));
                    }
                }
                Collections.sort(out, (a, b) -> b.get("id").asText().compareTo(a.get("id").asText()));
                return items(out.subList(0, Math.min(100, out.size()))).put("cursor", "0");
            }
            case "briefcase.save": {
                ObjectNode b = ((ObjectNode) p.get(0)).deepCopy();
                if (!b.hasNonNull("id")) {
                    throw new Fault("Briefcase without id");
                }
                b.put("rev", seq());
                String owner = briefcaseOwner(c);
                if (!mBriefcases.containsKey(owner)) {
                    mBriefcases.put(owner, new LinkedHashMap<String, ObjectNode>());
                }
                mBriefcases.get(owner).put(b.get("id").asText(), b);
                return arr(b.get("id").asText(), b.get("rev").asText());
            }
            case "briefcase.sync": {
                Map<String, ObjectNode> mineBriefcases = mBriefcases.get(briefcaseOwner(c));
                List<ObjectNode> out = new ArrayList<>();
                if (mineBriefcases != null) {
                    for (ObjectNode b : mineBriefcases.values()) {
                        out.add(b.deepCopy());
                    }
                }
                String lastRev = str(p, 0);
                return sinceRev(out, lastRev == null || lastRev.isEmpty() ? null : lastRev);
            }
            default:
                throw new Fault("Method not found: " + method);
        }
    }

    private void setAttrs(Badge b, ArrayNode p, int from) {
        List<String> names = Arrays.asList("name", "icon", "company", "position", "objective");
        for (int i = 0; i < names.size(); i++) {
            b.attrs.put(names.get(i), str(p, from + i));
        }
        b.rev = seq();
    }

    private Badge ownBadge(Ctx c, String id) {
        Badge b = mBadges.get(id);
        if (b == null || !b.profile.equals(profile(c).id)) {
            throw new Fault("Badge not found");
        }
        return b;
    }

    private Content content(String id) {
        Content ct = id == null ? null : mContent.get(id);
        if (ct == null) {
            throw new Fault("Content not found");
        }
        return ct;
    }

    private String briefcaseOwner(Ctx c) {
        Profile prof = profileOrNull(c);
        return prof != null ? prof.id : "device:" + device(c).id;
    }

    /** Creates or updates the attendee (profile, event) with the badge: checked in now. */
    private JsonNode checkin(Event e, Profile prof, String badgeId) {
        long now = System.currentTimeMillis();
        Badge b = mBadges.get(badgeId);
        if (b == null || !b.profile.equals(prof.id)) {
            throw new Fault("Badge not found");
        }
        if ("date".equals(e.card.path("startCheckins").asText()) && now < e.card.path("startCheckinsDate").asLong()) {
            throw new Fault("Check in has not started yet");
        }
        if ("date".equals(e.card.path("endCheckins").asText()) && now > e.card.path("endCheckinsDate").asLong(Long.MAX_VALUE)) {
            throw new Fault("Check in is closed");
        }
        Attendee a = attendeeOf(prof.id, e.id);
        if (a != null && (a.isBanned || prof.isBanned)) {
            throw new Fault("banned");
        }
        if (a == null) {
            a = new Attendee();
            a.id = "attendee-" + seq();
            a.profile = prof.id;
            a.event = e.id;
            a.createdAt = now;
            mAttendees.put(a.id, a);
        }
        a.badge = badgeId;
        a.checkedIn = true;
        a.checkedAt = a.updatedAt = now;
        a.rev = seq();
        return arr(a.id, a.rev);
    }

    private Ticket ticketUsedBy(Event e, Profile prof) {
        for (Ticket t : mTickets) {
            if (t.event.equals(e.card.path("ticketing").path("eventId").asText()) && prof.id.equals(t.usedBy)) {
                return t;
            }
        }
        return null;
    }

    /** The event's ticket with this barcode, or else this email and order id (the Eventbrite proxy). */
    private Ticket ticket(Event e, String email, String orderId, String barcode) {
        if (!e.card.hasNonNull("ticketing")) {
            throw new Fault("Eventbrite proxy: this event has no tickets");
        }
        String ebEvent = e.card.path("ticketing").path("eventId").asText();
        for (Ticket t : mTickets) {
            boolean byBarcode = barcode != null && !barcode.isEmpty() && barcode.equals(t.barcode);
            boolean byOrder = email != null && email.equalsIgnoreCase(t.email) && orderId != null && orderId.equals(t.orderId);
            if (t.event.equals(ebEvent) && (byBarcode || byOrder)) {
                return t;
            }
        }
        throw new Fault("Eventbrite proxy: ticket not found");
    }

    /** The page items' field (news "url", twitter "query") of the event's features, else the app's. */
    private List<String> pageItems(Event e, String type, String field) {
        List<String> out = new ArrayList<>();
        for (JsonNode f : e != null ? e.features : mApp.path("data").path("features")) {
            if (type.equals(f.path("type").asText())) {
                for (JsonNode item : f.path("items")) {
                    out.add(item.path(field).asText());
                }
            }
        }
        return out;
    }

    /** A read-only copy of one part of the state, for tests: "devices", "profiles", ... "outbox". */
    synchronized JsonNode state(String what) {
        Map<String, Object> parts = new LinkedHashMap<>();
        parts.put("devices", mDevices.values());
        parts.put("profiles", mProfiles.values());
        parts.put("badges", mBadges.values());
        parts.put("events", mEvents.values());
        parts.put("attendees", mAttendees.values());
        parts.put("content", mContent.values());
        parts.put("polls", mPolls.values());
        parts.put("reactions", mReactions.values());
        parts.put("announcements", mAnnouncements.values());
        parts.put("ads", mAds.values());
        parts.put("messages", mMessages.values());
        parts.put("briefcases", mBriefcases);
        parts.put("tickets", mTickets);
        parts.put("uploads", mUploads.values());
        parts.put("leads", mLeads);
        parts.put("keen", mKeen);
        parts.put("outbox", mOutbox);
        parts.put("reports", mReports);
        parts.put("application", mApp);
        parts.put("settings", mSettings);
        if (!parts.containsKey(what)) {
            throw new IllegalArgumentException("No state part " + what + "; parts: " + parts.keySet());
        }
        return M.valueToTree(parts.get(what));
    }
}
