/*
 * Binds the four views of RepliesAdapter.ReplyViewHolder from a source view. inject looks up each
 * required id and casts it into the matching field, and reset sets all four fields back to null.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class RepliesAdapter$ReplyViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.timeline.RepliesAdapter.ReplyViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.message, "field 'message'");
        target.message = (TextView) view;
        view = finder.findRequiredView(source, R.id.author, "field 'author'");
        target.author = (TextView) view;
        // The post_time_text_view id fills the field named time, as the description string for the
        // error report also shows.
        view = finder.findRequiredView(source, R.id.post_time_text_view, "field 'time'");
        target.time = (TextView) view;
    }

    public static void reset(com.brivivel.android.app.adapters.timeline.RepliesAdapter.ReplyViewHolder target) {
        target.icon = null;
        target.message = null;
        target.author = null;
        target.time = null;
    }
}
