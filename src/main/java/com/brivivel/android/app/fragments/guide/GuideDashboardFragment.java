/*
 * Builds the guide dashboard from the application config that HoustonProvider supplies.
 * onViewCreated subscribes to getApplicationConfig twice. One subscription styles the header from
 * the config's appearance. The other sorts the features by priority and hands them to a
 * PagerDashboardAdapter for the view pager. Both subscriptions go through
 * unsubscribeOnDestroyView, which ties their lifetime to the fragment's view.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.pager.PagerDashboardAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.widget.HeaderView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

/**
 * Dashboard with a header and a view pager showing the app's features sorted by priority.
 * The page indicator is hidden when there is only one page.
 */
public class GuideDashboardFragment extends BaseAppFragment implements Injectable {

    @Inject HoustonProvider mHoustonProvider;
    @InjectView(R.id.view_pager) ViewPager mViewPager;
    @InjectView(R.id.header_view) HeaderView mHeaderView;
    @InjectView(R.id.pager_indicator) CirclePageIndicator mCirclePageIndicator;

    @Override protected int getLayoutResource() {
        return R.layout.fragment_guide_dashboard;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        unsubscribeOnDestroyView(mHoustonProvider.getApplicationConfig()
                .subscribe(config -> {
                    // Any exception while casting or applying the appearance, such as config.data
                    // not being an AppConfigDetails, hides the header instead of crashing the
                    // subscription.
                    try {
                        mHeaderView.setApperence(((AppConfigDetails) config.data).appearance);
                        mHeaderView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        mHeaderView.setVisibility(View.GONE);
                    }
                })
        );

        unsubscribeOnDestroyView(mHoustonProvider.getApplicationConfig()
                .map(config -> {
                    final ArrayList sortedFeatureSet;
                    if (config.data.features != null) {
                        // The features are copied before sorting so the config's own collection
                        // keeps its order; null features become an empty list and so a pager with
                        // no pages.
                        sortedFeatureSet = new ArrayList<>(config.data.features);
                    } else {
                        sortedFeatureSet = new ArrayList<>();
                    }

                    Collections.sort(sortedFeatureSet, new DataUtils.PriorityComparator());

                    return sortedFeatureSet;
                })
                .subscribe(features -> {
                    final PagerDashboardAdapter adapter = new PagerDashboardAdapter(getChildFragmentManager(), features);
                    mViewPager.setAdapter(adapter);
                    final PagerAdapter adapter1 = mViewPager.getAdapter();

                    // Only exactly one page hides the indicator; any other count, including zero,
                    // shows it and attaches it to the pager.
                    if (adapter1.getCount() == 1) {
                        mCirclePageIndicator.setVisibility(View.GONE);
                    } else {
                        mCirclePageIndicator.setVisibility(View.VISIBLE);

                        mCirclePageIndicator.setViewPager(mViewPager);
                        final float density = getResources().getDisplayMetrics().density;

                        //noinspection ResourceAsColor
                        mCirclePageIndicator.setBackgroundColor(0x00000000);
                        // The radius is 5 density-independent pixels converted to pixels, for
                        // example 10 px at density 2.0.
                        mCirclePageIndicator.setRadius(5 * density);
                        mCirclePageIndicator.setFillColor(0xff8c8c8c);
                        mCirclePageIndicator.setPageColor(0xffcccccc);
                        // A stroke width of 0 draws the page circles without an outline.
                        mCirclePageIndicator.setStrokeWidth(0);
                    }

                })
        );


    }
}
