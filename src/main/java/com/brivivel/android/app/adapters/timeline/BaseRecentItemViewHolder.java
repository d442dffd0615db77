/*
 * Base for timeline rows that show a horizontal pager of recent entries, followed by a final
 * "more" page. inflateView builds the row and attaches a RecentPagerAdapter, and bindView later
 * hands that adapter the item and restores the last page shown. The pager's position is saved in
 * the parent adapter's shared store under a key built from the subclass name. Subclasses supply
 * the title, button text, page views and more-layout, and they handle the "show more" action. Page
 * views for the entries are recycled through a small pool, while the "more" page is always
 * inflated fresh.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.recent.RecentItem;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.PagerContainer;

public abstract class BaseRecentItemViewHolder<T> extends TimelineViewHolder {
    @InjectView(R.id.title)
    TextView mTitleTextView;
    @InjectView(R.id.pager) ViewPager mViewPager;
    @InjectView(R.id.pager_container) PagerContainer mPagerContainer;
    @InjectView(R.id.show_all_button) TextView mShowAllView;
    @InjectView(R.id.time_text_view) TextView mTimeTextView;
    /**
     * Created in inflateView, so bindView depends on inflateView having run first for this holder.
     */
    private BaseRecentItemViewHolder<T>.RecentPagerAdapter mAdapter;

    /**
     * Built from the subclass name, so every holder of one subclass reads and writes the same
     * saved position.
     */
    private final String CUSTOM_STORE_KEY = "recent-" + getClass().getSimpleName();

    public BaseRecentItemViewHolder(BaseSocialContentAdapter socialContentAdapter) {
        super(socialContentAdapter);
    }

    @Override
    public void bindView(TimeLineItem item, Context context) {
        // Unchecked cast; the item must be a RecentItem whose entries have the type this subclass
        // binds.
        RecentItem<T> r = (RecentItem<T>)item;
        mAdapter.setRecentItem(r);

        // Replaces the listener on every bind, forwarding scroll events to the container that
        // hosts the pager.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPagerContainer.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mPagerContainer.onPageSelected(position);
                getBaseSocialContentAdapter().getCustomStore().put(CUSTOM_STORE_KEY, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mPagerContainer.onPageScrollStateChanged(state);
                // State 0 is the idle state, so swipe-to-refresh is switched off while a page is
                // being dragged or settling and is switched back on when the pager stops.
                getBaseSocialContentAdapter().getSocialAdapterContainer().disableSwipeToRefresh(state != 0);
            }
        });

        mTitleTextView.setText(getTitle(r));
        mShowAllView.setText(getBottomButtonText());
        mShowAllView.setOnClickListener(v->handleMoreItemsClick());
        mTimeTextView.setText(Utils.getRelativeTimeSpanString(r.getTimeStamp().getTime()));

        Object lastPositionObject = getBaseSocialContentAdapter().getCustomStore().get(CUSTOM_STORE_KEY);
        int currentPosition = 0;
        // A saved position is used only if it is an Integer below the current page count; for
        // example, a saved 5 with 4 pages falls back to 0.
        if (null != lastPositionObject && ((lastPositionObject instanceof Integer) && (Integer) lastPositionObject < mViewPager.getAdapter().getCount())) {
            currentPosition = (Integer) lastPositionObject;
        }
        
        // Jumps without animation so a rebound row does not visibly scroll.
        mViewPager.setCurrentItem(currentPosition, false);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.adapter_item_recent, container, false);

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
        final int pageMargin = 10;
        // Gap of 10 pixels between pages.
        viewPager.setPageMargin(pageMargin);

        final int offscreenPageLimit = 2;
        // Keeps two pages on each side of the current page alive.
        viewPager.setOffscreenPageLimit(offscreenPageLimit);

        mAdapter = new RecentPagerAdapter();
        viewPager.setAdapter(mAdapter);
        return view;
    }

    public abstract void handleMoreItemsClick();

    public abstract String getBottomButtonText();

    public abstract String getTitle(RecentItem<T> item);

    public abstract View createItemView(ViewGroup container, int position);

    public abstract void bindRecentView(View view, T value);

    public abstract int getMoreLayoutResource();

    /**
     * Pages 0 to n-1 show the recent entries, and page n is the "more" page.
     */
    protected class RecentPagerAdapter extends PagerAdapter {
        private static final String LAST = "LAST";

        private RecentItem<T> recentItem;

        private Pools.Pool<View> pool;

        {
            // Holds up to 10 released entry views for reuse.
            pool = new Pools.SimplePool<>(10);
        }

        @Override
        public int getItemPosition(Object object) {
            // A null entry list yields -2, the same value as POSITION_NONE; an index of -1 is
            // mapped to POSITION_NONE, which makes the pager recreate that page after
            // notifyDataSetChanged.
            int index = recentItem.getItems() != null ?
                    recentItem.getItems().indexOf(object) : -2;

            return index == -1 ? POSITION_NONE : index;
        }

        @Override
        public int getCount() {
            // One extra page for "more": 3 entries give 4 pages, and page 3 is the "more" page; no
            // item set gives 0 pages.
            return recentItem != null ? recentItem.getItems().size() + 1 : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view.equals(o);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;

            // The last page inflates the subclass's more-layout and is tagged so destroyItem does
            // not put it into the pool.
            if (position == getCount() - 1) {
                final View moreView = LayoutInflater.from(container.getContext())
                        .inflate(getMoreLayoutResource(), container, false);
                view = moreView;
                moreView.setOnClickListener(v -> handleMoreItemsClick());
                moreView.setTag(LAST);
            } else {
                // Uses a pooled view when one is free and otherwise asks the subclass for a new
                // one; either way, the view is rebound to the entry at this position.
                view = pool.acquire();
                if (view == null) {
                    view = createItemView(container, position);
                }
                final T value = recentItem.getItems().get(position);
                bindRecentView(view, value);
            }

            // The view itself is the key object, which isViewFromObject matches by equality.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            final View view = (View) object;
            container.removeView(view);

            // Compares by reference to the same LAST constant set in instantiateItem, so only the
            // "more" view is kept out of the pool.
            if (view.getTag() != LAST) {
                pool.release((View) object);
            }
        }

        public void setRecentItem(RecentItem<T> recentItem) {
            this.recentItem = recentItem;
            // Notifying makes the pager call getItemPosition and getCount again for the new item.
            notifyDataSetChanged();
        }
    }
}
