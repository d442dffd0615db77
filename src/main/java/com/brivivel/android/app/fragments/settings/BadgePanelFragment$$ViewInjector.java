/*
 * Binds the fragment's five layout views to its fields once the view exists, and reset sets the
 * same fields back to null so the fragment keeps no view references after the view is gone. inject
 * looks up each view in source through the finder.
 */
package com.brivivel.android.app.fragments.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class BadgePanelFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.settings.BadgePanelFragment target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so a layout
    // mismatch surfaces here rather than as a later null.
    view = finder.findRequiredView(source, R.id.name_edit_text, "field 'mNameEditText'");
    target.mNameEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.company_edit_text, "field 'mCompanyEditText'");
    target.mCompanyEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.position_edit_text, "field 'mPositionEditText'");
    target.mPositionEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.objective_edit_text, "field 'mObjectiveEditText'");
    target.mObjectiveEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.avatar_image_view, "field 'mAvatarImageView'");
    target.mAvatarImageView = (ImageView) view;
  }

  public static void reset(com.brivivel.android.app.fragments.settings.BadgePanelFragment target) {
    target.mNameEditText = null;
    target.mCompanyEditText = null;
    target.mPositionEditText = null;
    target.mObjectiveEditText = null;
    target.mAvatarImageView = null;
  }
}
