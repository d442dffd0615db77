package com.brivivel.android.app.data;

import java.util.List;

/**
 * One page of a cursor-paged stream; a cursor of "0" marks the last page.
 */
public interface Streamable<I> {

    /**
     * Cursor of the next page, or "0" when this page is the last.
     */
    String getCursor();

    /**
     * The items of this page.
     */
    List<I> getItems();
}
