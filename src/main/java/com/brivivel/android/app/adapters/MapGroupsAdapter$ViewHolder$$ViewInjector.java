/*
 * Binds and unbinds the colour view, name text and check image of MapGroupsAdapter.ViewHolder.
 * inject finds each required view by id in the source and casts the name and check views to
 * TextView and ImageView. reset nulls all three fields so the holder drops its references to the
 * row.
 */
package com.brivivel.android.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class MapGroupsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.MapGroupsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.color, "field 'color'");
    target.color = view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.checked, "field 'checked'");
    target.checked = (ImageView) view;
  }

  public static void reset(com.brivivel.android.app.adapters.MapGroupsAdapter.ViewHolder target) {
    target.color = null;
    target.name = null;
    target.checked = null;
  }
}
