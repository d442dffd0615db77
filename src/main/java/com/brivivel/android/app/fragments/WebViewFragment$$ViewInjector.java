/*
 * Finds the web view and the progress layout by id and stores them in WebViewFragment's fields;
 * reset clears both. WebViewFeatureFragment's injector calls both methods first, so a change here
 * affects both fragments.
 */
package com.brivivel.android.app.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.ProgressLayout;

public class WebViewFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, com.brivivel.android.app.fragments.WebViewFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
        target.mWebView = (WebView)view;
        view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
        target.mProgressLayout = (ProgressLayout)view;
    }

    public static void reset(com.brivivel.android.app.fragments.WebViewFragment target) {
        target.mWebView = null;
        target.mProgressLayout = null;
    }
}
