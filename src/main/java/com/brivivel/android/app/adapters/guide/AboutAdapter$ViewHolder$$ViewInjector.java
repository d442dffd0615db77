/*
 * Finds the about row's container and text views in source through the finder and stores them in
 * the holder's fields, casting the text view to TextView; each lookup is required. reset clears
 * both fields.
 */
package com.brivivel.android.app.adapters.guide;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class AboutAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.guide.AboutAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = view;
    view = finder.findRequiredView(source, R.id.text, "field 'textView'");
    target.textView = (TextView) view;
  }

  public static void reset(com.brivivel.android.app.adapters.guide.AboutAdapter.ViewHolder target) {
    target.container = null;
    target.textView = null;
  }
}
