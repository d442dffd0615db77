/*
 * News feature whose feeds each become one NewsQueryFragment page, with the feed URL as the page
 * argument.
 */
package com.brivivel.android.app.model.features.guide.page;

import android.support.v4.app.Fragment;

import com.brivivel.android.app.fragments.guide.NewsQueryFragment;
import com.brivivel.android.app.model.features.base.PagenableFeature;

import java.util.List;

/**
 * News: one page per RSS feed.
 */
public class NewsFeature extends PagenableFeature<NewsFeature.Feed> {

    public List<Feed> items;

    @Override
    public List<Feed> getItems() {
        return items;
    }

    @Override
    public Class<? extends Fragment> getPageQueryFragment() {
        return NewsQueryFragment.class;
    }

    public static class Feed extends PageItem {
        // RSS feed URL
        public String url;

        @Override
        protected String getArg() {
            // Returns the feed URL unchanged, so this feed's page gets exactly this string as its
            // argument.
            return url;
        }
    }
}
