/*
 * Binds LeftMenuFragment's view fields and click handlers to views found under a layout root.
 * inject looks up each id through the Finder and stores the view in one or more fields. It also
 * attaches listeners that forward events to the fragment's handler methods. reset nulls the same
 * fields so the fragment stops holding the views. Each lookup passes a text naming the members
 * involved, which findRequiredView uses in its error when the id is absent.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class LeftMenuFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LeftMenuFragment target, Object source) {
    View view;
    // The list view is both stored and given an item-click listener. The listener passes all four
    // arguments unchanged to onItemClick, where the position is read against the list's adapter.
    view = finder.findRequiredView(source, R.id.menu_list_view, "field 'mMenuListView' and method 'onItemClick'");
    target.mMenuListView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.create_account_panel, "field 'mCreateAccountLayout'");
    target.mCreateAccountLayout = view;
    // One view fills two fields and also gets a click handler. The fragment uses one field for
    // visibility and the other for its background.
    view = finder.findRequiredView(source, R.id.account_settings_container, "field 'mAccountSettingsContainer', field 'accountSettingsContainer', and method 'onAccoutSettingsClick'");
    target.mAccountSettingsContainer = view;
    target.accountSettingsContainer = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onAccoutSettingsClick();
        }
      });
    // The same sharing as above: backToEventsView and backToEventsListContainer refer to a single
    // view.
    view = finder.findRequiredView(source, R.id.back_to_events_list_container, "field 'backToEventsView', field 'backToEventsListContainer', and method 'onBackToEventsListClick'");
    target.backToEventsView = view;
    target.backToEventsListContainer = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onBackToEventsListClick();
        }
      });
    view = finder.findRequiredView(source, R.id.powered_by_brivivel_container, "field 'poweredByBrivivelContainer' and method 'onPoweredByBrivivelClick'");
    target.poweredByBrivivelContainer = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onPoweredByBrivivelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.back_to_events_arrow, "field 'backToEventsArrow'");
    target.backToEventsArrow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.account_settings_icon, "field 'accountSettingsIcon'");
    target.accountSettingsIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.profile_container, "field 'profileContainer' and method 'onProfileClick'");
    target.profileContainer = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onProfileClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search, "field 'searchView' and method 'onSeachClick'");
    target.searchView = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSeachClick();
        }
      });
    view = finder.findRequiredView(source, R.id.powered_by_brivivel_info, "field 'poweredByBrivivelInfo'");
    target.poweredByBrivivelInfo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.powered_by_brivivel, "field 'poweredByBrivivel'");
    target.poweredByBrivivel = (ImageView) view;
    // create_account_layout is only wired to onProfileClicked and is stored in no field, so reset
    // has nothing of its own to clear.
    view = finder.findRequiredView(source, R.id.create_account_layout, "method 'onProfileClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onProfileClicked();
        }
      });
  }

  /**
   * Nulls every field that inject assigned, including both aliases of each shared view. Listeners
   * set by inject are left on the views themselves.
   */
  public static void reset(LeftMenuFragment target) {
    target.mMenuListView = null;
    target.mCreateAccountLayout = null;
    target.mAccountSettingsContainer = null;
    target.accountSettingsContainer = null;
    target.backToEventsView = null;
    target.backToEventsListContainer = null;
    target.poweredByBrivivelContainer = null;
    target.backToEventsArrow = null;
    target.accountSettingsIcon = null;
    target.profileContainer = null;
    target.searchView = null;
    target.poweredByBrivivelInfo = null;
    target.poweredByBrivivel = null;
  }
}
