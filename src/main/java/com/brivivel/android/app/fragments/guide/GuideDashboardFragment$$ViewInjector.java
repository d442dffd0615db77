/*
 * Binds the dashboard's view pager, header view and circle page indicator into
 * GuideDashboardFragment and nulls them again on reset. Each lookup is required, so a missing id
 * makes injection fail with the field's name.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.widget.HeaderView;

public class GuideDashboardFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.brivivel.android.app.fragments.guide.GuideDashboardFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = (android.support.v4.view.ViewPager) view;
        view = finder.findRequiredView(source, R.id.header_view, "field 'mHeaderView'");
        target.mHeaderView = (HeaderView) view;
        view = finder.findRequiredView(source, R.id.pager_indicator, "field 'mCirclePageIndicator'");
        target.mCirclePageIndicator = (com.viewpagerindicator.CirclePageIndicator) view;
    }

    /**
     * After reset the three fields are null until inject runs again, so no code should touch them
     * in between.
     */
    public static void reset(com.brivivel.android.app.fragments.guide.GuideDashboardFragment target) {
        target.mViewPager = null;
        target.mHeaderView = null;
        target.mCirclePageIndicator = null;
    }
}
