/*
 * Shows either a URL or an HTML string in a WebView, as chosen by the arguments that newInstance
 * sets. onViewCreated reads those arguments and enables JavaScript, but not automatic window
 * opening. For a URL, it installs a client that switches the progress layout to PROGRESS on each
 * page start, and to CONTENT followed by onOpenWebLink on each finish. For HTML, it loads the
 * string as UTF-8 and shows content at once. onOpenWebLink is an empty hook that subclasses
 * override.
 */
package com.brivivel.android.app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.widget.ProgressLayout;

public class WebViewFragment extends BaseAppFragment {

    /**
     * Bundle keys are prefixed with the class name; they are protected so that subclasses build
     * the same bundle that onViewCreated reads.
     */
    protected static final String PARAM_TITLE = "WebViewFragment.PARAM_TITLE";
    protected static final String PARAM_URL_CONTENT = "WebViewFragment.PARAM_URL_CONTENT";
    protected static final String PARAM_IS_URL = "WebViewFragment.PARAM_IS_URL";

    public static WebViewFragment newInstance(String title, String urlContent, boolean isUrl) {
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_URL_CONTENT, urlContent);
        args.putBoolean(PARAM_IS_URL, isUrl);

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @InjectView(R.id.web_view)
    WebView mWebView;

    @InjectView(R.id.progress_layout)
    ProgressLayout mProgressLayout;

    @Override
    protected int getLayoutResource() {
        return R.layout.web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();

        // getBoolean returns false when the key is absent, so a bundle without the flag takes the
        // HTML branch.
        final boolean isUrl = args.getBoolean(PARAM_IS_URL);
        final String urlContent = args.getString(PARAM_URL_CONTENT);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

        if (isUrl) {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load every link itself, so onPageStarted
                    // and onPageFinished fire for it and the progress state and hook follow each
                    // navigation.
                    return false;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    mProgressLayout.switchState(ProgressLayout.State.PROGRESS);
                }


                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mProgressLayout.switchState(ProgressLayout.State.CONTENT);
                    onOpenWebLink(url);
                }
            });

            mWebView.loadUrl(urlContent);
        } else {
            mWebView.getSettings().setDefaultTextEncodingName("utf-8");
            // No client with page callbacks is installed on this path, so the progress state is
            // set to CONTENT directly.
            mProgressLayout.switchState(ProgressLayout.State.CONTENT);
            // The base URL and the history URL are both null, so relative links inside the HTML
            // have no base to resolve against.
            mWebView.loadDataWithBaseURL(null, urlContent, "text/html", "utf-8", null);
        }
    }

    /**
     * Called after each page finishes in URL mode; it is never called in HTML mode.
     */
    protected void onOpenWebLink(String url) {
    }


    @Override
    public String getTitle(Context context) {
        return getArguments().getString(PARAM_TITLE);
    }
}
