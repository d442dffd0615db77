package com.brivivel.android.app.model.features;

import android.support.v4.app.Fragment;

import com.brivivel.android.app.model.features.items.PagenableItem;

import java.util.List;

/**
 * A feature shown as pages: one page fragment of getPageQueryFragment() per item.
 */
public interface Pagenable<T extends PagenableItem> {

    /**
     * One page per item, in list order.
     */
    List<T> getItems();

    /**
     * Instantiated once for every page.
     */
    Class<? extends Fragment> getPageQueryFragment();
}
