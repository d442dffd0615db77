package com.brivivel.android.app.model.features.guide.page;

import android.content.Context;
import android.os.Bundle;

import com.brivivel.android.app.model.features.items.PagenableItem;

import java.util.Map;

/**
 * A titled page of a pager feature; getArg() is what the page fragment reads from
 * "BaseQueryFragment.PARAM_ARG".
 */
public abstract class PageItem implements PagenableItem {

    public String title;
    public Map<String, Double> priority;

    /**
     * The string each page hands to its fragment. getArgs() stores it under
     * "BaseQueryFragment.PARAM_ARG", so that key must match the one the fragment reads.
     */
    protected abstract String getArg();

    @Override
    public Bundle getArgs() {
        // A new Bundle is built on every call, so one caller's changes never reach another's.
        Bundle args = new Bundle();
        args.putString("BaseQueryFragment.PARAM_ARG", getArg());
        return args;
    }

    @Override
    public String getPageTitle(Context context) {
        return title;
    }

    @Override
    public Map<String, Double> getPriority() {
        return priority;
    }
}
