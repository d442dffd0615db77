/*
 * Fills a news row's holder with its photo, time, title and description views. Each is found in
 * source through the finder, cast to ImageView or TextView, and stored in the matching field.
 * Every lookup is required. reset nulls all four fields; the holder's target field is not touched
 * here and is managed by the adapter.
 */
package com.brivivel.android.app.adapters.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class NewsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.guide.NewsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_image_view, "field 'photoImageView'");
    target.photoImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'timeTextView'");
    target.timeTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_text_view, "field 'titleTextView'");
    target.titleTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.description_text_view, "field 'descriptionTextView'");
    target.descriptionTextView = (TextView) view;
  }

  public static void reset(com.brivivel.android.app.adapters.guide.NewsAdapter.ViewHolder target) {
    target.photoImageView = null;
    target.timeTextView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
  }
}
