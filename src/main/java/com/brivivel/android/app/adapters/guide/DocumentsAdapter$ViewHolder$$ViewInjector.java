/*
 * Binds a document row's holder: finds the icon, name text and root container views in source,
 * casts the first two to ImageView and TextView, and stores each in its holder field. reset sets
 * all three fields back to null without touching the views themselves.
 */
package com.brivivel.android.app.adapters.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class DocumentsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.guide.DocumentsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'nameTextView'");
    target.nameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.root_container, "field 'root'");
    target.root = view;
  }

  public static void reset(com.brivivel.android.app.adapters.guide.DocumentsAdapter.ViewHolder target) {
    target.icon = null;
    target.nameTextView = null;
    target.root = null;
  }
}
