/*
 * Binds the views of a SendMessageFragment layout to its fields and checkbox callbacks. inject
 * resolves each view ID from source through the finder and assigns the four single-view fields. It
 * then attaches a checked-change listener to each of the three social checkboxes that calls
 * socialButtonChanged, and collects the same three checkboxes into mSocialCheckboxes. reset nulls
 * the fields again.
 */
package com.brivivel.android.app.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.ProgressLayout;

public class SendMessageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.SendMessageFragment target, Object source) {
    View view;
    // findRequiredView fails when the ID is absent from source, and the quoted text names the
    // field or method in that failure message.
    view = finder.findRequiredView(source, R.id.photo_image_view, "field 'mPhotoImageView'");
    target.mPhotoImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.message_edit_text, "field 'mEditText'");
    target.mEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.chars_left_text_view, "field 'mCharLeftTextView'");
    target.mCharLeftTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = (ProgressLayout) view;
    view = finder.findRequiredView(source, R.id.twitter_checkbox, "method 'socialButtonChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(
        CompoundButton p0,
        boolean p1
      ) {
        // The listener receives a CompoundButton. The cast to CheckBox matches the parameter type
        // of socialButtonChanged, which uses the box to find its position in mSocialCheckboxes.
        target.socialButtonChanged((CheckBox) p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.facebook_checkbox, "method 'socialButtonChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(
        CompoundButton p0,
        boolean p1
      ) {
        target.socialButtonChanged((CheckBox) p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.linked_in_checkbox, "method 'socialButtonChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(
        CompoundButton p0,
        boolean p1
      ) {
        target.socialButtonChanged((CheckBox) p0, p1);
      }
    });
    // The array order, Twitter then Facebook then LinkedIn, fixes the indices 0, 1 and 2 that the
    // fragment maps back to social networks.
    target.mSocialCheckboxes = ButterKnife.Finder.listOf(new CheckBox[]{
      (CheckBox) finder.findRequiredView(source, R.id.twitter_checkbox, "mSocialCheckboxes"),
      (CheckBox) finder.findRequiredView(source, R.id.facebook_checkbox, "mSocialCheckboxes"),
      (CheckBox) finder.findRequiredView(source, R.id.linked_in_checkbox, "mSocialCheckboxes")
    });
  }
  /**
   * Only the fields are cleared; the checked-change listeners stay set on the views themselves.
   */
  public static void reset(com.brivivel.android.app.fragments.SendMessageFragment target) {
    target.mPhotoImageView = null;
    target.mEditText = null;
    target.mCharLeftTextView = null;
    target.mProgressLayout = null;
    target.mSocialCheckboxes = null;
  }
}
