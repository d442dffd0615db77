/*
 * Binds and unbinds the icon, name and checkout views of MenuEventAdapter.EventViewHolder. inject
 * finds each required view by id in the source and casts it, assigning the view with id checkout
 * to the checkoutView field. reset nulls all three fields so the holder no longer references the
 * row.
 */
package com.brivivel.android.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class MenuEventAdapter$EventViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.MenuEventAdapter.EventViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.checkout, "field 'checkoutView'");
    target.checkoutView = (ImageView) view;
  }

  public static void reset(com.brivivel.android.app.adapters.MenuEventAdapter.EventViewHolder target) {
    target.icon = null;
    target.name = null;
    target.checkoutView = null;
  }
}
