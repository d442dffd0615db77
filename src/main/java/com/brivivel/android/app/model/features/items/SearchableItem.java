package com.brivivel.android.app.model.features.items;

import java.util.List;

/**
 * An item that search matches against the returned fields; null fields are skipped.
 */
public interface SearchableItem {

    /**
     * Entries may be null, since implementations pass unset fields to Arrays.asList.
     */
    List<String> searchBy();
}
