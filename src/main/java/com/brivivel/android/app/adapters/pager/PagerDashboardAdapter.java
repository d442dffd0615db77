/*
 * Splits the dashboard's features into grid pages of nine, where each page fragment is given only
 * the index of its first feature. The page count is the number of features divided by nine,
 * rounded up.
 */
package com.brivivel.android.app.adapters.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivivel.android.app.fragments.guide.GuildeDashboardGridFragment;
import com.brivivel.android.app.model.features.base.Feature;

import java.util.ArrayList;
import java.util.List;

public class PagerDashboardAdapter extends FragmentPagerAdapter {

    private List<Feature> mFeatures;

    public PagerDashboardAdapter(FragmentManager fm, List<Feature> features) {
        super(fm);
        // Copies the list, so later changes to the caller's list do not change the page count.
        mFeatures = new ArrayList<>(features);
    }

    @Override
    public Fragment getItem(int position) {
        // Page 2 starts at 2 * 9 = 18, so it shows features 18 to 26; page 0 starts at 0.
        return GuildeDashboardGridFragment.newInstance(position > 0 ? position * 9 : 0);
    }

    @Override
    public int getCount() {
        // Division by nine rounded up: 18 features give 2 pages, 20 give 2 + 1 = 3, and an empty
        // list gives 0.
        return mFeatures.size() % 9 == 0 ?
                mFeatures.size() / 9 :
                mFeatures.size() / 9 + 1;
    } 
}
