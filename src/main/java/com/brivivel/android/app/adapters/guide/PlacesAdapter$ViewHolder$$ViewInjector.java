/*
 * Fills a place row's holder by finding the name and address text views and the map pin image in
 * source through the finder. Each is cast to its widget type and stored in the matching field.
 * reset nulls the three fields again.
 */
package com.brivivel.android.app.adapters.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class PlacesAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.guide.PlacesAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'nameTextView'");
    target.nameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.address_text_view, "field 'addressTextView'");
    target.addressTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.map_pin, "field 'mapPin'");
    target.mapPin = (ImageView) view;
  }

  public static void reset(com.brivivel.android.app.adapters.guide.PlacesAdapter.ViewHolder target) {
    target.nameTextView = null;
    target.addressTextView = null;
    target.mapPin = null;
  }
}
