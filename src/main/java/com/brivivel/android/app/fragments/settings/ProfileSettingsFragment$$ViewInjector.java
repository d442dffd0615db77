/*
 * Binds the fragment's views once its layout exists. Each required id is looked up through the
 * ButterKnife finder and cast into its field where there is one, and clickable ids get a listener
 * that forwards to a fragment method. reset clears the view fields again.
 */
package com.brivivel.android.app.fragments.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.BrivivelButton;

public class ProfileSettingsFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ProfileSettingsFragment target, Object source) {
    View view;
    // The description string only names the field or method in the error raised when the id is not
    // found in source.
    view = finder.findRequiredView(source, R.id.private_messages_container, "field 'mPrivateMessagesContainer'");
    target.mPrivateMessagesContainer = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.badges_count_textview, "field 'mBadgesCountTextView'");
    target.mBadgesCountTextView = (TextView) view;
    // This view both fills a field and forwards clicks, so its description names the field and the
    // method.
    view = finder.findRequiredView(source, R.id.badges_button, "field 'badgesButton' and method 'showBadges'");
    target.badgesButton = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showBadges();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.logout, "field 'mLogout' and method 'logout'");
    target.mLogout = (BrivivelButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.logout();
        }
      }
    );
    // The policy and terms views get a listener but no field, so reset has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.private_policy, "method 'openPrivatePolicy'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.openPrivatePolicy();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.terms_of_services, "method 'openTermsOfServices'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.openTermsOfServices();
        }
      }
    );
  }
  /**
   * Only the four fields are nulled; the click listeners stay on the views and still reference
   * target.
   */
  public static void reset(ProfileSettingsFragment target) {
    target.mPrivateMessagesContainer = null;
    target.mBadgesCountTextView = null;
    target.badgesButton = null;
    target.mLogout = null;
  }
}
