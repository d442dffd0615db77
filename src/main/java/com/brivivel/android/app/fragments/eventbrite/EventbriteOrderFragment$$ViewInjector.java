/*
 * Binds the order layout to EventbriteOrderFragment. inject looks up the two edit texts and the
 * progress layout and sends check-in button clicks to onCheckin, while reset clears the field
 * references.
 */
package com.brivivel.android.app.fragments.eventbrite;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class EventbriteOrderFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.eventbrite.EventbriteOrderFragment target, Object source) {
        View view;
        // Each lookup fails with the quoted description if the id is missing, and a view of
        // another class fails the cast.
        view = finder.findRequiredView(source, R.id.email_edit_text, "field 'emailEditText'");
        target.emailEditText = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.order_id_edit_text, "field 'orderEditText'");
        target.orderEditText = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
        target.mProgressLayout = (com.brivivel.android.app.widget.ProgressLayout) view;
        view = finder.findRequiredView(source, R.id.check_in_button, "method 'onCheckin'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.onCheckin();
                    }
                });
    }
    /**
     * The check-in click listener is left on its view; only the fields are nulled.
     */
    public static void reset(com.brivivel.android.app.fragments.eventbrite.EventbriteOrderFragment target) {
        target.emailEditText = null;
        target.orderEditText = null;
        target.mProgressLayout = null;
    }
}
