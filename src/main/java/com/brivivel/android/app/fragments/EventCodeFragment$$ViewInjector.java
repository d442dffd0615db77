/*
 * Binds an EventCodeFragment to its inflated view. inject finds the code field and the find-event
 * button by id, stores the field on the fragment and sends button clicks to onFindEventClick.
 * reset nulls the stored field.
 */
package com.brivivel.android.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class EventCodeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.EventCodeFragment target, Object source) {
    View view;
    // findRequiredView expects the id to be present; the description string names the field in its
    // failure message.
    view = finder.findRequiredView(source, R.id.enter_code, "field 'mEnterCode'");
    target.mEnterCode = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.find_event, "method 'onFindEventClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onFindEventClick();
        }
      });
  }
  public static void reset(com.brivivel.android.app.fragments.EventCodeFragment target) {
    target.mEnterCode = null;
  }
}
