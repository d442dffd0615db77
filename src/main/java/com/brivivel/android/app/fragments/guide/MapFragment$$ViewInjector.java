/*
 * Binds MapFragment's map and list buttons from a view source and sends list-button clicks to
 * onListButtonClick, with reset clearing the same fields. Both methods handle the base-class views
 * first, then this class's two buttons.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseMapFragment$$ViewInjector;

public class MapFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MapFragment target, Object source) {
        // Inherited views are bound before this class's own, and reset uses the same order.
        BaseMapFragment$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.map_button, "field 'mMapButton'");
        target.mMapButton = view;
        // findRequiredView fails on a missing id rather than leaving the field null, so both
        // buttons are non-null after inject.
        view = finder.findRequiredView(source, R.id.list_button, "field 'mListButton' and method 'onListButtonClick'");
        target.mListButton = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View p0
            ) {
                target.onListButtonClick();
            }
        });
    }

    public static void reset(MapFragment target) {
        BaseMapFragment$$ViewInjector.reset(target);
        target.mMapButton = null;
        target.mListButton = null;
    }
}
