/*
 * Binds SponsorDetailsFragment's header container, description web view and website, email and
 * phone buttons by id, and wires each button's click to the fragment's matching handler. A missing
 * view makes findRequiredView fail, with a description naming the field and method. reset nulls
 * all five fields but leaves the click listeners attached to the views.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.BrivivelButton;

public class SponsorDetailsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SponsorDetailsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.website_button, "field 'mWebSiteButton' and method 'onWebsiteClick'");
    target.mWebSiteButton = (BrivivelButton) view;
    // Each listener ignores the clicked view and only forwards to the handler on the captured
    // target.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onWebsiteClick();
        }
      });
    view = finder.findRequiredView(source, R.id.email_button, "field 'mEmailButton' and method 'onEmailClick'");
    target.mEmailButton = (BrivivelButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onEmailClick();
        }
      });
    view = finder.findRequiredView(source, R.id.phone_button, "field 'mPhoneButton' and method 'onPhoneClick'");
    target.mPhoneButton = (BrivivelButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onPhoneClick();
        }
      });
    view = finder.findRequiredView(source, R.id.description_web_view, "field 'mWebView'");
    target.mWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.header_container, "field 'mHeaderContainer'");
    target.mHeaderContainer = (FrameLayout) view;
  }

  public static void reset(SponsorDetailsFragment target) {
    target.mWebSiteButton = null;
    target.mEmailButton = null;
    target.mPhoneButton = null;
    target.mWebView = null;
    target.mHeaderContainer = null;
  }
}
