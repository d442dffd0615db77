/*
 * Renders one dashboard page: a three-column grid of at most nine features, taken from the
 * config's features sorted by priority and starting at the offset given to newInstance. The
 * adapter is created once per view and refilled on every config emission until the view is
 * destroyed. A tap resolves the feature's screen through the left menu and switches to it.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brivivel.android.app.adapters.FeaturesGridAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.fragments.slidingmenu.LeftMenuFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.utils.DataUtils;
import com.brivivel.android.app.utils.Injectable;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * One page of the dashboard grid: up to 9 features, in the priority order GuideDashboardFragment
 * pages them, starting at the page's offset.
 */
public class GuildeDashboardGridFragment extends BaseAppFragment implements Injectable {
    private static final String PARAM_OFFSET = "GuildeDashboardGridFragment.PARAM_OFFSET";
    private static final int PAGE_SIZE = 9;

    @Inject HoustonProvider mHoustonProvider;
    @Inject KeenHelper mKeenHelper;

    public static GuildeDashboardGridFragment newInstance(int offset) {
        Bundle args = new Bundle();
        args.putInt(PARAM_OFFSET, offset);
        GuildeDashboardGridFragment fragment = new GuildeDashboardGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(3);
        return gridView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final int offset = getArguments().getInt(PARAM_OFFSET);
        final FeaturesGridAdapter adapter = new FeaturesGridAdapter(getActivity());
        // Taps reach featureClick with the tapped feature.
        adapter.setOnItemClickListener(this::featureClick);
        ((GridView) view).setAdapter(adapter);

        unsubscribeOnDestroyView(mHoustonProvider.getApplicationConfig()
                .subscribe(config -> {
                    // Sorts a copy so the config's own list keeps its order; a null feature list
                    // gives an empty page.
                    List<Feature> features = config.data.features != null
                            ? new ArrayList<>(config.data.features) : new ArrayList<>();
                    Collections.sort(features, new DataUtils.PriorityComparator());
                    // A config update may leave fewer features than this page starts at.
                    int from = Math.min(offset, features.size());
                    // Example: with 20 features, offset 9 gives subList(9, 18) and offset 18 gives
                    // (18, 20), two items. With 12 features, offset 18 clamps to (12, 12), an
                    // empty page. Copying the sub-list keeps the adapter off a view that is backed
                    // by the sorted list.
                    adapter.swap(new ArrayList<>(features.subList(from, Math.min(from + PAGE_SIZE, features.size()))));
                }));
    }

    private void featureClick(Feature feature) {
        // A failure while resolving or opening the screen is logged and shown as an alert with the
        // exception's message; it does not propagate out of the click.
        try {
            BaseFragment fragment = LeftMenuFragment.getFeatureFragment(mKeenHelper, feature, getBaseActivity());
            // The map and map list screens switch between each other differently when opened here.
            if (fragment instanceof BaseAppFragment && fragment.getArguments() != null) {
                Utils.launchedFromGuide((BaseAppFragment) fragment);
            }
            getBaseActivity().switchContent(fragment);
        } catch (Exception e) {
            Timber.e(e, "can not open feature");
            Utils.showAlert(getActivity(), "" + e.getLocalizedMessage());
        }
    }
}
