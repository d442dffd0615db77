/*
 * Binds the views and click handlers of ExhibitorDetailsFragment. inject looks up the website,
 * email and phone buttons, the description web view and the header container, and casts each to
 * its widget type. It also wires each button's click to the matching onWebsiteClick, onEmailClick
 * or onPhoneClick of the target. reset nulls the five fields, but the click listeners stay set on
 * the views.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class ExhibitorDetailsFragment$$ViewInjector {
  /**
   * target is final so the anonymous listeners can call its methods after inject returns.
   */
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment target, Object source) {
    View view;
    // Every lookup is required, so the layout must contain all five ids. The quoted text names the
    // field and the method in any failure.
    view = finder.findRequiredView(source, R.id.website_button, "field 'mWebSiteButton' and method 'onWebsiteClick'");
    target.mWebSiteButton = (com.brivivel.android.app.widget.BrivivelButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The clicked view is ignored, because the handler methods take no parameters.
          target.onWebsiteClick();
        }
      });
    view = finder.findRequiredView(source, R.id.email_button, "field 'mEmailButton' and method 'onEmailClick'");
    target.mEmailButton = (com.brivivel.android.app.widget.BrivivelButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onEmailClick();
        }
      });
    view = finder.findRequiredView(source, R.id.phone_button, "field 'mPhoneButton' and method 'onPhoneClick'");
    target.mPhoneButton = (com.brivivel.android.app.widget.BrivivelButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onPhoneClick();
        }
      });
    view = finder.findRequiredView(source, R.id.description_web_view, "field 'mWebView'");
    target.mWebView = (android.webkit.WebView) view;
    view = finder.findRequiredView(source, R.id.header_container, "field 'mHeaderContainer'");
    target.mHeaderContainer = (android.widget.FrameLayout) view;
  }

  public static void reset(com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment target) {
    target.mWebSiteButton = null;
    target.mEmailButton = null;
    target.mPhoneButton = null;
    target.mWebView = null;
    target.mHeaderContainer = null;
  }
}
