/*
 * Shows a timeline group of photos as a horizontally paged strip, with the current photo's title
 * below it and the row's social content bound to whichever photo is on screen. inflateView must
 * run before bindView, because it adds the photos layout to the parent's content frame and creates
 * the pager adapter that bindView fills. Every page change goes through switchPhoto. switchPhoto
 * records the page index in the adapter's custom store, keyed by group id, so a rebound row
 * reopens at the same photo. The inner adapter reuses page layouts from a small pool.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.PhotoDetailsFragment;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.PagerContainer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PhotosViewHolder extends ContentViewHolder {

    @InjectView(R.id.text)
    TextView mMessageTextView;

    @InjectView(R.id.pager)
    ViewPager mViewPager;

    @InjectView(R.id.pager_container)
    PagerContainer mPagerContainer;

    /**
     * Created in inflateView; bindView calls setContent on it, so it must already exist.
     */
    private PhotosPagerAdapter mAdapter;

    /**
     * The photo now on screen, set by switchPhoto; getCurrentItemId reads its id, so it is null
     * until the first bind.
     */
    private TimeLinePhoto mCurrentPhoto;

    private TimeLineDisplayGroup mDisplayGroup;

    public PhotosViewHolder(TimeLineAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindView(TimeLineItem entry, final Context context) {
        // The entry must be a TimeLineDisplayGroup, otherwise the cast throws.
        mDisplayGroup = (TimeLineDisplayGroup) entry;

        final List<TimeLinePhoto> content = mDisplayGroup.entry;
        mAdapter.setContent(content);

        // A new listener is set on every bind, so it reads the content list of the current group
        // and not one from an earlier bind.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
                mPagerContainer.onPageScrolled(position, v, i1);
            }

            @Override
            public void onPageSelected(int position) {
                mPagerContainer.onPageSelected(position);
                TimeLinePhoto photoEntry = content.get(position);

                switchPhoto(position, photoEntry);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mPagerContainer.onPageScrollStateChanged(state);
                // Swipe-to-refresh is turned off while the pager is dragging or settling, so a
                // sideways swipe cannot start a refresh. It is turned back on when the state
                // returns to idle.
                getBaseSocialContentAdapter().getSocialAdapterContainer()
                        .disableSwipeToRefresh(state != ViewPager.SCROLL_STATE_IDLE);
            }
        });
        // Two pages are kept on each side, 10 px apart, and children are not clipped, so
        // neighbouring photos can draw beside the current one.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setPageMargin(10);
        mViewPager.setClipChildren(false);

        // Restore the page last shown for this group, if still in range
        int initPosition = 0;
        final Object stored = getBaseSocialContentAdapter().getCustomStore().get(mDisplayGroup.id);

        // Only an Integer below the page count is restored. For example, a stored 3 for a group
        // that now has 2 photos falls back to page 0.
        if (stored != null && stored instanceof Integer
                && (Integer) stored < mViewPager.getAdapter().getCount()) {

            initPosition = (Integer) stored;
        }

        mViewPager.setCurrentItem(initPosition);
        // switchPhoto is called directly, so the title, the social binding and the store are set
        // for the first page without waiting for the listener. An empty group fails here, because
        // index 0 is read.
        switchPhoto(initPosition, content.get(initPosition));

        // The caption is hidden only for a single photo with an empty title. With two or more
        // photos it stays visible even when the title is blank.
        if (mViewPager.getAdapter().getCount() == 1 && TextUtils.isEmpty(content.get(initPosition).entry.attrs.title)) {
            mMessageTextView.setVisibility(View.GONE);
        } else {
            mMessageTextView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rebinds the base row to the single photo, so its social parts follow the page on screen. It
     * then saves the page index for this group.
     */
    private void switchPhoto(int position, TimeLinePhoto photoEntry) {
        mCurrentPhoto = photoEntry;
        mMessageTextView.setText(photoEntry.entry.attrs.title);
        super.bindView(photoEntry, getBaseSocialContentAdapter().getContext());

        getBaseSocialContentAdapter().getCustomStore().put(mDisplayGroup.id, position);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent) {
        // The parent builds the row frame; the photos layout is attached inside its content_frame.
        View rootView = super.inflateView(inflater, parent);

        ViewGroup contentLayout = (ViewGroup) rootView.findViewById(R.id.content_frame);
        inflater.inflate(R.layout.timeline_photos, contentLayout, true);

        // Each holder gets its own adapter, set on the pager found in the layout just inflated.
        ViewPager viewPager = (ViewPager) contentLayout.findViewById(R.id.pager);
        mAdapter = new PhotosPagerAdapter();
        viewPager.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    protected String getCurrentItemId() {
        return mCurrentPhoto.id;
    }

    @Override
    protected int getTypeIconResource() {
        return R.drawable.ic_timeline_icon_photo;
    }

    class PhotosPagerAdapter extends PagerAdapter {
        private List<TimeLinePhoto> content;
        /**
         * Holds up to 10 page layouts released by destroyItem, so instantiateItem can reuse them
         * instead of inflating.
         */
        private Pools.Pool<RelativeLayout> pool = new Pools.SimplePool<>(10);

        private PhotosPagerAdapter() {}

        @Override
        public int getItemPosition(Object object) {
            // Returns POSITION_NONE when there is no content or the object is not in the list.
            // ViewPager then drops and recreates that page after notifyDataSetChanged.
            final int indexOf = content != null ? content.indexOf(object) : POSITION_NONE;
            return indexOf == -1 ? POSITION_NONE : indexOf;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {
            // acquire returns null when the pool is empty, and only then is a new layout inflated.
            // It is inflated without a parent because it is added to the collection below.
            RelativeLayout container = pool.acquire();
            if (container == null) {
                LayoutInflater inflater = LayoutInflater.from(collection.getContext());
                container = (RelativeLayout) inflater.inflate(R.layout.timeline_photo_item, null);
            }

            final View progressBar = container.findViewById(R.id.progress);
            final ImageView imageView = (ImageView) container.findViewById(R.id.image_view);
            final View hiddenView = container.findViewById(R.id.hidden_layout);

            final TimeLinePhoto photoEntry = content.get(position);

            // The spinner is shown again on every use, since a pooled layout may still have it
            // hidden. Either Picasso callback hides it, and on error the error drawable replaces
            // the image.
            progressBar.setVisibility(View.VISIBLE);
            Picasso.with(collection.getContext())
                    .load(photoEntry.entry.attrs.url)
                    .noFade()
                    .fit()
                    .centerCrop()
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            imageView.setImageResource(R.drawable.timeline_photo_error);
                            progressBar.setVisibility(View.GONE);
                        }
                    });

            // The hidden overlay appears when the photo's hidden status is true; Utils.nullSafe is
            // given false as the fallback.
            final boolean hidden = Utils.nullSafe(() -> photoEntry.entry.hidden.status, false);
            hiddenView.setVisibility(hidden ? View.VISIBLE : View.GONE);

            collection.addView(container, 0);

            // The listener is reset on each use, so a pooled layout opens the details at this
            // position and not at the one it held before.
            imageView.setOnClickListener((v) -> {
                getBaseSocialContentAdapter()
                        .getSocialAdapterContainer()
                        .getBaseActivity()
                        .switchContent(
                                PhotoDetailsFragment.newInstance(mDisplayGroup, position)
                        );
            });

            return container;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // The page object is the layout itself; it leaves the pager and goes back to the pool
            // for reuse.
            collection.removeView((View) view);
            pool.release((RelativeLayout) view);
        }

        @Override
        public int getCount() {
            // Zero until setContent is first called.
            return content == null ? 0 : content.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view.equals(o);
        }

        public void setContent(List<TimeLinePhoto> content) {
            this.content = content;
            // This makes ViewPager query getItemPosition for its existing pages and re-read
            // getCount.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the photo details at the page the pager shows now.
        getBaseSocialContentAdapter()
                    .getSocialAdapterContainer()
                    .getBaseActivity()
                    .switchContent(
                            PhotoDetailsFragment.newInstance(mDisplayGroup, mViewPager.getCurrentItem())
                    );
    }
}
