package com.brivivel.android.app.activities.base;

import android.support.v7.app.ActionBarActivity;

import com.brivivel.android.app.fragments.base.BaseFragment;

/**
 * Root of the app's activities: an action bar activity that can show a fragment as its content.
 */
public abstract class BaseActivity extends ActionBarActivity {

    /**
     * Shows the fragment on top of the current content, reachable again with back.
     */
    public abstract void switchContent(BaseFragment fragment);
}
