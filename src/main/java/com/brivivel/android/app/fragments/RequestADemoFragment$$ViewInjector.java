/*
 * Wires RequestADemoFragment to its inflated layout. inject finds seven views by id through the
 * ButterKnife Finder and stores them in the fragment's fields, casting where the field type is
 * narrower than View. It also attaches click listeners that forward to the fragment's submit and
 * go-back handlers. findRequiredView takes a description for its failure message, so a missing id
 * fails here rather than later as a null field. reset nulls the same seven fields; the go-back
 * button has no field, so it has nothing to clear.
 */
package com.brivivel.android.app.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.ProgressLayout;

public class RequestADemoFragment$$ViewInjector {
    /**
     * target is final so the anonymous listeners below can capture it and call into the fragment
     * later.
     */
    public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.RequestADemoFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.form_container, "field 'mFormContainer'");
        target.mFormContainer = view;
        view = finder.findRequiredView(source, R.id.success_container, "field 'mSuccessContainer'");
        target.mSuccessContainer = view;
        view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
        target.mProgressLayout = (ProgressLayout)view;
        view = finder.findRequiredView(source, R.id.submit_button, "field 'mSubmitButton' and method 'onSubmitClick'");
        target.mSubmitButton = view;
        // The same submit view is both the stored field and the click source; its listener ignores
        // the clicked view and just calls onSubmitClick.
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            View p0
                    ) {
                        target.onSubmitClick();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.name_edit_text, "field 'mNameEditText'");
        // The cast throws ClassCastException if the layout holds something other than a TextView
        // at this id, and the two edit-text fields below behave the same way.
        target.mNameEditText = (TextView)view;
        view = finder.findRequiredView(source, R.id.email_edit_text, "field 'mEmailEditText'");
        target.mEmailEditText = (TextView)view;
        view = finder.findRequiredView(source, R.id.phone_edit_text, "field 'mPhoneEditText'");
        target.mPhoneEditText = (TextView)view;
        // This button is looked up only to attach its listener, yet findRequiredView still fails
        // if the id is absent.
        view = finder.findRequiredView(source, R.id.go_back_button, "method 'onGoBackClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            View p0
                    ) {
                        target.onGoBackClick();
                    }
                }
        );
    }

    /**
     * Clears only fields; the listeners stay on the views themselves.
     */
    public static void reset(com.brivivel.android.app.fragments.RequestADemoFragment target) {
        target.mFormContainer = null;
        target.mSuccessContainer = null;
        target.mProgressLayout = null;
        target.mSubmitButton = null;
        target.mNameEditText = null;
        target.mEmailEditText = null;
        target.mPhoneEditText = null;
    }
}
