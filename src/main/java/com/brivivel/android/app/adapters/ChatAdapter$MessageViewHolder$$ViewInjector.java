/*
 * Binds the icon, message and time views of a chat row into ChatAdapter.MessageViewHolder, and
 * reset nulls the same three fields. Both chat layouts must contain all three ids, because every
 * lookup is required.
 */
package com.brivivel.android.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class ChatAdapter$MessageViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChatAdapter.MessageViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_image_view, "field 'icon'");
    target.icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
  }

  public static void reset(ChatAdapter.MessageViewHolder target) {
    target.icon = null;
    target.message = null;
    target.time = null;
  }
}
