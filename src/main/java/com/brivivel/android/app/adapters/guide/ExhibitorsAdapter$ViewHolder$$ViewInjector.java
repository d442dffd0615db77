/*
 * Fills an exhibitor row's holder by finding the photo image, name and booth views in source
 * through the given finder. Each view is cast to its widget type and assigned to the matching
 * field. reset nulls all three so the holder no longer references the row.
 */
package com.brivivel.android.app.adapters.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class ExhibitorsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.adapters.guide.ExhibitorsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_image_view, "field 'photoImageView'");
    target.photoImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.booth, "field 'booth'");
    target.booth = (TextView) view;
  }

  public static void reset(com.brivivel.android.app.adapters.guide.ExhibitorsAdapter.ViewHolder target) {
    target.photoImageView = null;
    target.name = null;
    target.booth = null;
  }
}
