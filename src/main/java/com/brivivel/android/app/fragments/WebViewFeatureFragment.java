/*
 * Adds a browser-style toolbar to WebViewFragment for URL content. newInstance always sets the URL
 * flag. onViewCreated colours and shows the navigation bar and turns on zoom. The back, forward,
 * share and refresh buttons act on the inherited mWebView. Each finished page load reaches
 * onOpenWebLink through the parent's WebViewClient, which updates the back and forward buttons
 * from the web view's history.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.InjectView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.annotations.ForApplication;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;

import javax.inject.Inject;

public class WebViewFeatureFragment extends WebViewFragment implements Injectable {

    public static WebViewFeatureFragment newInstance(String title, String urlContent) {
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_URL_CONTENT, urlContent);
        // Always true, so the parent loads urlContent as a URL and installs the client that calls
        // onOpenWebLink.
        args.putBoolean(PARAM_IS_URL, true);

        WebViewFeatureFragment fragment = new WebViewFeatureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @InjectView(R.id.navigation_bar)
    View mNavigationBarContainer;

    @InjectView(R.id.go_back)
    ImageButton mGoBack;
    @InjectView(R.id.go_forward)
    ImageButton mGoForward;
    @ForApplication
    @Inject
    SharedPreferences mAppSharedPreferences;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to the given constant when app_color has never been stored.
        int color = mAppSharedPreferences.getInt("app_color", -14377763);
        mNavigationBarContainer.setBackgroundColor(color);
        mNavigationBarContainer.setVisibility(View.VISIBLE);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @Override
    public String getTitle(Context context) {
        return getArguments().getString(PARAM_TITLE);
    }

    /**
     * Runs after each page finishes loading. On the first page there is no history, so both
     * buttons get disabled icons and are disabled. After a link is followed, canGoBack is true, so
     * back gets its normal icon and is enabled.
     */
    @Override
    protected void onOpenWebLink(String url) {
        if (mWebView.canGoBack()) {
            mGoBack.setImageResource(R.drawable.ic_web_view_back);
        } else {
            mGoBack.setImageResource(R.drawable.ic_web_view_back_disabled);
        }
        mGoBack.setEnabled(mWebView.canGoBack());

        if (mWebView.canGoForward()) {
            mGoForward.setImageResource(R.drawable.ic_web_view_forward);
        } else {
            mGoForward.setImageResource(R.drawable.ic_web_view_forward_disabled);
        }
        mGoForward.setEnabled(mWebView.canGoForward());
    }

    @OnClick(R.id.go_back)
    public void onBackClick() {
        mWebView.goBack();
    }

    @OnClick(R.id.go_forward)
    public void onForwardClick() {
        mWebView.goForward();
    }

    @OnClick(R.id.share)
    public void onShareClick() {
        // getUrl is null before anything loads, and then the tap does nothing.
        if (mWebView.getUrl() != null) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(mWebView.getUrl()));

            // startActivity throws when no app handles the VIEW intent; catching it shows an alert
            // instead of crashing.
            try {
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showAlert(getActivity(), "Can't find app to open link");
            }
        }
    }

    @OnClick(R.id.refresh)
    public void onRefreshClick() {
        mWebView.reload();
    }
}
