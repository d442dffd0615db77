/*
 * Binds the icon, name and bookmark-count views of a bookmarked-event row into
 * BookmarkEventsAdapter.BookmarkedEventViewHolder, and reset clears those three fields. Each
 * lookup goes through the finder with the field's description, then casts to the field type.
 */
package com.brivivel.android.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class BookmarkEventsAdapter$BookmarkedEventViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BookmarkEventsAdapter.BookmarkedEventViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_image_view, "field 'mIconImageView'");
    target.mIconImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTextView'");
    target.mNameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.bookmarks, "field 'mBookmarksTextView'");
    target.mBookmarksTextView = (TextView) view;
  }

  public static void reset(BookmarkEventsAdapter.BookmarkedEventViewHolder target) {
    target.mIconImageView = null;
    target.mNameTextView = null;
    target.mBookmarksTextView = null;
  }
}
