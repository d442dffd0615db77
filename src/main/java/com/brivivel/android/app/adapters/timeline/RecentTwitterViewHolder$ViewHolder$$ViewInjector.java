/*
 * Binds the two views of RecentTwitterViewHolder.ViewHolder from a source view. inject looks up
 * each required view by id and casts it into the holder's field. reset sets both fields back to
 * null so the holder drops those views.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class RecentTwitterViewHolder$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.timeline.RecentTwitterViewHolder.ViewHolder target, Object source) {
        View view;
        // The quoted string only names the field for the lookup's error report if the id is
        // absent; the cast below it expects the R.id.text view to be a TextView.
        view = finder.findRequiredView(source, R.id.text, "field 'text'");
        target.text = (TextView) view;
        view = finder.findRequiredView(source, R.id.icon, "field 'imageView'");
        target.imageView = (ImageView) view;
    }

    public static void reset(com.brivivel.android.app.adapters.timeline.RecentTwitterViewHolder.ViewHolder target) {
        target.text = null;
        target.imageView = null;
    }
}
