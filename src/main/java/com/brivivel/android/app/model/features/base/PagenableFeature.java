/*
 * Empty abstract base that joins Feature with the Pagenable contract for items of type T, which
 * must be a PagenableItem.
 */
package com.brivivel.android.app.model.features.base;

import com.brivivel.android.app.model.features.Pagenable;
import com.brivivel.android.app.model.features.items.PagenableItem;

public abstract class PagenableFeature<T extends PagenableItem> extends Feature implements Pagenable<T> {

}
