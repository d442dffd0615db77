/*
 * Binds the icon, text and connect button of a SocialSwitch to its fields by view id, and can
 * clear those fields again. inject only finds these views once the widget layout has been inflated
 * into the source, which SocialSwitch.init does before calling ButterKnife.inject.
 */
package com.brivivel.android.app.widget;

import android.view.View;

import butterknife.ButterKnife;

/**
 * @exclude
 */
public class SocialSwitch$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.widget.SocialSwitch target, Object source) {
    View view;
    // The string names the field in the error raised when a required id is missing.
    view = finder.findRequiredView(source, com.brivivel.android.app.R.id.icon, "field 'mIconImageView'");
      target.mIconImageView = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, com.brivivel.android.app.R.id.text, "field 'mTextTextView'");
      target.mTextTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, com.brivivel.android.app.R.id.connect_button, "field 'mConnectButton'");
      target.mConnectButton = (com.brivivel.android.app.widget.BrivivelButton) view;
  }

  /**
   * Nulls the bound fields so the widget no longer holds these views.
   */
  public static void reset(com.brivivel.android.app.widget.SocialSwitch target) {
    target.mIconImageView = null;
    target.mTextTextView = null;
    target.mConnectButton = null;
  }
}
