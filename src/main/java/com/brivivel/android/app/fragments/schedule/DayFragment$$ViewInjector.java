/*
 * Binds the view with id list in a DayFragment's layout to its mListView field, failing if that
 * view is absent; reset clears the field again.
 */
package com.brivivel.android.app.fragments.schedule;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class DayFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.schedule.DayFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
        target.mListView = (se.emilsjolander.stickylistheaders.StickyListHeadersListView) view;
    }

    public static void reset(com.brivivel.android.app.fragments.schedule.DayFragment target) {
        target.mListView = null;
    }
}
