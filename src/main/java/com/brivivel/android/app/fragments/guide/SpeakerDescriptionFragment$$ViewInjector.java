/*
 * Binds SpeakerDescriptionFragment's web view and two buttons from an inflated source. inject
 * finds each view by id and assigns it to its field. The email and phone buttons also get click
 * listeners that call onEmailClick and onPhoneClick on the fragment. reset nulls the three field
 * references but leaves the listeners on the views.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.BrivivelButton;

public class SpeakerDescriptionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SpeakerDescriptionFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.description_web_view, "field 'mWebView'");
    target.mWebView = (WebView) view;
    // This view fills a field and also takes a click handler, so the error text names both.
    view = finder.findRequiredView(source, R.id.email_button, "field 'mEmailButton' and method 'onEmailClick'");
    target.mEmailButton = (BrivivelButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view) {
          // The listener is an anonymous class that holds the target fragment for as long as the
          // button view exists.
          target.onEmailClick();
        }
      });
    // The phone button is bound the same way as the email button, with its own handler.
    view = finder.findRequiredView(source, R.id.phone_button, "field 'mPhoneButton' and method 'onPhoneClick'");
    target.mPhoneButton = (BrivivelButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view) {
          target.onPhoneClick();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  public static void reset(SpeakerDescriptionFragment target) {
    target.mWebView = null;
    target.mEmailButton = null;
    target.mPhoneButton = null;
  }
}
