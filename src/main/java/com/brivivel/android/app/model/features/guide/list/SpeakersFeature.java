/*
 * Feature holding speakers and their groups. The same speaker list serves as both the displayed
 * items and the bookmarkable items.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Speaker;

import java.util.List;

public class SpeakersFeature extends Feature implements HasItems<Speaker>, BookmarkableFeature<Speaker> {

    public List<Group> groups;
    public List<Speaker> speakers;

    @Override
    public List<Speaker> getItems() {
        return speakers;
    }

    @Override
    public List<Speaker> getBookmarkableItems() {
        // Returns the same list object as getItems, and it is null when speakers is unset.
        return speakers;
    }
}
