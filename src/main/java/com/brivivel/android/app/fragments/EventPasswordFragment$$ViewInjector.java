/*
 * Binds an EventPasswordFragment to its inflated view. inject finds the access-code field and the
 * check-in button by id, stores the field on the fragment and forwards button clicks to
 * onCheckInClick. reset nulls the stored field.
 */
package com.brivivel.android.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class EventPasswordFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.EventPasswordFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.access_code, "field 'accessCode'");
    target.accessCode = (android.widget.EditText) view;
    // The button is not stored; only its click listener holds the target.
    view = finder.findRequiredView(source, R.id.check_in, "method 'onCheckInClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onCheckInClick();
        }
      });
  }
  public static void reset(com.brivivel.android.app.fragments.EventPasswordFragment target) {
    target.accessCode = null;
  }
}
