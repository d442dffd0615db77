/*
 * Builds the settings screen by placing child fragments in the layout: a social panel and a
 * general profile panel go into their container views. The panels are added only on a fresh start
 * (savedInstanceState is null). On recreation the child FragmentManager restores the fragments it
 * already added, and adding them again would stack duplicates.
 */
package com.brivivel.android.app.fragments.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.base.BaseAppFragment;

public class AppSettingsFragment extends BaseAppFragment {

    public static AppSettingsFragment newInstance() {
        return new AppSettingsFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_event_badge_settings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(savedInstanceState == null) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();

            // The badge panel is created but not added to this screen
            Bundle arguments = getArguments();
            Fragment badgeSettings = new BadgePanelFragment();
            // Passes the fragment's own arguments on unchanged, so they are null when the fragment
            // came from newInstance.
            badgeSettings.setArguments(arguments);

            Fragment socialSettings = SocialPanelFragment.newInstance(false, null);
            Fragment generalSettings = ProfileSettingsFragment.newInstance(true);

            // Both container ids must exist in the layout returned by getLayoutResource.
            transaction.add(R.id.social_settings_panel, socialSettings);
            transaction.add(R.id.general_settings_panel, generalSettings);

            // commit() is asynchronous, so the panels are attached on a later pass of the main
            // thread, not before this method returns.
            transaction.commit();
        }
    }
}
