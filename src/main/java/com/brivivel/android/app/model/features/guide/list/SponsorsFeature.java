/*
 * Holds sponsors and sponsor levels, built from JSON through the annotated constructor. After both
 * lists are stored, each sponsor's level ids are resolved against the levels, and the matched
 * level's name is written to processedLevel. Sponsors serve as both the displayed items and the
 * bookmarkable items.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.HasPriority;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SponsorsFeature extends Feature implements HasItems<Sponsor>, BookmarkableFeature<Sponsor> {

    public final List<Sponsor> sponsors;
    public final List<Level> levels;

    @JsonCreator
    public SponsorsFeature(
            @JsonProperty("sponsors") List<Sponsor> sponsors,
            @JsonProperty("levels") List<Level> levels) {
        this.sponsors = sponsors;
        this.levels = levels;

        // Runs only after both final fields are assigned, because it reads both lists.
        setupSponsorLevels();
    }

    @Override
    public List<Sponsor> getItems() {
        return sponsors;
    }

    @Override
    public List<Sponsor> getBookmarkableItems() {
        return sponsors;
    }

    private void setupSponsorLevels() {
        if (levels != null) {
            // If two levels share an id, the later one wins the lookup.
            Map<String, Level> levelMap = new HashMap<>();

            for (Level level : levels) {
                levelMap.put(level.id, level);
            }

            // With no sponsors the map is built but not used, and nothing changes.
            if (sponsors != null) {
                for (Sponsor sponsor : sponsors) {
                    if (sponsor.level != null) {
                        // Each known level id overwrites the one before, so the last known level
                        // id decides processedLevel.
                        for (String levelId : sponsor.level) {
                            if (levelId != null) {
                                // Ids that match no level are skipped.
                                Level matched = levelMap.get(levelId);
                                if (matched != null) {
                                    // Example: level ids ["gold", "x", "silver"], where "x" is
                                    // unknown, end with the silver level's name. A sponsor with no
                                    // known id keeps its previous processedLevel.
                                    sponsor.processedLevel = matched.name;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sponsor tier read from JSON. Its priority map is exposed through HasPriority.
     */
    public static class Level implements HasPriority {
        public String id;
        public String name;
        public String type;
        /**
         * Priority values keyed by string. The map is null if the JSON leaves it out.
         */
        public Map<String, Double> priority;

        @Override
        public Map<String, Double> getPriority() {
            return priority;
        }
    }
}
