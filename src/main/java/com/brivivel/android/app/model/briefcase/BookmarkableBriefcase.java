/*
 * Adds the event and item id an entry bookmarks, which each subclass reads out of its own attrs.
 */
package com.brivivel.android.app.model.briefcase;

public abstract class BookmarkableBriefcase<T> extends Briefcase<T> {

    protected BookmarkableBriefcase(String id, T attrs, boolean active) {
        super(id, attrs, active);
    }

    protected BookmarkableBriefcase() {}

    public abstract String getItemId();

    public abstract String getEvent();

}
