/*
 * Shows one configured feature's items as pages in a ViewPager. newInstance stores the feature id,
 * title and search flag in the arguments. After the view is created, bindView subscribes to the
 * application config from the injected HoustonProvider and looks the feature up by the stored id.
 * It then replaces the content with a timeline, shows the pages sorted by priority, or switches
 * the progress layout to an error state. The view fields must already be bound when the config
 * arrives, since the callback writes to mViewPager and mProgressLayout.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.InjectView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.pager.PagerAdapter;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.HasPriority;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.base.PagenableFeature;
import com.brivivel.android.app.model.features.items.PagenableItem;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.widget.PagerNavigator;
import com.brivivel.android.app.widget.ProgressLayout;

import java.util.Collections;

import javax.inject.Inject;

import rx.android.observables.AndroidObservable;
import rx.functions.Action1;

/**
 * Z is the page item type, which must carry a priority for sorting, and T is the feature holding
 * those items.
 */
public class PagerFragment<Z extends PagenableItem & HasPriority,
                            T extends PagenableFeature<Z>>
        extends SearchableFragment implements Injectable {

    /**
     * Required id for current feature
     */
    protected static final String PARAM_FEATURE_ID = "PagerFragment.PARAM_FEATURE_ID";

    /**
     * Required title for current feature
     */
    protected static final String PARAM_FEATURE_TITLE = "PagerFragment.PARAM_FEATURE_TITLE";

    /**
     * Id for disable search for fragment
     */
    protected static final String PARAM_DISABLE_SEARCH = "PagerFragment.PARAM_DISABLE_SEARCH";

    @InjectView(R.id.pager) protected ViewPager mViewPager;
    @InjectView(R.id.progress_layout) protected ProgressLayout mProgressLayout;

    /**
     * Supplies the application config that bindView reads; injected through
     * PagerFragment$$InjectAdapter.
     */
    @Inject protected HoustonProvider mHoustonProvider;

    @SuppressWarnings("TypeMayBeWeakened")
    public static <Z extends PagenableItem,
            T extends PagenableFeature<Z>> PagerFragment<Z, T>
            newInstance(final Feature feature) {

        // Defaults to a fragment with search left enabled.
        return newInstance(feature, false);
    }

    public static <Z extends PagenableItem,
            T extends PagenableFeature<Z>> PagerFragment<Z, T>
            newInstance(final Feature feature, final boolean disableSearch) {

        // Only the id and name of the feature are stored, so the full feature is looked up again
        // from the config each time the view is built.
        Bundle args = new Bundle();
        args.putString(PARAM_FEATURE_ID, feature.id);
        args.putString(PARAM_FEATURE_TITLE, feature.name);
        args.putBoolean(PARAM_DISABLE_SEARCH, disableSearch);

        @SuppressWarnings("unchecked")
        PagerFragment<Z, T> pagerFragment = new PagerFragment();
        pagerFragment.setArguments(args);
        return pagerFragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.pager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindView();
    }

    @Override
    protected boolean isSearchVisible() {
        Bundle args = getArguments();
        // getBoolean returns false when the key is absent, so search shows unless the flag was
        // explicitly set to true.
        return !args.getBoolean(PARAM_DISABLE_SEARCH);
    }

    @SuppressWarnings("unchecked")
    protected void bindView() {
        // The subscription is registered with unsubscribeOnDestroyView, and bindFragment ties
        // delivery to this fragment, because the callback touches views.
        unsubscribeOnDestroyView(
                AndroidObservable.bindFragment(this, mHoustonProvider.getApplicationConfig())
                        .subscribe(new Action1<AppStageConfig>() {
                            @Override
                            public void call(AppStageConfig config) {
                                // Unchecked cast: the config returns a general feature, and the id
                                // is trusted to point to a feature of type T.
                                final T feature = (T) config.data
                                        .getFeatureById(getArguments().getString(PARAM_FEATURE_ID));

                                // No feature matches the stored id, for example after a config
                                // change, so the screen falls back to the timeline.
                                if (feature == null) {
                                    getBaseActivity().switchContent(new TimeLineFragment(),
                                            Source.FRAGMENT, true, false);
                                } else {
                                    // The adapter is built from the feature before the emptiness
                                    // check, but it is only attached when there are items.
                                    final PagerAdapter adapter = new PagerAdapter(getActivity(), getChildFragmentManager(),
                                            feature);

                                    if (feature.getItems() != null && !feature.getItems().isEmpty()) {
                                        // Sorts the feature's own item list in place, before
                                        // setAdapter, so the adapter given this feature sees
                                        // priority order.
                                        Collections.sort(feature.getItems(), new DataUtils.PriorityComparator());

                                        mViewPager.setAdapter(adapter);
                                        ((PagerNavigator) mViewPager.getParent()).updaterUpdateed();
                                    } else {
                                        // Covers both a null and an empty item list.
                                        mProgressLayout.switchState(ProgressLayout.State.ERROR, "Empty");
                                    }
                                }
                            }
                        }));
    }

    @Override
    public String getTitle(final Context context) {
        // Read from the arguments, so the title is available before the config loads.
        return getArguments().getString(PARAM_FEATURE_TITLE);
    }
}
