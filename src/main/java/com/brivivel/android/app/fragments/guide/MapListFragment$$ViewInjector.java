/*
 * Binds MapListFragment's view fields and the map button's click handler from a source (a view or
 * activity) through ButterKnife's Finder, and clears them again. inject first lets the
 * BaseMapFragment injector bind the inherited views, then looks up each id of this class; reset
 * mirrors it in the same order.
 */
package com.brivivel.android.app.fragments.guide;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseMapFragment$$ViewInjector;
import com.brivivel.android.app.widget.ProgressLayout;

public class MapListFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MapListFragment target, Object source) {
        BaseMapFragment$$ViewInjector.inject(finder, target, source);

        View view;
        // findRequiredView fails with an error naming the field when the source has no view with
        // this id, so each of these ids must exist in the layout.
        view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
        target.mProgressLayout = (ProgressLayout) view;
        view = finder.findRequiredView(source, R.id.map_button, "field 'mMapButton' and method 'onMapButtonClick'");
        target.mMapButton = view;
        // target is final so the anonymous listener can capture it; a click forwards to
        // onMapButtonClick. The list button is bound without a listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onMapButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.list_button, "field 'mListButton'");
        target.mListButton = view;
    }

    /**
     * Drops every view reference set in inject, base class first, so the fragment keeps no views
     * after its view hierarchy is gone.
     */
    public static void reset(MapListFragment target) {
        BaseMapFragment$$ViewInjector.reset(target);

        target.mListView = null;
        target.mSwipeRefreshLayout = null;
        target.mProgressLayout = null;
        target.mMapButton = null;
        target.mListButton = null;
    }
}
