/*
 * Shows a single fragment modally for an app and an event. intent stores the fragment's class name
 * and arguments in the Intent, and onCreate rebuilds a new instance from them by reflection, so
 * only the arguments Bundle carries over, not any other fragment state.
 */
package com.brivivel.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.base.BaseFragment;

public class ModalEventActivity extends BaseAppActivity {
    protected static final String FRAGMENT_NAME = "fragmentName";
    protected static final String FRAGMENT_ARGS = "fragmentArgs";

    public static Intent intent(Context context, String appId, String eventId, BaseFragment fragment) {
        Intent i = new Intent(context, ModalEventActivity.class);
        BaseAppActivity.putArgs(i, appId, eventId);
        i.putExtra(FRAGMENT_NAME, fragment.getClass().getName()).putExtra(FRAGMENT_ARGS, fragment.getArguments());

        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modal);
        // On recreation the activity does not build the fragment again.
        if (null == savedInstanceState) {
            String name = getIntent().getStringExtra(FRAGMENT_NAME);
            Bundle args = getIntent().getBundleExtra(FRAGMENT_ARGS);
            // Fragment.instantiate needs a public no-argument constructor on the named class. The
            // cast holds when the Intent was built by intent(), which only accepts a BaseFragment.
            BaseFragment fragment = (BaseFragment) Fragment.instantiate(this, name, args);
            switchContent(fragment, true, false);
        }
    }
}
