/*
 * Fills a sponsor row holder with its logo and name views by id, and clears both references in
 * reset.
 */
package com.brivivel.android.app.adapters.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class SponsorsAdapter$SponsorsViewHolder$$ViewInjector {
  /**
   * Both views must be present; the photo view is cast to ImageView and the name view to TextView.
   */
  public static void inject(ButterKnife.Finder finder, final SponsorsAdapter.SponsorsViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_image_view, "field 'photoImageView'");
    target.photoImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'nameTextView'");
    target.nameTextView = (TextView) view;
  }

  public static void reset(SponsorsAdapter.SponsorsViewHolder target) {
    target.photoImageView = null;
    target.nameTextView = null;
  }
}
