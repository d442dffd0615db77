/*
 * Binds the poll-thanks row's show-results button and time label into the holder and wires the
 * button's click to the holder's showResults. reset clears both fields after clearing the base
 * timeline fields.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class PollThanksTimeLineViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PollThanksTimeLineViewHolder target, Object source) {
    TimelineViewHolder$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.show_results, "field 'showResultsButton' and method 'showResults'");
    target.showResultsButton = (Button) view;
    // The same view is both stored in the field and given this listener, so a click on it runs
    // showResults on the target passed in here.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.showResults();
      }
    });
    view = finder.findRequiredView(source, R.id.time_text_view, "field 'mTimeTextView'");
    target.mTimeTextView = (TextView) view;
  }

  public static void reset(PollThanksTimeLineViewHolder target) {
    TimelineViewHolder$$ViewInjector.reset(target);

    target.showResultsButton = null;
    target.mTimeTextView = null;
  }
}
