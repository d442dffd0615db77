package com.brivivel.android.app.data;

/**
 * An item with a string id.
 */
public interface Identifiable {

    /**
     * The item's id as a string.
     */
    String getId();
}
