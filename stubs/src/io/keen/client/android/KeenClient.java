// Stand-in for the Keen.io Android client, written for this project from its one caller
// (keen/KeenHelper). addEvent merges the global properties into the event, serializes it to JSON on
// the caller's thread and sends it in order on an Rx io worker as a POST to
// <backend>/keen/<collection>, where <backend> is the "brivivel.backend" system property (the
// stand-in backend). Without that property the events are only kept in memory: keen.io is never
// called. The project id and keys are accepted and unused.
package io.keen.client.android;

import android.content.Context;
import android.net.Uri;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.keen.client.android.exceptions.KeenException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Scheduler;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public class KeenClient {
    private static KeenClient sClient;

    private final ObjectMapper mMapper = new ObjectMapper();
    private final Scheduler.Worker mWorker = Schedulers.io().createWorker();
    private final List<String> mKeptEvents = new ArrayList<>();
    private Map<String, Object> mGlobalProperties = new HashMap<>();

    public static void initialize(Context context, String projectId, String writeKey, String readKey) {
        sClient = new KeenClient();
    }

    public static KeenClient client() {
        return sClient;
    }

    public void setGlobalProperties(Map<String, Object> globalProperties) {
        mGlobalProperties = globalProperties;
    }

    public void addEvent(String collection, Map<String, Object> event) {
        Map<String, Object> merged = new HashMap<>(mGlobalProperties);
        merged.putAll(event);
        String json;
        try {
            json = mMapper.writeValueAsString(merged);
        } catch (JsonProcessingException e) {
            throw new KeenException("Can not serialize the event for " + collection, e);
        }
        String backend = System.getProperty("brivivel.backend");
        if (backend == null) {
            // Kept events are never sent or cleared, unlike Keen's client, which uploads to
            // keen.io.
            synchronized (mKeptEvents) {
                mKeptEvents.add(json);
            }
            return;
        }
        String url = backend + "/keen/" + Uri.encode(collection);
        mWorker.schedule(() -> post(url, json));
    }

    private static void post(String url, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            if (code >= 300) {
                throw new IOException("HTTP " + code);
            }
        } catch (IOException e) {
            Timber.w(new KeenException("Event not delivered to " + url, e), "Keen event lost");
        }
    }
}
