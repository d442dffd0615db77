/*
 * Holds only the URL of a page to show, bound from JSON.
 */
package com.brivivel.android.app.model.features.items;

public class WebViewItem {

    public String url;
}
