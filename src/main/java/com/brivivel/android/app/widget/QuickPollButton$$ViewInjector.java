/*
 * Binds the letter text, main text and check box fields of QuickPollButton by id from the given
 * source, and nulls them in reset. findRequiredView fails when an id is absent, naming the quoted
 * field, so the layout must contain all three.
 */
package com.brivivel.android.app.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class QuickPollButton$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.widget.QuickPollButton target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.letter_text_view, "field 'letterTextView'");
    target.letterTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_text_view, "field 'mainTextView'");
    target.mainTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.check_box, "field 'checkBox'");
    target.checkBox = (CheckBox) view;
  }

  /**
   * After this, the Checkable methods and setters cannot work until inject runs again.
   */
  public static void reset(com.brivivel.android.app.widget.QuickPollButton target) {
    target.letterTextView = null;
    target.mainTextView = null;
    target.checkBox = null;
  }
}
