/*
 * Feeds a ViewPager one fragment per item of a paged feature, using the same item list for the
 * page count and the titles. Each page is a fresh instance of the feature's page fragment class,
 * built from that item's argument bundle with the feature id added. A title falls back to the
 * feature name when the item gives none.
 */
package com.brivivel.android.app.adapters.pager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.Log;

import com.brivivel.android.app.model.features.base.PagenableFeature;
import com.brivivel.android.app.model.features.items.PagenableItem;

public class PagerAdapter<Z extends PagenableItem> extends FragmentStatePagerAdapter {

    private PagenableFeature<Z> mPagenableFeature;
    private Context mContext;

    public PagerAdapter(Context context, FragmentManager fm, PagenableFeature<Z> pagenableFeature) {
        super(fm);
        mPagenableFeature = pagenableFeature;
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // Builds the fragment by reflection through its no-argument constructor; either
            // reflective failure is logged and rethrown unchecked, so a fragment class without a
            // public no-argument constructor fails when its page is first built.
            Fragment f = mPagenableFeature.getPageQueryFragment().newInstance();
            final Bundle args = mPagenableFeature.getItems().get(position).getArgs();
            // The key is this literal string, so the fragment must read it under exactly this
            // text; the id is written into the bundle the item returned.
            args.putString("BaseQueryFragment.PARAM_FEATURE_ID", mPagenableFeature.id);
            f.setArguments(args);
            return f;
        } catch (InstantiationException e) {
            Log.e("ERROR","ERROR", e);
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            Log.e("ERROR","ERROR", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getCount() {
        return mPagenableFeature.getItems().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The item may give null or an empty string, which TextUtils.isEmpty treats alike.
        String title = mPagenableFeature.getItems().get(position).getPageTitle(mContext);
        return TextUtils.isEmpty(title) ? mPagenableFeature.name : title;
    }
}
