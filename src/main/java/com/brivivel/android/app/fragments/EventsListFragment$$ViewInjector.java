/*
 * Binds the fragment's view fields to views found by resource id through a ButterKnife Finder, and
 * clears them again in reset. Each lookup uses findRequiredView, whose description string names
 * the field in the error raised when the id is absent.
 */
package com.brivivel.android.app.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class EventsListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.EventsListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (ListView) view;
    view = finder.findRequiredView(source, R.id.loading_events_container, "field 'mLoadingEventsContainer'");
    target.mLoadingEventsContainer = view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.no_events_container, "field 'mNoEventsContainer'");
    // no_events_container is cast to SwipeRefreshLayout to match the field type, so the layout
    // must use that widget for this id.
    target.mNoEventsContainer = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.banner, "field 'mHeaderView'");
    target.mHeaderView = (com.brivivel.android.app.widget.HeaderView) view;
  }

  /**
   * Nulls every bound field so the fragment keeps no view references after reset.
   */
  public static void reset(com.brivivel.android.app.fragments.EventsListFragment target) {
    target.list = null;
    target.mLoadingEventsContainer = null;
    target.mSwipeRefreshLayout = null;
    target.mNoEventsContainer = null;
    target.mHeaderView = null;
  }
}
