/*
 * Binds the view fields of EventCardFragment and clears them again. inject() looks up each view by
 * id in source through the finder and casts it to the field's type. The string passed to each
 * lookup names the field for the error raised when a required view is missing. reset() sets the
 * same eight fields to null so views from a destroyed layout are no longer held.
 */
package com.brivivel.android.app.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.BrivivelButton;
import com.brivivel.android.app.widget.HeaderView;
import com.brivivel.android.app.widget.ProgressLayout;

public class EventCardFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.EventCardFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = (TextView) view;
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = (TextView) view;
    view = finder.findRequiredView(source, R.id.venue, "field 'venue'");
    target.venue = (TextView) view;
    view = finder.findRequiredView(source, R.id.check_in_button, "field 'mCheckInButton'");
    target.mCheckInButton = (BrivivelButton) view;
    view = finder.findRequiredView(source, R.id.buy_tickets, "field 'mBuyTicketsButton'");
    // No cast here, because mBuyTicketsButton is declared as a plain View.
    target.mBuyTicketsButton = view;
    view = finder.findRequiredView(source, R.id.header_view, "field 'mHeaderView'");
    target.mHeaderView = (HeaderView) view;
    view = finder.findRequiredView(source, R.id.mapImageView, "field 'staticMapImageView'");
    target.staticMapImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = (ProgressLayout) view;
  }

  public static void reset(com.brivivel.android.app.fragments.EventCardFragment target) {
    target.description = null;
    target.location = null;
    target.venue = null;
    target.mCheckInButton = null;
    target.mBuyTicketsButton = null;
    target.mHeaderView = null;
    target.staticMapImageView = null;
    target.mProgressLayout = null;
  }
}
