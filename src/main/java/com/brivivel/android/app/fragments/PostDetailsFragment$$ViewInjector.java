/*
 * Binds the views of a PostDetailsFragment layout to the fragment's fields and wires the send
 * button's click to comment(). reset clears the same twelve fields. Required lookups fail with a
 * message that names the field when the view is absent. Optional lookups just assign null, so code
 * using those fields must cope with their absence.
 */
package com.brivivel.android.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class PostDetailsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.PostDetailsFragment target, Object source) {
    View view;
    // The description string names the field, so a missing view's failure says which binding
    // broke.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.sendButton, "field 'sendButton' and method 'comment'");
    target.sendButton = (android.widget.TextView) view;
    // The listener goes on the same view just stored in sendButton. target is final so that the
    // anonymous class can capture it and call comment() on each click.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View view) {
          target.comment();
        }
      });
    // The lookups from here on, except for the comment field, are optional. A layout without these
    // ids leaves the matching fields null instead of failing.
    view = finder.findOptionalView(source, R.id.post_time_text_view);
    target.mPostTimeTextView = (android.widget.TextView) view;
    view = finder.findOptionalView(source, R.id.message_text_view);
    target.messageTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.comment_edit_text, "field 'commmentEditText'");
    target.commmentEditText = (android.widget.EditText) view;
    view = finder.findOptionalView(source, R.id.likeBadgesLayout);
    target.likesLinearLayout = (android.widget.LinearLayout) view;
    view = finder.findOptionalView(source, R.id.likeButton);
    target.likeButton = (android.widget.TextView) view;
    view = finder.findOptionalView(source, R.id.badge_layout);
    // badgeLayout is stored as a plain View with no cast, so any view type with this id fits.
    target.badgeLayout = view;
    view = finder.findOptionalView(source, R.id.photo_image_view);
    target.badgeIconImageView = (android.widget.ImageView) view;
    view = finder.findOptionalView(source, R.id.name_text_view);
    target.badgeNameTextView = (android.widget.TextView) view;
    view = finder.findOptionalView(source, R.id.company_text_view);
    target.badgeCompanyTextView = (android.widget.TextView) view;
    view = finder.findOptionalView(source, R.id.position_text_view);
    target.badgePositionTextView = (android.widget.TextView) view;
  }

  /**
   * Drops every view reference so the fragment stops holding views after they go away. It does not
   * remove the click listener set in inject.
   */
  public static void reset(com.brivivel.android.app.fragments.PostDetailsFragment target) {
    target.mListView = null;
    target.sendButton = null;
    target.mPostTimeTextView = null;
    target.messageTextView = null;
    target.commmentEditText = null;
    target.likesLinearLayout = null;
    target.likeButton = null;
    target.badgeLayout = null;
    target.badgeIconImageView = null;
    target.badgeNameTextView = null;
    target.badgeCompanyTextView = null;
    target.badgePositionTextView = null;
  }
}
