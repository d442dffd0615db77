/*
 * Binds the view fields of an ads timeline row holder from its inflated layout, and clears them
 * again. inject first calls the TimelineViewHolder injector so the inherited fields are set. It
 * then looks up each of its own fields by resource id. reset follows the same order: it clears the
 * base fields, then nulls its own.
 */
package com.brivivel.android.app.adapters.timeline.ads;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class AdsViewHolder$$ViewInjector {
    /**
     * Required lookups go through the finder with the quoted field description for when the id is
     * absent. Optional lookups store whatever findOptionalView returns, so one holder class can
     * serve layouts that lack the banner, button, session container or pager.
     */
    public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.timeline.ads.AdsViewHolder target, Object source) {
        com.brivivel.android.app.adapters.timeline.TimelineViewHolder$$ViewInjector.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.photo_image_view, "field 'mTargetImageView'");
        target.mTargetImageView = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.name, "field 'mTargetName'");
        target.mTargetName = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.booth, "field 'mTargetSubtitleTextView'");
        target.mTargetSubtitleTextView = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.sponsor_layout, "field 'mSponsorLayout'");
        // Stored as a plain View with no cast, since the holder only attaches a click listener to
        // it.
        target.mSponsorLayout = view;
        view = finder.findRequiredView(source, R.id.caption_text_view, "field 'mCaptionTextView'");
        target.mCaptionTextView = (android.widget.TextView) view;
        view = finder.findOptionalView(source, R.id.banner_image_view);
        target.mBannerImageView = (com.brivivel.android.app.widget.BannerImageView) view;
        view = finder.findOptionalView(source, R.id.button);
        target.mButton = (com.brivivel.android.app.widget.BrivivelButton) view;
        view = finder.findRequiredView(source, R.id.moreButton, "field 'mMoreButton'");
        target.mMoreButton = view;
        // Session container and pager are optional because each exists only in the layout variant
        // that uses it.
        view = finder.findOptionalView(source, R.id.session_container);
        target.mSessionContainer = (android.widget.FrameLayout) view;
        view = finder.findOptionalView(source, R.id.pager);
        target.mPager = (android.support.v4.view.ViewPager) view;
        view = finder.findRequiredView(source, R.id.time_text_view, "field 'mTimeTextView'");
        target.mTimeTextView = (android.widget.TextView) view;
    }

    /**
     * Nulls every field that inject set, after the base reset, so the holder stops referencing
     * views of the detached layout.
     */
    public static void reset(com.brivivel.android.app.adapters.timeline.ads.AdsViewHolder target) {
        com.brivivel.android.app.adapters.timeline.TimelineViewHolder$$ViewInjector.reset(target);

        target.mTargetImageView = null;
        target.mTargetName = null;
        target.mTargetSubtitleTextView = null;
        target.mSponsorLayout = null;
        target.mCaptionTextView = null;
        target.mBannerImageView = null;
        target.mButton = null;
        target.mMoreButton = null;
        target.mSessionContainer = null;
        target.mPager = null;
        target.mTimeTextView = null;
    }
}
