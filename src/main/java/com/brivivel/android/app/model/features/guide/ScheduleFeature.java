/*
 * Holds a schedule of days, sessions and tracks, built from JSON through the annotated
 * constructor. At construction each session gets the color of its track. Days are the displayed
 * items, while the bookmarkable items are the sessions of all days gathered into one list.
 */
package com.brivivel.android.app.model.features.guide;

import android.graphics.Color;

import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Track;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.FlattenOperator;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ScheduleFeature extends Feature implements BookmarkableFeature<Session>, HasItems<Day> {

    public final List<Track> tracks;
    public final List<Day> days;
    public final Settings settings;

    @JsonCreator
    public ScheduleFeature(
            @JsonProperty("tracks") List<Track> tracks,
            @JsonProperty("days") List<Day> days,
            @JsonProperty("settings") Settings settings) {
        this.tracks = tracks;
        this.days = days;
        this.settings = settings;

        setupTrackColor();
    }

    @Override
    public List<Day> getItems() {
        return days;
    }

    @Override
    public List<Session> getBookmarkableItems() {
        // Each day is mapped to its session list and the lists are lifted through FlattenOperator,
        // so sessions come out day by day in list order.
        return RxUtils.traverse(days, daysObs ->
                daysObs
                        .map(d -> d.sessions)
                        .lift(new FlattenOperator<Session>())
        );
    }

    public static class Settings {
        public boolean multiTrack;
        public String timeZone;
    }

    private void setupTrackColor() {
        if (tracks != null) {
            // If two tracks share an id, the later one wins the lookup.
            Map<String, Track> trackMap = new HashMap<>();

            for (Track track : tracks) {
                trackMap.put(track.id, track);
            }

            // Days are walked whenever tracks is present, so days must be present too.
            for (Day day : days) {
                for (Session session : day.sessions) {
                    if (session.track != null) {
                        // The first track id whose color parses sets trackColor, and the break
                        // stops there. An unknown id or an unparsable color throws, is logged, and
                        // the next id is tried. Example: ids ["x", "t1"] with no track "x" and t1
                        // colored "#FF0000" give the color red.
                        for (String sessionTrackId : session.track) {
                            try {
                                session.trackColor = Color.parseColor(trackMap.get(sessionTrackId).color);
                                break;
                            } catch (Exception e) {
                                // The logged color is read through Utils.nullSafe, since the
                                // lookup may find no track.
                                Timber.e("can not parse color '%s'", Utils.nullSafe(() -> trackMap.get(sessionTrackId).color));
                            }
                        }
                    }
                }
            }
        }
    }
}
