/*
 * Binds the views of PhotoDetailsFragment's layout to its nine view fields and clears them again.
 * inject finds each id under source through the ButterKnife finder, casts the view to the field's
 * type and assigns it. reset sets the same nine fields back to null, so the fragment keeps no view
 * references once its view is gone.
 */
package com.brivivel.android.app.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class PhotoDetailsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.PhotoDetailsFragment target, Object source) {
    View view;
    // findRequiredView raises an error when the id is missing from source, and the description
    // string names the affected field in that error.
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.badgeAvatar, "field 'mBadgeAvatarImageView'");
    target.mBadgeAvatarImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.badge_name_text_view, "field 'mBadgeNameTextView'");
    target.mBadgeNameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.badge_company_text_view, "field 'mBadgeCompanyTextView'");
    target.mBadgeCompanyTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.badge_position_text_view, "field 'mBadgePositionTextView'");
    target.mBadgePositionTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.likeButton, "field 'likeButton'");
    target.likeButton = (Button) view;
    view = finder.findRequiredView(source, R.id.replyButton, "field 'replyButton'");
    target.replyButton = (Button) view;
    view = finder.findRequiredView(source, R.id.badge_layout, "field 'badgeLayout'");
    // badgeLayout is declared as a plain View, so it needs no cast.
    target.badgeLayout = view;
    view = finder.findRequiredView(source, R.id.message, "field 'mMessageTextView'");
    target.mMessageTextView = (TextView) view;
  }

  /**
   * reset must clear exactly the fields that inject sets; a field added to one method and not the
   * other would either stay unbound or keep a dead view.
   */
  public static void reset(com.brivivel.android.app.fragments.PhotoDetailsFragment target) {
    target.mViewPager = null;
    target.mBadgeAvatarImageView = null;
    target.mBadgeNameTextView = null;
    target.mBadgeCompanyTextView = null;
    target.mBadgePositionTextView = null;
    target.likeButton = null;
    target.replyButton = null;
    target.badgeLayout = null;
    target.mMessageTextView = null;
  }
}
