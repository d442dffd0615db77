/*
 * Shows a title and an HTML body that are both passed in as fragment arguments. newInstance stores
 * the two strings in the arguments Bundle. onViewCreated renders the content in the injected
 * WebView, and getTitle reads the title back. Because both values live only in the arguments, the
 * fragment keeps no other state.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;

public class AboutDetailsFragment extends BaseAppFragment {

    private static final String PARAM_TITLE = "AboutDetailsFragment.PARAM_TITLE";
    private static final String PARAM_CONTENT = "AboutDetailsFragment.PARAM_CONTENT";

    @InjectView(R.id.web_view)
    WebView mWebView;

    /**
     * Putting the values in arguments, not in fields, lets them come back when the system
     * recreates the fragment.
     */
    public static AboutDetailsFragment newInstance(String title, String content) {
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_CONTENT, content);
        AboutDetailsFragment aboutDetailsFragment = new AboutDetailsFragment();
        aboutDetailsFragment.setArguments(args);
        return aboutDetailsFragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_about_details;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String paramContent = getArguments().getString(PARAM_CONTENT);

        WebSettings settings = mWebView.getSettings();
        // This is the encoding used when a page does not declare one. It matches the UTF-8 passed
        // to loadDataWithBaseURL below.
        settings.setDefaultTextEncodingName("utf-8");
        // SINGLE_COLUMN asks the WebView to fit content into the view's width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The base URL and the history URL are both null. The content string is loaded as HTML
        // text, not as a URL.
        mWebView.loadDataWithBaseURL(null, paramContent, "text/html", "utf-8", null);
    }

    @Override
    public String getTitle(Context context) {
        return getArguments().getString(PARAM_TITLE);
    }
}
