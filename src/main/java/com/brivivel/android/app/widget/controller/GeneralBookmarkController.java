package com.brivivel.android.app.widget.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivivel.android.app.R;
import com.brivivel.android.app.data.Bookmarkable;
import com.brivivel.android.app.model.briefcase.FollowBriefcase;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.base.BaseBookmarkController;

import timber.log.Timber;

public class GeneralBookmarkController extends BaseBookmarkController {

    /**
     * Wraps the entity view into the bookmarkable container and puts it into the given frame.
     *
     * @param container frame layout
     * @param resID     entity view to inflat
     * @return top view, that we should add as parent view fro list item in adapter
     */
    public static View initializeRootView(Context context, FrameLayout container, int resID) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        Timber.d("add view");
        //inflate the container holding the main view and the bookmark overlays
        View rootView = layoutInflater.inflate(R.layout.adapter_item_bookmarkable_container, container, false);

        //add view to main frame_layout
        ViewGroup contentFrame = (ViewGroup) rootView.findViewById(R.id.main);
        View view = layoutInflater.inflate(resID, contentFrame, false);
        contentFrame.addView(view);

        // Any earlier content of the frame is dropped, so a recycled container holds a single
        // wrapped item.
        container.removeAllViews();

        container.addView(rootView);


        // The frame passed in is returned, not the inflated wrapper, so callers use the frame
        // itself as the list item.
        return container;
    }

    public GeneralBookmarkController(
            BriefcaseHelper briefcaseHelper, String eventID, Bookmarkable item, View view) {
        super(briefcaseHelper, eventID);


        // Returning false below leaves the long click unconsumed, so other handlers of the same
        // event still run.
        view.setOnLongClickListener(v -> {

            // A back view left from an earlier long press is faded out first.
            if (mBackView != null) {
                Utils.crossfade(mFrontView, mBackView);
            }

            mFrontView = view.findViewById(R.id.main);
            mFrontView.setVisibility(View.VISIBLE);
            mFrontView.setAlpha(1f);

            boolean remove = false;

            if (mBriefcaseHelper.isBookmarked(item)) {
                // An item that is already bookmarked shows the removed banner and is saved with
                // remove false; an item that is not yet bookmarked shows the added banner and is
                // saved with remove true.
                mBackView = view.findViewById(R.id.removed_from_bookmarks);
            } else {
                mBackView = view.findViewById(R.id.added_to_bookmarks);
                remove = true;
            }

            // A lambda or anonymous class can only capture an effectively final local, so the flag
            // is copied here.
            final boolean finalRemove = remove;

            Utils.crossfade(mBackView, mFrontView, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    //save the bookmark state after 1000 ms
                    mHandler.postDelayed(() -> {

                        // This runs 1000 ms after the fade-in ends, on mHandler; another long
                        // press before then changes mBackView, so the final crossfade uses
                        // whatever views the fields hold at that moment.
                        mBriefcaseHelper.saveLocal(new FollowBriefcase(
                                mEventID, item.getId(), item.getBookmarkType(), finalRemove
                        ));

                        Utils.nullSafe(() -> mOnBookmarksNeedInvalidateListener.onBookmarksNeedInvalidate());

                        Utils.crossfade(mFrontView, mBackView);

                    }, 1000);
                }
            });

            return false;
        });
    }
}
