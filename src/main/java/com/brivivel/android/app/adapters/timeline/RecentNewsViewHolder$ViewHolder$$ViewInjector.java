/*
 * Looks up the news tile's title and text views by ID and stores them in the inner holder, and
 * reset sets them back to null. Unlike the timeline row injectors, it calls no base injector
 * first.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class RecentNewsViewHolder$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RecentNewsViewHolder.ViewHolder target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = (TextView) view;
  }

  public static void reset(RecentNewsViewHolder.ViewHolder target) {

    target.mTitle = null;
    target.mText = null;
  }
}
