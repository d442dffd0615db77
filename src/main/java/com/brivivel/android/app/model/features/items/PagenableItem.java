package com.brivivel.android.app.model.features.items;

import android.content.Context;
import android.os.Bundle;

import com.brivivel.android.app.model.features.HasPriority;

/**
 * One page of a pager feature. getArgs() holds the page fragment's argument under
 * "BaseQueryFragment.PARAM_ARG".
 */
public interface PagenableItem extends HasPriority {

    Bundle getArgs();

    /**
     * The tab title. The Context is for resource lookups; PageItem does not use it.
     */
    String getPageTitle(Context context);
}
