/*
 * Pager adapter that shows one image per page. Each URL is loaded with Picasso into a cropped,
 * fitted image view, and a progress view stays visible until the load succeeds or fails. Page
 * layouts come from a pool of up to ten released layouts and are inflated only when the pool is
 * empty; destroyItem removes each page and returns its layout to the pool. setImages swaps the
 * list and tells the pager to refresh.
 */
package com.brivivel.android.app.adapters.timeline.ads;

import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.config.Image;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdsGalleryPagerAdapter extends PagerAdapter {
    private List<Image> images;
    /**
     * Holds at most ten spare layouts; a layout released while ten are already held is not kept.
     */
    private Pools.Pool<RelativeLayout> pool = new Pools.SimplePool<>(10);

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        RelativeLayout view = pool.acquire();

        if (view == null)
            view = (RelativeLayout) LayoutInflater.from(collection.getContext()).inflate(R.layout.timeline_photo_item, null);
        final RelativeLayout layout = view;
        final View progress = layout.findViewById(R.id.progress);
        final ImageView imageView = (ImageView) layout.findViewById(R.id.image_view);
        final View hiddenView = layout.findViewById(R.id.hidden_layout);

        // position must index into the list; getCount bounds the pages the pager asks for.
        Image image = images.get(position);

        String url = image.getURL();
        progress.setVisibility(View.VISIBLE);

        Picasso.with(collection.getContext())
                .load(url)
                .noFade()
                .fit()
                .error(R.drawable.timeline_photo_error)
                .centerCrop()
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progress.setVisibility(View.GONE);

                    }

                    @Override
                    public void onError() {
                        progress.setVisibility(View.GONE);
                    }
                });
        // Set on every bind, so a layout taken from the pool also starts with this view gone.
        hiddenView.setVisibility(View.GONE);

        collection.addView(layout, 0);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
        pool.release((RelativeLayout) view);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager stays empty until setImages is called.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    @Override
    public int getItemPosition(Object object) {
        // The pager passes the page object that instantiateItem returned; when indexOf does not
        // find it, the result is POSITION_NONE, and the pager then destroys and recreates that
        // page after notifyDataSetChanged.
        int index = images != null ? images.indexOf(object) : POSITION_NONE;
        return (index == -1) ? POSITION_NONE : index;
    }

    public void setImages(List<Image> images) {
        this.images = images;
        notifyDataSetChanged();
    }
}
