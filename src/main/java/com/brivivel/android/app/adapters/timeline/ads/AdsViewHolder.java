/*
 * Renders one sponsored advertisement in the timeline as one of three row layouts: a simple banner
 * with a link button, a swipeable image gallery, or a linked agenda session. The choice comes from
 * the entry type passed to the constructor. bindView casts the item to Advertisement and fills the
 * sponsor header, caption and time. It then branches on the same type to fill the banner, pager,
 * link button or session block. The gallery pager adapter and the session sub-holder are created
 * on first bind and reused when the row is recycled. getTypeIconResource returns the icon picked
 * by the latest bindView.
 */
package com.brivivel.android.app.adapters.timeline.ads;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.SessionsAdapter;
import com.brivivel.android.app.adapters.timeline.BaseSocialContentAdapter;
import com.brivivel.android.app.adapters.timeline.TimelineViewHolder;
import com.brivivel.android.app.fragments.guide.SponsorDetailsFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.briefcase.AdsHideBriefcase;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.BrivivelButton;
import com.brivivel.android.app.widget.BannerImageView;
import com.brivivel.android.app.widget.controller.ScheduleBookmarkController;
import com.squareup.picasso.Picasso;

/**
 * One instance serves one ad layout for its lifetime, because adsType is final and both
 * inflateView and bindView branch on it.
 */
public class AdsViewHolder extends TimelineViewHolder {
    @InjectView(R.id.photo_image_view)
    ImageView mTargetImageView;
    @InjectView(R.id.name)
    TextView mTargetName;
    @InjectView(R.id.booth)
    TextView mTargetSubtitleTextView;
    @InjectView(R.id.sponsor_layout)
    View mSponsorLayout;

    @InjectView(R.id.caption_text_view)
    TextView mCaptionTextView;

    @InjectView(R.id.banner_image_view)
    @Optional
    BannerImageView mBannerImageView;
    @InjectView(R.id.button)
    @Optional
    BrivivelButton mButton;
    /**
     * Not injected by annotation; bindView creates it and binds it against mSessionContainer on
     * the first session bind.
     */
    SessionsAdapter.SessionViewHolder mSessionViewHolder;
    @InjectView(R.id.moreButton)
    View mMoreButton;
    @InjectView(R.id.session_container)
    @Optional
    FrameLayout mSessionContainer;
    @InjectView(R.id.pager)
    @Optional
    ViewPager mPager;
    @InjectView(R.id.time_text_view)
    TextView mTimeTextView;

    /**
     * Created once on the first gallery bind; later binds only replace its image list.
     */
    AdsGalleryPagerAdapter mPagerAdapter;

    private final TimeLineItem.EntryType adsType;
    /**
     * Holds the generic sponsored-post icon until the first bind replaces it.
     */
    int adIcon = R.drawable.ic_sponsored_post;

    public AdsViewHolder(BaseSocialContentAdapter adapter, TimeLineItem.EntryType adsType) {
        super(adapter);
        this.adsType = adsType;
    }

    @Override
    protected void bindView(TimeLineItem entry, Context context) {
        // The cast assumes the adapter routes only Advertisement entries here; any other item type
        // throws ClassCastException.
        final Advertisement ads = (Advertisement) entry;

        // For example, an ad whose type is "ads.gallery" sets the row icon to
        // ic_sponsored_gallery.
        adIcon = getAdIcon(ads.type);

        mTimeTextView.setText(Utils.getRelativeTimeSpanString(ads.getTimeStamp().getTime()));

        // The listener is replaced on each bind and captures this ad, so a recycled row opens the
        // sponsor of the ad it now shows.
        mSponsorLayout.setOnClickListener(view -> getBaseSocialContentAdapter()
                .getSocialAdapterContainer().getBaseActivity()
                .switchContent(SponsorDetailsFragment.newInstance(ads.targetId)));

        mTargetName.setText(Utils.nullSafe(() -> ads.entities.target.getTitle()));
        Utils.setValueOrHide(Utils.nullSafe(() -> ads.entities.target.getSubtitle()),
                mTargetSubtitleTextView);
        // The same placeholder shows while loading and on error; fit with centerInside scales the
        // icon into the view without cropping.
        Picasso.with(context).load(Utils.nullSafe(() -> ads.entities.target.getIconUrl()))
                .error(R.drawable.placeholder_sponsors)
                .placeholder(R.drawable.placeholder_sponsors)
                .fit()
                .centerInside()
                .into(mTargetImageView);

        final Advertisement.AdAttrs adAttrs = ads.attrs;
        mCaptionTextView.setText(adAttrs.caption);

        // Simple and session rows show the single cropped origin image, while gallery rows pass
        // the image list to the pager.
        if (adsType != TimeLineItem.EntryType.SPONSOR_ADS_GALLERY) {
            Picasso.with(context).load(Utils.nullSafe(() -> adAttrs.image.origin.cropUrl))
                    .into(mBannerImageView);
        } else {
            // Pager setup runs once per holder; recycled rows skip it and only swap images, so the
            // adapter is not reattached.
            if (mPagerAdapter == null) {
                // Keeps up to two pages on each side of the current one alive.
                mPager.setOffscreenPageLimit(2);
                mPager.setPageMargin(context.getResources()
                        .getDimensionPixelSize(R.dimen.small_margin));

                mPagerAdapter = new AdsGalleryPagerAdapter();
                mPager.setAdapter(mPagerAdapter);
            }

            mPagerAdapter.setImages(ads.attrs.images);
        }

        // Session rows show the session block in place of the link button; every other type gets
        // the button.
        if (adsType != TimeLineItem.EntryType.SPONSOR_ADS_SESSION) {
            // For type "ads.app" the button opens the googlePlay link; any other type uses the
            // plain url.
            final String url = "ads.app".equals(ads.type) ? adAttrs.googlePlay : adAttrs.url;

            mButton.setText(adAttrs.button);
            // Reports the ad action with the current attendee id before opening the browser.
            mButton.setOnClickListener(view -> {
                getBaseSocialContentAdapter().getSocialAdapterContainer()
                        .getBaseActivity().getKeenHelper()
                        .reportAdsAction(ads, getBaseSocialContentAdapter().getMyAttendeeId());

                Utils.openBrowser(context, url);
            });
        } else {
            // Binds the sub-holder to views inside mSessionContainer once; later binds reuse it.
            if (mSessionViewHolder == null) {
                mSessionViewHolder = new SessionsAdapter.SessionViewHolder();
                ButterKnife.inject(mSessionViewHolder, mSessionContainer);
            }

            fillSession(ads);
        }

        // Builds the menu on each click with a single "Hide" item. Choosing it saves an
        // AdsHideBriefcase for this ad id locally, and returning true marks the click as handled.
        mMoreButton.setOnClickListener(view -> {
            PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
            MenuItem menuItem = popupMenu.getMenu().add("Hide");
            menuItem.setOnMenuItemClickListener(item -> {
                getBaseSocialContentAdapter()
                        .getSocialAdapterContainer().getBaseActivity()
                        .getBriefcaseHelper().saveLocal(new AdsHideBriefcase(ads.id));
                return true;
            });

            popupMenu.show();
        });

    }

    /**
     * Fills the session sub-holder and attaches a bookmark controller. It must run after bindView
     * has created mSessionViewHolder, and it expects ads.attrs.session to be present.
     */
    private void fillSession(final Advertisement ads) {
        final Context ctx = getBaseSocialContentAdapter().getContext();
        final Session session = ads.attrs.session;
        // Both times are formatted with the same fixed DateUtils flag value and joined below as
        // "start - end".
        final String startTime = DateUtils.formatDateTime(ctx, session.startTime.getTime(), 8193);
        final String endTime = DateUtils.formatDateTime(ctx, session.endTime.getTime(), 8193);

        Utils.setValueOrHide(session.title, mSessionViewHolder.titleTextView);

        // A bookmarked session gets ic_bookmarked left of its title with a small padding.
        // Otherwise the drawables are cleared, so a recycled row does not keep a stale icon.
        if (getBaseSocialContentAdapter().getSocialAdapterContainer()
                .getBaseActivity().getBriefcaseHelper().isInMySchedule(session)) {
            mSessionViewHolder.titleTextView.setCompoundDrawablesWithIntrinsicBounds(ctx.getResources()
                    .getDrawable(R.drawable.ic_bookmarked), null, null, null);
            mSessionViewHolder.titleTextView.setCompoundDrawablePadding(ctx.getResources()
                    .getDimensionPixelSize(R.dimen.extra_small_margin));
        } else {
            mSessionViewHolder.titleTextView.setCompoundDrawables(null, null, null, null);
        }

        Utils.setValueOrHide(String.format("%s - %s", startTime, endTime), mSessionViewHolder.timeTextView);

        Utils.setValueOrHide(session.location, mSessionViewHolder.locationTextView);

        // A track color of -1 means no track, drawn transparent; any other value is used as the
        // strip color.
        if (session.trackColor == -1) {
            mSessionViewHolder.trackView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            mSessionViewHolder.trackView.setBackgroundColor(session.trackColor);
        }

        // A new controller is built on each fill, wired to the container and this session.
        ScheduleBookmarkController bookmarkController = new ScheduleBookmarkController(
                getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity().getHelperRepository(),
                getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity().getBriefcaseEventId(),
                mSessionContainer,
                session
        );
        // When bookmarks change, the whole session block refills, so the title icon follows the
        // new bookmark state.
        bookmarkController.setOnBookmarksNeedInvalidateListener(() -> {
            fillSession(ads);
        });
        // The clicked item is cast to Session, and its id opens the SessionFragment.
        bookmarkController.setOnItemClickListener(sessionItem ->
                        getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()
                                .switchContent(SessionFragment.newInstance(((Session) sessionItem).id))
        );
    }

    @Override
    protected View inflateView(LayoutInflater li, ViewGroup parent) {
        final int resource;
        // The gallery and session types get their own layouts; every other type falls back to the
        // simple layout.
        if (adsType == TimeLineItem.EntryType.SPONSOR_ADS_GALLERY) {
            // images gallery
            resource = R.layout.adapter_item_sponsored_ad_gallery;
        } else if (adsType == TimeLineItem.EntryType.SPONSOR_ADS_SESSION) {
            // to agenda
            resource = R.layout.adapter_item_sponsored_ad_session;
        } else {
            // simple
            resource = R.layout.adapter_item_sponsored_ad_simple;
        }
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without attaching it, leaving attachment to the list.
        return li.inflate(resource, parent, false);
    }

    /**
     * Returns the icon set by the latest bindView, or the default before any bind.
     */
    @Override
    protected int getTypeIconResource() {
        return adIcon;
    }

    /**
     * Maps the ad type string to its row icon. Unknown types and "ads.banner" both end at
     * ic_sponsored_post. A null adType throws NullPointerException, as any switch on a String
     * does.
     */
    private int getAdIcon(String adType) {
        int result = R.drawable.ic_sponsored_post;
        switch (adType) {
            case "ads.app":
                result = R.drawable.ic_sponsored_app;
                break;
            case "ads.banner":
                result = R.drawable.ic_sponsored_post;
                break;
            case "ads.gallery":
                result = R.drawable.ic_sponsored_gallery;
                break;
            case "ads.ecommerce":
                result = R.drawable.ic_sponsored_ecommerce;
                break;
            case "ads.document":
                result = R.drawable.ic_sponsored_document;
                break;
            case "ads.session":
                result = R.drawable.ic_sponsored_session;
                break;
        }

        return result;
    }

}
