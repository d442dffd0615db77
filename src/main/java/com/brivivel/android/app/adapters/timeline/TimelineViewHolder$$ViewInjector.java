/*
 * Fills the three views that every timeline row shares (the top line, the bottom line and the type
 * icon) from the source view. reset nulls them so the holder no longer refers to an old view tree.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class TimelineViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final TimelineViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lineTop, "field 'topLine'");
        target.topLine = view;
        view = finder.findRequiredView(source, R.id.lineBottom, "field 'bottomLine'");
        target.bottomLine = view;
        view = finder.findRequiredView(source, R.id.item_type_icon, "field 'itemTypeIcon'");
        target.itemTypeIcon = (ImageView) view;
    }

    public static void reset(TimelineViewHolder target) {
        target.topLine = null;
        target.bottomLine = null;
        target.itemTypeIcon = null;
    }
}
