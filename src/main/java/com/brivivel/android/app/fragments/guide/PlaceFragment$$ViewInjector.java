/*
 * Binds PlaceFragment's views and click handler from an inflated source. inject finds the name
 * text, address text and map pin by id and casts them onto the fragment's fields. It then attaches
 * a click listener to the icon view that calls onMoveToClick. reset clears only the three stored
 * fields.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class PlaceFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PlaceFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'mNameTextView'");
    target.mNameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.address_text_view, "field 'mAddressTextView'");
    target.mAddressTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.map_pin, "field 'mMapPin'");
    target.mMapPin = (ImageView) view;
    // The icon view is not kept in a field; it is only looked up to receive the listener.
    view = finder.findRequiredView(source, R.id.icon, "method 'onMoveToClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view) {
          target.onMoveToClick();
        }
      });
  }

  /**
   * The icon listener is not removed here; only the field references are cleared.
   */
  public static void reset(PlaceFragment target) {
    target.mNameTextView = null;
    target.mAddressTextView = null;
    target.mMapPin = null;
  }
}
