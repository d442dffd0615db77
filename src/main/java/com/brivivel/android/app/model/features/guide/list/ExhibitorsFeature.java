/*
 * Feature holding exhibitors and their category groups. The same exhibitor list is both the
 * displayed items and the bookmarkable items.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Group;

import java.util.List;

public class ExhibitorsFeature extends Feature implements HasItems<Exhibitor>, BookmarkableFeature<Exhibitor> {
    public List<Group> categories;
    public List<Exhibitor> exhibitors;

    @Override
    public List<Exhibitor> getItems() {
        return exhibitors;
    }

    @Override
    public List<Exhibitor> getBookmarkableItems() {
        // Returns the same list object as getItems, so a change through either one shows in both.
        return exhibitors;
    }
}
