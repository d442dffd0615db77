/*
 * Adapter base that serves items from one List held in a field. swap replaces the whole list and
 * refreshes the attached view, while getItem and getCount read the list directly.
 */
package com.brivivel.android.app.adapters.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class ImmutableListCustomViewAdapter<T, H> extends AbstractCustomViewAdapter<T, H> {

    private List<T> mItems = new ArrayList<T>();

    public ImmutableListCustomViewAdapter(Context context, int resource, Class<H> holderClazz) {
        super(context, resource, holderClazz);
    }

    public ImmutableListCustomViewAdapter(Context context, int resource, List<T> items,
                                          Class<H> holderClazz) {
        super(context, resource, holderClazz);
        swap(items);
    }

    public ImmutableListCustomViewAdapter(Context context, Class<H> holderClazz) {
        super(context, holderClazz);
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * A null list is ignored and the old one kept, so mItems stays non-null; the caller's list
     * itself is stored, not a copy.
     */
    public void swap(List<T> items) {
        if (items != null) {
            mItems = items;
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        return mItems;
    }


}
