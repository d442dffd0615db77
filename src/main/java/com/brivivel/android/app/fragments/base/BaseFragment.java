/*
 * Base fragment that casts its host to BaseActivity, defaults to no title and a hidden
 * notification menu, and closes by sending a back press to the activity.
 */
package com.brivivel.android.app.fragments.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.brivivel.android.app.activities.base.BaseActivity;

public abstract class BaseFragment extends Fragment {
    protected BaseActivity getBaseActivity() {
        return (BaseActivity)getActivity();
    }

    public String getTitle(Context context) {
        return null;
    }

    public boolean isNotificationMenuVisible() {
        return false;
    }

    public void closeFragment() {
        getBaseActivity().onBackPressed();
    }
}
