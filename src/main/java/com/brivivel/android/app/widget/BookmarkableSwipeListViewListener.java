/*
 * Holds a swipe-refresh layout, a briefcase helper and a list adapter, passed in at construction,
 * in final fields. It defines no methods that use them.
 */
package com.brivivel.android.app.widget;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.BaseAdapter;

import com.brivivel.android.app.persistance.BriefcaseHelper;

public class BookmarkableSwipeListViewListener {
    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final BriefcaseHelper mBriefcaseHelper;
    private final BaseAdapter mAdapter;

    public BookmarkableSwipeListViewListener(SwipeRefreshLayout mSwipeRefreshLayout, BriefcaseHelper briefcaseHelper, BaseAdapter mAdapter) {
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
        mBriefcaseHelper = briefcaseHelper;
        this.mAdapter = mAdapter;
    }
}
