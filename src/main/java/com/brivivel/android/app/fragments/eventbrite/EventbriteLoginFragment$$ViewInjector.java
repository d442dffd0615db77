/*
 * Binds the login layout's views to EventbriteLoginFragment. inject looks up the two edit texts,
 * wires the scan, login and buy-tickets buttons to the fragment's methods, and gathers the scan
 * button and the or view into mCameraViews. reset drops the field references when the view goes
 * away.
 */
package com.brivivel.android.app.fragments.eventbrite;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;

public class EventbriteLoginFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from source, so
        // each of these views must exist in the layout.
        view = finder.findRequiredView(source, R.id.email_edit_text, "field 'mEmailEditText'");
        target.mEmailEditText = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.order_id_edit_text, "field 'mOrderIdEditText'");
        target.mOrderIdEditText = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.scan_button, "method 'scan'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.scan();
                    }
                });
        view = finder.findRequiredView(source, R.id.login_button, "method 'login'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.login();
                    }
                });
        view = finder.findRequiredView(source, R.id.buy_tickets_button, "method 'buyTickets'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.buyTickets();
                    }
                });
        // The scan button is looked up again here, so the same view is both a click target and a
        // member of the list that the fragment shows or hides as one.
        target.mCameraViews = butterknife.ButterKnife.Finder.listOf(
                finder.findRequiredView(source, R.id.scan_button, "mCameraViews"),
                finder.findRequiredView(source, R.id.or, "mCameraViews"));
    }
    /**
     * Only the fields are cleared; the click listeners stay on the views and still hold the
     * target.
     */
    public static void reset(com.brivivel.android.app.fragments.eventbrite.EventbriteLoginFragment target) {
        target.mEmailEditText = null;
        target.mOrderIdEditText = null;
        target.mCameraViews = null;
    }
}
