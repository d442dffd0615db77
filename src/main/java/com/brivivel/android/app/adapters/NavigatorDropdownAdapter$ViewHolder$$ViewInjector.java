/*
 * Binds and unbinds the single text view of NavigatorDropdownAdapter.ViewHolder: inject finds the
 * required view with id text in the source, and reset sets the field back to null.
 */
package com.brivivel.android.app.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class NavigatorDropdownAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.NavigatorDropdownAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = (TextView) view;
  }

  public static void reset(com.brivivel.android.app.adapters.NavigatorDropdownAdapter.ViewHolder target) {
    target.text = null;
  }
}
