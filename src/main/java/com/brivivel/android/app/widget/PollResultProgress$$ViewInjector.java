/*
 * Binds the four child view fields of PollResultProgress by id from the given source, and reset
 * clears them again. findRequiredView fails when an id is absent and uses the quoted field text in
 * its message, so the widget's layout must contain all four ids.
 */
package com.brivivel.android.app.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class PollResultProgress$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.widget.PollResultProgress target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.letter_text_view, "field 'mLetterTextView'");
    target.mLetterTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_text_view, "field 'mTextTextView'");
    target.mTextTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.percent_seek_bar, "field 'mSeekBar'");
    target.mSeekBar = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.percent_text_view, "field 'mPercentTextView'");
    target.mPercentTextView = (TextView) view;
  }

  /**
   * After this, the widget's setters cannot work until inject runs again.
   */
  public static void reset(com.brivivel.android.app.widget.PollResultProgress target) {
    target.mLetterTextView = null;
    target.mTextTextView = null;
    target.mSeekBar = null;
    target.mPercentTextView = null;
  }
}
