/*
 * Base for timeline entries that bundle several timestamped items into one. The constructor keeps
 * only items within an hour of the newest and sorts them oldest first, using the subclass's
 * getItemTimeStamp. That method runs during construction, so it must not rely on subclass fields.
 * getTimeStamp reports the newest kept item's time, and equality compares the kept lists.
 */
package com.brivivel.android.app.model.timeline.recent;

import com.brivivel.android.app.model.timeline.TimeLineItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public abstract class RecentItem<T> implements TimeLineItem {

    private final List<T> mItems = new ArrayList<>();

    public RecentItem(List<T> items) {
        // Null or empty input leaves the list empty. getTimeStamp then throws
        // NoSuchElementException from Collections.max.
        if (items == null || items.size() == 0) {
            return;
        }
        Comparator<T> comparator =
                (lhs, rhs) -> getItemTimeStamp(lhs).compareTo(getItemTimeStamp(rhs));
        long lastTime = getItemTimeStamp(Collections.max(items, comparator)).getTime();
        // keep only items from the last hour before the newest one
        for (T i : items) {
            // Example: if the newest item is at 12:00, an item at 11:00 is kept because the gap of
            // 3600000 equals hour, while one at 10:59 is dropped.
            if (lessThenHourAgo(lastTime, getItemTimeStamp(i))) {
                mItems.add(i);
            }
        }
        // Sorted ascending, so the oldest kept item comes first.
        Collections.sort(mItems, comparator);
    }


    private static boolean lessThenHourAgo(long now, Date time) {
        final long tTime = time.getTime();
        return (now - tTime) <= hour;
    }

    private static final long hour = 3600 * 1000;

    @Override
    public Date getTimeStamp() {
        // The newest item is found again on every call rather than stored.
        T toMax = Collections.max(mItems, (lhs, rhs) ->
                getItemTimeStamp(lhs).compareTo(getItemTimeStamp(rhs)));
        return getItemTimeStamp(toMax);
    }

    protected abstract Date getItemTimeStamp(T item);

    @Override
    public abstract EntryType getTimeLineType();

    public List<T> getItems() {
        // This returns the internal list itself, so a caller's changes alter this item, its
        // equality and its hash.
        return mItems;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Instances of any two RecentItem subclasses with equal lists compare equal, whatever
        // their entry types.
        if (!(o instanceof RecentItem)) return false;

        RecentItem that = (RecentItem) o;

        return !(mItems != null ? !mItems.equals(that.mItems) : that.mItems != null);

    }


    @Override
    public int hashCode() {
        return mItems != null ? mItems.hashCode() : 0;
    }
}
