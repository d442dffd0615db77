/*
 * Adapter base class that wraps each row's layout in a shared bookmarkable container and tracks
 * which items the briefcase helper reports as bookmarked. mBookmarked is rebuilt from getItems()
 * whenever a row's GeneralBookmarkController signals a change, on swap, and in the list-taking
 * constructor. The rebuild then calls notifyDataSetChanged, so rows are bound again and subclasses
 * can call updateBookmarkStatus to draw the marker icon.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.ImmutableListCustomViewAdapter;
import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.repository.HelperRepository;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.GeneralBookmarkController;
import com.brivivel.android.app.widget.controller.base.BaseBookmarkController;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter that adds bookmark functionality to its items.
 */
public abstract class BookmarkableItemAdapter<T extends Bookmarkable, H>
        extends ImmutableListCustomViewAdapter<T, H> implements BaseBookmarkController.OnBookmarksNeedInvalidateListener {

    /**
     * Subset of getItems() that the briefcase helper reported as bookmarked at the last rebuild.
     * It is cleared and refilled in place, so it may be stale between rebuilds.
     */
    protected List<T> mBookmarked = new ArrayList<>();

    private HelperRepository mHelperRepository;
    private String eventId;
    /**
     * When true, bindView leaves the row background as it is. It is false by default.
     */
    private boolean mDontSetBackground;

    public BookmarkableItemAdapter(Context context, int resource, Class<H> clazz, HelperRepository helperRepository, String eventId) {
        super(context, resource, clazz);
        mHelperRepository = helperRepository;
        this.eventId = eventId;
    }

    /**
     * Unlike the other constructor, this one computes bookmarks right away, because items are
     * already present.
     */
    public BookmarkableItemAdapter(Context context, int resource,
                                   List<T> items, Class<H> clazz, HelperRepository helperRepository, String eventId) {
        super(context, resource, items, clazz);
        mHelperRepository = helperRepository;
        this.eventId = eventId;
        onBookmarksNeedInvalidate();
    }

    @Override
    protected View createView(int layoutResource, ViewGroup parent, int position) {
        // The container is inflated first, and the item layout is inflated against R.id.main
        // without attaching, so it gets that parent's layout params. It is then added by hand.
        final View view = mLayoutInflater.inflate(R.layout.adapter_item_bookmarkable_container, parent, false);

        final ViewGroup contentContainer = (ViewGroup) view.findViewById(R.id.main);
        final View content = mLayoutInflater.inflate(layoutResource, contentContainer, false);

        contentContainer.addView(content);
        return view;
    }

    @Override
    protected void bindView(H holder, T item, int position, View view, ViewGroup parent) {
        // Position 0 gets the full border drawable; every later position gets border_without_top.
        if (!mDontSetBackground) {
            if (position == 0) {
                Utils.setupBackgroundResource(view, R.drawable.border);
            } else {
                Utils.setupBackgroundResource(view, R.drawable.border_without_top);
            }
        }

        // A new controller is built on each bind for this item and view. Its listener is this
        // adapter, so a bookmark change rebuilds mBookmarked for all items.
        GeneralBookmarkController bcontroller = new GeneralBookmarkController(mHelperRepository.briefcaseHelper, eventId, item, view);
        bcontroller.setOnBookmarksNeedInvalidateListener(this);
    }

    @Override
    public void onBookmarksNeedInvalidate() {
        // O(n) helper lookups per call. notifyDataSetChanged afterwards makes rows rebind with the
        // new state.
        mBookmarked.clear();
        for (final T item : getItems()) {
            if (mHelperRepository.briefcaseHelper.isBookmarked(item)) {
                mBookmarked.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void swap(List<T> items) {
        super.swap(items);

        // The null check skips the rebuild while no helper repository is set, since
        // onBookmarksNeedInvalidate dereferences it.
        if (mHelperRepository != null) {
            onBookmarksNeedInvalidate();
        }
    }

    /**
     * Update the status of bookmark
     */
    protected void updateBookmarkStatus(final T item, final TextView title) {
        // Membership uses T's equals against the last rebuild. A bookmarked title gets a left icon
        // with a small gap; otherwise all compound drawables are cleared.
        if (mBookmarked.contains(item)) {
            title.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.ic_bookmarked), null, null, null);
            title.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(R.dimen.extra_small_margin));
        } else {
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setDontSetBackground(boolean value) {
        mDontSetBackground = value;
    }
}
