/*
 * Binds the progress bar and error text fields of ProgressLayout by id from the given source, and
 * nulls them in reset. A missing id makes findRequiredView fail, naming the quoted field.
 */
package com.brivivel.android.app.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class ProgressLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.widget.ProgressLayout target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = view;
    view = finder.findRequiredView(source, R.id.error, "field 'mErrorTextView'");
    target.mErrorTextView = (TextView) view;
  }

  public static void reset(com.brivivel.android.app.widget.ProgressLayout target) {
    target.mProgressBar = null;
    target.mErrorTextView = null;
  }
}
