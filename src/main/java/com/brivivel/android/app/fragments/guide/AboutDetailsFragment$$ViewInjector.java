/*
 * Binds and clears the web view field of AboutDetailsFragment. inject looks up the required
 * web_view in the source and casts it to WebView, and reset sets the field back to null.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class AboutDetailsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.guide.AboutDetailsFragment target, Object source) {
    View view;
    // The lookup is required, so a layout without web_view fails here, and the quoted text names
    // the field in the failure.
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = (android.webkit.WebView) view;
  }

  public static void reset(com.brivivel.android.app.fragments.guide.AboutDetailsFragment target) {
    target.mWebView = null;
  }
}
