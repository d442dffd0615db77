/*
 * Fills a speaker row holder from a row view by finding the name, position, company and photo
 * views by id, and clears those references in reset.
 */
package com.brivivel.android.app.adapters.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class SpeakersAdapter$SpeakerViewHolder$$ViewInjector {
  /**
   * Each view must exist in the layout; findRequiredView gets the field's description, so
   * ButterKnife names the field when an id is absent. The photo view is cast to ImageView and the
   * rest to TextView.
   */
  public static void inject(ButterKnife.Finder finder, final SpeakersAdapter.SpeakerViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_text_view, "field 'nameTextView'");
    target.nameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.position_text_view, "field 'positionTextView'");
    target.positionTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.company_text_view, "field 'companyTextView'");
    target.companyTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.photo_image_view, "field 'photoImageView'");
    target.photoImageView = (ImageView) view;
  }

  /**
   * Nulls all four fields so the holder no longer points at the row's views.
   */
  public static void reset(SpeakersAdapter.SpeakerViewHolder target) {
    target.nameTextView = null;
    target.positionTextView = null;
    target.companyTextView = null;
    target.photoImageView = null;
  }
}
