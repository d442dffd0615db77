/*
 * Binds a track row's colour swatch, title and check mark by id into TracksAdapter.ViewHolder,
 * casting each to its field type. reset drops the references. The swatch stays a plain View
 * because only its background is set.
 */
package com.brivivel.android.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

// Generated code from Butter Knife. Do not modify!
public class TracksAdapter$ViewHolder$$ViewInjector {
  /**
   * Each id must exist in source, or the lookup throws with the quoted field name.
   */
  public static void inject(ButterKnife.Finder finder, TracksAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.color, "field 'color'");
    target.color = view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.checked, "field 'checked'");
    target.checked = (ImageView) view;
  }

  public static void reset(TracksAdapter.ViewHolder target) {
    target.color = null;
    target.name = null;
    target.checked = null;
  }
}
