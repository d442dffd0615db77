/*
 * Binds the fragment's view fields to views looked up by id in an inflated layout, and reset
 * clears them again. Each lookup is required, so a layout missing any of these ids fails inside
 * inject instead of leaving a field null.
 */
package com.brivivel.android.app.fragments.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class SocialPanelFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SocialPanelFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.social_panel_container, "field 'mButtonsLayout'");
    target.mButtonsLayout = (ViewGroup) view;
    // The list keeps this order (email, twitter, facebook, google, linkedin). The fragment relies
    // on it when it indexes the switches alongside SocialNetwork.values().
    target.mSocialSwitches = ButterKnife.Finder.listOf(
        (com.brivivel.android.app.widget.SocialSwitch) finder.findRequiredView(source, R.id.email_switch, "mSocialSwitches"),
        (com.brivivel.android.app.widget.SocialSwitch) finder.findRequiredView(source, R.id.twitter_switch, "mSocialSwitches"),
        (com.brivivel.android.app.widget.SocialSwitch) finder.findRequiredView(source, R.id.facebook_switch, "mSocialSwitches"),
        (com.brivivel.android.app.widget.SocialSwitch) finder.findRequiredView(source, R.id.google_switch, "mSocialSwitches"),
        (com.brivivel.android.app.widget.SocialSwitch) finder.findRequiredView(source, R.id.linkedin_switch, "mSocialSwitches")
    );
  }

  /**
   * Nulls the three bound fields so the fragment no longer references the old views.
   */
  public static void reset(SocialPanelFragment target) {
    target.mProgressBar = null;
    target.mButtonsLayout = null;
    target.mSocialSwitches = null;
  }
}
