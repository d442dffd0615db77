/*
 * A feature's item list, which SearchableFeatureFragment filters by the search query.
 */
package com.brivivel.android.app.model.features;

import java.util.List;

public interface HasItems<T> {

    List<T> getItems();
}
