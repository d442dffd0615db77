/*
 * Sets up the search action item of a menu and passes query edits and closing to one optional
 * listener. The private constructor, reached through from, finds the SearchView of
 * R.id.action_search. It attaches query, close and collapse listeners and restyles the text field,
 * hint, plate and close button. The listener can be set after from; until then, callbacks are
 * dropped. onSearchClosed can fire both from the SearchView's close button and from collapsing the
 * menu item.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.brivivel.android.app.R;

public class SearchWidget {

    public interface OnSearchQuerryChangedListener {
        void onSearchQuerryChanged(String query);

        void onSearchClosed();
    }

    private OnSearchQuerryChangedListener mOnSearchQuerryChangedListener;
    private MenuItem mMenuItem;

    /**
     * Setups a search menu item. You'll get notifications of search query changes
     * through {@link OnSearchQuerryChangedListener}
     * Usage:
     *               searchWidget = SearchWidget.from(getActivity(), menu);
     *               searchWidget.setOnSearchQuerryChangedListener(this);
     */
    private SearchWidget(Context context, Menu menu) {
        // The menu must already contain R.id.action_search with a SearchView as its action view,
        // or the lookup and cast below fail.
        mMenuItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(mMenuItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d("Search", "onQueryTextSubmit: " + query);
                // Returning true marks the submit as handled. Only text changes reach the
                // listener.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                Log.d("Search", "onQueryTextChange: " + query);
                if(mOnSearchQuerryChangedListener != null) {
                    mOnSearchQuerryChangedListener.onSearchQuerryChanged(query);
                }
                return true;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                if(mOnSearchQuerryChangedListener != null) {
                    mOnSearchQuerryChangedListener.onSearchClosed();
                }
                // Returning true tells SearchView that the listener overrides its default close
                // behavior of clearing and collapsing the field.
                return true;
            }
        });

        MenuItemCompat.setOnActionExpandListener(mMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true lets the item expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                if(mOnSearchQuerryChangedListener != null) {
                    mOnSearchQuerryChangedListener.onSearchClosed();
                }
                // Returning true lets the collapse go ahead.
                return true;
            }
        });

        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        SpannableStringBuilder ssb = new SpannableStringBuilder("   Search");
        Drawable searchIcon = context.getResources().getDrawable(R.drawable.ic_action_search);

        // The icon is 1.25 times the text size. Example: 16 px text gives a 20 px square icon; the
        // cast drops any fraction.
        int textSize = (int) (searchAutoComplete.getTextSize() * 1.25);
        searchIcon.setBounds(0, 0, textSize, textSize);

        ssb.setSpan(new ImageSpan(searchIcon), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Replace the second leading space with the search icon

        searchAutoComplete.setHint(ssb);
        searchAutoComplete.setHintTextColor(Color.WHITE);
        searchAutoComplete.setTextColor(Color.WHITE);
        // Keeps the inline field in landscape instead of switching to the full-screen extract
        // editor.
        searchAutoComplete.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        View searchPlate = searchView.findViewById(R.id.search_plate);
        searchPlate.setBackgroundResource(R.drawable.textfield_searchview);

        ImageView closeSearchView = ((ImageView)searchView.findViewById(R.id.search_close_btn));
        closeSearchView.setImageResource(R.drawable.ic_action_remove);
    }

    public static SearchWidget from(Context context, Menu menu) {
        return new SearchWidget(context, menu);
    }

    public void setOnSearchQuerryChangedListener(OnSearchQuerryChangedListener onSearchQuerryChangedListener) {
        this.mOnSearchQuerryChangedListener = onSearchQuerryChangedListener;
    }

    /**
     * Shows or hides the search menu item itself, not just the SearchView.
     */
    public void setVisible(boolean visible) {
        mMenuItem.setVisible(visible);
    }
}
