/*
 * Binds the map timeline row's image view and welcome text view from the inflated source, after
 * first binding the views the base timeline holder shares; reset clears those base fields first,
 * then this row's own.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class TimelineMapViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final TimelineMapViewHolder target, Object source) {
        // Binding the parent's views here lets one inject call fill every field that the base
        // class's bindView uses.
        TimelineViewHolder$$ViewInjector.inject(finder, target, source);

        View view;
        // findRequiredView fails when the id is absent, naming the field in the error text.
        view = finder.findRequiredView(source, R.id.image_view, "field 'mapImageView'");
        target.mapImageView = (ImageView) view;
        view = finder.findRequiredView(source, R.id.welcome_to_textview, "field 'mWelcomeToTextview'");
        target.mWelcomeToTextview = (TextView) view;
    }

    public static void reset(TimelineMapViewHolder target) {
        TimelineViewHolder$$ViewInjector.reset(target);

        target.mapImageView = null;
        target.mWelcomeToTextview = null;
    }
}
