/*
 * Feature whose only own field is one web view item.
 */
package com.brivivel.android.app.model.features.guide;

import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.WebViewItem;

public class WebViewFeature extends Feature {

    public WebViewItem webview;

}
