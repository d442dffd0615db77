/*
 * Holds the shared state of a bookmark controller: the briefcase helper and event ID passed to the
 * constructor, a handler, front and back views, and an optional listener for requesting that
 * bookmarks be invalidated.
 */
package com.brivivel.android.app.widget.controller.base;

import android.os.Handler;
import android.view.View;

import com.brivivel.android.app.persistance.BriefcaseHelper;

public abstract class BaseBookmarkController {

    /**
     * new Handler() binds to the looper of the constructing thread, so that thread must have one.
     */
    public Handler mHandler;
    public BriefcaseHelper mBriefcaseHelper;

    public String mEventID;

    /**
     * Stays null until set, so check it before calling.
     */
    public OnBookmarksNeedInvalidateListener mOnBookmarksNeedInvalidateListener;

    public View mFrontView;
    public View mBackView;

    protected BaseBookmarkController(BriefcaseHelper briefcaseHelper, String eventID) {
        mHandler = new Handler();
        mBriefcaseHelper = briefcaseHelper;
        mEventID = eventID;
    }

    public void setOnBookmarksNeedInvalidateListener(OnBookmarksNeedInvalidateListener onBookmarksNeedInvalidateListener) {
        mOnBookmarksNeedInvalidateListener = onBookmarksNeedInvalidateListener;
    }

    public interface OnBookmarksNeedInvalidateListener {
        void onBookmarksNeedInvalidate();
    }
}
