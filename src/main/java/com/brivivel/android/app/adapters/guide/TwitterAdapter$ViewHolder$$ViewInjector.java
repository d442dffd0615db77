/*
 * Fills a tweet row holder with the text, user name, time, icon and source views by id, and clears
 * all five in reset.
 */
package com.brivivel.android.app.adapters.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class TwitterAdapter$ViewHolder$$ViewInjector {
  /**
   * Each view must exist; note that R.id.icon is stored in the field named imageView and cast to
   * ImageView, while the other four are TextViews.
   */
  public static void inject(ButterKnife.Finder finder, final TwitterAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = (TextView) view;
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.icon, "field 'imageView'");
    target.imageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.source, "field 'source'");
    target.source = (TextView) view;
  }

  /**
   * Nulls every field so the holder drops its view references.
   */
  public static void reset(TwitterAdapter.ViewHolder target) {
    target.text = null;
    target.username = null;
    target.time = null;
    target.imageView = null;
    target.source = null;
  }
}
