/*
 * Binds WebViewFeatureFragment's views in two layers. inject first runs WebViewFragment's injector
 * for the web view and the progress layout. It then finds the navigation bar and the back and
 * forward buttons, and attaches listeners for back, forward, share and refresh. reset mirrors
 * this: it clears the parent's two fields, then its own three. Share and refresh get listeners but
 * no fields, so reset has nothing to clear for them.
 */
package com.brivivel.android.app.fragments;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class WebViewFeatureFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.WebViewFeatureFragment target, Object source) {
        // This fills the inherited fields from the same source; without it, mWebView and
        // mProgressLayout would stay null and every handler below would fail.
        com.brivivel.android.app.fragments.WebViewFragment$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.navigation_bar, "field 'mNavigationBarContainer'");
        target.mNavigationBarContainer = view;
        // The description names both the field and the click method, so a failure message points
        // at both uses of this id.
        view = finder.findRequiredView(source, R.id.go_back, "field 'mGoBack' and method 'onBackClick'");
        target.mGoBack = (ImageButton)view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            View p0
                    ) {
                        target.onBackClick();
                    }
                }
        );
        // The forward button is handled like back: it is stored as a field for onOpenWebLink to
        // update, and its clicks go to onForwardClick.
        view = finder.findRequiredView(source, R.id.go_forward, "field 'mGoForward' and method 'onForwardClick'");
        target.mGoForward = (ImageButton)view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            View p0
                    ) {
                        target.onForwardClick();
                    }
                }
        );
        // Share needs only a listener, yet the id must still exist in the layout or
        // findRequiredView fails.
        view = finder.findRequiredView(source, R.id.share, "method 'onShareClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            View p0
                    ) {
                        target.onShareClick();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.refresh, "method 'onRefreshClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            View p0
                    ) {
                        target.onRefreshClick();
                    }
                }
        );
    }

    public static void reset(com.brivivel.android.app.fragments.WebViewFeatureFragment target) {
        // The parent's fields are cleared first, matching the order in inject.
        com.brivivel.android.app.fragments.WebViewFragment$$ViewInjector.reset(target);
        target.mNavigationBarContainer = null;
        target.mGoBack = null;
        target.mGoForward = null;
    }
}
