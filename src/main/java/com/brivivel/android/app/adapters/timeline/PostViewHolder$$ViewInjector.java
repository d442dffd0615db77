/*
 * Binds the post row's message text and hidden-notice layout into the holder after the base
 * content injector has bound its own fields; reset clears them in the same base-first order.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class PostViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PostViewHolder target, Object source) {
    ContentViewHolder$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.message_text_view, "field 'message'");
    target.message = (TextView) view;
    view = finder.findRequiredView(source, R.id.hidden_layout, "field 'hiddenLayout'");
    // hiddenLayout is stored as a plain View, with no cast, because only its visibility is changed
    // later.
    target.hiddenLayout = view;
  }

  public static void reset(PostViewHolder target) {
    ContentViewHolder$$ViewInjector.reset(target);

    target.message = null;
    target.hiddenLayout = null;
  }
}
