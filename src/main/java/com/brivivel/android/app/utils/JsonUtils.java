/*
 * Builds the shared Jackson ObjectMapper and holds the custom deserializers it relies on.
 * buildObjectMapper sets visibility and failure rules first. It then registers two modules: one
 * turns raw tweet JSON into twitter4j Status objects, and one routes AppInfo through
 * AppInfo.parseApp. FullDateDeserializer is not registered by buildObjectMapper.
 */
package com.brivivel.android.app.utils;

import com.brivivel.android.app.model.AppInfo;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.VisibilityChecker;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import twitter4j.Status;
import twitter4j.TwitterException;
import twitter4j.TwitterObjectFactory;

public class JsonUtils {

    public static ObjectMapper buildObjectMapper() {
        final ObjectMapper mapper = new ObjectMapper();

        VisibilityChecker<?> visibilityChecker = mapper.getVisibilityChecker();
        // Only fields are bound, at any visibility, and getters and setters are ignored, so model
        // classes are read and written through their fields alone.
        visibilityChecker = visibilityChecker.withFieldVisibility(JsonAutoDetect.Visibility.ANY);
        visibilityChecker = visibilityChecker.withGetterVisibility(JsonAutoDetect.Visibility.NONE);
        visibilityChecker = visibilityChecker.withSetterVisibility(JsonAutoDetect.Visibility.NONE);
        mapper.setVisibilityChecker(visibilityChecker);

        // Unknown JSON properties are skipped instead of failing, an empty string for an
        // object-typed value becomes null, and classes with no serializable properties serialize
        // as empty objects rather than throwing.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

        mapper.registerModule(createTwitterModule());
        mapper.registerModule(createStudioModule(mapper));

        return mapper;
    }

    private static Module createTwitterModule() {
        final SimpleModule twitterModule = new SimpleModule("twitter");

        twitterModule.addDeserializer(Status.class, new JsonDeserializer<Status>() {
            @Override
            public Status deserialize(JsonParser jp, DeserializationContext ctxt)
                    throws IOException, JsonProcessingException {
                // Re-serializes the current subtree to a string because twitter4j builds a Status
                // from raw JSON text; its TwitterException is wrapped in IOException, the checked
                // type this deserialize method declares.
                final String rawRson = jp.readValueAsTree().toString();

                try {
                    return TwitterObjectFactory.createStatus(rawRson);
                } catch (TwitterException e) {
                    throw new IOException(e);
                }
            }
        });

        return twitterModule;
    }

    private static Module createStudioModule(final ObjectMapper mapper) {
        final SimpleModule studioModule = new SimpleModule("studio");
        studioModule.addDeserializer(AppInfo.class, new JsonDeserializer<AppInfo>() {

            @Override
            public AppInfo deserialize(JsonParser jp, DeserializationContext ctxt)
                    throws IOException, JsonProcessingException {
                // Uses the mapper captured from buildObjectMapper to read the whole node, and
                // leaves field-by-field parsing to AppInfo.parseApp.
                final JsonNode infoNode = mapper.readValue(jp, JsonNode.class);
                return AppInfo.parseApp(infoNode);
            }
        });

        return studioModule;
    }

    public static class FullDateDeserializer extends JsonDeserializer<Date> {
        private static final SimpleDateFormat mSimpleDateFormat
                = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        @Override
        public Date deserialize(JsonParser jsonparser, DeserializationContext deserializationcontext)
                throws IOException, JsonProcessingException {
            String dateStr = jsonparser.getText();

            // Cut the three digits after the milliseconds; short values are treated as epoch millis
            try {
                // Removes the characters at indexes 23 to 25, so a 31-character value shrinks to
                // 28 and keeps three fraction digits before the zone, matching SSS in the pattern.
                // Any value shorter than 26 characters makes substring throw and goes to the epoch
                // branch, where a non-numeric value fails with NumberFormatException.
                dateStr = dateStr.substring(0, 23) + dateStr.substring(26);
            } catch (Exception e) {
                final long time = Long.parseLong(dateStr);
                return new Date(time);
            }

            try {
                // SimpleDateFormat is not thread-safe, and loads parse on several threads.
                synchronized (mSimpleDateFormat) {
                    return mSimpleDateFormat.parse(dateStr);
                }
            } catch (ParseException ex) {
                // Text that still does not match the pattern surfaces as an unchecked
                // RuntimeException rather than as a Jackson exception.
                throw new RuntimeException(ex);
            }
        }
    }
}
