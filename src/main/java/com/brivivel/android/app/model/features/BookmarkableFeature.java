/*
 * Implemented by features that expose a list of bookmarkable items, each of which is Identifiable.
 */
package com.brivivel.android.app.model.features;

import com.brivivel.android.app.data.Identifiable;

import java.util.List;

public interface BookmarkableFeature<T extends Identifiable> {

    List<T> getBookmarkableItems();

}
