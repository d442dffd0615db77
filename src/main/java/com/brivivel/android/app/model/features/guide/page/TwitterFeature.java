/*
 * Describes a Twitter pager feature: each Query in items becomes one page shown by
 * TwitterQueryFragment, which reads the query string from the page arguments that
 * PageItem.getArgs() builds.
 */
package com.brivivel.android.app.model.features.guide.page;

import android.support.v4.app.Fragment;

import com.brivivel.android.app.fragments.guide.TwitterQueryFragment;
import com.brivivel.android.app.model.features.base.PagenableFeature;

import java.util.List;

/**
 * Twitter: one page per query.
 */
public class TwitterFeature extends PagenableFeature<TwitterFeature.Query> {

    public List<Query> items;

    @Override
    public List<Query> getItems() {
        return items;
    }

    @Override
    public Class<? extends Fragment> getPageQueryFragment() {
        return TwitterQueryFragment.class;
    }

    public static class Query extends PageItem {
        // "@screen_name" for a user timeline, anything else is a search
        public String query;

        @Override
        protected String getArg() {
            // The query goes to the fragment exactly as configured, "@" prefix included.
            return query;
        }
    }
}
