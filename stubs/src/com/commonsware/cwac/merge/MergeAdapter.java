// Stand-in for CommonsWare's cwac-merge MergeAdapter, written for this project from the app's
// callers (LeftMenuFragment, EventsListFragment, BookmarksFragment, SearchFragment, MapListFragment,
// SpeakersFragment, SponsorsFragment, ExhibitorsFragment). It does the real work: one ListAdapter
// made of child adapters and single view rows, in the order they were added. Positions map to
// (piece, local position); each child's view types are offset past the previous children's; view
// rows are never recycled; child data-set changes are passed on to this adapter's observers.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {

    /** A single row: a view, whether it is clickable, and whether it counts at all. */
    private static class ViewPiece {
        final View view;
        final boolean enabled;
        boolean active = true;

        ViewPiece(View view, boolean enabled) {
            this.view = view;
            this.enabled = enabled;
        }
    }

    private final List<Object> mPieces = new ArrayList<>();
    private final DataSetObserver mChildObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    // Set by locate(): the piece holding a position and the position inside it.
    private Object mPiece;
    private int mLocal;

    public void addAdapter(ListAdapter adapter) {
        mPieces.add(adapter);
        adapter.registerDataSetObserver(mChildObserver);
        notifyDataSetChanged();
    }

    public void addView(View view) {
        addView(view, false);
    }

    public void addView(View view, boolean enabled) {
        mPieces.add(new ViewPiece(view, enabled));
        notifyDataSetChanged();
    }

    /** An inactive view row is left out of the list until it is made active again. */
    public void setActive(View view, boolean active) {
        for (Object piece : mPieces) {
            if (piece instanceof ViewPiece && ((ViewPiece) piece).view == view) {
                ((ViewPiece) piece).active = active;
            }
        }
        notifyDataSetChanged();
    }

    private static int size(Object piece) {
        if (piece instanceof ViewPiece) {
            return ((ViewPiece) piece).active ? 1 : 0;
        }
        return ((ListAdapter) piece).getCount();
    }

    private void locate(int position) {
        int local = position;
        for (Object piece : mPieces) {
            int size = size(piece);
            if (local < size) {
                mPiece = piece;
                mLocal = local;
                return;
            }
            local -= size;
        }
        throw new IndexOutOfBoundsException("No row at position " + position);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Object piece : mPieces) {
            count += size(piece);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        locate(position);
        return mPiece instanceof ViewPiece ? ((ViewPiece) mPiece).view : ((ListAdapter) mPiece).getItem(mLocal);
    }

    @Override
    public long getItemId(int position) {
        locate(position);
        return mPiece instanceof ViewPiece ? position : ((ListAdapter) mPiece).getItemId(mLocal);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        locate(position);
        if (mPiece instanceof ViewPiece) {
            return ((ViewPiece) mPiece).view;
        }
        return ((ListAdapter) mPiece).getView(mLocal, convertView, parent);
    }

    /** The children's types, one after another, plus one so that the count is never 0. */
    @Override
    public int getViewTypeCount() {
        int count = 1;
        for (Object piece : mPieces) {
            if (piece instanceof ListAdapter) {
                count += ((ListAdapter) piece).getViewTypeCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        locate(position);
        if (mPiece instanceof ViewPiece) {
            return IGNORE_ITEM_VIEW_TYPE;
        }
        int type = ((ListAdapter) mPiece).getItemViewType(mLocal);
        if (type == IGNORE_ITEM_VIEW_TYPE) {
            return type;
        }
        for (Object piece : mPieces.subList(0, mPieces.indexOf(mPiece))) {
            if (piece instanceof ListAdapter) {
                type += ((ListAdapter) piece).getViewTypeCount();
            }
        }
        return type;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        locate(position);
        return mPiece instanceof ViewPiece ? ((ViewPiece) mPiece).enabled : ((ListAdapter) mPiece).isEnabled(mLocal);
    }
}
